/*
 * Writes buffers to an output stream, wrapped in power steps that depend on the device model. On
 * WisePOS_SEVEN the power control is set to 0 and given 80 ms unless its state reads "1". On
 * WisePOSPlus a StatusChecker, created on first use, runs when it is enabled. On other models the
 * peripheral controller's beforeWrite runs when control type and mode are both 1. IOExceptions are
 * printed and dropped.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.IOException;
import java.io.OutputStream;

final class ThrottledStreamSink extends ByteSink
{

  private PowerControl powerControl;
  private StatusChecker statusChecker;
  private OutputStream stream;

  ThrottledStreamSink(DeviceListener listener, OutputStream stream, PowerControl powerControl, StatusChecker statusChecker)
  {
    this.stream = stream;
    this.powerControl = powerControl;
    this.statusChecker = statusChecker;
  }

  @Override
  void write(byte[] buffer)
  {
    try {
      if (Terminal.getDeviceModel() != Terminal.DeviceModel.WisePOS_SEVEN) {
        if (Terminal.getDeviceModel() == Terminal.DeviceModel.WisePOSPlus) {
          if(statusChecker == null) {
            statusChecker = new StatusChecker();
          }
          if(statusChecker.isEnabled()){
            statusChecker.execute();
          }
        } else {
          if (DeviceConfig.controlType == 1 && DeviceConfig.controlMode == 1) {
            Terminal.peripheralController.beforeWrite();
          }
        }
      } else {
        String powerState = powerControl.getState();
        // A null state, or any value other than "1" ignoring case, triggers the switch and the
        // wait.
        if (powerState == null || !powerState.equalsIgnoreCase("1")) {
          powerControl.setState(0);
          try {
            Thread.sleep(80);
          } catch (Exception e) {

          }
        }
      }
      try {
        stream.write(buffer);
      } finally {
        if (Terminal.getDeviceModel() == Terminal.DeviceModel.WisePOS_SEVEN) {
          // Power state 1 is restored after every write on this model, even one that fails.
          powerControl.setState(1);
        } else {
            // This branch also covers WisePOSPlus, so that model gets afterWrite here when both
            // settings are 1.
            if (DeviceConfig.controlType == 1 && DeviceConfig.controlMode == 1) {
              Terminal.peripheralController.afterWrite();
            }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  void release()
  {}

}
