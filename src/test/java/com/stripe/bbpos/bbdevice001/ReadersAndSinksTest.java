/*
 * Checks the pipe and stream readers and the stream sinks. Readers deliver to a RecordingListener
 * from their own threads, so received bytes are collected from its queue with timeouts rather than
 * read at once.
 */
package com.stripe.bbpos.bbdevice001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReadersAndSinksTest
{

  private final RecordingListener listener = new RecordingListener();

  /**
   * A reader may split or merge writes into chunks of any size, so chunks are appended until
   * length bytes arrive. If five seconds pass with no chunk, whatever was collected is returned.
   */
  private static byte[] receive(BlockingQueue<byte[]> queue, int length) throws InterruptedException
  {
    ByteArrayOutputStream received = new ByteArrayOutputStream();
    while (received.size() < length) {
      byte[] chunk = queue.poll(5, TimeUnit.SECONDS);
      if (chunk == null) {
        break;
      }
      received.write(chunk, 0, chunk.length);
    }
    return received.toByteArray();
  }

  @Test
  public void pipeReaderDeliversWhatPipedSinkWritesUntilStopped() throws Exception
  {
    PipedInputStream input = new PipedInputStream();
    PipedSink sink = new PipedSink(listener, new PipedOutputStream(input));
    PipeReader reader = new PipeReader(listener, input);
    reader.start();
    sink.write(new byte[] {0x01, (byte) 0xAB});
    sink.write(new byte[] {0x7F});

    assertArrayEquals(new byte[] {0x01, (byte) 0xAB, 0x7F}, receive(listener.data, 3));
    // The hex is joined across all log items because the chunking is not fixed; only the
    // concatenation and the DEBUG level are asserted.
    StringBuilder logged = new StringBuilder();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataLogger")) {
      assertEquals(Log.DEBUG, item.type);
      logged.append(item.msg);
    }
    assertEquals("01AB7F", logged.toString());

    reader.stop();
    // The pause lets the reader's thread see stop() before the next write; after it, no data is
    // expected within 200 ms.
    Thread.sleep(50);
    sink.write(new byte[] {0x02});
    assertNull(listener.data.poll(200, TimeUnit.MILLISECONDS));
  }

  @Test
  public void pipeFinalizingReaderKeepsRunningAfterListenerThrows() throws Exception
  {
    // Records the bytes first and then throws, so the queue shows delivery even though every
    // callback fails.
    RecordingListener throwing = new RecordingListener() {
      @Override
      void onDataReceived(byte[] bytes)
      {
        super.onDataReceived(bytes);
        throw new IllegalStateException("listener failed");
      }
    };
    PipedInputStream input = new PipedInputStream();
    PipedOutputStream output = new PipedOutputStream(input);
    PipeFinalizingReader reader = new PipeFinalizingReader(throwing, input);
    reader.start();
    output.write(new byte[] {0x10, 0x20});
    assertArrayEquals(new byte[] {0x10, 0x20}, receive(throwing.data, 2));
    // Arriving after the listener has already thrown, this second write is expected to be
    // delivered too.
    output.write(new byte[] {0x30});
    assertArrayEquals(new byte[] {0x30}, receive(throwing.data, 1));
    reader.stop();
  }

  @Test
  public void inputStreamReaderDeliversStream() throws Exception
  {
    // The package's own InputStreamReader, which takes a listener and a stream; java.io's class is
    // not imported.
    InputStreamReader reader = new InputStreamReader(listener, new ByteArrayInputStream(new byte[] {5, 6, 7}));
    reader.start();
    assertArrayEquals(new byte[] {5, 6, 7}, receive(listener.data, 3));
    reader.stop();
  }

  @Test
  public void streamSinkWritesAndFlushes()
  {
    ByteArrayOutputStream target = new ByteArrayOutputStream();
    // BufferedOutputStream holds small writes until a flush, so the bytes show up in target only
    // if the sink flushes.
    new StreamSink(new BufferedOutputStream(target)).write(new byte[] {9, 8});
    assertArrayEquals(new byte[] {9, 8}, target.toByteArray());
  }

}
