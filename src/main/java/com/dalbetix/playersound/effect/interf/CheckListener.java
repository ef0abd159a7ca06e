/*
 * Callbacks that a list with checkboxes sends to its host: one fires when the checkbox is toggled
 * and one when the row's view is clicked. Both pass the row position and the checked state.
 */
package com.dalbetix.playersound.effect.interf;

import android.view.View;
import android.widget.CheckBox;

public interface CheckListener {

    void clickCheckbox(View v, int position, boolean isChecked);

    void viewClick(CheckBox v, int position, boolean isChecked);

}
