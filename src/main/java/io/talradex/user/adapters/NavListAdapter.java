/*
 * Draws navigation drawer rows from parallel title and icon arrays and highlights the one selected
 * row. A boolean per row marks the selection. The first row starts selected, and changeState moves
 * the mark to another index.
 */
package io.talradex.user.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.talradex.user.R;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class NavListAdapter extends ArrayAdapter<String> {
	
	private final Activity context;
	private final String[] web;
	private final Integer[] imageId;
	// One flag per title, read by getView to colour rows; imageId must be at least as long as web
	// for every position shown.
	private boolean[] state;

	public NavListAdapter(Activity context, String[] web, Integer[] imageId) {
		super(context, R.layout.nav_drawer_list_item, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
		this.state = new boolean[web.length];
		// A new array is all false, so this marks the first row selected; an empty title array
		// throws here.
		this.state[0] = !state[0];
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Each call inflates a new row and ignores the recycled view.
		View rowView = inflater.inflate(R.layout.nav_drawer_list_item, null,
				true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.rowText);
		
		RelativeLayout rlItem = (RelativeLayout) rowView.findViewById(R.id.rlItem);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.rowIcon);
		txtTitle.setText(web[position]);

		if (state[position]) {
			// Selected rows get a translucent blue background (alpha 170 of 255) with white text;
			// every other row is white with black text.
			rlItem.setBackgroundColor(Color.argb(170, 35, 75, 112));
			txtTitle.setTextColor(Color.WHITE);
		} else {
			rlItem.setBackgroundColor(Color.WHITE);
			txtTitle.setTextColor(Color.BLACK);
		}
		imageView.setImageResource(imageId[position]);

		return rowView;
	}
	
	public void changeState(int position) {
		// Replacing the array clears every flag, so only the given position stays selected; rows
		// repaint only when the list next calls getView.
		state = new boolean[state.length];
		state[position] = !state[position];
		
	}

}
