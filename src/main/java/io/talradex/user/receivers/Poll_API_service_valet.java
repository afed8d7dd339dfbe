package io.talradex.user.receivers;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.Collections;

import io.talradex.user.utils.Utils;

/**
 * Uploads the valet session's latest location sample, which Alarm_valet keeps.
 */
public class Poll_API_service_valet extends IntentService {
    public Poll_API_service_valet() {
        super("Poll_API_service_valet");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (Alarm_valet.model != null)
            Utils.backend("POST", "locations", Utils.token("samples", new Gson().toJson(Collections.singletonList(Alarm_valet.model))));
    }
}
