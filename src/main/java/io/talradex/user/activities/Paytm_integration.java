package io.talradex.user.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.talradex.user.R;
import io.talradex.user.asynctasks.Backend_call;
import io.talradex.user.helper.PrefManager;
import io.talradex.user.utils.Utils;

/**
 * Wallet login: links the signed-in user's wallet and saves its "access_token" and "cust_id".
 */
public class Paytm_integration extends AppCompatActivity implements Utils.OnTaskCompleted {
    EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_integration);
        phone = (EditText) findViewById(R.id.etWalletPhone);
        phone.setText(new PrefManager(this).getEmail());
        findViewById(R.id.bWalletLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Backend_call(Paytm_integration.this, Paytm_integration.this).execute("POST", "wallet/login", "phone", phone.getText().toString());
            }
        });
    }

    @Override
    public void onTaskCompleted(String result) {
        if (result == null) {
            Toast.makeText(this, R.string.wallet_login_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject login = new Gson().fromJson(result, JsonObject.class);
        Utils.save_data("access_token", login.get("access_token").getAsString());
        Utils.save_data("cust_id", login.get("cust_id").getAsString());
        finish();
    }
}
