/*
 * Shows the user's favourite spots as list rows and removes a spot once the server confirms it was
 * un-favourited. getView binds each Spot_details to a recycled row holding its id, address, status
 * text and a star check box. Changing the star starts a Toggle_fav_task for that spot. Its answer
 * goes through a per-request callback that points holder_header and _position at that spot's row
 * and current index before calling the adapter's own onTaskCompleted. Tapping a row publishes the
 * spot through the static fields Favourite.plot_fav and Demand.spot_model.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.talradex.user.R;
import io.talradex.user.asynctasks.Toggle_fav_task;
import io.talradex.user.fragments.Demand;
import io.talradex.user.fragments.Favourite;
import io.talradex.user.models.Spot_details;
import io.talradex.user.utils.Utils;

import java.util.ArrayList;

public class Custom_fav_adapter extends ArrayAdapter<Spot_details> implements Utils.OnTaskCompleted {
    /**
     * Row holder last written by getView or by an answering request; onTaskCompleted reads its
     * star, so the callback must set it before calling in.
     */
    View_holder_header holder_header;
    /**
     * Holds the index of the row whose request answered last, for onTaskCompleted to remove. It is
     * -1 until a request answers, and when that row is already gone.
     */
    int _position = -1;
    private final Activity _context;
    private final ArrayList<Spot_details> addr;

    public Custom_fav_adapter(Activity context, ArrayList<Spot_details> addr) {
        super(context, R.layout.custom_fav_items, addr);
        this._context = context;
        this.addr = addr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final Spot_details model = addr.get(position);
        holder_header = null;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_fav_items, null);

            holder_header = new View_holder_header();
            holder_header.id = (TextView) convertView.findViewById(R.id.textView50);
            holder_header.addr = (TextView) convertView.findViewById(R.id.textView51);
            holder_header.status = (TextView) convertView.findViewById(R.id.textView52);
            holder_header.star = (CheckBox) convertView.findViewById(R.id.imageButton2);

            convertView.setTag(holder_header);
        }
        else
        {
            holder_header = (View_holder_header) convertView.getTag();
        }
        holder_header.id.setText(model.spot_id);
        holder_header.addr.setText(model.address1+", "+model.address2);
        try {
            // Status codes map to texts: "avl" and "used" to string resources, "unavailable" shown
            // as it stands, any other value to the served-as-option text. A null status throws
            // here and falls to the catch, which shows "available".
            if (model.status.equals("avl"))
                holder_header.status.setText(_context.getString(R.string.available));
            else if (model.status.equals("unavailable"))
                holder_header.status.setText(model.status);
            else if(model.status.equals("used"))
                holder_header.status.setText(_context.getString(R.string.used));
            else
                holder_header.status.setText(_context.getString(R.string.served_as_option));
        }catch(Exception e)
        {
            e.printStackTrace();
            holder_header.status.setText(_context.getString(R.string.available));
        }
        final View_holder_header row = holder_header;
        // Each bind sets a fresh listener that replaces the one from the row's previous use, so a
        // recycled star always acts for the spot it currently shows.
        holder_header.star.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Focus stays off while the request runs and is turned back on in onTaskCompleted.
                row.star.setFocusable(false);
                Toggle_fav_task t = new Toggle_fav_task(new Utils.OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {
                        // Each answer is handled for the row and spot of its own request.
                        holder_header = row;
                        // The index is looked up when the answer arrives, not taken from position,
                        // because earlier removals may have shifted rows; if the spot is already
                        // gone, indexOf gives -1 and nothing is removed.
                        _position = addr.indexOf(model);
                        Custom_fav_adapter.this.onTaskCompleted(result);
                    }
                },-1);
                t.execute(model.spot_id, "talradex", "false");
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags the favourites screen to plot a spot and hands it the clicked row's model
                // through static fields.
                Favourite.plot_fav = true;
                final Spot_details model = addr.get(position);
                Demand.spot_model = model;
            }
        });


        return convertView;
    }

    @Override
    public void onTaskCompleted(String result) {
        // Turns focus back on for the star of the row whose request answered, since the callback
        // set holder_header to that row.
        holder_header.star.setFocusable(true);
        // Only a result that parses as "true" (in any case) removes the row, if it is still listed.
        // A null or any other text leaves the list unchanged.
        if(Boolean.parseBoolean(result) && _position >= 0)
        {
            addr.remove(_position);
            notifyDataSetChanged();
        }
    }

    static class View_holder_header {
        public TextView addr;
        public  TextView id;
        public  TextView status;
        public CheckBox star;
    }
}
