// Stand-in for the maker's dial time picker library (com.zoho.utils, not served by any public
// registry): what TimePickerDialDialog calls with the picked time.
package com.zoho.utils.timepickerdial;

public interface TimePickerListener {
    void timePicked(String timeAsString);
}
