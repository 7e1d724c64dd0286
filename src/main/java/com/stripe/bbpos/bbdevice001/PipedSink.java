/*
 * Writes and flushes each buffer to a piped output stream, then forces finalization and garbage
 * collection unless fast mode is on. IOExceptions are printed and dropped, and the listener
 * argument is not kept.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.IOException;
import java.io.PipedOutputStream;

final class PipedSink extends ByteSink
{

  private PipedOutputStream pipe;

  PipedSink(DeviceListener listener, PipedOutputStream pipe)
  {
    this.pipe = pipe;
  }

  @Override
  void write(byte[] buffer)
  {
    try {
      pipe.write(buffer);
      pipe.flush();

      if (!DeviceListener.fastMode) {
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  void release()
  {}

}
