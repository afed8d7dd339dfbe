package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import io.talradex.user.R;

/**
 * Tells the user that a stop looked like parking but no parking was found; any button closes it.
 */
public class NoParkingMessage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage(R.string.no_parking_msg)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new NoParkingCloseListener(this))
				.show();
	}
}
