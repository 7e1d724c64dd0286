package com.stripe.bbpos.bbdevice001;

import android.util.Log;

/**
 * Writes received bytes as hex to the debug log.
 */
final class DataLogger
{

  private static final String TAG = "DataLogger";

  static void log(byte[] data)
  {
    StringBuilder hex = new StringBuilder(data.length * 2);
    for (byte b : data) {
      hex.append(String.format("%02X", b & 0xFF));
    }
    Log.d(TAG, hex.toString());
  }

}
