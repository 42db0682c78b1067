/*
 * Shows one image in a card, with optional rounded corners and side margins passed in through the
 * fragment arguments, and reports taps to a listener. The image resource and the listener are
 * plain fields read only in onCreateView, so they must be set before the view is created to take
 * effect.
 */
package app.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import selfie.camera.filter.R;

public class ImageFragment extends Fragment {

    public int imageResId;
    public OnImageClickListener listener;

    /**
     * Both values are in dp; zero or below turns the matching effect off in onCreateView.
     */
    public static ImageFragment newInstance(int roundedImv, int marginImv) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("roundedImv", roundedImv);
        args.putInt("marginImv", marginImv);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_home_fragment, container, false);
        RoundedImageView imv = view.findViewById(R.id.imv);
        CardView cv_imv = view.findViewById(R.id.cv_imv);
        if (imageResId != 0)
            imv.setImageResource(imageResId);
        if (listener != null)
            imv.setOnClickListener(v -> onImageClick(v));

        if (getArguments() != null) {
            int roundedImv = getArguments().getInt("roundedImv");
            if (roundedImv > 0) {
                // The pixel value is truncated to a whole number before it is used as a float
                // radius, and the same radius goes on all four corners.
                float radius = (int) ImageUtils.dpToPx(roundedImv, view.getContext());
                imv.setCornerRadius(radius, radius, radius, radius);

            }

            int marginImv = getArguments().getInt("marginImv");
            if (marginImv > 0) {
                int margin = (int) ImageUtils.dpToPx(marginImv, view.getContext());
                // The cast requires the card's parent in image_home_fragment to be a
                // RelativeLayout; only the left and right margins are set, and top and bottom are
                // reset to 0.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cv_imv.getLayoutParams();
                params.setMargins(margin, 0, margin, 0);
                cv_imv.setLayoutParams(params);
            }
        }
        return view;
    }

    private void onImageClick(View v) {

        listener.onClick();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onClick();
    }
}
