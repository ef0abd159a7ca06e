package com.startapp.build;

import android.content.Context;

/**
 * Stand-in for the ad SDK, which no registry serves. Init starts nothing and shows no ad.
 */
public class Wallpaper {

    public static void Init(Context context) {
    }
}
