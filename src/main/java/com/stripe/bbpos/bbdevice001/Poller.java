package com.stripe.bbpos.bbdevice001;

/**
 * A reader that polls its source on a background thread between start() and stop().
 */
abstract class Poller
{

  abstract void start();

  abstract void stop();

}
