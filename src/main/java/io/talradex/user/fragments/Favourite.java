package io.talradex.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import io.talradex.user.R;
import io.talradex.user.adapters.Custom_fav_adapter;
import io.talradex.user.asynctasks.Backend_call;
import io.talradex.user.models.Spot_details;
import io.talradex.user.utils.Utils;

/**
 * The user's favourite spots; a tapped one is plotted when the map is shown again.
 */
public class Favourite extends Fragment implements Utils.OnTaskCompleted {
    /** Set when a favourite was tapped: Demand then plots Demand.spot_model. */
    public static boolean plot_fav = false;

    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Backend_call(getActivity(), this).execute("GET", "favourites");
    }

    @Override
    public void onTaskCompleted(String result) {
        if (result == null || getActivity() == null) return;
        ArrayList<Spot_details> spots = new ArrayList<Spot_details>(Arrays.asList(new Gson().fromJson(result, Spot_details[].class)));
        list.setAdapter(new Custom_fav_adapter(getActivity(), spots));
    }
}
