/*
 * Runs the two paths end to end and only prints the listener callbacks, with no assertions. First
 * it plays three bytes as a tone through AudioTonePlayer. Then it writes three bytes through
 * PipedSink into a PipedInputStream that PipeReader polls.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: plays a tone, then sends bytes through a pipe. Run: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example
{

  @Test
  public void run() throws Exception
  {
    DeviceListener listener = new DeviceListener() {
      @Override
      void onDataReceived(byte[] data)
      {
        System.out.println("received " + Arrays.toString(data));
      }

      @Override
      void onError(Terminal.ErrorType errorType, String message)
      {
        System.out.println("error " + errorType);
      }

      @Override
      void setPlaybackDuration(int duration)
      {
        System.out.println("playback duration " + duration + " ms");
      }
    };
    Terminal terminal = new Terminal(RuntimeEnvironment.getApplication(), listener);
    AudioTonePlayer player = new AudioTonePlayer(terminal, listener);
    player.write(new byte[] {0x02, 0x41, 0x03});
    // The sleeps give the player and the reader time to produce callbacks before release() and
    // stop() end them.
    Thread.sleep(300);
    player.release();

    PipedInputStream input = new PipedInputStream();
    PipeReader reader = new PipeReader(listener, input);
    reader.start();
    // The PipedOutputStream constructor connects it to input, so the sink's bytes arrive at the
    // running reader.
    new PipedSink(listener, new PipedOutputStream(input)).write(new byte[] {0x10, 0x20, 0x30});
    Thread.sleep(300);
    reader.stop();
  }

}
