package com.stripe.bbpos.bbdevice001;

import java.io.File;

/**
 * Waits for the status node named by DeviceConfig.statusPath to read "1".
 */
final class StatusChecker
{

  boolean isEnabled()
  {
    return DeviceConfig.statusPath != null && new File(DeviceConfig.statusPath).exists();
  }

  void execute()
  {
    PowerControl node = new PowerControl(DeviceConfig.statusPath);
    while (!"1".equals(node.getState())) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

}
