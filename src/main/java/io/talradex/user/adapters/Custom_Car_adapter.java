/*
 * Shows each Car_Model as a custom_car_item row whose one text view holds the model's toString(),
 * and reuses rows through a holder kept in the view's tag. The adapter is also a
 * Utils.OnTaskCompleted callback. For a null result it toasts a fixed success message, and for any
 * other result it toasts that string.
 */
package io.talradex.user.adapters;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import io.talradex.user.R;
import io.talradex.user.helper.ImageLoader;
import io.talradex.user.models.Car_Model;
import io.talradex.user.utils.Utils;

import java.util.ArrayList;

public class Custom_Car_adapter extends ArrayAdapter<Car_Model> implements Utils.OnTaskCompleted {
	ImageLoader imageLoader;
	TimePickerDialog mTimePicker;
	View_holder_header holder_header;
	private final Activity _context;
	private final ArrayList<Car_Model> addr;

	@Override
	public void onTaskCompleted(String result) {
		// A null result counts as success; any other string is shown verbatim as the message.
		if(result == null)
			Toast.makeText(_context, "successfully saved", Toast.LENGTH_SHORT).show();
		else {
			Toast.makeText(_context, result, Toast.LENGTH_SHORT).show();
		}
	}

	public Custom_Car_adapter(Activity context, ArrayList<Car_Model> addr) {
		super(context, R.layout.custom_car_item, addr);
		this._context = context;
		this.addr = addr;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final Car_Model model = addr.get(position);
		// holder_header is an instance field shared by all rows; it is cleared, then set from a
		// new holder or from the recycled view's tag before it is used.
		holder_header = null;

		if (view == null) {

			LayoutInflater inflater1 = (LayoutInflater) _context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			view = inflater1.inflate(R.layout.custom_car_item, null);
			// configure view holder
			holder_header = new View_holder_header();
			holder_header.tvUsername =  view.findViewById(R.id.textView5);

			view.setTag(holder_header);
		} else {
			holder_header = (View_holder_header) view.getTag();
		}
		holder_header.tvUsername.setText(model.toString());

		return view;
	}
	
	static class View_holder_header {
		public TextView tvUsername;
	}
}
