/*
 * Callbacks a list sends to its host on a row click and on a click of the row's menu, each with
 * the view and the row position.
 */
package com.dalbetix.playersound.effect.interf;

import android.view.View;

public interface Listener {
    void onClick(View v,int position);
    void onMenuClick(View v,int position);
}
