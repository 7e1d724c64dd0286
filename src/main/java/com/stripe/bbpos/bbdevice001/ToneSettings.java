package com.stripe.bbpos.bbdevice001;

/**
 * Tone settings: delays in ms, the custom carrier frequency in Hz, the volume steps below the
 * maximum, and wave tables holding one carrier period as unsigned 8-bit samples.
 */
final class ToneSettings
{

  static int preDelay = 10;
  static int postDelay = 10;
  static double frequency = 3000;
  static int volumeOffset = 0;
  static final byte[] defaultWaveTable = sine(32);
  static byte[] waveTable = defaultWaveTable;

  private static byte[] sine(int length)
  {
    byte[] table = new byte[length];
    for (int i = 0; i < length; i++) {
      table[i] = (byte) Math.round(128 + 127 * Math.sin(2 * Math.PI * i / length));
    }
    return table;
  }

}
