/*
 * Resolves a string resource through the application, so callers need no activity.
 */
package com.ralnevex.rar;

public class StrF {
  public static String st(int id) {
    return App.ctx().getString(id);
  }
}
