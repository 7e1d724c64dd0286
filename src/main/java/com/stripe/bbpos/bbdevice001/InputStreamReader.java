package com.stripe.bbpos.bbdevice001;

import java.io.IOException;
import java.io.InputStream;

/**
 * Same polling loop as PipeReader for any InputStream, without the forced collection after each
 * chunk, and ending when the stream throws.
 */
final class InputStreamReader extends Poller
{

  private InputStream input;
  private volatile boolean stopped = false;
  private DeviceListener listener;

  InputStreamReader(DeviceListener listener, InputStream input)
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
              // The return value of read is ignored, so the whole buffer is delivered even if
              // fewer bytes arrived.
              input.read(buffer);
              listener.onDataReceived(buffer);
              DataLogger.log(buffer);
            }
            else {
              try {
                Thread.sleep(10);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
          } catch (IOException e) {
            // A closed or failed stream throws on every call, so the reader ends here.
            e.printStackTrace();
            stopped = true;
          }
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
