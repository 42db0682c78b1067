package data;

/**
 * The data a PersistedInstance obtains through its Provider.
 */
public interface ProviderData {
}
