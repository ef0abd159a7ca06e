/*
 * A text view that, when constructed, sets its typeface from a font asset whose path comes from
 * the current theme's font attribute.
 */
package com.dalbetix.playersound.effect.custom;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalbetix.playersound.effect.R;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
        changeFont(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        changeFont(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeFont(context);
    }

    private void changeFont(Context context){
        // The attribute is read from the context theme only, not from the XML attributes passed to
        // the constructor; the array is recycled right after the path is copied out.
        int[] attrs = new int[]{R.attr.font};
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        String fontPath = typedArray.getString(0);
        typedArray.recycle();
        AssetManager assetManager=context.getAssets();
        // If the path is missing or the asset cannot be loaded, the exception is printed and the
        // view keeps its default typeface.
        try {
            Typeface typeface=Typeface.createFromAsset(assetManager,fontPath);
            setTypeface(typeface);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
