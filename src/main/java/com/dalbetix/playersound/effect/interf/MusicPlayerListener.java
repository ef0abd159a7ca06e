/*
 * Playback events `MusicPlayer` sends to its owner: after a song is prepared, when playback
 * starts, and after a song completes.
 */
package com.dalbetix.playersound.effect.interf;

public interface MusicPlayerListener {
    void onComplete();
    void onCreateSuccess();
    void onStart();
}
