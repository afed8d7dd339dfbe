/*
 * Fills statistics rows from Address_Model.Stats items, whose data list holds values by index: 0
 * the id, 1 the date-time, 2 the duration and 3 the amount. Rows are recycled through a holder
 * kept in the tag, and only the date is reshaped before display.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.talradex.user.R;
import io.talradex.user.models.Address_Model;

import java.util.ArrayList;

public class Custom_stats_Adapter extends ArrayAdapter<Address_Model.Stats> {
    View_holder_header holder_header;
    private final Activity _context;
    private final ArrayList<Address_Model.Stats> addr;

    public Custom_stats_Adapter(Activity context, ArrayList<Address_Model.Stats> addr) {
        super(context, R.layout.custom_stat_item, addr);
        this._context = context;
        this.addr = addr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final Address_Model.Stats model = addr.get(position);
        holder_header = null;
        // Inflation and view lookup happen only for a new row; recycled rows supply their holder
        // through the tag.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_stat_item, null);

            holder_header = new View_holder_header();
            holder_header.date = (TextView) convertView.findViewById(R.id.textView69);
            holder_header.id = (TextView) convertView.findViewById(R.id.textView70);
            holder_header.duration = (TextView) convertView.findViewById(R.id.textView71);
            holder_header.amount = (TextView) convertView.findViewById(R.id.textView72);

            convertView.setTag(holder_header);
        }
        else
        {
            holder_header = (View_holder_header) convertView.getTag();
        }

        // Reorder "yyyy-mm-dd hh:mm:ss" into "dd-mm-yyyy"
        holder_header.date.setText(model.data.get(1).split(" ")[0].split("-")[2]+"-"+model.data.get(1).split(" ")[0]
                .split("-")[1]+"-"+model.data.get(1).split(" ")[0].split("-")[0]);
        holder_header.id.setText(model.data.get(0));
        holder_header.amount.setText(model.data.get(3));
        holder_header.duration.setText(model.data.get(2));

        return convertView;
    }

    static class View_holder_header {
        public TextView date;
        public TextView amount;
        public  TextView id;
        public  TextView duration;
    }
}
