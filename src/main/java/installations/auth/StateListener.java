package installations.auth;

import com.google.firebase.installations.local.b_2;

/**
 * Receives installation entry updates and errors
 */
public interface StateListener {
    /**
     * Both implementations shown return true only after they have completed their task.
     */
    boolean onStateReceived(b_2 state);

    boolean onException(Exception e);
}
