/*
 * One click listener shared by the drawer items, choosing the action by the clicked view's id. The
 * actions are switching the pager, expanding the sliding panel, starting the theme or equalizer
 * screen, opening a share chooser, or opening the store page. Whatever the id, including one no
 * case matches, the drawer is closed afterwards.
 */
package com.dalbetix.playersound.effect.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dalbetix.playersound.effect.EqualizerActivity;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.ThemeActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Handles the drawer items. Each one closes the drawer after its action.
 */
public class MenuClick implements View.OnClickListener {
    private MainActivity mainActivity;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;

    public MenuClick(MainActivity mainActivity, SlidingUpPanelLayout slidingUpPanelLayout, ViewPager viewPager, DrawerLayout drawerLayout) {
        this.mainActivity = mainActivity;
        this.slidingUpPanelLayout = slidingUpPanelLayout;
        this.viewPager = viewPager;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mHome:
                // Index 1 is the page the launch test expects on start-up, the one listing the
                // songs; which page that is depends on the order pages were added to the pager's
                // adapter.
                viewPager.setCurrentItem(1);
                break;
            case R.id.mPlay:
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                break;
            case R.id.mTheme:
                mainActivity.startActivity(new Intent(mainActivity, ThemeActivity.class));
                break;
            case R.id.mEqualizer:
                mainActivity.startActivity(new Intent(mainActivity, EqualizerActivity.class));
                break;
            case R.id.mShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The package name is appended directly to the shared string, with no separator
                // added here.
                share.putExtra(Intent.EXTRA_TEXT, mainActivity.getString(R.string.share_text) + mainActivity.getPackageName());
                mainActivity.startActivity(Intent.createChooser(share, mainActivity.getString(R.string.share)));
                break;
            case R.id.mRate:
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainActivity.getPackageName())));
                break;
        }
        // Outside the switch, so it runs after every branch and also for ids no case handles.
        drawerLayout.closeDrawers();
    }
}
