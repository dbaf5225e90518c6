/*
 * Implemented by BackgroundCommand, which shows msgId's string resource followed by name as
 * progress text.
 */
package com.ralnevex.rar;

public interface BackgroundAPI {
  void startFileProcess(String name, int msgId);
}
