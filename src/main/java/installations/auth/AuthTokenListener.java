/*
 * Settles a pending token task from installation entry updates: a registered entry whose token
 * store reports unexpired becomes an AuthToken, and an exception fails the task. Both methods
 * return true when they act on the task.
 */
package installations.auth;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.Utils;
import com.google.firebase.installations.local.PersistedInstallationEntry;

public class AuthTokenListener implements StateListener {
    public final Utils store;
    public final TaskCompletionSource<AuthToken> tokenTask;

    public AuthTokenListener(Utils store, TaskCompletionSource<AuthToken> tokenTask) {
        this.store = store;
        this.tokenTask = tokenTask;
    }

    // Completes the task with the token once the entry qualifies and its token is still usable
    @Override
    public boolean onStateReceived(PersistedInstallationEntry state) {
        if (state.isRegistered() && !store.isAuthTokenExpired(state)) {
            AuthToken authToken =
                    AuthToken.builder()
                            .setToken(state.getAuthToken())
                            .setExpirationTime(state.getExpiresInSecs())
                            .setCreationTime(state.getTokenCreationEpochInSecs())
                            .build();
            // setResult throws if the task is already complete, so this listener must not receive
            // another qualifying entry after returning true.
            tokenTask.setResult(authToken);
            return true;
        }
        return false;
    }

    @Override
    public boolean onException(Exception e) {
        tokenTask.trySetException(e);
        return true;
    }
}
