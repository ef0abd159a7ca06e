package com.startapp.build;

import android.app.Activity;

/**
 * Stand-in for the store rating prompt SDK, which no registry serves. It never shows a prompt,
 * so showRate answers false and the caller goes on as if the user had dismissed it.
 */
public class RateDialog {

    public static RateDialog build(Activity activity) {
        return new RateDialog();
    }

    public boolean showRate() {
        return false;
    }
}
