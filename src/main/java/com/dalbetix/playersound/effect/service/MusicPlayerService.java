/*
 * Bound service that owns the `MusicPlayer`, the now-playing list and a media notification with
 * previous, play and next buttons. A client binds through `MyBinder` and must call `setData`
 * before anything else: it builds the player, shows a paused notification, registers the receiver
 * for the notification's buttons and restores saved settings on a background thread. Player
 * callbacks keep the notification and the play statistics in step. A static sleep timer counts
 * down in minutes on its own thread and stops playback when it runs out.
 */
package com.dalbetix.playersound.effect.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.data.DatabaseUltils;
import com.dalbetix.playersound.effect.data.MusicData;
import com.dalbetix.playersound.effect.data.ShareUltils;
import com.dalbetix.playersound.effect.interf.MusicPlayerListener;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.model.MusicPlayer;

import java.util.ArrayList;
import java.util.Calendar;

public class MusicPlayerService extends Service implements MusicPlayerListener {
    public static final String ACTION_PREV="action.prev";
    public static final String ACTION_PLAY="action.play";
    public static final String ACTION_NEXT="action.next";
    public static final String ACTION_COMPLETE="action.oncomplete";
    /**
     * Sleep-timer state read by `startSleep`. `TIME_SLEEP` counts minutes, and clearing `IS_SLEEP`
     * ends the loop at its next check.
     */
    public static boolean IS_SLEEP=false;
    public static int TIME_SLEEP=0;
    public static boolean isRunningService=false;
    public MusicPlayer player;
    public ArrayList<ItemMusic> arrNowPlay;
    /**
     * Drawable ids: entry 0 is the small icon and the fallback art, 1 is shown on the play button
     * while paused, and 2 while playing.
     */
    private int[] idAction;
    public NotificationManagerCompat compat;
    public int idNotify=121212;
    public MusicData musicData;
    public DatabaseUltils databaseUltils;
    public ShareUltils shareUltils;
    /**
     * Volatile so a running timer loop sees that a newer timer has replaced it.
     */
    private volatile Thread sleepThread;

    public MusicPlayerService(){
        arrNowPlay=new ArrayList<>();
    }

    @Override
    public void onCreate() {
        Log.e("Service","create");
        super.onCreate();
        compat=NotificationManagerCompat.from(this);
        shareUltils=new ShareUltils(this);
    }

    /**
     * The order matters: `setNowPlay` creates the player that `pushNotify` reads from, so
     * `musicData.arrMusic` must not be empty. The receiver must be registered before the
     * notification buttons can reach the service.
     */
    public void setData(DatabaseUltils db,MusicData musicData,int[] id){
        this.databaseUltils=db;
        this.musicData=musicData;
        this.idAction=id;
        Log.e("size preset",musicData.arrPreset.size()+"");
        Log.e("size of music",musicData.arrMusic.size()+"");
        setNowPlay(musicData.arrMusic);
        pushNotify(false);
        Func.registerBroadReceiverOfMusicPlay(this,receiver);
        addDataForDb();
    }

    /**
     * On first launch, copies the music list into the database. It then restores the repeat mode
     * and the saved position, where -1 means none was saved. The saved song is prepared but not
     * started.
     */
    private void addDataForDb(){
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                if(player.shareUltils.getFristOpenApp()){
                    databaseUltils.addData(musicData.arrMusic);
                    player.shareUltils.setFristOpentApp();
                }
                MusicPlayer.REPEAT=shareUltils.getRepeat();
                int index=shareUltils.getPostionPlay();
                if(index!=-1){
                    player.create(index);
                }
            }
        });
        thread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if(player!=null){
            player.release();
        }
        if(MusicPlayer.equalizer!=null){
            MusicPlayer.equalizer.release();
        }
    }

    /**
     * Copies into the service's own list, which becomes the player's `arrSong`, so the queue
     * methods below edit the live playlist. The new player starts at index 0 with nothing
     * prepared.
     */
    public void setNowPlay(ArrayList<ItemMusic> arr){
        Log.e("size of set noew play",arr.size()+"");
        isRunningService=true;
        arrNowPlay.clear();
        arrNowPlay.addAll(arr);
        if(player!=null){
            player.release();
        }
        player=new MusicPlayer(this,arrNowPlay,this,musicData.arrPreset,shareUltils);
    }

    /**
     * Prepares and plays song `pos`, then shows the notification in its playing form.
     */
    public void setMusicPlay(int pos){
        player.create(pos);
        player.start();
        pushNotify(true);
    }

    /**
     * Inserts right after the current song without moving `index`, so `next()` plays it. While
     * index 2 plays, the item goes to index 3.
     */
    public void addToNext(ItemMusic item){
        int pivot=player.getPostionPlay()+1;
        player.arrSong.add(pivot,item);
    }
    public void addToNext(ArrayList<ItemMusic> arr){
        int pivot=player.getPostionPlay()+1;
        player.arrSong.addAll(pivot,arr);
    }
    /**
     * Appends to the end of the live playlist, after everything already queued.
     */
    public void addToQueue(ItemMusic item){
        player.arrSong.add(item);
    }
    public void addToQueue(ArrayList<ItemMusic> arr){
        player.arrSong.addAll(arr);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // `START_STICKY` asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

     public class MyBinder extends Binder{
        public MusicPlayerService getService(){
            return MusicPlayerService.this;
        }
    }

    /**
     * Fills both the compact and the expanded layouts from the current song. `isplay` picks the
     * play-button icon and whether the service runs in the foreground.
     */
    public void pushNotify(boolean isplay){
        NotificationCompat.Builder builder=new NotificationCompat.Builder(this);
        RemoteViews views=new RemoteViews(getPackageName(), R.layout.notify_layout);
        RemoteViews bigView=new RemoteViews(getPackageName(),R.layout.notify_big_layout);
        views.setTextViewText(R.id.notifyTitle,player.getTitle());
        views.setTextViewText(R.id.notifyArtist,player.getArtist());
        bigView.setTextViewText(R.id.bnotifyTitle,player.getTitle());
        bigView.setTextViewText(R.id.bnotifyArtist,player.getArtist());
        // The album art is a file path decoded at full size; when there is none, image 0 from
        // `idAction` is used.
        if(player.getImg()!=null){
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(player.getImg(), bmOptions);
            views.setImageViewBitmap(R.id.notifyImg,bitmap);
            bigView.setImageViewBitmap(R.id.bnotifyImg,bitmap);
        }else{
            views.setImageViewResource(R.id.notifyImg,idAction[0]);
            bigView.setImageViewResource(R.id.bnotifyImg,idAction[0]);
        }
        if(isplay) {
            views.setImageViewResource(R.id.actionPlay,idAction[2]);
            bigView.setImageViewResource(R.id.actionPlay,idAction[2]);
        }
        else{
            views.setImageViewResource(R.id.actionPlay,idAction[1]);
            bigView.setImageViewResource(R.id.actionPlay,idAction[1]);
        }
        Func.registerActionView(this,views,R.id.actionPre,ACTION_PREV);
        Func.registerActionView(this,views,R.id.actionPlay,ACTION_PLAY);
        Func.registerActionView(this,views,R.id.actionNext,ACTION_NEXT);
        Func.registerActionView(this,bigView,R.id.actionPre,ACTION_PREV);
        Func.registerActionView(this,bigView,R.id.actionPlay,ACTION_PLAY);
        Func.registerActionView(this,bigView,R.id.actionNext,ACTION_NEXT);
        builder.setSmallIcon(idAction[0]);
        builder.setContent(views);
        builder.setCustomBigContentView(bigView);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens `MainActivity` in a new task.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pIntent);
        // While playing, the notification holds the service in the foreground. Otherwise
        // `stopForeground(false)` leaves the notification up, and posting it again under the same
        // id replaces it with the paused form.
        if(isplay){
            startForeground(idNotify,builder.build());
        }else{
            stopForeground(false);
            compat.notify(idNotify,builder.build());
        }

    }

    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("reService","true");
            String action=intent.getAction();
            // Handles the three notification buttons, plus `ACTION_COMPLETE`, which `onComplete`
            // broadcasts after each song ends.
            switch (action){
                case ACTION_NEXT:
                    player.next();
                    break;
                case ACTION_PREV:
                    player.pre();
                    break;
                case ACTION_PLAY:
                    // With no player yet, play starts from the first song.
                    if(player.player==null){
                        player.create(0);
                        player.start();
                        pushNotify(true);
                    }else{
                        if(player.isPlay()){
                            player.pause();
                            pushNotify(false);
                        }else{
                            // After a stop (from the sleep timer), the song at the same index is
                            // rebuilt before starting.
                            if(MusicPlayer.isStop==false)player.start();
                            else {
                                player.create(player.getPostionPlay());
                                player.start();
                            }
                            pushNotify(true);
                        }

                    }
                    break;
                case ACTION_COMPLETE:
                    pushNotify(player.isPlay());
                    break;
            }
        }
    };

    @Override
    public void onCreateSuccess() {
        // Runs off the main thread. It passes the current id and score to the database, then, in
        // the in-memory list, bumps the first song with that id by one and stamps it with the
        // current time.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar calendar=Calendar.getInstance();
                databaseUltils.updateSong(player.getID(),player.getScore());
                for(int i=0;i<musicData.arrMusic.size();i++){
                    if(musicData.arrMusic.get(i).id==player.getID()) {
                        musicData.arrMusic.get(i).last = calendar.getTime().toString();
                        musicData.arrMusic.get(i).score = musicData.arrMusic.get(i).score + 1;
                        break;
                    }
                }
            }
        });
        thread.start();

    }

    // Counts the sleep timer down once a minute and stops playback when it runs out
    public void startSleep(){
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                // The count drops before each one-minute wait, so TIME_SLEEP of 10 stops after
                // 10 waits, when it passes 0. A timer set again replaces this one.
                while(IS_SLEEP && sleepThread==Thread.currentThread()){
                    TIME_SLEEP--;
                    if(TIME_SLEEP<0){
                        IS_SLEEP=false;
                        if(player!=null){
                            // Saves the position so the next `setData` reloads this song; `stop()`
                            // sets `isStop`, so a later play rebuilds the player.
                            shareUltils.savePositionPlay(player.getPostionPlay());
                            player.stop();
                            pushNotify(false);
                        }
                    }
                    Log.e("time service",TIME_SLEEP+"");
                    try{
                        // One-minute wait between decrements; an interrupt only logs and the loop
                        // continues.
                        Thread.sleep(1000*60);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // Assigned before `start()`, so the new thread passes its own identity check while any
        // older loop exits.
        sleepThread=thread;
        thread.start();
    }

    @Override
    public void onComplete() {
        // Sent back to this service's own receiver, which redraws the notification from the
        // player's current state.
        Intent intent=new Intent(ACTION_COMPLETE);
        sendBroadcast(intent);
    }

    @Override
    public void onStart() {
        // Each start, from a skip, a repeat or a resume, shows the notification in its playing
        // form.
        pushNotify(true);
    }
}
