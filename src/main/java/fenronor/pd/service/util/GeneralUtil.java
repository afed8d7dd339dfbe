/*
 * Provides two static helpers: the great-circle distance between two Points in metres, and a
 * blocking wait that polls Android connectivity once a second until a network is connected or a
 * timeout passes. The strings the wait needs are rebuilt at run time by decodeString from the
 * encodedBytes table. Failures during the wait are counted in MobilityService.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

public class GeneralUtil {
	private static final byte[] encodedBytes = {
		101, 52, -122, -11, -15, -2, -3, 6, -1, -20, 8, -16, 
		10, -14, -8, -85, 10, -18, -1, -10, 13, -8, 4, 68, 
		-83, -2, 0, -3, 73, -70, -15, -2, -3, 6, -1, -20, 
		8, -9, -2, -15, -2, -3, 6, -1, -20, 81, -55, 9, 
		-13, 10, 1, -6, 7, -40, 0, -1, -11, 37, -47, -2, 
		-3, 6, -1, -20, 8, -16, 10, -14, -8, -40, 0, -1, 
		-11, 37, -47, -2, -3, 6, -1, -20, 8, -16, 10, -14, 
		-8, 86, -40, -54, 18, -5, -14, -7, 8, -9, -2, 49, 
		23
	};
	private static int key = 184;

    /**
     * Applies the spherical law of cosines on a 6371000 m sphere after converting degrees to
     * radians. Math.min stops a rounded cosine sum just above 1 from making acos return NaN.
     * Example: (0,0) to (0,1) gives 0.017453 rad, about 111195 m.
     */
    public static double getAbsDistance( Point pt1, Point pt2) {
    	double latA = (pt1.getLat() / 180) * Math.PI;
    	double latB = (pt2.getLat() / 180) * Math.PI;
    	double lonA = (pt1.getLon() / 180) * Math.PI;
    	double lonB = (pt2.getLon() / 180) * Math.PI;
    	
    	return StrictMath.abs( Math.acos( Math.min( 1, Math.sin( latA ) * Math.sin( latB ) +
    				Math.cos( latA ) * Math.cos( latB ) * Math.cos( lonB - lonA ) ) ) * 6371000 );
    }

	/**
	 * Polls the active network once a second until it is connected or the timeout has passed.
	 * @return true if connected, false once the timeout has passed
	 */
	public static Boolean WaitForDataConnection( Context context, int i_nTimeout) {
		boolean fRet = false;
		long lStatingTime = SystemClock.elapsedRealtime();
		while( !fRet) {
			try{
				byte szNetwork = encodedBytes[26];
				String connection = decodeString( szNetwork, szNetwork, (szNetwork | 0x41));
			    // The service name comes from decodeString, and the system service it returns is
			    // cast to ConnectivityManager.
			    ConnectivityManager cm = (ConnectivityManager) context.getSystemService( connection );  
		        NetworkInfo netInfo = cm.getActiveNetworkInfo();
		        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
		            fRet = true;
		        }
		        else
		        	fRet = false;
			}
			catch (Exception e)	{
				// Any exception counts as not connected: MobilityService records it, and polling
				// continues until the timeout.
				String szException = decodeString( (key & 0x60),(encodedBytes[88] - 1),encodedBytes[26]);
				System.out.println(  szException + e.getMessage());
				MobilityService.mExceptions++;
				MobilityService.mExceptionStr = decodeString( (key & 0x60),-encodedBytes[89],-encodedBytes[11]);
				fRet = false;
			}
			// The loop sleeps only when not connected, so a connected first pass returns without
			// delay.
			if( !fRet) {
				SystemClock.sleep( 1000);
				if(((MobilityService.mDebugMode&MobilityService.DEBUG_LOGCAT_OUTPUT)>0))
					Log.i( decodeString( encodedBytes[26],-encodedBytes[6],30),decodeString( (encodedBytes[23]-1),encodedBytes[20],-encodedBytes[87]));
			}
			long CurrentTime = SystemClock.elapsedRealtime();
			// Past the timeout the result is false, even if connected in this pass
			if(CurrentTime > lStatingTime+i_nTimeout) return false;
		}
		return fRet;
	}
		
	/**
	 * Yields num2 + 12 characters. The first is 99 - num, and each next one subtracts the
	 * following table entry plus 3, reading from index 69 - num3 onward. The result is interned.
	 */
	private static String decodeString(int num, int num2, int num3) {
        int index = 68 - num3;
        num = 99 - num;
        num2 += 12;
        byte abyte0[] = new byte[num2];
        int numx = 0;
        if (encodedBytes == null) num = -num2 + index - 3;
        byte abyte1[] = encodedBytes;
        do{
           abyte0[numx] = (byte)num;
           numx++;
           if (numx == num2)
               return (new String(abyte0, 0)).intern();
           index++;
           num = -abyte1[index] + num - 3;
           } while(true);
     }	  
}
