/*
 * Gates the move to OTPScreen on welcomeScreen.cb: a click starts that activity when it is
 * checked, and otherwise only shows a short tc_agree_msg toast.
 */
package io.talradex.user.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import io.talradex.user.R;

class WelcomeScreenClickListener implements View.OnClickListener  {
    final Welcome_screen welcomeScreen;

    WelcomeScreenClickListener(Welcome_screen welcomeScreen) {
        this.welcomeScreen = welcomeScreen;
    }

    @Override
    public void onClick(View v) {
        if (welcomeScreen.cb.isChecked()) {//tc agree
            Intent i = new Intent(welcomeScreen, OTPScreen.class);
            welcomeScreen.startActivity(i);
        } else {
            // The toast uses the application context, while the Intent above uses the activity
            // itself.
            Toast.makeText(welcomeScreen.getApplicationContext(), welcomeScreen.getString(R.string.tc_agree_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
