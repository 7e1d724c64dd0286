package com.stripe.bbpos.bbdevice001;

/**
 * Powers the peripheral on its node for the length of a write.
 */
final class PeripheralController
{

  private PowerControl powerControl;

  PeripheralController(PowerControl powerControl)
  {
    this.powerControl = powerControl;
  }

  void beforeWrite()
  {
    powerControl.setState(1);
  }

  void afterWrite()
  {
    powerControl.setState(0);
  }

}
