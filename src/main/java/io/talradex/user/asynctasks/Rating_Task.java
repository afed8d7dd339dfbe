package io.talradex.user.asynctasks;

import android.content.Context;

import io.talradex.user.utils.Utils;

/**
 * Stores the rating of a session on the backend: (type, session_id, rating, comment). Gives null when it
 * was stored.
 */
public class Rating_Task extends BackendTask {
    public Rating_Task(Context ctx, Utils.OnTaskCompleted listener) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        return Utils.backend("POST", "rating", Utils.token("type", args[0], "session_id", args[1], "rating", args[2],
                "comment", args[3])) != null ? null : "failed";
    }
}
