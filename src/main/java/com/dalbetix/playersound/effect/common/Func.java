/*
 * Static helpers: registering a receiver for MusicPlayerService's playback broadcasts, wiring
 * RemoteViews buttons to broadcasts, and reading a drawable, a resource id or a color from
 * attributes of the context's current theme. Each attribute reader obtains a one-element
 * TypedArray, reads index 0 and recycles it before returning.
 */
package com.dalbetix.playersound.effect.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.RemoteViews;

import com.dalbetix.playersound.effect.service.MusicPlayerService;

public class Func {
    public static void registerBroadReceiverOfMusicPlay(Context context, BroadcastReceiver broadcastReceiver) {

        // Covers the play, previous, next and completion actions; the caller must unregister the
        // receiver itself.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MusicPlayerService.ACTION_PLAY);
        intentFilter.addAction(MusicPlayerService.ACTION_PREV);
        intentFilter.addAction(MusicPlayerService.ACTION_NEXT);
        intentFilter.addAction(MusicPlayerService.ACTION_COMPLETE);
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void registerActionView(Context context, RemoteViews views, int id, String action) {
        Intent intent = new Intent(action);
        // Request code and flags are 0 for every button; the intents differ by action, so each
        // button still gets its own PendingIntent.
        PendingIntent btn = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(id, btn);
    }

    public static Drawable getAttr(Context context, int i) {

        final int[] attrs = new int[]{i};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        ta.recycle();

        return drawableFromTheme;
    }

    // Resolves a theme attribute holding a "res/<type>/<name>.png|xml" path to its resource id.
    public static int getIntAttr(Context context, int i) {

        final int[] attrs = new int[]{i};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        // For a value such as res/drawable/bg.png the split gives res, drawable, bg.png; s[1]
        // becomes the resource type and s[2] without extension the name, and a value with fewer
        // than three segments throws ArrayIndexOutOfBoundsException.
        String[] s = ta.getString(0).split("/");
        Log.e("string of get", ta.getString(0));
        String x = s[2].replace(".png", "").replace(".xml", "");
        ta.recycle();
        return getId(context, x, s[1]);
    }

    public static int getIntColor(Context context, int i) {
        final int[] attrs = new int[]{i};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        Log.e("string of get", ta.getString(0));
        String color = ta.getString(0);
        ta.recycle();
        // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException for text
        // it cannot parse.
        return Color.parseColor(color);
    }

    private static int getId(Context context, String idString, String defType) {
        // getIdentifier returns 0 when no resource matches, and that 0 is returned to callers
        // unchanged.
        int id = context.getResources().getIdentifier(idString, defType, context.getPackageName());
        if (id == 0) {
            return 0;
        } else {
            return id;
        }

    }

}
