/*
 * Stand-in for the colour picker library's ColorPickerView: instead of a colour wheel it shows a
 * grid of colour swatches spread evenly over the hue circle. Tapping a swatch selects its colour
 * and reports it to the listener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {
    /** The wheel styles of the library. The swatch grid looks the same for both. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int COLUMNS = 6;
    private static final int SWATCH_DP = 40;
    private static final int MARGIN_DP = 4;
    private static final int BORDER_DP = 3;

    private final int[] colors;
    private final View[] swatches;
    private final float dp;
    private int selectedColor;
    private OnColorSelectedListener listener;

    /**
     * Builds `density` swatches at full saturation and value. The initial colour stays selected
     * until a swatch is tapped; the swatch of that colour, if there is one, is marked.
     */
    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
        setColumnCount(Math.min(density, COLUMNS));
        int padding = Math.round(MARGIN_DP * 2 * dp);
        setPadding(padding, padding, padding, padding);
        colors = new int[density];
        swatches = new View[density];
        selectedColor = initialColor;
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            LayoutParams params = new LayoutParams();
            params.width = Math.round(SWATCH_DP * dp);
            params.height = params.width;
            int margin = Math.round(MARGIN_DP * dp);
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setContentDescription(String.format("#%06X", colors[i] & 0xFFFFFF));
            swatch.setClickable(true);
            final int index = i;
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            swatches[i] = swatch;
            addView(swatch);
        }
        updateSwatches();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** The colour selected now: the tapped swatch's, or the initial colour before any tap. */
    public int getSelectedColor() {
        return selectedColor;
    }

    private void select(int index) {
        selectedColor = colors[index];
        updateSwatches();
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    /** Draws each swatch in its colour, with a border around the selected one. */
    private void updateSwatches() {
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(colors[i]);
            swatches[i].setSelected(colors[i] == selectedColor);
            if (swatches[i].isSelected()) {
                background.setStroke(Math.round(BORDER_DP * dp), Color.BLACK);
            }
            swatches[i].setBackground(background);
        }
    }
}
