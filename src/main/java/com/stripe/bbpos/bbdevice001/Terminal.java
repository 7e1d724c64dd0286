package com.stripe.bbpos.bbdevice001;

import android.content.Context;
import android.os.Build;

/**
 * The caller's handle on the reader: its Android context and the listener that errors go to.
 */
final class Terminal
{

  enum ErrorType
  {
    VOLUME_WARNING_NOT_ACCEPTED
  }

  enum DeviceModel
  {
    WisePOSPlus,
    WisePOS_SEVEN
  }

  // Set by the caller; used by ThrottledStreamSink when controlType and controlMode are both 1.
  static PeripheralController peripheralController;

  private Context context;
  private DeviceListener listener;

  Terminal(Context context, DeviceListener listener)
  {
    this.context = context;
    this.listener = listener;
  }

  Context getContext()
  {
    return context;
  }

  void sendError(ErrorType errorType, String message)
  {
    listener.onError(errorType, message);
  }

  /**
   * The model this code runs on, told from Build.MODEL; null on any other device.
   */
  static DeviceModel getDeviceModel()
  {
    for (DeviceModel model : DeviceModel.values()) {
      if (model.name().equals(Build.MODEL)) {
        return model;
      }
    }
    return null;
  }

}
