/*
 * Handles the decline button of the terms dialog by closing the TermsAndConditions activity
 * without saving anything.
 */
package fenronor.pd.service;

import android.content.DialogInterface;

class TermsDeclineListener implements DialogInterface.OnClickListener {
	final TermsAndConditions activity;

	TermsDeclineListener( TermsAndConditions activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int whichButton )
	{
		activity.finish();
		return;
	}
}
