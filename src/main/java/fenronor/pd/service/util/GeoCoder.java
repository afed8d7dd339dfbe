/*
 * Turns a Point into a one-line place name with Android's Geocoder. The first address line and the
 * locality are formatted into a pattern rebuilt by decodeString, and the method returns null when
 * no address is found.
 */
package fenronor.pd.service.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private static final byte[] encodedBytes = {
		84, -45, -55, 58, -75, 74, 15, -2, -75
	};
	private static int key = 217;

	public static String getPlaceNameFor( Context context, Point location ) {
		int loopLimiter = 0;
		String placeName = null, addressLine = null, locationPart = null;
		Geocoder placeNameGeocoder = new Geocoder( context, Locale.getDefault());
		List<Address> addresses = null;
		
		// Makes up to 10 attempts with no delay between them. An IOException clears addresses and
		// retries, an IllegalArgumentException stops at once, and an empty non-null list also ends
		// the loop with placeName still null.
		while (addresses == null && loopLimiter<10) {
			try {
				addresses = placeNameGeocoder.getFromLocation( location.getLat(), location.getLon(), 1 );
				if (addresses != null && addresses.size() > 0) {
					// A missing address line or locality becomes an empty string, so the format
					// always gets two arguments.
					if (addresses.get(0).getMaxAddressLineIndex() >= 0)
						addressLine = addresses.get(0).getAddressLine( 0 );
					else
						addressLine = "";
					if (addresses.get(0).getLocality() != null)
						locationPart = addresses.get(0).getLocality();
					else
						locationPart = "";
					String address_string = decodeString( 0, 0, 0);
					placeName = String.format( address_string.intern(), addressLine, locationPart );
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				addresses = null;
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
				break;
			}
			loopLimiter++;
		}
		return placeName;
	}
	
	/**
	 * With (0, 0, 0) it yields 6 characters: it starts from 37 and, for each of encodedBytes[4]
	 * through [8], subtracts that entry and adds 3.
	 */
	private static String decodeString(int num, int num2, int num3) {
		num = 3 + -2 * num;
        num2 *= 2;
        num3 = 37 + 2 * num3;
        byte abyte0[] = new byte[6 + num2];
        num2 = abyte0.length - 1;
        int i = 0;
        if (encodedBytes == null) {
            num3 = -num2 + num3;
            num3 = 3 + num3;
        }
        byte abyte1[] = encodedBytes;
        do{
           abyte0[i] = (byte)num3;
           if (i == num2)
               return new String(abyte0, 0);
           num += 1;
           i++;
           num3 = -abyte1[num] + num3;
           num3 = 3 + num3;
           } while(true);
     }
}
