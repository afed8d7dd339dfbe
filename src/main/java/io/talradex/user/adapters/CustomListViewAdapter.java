/*
 * Binds ListViewItem entries to supply_list_item rows that show username and address, an unchecked
 * switch, and a button that opens a 24-hour TimePickerDialog. A picked time is written to that
 * row's button text and to the adapter-wide selectedTime field. Rows are reused through
 * convertView.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import io.talradex.user.R;
import io.talradex.user.models.ListViewItem;

import java.util.Calendar;
import java.util.List;

public class CustomListViewAdapter extends BaseAdapter {

    Activity activity;
    List<ListViewItem> items;
    LayoutInflater inflater;
    TimePickerDialog mTimePicker;
    /**
     * Last time picked in any row, as hour:minute with no zero padding, e.g. 9:5 for 09:05.
     */
    String selectedTime = "";
    Button bSchedule;

    public CustomListViewAdapter(Activity activity, List<ListViewItem> items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.e("CustomListViewAdapter", "Adapter change notified");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position; getView reads row data
        // from items by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListViewItem item = items.get(position);
        View vi = convertView;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.supply_list_item, null);
        }

        Switch sAvailable = vi.findViewById(R.id.sAvailable);
        TextView tvUsername = vi.findViewById(R.id.tvUsername);
        TextView tvAddress = vi.findViewById(R.id.tvAddress);
        final Button bSchedule = vi.findViewById(R.id.bSchedule);

        // Get Current Time
        final Calendar mcurrentTime = Calendar.getInstance();
        // The picker opens at the time the row was bound, not the time the button is clicked.
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // A new dialog is built on every bind, for this row's button.
        final TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Assigns the adapter-wide field, so a pick in one row overwrites a value picked
                // in another.
                selectedTime = selectedHour + ":" + selectedMinute;
                bSchedule.setText(selectedTime);
            }
        }, hour, minute, true);//Yes 24 hour time


        bSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePicker.setTitle(activity.getString(R.string.select_time));
                mTimePicker.show();
            }
        });

        // The switch is forced off on every bind, so a toggled state does not survive scrolling or
        // recycling.
        sAvailable.setChecked(false);
        tvAddress.setText(item.address);
        tvUsername.setText(item.username);

        return vi;
    }
}
