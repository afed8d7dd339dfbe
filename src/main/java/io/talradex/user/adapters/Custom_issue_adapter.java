/*
 * Fills ticket list rows from Issue_model items, one row per issue. getView reuses a recycled row
 * when it is given one; it finds the five text views only when it inflates a new row and caches
 * them in that row's tag. It then sets the date, description, issue id, status and subject from
 * the model.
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
import io.talradex.user.models.Issue_model;

import java.util.ArrayList;

public class Custom_issue_adapter extends ArrayAdapter<Issue_model> {
    View_holder_header holder_header;
    private final Activity _context;
    private final ArrayList<Issue_model> addr;

    public Custom_issue_adapter(Activity context, ArrayList<Issue_model> addr) {
        super(context, R.layout.custom_ticket_list_item, addr);
        this._context = context;
        this.addr = addr;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final Issue_model model = addr.get(position);
        holder_header = null;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are found once. Later binds read them back from the tag, which must hold a
        // View_holder_header.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_ticket_list_item, null);

            holder_header = new View_holder_header();
            holder_header.date = (TextView) convertView.findViewById(R.id.textView6);
            holder_header.details = (TextView) convertView.findViewById(R.id.textView34);
            holder_header.issue_id = (TextView) convertView.findViewById(R.id.textView37);
            holder_header.status = (TextView) convertView.findViewById(R.id.textView40);
            holder_header.subject = (TextView) convertView.findViewById(R.id.tv_sub);

            convertView.setTag(holder_header);
        }
        else
        {
            holder_header = (View_holder_header) convertView.getTag();
        }
        holder_header.date.setText(model.getDate_time());
        // An empty description is replaced by fixed text so the details field is never left blank.
        holder_header.details.setText(model.getDescription().equals("")?"Message not available":model.getDescription());
        holder_header.issue_id.setText(model.getIssue_id());
        holder_header.status.setText(model.getStatus());
        holder_header.subject.setText(model.getSubject());

        return convertView;
    }

    static class View_holder_header {
        public TextView date;
        public TextView details;
        public TextView status;
        public TextView issue_id;
        public TextView subject;
    }
}
