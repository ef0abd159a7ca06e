/*
 * Declares the callbacks a screen with an action bar provides: one for the back action and one
 * that fills in a title and a subtitle.
 */
package com.dalbetix.playersound.effect.interf;

import android.widget.TextView;

public interface ActionBar_Inside_Interface {
    void setOnClickBack();
    void setData(TextView title, TextView sub);
}
