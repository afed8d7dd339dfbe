package io.talradex.user.utils;

import java.util.ArrayList;

import io.talradex.user.models.App_type;
import io.talradex.user.models.Booking_Model;
import io.talradex.user.models.Car_Model;
import io.talradex.user.models.Driver_detail_Model;
import io.talradex.user.models.States;

/**
 * The app's shared state.
 */
public class Constant {
    /** The backend's address: the "backend_url" setting in the "basic" preferences, else R.string.backend_url. */
    public static String BACKEND_URL;

    public static int state = States.FRESH;
    public static int app_type = App_type.TALRADEX;

    public static ArrayList<Car_Model> arr_car;
    public static int car_id = -1;
    public static Car_Model car_model;
    public static boolean add;
    public static int position;

    public static Booking_Model booking_model;
    public static Driver_detail_Model driver_model1, driver_model2;

    public static final int FOREGROUND_SERVICE = 1;
}
