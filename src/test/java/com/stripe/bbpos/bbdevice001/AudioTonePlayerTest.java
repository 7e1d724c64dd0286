/*
 * Plays bytes through AudioTonePlayer under Robolectric and checks three things: the PCM that
 * reaches the shadow AudioTrack, the music volume left set, and what the listener is told.
 * ToneGenerator is also checked directly against a two-sample table.
 */
package com.stripe.bbpos.bbdevice001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.AudioManager;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class AudioTonePlayerTest
{

  private final RecordingListener listener = new RecordingListener();
  private final BlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
  /**
   * Every buffer written to a shadow AudioTrack is queued, so play() can wait up to five seconds
   * for it.
   */
  private final ShadowAudioTrack.OnAudioDataWrittenListener trackListener = (track, bytes, format) -> played.add(bytes);
  private final Context context = RuntimeEnvironment.getApplication();
  private AudioTonePlayer player;

  @Before
  public void setUp()
  {
    ShadowAudioTrack.addAudioDataListener(trackListener);
    player = new AudioTonePlayer(new Terminal(context, listener), listener);
  }

  @After
  public void tearDown()
  {
    ShadowAudioTrack.removeAudioDataListener(trackListener);
    // volumeOffset is static, so it is set back here, or the next test would start at a lower
    // volume.
    ToneSettings.volumeOffset = 0;
    player.release();
  }

  private byte[] play(byte[] bytes) throws InterruptedException
  {
    player.write(bytes);
    // Returns null if nothing was written in time, which makes the array assertion fail instead of
    // hanging.
    return played.poll(5, TimeUnit.SECONDS);
  }

  private int musicVolume()
  {
    return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
  }

  @Test
  public void playsBytesAsToneAtMaximumVolume() throws Exception
  {
    byte[] bytes = {0x12, (byte) 0xA5};
    byte[] expected = ToneGenerator.generate(bytes, 3000, false, 10, 10, ToneSettings.defaultWaveTable);

    assertArrayEquals(expected, play(bytes));
    // 88200 is bytes a second for 8-bit stereo at 44100 Hz. Here the period is round(14.7) = 15
    // samples, giving 2 * (441 + 240 + 441) = 2244 bytes. That is 25.4 ms, rounded up to 26, so 56
    // is expected.
    assertEquals((int) Math.ceil(expected.length * 1000.0 / 88200) + 30, (int) listener.durations.poll(5, TimeUnit.SECONDS));
    assertEquals(15, musicVolume());
    assertNull(listener.errors.poll());
  }

  @Test
  public void volumeFollowsOffsetAndBoost() throws Exception
  {
    ToneSettings.volumeOffset = 6;
    play(new byte[] {1});
    // The expected volume is 15 minus the offset; boost adds 4, and resetBoost takes it off again.
    assertEquals(9, musicVolume());
    player.toggleBoost();
    play(new byte[] {1});
    assertEquals(13, musicVolume());
    player.resetBoost();
    play(new byte[] {1});
    assertEquals(9, musicVolume());

    ToneSettings.volumeOffset = 2;
    player.toggleBoost();
    play(new byte[] {1});
    // Offset 2 plus boost would give 17, and the test expects it held at 15.
    assertEquals(15, musicVolume());
    assertNull(listener.errors.poll());
  }

  @Test
  public void volumeThatDoesNotTakeIsReported() throws Exception
  {
    // An offset past the maximum cannot be applied, and the test expects that reported as an
    // error.
    ToneSettings.volumeOffset = 20;
    play(new byte[] {1});
    assertEquals(Terminal.ErrorType.VOLUME_WARNING_NOT_ACCEPTED, listener.errors.poll(5, TimeUnit.SECONDS));
  }

  @Test
  public void generateEncodesDelaysAndBits()
  {
    byte[] table = {(byte) 200, (byte) 100};
    // 2 ms = 88 samples of silence each side; 44100 / 11025 = 4 samples a bit.
    byte[] pcm = ToneGenerator.generate(new byte[] {(byte) 0x80}, 11025, false, 2, 3, table);
    assertEquals(2 * (88 + 8 * 4 + 132), pcm.length);
    // Each bit is 4 samples times 2 channels, or 8 bytes. So 175 is the last byte of leading
    // silence, and 2 * 88 + 64 is the first byte after the eight bits.
    for (int i : new int[] {0, 175, 2 * 88 + 64, pcm.length - 1}) {
      assertEquals(128, pcm[i] & 0xFF);
    }
    // The first bit, a 1, is the table stretched over the period; a 0 is mirrored about 128.
    int[] one = {200, 200, 200, 200, 100, 100, 100, 100};
    // Mirroring gives 256 - 200 = 56 and 256 - 100 = 156.
    int[] zero = {56, 56, 56, 56, 156, 156, 156, 156};
    for (int i = 0; i < 8; i++) {
      assertEquals(one[i], pcm[176 + i] & 0xFF);
      assertEquals(zero[i], pcm[176 + 8 + i] & 0xFF);
    }

    // With inverted set, the 1 bit comes out mirrored and the 0 bit comes out as the plain table.
    byte[] inverted = ToneGenerator.generate(new byte[] {(byte) 0x80}, 11025, true, 2, 3, table);
    for (int i = 0; i < 8; i++) {
      assertEquals(zero[i], inverted[176 + i] & 0xFF);
      assertEquals(one[i], inverted[176 + 8 + i] & 0xFF);
    }
    assertEquals(128, inverted[0] & 0xFF);
  }

}
