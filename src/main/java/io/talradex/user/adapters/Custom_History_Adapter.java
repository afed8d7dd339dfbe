/*
 * Binds History_Model transactions to custom_history_item rows. Each row shows date, details,
 * amount, session and duration text, plus a plus or minus icon chosen from the type. A holder is
 * built once per inflated row and stored in its tag, so recycled rows skip the findViewById
 * lookups.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.talradex.user.R;
import io.talradex.user.models.History_Model;

import java.util.ArrayList;

public class Custom_History_Adapter extends ArrayAdapter<History_Model> {
	View_holder_header holder_header;
	private final Activity _context;
	private final ArrayList<History_Model> addr;

	public Custom_History_Adapter(Activity context, ArrayList<History_Model> addr) {
		// The layout given to super only matters to ArrayAdapter's own getView, which this class
		// overrides to inflate custom_history_item.
		super(context, R.layout.list_group, addr);
		this._context = context;
		this.addr = addr;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		History_Model model = addr.get(position);
		holder_header = null;

		if (view == null) {

			LayoutInflater inflater1 = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater1.inflate(R.layout.custom_history_item, null);
			// configure view holder
			holder_header = new View_holder_header();
			holder_header.date =  view.findViewById(R.id.textView28);
			holder_header.details =  view.findViewById(R.id.textView29);
			holder_header.type =  view.findViewById(R.id.imageButton);
			holder_header.duration =  view.findViewById(R.id.textView30);
			holder_header.amount =  view.findViewById(R.id.textView31);
			holder_header.session =  view.findViewById(R.id.session);

			view.setTag(holder_header);
		} else {
			holder_header = (View_holder_header) view.getTag();
		}
		Resources res =_context.getResources();
		// Only an exact, case-sensitive "credit" gets the plus icon. Any other type, e.g. "debit"
		// or "Credit", gets minus, and a null type throws here.
		if(model.getType().equals("credit"))
			holder_header.type.setImageDrawable(res.getDrawable(R.drawable.plus));
		else
			holder_header.type.setImageDrawable(res.getDrawable(R.drawable.minus));
			
		holder_header.date.setText(model.getTransaction_date());
		holder_header.details.setText(model.getDetails());

		holder_header.amount.setText(model.getAmount());
		holder_header.session.setText(model.getSession());
		holder_header.duration.setText(model.getDuration());
		
		return view;
	}

	static class View_holder_header {
		public TextView date,details,duration,session,amount;
		public ImageView type;
	}
}
