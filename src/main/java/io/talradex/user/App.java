package io.talradex.user;

import android.app.Application;

import io.talradex.user.utils.Utils;

/**
 * Hands the application context to Utils once, where the app starts.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
