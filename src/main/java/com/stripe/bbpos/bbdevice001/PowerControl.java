/*
 * Reads and writes a node file as trimmed UTF-8 text; getState gives null on any I/O failure, and
 * setState prints the stack trace and carries on, so callers see a failure only as null or an
 * unchanged state.
 */
package com.stripe.bbpos.bbdevice001;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A power node of the device: a file whose text is its state.
 */
final class PowerControl
{

  private String path;

  PowerControl(String path)
  {
    this.path = path;
  }

  String getState()
  {
    try {
      return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).trim();
    } catch (IOException e) {
      return null;
    }
  }

  void setState(int state)
  {
    try {
      Files.write(Paths.get(path), String.valueOf(state).getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

}
