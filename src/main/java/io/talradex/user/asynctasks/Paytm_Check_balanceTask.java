package io.talradex.user.asynctasks;

import android.content.Context;

import io.talradex.user.utils.Utils;

/**
 * Fetches the wallet balance for an access token and saves it as "paytm_balance"; gives "balance", or
 * null when it could not be fetched.
 */
public class Paytm_Check_balanceTask extends BackendTask {
    public Paytm_Check_balanceTask(Context ctx, Utils.OnTaskCompleted listener, int type) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        String balance = Utils.backend("GET", "wallet/balance", Utils.token("access_token", args[0]));
        if (balance == null) return null;
        Utils.save_data("paytm_balance", balance);
        return "balance";
    }
}
