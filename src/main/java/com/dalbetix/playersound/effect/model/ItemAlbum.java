/*
 * Public data holder for one album: its name, artist, album-art path and track count, keyed by a
 * numeric id.
 */
package com.dalbetix.playersound.effect.model;

public class ItemAlbum {
    public String albumName,albumArtist,albumArt;
    public int count;
    public long id;
    /**
     * The id comes first in the argument order, before the strings, unlike the field order.
     */
    public ItemAlbum(long id,String albumName, String albumArtist, String albumArt, int count) {
        this.id=id;
        this.albumName = albumName;
        this.albumArtist = albumArtist;
        this.albumArt = albumArt;
        this.count = count;
    }
}
