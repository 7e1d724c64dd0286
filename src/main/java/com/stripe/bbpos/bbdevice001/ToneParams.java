/*
 * Plain holder for a tone's duration, frequency, pause in milliseconds and volume offset.
 */
package com.stripe.bbpos.bbdevice001;

class ToneParams
{

  int duration;
  int frequency;
  int pauseMs;
  int volumeOffset;

}
