package com.stripe.bbpos.bbdevice001;

/**
 * Encodes bytes as unsigned 8-bit stereo PCM at 44100 Hz: one carrier period a bit, most
 * significant bit first, a 1 as the wave table and a 0 mirrored about 128, between silences.
 */
final class ToneGenerator
{

  static final int SAMPLE_RATE = 44100;
  private static final int SILENCE = 128;

  static byte[] generate(byte[] data, double frequency, boolean inverted, int preDelay, int postDelay, byte[] table)
  {
    int preSamples = preDelay * SAMPLE_RATE / 1000;
    int postSamples = postDelay * SAMPLE_RATE / 1000;
    int period = (int) Math.round(SAMPLE_RATE / frequency);
    byte[] out = new byte[2 * (preSamples + data.length * 8 * period + postSamples)];
    java.util.Arrays.fill(out, (byte) SILENCE);
    int pos = 2 * preSamples;
    for (byte b : data) {
      for (int bit = 7; bit >= 0; bit--) {
        boolean one = ((b >> bit) & 1) == 1;
        for (int i = 0; i < period; i++) {
          int sample = table[i * table.length / period] & 0xFF;
          if (one == inverted) {
            sample = Math.min(255, 2 * SILENCE - sample);
          }
          out[pos++] = (byte) sample;
          out[pos++] = (byte) sample;
        }
      }
    }
    return out;
  }

}
