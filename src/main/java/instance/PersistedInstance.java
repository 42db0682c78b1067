/*
 * Immutable holder, set once in the constructor, of a context, a provider of ProviderData and the
 * project number it belongs to, all exposed as public final fields.
 */
package instance;

import android.content.Context;

import com.google.firebase.inject.Provider;

import data.ProviderData;

/**
 * The per-project-number component that ComponentCache keeps: it holds its context, the provider
 * of its data and its project number.
 */
public class PersistedInstance {
    public final Context context;
    public final Provider<ProviderData> provider;
    public final String projectNumber;

    public PersistedInstance(Context context, Provider<ProviderData> provider, String projectNumber) {
        this.context = context;
        this.provider = provider;
        this.projectNumber = projectNumber;
    }
}
