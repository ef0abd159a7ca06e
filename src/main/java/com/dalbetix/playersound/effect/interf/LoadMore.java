/*
 * A single callback a scrolling list calls when it needs another batch of items loaded.
 */
package com.dalbetix.playersound.effect.interf;

public interface LoadMore {
    void loadMore();
}
