package com.stripe.bbpos.bbdevice001;

/**
 * The caller's callback for received data, errors and the playback duration of a tone.
 */
abstract class DeviceListener
{

  static boolean fastMode;
  boolean useCustomFrequency;

  abstract void onDataReceived(byte[] data);

  abstract void onError(Terminal.ErrorType errorType, String message);

  abstract void setPlaybackDuration(int duration);

}
