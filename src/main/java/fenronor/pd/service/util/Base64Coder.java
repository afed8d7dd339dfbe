package fenronor.pd.service.util;

import android.util.Base64;

public class Base64Coder {
	/**
	 * Base64 of data; lineBreaks splits the text into lines of 76 characters.
	 */
	public static String encodeToString(byte[] data, boolean lineBreaks) {
		return Base64.encodeToString(data, lineBreaks ? Base64.DEFAULT : Base64.NO_WRAP);
	}
}
