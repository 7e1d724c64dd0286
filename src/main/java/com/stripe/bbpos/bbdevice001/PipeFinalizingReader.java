/*
 * Reads a piped input stream on its own thread, passing each available chunk to the listener and
 * logging it. Unless fast mode is on, it then forces finalization and garbage collection. When
 * nothing is available it sleeps 10 ms. Every exception is swallowed and the loop keeps going, so
 * only stop, through the volatile flag, ends it after the current pass.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.PipedInputStream;

final class PipeFinalizingReader extends Poller
{

  private PipedInputStream input;
  private volatile boolean stopped = false;
  private DeviceListener listener;

  PipeFinalizingReader(DeviceListener listener, PipedInputStream input)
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
              } catch (InterruptedException e) {}
            }
          } catch (Exception e) {}
        }
      }
    }).start();
  }

  @Override
  protected void stop()
  {
    stopped = true;
  }

}
