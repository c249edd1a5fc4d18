// Stand-in for the maker's date picker library (com.zoho.utils, not served by any public
// registry): what DatePickerDialog calls when a day is picked.
package com.zoho.utils.datepicker;

public interface DatePickerListener {
    void onDateSelected(int year, int month, int day);
}
