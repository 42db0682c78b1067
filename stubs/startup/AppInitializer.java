package startup;

import android.app.Application;

/**
 * Stand-in for the start-up of the app's ad and billing services (vendor SDK, not served): nothing
 * is started, so ads stay off and billing stays unpaid.
 */
public class AppInitializer {

    public static void initialize(Application application) {
    }

    public static void start() {
    }
}
