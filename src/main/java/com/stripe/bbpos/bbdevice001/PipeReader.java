/*
 * Polls a piped input stream on a new thread, handing each available chunk to the listener and
 * logging it. Unless fast mode is set, it then forces finalization and garbage collection. When
 * nothing is available it sleeps 10 ms. An IOException is dropped and the loop retries, but any
 * other runtime exception ends the thread. stop sets a volatile flag that is checked on the next
 * pass.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.IOException;
import java.io.PipedInputStream;

final class PipeReader extends Poller
{

  private PipedInputStream input;
  private volatile boolean stopped = false;
  private DeviceListener listener;

  PipeReader(DeviceListener listener, PipedInputStream input)
  {
    this.listener = listener;
    this.input = input;
  }

  @Override
  void start()
  {
    new Thread(new Runnable() {
      @Override
      public void run()
      {
        while (!stopped) {
          try {
            int bytesAvailable = input.available();
            if (bytesAvailable > 0) {
              byte[] buffer = new byte[bytesAvailable];
              input.read(buffer);
              listener.onDataReceived(buffer);
              DataLogger.log(buffer);

              if (!DeviceListener.fastMode) {
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
              }
            }
            else {
              try {
                Thread.sleep(10);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          } catch (IOException e) {}
        }
      }
    }).start();
  }

  @Override
  void stop()
  {
    stopped = true;
  }

}
