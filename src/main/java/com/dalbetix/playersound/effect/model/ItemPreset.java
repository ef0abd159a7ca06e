/*
 * A named equalizer preset holding one level per band, which can be pushed onto an `Equalizer`.
 */
package com.dalbetix.playersound.effect.model;

import android.media.audiofx.Equalizer;

public class ItemPreset {
    public String name;
    public short[] bandProgess;
    public boolean isSelect=false;
    public ItemPreset(String name,short[] data){
        this.name=name;
        this.bandProgess=data;
    }

    /**
     * Writes exactly bands 0 to 4. The array needs at least five entries and the equalizer at
     * least five bands, or the call throws.
     */
    public void setBand(Equalizer equalizer){
        for(int i=0;i<5;i++){
            equalizer.setBandLevel((short)i,bandProgess[i]);
        }
    }
}
