package com.player;

import app.ui.helpers.UserSession;

public abstract class CustomPlayerViewInjector {
  public static void setPlayerListener(CustomPlayerView instance, UserSession value) {
    instance.deviceInfo = value;
  }
}
