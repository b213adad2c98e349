/*
 * Stand-in for the colour picker library's OnColorSelectedListener: told each time the user taps a
 * colour in the picker.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
