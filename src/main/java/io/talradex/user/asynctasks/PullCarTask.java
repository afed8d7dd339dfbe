package io.talradex.user.asynctasks;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Arrays;

import io.talradex.user.activities.CarList;
import io.talradex.user.models.Car_Model;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

/**
 * Fills Constant.arr_car in place with the user's cars from the backend, and refreshes the car list.
 */
public class PullCarTask extends BackendTask {
    private Car_Model[] cars;

    public PullCarTask(Context ctx, Utils.OnTaskCompleted listener) {
        super(ctx, listener);
    }

    @Override
    protected String doInBackground(String... args) {
        String result = Utils.backend("GET", "cars", Utils.token());
        if (result != null) cars = new Gson().fromJson(result, Car_Model[].class);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (cars != null) {
            Constant.arr_car.clear();
            Constant.arr_car.addAll(Arrays.asList(cars));
            if (CarList.adapter != null) CarList.adapter.notifyDataSetChanged();
        }
        super.onPostExecute(result);
    }
}
