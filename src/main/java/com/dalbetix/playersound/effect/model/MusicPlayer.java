/*
 * Plays a list of songs through one `MediaPlayer` at a time, keeping the current position in
 * `index`. `create(i)` releases the previous player and equalizer, builds new ones for song i,
 * applies the saved preset and then calls back `onCreateSuccess`. `start()` then plays and calls
 * back `onStart`. `next` and `pre` wrap around the list. When a song ends, the static `REPEAT`
 * mode picks what plays next, and `onComplete` is always sent afterwards. Most getters and
 * controls need `create` to have run first.
 */
package com.dalbetix.playersound.effect.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.util.Log;

import com.dalbetix.playersound.effect.data.ShareUltils;
import com.dalbetix.playersound.effect.interf.MusicPlayerListener;

import java.util.ArrayList;

public class MusicPlayer implements MediaPlayer.OnCompletionListener{
    /**
     * The values `onCompletion` compares with the static `REPEAT`, which the service restores from
     * saved settings.
     */
    public static final int REPEAT_NO=0,
                            REPEAT_ALL=1,
                            REPEAT_ONE=2;
    public MediaPlayer player;
    public ArrayList<ItemMusic> arrSong;
    private Context context;
    /**
     * Static so the service can release it in `onDestroy`; `create` replaces it on every song.
     */
    public static Equalizer equalizer;
    private MusicPlayerListener listener;
    /**
     * Set by `stop()` and cleared by `create()`. The service reads it to decide whether resuming
     * needs a new player, because a stopped `MediaPlayer` cannot start again without being
     * prepared.
     */
    public static boolean isStop=false;
    public ArrayList<ItemPreset> arrPreset;
    public ShareUltils shareUltils;
    /**
     * Position of the current song in `arrSong`; it starts at 0 until `create` sets it.
     */
    private int index;
    public static int REPEAT=0;
    public MusicPlayer(Context context,ArrayList<ItemMusic> arrSong,MusicPlayerListener listener,ArrayList<ItemPreset> arrPreset,ShareUltils shareUltils){
        this.arrSong=arrSong;
        this.context=context;
        this.listener=listener;
        this.shareUltils=shareUltils;
        ShareUltils share=new ShareUltils(context);
        share.getVolum();
        this.arrPreset=arrPreset;
        Log.e("size of nowplay",arrSong.size()+"");
    }

    /**
     * Besides playing, this notifies the listener; the service answers that by showing its playing
     * notification.
     */
    public void start(){
        if(player!=null){
            player.start();
            listener.onStart();
        }
    }

    public void stop(){
        if(player!=null){
            player.stop();
            isStop=true;
        }
    }

    public void pause(){
        if(player!=null)
            player.pause();
    }

    public void release(){
        if(player!=null)
            player.release();
    }

    public void seekTo(int progess){
        if(player!=null){
            player.seekTo(progess);
        }
    }

    public void loop(boolean loop){
        if(player!=null)
            player.setLooping(loop);
    }

    public int getDuration(){
        if(player!=null)
            return player.getDuration();
        return 0;
    }

    /**
     * Unlike `getDuration`, this returns 0 whenever the song is not playing, including while
     * paused. It needs a player to exist.
     */
    public int getPosition(){
        if(player.isPlaying()){
            return player.getCurrentPosition();
        }
        return 0;
    }

    public  int pre(){
        changeSong(-1);
        return index;
    }

    public int next(){
        changeSong(+1);
        return index;
    }

    public boolean isPlay(){
        return player.isPlaying();
    }

    // Moves through the list, wrapping around at both ends
    private void changeSong(int increate){
        // With 3 songs at index 2, next gives 3, which wraps to 0; pre from 0 gives -1, which
        // wraps to 2.
        index+=increate;
        if(index>=arrSong.size()){
            index=0;
        }else if(index<0){
            index=arrSong.size()-1;
        }
        // Recreates the player before starting, so both `onCreateSuccess` and `onStart` fire for
        // each skip.
        create(index);
        start();
    }

    /**
     * Frees the old equalizer and player before building new ones, so only one of each is held at
     * a time.
     */
    public void create(int index){
        isStop=false;
        if(equalizer!=null){
            equalizer.release();
        }
        if(player!=null){
            release();
        }
        // Stored before the try block, so the song getters point at the requested song even if
        // loading it throws.
        this.index=index;
        try{
            Uri uri=Uri.parse(arrSong.get(index).data);
            // `MediaPlayer.create` returns a prepared player or null on failure; with null the
            // next line throws, the catch ends the method, and the listener is not told.
            player=MediaPlayer.create(context,uri);
            // Priority 0, attached to this player's audio session, so the effect applies only to
            // this song's output.
            equalizer=new Equalizer(0,player.getAudioSessionId());
            equalizer.setEnabled(true);
            shareUltils.getPreset(arrPreset,equalizer);
            listener.onCreateSuccess();
            // Registered last, so `onCompletion` only runs for players that finished setup.
            player.setOnCompletionListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public int getPostionPlay(){
        return index;
    }

    public String getTitle(){
        return arrSong.get(index).title;
    }

    public String getTime(){
        return arrSong.get(index).time;
    }

    public String getArtist(){
        return arrSong.get(index).artist;
    }

    public boolean getFav(){
        return arrSong.get(index).fav;
    }

    public long getID(){
        return arrSong.get(index).id;
    }

    public int getScore(){
        return arrSong.get(index).score;
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // In `REPEAT_NO` the last song pauses and reloads song 0 without starting it, so the list
        // stops ready at its head. `REPEAT_ONE` reloads the same index and starts it. `onComplete`
        // runs after every branch.
        switch (REPEAT){
            case REPEAT_NO:
                if(index==arrSong.size()-1){
                    player.pause();
                    index=0;
                    create(index);
                }else{
                    next();
                }
                break;
            case REPEAT_ALL:
                next();
                break;
            case REPEAT_ONE:
                create(index);
                start();
                break;
        }
        listener.onComplete();
    }

    public String getImg(){
        return arrSong.get(index).albumArt;
    }
}
