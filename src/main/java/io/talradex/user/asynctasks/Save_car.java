package io.talradex.user.asynctasks;

import android.content.Context;

import com.google.gson.Gson;

import io.talradex.user.activities.CarList;
import io.talradex.user.models.Car_Model;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

/**
 * Saves a car on the backend: (car_id, car_no, model), with an empty car_id for a new car. The saved car
 * is added to Constant.arr_car, or replaces the one at Constant.position. Gives null when it was saved.
 */
public class Save_car extends BackendTask {
    private Car_Model saved;

    public Save_car(Context ctx, Utils.OnTaskCompleted listener) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        String result = Utils.backend("POST", "cars", Utils.token("car_id", args[0], "car_no", args[1], "model", args[2]));
        if (result == null) return "The car was not saved";
        saved = new Gson().fromJson(result, Car_Model.class);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if (saved != null) {
            if (Constant.add) Constant.arr_car.add(saved);
            else Constant.arr_car.set(Constant.position, saved);
            if (CarList.adapter != null) CarList.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(result);
    }
}
