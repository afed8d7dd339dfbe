/*
 * Handles the accept button of the terms dialog. It stores a false boolean in a private
 * preferences file, clears MobilityService.mIsFirst and closes the TermsAndConditions activity.
 * The preference file name and the key are rebuilt at run time by decodeString from the byte
 * table.
 */
package fenronor.pd.service;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class TermsAcceptListener implements DialogInterface.OnClickListener {
	private static final byte[] encodedStrings;

	static {
		encodedStrings = new byte[] {87, 77, -85, 4, -17, 9, -10, -12, 4, -7,
				-13, -5, -5, -15, 22, -21, 13, -17};
		decodeSeed = 52;
	}

	private static int decodeSeed;

	final TermsAndConditions activity;

	TermsAcceptListener( TermsAndConditions activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int whichButton )
	{
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the value is on disk
		// before finish runs.
		SharedPreferences.Editor editor = activity.getSharedPreferences( decodeString( 0, 1, 1 ).intern(), 0 ).edit();
		editor.putBoolean( decodeString( 1, 0, 0 ).intern(), false );
		editor.commit();

		MobilityService.mIsFirst = false;

		activity.finish();
		return;
	}

	/**
	 * Builds a string of 10 - 4*lengthParam bytes, reading the table from index 9 - 5*offsetParam;
	 * after the first byte, each byte is the previous one minus the table byte minus 4. The call
	 * (0,1,1) yields 6 bytes read from index 4, and (1,0,0) yields 10 bytes read from index 9.
	 */
	private static String decodeString( int startIndex, int lengthParam, int offsetParam )
	{
		int length = 10 - lengthParam * 4;
		byte[] data = encodedStrings;
		int current = startIndex * 5 + 65;
		int index = 9 - offsetParam * 5;
		byte[] result = new byte[length];
		int pos = 0;
		if( data == null ) {
			current = - current + length + pos - 4;
			++index;
		}

		while( true ) {
			int next = pos + 1;
			result[pos] = ((byte)current);
			if( next == length ) {
				// The String constructor with a high byte of 0 maps each byte to the char with the
				// same low eight bits.
				return new String( result, 0 );
			}

			int nextPos = next;
			current = - data[index] + current - 4;
			++index;
			pos = nextPos;
		}
	}
}
