package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import io.talradex.user.R;

/**
 * The first-run terms, shown by the service while MobilityService.mIsFirst is set: accepting stores the
 * answer and clears the flag (TermsAcceptListener), declining only closes (TermsDeclineListener).
 */
public class TermsAndConditions extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle(R.string.terms_title)
				.setMessage(R.string.terms_msg)
				.setCancelable(false)
				.setPositiveButton(R.string.accept, new TermsAcceptListener(this))
				.setNegativeButton(R.string.decline, new TermsDeclineListener(this))
				.show();
	}
}
