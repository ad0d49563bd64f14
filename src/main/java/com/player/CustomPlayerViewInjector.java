package com.player;

import app.ui.helpers.UserSession;

public abstract class CustomPlayerViewInjector {
  /**
   * Writes the field directly, so userSession must stay package-visible in com.player.
   */
  public static void setUserSession(CustomPlayerView instance, UserSession value) {
    instance.userSession = value;
  }
}
