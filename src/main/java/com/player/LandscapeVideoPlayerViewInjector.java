package com.player;

import com.dorraro.AppDatabase;

import network.ServiceLocator;

import app.ui.helpers.UserSession;

public abstract class LandscapeVideoPlayerViewInjector {
  public static void setDatabase(LandscapeVideoPlayerView instance, AppDatabase value) {
    instance.database = value;
  }

  public static void setUserSession(LandscapeVideoPlayerView instance, UserSession value) {
    instance.userSession = value;
  }

  /**
   * Stores into apiFactory, not a field named api; these direct writes need package-visible
   * fields.
   */
  public static void setApi(LandscapeVideoPlayerView instance, ServiceLocator value) {
    instance.apiFactory = value;
  }
}
