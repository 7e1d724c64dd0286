package com.stripe.bbpos.bbdevice001;

/**
 * Device settings; statusPath names the status node that StatusChecker reads (null: no check).
 */
final class DeviceConfig
{

  static boolean slowMode = false;
  static int controlType = 0;
  static int controlMode = 0;
  static String statusPath;

}
