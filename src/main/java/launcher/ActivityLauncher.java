package launcher;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/** Small helpers the screens share. */
public class ActivityLauncher {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Hook run when the text tool's font panel opens; it shows nothing. */
    public static void onFontToolOpened(Activity activity) {
    }
}
