/*
 * Reads the photo from the intent into editedBitmap, and each button then opens a tool fragment on
 * the current editedBitmap. Tools report back through the listener interfaces this activity
 * implements, and onEffectApplied stores the result and pops the tool. Texts and stickers are
 * DecorateViews in the decorations frame with this activity as their callback, so a tapped text
 * reopens the text tool. The cut tool's eraser runs in its own overlay area until closeEraser
 * blends it back, and save flattens everything at the bitmap's own resolution into a PNG before
 * starting SaveAndShareActivity.
 */
package com.velvoro.camera.filter.model.stream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.photo.editor.sticker.DecorateView;
import com.photo.editor.sticker.TextData;
import com.photo.editor.view.BlurEffectView;
import com.photo.frame.collageFunction.helper.Parameter;
import com.photo.frame.collageFunction.textsticker.BaseData;
import com.velvoro.camera.filter.hight.beaut.CutEraserFragment;
import com.velvoro.camera.filter.hight.beaut.EffectFilterFragment;
import com.velvoro.camera.filter.hight.beaut.EffectFragment;
import com.velvoro.camera.filter.hight.beaut.FullFilterFragment;
import com.velvoro.camera.filter.hight.beaut.PipFragment;
import com.velvoro.camera.filter.hight.beaut.SaveAndShareActivity;
import com.velvoro.camera.filter.hight.beaut.TextLibFragment;
import com.velvoro.camera.filter.hight.beaut.TextStickerFrameLayout;
import com.velvoro.camera.filter.reflect.data.base.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.glitch.ui.GlitchFragment;
import eraser.EraserController;
import eraser.EraserImageView;
import overlay.OverlayHolder;
import selfie.camera.filter.R;
import sticker.callback.StickerCallback;
import sticker.ui.StickerFragment;

/**
 * The photo editor. It shows the photo with its decorations on top, opens one tool at a time over
 * them and keeps each applied result as the edited bitmap; back or a tool's close leaves it.
 * Save draws the photo and its decorations into one file and opens the share screen.
 */
public class FrameEditorActivity extends AppCompatActivity implements EffectFragment.EffectListener,
        FullFilterFragment.FilterCallback, TextLibFragment.OnTextConfirmListener, StickerCallback<DecorateView> {
    /**
     * The current result: every tool starts from it and save flattens it. It is set only through
     * setEditedBitmap, so the view always shows it.
     */
    public Bitmap editedBitmap;
    public ImageView photoView;
    public TextStickerFrameLayout decorations;
    /**
     * Assigned only by openFilters; the lifecycle callback and myClickHandler read it, so both
     * rely on the filter tool having been opened.
     */
    public FullFilterFragment filterFragment;
    public EraserImageView eraserView;
    /**
     * The unedited bitmap under the eraser; openEraser sets it and closeEraser reads it, so the
     * two must be called in that order.
     */
    public Bitmap eraserBase;
    /** The placed text the text tool is editing; null while it makes a new one. */
    public DecorateView editedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_editor);
        photoView = findViewById(R.id.editor_photo);
        decorations = findViewById(R.id.editor_decorations);

        // The camera hands over a file path (fromFile), the pickers a Uri string; orientationImage
        // is the EXIF orientation.
        Intent intent = getIntent();
        String path = intent.getStringExtra("selectedImagePath");
        Uri uri = intent.getBooleanExtra("fromFile", false) ? Uri.fromFile(new File(path)) : Uri.parse(path);
        // MAX_SIZE defaults to 1500 when the intent carries none.
        Bitmap photo = ImageUtils.decodeSampledBitmap(this, uri, 0f, intent.getIntExtra("MAX_SIZE", 1500));
        setEditedBitmap(ImageUtils.applyExifRotation(photo, path, intent.getIntExtra("orientationImage", 0)));

        // Each tool gets editedBitmap as it is when its button is tapped, so tools chain: a filter
        // applied after a blur works on the blurred photo.
        findViewById(R.id.editor_filter).setOnClickListener(v -> openFilters());
        findViewById(R.id.editor_blur).setOnClickListener(v -> {
            EffectFragment fragment = EffectFragment.newInstance();
            fragment.setBitmap(editedBitmap);
            fragment.setListener(this);
            openTool(fragment);
        });
        findViewById(R.id.editor_pip).setOnClickListener(v -> {
            PipFragment fragment = new PipFragment();
            fragment.setSourceBitmap(editedBitmap);
            fragment.setCallback(this);
            openTool(fragment);
        });
        findViewById(R.id.editor_glitch).setOnClickListener(v -> {
            GlitchFragment fragment = new GlitchFragment();
            fragment.setSourceBitmap(editedBitmap);
            fragment.setCallback(this);
            openTool(fragment);
        });
        findViewById(R.id.editor_text).setOnClickListener(v -> openText(null));
        findViewById(R.id.editor_sticker).setOnClickListener(v -> openStickers());
        findViewById(R.id.editor_save).setOnClickListener(v -> save());
        findViewById(R.id.editor_eraser_done).setOnClickListener(v -> closeEraser());
        // The filter tool lists its filters once the preview is handed over after its filter
        // panel has a view.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof EffectFilterFragment) {
                    filterFragment.applyFilterResult(editedBitmap, null);
                }
            }
        }, true);

        // The shop route to stickers takes precedence when openOverlay is also set.
        if (intent.getBooleanExtra("shop", false) && "sticker".equals(intent.getStringExtra("typeItem"))) {
            openStickers();
        } else if (intent.getBooleanExtra("openOverlay", false)) {
            // The filter tool starts on its overlay page.
            openFilters();
        }
        if ("_default_overlay".equals(intent.getStringExtra("selectedSticker")) && OverlayHolder.current != null) {
            // Taken once, so a later plain edit opens without it.
            Bitmap cutOut = OverlayHolder.current;
            OverlayHolder.current = null;
            // The cut-out has the photo's size: once the photo view is laid out, it is scaled and
            // placed to cover the photo as shown. It has no file: an empty path loads nothing.
            photoView.post(() -> {
                // Maps the bitmap's rectangle through the image matrix: a 1000×800 photo shown at
                // scale 0.5 with offset (40, 100) gives left 40, top 100, width 500 and height
                // 400.
                RectF shown = new RectF(0, 0, editedBitmap.getWidth(), editedBitmap.getHeight());
                photoView.getImageMatrix().mapRect(shown);
                DecorateView overlay = new DecorateView(this, new BaseData(""));
                // The view's bitmap is replaced by the cut-out resized to that rectangle.
                overlay.bitmap = Bitmap.createScaledBitmap(cutOut, Math.round(shown.width()), Math.round(shown.height()), true);
                overlay.data.xPos = shown.left;
                overlay.data.yPos = shown.top;
                addDecoration(overlay);
            });
        }
    }

    public void setEditedBitmap(Bitmap bitmap) {
        editedBitmap = bitmap;
        photoView.setImageBitmap(bitmap);
    }

    public final void openTool(Fragment fragment) {
        // On the back stack, so back closes the tool and leaves the edited bitmap as it was.
        getSupportFragmentManager().beginTransaction().replace(R.id.editor_tool_container, fragment)
                .addToBackStack(null).commit();
    }

    public final void closeTool() {
        // Pops only the top entry, which is the open tool, since openTool adds one entry per tool.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PIP tool starts its picker through the activity, so the picked photo comes back here.
        Fragment tool = getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        // Only the PIP tool is passed results; any other result goes no further than the base
        // call.
        if (tool instanceof PipFragment) {
            tool.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void openFilters() {
        // A new fragment each time, so it never reuses an older tool's preview.
        filterFragment = new FullFilterFragment();
        filterFragment.setPreviewBitmap(editedBitmap);
        filterFragment.setFilterCallback(this);
        openTool(filterFragment);
    }

    /** The text tool; a placed text given here is changed in place, null makes a new text. */
    public final void openText(DecorateView text) {
        // Remembered for onConfirm, which adds a new text or edits this one depending on whether
        // it is null.
        editedText = text;
        TextLibFragment fragment = new TextLibFragment();
        // A null "text_data" makes the fragment start a new text.
        Bundle args = new Bundle();
        args.putSerializable("text_data", text == null ? null : text.data);
        fragment.setArguments(args);
        fragment.setOnConfirmListener(this);
        openTool(fragment);
    }

    /** A decoration tells the editor when it is tapped. */
    public final void addDecoration(DecorateView decoration) {
        decoration.callback = this;
        decorations.addView(decoration);
    }

    public final void openStickers() {
        Bundle args = new Bundle();
        // Passes on whatever sticker the launching intent named, possibly null.
        args.putString("selectedSticker", getIntent().getStringExtra("selectedSticker"));
        openTool(StickerFragment.newInstance(args, false));
    }

    /**
     * android:onClick of the filter tool's buttons reaches the activity; the fragment handles it.
     */
    public void myClickHandler(View view) {
        // Needs openFilters to have run, since filterFragment is set only there.
        filterFragment.myClickHandler(view);
    }

    @Override
    public void onEffectApplied(Bitmap effectBitmap) {
        // The one place where an applied result becomes the edited bitmap; it then pops the open
        // tool.
        setEditedBitmap(effectBitmap);
        closeTool();
    }

    @Override
    public void onClose(boolean isApply) {
        // Whatever isApply says, only the tool closes here; the bitmap changes only through
        // onEffectApplied.
        closeTool();
    }

    @Override
    public void onApplied(Bitmap bitmap, Parameter parameter) {
        // The filter's Parameter is not kept; only its bitmap carries on.
        onEffectApplied(bitmap);
    }

    @Override
    public void onCancelled() {
        closeTool();
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onConfirm(TextData textData) {
        if (editedText == null) {
            addDecoration(new DecorateView(this, textData));
        } else {
            // The same view is reused with the new data and redrawn.
            editedText.data = textData;
            editedText.invalidate();
        }
        closeTool();
    }

    @Override
    public void onStickerSelected(BaseData baseData) {
        DecorateView sticker = new DecorateView(this, baseData);
        // Centred in the decorations frame, which is centred on the photo as shown.
        baseData.xPos = (decorations.getWidth() - sticker.bitmap.getWidth()) / 2f;
        baseData.yPos = (decorations.getHeight() - sticker.bitmap.getHeight()) / 2f;
        addDecoration(sticker);
        closeTool();
    }

    /** A tapped text opens the text tool on it; a tapped sticker opens nothing. */
    @Override
    public void onDecorateSelected(DecorateView decorateView) {
        if (decorateView.data instanceof TextData) {
            openText(decorateView);
        }
    }

    /**
     * Shows the effect over the original in the cut tool's eraser: what is erased of the effect lets
     * the original through. Done keeps the result as the tool's applied effect.
     */
    public void openEraser(String from, Bitmap original, Bitmap edited) {
        // The eraser view shows the edited bitmap in its own area over the photo, and the
        // controller builds the panel that drives it.
        eraserBase = original;
        eraserView = new EraserImageView(this);
        eraserView.setImageBitmap(edited);
        ((ViewGroup) findViewById(R.id.editor_eraser_area)).addView(eraserView);
        CutEraserFragment panel = new EraserController(eraserView).newPanel();
        getSupportFragmentManager().beginTransaction().replace(R.id.editor_eraser_panel, panel).commit();
        findViewById(R.id.editor_eraser).setVisibility(View.VISIBLE);
    }

    public final void closeEraser() {
        // A mutable copy, since blend writes pixels into it while the original stays untouched.
        Bitmap result = eraserBase.copy(Bitmap.Config.ARGB_8888, true);
        // The eraser's bitmap is laid over the original at the origin, so both are taken to share
        // one size and position.
        blend(result, eraserView.getBitmap(), 0, 0);
        ((ViewGroup) findViewById(R.id.editor_eraser_area)).removeView(eraserView);
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.editor_eraser_panel)).commit();
        findViewById(R.id.editor_eraser).setVisibility(View.GONE);
        // onEffectApplied also pops the top entry of the tool back stack.
        onEffectApplied(result);
    }

    /**
     * Lays top over base with its left-top corner at (x, y), channel by channel by top's alpha
     * (BlurEffectView.mix); what falls outside base is left out.
     */
    public static void blend(Bitmap base, Bitmap top, int x, int y) {
        // Clips top's rectangle against base: a 100×100 base with a 50×50 top at (80, −10) gives
        // left 80, upper 0, w 20 and h 40.
        int left = Math.max(0, x);
        int upper = Math.max(0, y);
        int w = Math.min(base.getWidth(), x + top.getWidth()) - left;
        int h = Math.min(base.getHeight(), y + top.getHeight()) - upper;
        if (w <= 0 || h <= 0) {
            return;
        }
        // Both arrays use row stride w, and top is read from (left − x, upper − y), which is (0,
        // 10) in the example, so the same pixel of the overlap sits at the same index in both.
        int[] under = new int[w * h];
        int[] over = new int[w * h];
        base.getPixels(under, 0, w, left, upper, w, h);
        top.getPixels(over, 0, w, left - x, upper - y, w, h);
        for (int i = 0; i < under.length; i++) {
            // The top pixel is forced opaque, so its own alpha acts only as the mix weight and is
            // not also mixed in as a channel.
            under[i] = BlurEffectView.mix(under[i], over[i] | 0xFF000000, Color.alpha(over[i]) / 255f);
        }
        base.setPixels(under, 0, w, left, upper, w, h);
    }

    /**
     * The decorations lie over the photo view, so the inverse of its image matrix takes them to
     * the bitmap's pixels. An image is scaled to its place there and blended from pixel arrays:
     * Robolectric's default (legacy) canvas ignores concat and copies a drawn bitmap's pixels
     * without blending.
     */
    public final void save() {
        // A mutable copy, so editedBitmap stays unchanged if saving fails.
        Bitmap result = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        // The inverse of the view's image matrix: with scale 0.5 and offset 40, view x 140 maps to
        // bitmap x 200.
        photoView.getImageMatrix().invert(matrix);
        canvas.concat(matrix);
        for (int i = 0; i < decorations.getChildCount(); i++) {
            DecorateView decoration = (DecorateView) decorations.getChildAt(i);
            // Deselected first, so no selection frame is drawn into the file.
            decoration.setDecorateViewSelected(false);
            if (decoration.bitmap == null) {
                // A decoration without a bitmap draws itself through the concatenated matrix.
                decoration.draw(canvas);
            } else {
                // The bounds, in view coordinates, are mapped into bitmap pixels; the image is
                // then scaled to that size and blended at the rounded corner.
                RectF place = decoration.getBounds();
                matrix.mapRect(place);
                blend(result, Bitmap.createScaledBitmap(decoration.bitmap, Math.round(place.width()),
                        Math.round(place.height()), true), Math.round(place.left), Math.round(place.top));
            }
        }
        // The timestamp puts each save in a new file.
        File file = ImageUtils.getFileIn("edited_" + System.currentTimeMillis() + ".png", this, "", "");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value, so the output is lossless.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the share screen is not opened.
            return;
        }
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        // The saved file is passed on as a Uri string under KEY_CHOOSE.
        intent.putExtra("KEY_CHOOSE", ImageUtils.getFileUri(this, file, false).toString());
        intent.putExtra("fromAct", 1);
        startActivity(intent);
    }
}
