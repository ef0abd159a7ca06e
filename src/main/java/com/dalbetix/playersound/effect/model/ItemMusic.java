/*
 * Public data holder for one song: id, file path, text details, a favourite flag, a play score and
 * a last-played string, plus UI flags for current and checked.
 */
package com.dalbetix.playersound.effect.model;

public class ItemMusic {
    public String title,time,artist,album,data,albumArt;
    public long id;
    /**
     * `current` and `check` always start false and are set by whatever shows the list.
     */
    public boolean current=false;
    public boolean check =false;
    public boolean fav;
    public int score;
    public String last;
    public ItemMusic(long id,String data,String title,String artist,String album,long time,boolean fav,int score,String last){
        this.id=id;
        // `data` is parsed as a Uri by `MusicPlayer.create`, so it must hold a location
        // `MediaPlayer` can open.
        this.data=data;
        this.title=title;
        this.artist=artist;
        this.album=album;
        this.fav=fav;
        this.score=score;
        this.last=last;
        // The cast to int applies before the division, so `time` is taken as milliseconds that fit
        // in an int. Seconds are not zero-padded: 125000 ms gives 2 minutes and 5 seconds, stored
        // as "2:5".
        int minute=((int)time/1000)/60;
        int second=((int)time/1000)%60;
        this.time=minute+":"+second;
    }
}
