/*
 * Completes a pending id task with the entry's installation id once the entry is unregistered,
 * registered or errored; other states return false and leave the task open.
 */
package installations.auth;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallationEntry;

public class FidListener implements StateListener {
    public final TaskCompletionSource<String> idTask;

    public FidListener(TaskCompletionSource<String> idTask) {
        this.idTask = idTask;
    }

    // Delivers the id once the entry is in any of the accepted states
    @Override
    public boolean onStateReceived(PersistedInstallationEntry state) {
        if (state.isUnregistered() || state.isRegistered() || state.isErrored()) {
            idTask.trySetResult(state.getFirebaseInstallationId());
            return true;
        }
        return false;
    }

    @Override
    public boolean onException(Exception e) {
        // Exceptions are ignored: the id task stays pending.
        return false;
    }
}
