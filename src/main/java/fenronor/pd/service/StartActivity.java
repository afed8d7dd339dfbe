package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import io.talradex.user.R;

/**
 * The service's own entry point: asks whether to start parking detection; confirming puts a home-screen
 * shortcut and starts the service (StartConfirmListener), the other button closes (StartCancelListener).
 */
public class StartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage(R.string.start_detection_msg)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new StartConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, new StartCancelListener(this))
				.show();
	}

	int getResourseIdByName(String packageName, String className, String name) {
		return getResources().getIdentifier(name, className, packageName);
	}
}
