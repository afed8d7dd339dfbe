package io.talradex.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import io.talradex.user.R;
import io.talradex.user.adapters.CustomListViewAdapter;
import io.talradex.user.adapters.Custom_History_Adapter;
import io.talradex.user.adapters.Custom_ScheduleAdapter;
import io.talradex.user.adapters.Custom_comment_adapter;
import io.talradex.user.adapters.Custom_issue_adapter;
import io.talradex.user.adapters.Custom_stats_Adapter;
import io.talradex.user.asynctasks.Backend_call;
import io.talradex.user.models.Address_Model;
import io.talradex.user.models.History_Model;
import io.talradex.user.models.Issue_model;
import io.talradex.user.models.ListViewItem;
import io.talradex.user.utils.Utils;

/**
 * One screen for the lists fetched from the backend: the extra LIST names which (history, issues, myspots,
 * and a spot's schedule, stats and reviews, which also take SPOT_ID). A long press on one of my spots opens
 * its schedule, stats or reviews; a schedule's edits are saved when the screen is left.
 */
public class Lists extends AppCompatActivity implements Utils.OnTaskCompleted {
    public static final String LIST = "list", SPOT_ID = "spot_id";

    String list, spotId;
    ListView listView;
    JsonObject[] spots;
    ArrayList<Address_Model.Schedule_ids> schedule;
    Custom_ScheduleAdapter scheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = getIntent().getStringExtra(LIST);
        spotId = getIntent().getStringExtra(SPOT_ID);
        setContentView(list.equals("myspots") ? R.layout.activity_supply : R.layout.fragment_list);
        listView = (ListView) findViewById(list.equals("myspots") ? R.id.lvSupply : R.id.list);
        if (list.equals("myspots")) registerForContextMenu(listView);
        new Backend_call(this, this).execute("GET", list, SPOT_ID, spotId);
    }

    @Override
    public void onTaskCompleted(String result) {
        if (result == null) return;
        Gson gson = new Gson();
        switch (list) {
            case "history":
                listView.setAdapter(new Custom_History_Adapter(this, gson.<ArrayList<History_Model>>fromJson(result, new TypeToken<ArrayList<History_Model>>() {}.getType())));
                break;
            case "issues":
                listView.setAdapter(new Custom_issue_adapter(this, gson.<ArrayList<Issue_model>>fromJson(result, new TypeToken<ArrayList<Issue_model>>() {}.getType())));
                break;
            case "myspots":
                spots = gson.fromJson(result, JsonObject[].class);
                ArrayList<ListViewItem> items = new ArrayList<ListViewItem>();
                for (JsonObject spot : spots)
                    items.add(new ListViewItem(spot.get("owner").getAsString(), spot.get("address1").getAsString() + ", " + spot.get("address2").getAsString()));
                listView.setAdapter(new CustomListViewAdapter(this, items));
                break;
            case "schedule":
                schedule = gson.fromJson(result, new TypeToken<ArrayList<Address_Model.Schedule_ids>>() {}.getType());
                scheduleAdapter = new Custom_ScheduleAdapter(this, schedule, -1);
                listView.setAdapter(scheduleAdapter);
                break;
            case "stats":
                listView.setAdapter(new Custom_stats_Adapter(this, gson.<ArrayList<Address_Model.Stats>>fromJson(result, new TypeToken<ArrayList<Address_Model.Stats>>() {}.getType())));
                break;
            case "reviews":
                listView.setAdapter(new Custom_comment_adapter(this, gson.<ArrayList<Address_Model.Rating_list>>fromJson(result, new TypeToken<ArrayList<Address_Model.Rating_list>>() {}.getType())));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scheduleAdapter != null)
            new Backend_call(this, scheduleAdapter).execute("POST", "schedule", SPOT_ID, spotId, "schedule", new Gson().toJson(schedule));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.lvSupply) getMenuInflater().inflate(R.menu.menu_list, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        String open = item.getItemId() == R.id.spot_schedule ? "schedule" : item.getItemId() == R.id.spot_stats ? "stats" : "reviews";
        startActivity(new Intent(this, Lists.class).putExtra(LIST, open).putExtra(SPOT_ID, spots[position].get("spot_id").getAsString()));
        return true;
    }
}
