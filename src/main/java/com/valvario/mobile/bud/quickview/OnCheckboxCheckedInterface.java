package com.valvario.mobile.bud.quickview;

/**
 * Used to interface between adapter and the Fragment Whether checkbox is checked
 */
public interface OnCheckboxCheckedInterface {
    /**
     * Callback when checkbox is checked.
     *
     * @param position of the checkbox
     */
    void onQBCheckboxChecked(int position);
}
