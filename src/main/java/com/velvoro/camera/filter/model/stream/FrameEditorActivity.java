package com.velvoro.camera.filter.model.stream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
    public Bitmap editedBitmap;
    public ImageView photoView;
    public TextStickerFrameLayout decorations;
    public FullFilterFragment filterFragment;
    public EraserImageView eraserView;
    public Bitmap eraserBase;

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
        Bitmap photo = ImageUtils.decodeSampledBitmap(this, uri, 0f, intent.getIntExtra("MAX_SIZE", 1500));
        setEditedBitmap(ImageUtils.applyExifRotation(photo, path, intent.getIntExtra("orientationImage", 0)));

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
        findViewById(R.id.editor_text).setOnClickListener(v -> {
            TextLibFragment fragment = new TextLibFragment();
            // A null "text_data" makes the fragment start a new text.
            Bundle args = new Bundle();
            args.putSerializable("text_data", null);
            fragment.setArguments(args);
            fragment.setOnConfirmListener(this);
            openTool(fragment);
        });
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

        if (intent.getBooleanExtra("shop", false) && "sticker".equals(intent.getStringExtra("typeItem"))) {
            openStickers();
        } else if (intent.getBooleanExtra("openOverlay", false)) {
            // The filter tool starts on its overlay page.
            openFilters();
        }
        if ("_default_overlay".equals(intent.getStringExtra("selectedSticker")) && OverlayHolder.current != null) {
            // The cut-out has no file: an empty path loads nothing, then the view takes the bitmap.
            DecorateView overlay = new DecorateView(this, new BaseData(""));
            overlay.bitmap = OverlayHolder.current;
            decorations.addView(overlay);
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
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The PIP tool starts its picker through the activity, so the picked photo comes back here.
        Fragment tool = getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        if (tool instanceof PipFragment) {
            tool.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void openFilters() {
        filterFragment = new FullFilterFragment();
        filterFragment.setPreviewBitmap(editedBitmap);
        filterFragment.setFilterCallback(this);
        openTool(filterFragment);
    }

    public final void openStickers() {
        Bundle args = new Bundle();
        args.putString("selectedSticker", getIntent().getStringExtra("selectedSticker"));
        openTool(StickerFragment.newInstance(args, false));
    }

    /**
     * android:onClick of the filter tool's buttons reaches the activity; the fragment handles it.
     */
    public void myClickHandler(View view) {
        filterFragment.myClickHandler(view);
    }

    @Override
    public void onEffectApplied(Bitmap effectBitmap) {
        setEditedBitmap(effectBitmap);
        closeTool();
    }

    @Override
    public void onClose(boolean isApply) {
        closeTool();
    }

    @Override
    public void onApplied(Bitmap bitmap, Parameter parameter) {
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
        decorations.addView(new DecorateView(this, textData));
        closeTool();
    }

    @Override
    public void onStickerSelected(BaseData baseData) {
        decorations.addView(new DecorateView(this, baseData));
        closeTool();
    }

    @Override
    public void onDecorateSelected(DecorateView decorateView) {
    }

    /**
     * Shows the effect over the original in the cut tool's eraser: what is erased of the effect lets
     * the original through. Done keeps the result as the tool's applied effect.
     */
    public void openEraser(String from, Bitmap original, Bitmap edited) {
        eraserBase = original;
        eraserView = new EraserImageView(this);
        eraserView.setImageBitmap(edited);
        ((ViewGroup) findViewById(R.id.editor_eraser_area)).addView(eraserView);
        CutEraserFragment panel = new EraserController(eraserView).newPanel();
        getSupportFragmentManager().beginTransaction().replace(R.id.editor_eraser_panel, panel).commit();
        findViewById(R.id.editor_eraser).setVisibility(View.VISIBLE);
    }

    public final void closeEraser() {
        Bitmap erased = eraserView.getBitmap();
        int w = erased.getWidth();
        int h = erased.getHeight();
        int[] top = new int[w * h];
        int[] base = new int[w * h];
        erased.getPixels(top, 0, w, 0, 0, w, h);
        eraserBase.getPixels(base, 0, w, 0, 0, w, h);
        for (int i = 0; i < top.length; i++) {
            int a = Color.alpha(top[i]);
            top[i] = Color.rgb((Color.red(top[i]) * a + Color.red(base[i]) * (255 - a)) / 255,
                    (Color.green(top[i]) * a + Color.green(base[i]) * (255 - a)) / 255,
                    (Color.blue(top[i]) * a + Color.blue(base[i]) * (255 - a)) / 255);
        }
        Bitmap result = Bitmap.createBitmap(top, w, h, Bitmap.Config.ARGB_8888);
        ((ViewGroup) findViewById(R.id.editor_eraser_area)).removeView(eraserView);
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentById(R.id.editor_eraser_panel)).commit();
        findViewById(R.id.editor_eraser).setVisibility(View.GONE);
        onEffectApplied(result);
    }

    /**
     * The decorations lie over the photo view, so the inverse of its image matrix takes them to
     * the bitmap's pixels.
     */
    public final void save() {
        Bitmap result = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        photoView.getImageMatrix().invert(matrix);
        canvas.concat(matrix);
        for (int i = 0; i < decorations.getChildCount(); i++) {
            decorations.getChildAt(i).draw(canvas);
        }
        File file = ImageUtils.getFileIn("edited_" + System.currentTimeMillis() + ".png", this, "", "");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        intent.putExtra("KEY_CHOOSE", ImageUtils.getFileUri(this, file, false).toString());
        intent.putExtra("fromAct", 1);
        startActivity(intent);
    }
}
