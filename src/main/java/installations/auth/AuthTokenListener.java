package installations.auth;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.b_2;

/**
 * Completes tokenTask with the first usable token, or with an error.
 */
public class AuthTokenListener implements StateListener {
    public final InstallationUtils store;
    public final TaskCompletionSource<AuthToken> tokenTask;

    public AuthTokenListener(InstallationUtils store, TaskCompletionSource<AuthToken> tokenTask) {
        this.store = store;
        this.tokenTask = tokenTask;
    }

    // Completes the task with the token once the entry qualifies and its token is still usable
    @Override
    public boolean onStateReceived(b_2 state) {
        // Returning false leaves the task pending for a later update.
        if (state.k() && !store.isAuthTokenExpired(state)) {
            AuthToken authToken =
                    AuthToken.builder()
                            .setToken(state.b())
                            .setExpirationTime(state.c())
                            .setCreationTime(state.h())
                            .build();
            // setResult throws if the task is already complete, unlike trySetException below.
            tokenTask.setResult(authToken);
            return true;
        }
        return false;
    }

    @Override
    public boolean onException(Exception e) {
        // Does not throw if the task already has a result.
        tokenTask.trySetException(e);
        return true;
    }
}
