/*
 * XORs each byte of a string with a fixed key, Base64-encodes the result, trims it, then passes it
 * through cleanURL. cleanURL runs a fixed series of regex replacements. Its patterns and
 * replacements, like the log text, are rebuilt at run time by decode from a delta table instead of
 * being written as literals.
 */
package fenronor.pd.service.util;

import android.util.Log;

public class EncodingUtil {
	/**
	 * XOR is its own inverse, so applying the same key again restores the bytes. For example, 65 ^
	 * 6 = 71.
	 */
	private final static byte xorKey = 6;
	private final static byte[] encodedBytes = { 112, 31, 96, -42, -13, -20, -13,
			-16, -13, -17, -13, -4, -37, -51, 21, -2, -11, -4, 11, -6, 1, 78,
			-73, -5, 78, -69, -9, 11, -12, 11, -5, -5, 7, 71, -65, 65, -83, -1,
			2, 9, -5, 7, 57, 14, -80, 15, -17, 17, -12, 8, -15, 15, -13, -1,
			83, -29, 29, -13, 2, -14, -17, -14, -15, -14, -14, -41, 11, -12,
			11, -5, -5, 7, 18, -31, 11, -3, -37, -51, 21, -2, -11, -4, 11, -6,
			1, 78, -29, 29, 49 };
	
	private static int mask = 219;

	public static String encodeString(String original) {
		String result = null;
		try {
			
			// getBytes uses the platform default charset. A null input throws here, and the
			// exception is caught and logged below.
			byte[] original_bytes = original.getBytes();
			byte[] encoded_bytes = new byte[original_bytes.length];
			int i = 0;

			for (byte b : original_bytes) {
				int intByte=b;

				intByte = intByte ^ xorKey;

				encoded_bytes[i++] = (byte) intByte;
				
			}
		
			result = Base64Coder.encodeToString(encoded_bytes, false);

			result=new String(result).trim();
			
		} catch (Exception e) {
			
			// The log tag and both message fragments come from decode. The original input and the
			// exception are concatenated between the fragments.
			Log.e(decode(34, 23, 59),
					decode(encodedBytes[20] - 1, (encodedBytes[20] - 1) | 76,
							encodedBytes[14] + 1)
							+ original
							+ decode(33, -encodedBytes[28], encodedBytes[14]
									+ 1) + e);
		}

		return cleanURL(result);
		
	}

	public static String cleanURL(String str) {

		// Each first argument is used as a regex. The steps run in sequence, so each later pattern
		// sees the output of the earlier replacements.
		str = str.replaceAll(decode(45, encodedBytes[54] + 1, encodedBytes[14]
				+ 1), decode(43, encodedBytes[1], encodedBytes[1] - 4));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1, 34),
				decode(43, -encodedBytes[44], mask & 63));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1,
				encodedBytes[56] - 1), decode(43, encodedBytes[21],
				mask & 63));

		str = str.replaceAll(decode(44, encodedBytes[20] - 1,
				(encodedBytes[20] - 1) | 82), decode(43, mask & 374,
				mask & 63));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1, -encodedBytes[12]),
				decode(43, encodedBytes[54] + 1, mask & 63));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1, encodedBytes[88] - 1),
				decode(43, mask & 61, (mask & 61) + 2));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1, encodedBytes[88]),
				decode(43, mask & 63, mask & 63));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1, -encodedBytes[13]),
				decode(43, encodedBytes[56], encodedBytes[56] - 2));

		str = str.replaceAll(decode(45, encodedBytes[54] + 1,
				encodedBytes[20] - 1), decode(45, encodedBytes[54] + 1,
				encodedBytes[54] + 1 + 1));

		return str;
	}
	
	// Rebuilds a string from the delta table: first char from iLen, the rest by subtracting table entries
	private static String decode(int iHi, int iStart, int iLen) {
		
		// cnt sets the output length: iHi 45 yields one char and 43 yields three. The first char
		// is iLen + 10, and indx is the position just before the first table entry used.
		int indx = 87 - iStart;
		int cnt = 46 - iHi;
		int offset = iLen + 10;
		byte[] table = encodedBytes;
		byte[] buf = new byte[cnt];
		int last = cnt - 1;
		int i;
		
		if (table == null) {
			i = 0;
			offset += -indx;
		} else {
			i = 0;
		}
		while (true) {
			buf[i] = (byte) offset;
			indx++;
			// The loop stops after filling buf[last]. The hibyte-0 String constructor maps each
			// byte to a char in the 0–255 range.
			if (i == last)
				return new String(buf, 0).intern();
			i++;
			// Each following char is the previous value minus the next table entry. The byte cast
			// on store wraps it modulo 256.
			offset += -table[indx];
		}
	}

}
