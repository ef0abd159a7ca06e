/*
 * Lets the user switch between the black and light themes. Two ItemTheme entries fill a two-column
 * grid with the saved one flagged; tapping a different one saves its index and restarts the app
 * from StartActivity, which reads it and picks the style for later screens.
 */
package com.dalbetix.playersound.effect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.adapter.ThemeAdapter;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.custom.ActionBarInside;
import com.dalbetix.playersound.effect.data.ShareUltils;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemTheme;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity{
    /**
     * These values double as indexes into arrayList, where Black is added first and Light second,
     * and as the values passed to saveTheme.
     */
    public final static int THEME_BLACK = 0;
    public final static int THEME_LIGHT = 1;
    private RecyclerView rTheme;
    private ActionBarInside actionBarInside;
    private ArrayList<ItemTheme> arrayList = new ArrayList<>();
    private ShareUltils ultils;
    private ThemeAdapter adapter;
    private ImageView themebg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated views and the default_img attribute resolve
        // against the chosen style.
        setTheme(StartActivity.themeStyle);

        setContentView(R.layout.activity_theme);
        ultils = new ShareUltils(this);
        initData();
        // initViews must run before addEvents, which uses the views it finds.
        initViews();
        addEvents();
    }

    private void initData() {
        ItemTheme itemTheme = new ItemTheme(R.drawable.theme_black2, "Black");
        arrayList.add(itemTheme);
        ItemTheme itemTheme1 = new ItemTheme(R.drawable.theme_light, "Light");
        arrayList.add(itemTheme1);
        // The saved index must be 0 or 1, or this lookup throws.
        arrayList.get(ultils.getTheme()).ck = true;
    }

    private void addEvents() {
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvNameOfAlbum, TextView tvCount) {
                tvNameOfAlbum.setText(getString(R.string.changetheme));
            }

            @Override
            public void setOnClickBack() {
                finish();
            }
        });

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rTheme.setLayoutManager(manager);
        adapter = new ThemeAdapter(this, arrayList, new Listener() {
            @Override
            public void onClick(View v, int position) {
                applyTheme(position);
            }

            @Override
            public void onMenuClick(View v, int position) {

            }
        });
        rTheme.setAdapter(adapter);
        Glide.with(this).load(Func.getIntAttr(this, R.attr.default_img)).into(themebg);
    }

    private void initViews() {
        actionBarInside = (ActionBarInside) findViewById(R.id.actionbarChangeTheme);
        rTheme = (RecyclerView) findViewById(R.id.rTheme);
        themebg=(ImageView) findViewById(R.id.theme_bg);
    }

    public void applyTheme(int position) {
        // Picking the theme already in use only shows a message.
        if (StartActivity.positionThemeCurrent != position) {
            ultils.saveTheme(position);
            startChange();
        } else {
            Toast.makeText(this, getString(R.string.error_use_theme), Toast.LENGTH_SHORT).show();
        }
    }

    private void startChange() {
        Intent intent = new Intent(this, StartActivity.class);
        // Clearing the task closes every open screen, so each is rebuilt under the style
        // StartActivity picks from the new saved value.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
