/*
 * Runs a text-entry screen where the user types a caption and styles it with a font, a text color,
 * a background color, two opacity sliders and a three-way alignment toggle. A TextStickerEditText
 * shows the preview while a TextData object holds the result. onCreateView wires every control. It
 * builds textData from the "text_data" argument or from a fresh default, and then the font grid,
 * both color grids and both seek bars write into textData and the preview through TextStyler and
 * TextData setters. The bottom tool buttons go through ToolClickListener to showTool, which picks
 * the visible panel and refreshes the icons via applyToolIcons. OK passes textData to the
 * registered OnTextConfirmListener only when the message is not empty.
 */
package com.velvoro.camera.filter.hight.beaut;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.photo.editor.sticker.TextData;
import com.photo.editor.view.TextStickerEditText;
import com.photo.frame.collageFunction.textsticker.MyPaint;

import java.io.IOException;

import selfie.camera.filter.R;
import textstyle.TextStyler;
import typeface.TypefaceLoader;
import launcher.ActivityLauncher;

public class TextLibFragment extends Fragment {
    /**
     * The object every listener writes into and the one handed to onConfirm; it is assigned only
     * inside the arguments branch of onCreateView.
     */
    public TextData textData;
    public Activity activity;
    public FontAdapter fontAdapter;
    public TextStickerEditText editText;
    public GridView fontGrid;
    public View colorContainer;
    public GridView bgColorGrid;
    public GridView colorGrid;
    public View bgColorContainer;
    public ImageView keyboardImage;
    public ImageView fontImage;
    public ImageView colorImage;
    public ImageView bgColorImage;
    public ImageView alignImage;
    public ImageView okImage;
    /**
     * Asset file names listed under font_text, indexed by font grid position; stays null if
     * listing the folder throws.
     */
    public String[] fontNames;
    /**
     * Tab indexes used by showTool and applyToolIcons; they also match the slot order of
     * toolIcons.
     */
    public final int tabKeyboard = 0;
    public final int tabFont = 1;
    public final int tabColor = 2;
    public final int tabBgColor = 3;
    public OnTextConfirmListener confirmListener;

    /**
     * Alignment index kept in the range 0 to 2 by setAlignment; 1 uses the centre icons, 2 the
     * right icons, anything else the default icons.
     */
    public int alignment = 0;
    /**
     * Unselected align icon for the current alignment, reused by applyToolIcons so switching tabs
     * keeps the matching alignment glyph.
     */
    public int alignIconRes = R.drawable.iic_text_aligin_select;

    public View.OnClickListener toolClickListener = new ToolClickListener();
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener();
    public View[] toolIcons = new View[4];

    /**
     * Gives the chosen tab its "select" drawable and the other three their plain drawables, and
     * puts the align icon back to its unselected form. An index outside 0 to 3 leaves every icon
     * as it was.
     */
    public final void applyToolIcons(int selectedIndex) {
        switch (selectedIndex) {
            case tabKeyboard:
                keyboardImage.setImageResource(R.drawable.iic_text_keyboard_select);
                fontImage.setImageResource(R.drawable.iic_text_font);
                colorImage.setImageResource(R.drawable.iic_text_color);
                bgColorImage.setImageResource(R.drawable.ic_text_bg_color);
                alignImage.setImageResource(alignIconRes);
                break;

            case tabFont:
                keyboardImage.setImageResource(R.drawable.iic_text_keyboard);
                fontImage.setImageResource(R.drawable.iic_text_font_select);
                colorImage.setImageResource(R.drawable.iic_text_color);
                bgColorImage.setImageResource(R.drawable.ic_text_bg_color);
                alignImage.setImageResource(alignIconRes);
                break;

            case tabColor:
                keyboardImage.setImageResource(R.drawable.iic_text_keyboard);
                fontImage.setImageResource(R.drawable.iic_text_font);
                colorImage.setImageResource(R.drawable.iic_text_color_select);
                bgColorImage.setImageResource(R.drawable.ic_text_bg_color);
                alignImage.setImageResource(alignIconRes);
                break;

            case tabBgColor:
                keyboardImage.setImageResource(R.drawable.iic_text_keyboard);
                fontImage.setImageResource(R.drawable.iic_text_font);
                colorImage.setImageResource(R.drawable.iic_text_color);
                bgColorImage.setImageResource(R.drawable.ic_text_bg_color_select);
                alignImage.setImageResource(alignIconRes);
                break;

            default:
                break;
        }
    }

    /**
     * Only one listener is held, and each call replaces it; if it stays null, OK hides the
     * keyboard without reporting the text.
     */
    public void setOnConfirmListener(OnTextConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_canvas_texview, container, false);
        Bundle bundle;

        // Cached here for the listeners below, since onAttach does not store it.
        activity = getActivity();

        // Both seek bars share seekListener, which tells them apart by view id.
        SeekBar simpleSeekBarColor = (SeekBar) view.findViewById(R.id.seekbar_text_color_opacity);
        simpleSeekBarColor.setOnSeekBarChangeListener(seekListener);
        SeekBar simpleSeekBarBGColor = (SeekBar) view.findViewById(R.id.seekbar_text_background_color_opacity);
        simpleSeekBarBGColor.setOnSeekBarChangeListener(seekListener);

        this.keyboardImage = (ImageView) view.findViewById(R.id.text_lib_keyboard);
        this.fontImage = (ImageView) view.findViewById(R.id.text_lib_font);
        this.colorImage = (ImageView) view.findViewById(R.id.text_lib_color);
        this.bgColorImage = (ImageView) view.findViewById(R.id.text_lib_bg_color);
        this.alignImage = (ImageView) view.findViewById(R.id.text_lib_align);
        this.okImage = (ImageView) view.findViewById(R.id.text_lib_ok);
        // Slots follow the tab constants: keyboard, font, color, background color.
        toolIcons[0] = keyboardImage;
        toolIcons[1] = fontImage;
        toolIcons[2] = colorImage;
        toolIcons[3] = bgColorImage;

        this.keyboardImage.setOnClickListener(toolClickListener);
        this.fontImage.setOnClickListener(toolClickListener);
        this.colorImage.setOnClickListener(toolClickListener);
        this.bgColorImage.setOnClickListener(toolClickListener);
        this.alignImage.setOnClickListener(toolClickListener);
        this.okImage.setOnClickListener(toolClickListener);


        this.editText = (TextStickerEditText) view.findViewById(R.id.text_lib_edittext);

        // OR-ing keeps the layout's existing input type and adds the no-suggestions and filter
        // flags.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        bundle = getArguments();
        if (bundle != null) {
            TextData oldTextData = (TextData) bundle.getSerializable("text_data");
            if (oldTextData == null) {
                // New caption sized from the myFontSize dimension. Example: a 1080x1920 screen and
                // empty-text bounds of width 0 give xPos 540 and yPos 640, so the text sits
                // centred horizontally a third of the way down.
                TextData newText = new TextData(activity.getResources().getDimension(R.dimen.myFontSize));
                int canvasWidth = getResources().getDisplayMetrics().widthPixels;
                int canvasHeight = getResources().getDisplayMetrics().heightPixels;

                Rect textBounds = new Rect();
                newText.textPaint.getTextBounds("", 0, 0, textBounds);
                newText.xPos = canvasWidth / 2.0f - textBounds.width() / 2;
                newText.yPos = canvasHeight / 3.0f;

                editText.setText("");
                // textData is a separate TextData filled through set(), not the temporary newText
                // itself.
                textData = new TextData();
                textData.set(newText);
            } else {
                textData = new TextData();
                textData.set(oldTextData);
                if (!textData.message.equals("")) {
                    editText.setText(textData.message, TextView.BufferType.EDITABLE);
                }

                // alignValue reads the alignment index from the stored paint; setAlignment then
                // applies it to the preview and sets the matching icons.
                setAlignment(MyPaint.alignValue(textData.textPaint));
                editText.setTextColor(textData.textPaint.getColor());
                editText.setText(textData.message);

                // A saved font path is reapplied both to textData and to the preview; if loading
                // the typeface returns null, the preview keeps its current typeface.
                if (textData.getFontPath() != null) {
                    textData.setTextFont(textData.getFontPath(), activity);

                    Typeface typeface = TypefaceLoader.loadFromAssets(activity, textData.getFontPath());
                    if (typeface != null) {
                        editText.setTypeface(typeface);
                    }
                }

                // setProgress also fires onProgressChanged, and SeekBarListener ignores fromUser,
                // so the stored alphas pass through TextStyler once more here.
                simpleSeekBarBGColor.setProgress(textData.getBackgroundAlpha());
                simpleSeekBarColor.setProgress(textData.textPaint.getAlpha());
                editText.setBackgroundColor(textData.getBackgroundColorFinal());
            }
        }

        this.colorContainer = view.findViewById(R.id.gridViewColorContainer);
        this.bgColorContainer = view.findViewById(R.id.gridViewBackgroundColorContainer);

        //Font
        this.fontGrid = (GridView) view.findViewById(R.id.gridview_font);
        try {
            // On IOException the error is printed, a message is shown, and fontNames stays null.
            fontNames = getActivity().getAssets().list("font_text");
        } catch (IOException e) {
            e.printStackTrace();
            ActivityLauncher.showMessage(getContext(), "Không load được fonts");
        }

        fontAdapter = new FontAdapter(activity, R.layout.item_row_text_sticker, fontNames);
        fontGrid.setAdapter(fontAdapter);

        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The same "font_text/<name>" path is given to TextStyler with textData, so
                // getFontPath can reload it when this text is edited again.
                Typeface typeface = TypefaceLoader.loadFromAssets(activity, "font_text/" + fontNames[position]);
                TextStyler.applyFont(typeface, editText, textData, "font_text/" + fontNames[position], activity);
            }
        });

        final RelativeLayout textLibContainer = (RelativeLayout) view.findViewById(R.id.text_lib_container);
        final RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.text_lib_main_layout);
        // Resize the tool container to the keyboard height when the keyboard is shown
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int mainLayoutHeight = mainLayout.getHeight();
                Rect r = new Rect();
                mainLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = r.bottom - r.top;
                int keyHeight = mainLayoutHeight - screenHeight;
                if (keyHeight > 150) {
                    // Resizing only when the height differs matters because requestLayout triggers
                    // another global layout pass; without the check the listener would keep
                    // requesting layouts.
                    if (textLibContainer.getLayoutParams().height != keyHeight) {
                        textLibContainer.getLayoutParams().height = keyHeight;
                        textLibContainer.requestLayout();
                    }
                }
            }
        });
        // Focus is taken before showSoftInput below, which acts on the focused view.
        editText.requestFocus();

        final MessageWatcher messageWatcher = new MessageWatcher();
        editText.addTextChangedListener(messageWatcher);
        editText.setFocusableInTouchMode(true);

        // Releasing a touch on the text switches to the keyboard tab; returning false lets the
        // EditText still handle the touch itself (cursor, selection).
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    showTool(tabKeyboard);
                }

                return false;
            }
        });
        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

        //Background Color
        this.bgColorGrid = (GridView) view.findViewById(R.id.gridViewBackgroundColor);
        // Each grid item is an int color, read back with getItemAtPosition.
        bgColorGrid.setAdapter(new ColorAdapter(activity, TextData.bgColorSentinel));

        bgColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int color = (int) bgColorGrid.getItemAtPosition(position);
                // The preview shows the value getBackgroundColorFinal computes from the stored
                // state, not the raw color that was picked.
                textData.setBackgroundColor(color);
                editText.setBackgroundColor(textData.getBackgroundColorFinal());
            }
        });

        //Text Color
        this.colorGrid = (GridView) view.findViewById(R.id.gridViewColor);
        colorGrid.setAdapter(new ColorAdapter(activity, Color.WHITE));
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int color = (int) colorGrid.getItemAtPosition(position);
                // setTextColor returns the color the preview should use, and that return value is
                // what the EditText receives.
                color = textData.setTextColor(color);
                editText.setTextColor(color);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        // Clears each cached typeface and then drops the list; the null checks cover an adapter or
        // list that was never created.
        if (fontAdapter != null) {
            if (fontAdapter.typefaces != null) {
                int mainSize = fontAdapter.typefaces.size();
                for (int i = 0; i < mainSize; i++) {
                    fontAdapter.typefaces.set(i, null);
                }
            }

            fontAdapter.typefaces = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is taken again on every resume so typing goes straight to the caption.
        editText.requestFocus();
    }

    /**
     * Records the index, applies it through TextStyler, and sets the highlighted align icon and
     * the unselected one kept for later. The four tab icons are all reset to unselected, so no tab
     * looks active right after an alignment change.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        this.alignIconRes = R.drawable.iic_text_aligin_default;

        TextStyler.applyAlignment(alignment, editText, textData);
        int align_select = R.drawable.iic_text_aligin_select;

        if (alignment == 1) {
            align_select = R.drawable.iic_text_aligin_center_select;
            alignIconRes = R.drawable.iic_text_aligin_center_default;
        } else if (alignment == 2) {
            align_select = R.drawable.iic_text_aligin_right_select;
            alignIconRes = R.drawable.iic_text_aligin_right_default;
        }

        alignImage.setImageResource(align_select);
        keyboardImage.setImageResource(R.drawable.iic_text_keyboard);
        fontImage.setImageResource(R.drawable.iic_text_font);
        colorImage.setImageResource(R.drawable.iic_text_color);
        bgColorImage.setImageResource(R.drawable.ic_text_bg_color);
    }

    public interface OnTextConfirmListener {
        void onConfirm(TextData textData);
    }

    /**
     * Dispatches on the clicked view's id. The color tabs hide the keyboard first so the grids are
     * not covered, while the keyboard tab toggles it.
     */
    public class ToolClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.text_lib_font) {
                ActivityLauncher.onFontToolOpened(TextLibFragment.this.getActivity());
                showTool(tabFont);
            } else if (id == R.id.text_lib_keyboard) {
                showTool(tabKeyboard);
                // Show keyboard
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current keyboard state, so it shows the keyboard only
                // when it is hidden.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else if (id == R.id.text_lib_color) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                showTool(tabColor);
            } else if (id == R.id.text_lib_bg_color) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                showTool(tabBgColor);
            } else if (id  == R.id.text_lib_align) {
                // Pre-increment then modulo cycles 0, 1, 2, 0. Example: alignment 2 becomes 3, 3 %
                // 3 is 0, and setAlignment stores 0, so the field returns to the range 0 to 2.
                setAlignment(++alignment % 3);
            } else if (id == R.id.text_lib_ok) {
                String message = textData.message;
                // An empty message only shows a prompt toast; nothing is confirmed and the
                // keyboard stays up.
                if (message.compareToIgnoreCase("") == 0 || message.length() == 0) {
                    // activity is fetched again here in case the cached field is null.
                    if (activity == null) {
                        activity = getActivity();
                    }

                    Toast toast = Toast.makeText(activity, getString(R.string.canvas_text_enter_text), Toast.LENGTH_LONG);
                    // Centres the toast and halves its default offsets.
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                } else {
                    if (message.length() == 0) {
                        textData.message = "";
                    } else {
                        textData.message = message;
                    }

                    if (confirmListener != null) {
                        confirmListener.onConfirm(textData);
                    }

                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden after confirming so the screen that receives the text
                    // is not covered.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }
    }

    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Both bars arrive here. Text opacity passes through as is; background opacity is applied
         * only for progress values from 0 to 255.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();

            if (id == R.id.seekbar_text_color_opacity) {
                TextStyler.applyTextAlpha(progress, textData, editText);
            } else if (id == R.id.seekbar_text_background_color_opacity) {
                if (progress >= 0 && progress <= 255) {
                    TextStyler.applyBackgroundAlpha(progress, textData, editText);
                }
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class MessageWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Mirrors the whole current text into textData.message on every change, so OK reads the
         * latest text from textData without querying the EditText.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String message = "";
            if (s.toString().compareToIgnoreCase("") != 0) {
                message = s.toString();
            }

            textData.message = message;
        }
    }

    /**
     * Tab changes only refresh the icons; panel visibility is handled by showTool.
     */
    public void onToolChanged(int tool) {
        applyToolIcons(tool);
    }

    /**
     * Shows at most one of the three panels. The keyboard tab hides all three, leaving the space
     * for the soft keyboard, and an unknown tool value changes nothing.
     */
    public void showTool(int tool) {
        if (tool == tabKeyboard) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            bgColorContainer.setVisibility(View.GONE);
            onToolChanged(tool);
        } else if (tool == tabFont) {
            fontGrid.setVisibility(View.VISIBLE);
            colorContainer.setVisibility(View.GONE);
            bgColorContainer.setVisibility(View.GONE);
            onToolChanged(tool);
        } else if (tool == tabColor) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.VISIBLE);
            bgColorContainer.setVisibility(View.GONE);
            onToolChanged(tool);
        } else if (tool == tabBgColor) {
            fontGrid.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            bgColorContainer.setVisibility(View.VISIBLE);
            onToolChanged(tool);
        }
    }

    /**
     * Brings up the keyboard automatically when the text screen opens, but only if the fragment is
     * already visible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tự show bàn phím khi vào màn hình text
        if (isVisible()) {
            // A forced toggle followed by an implicit show request on the EditText gives two
            // chances for the keyboard to appear.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
