/*
 * Holds one theme choice: a resource id, a display name and a selected flag that starts false.
 */
package com.dalbetix.playersound.effect.model;

public class ItemTheme {
    public int res;
    public String name;
    public boolean ck;

    public ItemTheme(int res, String name) {
        this.res = res;
        this.name = name;
        ck=false;
    }
}
