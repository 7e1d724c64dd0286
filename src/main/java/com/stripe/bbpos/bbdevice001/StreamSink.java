/*
 * Writes the whole buffer to an output stream and flushes it, then forces finalization and garbage
 * collection unless fast mode is on. IOExceptions are printed and dropped, and release does
 * nothing.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.IOException;
import java.io.OutputStream;

final class StreamSink extends ByteSink
{

  private OutputStream stream;

  StreamSink(OutputStream stream)
  {
    this.stream = stream;
  }

  @Override
  void write(byte[] buffer)
  {
    try {
      stream.write(buffer, 0, buffer.length);
      stream.flush();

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
