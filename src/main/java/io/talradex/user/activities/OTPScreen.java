package io.talradex.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.talradex.user.R;
import io.talradex.user.asynctasks.Backend_call;
import io.talradex.user.helper.PrefManager;
import io.talradex.user.utils.Utils;

/**
 * Sign-in with a phone number and the one-time code the backend sends to it.
 */
public class OTPScreen extends Activity {
    EditText phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        phone = (EditText) findViewById(R.id.etPhone);
        code = (EditText) findViewById(R.id.etCode);
        findViewById(R.id.bSendCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Backend_call(OTPScreen.this, new Utils.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {
                        Toast.makeText(OTPScreen.this, result != null ? R.string.code_sent : R.string.error, Toast.LENGTH_SHORT).show();
                    }
                }).execute("POST", "otp", "phone", phone.getText().toString());
            }
        });
        findViewById(R.id.bVerify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.getText().toString().trim().isEmpty()) {
                    Toast.makeText(OTPScreen.this, R.string.enter_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                new Backend_call(OTPScreen.this, new Utils.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String token) {
                        if (token == null) {
                            Toast.makeText(OTPScreen.this, R.string.wrong_code, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Utils.save_data("token", token);
                        new PrefManager(OTPScreen.this).createLoginSession(phone.getText().toString());
                        startActivity(new Intent(OTPScreen.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    }
                }).execute("POST", "login", "phone", phone.getText().toString(), "code", code.getText().toString().trim());
            }
        });
    }
}
