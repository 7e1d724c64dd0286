/*
 * Keeps each callback's argument in a blocking queue, so a test can wait with poll and a timeout
 * for data, errors and durations that reader or player threads report.
 */
package com.stripe.bbpos.bbdevice001;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Test listener that queues what it is told. */
class RecordingListener extends DeviceListener
{

  final BlockingQueue<byte[]> data = new LinkedBlockingQueue<>();
  final BlockingQueue<Terminal.ErrorType> errors = new LinkedBlockingQueue<>();
  final BlockingQueue<Integer> durations = new LinkedBlockingQueue<>();

  @Override
  void onDataReceived(byte[] bytes)
  {
    data.add(bytes);
  }

  @Override
  void onError(Terminal.ErrorType errorType, String message)
  {
    errors.add(errorType);
  }

  @Override
  void setPlaybackDuration(int duration)
  {
    durations.add(duration);
  }

}
