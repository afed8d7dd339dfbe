/*
 * Lists the user's cars from the shared Constant.arr_car list and lets the user pick, add, edit or
 * delete one. The list is fetched with PullCarTask on first use or on a swipe refresh. The adapter
 * is bound directly to Constant.arr_car, so fetched results appear after notifyDataSetChanged.
 * Picking a row saves its id as the current car and closes the screen, but only in state 1 or 5.
 * The context menu either starts editing in DemandSettings or runs a Delete_car task, whose result
 * arrives in onTaskCompleted alongside a branch for MainActivity.task_type.
 */
package io.talradex.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import io.talradex.user.R;
import io.talradex.user.asynctasks.Delete_car;
import io.talradex.user.asynctasks.PullCarTask;
import io.talradex.user.models.Car_Model;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

import java.util.ArrayList;

public class CarList extends AppCompatActivity implements Utils.OnTaskCompleted, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Position of the row whose context menu was last used; onTaskCompleted removes this position
     * after a successful delete.
     */
    public static int index = -1;
    /**
     * Selects the branch taken in onTaskCompleted; only delete_car (1) has a branch.
     */
    public static int type = -1;
    public static boolean online_sync = true;
    static ListView listView;
    /**
     * Wraps Constant.arr_car itself rather than a copy, so changes to that list show once
     * notifyDataSetChanged is called.
     */
    public static ArrayAdapter<Car_Model> adapter;
    static ListView lvSupply;
    static Fragment fragment;
    Button bAddParking;
    private SwipeRefreshLayout swipeRefreshLayout;

    static int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bAddParking = (Button) findViewById(R.id.bAddParking);
        listView = (ListView) findViewById(R.id.lvCar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        bAddParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CarList.this, DemandSettings.class);
                // Constant.add is true for this button and false in edit_car, which records which
                // path opened DemandSettings.
                Constant.add = true;
                startActivity(i);
            }
        });
        // A fresh empty list is created before the fetch so the adapter can bind to it at once; an
        // existing list is shown as it is, without refetching.
        if (Constant.arr_car == null) {
            Constant.arr_car = new ArrayList<Car_Model>();
            new PullCarTask(this, this).execute();
        }
        adapter = new ArrayAdapter<Car_Model>(this, android.R.layout.simple_list_item_checked, Constant.arr_car);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cars can be changed only in state 1 or 5; in any other state a toast is shown
                // and the screen stays open.
                if(Constant.state==1 || Constant.state==5) {
                    Log.d("listview item " + i, "" + listView.isItemChecked(i));
                    Constant.car_id = Constant.arr_car.get(i).getCar_id();
                    // The chosen id is stored in Constant and saved as text under car_id before
                    // the screen closes.
                    Utils.getCarModelfromid(Constant.car_id);
                    Utils.save_data("car_id", "" + Constant.car_id);
                    listView.setItemChecked(i, true);
                    CarList.this.finish();
                }
                else {
                    Toast.makeText(CarList.this, "You cant change cars while in session", Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter.notifyDataSetChanged();
        // Checks the row whose id matches the current car; when nothing matches, for example with
        // car_id -1, no row is checked.
        for (int i = 0; i < Constant.arr_car.size(); i++) {
            if (Constant.car_id == Constant.arr_car.get(i).getCar_id()) {
                listView.setItemChecked(i, true);
            }
        }
        // Only lvCar is registered here, so the car menu is the one this screen actually builds.
        registerForContextMenu(listView);
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off again in onTaskCompleted when the task reports back.
        swipeRefreshLayout.setRefreshing(true);
        new PullCarTask(this, this).execute();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        // lvSupply gets the generic list menu and lvCar gets the car menu; any other view adds no
        // items.
        if (v.getId()==R.id.lvSupply) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_list, menu);
        }
        if (v.getId()==R.id.lvCar) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_car_list, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position is kept in the static index because onTaskCompleted needs it after the
        // delete task finishes.
        index = info.position;
        View targetView = info.targetView;
        switch (item.getItemId()) {
            case R.id.edit_car:
                edit_car(CarList.this, index);
                return true;
            case R.id.delete_car:
                // The car id is sent as text, with delete_car passed as the task's type code.
                new Delete_car(this, this, delete_car).execute("" + Constant.arr_car.get(index).getCar_id());
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Puts the car at position into Constant.car_model and Constant.position, marks the edit as
     * not an add, and opens DemandSettings from the given activity.
     */
    public static void edit_car(Activity context, int position){
        Constant.car_model = new Car_Model();
        Constant.car_model = Constant.arr_car.get(position);
        Intent i = new Intent(context, DemandSettings.class);
        Constant.position = position;
        Constant.add =false;
        context.startActivity(i);
    }

    /**
     * Type code passed to Delete_car and matched in onTaskCompleted.
     */
    public static final int delete_car = 1;

    @Override
    public void onTaskCompleted(String result) {
        swipeRefreshLayout.setRefreshing(false);
        switch (type) {
            case delete_car:
                // On OK the row at index is removed, and if the current car is no longer in the
                // list, car_id is reset to -1 and saved. Any other result is shown in an error
                // dialog.
                if (result.equals("OK")) {
                    Constant.arr_car.remove(index);
                    adapter.notifyDataSetChanged();
                    boolean flag_matched = false;
                    for (int i = 0; i < Constant.arr_car.size(); i++) {
                        if (Constant.car_id == Constant.arr_car.get(i).getCar_id()) {
                            flag_matched = true;
                        }
                    }
                    if (!flag_matched) {
                        Constant.car_id = -1;
                        Utils.save_data("car_id", "" + Constant.car_id);
                    }
                } else{Utils.show_dialog(this, "Error", result, false);}
                break;
        }
        // task_type 1 is handled separately: OK shows the booking-cancelled toast and anything
        // else shows an error dialog. task_type is then reset to -1 so this branch runs only once.
        if (MainActivity.task_type == 1) {
            if (result.equals("OK")) {
                Toast.makeText(CarList.this, getString(R.string.spot_booking_cancelled_msg), Toast.LENGTH_SHORT).show();
            } else {
                Utils.show_dialog(CarList.this, getString(R.string.error), result, false);
            }
            MainActivity.task_type = -1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
