package io.talradex.user.receivers;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;

import io.talradex.user.models.Poll_location_Model;
import io.talradex.user.utils.Utils;

/**
 * Uploads the location samples that Alarm collected, and drops those the backend took.
 */
public class Polling_api_service extends IntentService {
    public Polling_api_service() {
        super("Polling_api_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<Poll_location_Model> samples;
        synchronized (Alarm.arr_model) {
            samples = new ArrayList<Poll_location_Model>(Alarm.arr_model);
        }
        if (!samples.isEmpty() && Utils.backend("POST", "locations", Utils.token("samples", new Gson().toJson(samples))) != null) {
            synchronized (Alarm.arr_model) {
                Alarm.arr_model.removeAll(samples);
            }
        }
    }
}
