// Stands for the color picker library's dialog builder (JitPack only, not served): a dialog with a grid of color
// swatches (hues around the wheel, "density" of them, in light-to-dark rows; a flower wheel adds a gray row), the
// initial color chosen first; OK hands the chosen color to the listener. Alpha is kept from the initial color.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import com.flask.colorpicker.ColorPickerView;
import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final Context context;
    private int selected = Color.WHITE;
    private int density = 8;
    private boolean alpha;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;

    private ColorPickerDialogBuilder(Context context, int theme) {
        this.context = context;
        builder = new AlertDialog.Builder(context, theme);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selected = color;
        return this;
    }

    /**
     * With true this stub shows no alpha slider, unlike the library, which adds one. The swatches
     * only take the initial color's alpha, and with false every swatch is opaque.
     */
    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        alpha = show;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        wheelType = type;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> listener.onClick(d, selected, colors().toArray(new Integer[0])));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    private List<Integer> colors() {
        List<Integer> colors = new ArrayList<>();
        int keep = alpha ? Color.alpha(selected) : 255;
        float[] values = {1f, 0.75f, 0.5f};
        for (float v : values) {
            for (int i = 0; i < density; i++) {
                colors.add(Color.HSVToColor(keep, new float[]{360f * i / density, v == 1f ? 0.5f : 1f, v}));
            }
        }
        if (wheelType == ColorPickerView.WHEEL_TYPE.FLOWER) {
            for (int i = 0; i < density; i++) colors.add(Color.HSVToColor(keep, new float[]{0f, 0f, 1f - (float) i / (density - 1)}));
        }
        return colors;
    }

    public AlertDialog build() {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(density);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int color : colors()) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setContentDescription(String.format("#%08X", color));
            swatch.setOnClickListener(v -> selected = color);
            grid.addView(swatch, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        }
        builder.setView(grid);
        return builder.create();
    }
}
