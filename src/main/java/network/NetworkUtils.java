/*
 * Reports whether the active network is connected, using the application-wide context from
 * AppController.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvoro.camera.filter.reflect.adapter.AppController;

public final class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
