/*
 * Finds the launcher activity from the package manager's launch intent instead of naming a class,
 * and runs it through Robolectric's full setup. HomeFlowsTest.texts then gathers the decor view's
 * text, which is printed and must contain the home album label.
 */
package start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velvoro.camera.filter.hight.beaut.HomeFlowsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its host does: the Application named in the manifest is created, then the
 * launcher activity is created and resumed; prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and the test
        // then fails at getComponent. asSubclass throws if the class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts, resumes and shows the activity, so the first screen is fully
        // laid out before its texts are read.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        String texts = HomeFlowsTest.texts(screen.getWindow().getDecorView());
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher activity: " + launcher.getName() + " (resumed)");
        System.out.println("Visible texts:\n" + texts);
        assertTrue(texts.contains(app.getString(selfie.camera.filter.R.string.home_album)));
    }
}
