/*
 * Builds one detail page per parking spot for a ViewPager. instantiateItem inflates the page and
 * fills in price, address, rating, spot count, landmark, availability, time lot, contact and
 * notes. When the spot has image URLs it also shows an inner image pager and a thumbnail. It wires
 * the navigate button, adds the page to the container and returns the page itself as its key,
 * which isViewFromObject and destroyItem rely on as the root LinearLayout.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import io.talradex.user.R;
import io.talradex.user.fragments.Demand;
import io.talradex.user.models.Spot_details;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class Custom_view_pager_adapter_spot_details extends PagerAdapter {

    Activity mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Spots backing the pages; getCount reads the size on each call, so the page count follows the
     * list.
     */
    ArrayList<Spot_details> arr_spots;

    public Custom_view_pager_adapter_spot_details(Activity context, ArrayList<Spot_details> arr_img_id) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arr_spots = arr_img_id;
    }

    @Override
    public int getCount() {
        return arr_spots.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // matches a page to its key; the cast requires the layout root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.new_generic_spot, container, false);
        TextView spot_size = (TextView) itemView.findViewById(R.id.spot_size);
        TextView price = (TextView) itemView.findViewById(R.id.price);
        TextView address = (TextView) itemView.findViewById(R.id.addr);
        TextView name = (TextView) itemView.findViewById(R.id.textView18);
        RatingBar rb = (RatingBar) itemView.findViewById(R.id.ratingBar2);
        TextView no_of_spot = (TextView) itemView.findViewById(R.id.spot);
        final TextView landmark = (TextView) itemView.findViewById(R.id.landmark);
        TextView available_till = (TextView) itemView.findViewById(R.id.avail);
        TextView type = (TextView) itemView.findViewById(R.id.type);
        TextView timelot = (TextView) itemView.findViewById(R.id.time_lot);
        TextView notes = (TextView) itemView.findViewById(R.id.notes);
        TextView distance = (TextView) itemView.findViewById(R.id.distance);
        TextView contact = (TextView) itemView.findViewById(R.id.contact);
        TextView img_lable = (TextView) itemView.findViewById(R.id.images_lable);
        final CheckBox fav = (CheckBox) itemView.findViewById(R.id.imageButton2);
        ImageView thumb = (ImageView) itemView.findViewById(R.id.imageView2);
        ViewPager pager = (ViewPager) itemView.findViewById(R.id.pager);

        final Spot_details model = arr_spots.get(position);

        try {
            // A null or empty URL list hides both the inner pager and its label.
            if (model.image_urls != null && model.image_urls.size() > 0) {
                // Static field shared with Demand; because pages are built ahead of display, it
                // holds the URLs of whichever page was instantiated last.
                Demand.image_array = model.image_urls;
                CustomPagerAdapter adapter = new CustomPagerAdapter(mContext, model.image_urls,0.5F);
                pager.setAdapter(adapter);
                pager.setPageMargin(20);
                // Keeps up to six image pages on each side alive, so short galleries are not
                // rebuilt while the user swipes.
                pager.setOffscreenPageLimit(6);
                pager.setVisibility(View.VISIBLE);
                img_lable.setVisibility(View.VISIBLE);
            } else {
                pager.setVisibility(View.GONE);
                img_lable.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final LinearLayout note_ll = (LinearLayout) itemView.findViewById(R.id.notes_ll);
        final LinearLayout avail_ll = (LinearLayout) itemView.findViewById(R.id.avail_ll);
        final LinearLayout contact_ll = (LinearLayout) itemView.findViewById(R.id.contact_ll);
        final LinearLayout timelot_ll = (LinearLayout) itemView.findViewById(R.id.timelot_ll);
        final LinearLayout landmark_ll = (LinearLayout) itemView.findViewById(R.id.ll_landmark);
        Button dialogButtonbook = (Button) itemView.findViewById(R.id.btn_book);

        // Rating bar is display-only
        rb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A random signature gives a new cache key on every bind, so Glide fetches the first image
        // again instead of reusing a cached copy; the launcher icon shows until it arrives.
        if (model.image_urls != null && model.image_urls.size() > 0)
            Glide.with(mContext)
                    .load(model.image_urls.get(0))
                    .centerCrop()
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .into(thumb);

        // A null price shows "--" in place of the currency prefix and amount.
        if (model.spot_price != null)
            price.setText(mContext.getString(R.string.Rs) + " " + model.spot_price);
        else
            price.setText("--");
        try {
            address.setText(model.address1 + ", " + model.address2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        name.setText(model.address1 + " " + model.address2);

        try {
            available_till.setText(model.available_till);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null or non-numeric rating throws here and is caught, which leaves the bar at its
            // layout default.
            rb.setRating(Float.parseFloat(model.rating));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text "False" marks an optional field as absent in the same way as null, and either
        // one hides that field's row; any other value shows it. The same rule applies to the next
        // four fields.
        if (model.time_lot != null && !model.time_lot.equals("False"))
            timelot_ll.setVisibility(View.VISIBLE);
        else
            timelot_ll.setVisibility(View.GONE);
        if (model.contact != null && !model.contact.equals("False"))
            contact_ll.setVisibility(View.VISIBLE);
        else
            contact_ll.setVisibility(View.GONE);
        if (model.notes != null && !model.notes.equals("False"))
            note_ll.setVisibility(View.VISIBLE);
        else
            note_ll.setVisibility(View.GONE);
        if (model.landmark != null && !model.landmark.equals("False"))
            landmark_ll.setVisibility(View.VISIBLE);
        else
            landmark_ll.setVisibility(View.GONE);
        if (model.available_till != null && !model.available_till.equals("False"))
            avail_ll.setVisibility(View.VISIBLE);
        else
            avail_ll.setVisibility(View.GONE);


        try {
            // A null count is shown as "1".
            if (model.no_of_spot != null)
                no_of_spot.setText(model.no_of_spot);
            else
                no_of_spot.setText("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            landmark.setText(model.landmark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            address.setText(model.address1 + ", " + model.address2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            timelot.setText(model.time_lot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            contact.setText(model.contact);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            notes.setText(model.notes);
        } catch (Exception e) {
            address.setText("0");
            e.printStackTrace();
        }

        dialogButtonbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button dialogButtonnav = (Button) itemView.findViewById(R.id.nav);
        dialogButtonnav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a known user location no route can be built, so only a toast is shown.
                if (Demand.user_location != null) {
                    // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates
                    // whatever the device locale is. geo_x fills the destination latitude and
                    // geo_y its longitude, both parsed from strings.
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
                            Demand.user_location.latitude, Demand.user_location.longitude, mContext.getString(R.string.your_location),
                            Double.parseDouble(model.geo_x), Double.parseDouble(model.geo_y), mContext.getString(R.string.parking_spot));
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    // Naming the class sends the intent straight to the Google Maps activity
                    // instead of letting the system choose a handler.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    mContext.startActivity(intent);
                }else {
                    Toast.makeText(mContext,mContext.getString(R.string.unable_to_userlocation),Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button dialogButtonrate = (Button) itemView.findViewById(R.id.rate);
        dialogButtonrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // PagerAdapter requires the page to be added to the container before it is returned; the
        // returned view is the key that destroyItem later removes.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view passed back as its key, using the same LinearLayout cast as
        // isViewFromObject.
        container.removeView((LinearLayout) object);
    }

}
