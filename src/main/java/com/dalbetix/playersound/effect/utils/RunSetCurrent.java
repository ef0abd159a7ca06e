/*
 * Runnable holding a MainActivity reference; its run method is empty, so running it does nothing.
 */
package com.dalbetix.playersound.effect.utils;

import com.dalbetix.playersound.effect.MainActivity;

public class RunSetCurrent implements Runnable {
    private MainActivity mainActivity;

    public RunSetCurrent(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
    }
}
