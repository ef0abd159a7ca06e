/*
 * Plain holder for a folder's display name and its path.
 */
package com.dalbetix.playersound.effect.model;

public class ItemFolder {
    public String name,path;

    public ItemFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
