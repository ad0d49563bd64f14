/*
 * Sets up the process-wide application object and gives access to it statically. On creation it
 * stores itself as the shared instance, hands itself to AppPreferences before asking for a device
 * id, then initialises AppComponent and Firebase, in that order. It also gives out one HTTP data
 * source factory, made on first request.
 */
package com;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.firebase.FirebaseApp;

import app.ui.helpers.AppPreferences;
import di.AppComponent;

public class TVPlayApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static TVPlayApplication instance;

    private HttpDataSource.Factory dataSourceFactory;

    public static TVPlayApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPreferences.setApplication(this);
        AppPreferences.ensureDeviceId();
        AppComponent.init(this);
        FirebaseApp.initializeApp(this);
    }

    public HttpDataSource.Factory getDataSourceFactory() {
        // Built on the first call; later calls return the same factory.
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        return dataSourceFactory;
    }
}
