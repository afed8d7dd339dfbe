package io.talradex.user.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import io.talradex.user.R;
import io.talradex.user.adapters.Custom_Car_adapter;
import io.talradex.user.asynctasks.Save_car;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

/**
 * Adds a car (Constant.add) or edits Constant.car_model, and saves it on the backend.
 */
public class DemandSettings extends AppCompatActivity implements Utils.OnTaskCompleted {
    EditText carNo, model;
    Custom_Car_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_settings);
        carNo = (EditText) findViewById(R.id.etCarNo);
        model = (EditText) findViewById(R.id.etModel);
        if (!Constant.add) {
            carNo.setText(Constant.car_model.getCar_no());
            model.setText(Constant.car_model.getModel());
        }
        adapter = new Custom_Car_adapter(this, Constant.arr_car);
        ((ListView) findViewById(R.id.lvCars)).setAdapter(adapter);
        findViewById(R.id.bSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Save_car(DemandSettings.this, DemandSettings.this).execute(Constant.add ? "" : "" + Constant.car_model.getCar_id(),
                        carNo.getText().toString(), model.getText().toString());
            }
        });
    }

    @Override
    public void onTaskCompleted(String result) {
        adapter.notifyDataSetChanged();
        adapter.onTaskCompleted(result);
        if (result == null) finish();
    }
}
