/*
 * Renders each Address_Model.Schedule_ids as a list_item row with seven day buttons, a from/till
 * pair and a seek bar. User edits are written straight back into the objects in addr. A day button
 * toggles its model flag and recolors itself. Moving the seek bar sets a whole-hour end time after
 * the start and stores the progress. Rows are reused through a tag-stored holder, and every bind
 * rewires all listeners to the row's current position.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import io.talradex.user.R;
import io.talradex.user.models.Address_Model;
import io.talradex.user.utils.Utils;

import java.util.ArrayList;

public class Custom_ScheduleAdapter extends ArrayAdapter<Address_Model.Schedule_ids> implements Utils.OnTaskCompleted {
    /**
     * Shared holder for the row being bound; it is reset on each getView call, so it only means
     * something during that call.
     */
    ViewHolderItem holder;
    int _position = -1;
    private final Activity _context;
    private final ArrayList<Address_Model.Schedule_ids> addr;

    public Custom_ScheduleAdapter(Activity context, ArrayList<Address_Model.Schedule_ids> addr, int i) {
        // list_group given to super is not what rows use, because getView inflates list_item
        // itself.
        super(context, R.layout.list_group, addr);
        this._context = context;
        this.addr = addr;
        this._position = i;
    }
    @Override
    public void onTaskCompleted(String result) {

    }

    /**
     * The model most recently bound or clicked. Bind code and every listener overwrite it, so each
     * listener re-fetches from addr by its own position before use.
     */
    Address_Model.Schedule_ids model;
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        holder = null;

        if (view == null) {
            // Inflating against parent with attachToRoot false keeps list_item's layout params and
            // leaves attaching the row to the list.
            view = _context.getLayoutInflater().inflate(R.layout.list_item, parent, false);
            // Registered only at inflation, so each row view is registered once for the activity's
            // context menu, even when it is reused.
            _context.registerForContextMenu(view);

            // configure view holder
            holder = new ViewHolderItem();
            holder.tvFrom =  view.findViewById(R.id.tvFrom);
            holder.tvTill =  view.findViewById(R.id.tvTill);
            holder.sbTime = view.findViewById(R.id.sbTime);

            holder.bMonday =  view.findViewById(R.id.bMonday);
            holder.bTuesday =  view.findViewById(R.id.bTuesday);
            holder.bWednesday =  view.findViewById(R.id.bWednesday);
            holder.bThursday =  view.findViewById(R.id.bThursday);
            holder.bFriday =  view.findViewById(R.id.bFriday);
            holder.bSaturday =  view.findViewById(R.id.bSaturday);
            holder.bSunday =  view.findViewById(R.id.bSunday);

            view.setTag(holder);

        } else {
            holder = (ViewHolderItem) view.getTag();
        }
        // Each day below is repainted in both branches because a recycled row's buttons still
        // carry the colors of the schedule they showed last.
        model = addr.get(position);

        /**
         * Color the days according to data model
         */
        if(model.getMonday())
        {
            holder.bMonday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bMonday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            // Unselected days get the plain round button with text rgb(13, 75, 112), the same pair
            // the click listeners use when a day is switched off.
            holder.bMonday.setBackgroundResource(R.drawable.round_button);
            holder.bMonday.setTextColor(Color.rgb(13, 75, 112));
        }

        if(model.getTuesday())
        {
            holder.bTuesday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bTuesday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.bTuesday.setBackgroundResource(R.drawable.round_button);
            holder.bTuesday.setTextColor(Color.rgb(13, 75, 112));
        }

        if(model.getWednesday())
        {
            holder.bWednesday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bWednesday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.bWednesday.setBackgroundResource(R.drawable.round_button);
            holder.bWednesday.setTextColor(Color.rgb(13, 75, 112));
        }

        if(model.getThursday())
        {
            holder.bThursday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bThursday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.bThursday.setBackgroundResource(R.drawable.round_button);
            holder.bThursday.setTextColor(Color.rgb(13, 75, 112));
        }

        if(model.getFriday())
        {
            holder.bFriday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bFriday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.bFriday.setBackgroundResource(R.drawable.round_button);
            holder.bFriday.setTextColor(Color.rgb(13, 75, 112));
        }

        if(model.getSaturday())
        {
            holder.bSaturday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bSaturday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.bSaturday.setBackgroundResource(R.drawable.round_button);
            holder.bSaturday.setTextColor(Color.rgb(13, 75, 112));
        }

        if(model.getSunday())
        {
            holder.bSunday.setBackgroundResource(R.drawable.round_button_blue);
            holder.bSunday.setTextColor(Color.rgb(255, 255, 255));
        } else {
            holder.bSunday.setBackgroundResource(R.drawable.round_button);
            holder.bSunday.setTextColor(Color.rgb(13, 75, 112));
        }

        /**
         * when somebody clicks the day...
         */
        holder.bMonday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-reads this row's model by the captured position, since the shared model field
                // may point at another row by the time of the click.
                model = addr.get(position);
                // Toggles the flag on the list's own object, so the change stays in addr without
                // notifyDataSetChanged; the button is recolored directly from the new value.
                model.setMonday(!model.getMonday());

                if(model.getMonday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });
        // The remaining six listeners repeat Monday's toggle-and-recolor steps with their own
        // day's getter and setter.
        holder.bTuesday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                model = addr.get(position);
                model.setTuesday(!model.getTuesday());

                if(model.getTuesday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });
        holder.bWednesday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                model = addr.get(position);
                model.setWednesday(!model.getWednesday());

                if(model.getWednesday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });
        holder.bThursday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                model = addr.get(position);
                model.setThursday(!model.getThursday());

                if(model.getThursday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });
        holder.bFriday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                model = addr.get(position);
                model.setFriday(!model.getFriday());

                if(model.getFriday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });
        holder.bSaturday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                model = addr.get(position);
                model.setSaturday(!model.getSaturday());

                if(model.getSaturday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });
        holder.bSunday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                model = addr.get(position);
                model.setSunday(!model.getSunday());

                if(model.getSunday())
                {
                    ((Button)v).setBackgroundResource(R.drawable.round_button_blue);
                    ((Button)v).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ((Button)v).setBackgroundResource(R.drawable.round_button);
                    ((Button)v).setTextColor(Color.rgb(13, 75, 112));
                }
            }
        });

        // Dots become colons, so a stored "9.30" displays as "9:30".
        holder.tvFrom.setText(model.getStart_time().replace(".",":"));
        holder.tvTill.setText(model.getEnd_time().replace(".",":"));
        // The start time is parsed back from the displayed text, after the dot replacement, rather
        // than from the model.
        String time = holder.tvFrom.getText().toString();
        char[] chars = time.toCharArray();
        int colonIndex = 0;
        // Keeps the last colon's index. With no colon, colonIndex stays 0, substring(0, 0) is
        // empty, and parseInt throws.
        for(int i=0;i<chars.length;i++){
            if(chars[i] == ':')
                colonIndex = i;
        }
        // One-element arrays let the anonymous seek bar listener change hour and minute while they
        // stay final; e.g. "9:30" gives hour 9 and minute 30.
        final int[] hour = {Integer.parseInt(time.substring(0, colonIndex))};
        final int[] minute = {Integer.parseInt(time.substring(colonIndex+1))};


        // The saved progress restores the thumb. setProgress may call a listener, so a recycled
        // row's listener for its previous schedule is detached first.
        holder.sbTime.setOnSeekBarChangeListener(null);
        holder.sbTime.setProgress(model.getProgress());
        holder.sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                 // Points the shared model field at this row again before progress is stored on
                 // it.
                 model = addr.get(position);
                // A non-zero start minute is rounded up to the next hour once. For 9:30 the first
                // change makes hour 10 and minute 0, and later changes keep that.
                if(minute[0] !=0){
                    hour[0]++;
                    minute[0] =0;
                }
                // End is one hour past the rounded start plus the progress in hours, wrapped past
                // midnight once: start 22:00 with progress 3 gives 26, shown as 2:00.
                int till = hour[0] +1+progress;
                if(till > 23)
                    till -= 24;
                // tvTill is found through the seek bar's parent, not the shared holder, which may
                // belong to another row by now.
                TextView tvTill = ((ViewGroup)seekBar.getParent()).findViewById(R.id.tvTill);
                tvTill.setText(till + ":00");
                // The end time is stored as H:00 with no zero padding, e.g. "2:00", and the raw
                // progress is kept so the next bind can restore the thumb.
                addr.get(position).setEnd_time(till + ":00");
                model.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    /**
     * Both overrides keep ArrayAdapter's defaults, a single view type, so any recycled row can
     * serve any position.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Cached child views of one list_item row, stored in its tag at inflation.
     */
    static class ViewHolderItem {
        public TextView tvFrom, tvTill;
        public SeekBar sbTime;
        public Button bMonday, bTuesday, bWednesday, bThursday, bFriday, bSaturday, bSunday;
    }
}
