/*
 * Turns each byte buffer into an audio clip and plays it on the music stream, using a new thread
 * for each write. Each thread picks delays and a frequency, builds 8-bit stereo samples with
 * ToneGenerator, reports the play time to the listener, then takes a static lock. Under the lock
 * it sets the volume, replaces the previous AudioTrack with a static one and sleeps for the clip's
 * length, so clips from overlapping writes play one after another. release takes the same lock,
 * and the boost flag changes the volume of the next clip.
 */
package com.stripe.bbpos.bbdevice001;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class AudioTonePlayer extends ByteSink
{

  private static final Object audioLock = new Object();
  private boolean boostVolume;
  private DeviceListener listener;
  private Terminal terminal;
  private AudioTrack track;

  AudioTonePlayer(Terminal terminal, DeviceListener listener)
  {
    this.terminal = terminal;
    this.listener = listener;
  }

  @Override
  void write(final byte[] src)
  {
    new Thread(new Runnable() {
      @Override
      public void run()
      {
        int preDelayMs = ToneSettings.preDelay;
        int postDelayMs = ToneSettings.postDelay;
        // Either mode doubles only the pre-delay, so a pre-delay of 100 ms becomes 200 ms while
        // the post-delay is unchanged.
        if (DeviceConfig.slowMode || DeviceListener.fastMode) {
          preDelayMs *= 2;
        }
        // The frequency is 3000 unless the listener asks for the configured custom frequency.
        double frequency = listener.useCustomFrequency ? ToneSettings.frequency : 3000;

        // At 11025 both delays are scaled by 3.675 and rounded up, so 20 ms becomes ceil(73.5) =
        // 74.
        if (frequency == 11025) {
          preDelayMs = (int) Math.ceil(preDelayMs * 3.675);
          postDelayMs = (int) Math.ceil(postDelayMs * 3.675);
        }

        // Any frequency strictly between 2999 and 3001, including the 3000 default, uses
        // defaultWaveTable. Every other frequency uses waveTable.
        final byte[] outputData = frequency > 2999 && frequency < 3001 ? ToneGenerator.generate(
            src,
            frequency,
            false,
            preDelayMs,
            postDelayMs,
            ToneSettings.defaultWaveTable)
            : ToneGenerator.generate(
            src,
            frequency,
            false,
            preDelayMs,
            postDelayMs,
            ToneSettings.waveTable);
        // 88200 bytes count as one second, rounded up, plus 30 ms. For example, 44100 bytes gives
        // 500 + 30 = 530 ms.
        int duration = (int) Math.ceil(outputData.length * 1000.0 / 88200.0) + 30;

        listener.setPlaybackDuration(duration);

        // The lock is static, so all instances share it.
        synchronized (audioLock) {
          AudioManager audioManager = (AudioManager) terminal.getContext().getSystemService(Context.AUDIO_SERVICE);
          int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          // The volume is the maximum minus volumeOffset, and boost adds 4 up to the maximum. With
          // a maximum of 15 and an offset of 5 this gives 10, or 14 when boosted.
          int volume = streamMaxVolume - ToneSettings.volumeOffset;

          if (boostVolume) {
            volume = Math.min(streamMaxVolume, volume + 4);
          }

          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
          if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
            terminal.sendError(Terminal.ErrorType.VOLUME_WARNING_NOT_ACCEPTED, "");
            // If the first set did not take, it is retried with FLAG_SHOW_UI, which shows the
            // system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
          }

          // The previous clip is stopped and released before the field is replaced.
          if (track != null) {
            try {
              track.stop();
              track.release();
              track = null;
            } catch (Exception e) {}
          }

          // A static track is written once before play, so the buffer must hold the whole clip and
          // never be smaller than the platform minimum.
          int bufferSize = Math.max(
              AudioTrack.getMinBufferSize(ToneGenerator.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT),
              outputData.length);
          track = new AudioTrack(
              AudioManager.STREAM_MUSIC,
              ToneGenerator.SAMPLE_RATE,
              AudioFormat.CHANNEL_OUT_STEREO,
              AudioFormat.ENCODING_PCM_8BIT,
              bufferSize,
              AudioTrack.MODE_STATIC);
          track.setStereoVolume(1.0f, 1.0f);
          track.write(outputData, 0, outputData.length);
          try {
            track.play();
          } catch (Exception e) {}

          try {
            // Sleeping inside the lock keeps the next write or release waiting until this clip has
            // played.
            Thread.sleep(duration);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }).start();
  }

  void resetBoost()
  {
    boostVolume = false;
  }

  @Override
  void release()
  {
    // Taken under audioLock, so a clip that is being made or played is released after it ends.
    synchronized (audioLock) {
      if (track != null) {
        try {
          track.stop();
          track.release();
          track = null;
        } catch (Exception e) {}
      }
    }
  }

  /**
   * Flips the flag that adds 4 steps at the next clip's volume step, and resetBoost clears it.
   */
  void toggleBoost()
  {
    boostVolume = !boostVolume;
  }

}
