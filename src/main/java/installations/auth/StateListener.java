package installations.auth;

import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Receives installation entry updates and errors
 */
public interface StateListener {
    /**
     * Both implementations shown return true only after they have completed their task.
     */
    boolean onStateReceived(PersistedInstallationEntry state);

    boolean onException(Exception e);
}
