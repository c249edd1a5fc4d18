// Stands for the color picker library's wheel view (JitPack only, not served): here only its wheel types, which
// ColorPickerDialogBuilder takes.
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
