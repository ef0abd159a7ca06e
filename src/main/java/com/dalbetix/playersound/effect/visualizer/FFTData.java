/*
 * Wraps a byte array in a public field, keeping the caller's array rather than a copy.
 */
package com.dalbetix.playersound.effect.visualizer;

public class FFTData {
  public byte[] bytes;
  
  public FFTData(byte[] bytes) {
    this.bytes = bytes;
  }
}
