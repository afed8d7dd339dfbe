package fenronor.pd.service;

import android.content.DialogInterface;

class TermsAndConditions$2 implements DialogInterface.OnClickListener {
	final TermsAndConditions this$0;

	TermsAndConditions$2( TermsAndConditions this$0 )
	{
		this.this$0 = this$0;
	}

	/**
	 * The other button closes the activity without touching preferences.
	 */
	@Override
	public void onClick( DialogInterface dialog, int whichButton )
	{
		this$0.finish();
		return;
	}
}
