/*
 * Static setters that write a database, a user session and a ServiceLocator straight into a
 * VideoPlayerView's fields, one field per call.
 */
package com.player;

import com.dorraro.AppDatabase;

import network.ServiceLocator;

import app.ui.helpers.UserSession;

public abstract class VideoPlayerViewInjector {
  public static void setDatabase(VideoPlayerView instance, AppDatabase value) {
    instance.database = value;
  }

  public static void setUserSession(VideoPlayerView instance, UserSession value) {
    instance.userSession = value;
  }

  public static void setApi(VideoPlayerView instance, ServiceLocator value) {
    // The ServiceLocator goes into the view's serviceLocator field.
    instance.serviceLocator = value;
  }
}
