package io.talradex.user.asynctasks;

import android.content.Context;

import com.google.gson.Gson;

import io.talradex.user.activities.Check_Balance;
import io.talradex.user.models.Paytm_Hashmap_Model;
import io.talradex.user.utils.Utils;

/**
 * Asks the backend for the order of a wallet top-up (access_token, amount, cust_id) and keeps it in
 * Check_Balance.hashmap_model; gives "order", or null when no order was made.
 */
public class Paytm_Add_fundsTask extends BackendTask {
    public Paytm_Add_fundsTask(Context ctx, Utils.OnTaskCompleted listener) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        String order = Utils.backend("POST", "wallet/order", Utils.token("access_token", args[0], "amount", args[1],
                "cust_id", args[2]));
        if (order == null) return null;
        Check_Balance.hashmap_model = new Gson().fromJson(order, Paytm_Hashmap_Model.class);
        return "order";
    }
}
