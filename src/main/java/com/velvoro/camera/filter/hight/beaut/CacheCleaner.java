/*
 * Clears the app's cached photo data and hosts a dialog that points the user to a store page.
 * clearCache first resets the shared CacheHolder list, then clears DataArchiver, then deletes the
 * storage folder under the app's files directory through deleteRecursive. The nested dialog
 * fragment's neutral button checks which of the two packages named in WhatsAppPackages are enabled
 * and opens the matching store page.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velvoro.camera.filter.ui.fragment.source.DataArchiver;

import cache.CacheHolder;

import java.io.File;
import java.util.ArrayList;

import selfie.camera.filter.R;
import storage.StoragePaths;

public class CacheCleaner {

    /**
     * Steps run in order: the in-memory list, then archived data, then files. An exception at any
     * step skips the later steps and is swallowed, so callers get no signal that clearing failed.
     */
    public static void clearCache(Context context) {
        try {
            CacheHolder.items = new ArrayList<>();
            DataArchiver.clear(context);
            String path = StoragePaths.getFolderName(context);
            // A null or empty folder name is skipped because an empty name would resolve to the
            // files directory itself, and that whole directory would be deleted.
            if (path != null && !path.equals("")) {
                File directory = new File(FileUtils.getFilePath(context, path));
                if (directory.exists()) {
                    deleteRecursive(directory);
                }
            }
        } catch (Exception e) {
            //no-op
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete removes a directory
     * only when it is empty. Return values of delete are ignored, so a child that cannot be
     * removed also leaves its parent in place.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Dialog fragment whose OK button dismisses it and whose neutral button tries to open a store
     * page. The empty public constructor lets the framework recreate the fragment.
     */
    public final static class UpdateWhatsAppDialogFragment extends DialogFragment {
        public UpdateWhatsAppDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog is cancelable, so a back press also dismisses it just like OK.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.add_pack_fail_prompt_update_whatsapp)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> this.onDismissClicked(dialog, which))
                    .setNeutralButton(R.string.add_pack_fail_prompt_update_play_link, (dialog, which) -> this.onUpdateClicked(dialog, which))
                    .create();
        }

        private void onUpdateClicked(DialogInterface dialog, int which) {
            this.openWhatsAppPage();
        }

        private void onDismissClicked(DialogInterface dialog, int which) {
            this.dismiss();
        }

        /**
         * Restricting the view intent to the store app's package means startActivity throws
         * ActivityNotFoundException when that app is absent. In that case a long toast is shown
         * and no browser opens.
         */
        public final void openPlayStoreLink(String url) {
            Intent launchPlayStoreIntent = new Intent(Intent.ACTION_VIEW);
            launchPlayStoreIntent.setData(Uri.parse(url));
            launchPlayStoreIntent.setPackage("com.android.vending");

            try {
                this.startActivity(launchPlayStoreIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this.getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Nothing happens when getActivity() returns null or neither app is enabled. With both enabled, the
         * developer page opens instead of a single listing.
         */
        public final void openWhatsAppPage() {
            if (getActivity() != null) {
                PackageManager pm = this.getActivity().getPackageManager();
                boolean waConsumerInstalled = WhatsAppPackages.isPackageEnabled(WhatsAppPackages.WHATSAPP_PACKAGE, pm);
                boolean waSmbInstalled = WhatsAppPackages.isPackageEnabled(WhatsAppPackages.WHATSAPP_BUSINESS_PACKAGE, pm);
                if (waConsumerInstalled && waSmbInstalled) {
                    this.openPlayStoreLink("https://play.google.com/store/apps/developer?id=WhatsApp+Inc.");
                } else if (waConsumerInstalled) {
                    this.openPlayStoreLink("http://play.google.com/store/apps/details?id=" + WhatsAppPackages.WHATSAPP_PACKAGE);
                } else if (waSmbInstalled) {
                    this.openPlayStoreLink("http://play.google.com/store/apps/details?id=" + WhatsAppPackages.WHATSAPP_BUSINESS_PACKAGE);
                }
            }

        }
    }
}
