/*
 * Shows each Address_Model.Rating_list entry as a comment_item row with user name, date, star
 * rating and, when present, the comment text. The row's views are cached in a holder kept in the
 * view's tag.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import io.talradex.user.R;
import io.talradex.user.models.Address_Model;

import java.util.ArrayList;

public class Custom_comment_adapter extends ArrayAdapter<Address_Model.Rating_list> {
	View_holder_header holder_header;
	int _position = -1;
	private final Activity _context;
	private final ArrayList<Address_Model.Rating_list> addr;

	public Custom_comment_adapter(Activity context, ArrayList<Address_Model.Rating_list> addr) {
		super(context, R.layout.comment_item, addr);
		this._context = context;
		this.addr = addr;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Address_Model.Rating_list model = addr.get(position);
		holder_header = null;

		if (view == null) {

			LayoutInflater inflater1 = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater1.inflate(R.layout.comment_item, null);
			// configure view holder
			holder_header = new View_holder_header();
			holder_header.tvname =  view.findViewById(R.id.textView65);
			holder_header.tvcomment =  view.findViewById(R.id.textView66);
			holder_header.tvdate =  view.findViewById(R.id.textView67);
			holder_header.rating =  view.findViewById(R.id.ratingBar4);

			view.setTag(holder_header);
		} else {
			holder_header = (View_holder_header) view.getTag();
		}
		holder_header.tvname.setText(model.user);
		// A comment equal to the string "false" counts as no comment and its view is hidden. The
		// visible branch must set VISIBLE again because a recycled row may have hidden it. A null
		// comment throws here.
		if(!model.comment.equals("false")){
			holder_header.tvcomment.setText(model.comment);
			holder_header.tvcomment.setVisibility(View.VISIBLE);
		}else{
			holder_header.tvcomment.setVisibility(View.GONE);
		}

		holder_header.tvdate.setText(model.date);

		// The rating arrives as text. If it does not parse, e.g. "n/a" or null, the stack trace is
		// printed and the bar keeps its previous value, which on a recycled row is another entry's
		// rating.
		try{
			holder_header.rating.setRating(Float.parseFloat(model.rating));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return view;
	}

	static class View_holder_header {
		public RatingBar rating;
		public TextView tvname,tvcomment,tvdate;
	}
}
