package io.talradex.user.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import io.talradex.user.R;

/**
 * The terms checkbox and the button that goes on to sign-in once it is ticked.
 */
public class Welcome_screen extends Activity {
    CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        cb = (CheckBox) findViewById(R.id.cb);
        findViewById(R.id.bGetStarted).setOnClickListener(new WelcomeScreenClickListener(this));
    }
}
