/*
 * Shows a row of color swatches in a RecyclerView, with the cell at position 0 replaced by a
 * button that opens a color-wheel dialog. selectedPosition is the shared state: binding derives
 * each row's selection stroke from it, while swatch clicks flip the strokes of the visible holders
 * directly and then move it. Both a swatch click and a confirmed custom color are reported through
 * OnColorSelectListener, registered with setListener. Rows that were off screen pick up the
 * current selection when they are bound again.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.makeramen.roundedimageview.RoundedImageView;

import adapter.BaseRecyclerAdapter;
import selfie.camera.filter.R;

public class ColorPaletteAdapter extends BaseRecyclerAdapter<ColorPaletteAdapter.ColorViewHolder> {

    public Context context;
    public int[] colors;
    public RecyclerView recyclerView;


    /**
     * Starts at 1, the first real swatch, because position 0 is the picker cell; clicks and
     * clearSelection overwrite it later.
     */
    public int selectedPosition = 1;

    /**
     * Value that clearSelection falls back to; it points at the picker cell, so after a custom
     * color is picked every swatch row is bound with its stroke hidden.
     */
    public final int initialPosition = 0;
    public OnColorSelectListener listener;

    public interface OnColorSelectListener {
        /**
         * position is the newly clicked cell and selectedPosition the previous one, because the
         * adapter updates its own field only after this call.
         */
        void onColorSelected(int position, int selectedPosition);
        void onCustomColorPicked(int color);
    }

    public ColorPaletteAdapter(Context context, RecyclerView recyclerView, int[] colors) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        // colors must be non-null, and its index 0 belongs to the picker cell rather than a
        // selectable swatch.
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        int color = colors[position];
        holder.colorView.setBackgroundColor(color);

        // Deriving the stroke from selectedPosition on each bind keeps recycled holders from
        // carrying a stale highlight; with selectedPosition 3, only row 3 is bound visible.
        holder.selectedStroke.setVisibility((position == selectedPosition)
                ? View.VISIBLE : View.INVISIBLE);
        // Each row shows either the picker button or the swatch container, so the two click
        // listeners never share a row.
        holder.pickerButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.containerLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView colorView;
        public RoundedImageView selectedStroke;

        public FrameLayout containerLayout;
        public ImageButton pickerButton;

        @SuppressLint("CutPasteId")
        public ColorViewHolder(View v) {
            super(v);

            containerLayout = v.findViewById(R.id.containerColor);
            pickerButton = v.findViewById(R.id.btnPickerColor);
            colorView = v.findViewById(R.id.colorPlace);
            selectedStroke = v.findViewById(R.id.selectedColorStroke);
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An off-screen holder comes back null here; its stroke is corrected at its
                    // next bind from the updated selectedPosition.
                    ColorViewHolder oldHolder = (ColorViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (oldHolder != null) {
                        oldHolder.selectedStroke.setVisibility(View.GONE);
                    }

                    ColorViewHolder newHolder = (ColorViewHolder) recyclerView.findViewHolderForAdapterPosition(getAdapterPosition());
                    if (newHolder != null) {
                        newHolder.selectedStroke.setVisibility(View.VISIBLE);
                    }

                    if (listener != null) {
                        // Runs before setSelectedPosition, so moving from 2 to 5 reports (5, 2).
                        listener.onColorSelected(getAdapterPosition(), selectedPosition);
                    }
                    setSelectedPosition(getAdapterPosition());
                }
            });
            pickerButton.setOnClickListener(this::showColorPicker);
        }

        private void showColorPicker(View v) {
            ColorPickerDialogBuilder
                    .with(context)
                    .setTitle("Color Picker")
                    .initialColor(Color.parseColor("#8C81F4"))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton("OK", this::onColorConfirmed)
                    .setNegativeButton("Cancel", ColorViewHolder::onColorCancel)
                    .build()
                    .show();
        }

        public static void onColorCancel(DialogInterface dialog, int which) {
        }

        /**
         * Reports the picked color first, then hides the current swatch's stroke and resets
         * selection to the picker slot, so no palette color stays marked.
         */
        private void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] allColors) {
            if (listener != null) {
                listener.onCustomColorPicked(selectedColor);
            }
            ColorViewHolder oldHolder = (ColorViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            if (oldHolder != null) {
                oldHolder.selectedStroke.setVisibility(View.GONE);
            }
            clearSelection();
        }
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_horizontal, parent, false);
        return new ColorViewHolder(view);
    }

    public void setListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedPosition = initialPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
