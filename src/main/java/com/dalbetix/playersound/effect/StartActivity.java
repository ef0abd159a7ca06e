/*
 * Splash screen that picks the theme style from preferences, asks for storage, audio and wake-lock
 * permissions, then starts and binds MusicPlayerService. When the service connects, GetData loads
 * presets, playlists, albums, artists and folders on a background thread, hands them to the
 * service and sets MusicPlayerService.isRunningService. A polling thread waits for that flag and
 * then opens MainActivity. If the service was already running, MainActivity opens after a fixed
 * delay instead, and clearing isCheck stops either path.
 */
package com.dalbetix.playersound.effect;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.data.DatabaseUltils;
import com.dalbetix.playersound.effect.data.MusicData;
import com.dalbetix.playersound.effect.data.ShareUltils;
import com.dalbetix.playersound.effect.service.MusicPlayerService;
import com.startapp.build.RateDialog;
import com.startapp.build.Wallpaper;

public class StartActivity extends AppCompatActivity {
    /**
     * Saved theme index; ThemeActivity compares against it to reject the theme already in use.
     */
    public static int positionThemeCurrent = 0;
    private MusicPlayerService service;
    /**
     * Volatile because the polling thread reads it while the UI thread clears it.
     */
    private volatile boolean isCheck = true;
    private boolean isBound = false;
    /**
     * Style resource that ThemeActivity passes to setTheme; a saved index other than THEME_BLACK
     * or THEME_LIGHT leaves it unchanged.
     */
    public static int themeStyle;
    private ImageView st_bg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareUltils ultils = new ShareUltils(this);
        positionThemeCurrent = ultils.getTheme();
        switch (positionThemeCurrent) {
            case ThemeActivity.THEME_BLACK:
                themeStyle = R.style.AppThemeBlack;
                break;
            case ThemeActivity.THEME_LIGHT:
                themeStyle = R.style.AppTheme;
                break;
        }

        Log.e("theme", ultils.getTheme() + "");

        setContentView(R.layout.start_dialog);
        st_bg=(ImageView) findViewById(R.id.st_bg);
        Glide.with(this).load(Func.getIntAttr(this, R.attr.default_img)).into(st_bg);
        Wallpaper.Init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check permissions
        String[] arrPermission = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK
        };
        // Below Android 6.0 permissions are granted at install, so the check is skipped. One
        // missing permission re-requests the whole list; onResume runs again after the dialog
        // closes and, with all granted, reaches initService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : arrPermission) {
                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(arrPermission, 0);
                    return;
                }
            }
        }
        initService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied permission closes the splash.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finish();
                break;
            }
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // getService gives direct access to the service object so GetData can fill it.
            MusicPlayerService.MyBinder myBinder = (MusicPlayerService.MyBinder) binder;
            service = myBinder.getService();
            GetData getData = new GetData(StartActivity.this);
            getData.execute();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // Init service
    private void initService() {
        // A splash that resumes again has already bound the service and is waiting for it.
        if (isBound) return;
        // True only after GetData has finished loading data into the service.
        if (!MusicPlayerService.isRunningService) {
            Intent serviceIntent = new Intent(this, MusicPlayerService.class);
            startService(serviceIntent);
            isBound = bindService(serviceIntent, connection, BIND_AUTO_CREATE);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checks once a second; the loop ends when the flag is seen or when onDestroy
                    // clears isCheck. MainActivity is started from this background thread.
                    while (isCheck) {
                        Log.e("start thread rung", "run");
                        if (MusicPlayerService.isRunningService) {
                            isCheck = false;
                            Intent st = new Intent(StartActivity.this, MainActivity.class);
                            startActivity(st);
                            finish();
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        } else {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs once, and not after the splash is gone.
                    if (!isCheck) return;
                    isCheck = false;
                    Intent st = new Intent(StartActivity.this, MainActivity.class);
                    startActivity(st);
                    finish();
                }
            };
            // Data is already loaded in this case, so the splash just stays for 3 seconds.
            handler.postDelayed(runnable, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling thread and the delayed start, so nothing opens after the splash is
        // gone, and undoes the bind even before it connected.
        isCheck = false;
        if (isBound) {
            unbindService(connection);
        }
    }

    /**
     * Builds MusicData from the database and media lists off the UI thread. isRunningService is
     * set last, so the polling thread opens MainActivity only after service.setData has run.
     */
    class GetData extends AsyncTask<Void, Void, Void> {
        private Context context;

        public GetData(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseUltils databaseUltils = new DatabaseUltils(context);
            MusicData musicData = new MusicData(context, databaseUltils);
            musicData.arrPreset = databaseUltils.getListPreset();
            musicData.arrPlaylist = databaseUltils.getListPlaylist();
            musicData.arrAlbum = musicData.getAlbum();
            musicData.arrArtist = musicData.getArtist();
            musicData.arrFolder = musicData.getListFoler();
            // Icons for the service: the theme's item_img attribute, then the play and pause
            // drawables.
            int[] idaction = new int[]{Func.getIntAttr(context, R.attr.item_img), R.drawable.ic_playw, R.drawable.ic_pausew};
            Log.e("music datra", String.valueOf(musicData.arrMusic.size()));
            service.setData(databaseUltils, musicData, idaction);
            MusicPlayerService.isRunningService = true;
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back action runs only when showRate returns false.
        boolean b = RateDialog.build(this).showRate();
        if (!b) super.onBackPressed();
    }
}
