package io.talradex.user.asynctasks;

import io.talradex.user.utils.Utils;

/**
 * Sets whether a spot is one of the user's favourites: (spot_id, app type, "true" or "false"). Gives
 * "true" when the backend made the change.
 */
public class Toggle_fav_task extends BackendTask {
    public Toggle_fav_task(Utils.OnTaskCompleted listener, int type) {
        super(null, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        return Utils.backend("POST", "favourites", Utils.token("spot_id", args[0], "app", args[1], "value", args[2]));
    }
}
