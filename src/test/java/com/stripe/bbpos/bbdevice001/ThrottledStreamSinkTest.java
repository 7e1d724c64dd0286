/*
 * Checks the write paths of ThrottledStreamSink, chosen by device model and by DeviceConfig. Temp
 * files stand in for the power and status nodes, and a stream records each node's state at the
 * moment bytes are written.
 */
package com.stripe.bbpos.bbdevice001;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ThrottledStreamSinkTest
{

  /** Records the state of a node at the moment of each write. */
  private static final class NodeStream extends ByteArrayOutputStream
  {
    /**
     * The node's state is recorded on each three-argument write, before the bytes are kept.
     */
    final List<String> states = new ArrayList<>();
    final PowerControl node;

    NodeStream(PowerControl node)
    {
      this.node = node;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len)
    {
      states.add(node.getState());
      super.write(b, off, len);
    }
  }

  /**
   * Creates a temp file holding the given state, so PowerControl can read and write it like a real
   * node.
   */
  private static String nodePath(int state) throws Exception
  {
    File file = File.createTempFile("node", null);
    file.deleteOnExit();
    new PowerControl(file.getPath()).setState(state);
    return file.getPath();
  }

  @After
  public void tearDown()
  {
    // These settings are static, so each test puts them back here, or later tests would take the
    // wrong path.
    DeviceConfig.statusPath = null;
    DeviceConfig.controlType = 0;
    DeviceConfig.controlMode = 0;
    Terminal.peripheralController = null;
  }

  @Test
  public void wisePosSevenPowersNodeAroundWrite() throws Exception
  {
    ShadowBuild.setModel("WisePOS_SEVEN");
    PowerControl power = new PowerControl(nodePath(0));
    NodeStream stream = new NodeStream(power);
    new ThrottledStreamSink(new RecordingListener(), stream, power, null).write(new byte[] {1, 2});

    assertArrayEquals(new byte[] {1, 2}, stream.toByteArray());
    // The node is expected to be unchanged at 0 while writing and to read 1 afterwards.
    assertEquals("[0]", stream.states.toString());
    assertEquals("1", power.getState());
  }

  @Test
  public void wisePosPlusWaitsForStatusNode() throws Exception
  {
    ShadowBuild.setModel("WisePOSPlus");
    ByteArrayOutputStream direct = new ByteArrayOutputStream();
    // With statusPath null, the status check is off, and the byte is expected to go straight
    // through.
    new ThrottledStreamSink(new RecordingListener(), direct, null, null).write(new byte[] {3});
    assertArrayEquals(new byte[] {3}, direct.toByteArray());

    DeviceConfig.statusPath = nodePath(0);
    PowerControl status = new PowerControl(DeviceConfig.statusPath);
    // Sets the status node to 1 after 100 ms, so a write that waits for it can finish.
    new Thread(() -> {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {}
      status.setState(1);
    }).start();
    NodeStream stream = new NodeStream(status);
    new ThrottledStreamSink(new RecordingListener(), stream, null, null).write(new byte[] {4});
    // The state recorded at write time is 1, which shows the sink waited for the node before
    // writing.
    assertEquals("[1]", stream.states.toString());
    assertArrayEquals(new byte[] {4}, stream.toByteArray());
  }

  @Test
  public void otherModelUsesPeripheralHooksOnlyWhenEnabled() throws Exception
  {
    PowerControl peripheral = new PowerControl(nodePath(5));
    Terminal.peripheralController = new PeripheralController(peripheral);
    NodeStream stream = new NodeStream(peripheral);
    ThrottledStreamSink sink = new ThrottledStreamSink(new RecordingListener(), stream, null, null);

    DeviceConfig.controlType = 1;
    sink.write(new byte[] {6});
    // With only controlType at 1, the peripheral hooks are expected to stay unused, leaving the
    // node at 5.
    assertEquals("5", peripheral.getState());

    DeviceConfig.controlMode = 1;
    sink.write(new byte[] {7});
    // The state is 1 during the second write and 0 after it, so the node was powered only for that
    // write.
    assertEquals("[5, 1]", stream.states.toString());
    assertEquals("0", peripheral.getState());
    assertArrayEquals(new byte[] {6, 7}, stream.toByteArray());
  }

}
