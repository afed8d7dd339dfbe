package io.talradex.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import io.talradex.user.R;
import io.talradex.user.models.Car_Model;

public class Utils {
    public interface OnTaskCompleted {
        void onTaskCompleted(String result);
    }

    private static SharedPreferences basic;

    /** Called once where the app starts; restores the saved state. */
    public static void init(Context context) {
        basic = context.getSharedPreferences("basic", 0);
        Constant.BACKEND_URL = basic.getString("backend_url", context.getString(R.string.backend_url));
        Constant.state = Integer.parseInt(basic.getString("state", "" + Constant.state));
        Constant.app_type = Integer.parseInt(basic.getString("app_type", "" + Constant.app_type));
        String car = basic.getString("car_id", "");
        if (!car.equals("")) Constant.car_id = Integer.parseInt(car);
    }

    public static void save_data(String key, String value) {
        basic.edit().putString(key, value).commit();
    }

    public static String get_saved_data(String key) {
        return basic.getString(key, null);
    }

    public static void save_state() {
        save_data("state", "" + Constant.state);
    }

    public static void save_app_type() {
        save_data("app_type", "" + Constant.app_type);
    }

    /** Finds the car with this id among the user's cars and makes it the current one. */
    public static Car_Model getCarModelfromid(int id) {
        if (Constant.arr_car != null) {
            for (Car_Model car : Constant.arr_car) {
                if (car.getCar_id() == id) {
                    Constant.car_model = car;
                    return car;
                }
            }
        }
        return null;
    }

    public static void show_dialog(Activity context, String title, String msg, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A Base64 image, as the backend sends photos. */
    public static Bitmap string_to_bitmap(String data, Context context) {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Form parameters from name, value pairs, with the signed-in user's token. */
    public static Map<String, String> token(String... nameValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) params.put(nameValues[i], nameValues[i + 1]);
        params.put("token", get_saved_data("token"));
        return params;
    }

    /**
     * Calls the backend: method on path below Constant.BACKEND_URL, params form-encoded. Gives the reply's
     * body, or null when the call fails or the backend refuses it.
     */
    public static String backend(String method, String path, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
                }
            }
            boolean inUrl = method.equals("GET") || method.equals("DELETE");
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.BACKEND_URL + path
                    + (inUrl && form.length() > 0 ? "?" + form : "")).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (!inUrl) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = c.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = c.getResponseCode();
            if (code / 100 != 2) return null;
            InputStream in = c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("Utils", method + " " + path + ": " + e);
            return null;
        }
    }
}
