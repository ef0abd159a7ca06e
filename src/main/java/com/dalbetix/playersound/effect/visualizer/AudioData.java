/*
 * Wraps a byte array, storing the caller's array itself rather than a copy.
 */
package com.dalbetix.playersound.effect.visualizer;

public class AudioData {
    public byte[] bytes;

    public AudioData(byte[] bytes) {
        this.bytes = bytes;
    }
}
