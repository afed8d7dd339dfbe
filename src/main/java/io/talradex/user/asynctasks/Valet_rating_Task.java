package io.talradex.user.asynctasks;

import android.content.Context;

import io.talradex.user.utils.Utils;

/**
 * Stores the rating of a valet session on the backend: (session_id, rating, comment). Gives null when it
 * was stored.
 */
public class Valet_rating_Task extends BackendTask {
    public Valet_rating_Task(Context ctx, Utils.OnTaskCompleted listener) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        return Utils.backend("POST", "rating", Utils.token("type", "valet", "session_id", args[0], "rating", args[1],
                "comment", args[2])) != null ? null : "failed";
    }
}
