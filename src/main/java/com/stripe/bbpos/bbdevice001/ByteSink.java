/*
 * Base for output channels, where write sends a byte buffer and release frees resources.
 */
package com.stripe.bbpos.bbdevice001;

abstract class ByteSink
{

  ByteSink()
  {}

  abstract void write(byte[] buffer);

  abstract void release();

}
