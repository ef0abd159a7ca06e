/*
 * Template activity base: onCreate applies the theme stored in StartActivity, then runs the
 * subclass hooks in a fixed order around a request to bind MusicPlayerService. Binding is
 * asynchronous, so the service field is null until onServiceConnected assigns it and calls
 * funcOfServiceConnected, which is where subclasses can first use the service. The binding is
 * released in onDestroy. showSleep builds a dialog that edits the service's static sleep minutes
 * and, when Set is pressed, starts the sleep timer through the bound service.
 */
package com.dalbetix.playersound.effect.common;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.StartActivity;
import com.dalbetix.playersound.effect.service.MusicPlayerService;

public abstract class ActBase extends AppCompatActivity {
    /**
     * Null until the binding connects; showSleep's Set button reads it.
     */
    public MusicPlayerService service;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to MusicPlayerService.MyBinder to reach the running service
            // instance directly.
            service = ((MusicPlayerService.MyBinder) iBinder).getService();
            funcOfServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme must come before setContentView so the inflated layout resolves the chosen
        // theme's attributes.
        setTheme(StartActivity.themeStyle);
        // funcStart runs before any view exists, while getControls runs after setContentView and
        // can look views up; addEventsAndData runs before the connection callback arrives, so
        // service is still null there.
        funcStart();
        setContentView(getLayoutId());
        getControls();
        intilizeService();
        addEventsAndData();
    }

    private void intilizeService() {
        Intent i = new Intent(this, MusicPlayerService.class);
        // Binding creates the service if it is not running.
        bindService(i, connection, BIND_AUTO_CREATE);
    }

    public abstract void funcOfServiceConnected();

    public abstract void funcStart();

    public abstract void getControls();

    public abstract void addEventsAndData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate so the connection is not leaked after the
        // activity ends.
        unbindService(connection);
    }

    public void showSleep() {
        // The flag is cleared as soon as the dialog opens and is set again only by Set, so
        // cancelling leaves sleep off.
        MusicPlayerService.IS_SLEEP = false;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.show_sleep_dialog);
        final TextView tvTime = (TextView) dialog.findViewById(R.id.tvTime);
        final SeekBar seekBarSleep = (SeekBar) dialog.findViewById(R.id.seeckbarSleep);
        final TextView tvSet = (TextView) dialog.findViewById(R.id.tvSetSleep);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancelSleep);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The layout starts Set disabled for zero minutes; stored minutes enable it.
        if (MusicPlayerService.TIME_SLEEP > 0) {
            tvTime.setText(MusicPlayerService.TIME_SLEEP + "\nminutes");
            tvSet.setTextColor(getResources().getColor(R.color.white));
            tvSet.setEnabled(true);
        }
        // The change listener is attached after this call, so restoring the stored value does not
        // rerun the enable logic.
        seekBarSleep.setProgress(MusicPlayerService.TIME_SLEEP);

        seekBarSleep.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags write the stored minutes; for example dragging to 15 stores 15
                // and shows 15 over minutes.
                if (b) {
                    MusicPlayerService.TIME_SLEEP = i;
                    tvTime.setText(i + "\nminutes");
                }
                // Zero minutes turns Set red and disables it, so a zero-length sleep cannot be
                // started.
                if (i == 0) {
                    tvSet.setTextColor(getResources().getColor(R.color.red));
                    tvSet.setEnabled(false);
                } else {
                    tvSet.setTextColor(getResources().getColor(R.color.white));
                    tvSet.setEnabled(true);
                }
                Log.e("Time", "" + MusicPlayerService.TIME_SLEEP);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MusicPlayerService.IS_SLEEP = true;
                // Needs the binding to have connected, since service is assigned only in
                // onServiceConnected.
                service.startSleep();
                Toast.makeText(ActBase.this,getString(R.string.set_sleep_success),Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }
}
