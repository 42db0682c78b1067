/*
 * Binds the activity_secret_settings layout to typed fields: the root ConstraintLayout and two
 * TextViews looked up by id among its children. inflate builds the view tree and passes it to
 * bind, which either returns a binding with every view found or throws an error naming the first
 * missing id.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telriro.premiumhelper.R;

public final class ActivitySecretSettingsBinding {

    public final ConstraintLayout rootView;
    /**
     * When built by bind, this is the same object as rootView, held again under the layout's own
     * root name.
     */
    public final ConstraintLayout root;
    public final TextView tvPhVersion;

    public final TextView tvPhVersionTitle;

    public ActivitySecretSettingsBinding(ConstraintLayout rootView,
                                         ConstraintLayout root,
                                         TextView tvPhVersion,
                                         TextView tvPhVersionTitle) {
        this.rootView = rootView;
        this.root = root;
        this.tvPhVersion = tvPhVersion;
        this.tvPhVersionTitle = tvPhVersionTitle;
    }

    @NonNull
    public static ActivitySecretSettingsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the error path while id
        // still holds the id that was missing.
        missingId:
        {
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.tvPhVersion;
            TextView tvPhVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvPhVersion == null) {
                break missingId;
            }
            id = R.id.tvPhVersionTitle;
            TextView tvPhVersionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPhVersionTitle == null) {
                break missingId;
            }
            return new ActivitySecretSettingsBinding((ConstraintLayout) rootView, root, tvPhVersion, tvPhVersionTitle);
        }
        // getResourceName turns the numeric id into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivitySecretSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivitySecretSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach set to false, so the returned view is the layout root
        // itself. When attachToParent is true it is added afterwards, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.activity_secret_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
