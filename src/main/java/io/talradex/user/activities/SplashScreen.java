package io.talradex.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.talradex.user.helper.PrefManager;

/**
 * The launcher: the main screen when signed in, else the welcome screen.
 */
public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, new PrefManager(this).isLoggedIn() ? MainActivity.class : Welcome_screen.class));
        finish();
    }
}
