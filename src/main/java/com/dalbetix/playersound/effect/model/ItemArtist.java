/*
 * Public data holder for one artist: a name and a track count, keyed by a numeric id.
 */
package com.dalbetix.playersound.effect.model;

public class ItemArtist {
    public String artistName;
    public int count;
    public long id;
    public ItemArtist(long id,String artistName, int count) {
        this.id=id;
        this.artistName = artistName;
        this.count = count;
    }
}
