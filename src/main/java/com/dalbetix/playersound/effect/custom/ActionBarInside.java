/*
 * A reusable action bar view that inflates its own layout into itself and shows a title text, a
 * count text and a back button. Callers set it up through setListener, which lets a listener fill
 * the two texts and receive back-button clicks.
 */
package com.dalbetix.playersound.effect.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;

public class ActionBarInside extends RelativeLayout {
    private TextView tvName;
    private TextView tvCount;
    private ImageView imBack;
    private RelativeLayout actionbar_background;
    public ActionBarInside(Context context) {
        super(context);
        intilizeView();
    }

    public ActionBarInside(Context context, AttributeSet attrs) {
        super(context, attrs);
        intilizeView();
    }

    public ActionBarInside(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intilizeView();
    }

    public ActionBarInside(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        intilizeView();
    }

    /**
     * Every constructor calls this, so the child references exist before any caller can reach
     * setListener. Passing this as root attaches the inflated layout to this view, so the lookups
     * search its new children.
     */
    public void intilizeView(){
        View view= inflate(getContext(), R.layout.actionbar_inside,this);
        tvName= (TextView)view.findViewById(R.id.tvName);
        tvCount=(TextView)view.findViewById(R.id.tvCount);
        imBack=(ImageView)view.findViewById(R.id.imBack);
        actionbar_background=(RelativeLayout)view.findViewById(R.id.actionbar_background);
    }
    /**
     * The listener is used at once to fill the texts and is kept by the click handler, so it must
     * not be null.
     */
    public void setListener(final ActionBar_Inside_Interface listener){
        listener.setData(tvName, tvCount);
        imBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.setOnClickBack();
            }
        });
    }
}
