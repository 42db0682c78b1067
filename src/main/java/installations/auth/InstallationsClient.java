/*
 * Asynchronous access to an auth token, optionally force-refreshed, and an id.
 */
package installations.auth;

import com.google.android.gms.tasks.Task;

public interface InstallationsClient {
    Task<AuthToken> getAuthToken(boolean forceRefresh);
    Task<String> getId();
}
