package com.dalbetix.playersound.effect.model;

/**
 * One playlist row. toString gives the name, which the add-to-playlist spinner shows.
 */
public class ItemPlaylist {
    public int id;
    public String name;

    public ItemPlaylist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
