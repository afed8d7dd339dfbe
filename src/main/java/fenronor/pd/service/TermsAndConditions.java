package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import io.talradex.user.R;

/**
 * The first-run terms, shown by the service while MobilityService.mIsFirst is set: accepting stores the
 * answer and clears the flag (TermsAndConditions$1), declining only closes (TermsAndConditions$2).
 */
public class TermsAndConditions extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle(R.string.terms_title)
				.setMessage(R.string.terms_msg)
				.setCancelable(false)
				.setPositiveButton(R.string.accept, new TermsAndConditions$1(this))
				.setNegativeButton(R.string.decline, new TermsAndConditions$2(this))
				.show();
	}
}
