package io.talradex.user.asynctasks;

import android.content.Context;

import io.talradex.user.activities.CarList;
import io.talradex.user.utils.Utils;

/**
 * Deletes a car on the backend; gives "OK", or the reason it was not deleted.
 */
public class Delete_car extends BackendTask {
    private final int type;

    public Delete_car(Context ctx, Utils.OnTaskCompleted listener, int type) {
        super(ctx, listener);
        this.type = type;
    }

    @Override
    protected String doInBackground(String... args) {
        String result = Utils.backend("DELETE", "cars", Utils.token("car_id", args[0]));
        return result != null ? result : "The server could not be reached";
    }

    @Override
    protected void onPostExecute(String result) {
        // CarList's callback tells its tasks apart by CarList.type
        CarList.type = type;
        super.onPostExecute(result);
        CarList.type = -1;
    }
}
