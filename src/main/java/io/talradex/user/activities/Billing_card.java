/*
 * Shows the final bill for the booking held in Constant.booking_model, then collects a rating
 * before the parking session is closed on the map screen. On creation it fills the text views from
 * the booking, clears the saved base and session_id values, and stops Polling_service. Pressing OK
 * opens one of two rating dialogs, chosen by Constant.app_type, and the rating task reports back
 * through onTaskCompleted. A successful report resets the map, markers, state and app type held as
 * statics on MainActivity and Constant, then closes this screen.
 */
package io.talradex.user.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import io.talradex.user.R;
import io.talradex.user.asynctasks.Rating_Task;
import io.talradex.user.asynctasks.Valet_rating_Task;
import io.talradex.user.fragments.Ratings;
import io.talradex.user.receivers.Polling_service;
import io.talradex.user.utils.Constant;
import io.talradex.user.utils.Utils;

/**
 * Registered as the listener for both rating tasks, so onTaskCompleted handles the result of
 * either one.
 */
public class Billing_card extends AppCompatActivity implements Utils.OnTaskCompleted{

    TextView  pay_status, car_no, spot_name, total_dur, intime ,outtime, amt, spot_price, inc_price;
    Button ok;
    /**
     * Static flag set to true once a session is closed here; nothing in this class sets it back to
     * false.
     */
    public static boolean session_end =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_card);
        pay_status  = (TextView) findViewById(R.id.textView83);
        car_no = (TextView) findViewById(R.id.textView88);
        spot_name  = (TextView) findViewById(R.id.textView90);
        total_dur=  (TextView) findViewById(R.id.textView92);
        intime = (TextView) findViewById(R.id.textView96);
        outtime = (TextView) findViewById(R.id.textView97);
        amt = (TextView) findViewById(R.id.textView99);
        spot_price = (TextView) findViewById(R.id.brate);
        inc_price = (TextView) findViewById(R.id.irate);
        ok = (Button) findViewById(R.id.button3);

        // The saved base value is cleared as soon as the bill is shown, before any rating is sent.
        Utils.save_data("base", "");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ratings gets the same session id and type that are passed to rate below.
                Ratings.session_id= Constant.booking_model.getSession_id();
                Ratings.type="talradex";
                rate("talradex", Constant.booking_model.getSession_id());
            }
        });

        // Any payment mode other than Cash is reported as paid online; the comparison ignores
        // case, so "CASH" still shows the collect message.
        if(Constant.booking_model.getPayment_mode().equalsIgnoreCase("Cash"))
            pay_status.setText("Collect parking charge");
        else
            pay_status.setText("Online payment done");
        car_no.setText(Constant.booking_model.getCar_no());
        spot_name.setText(Constant.booking_model.getAddress());
        total_dur.setText(Constant.booking_model.getTotal_dur());
        intime.setText(Constant.booking_model.getIntime());
        outtime.setText(Constant.booking_model.getOuttime());
        // Each amount is shown as a rupee sign followed by the model's value, without any
        // formatting.
        amt.setText("₹ "+Constant.booking_model.getTotal_amt());
        spot_price.setText("₹ "+Constant.booking_model.getPer_hour_price());
        inc_price.setText("₹ "+Constant.booking_model.getInc_price());

        // On OK the session id is read from Constant.booking_model, so clearing this saved copy
        // does not affect the rating call.
        Utils.save_data("session_id","");

        // Stopping Polling_service here ends background polling once the bill screen is reached.
        Intent pollingIntent = new Intent(this,Polling_service.class);
        stopService(pollingIntent);
    }

    @Override
    public void onBackPressed(){
        // Back navigation is disabled on this screen.
    }

    /**
     * Shows a rating dialog for the given session id. App type 111 uses the plain rating layout
     * and sends type, id, stars and comment to Rating_Task. Every other app type uses the valet
     * layout, shows up to two driver photos, and sends id, stars and comment to Valet_rating_Task.
     * Both tasks report back to this activity.
     */
    private void rate(final String type,final String id ){
        if (Constant.app_type == 111) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.fragment_ratings);
            final TextInputEditText comment = (TextInputEditText) dialog.findViewById(R.id.input_comment);
            final RatingBar rating = (RatingBar) dialog.findViewById(R.id.ratingBar);
            // The blocked-character filter is applied to the comment box in both dialogs.
            comment.setFilters(new InputFilter[]{filter});
            Button dialogButton = (Button) dialog.findViewById(R.id.bConfirmRating);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String _comment = comment.getText().toString();
                    if (_comment != null) _comment = _comment.replaceAll("'", "\'");
                    // The star rating is sent as text, so 4.5 stars becomes the string "4.5".
                    new Rating_Task(Billing_card.this, Billing_card.this).execute(type,id,""+rating.getRating(),_comment);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.valet_rating_dialog);
            final ImageView driver1Image = (ImageView) dialog.findViewById(R.id.imageView9);
            final ImageView driver2Image = (ImageView) dialog.findViewById(R.id.imageView10);
            final TextInputEditText comment = (TextInputEditText) dialog.findViewById(R.id.input_comment);
            final RatingBar rating = (RatingBar) dialog.findViewById(R.id.ratingBar);
            comment.setFilters(new InputFilter[]{filter});
            Button dialogButton = (Button) dialog.findViewById(R.id.bConfirmRating);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String _comment = comment.getText().toString();
                    // Single quotes in the valet comment are replaced with double quotes, so it's
                    // fine is sent as it"s fine.
                    if (_comment != null) _comment = _comment.replaceAll("'", "\"");
                    new Valet_rating_Task(Billing_card.this, Billing_card.this).execute(id, ""+rating.getRating(), _comment);
                    dialog.dismiss();
                }
            });

            // Each driver photo is decoded from the model's image string and shown as a circle; a
            // null driver model leaves that ImageView as the layout defines it.
            if(Constant.driver_model1 !=null){
                Bitmap dr = Utils.string_to_bitmap(Constant.driver_model1.getImage(),Billing_card.this);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(Billing_card.this.getResources(), dr);
                circularBitmapDrawable.setCircular(true);
                driver1Image.setImageDrawable(circularBitmapDrawable);
            }
            if(Constant.driver_model2 !=null) {
                Bitmap dr = Utils.string_to_bitmap(Constant.driver_model2.getImage(), Billing_card.this);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(Billing_card.this.getResources(), dr);
                circularBitmapDrawable.setCircular(true);
                driver2Image.setImageDrawable(circularBitmapDrawable);
            }
            dialog.show();
        }
    }

    /**
     * Characters that the filter below rejects in rating comments.
     */
    private String blockCharacterSet = "~#^|$%&*!";

    /**
     * Rejects an entire insertion if any character in it appears in blockCharacterSet. Returning
     * an empty string drops the input, and returning null keeps it unchanged. For example, pasting
     * "a#b" inserts nothing, while "ab" is kept.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; source != null && i < end; i++) {
                if (blockCharacterSet.indexOf(source.charAt(i)) >= 0) return "";
            }
            return null;
        }
    };

    @Override
    public void onTaskCompleted(String result) {
        // A null result is treated as success; any non-null result leaves the screen open and
        // shows a retry toast.
        if(result==null){
            {
                try {
                    // The map clear and the marker clears are each wrapped in a try block, so a
                    // failure there is logged and the reset continues.
                    MainActivity.mMap.clear();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                MainActivity.valet_zone_plotted = false;
                try{
                    MainActivity.all_markers.clear();
                    MainActivity.marker_map.clear();
                    Utils.save_data("spot_details", "");
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Resetting to state 1 and app type 111, and saving both, returns the app to the
                // state where CarList allows changing cars and rate uses the plain dialog.
                Constant.state = 1;
                Utils.save_state();
                Constant.app_type=111;
                Utils.save_app_type();
                session_end = true;
                MainActivity.rlsearch.setVisibility(View.VISIBLE);
                MainActivity.toggle_layout_ll.setVisibility(View.VISIBLE);
                // The map's scroll and zoom gestures and its padding are restored after finish is
                // requested, because finish does not stop the rest of this method from running.
                Billing_card.this.finish();
                MainActivity.mMap.getUiSettings().setScrollGesturesEnabled(true);
                MainActivity.mMap.getUiSettings().setZoomGesturesEnabled(true);
                MainActivity.mMap.setPadding(0,0,0,0);
            }
        }else{
            Toast.makeText(Billing_card.this,"Try once again",Toast.LENGTH_SHORT).show();
        }
    }
}
