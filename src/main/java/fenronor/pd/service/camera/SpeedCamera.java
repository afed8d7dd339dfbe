/*
 * Holds one speed camera record parsed from a text line of the cameras data base and tests whether
 * a position lies near it. The constructor splits the line with a decoded separator and expects
 * eight fields: longitude, latitude, type, speed limit, direction type, direction, location and
 * number. Logging happens only when MobilityService.mDebugMode has the DEBUG_LOGCAT_OUTPUT bit
 * set, with tags and messages rebuilt by decodeString.
 */
package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;

import android.util.Log;

public class SpeedCamera {
	
private static final byte[] encodedStrings;
	
	static {
		encodedStrings = new byte[] {85, -83, -76, 121, -46, 12, -7, -9, 7, 22, 11, 0, -31, -13, 7, -14, 16, -19, -77, -4, 0, 6, 44, 25, -45, -7, 8, 7, -11, 70, -78, 83, -68, -13, 0, -9, 16, -14, -3, 83, -66, 64, -84, -2, 1, 8, -6, 6, 70, -31, -11, 78, -81, 0, 5, -6, -7, 83, -68, -10, -4, -5, 13, 68, -85, 4, 78, -68, 1, -13, 7, -14, 16, 8, -19, 86, -68, 1, -13, 7, -14, 16, 64, -66, -20, 83, -77, 10, -20, 57, 25, -30, 10, -1, 0, 32, -31, -13, 7, -14, 16, -38, 2, 1, -9, 74, -84, -2, 1, 8, -6, 6, 70, -71, -10, -4, 4, 11, -20, 83, 31, -35, -77, 2, -5, 3, -12, 57, 25};
		decodeSeed = 238;
	}
	
	private static int decodeSeed;
	
	// statics
	public static final int SPEED_BELOW_THE_LIMIT 	= 0;
	public static final int SPEED_LIMIT_EXCEEDING 	= 1;
	public static final int UNDEFINED_SPEED_LIMIT 	= 2;
	
	private static final String LOG_TAG 			= "AcmePDCameras";
	
	/**
	 * These thresholds are in the same units as the stored coordinates. They are public and not
	 * final, so other code can change them at run time.
	 */
	public static double ALERT_GEO_DISTANCE  		= 0.0045;	
	public static double DETECTION_GEO_DISTANCE 	= 0.0225;
	
	// data		 		
	public double mLongitude 						= 0.0;
	public double mLatitude 						= 0.0; 	
	public int mType 								= 0;
	public int mSpeedLimit 							= 0;
	public int mDirType 							= 0;
	public int mDirection 							= 0;
	public String mLocation 						= "";	
	public String mNumber 							= "";
	
	public SpeedCamera (String bdLine) {
		String[] tokens = bdLine.split(decodeString(-encodedStrings[17], -encodedStrings[17] + 4, 115));
		// A short line is only logged here. Parsing still goes on, and the resulting index error
		// is caught below.
		if (tokens.length < 6) { // invalid record in DB
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
				Log.e(decodeString( -encodedStrings[24], encodedStrings[10], encodedStrings[93]), decodeString( encodedStrings[22] - 1, encodedStrings[21], decodeSeed & 368) + bdLine);
		}
		// A line with fewer than eight fields, or with a number that does not parse, throws inside
		// this block. Fields set before the failure keep their parsed values and the rest keep
		// their defaults. Example: a line whose third field is not an integer keeps longitude and
		// latitude but leaves type, limit and the later fields at 0 or "".
		try { 
			mLongitude = Double.parseDouble(tokens[0]);
			mLatitude = Double.parseDouble(tokens[1]);
			
			mType = Integer.parseInt(tokens[2]);					
			mSpeedLimit = Integer.parseInt(tokens[3]);
			mDirType = Integer.parseInt(tokens[4]);
			mDirection = Integer.parseInt(tokens[5]);
			
			mLocation = tokens[6];				
			mNumber = tokens[7];	
			
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
				Log.e(decodeString( -encodedStrings[24], encodedStrings[10], encodedStrings[93]), decodeString( encodedStrings[11], encodedStrings[8], encodedStrings[63]) + mLatitude + decodeString( encodedStrings[51], -encodedStrings[17], encodedStrings[62]) 
							+ mLongitude + decodeString( encodedStrings[51], 18, 117) + mSpeedLimit);
			
			
		} catch (Exception exc) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
				Log.e(decodeString( -encodedStrings[24], encodedStrings[10], encodedStrings[93]), decodeString( encodedStrings[22] - 1, encodedStrings[11], -encodedStrings[17]) + bdLine);
		}
	}
	
	/**
	 * Uses a square box, not a circle: both the longitude and the latitude differences must be at
	 * most DETECTION_GEO_DISTANCE, inclusive. With a camera at 50.0, 30.0, the point 50.02, 30.01
	 * is nearby (0.02 and 0.01), while 50.03, 30.0 is not (0.03 > 0.0225).
	 */
	boolean isNearby (double lat, double lng) {
		boolean nearby = !(Math.abs(lng - mLongitude) > DETECTION_GEO_DISTANCE) &&
						!(Math.abs(lat - mLatitude) > DETECTION_GEO_DISTANCE);
		if (nearby) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
				Log.i(decodeString( 27, encodedStrings[16] - 1, encodedStrings[75]), decodeString( 39, encodedStrings[44], encodedStrings[22]));
		}
		return nearby;
	}

	/**
	 * Builds a string of 26 - lengthParam bytes that starts at 110 - base. The index is advanced
	 * before each check, so the second byte uses the table entry at offset + 5. Each byte after
	 * the first is the previous one minus the table byte minus 1.
	 */
	private static String decodeString( int base, int lengthParam, int offset )
    {
        byte[] data = encodedStrings;
        int index = offset + 4;
        int current = 110 - base;
        int length = 26 - lengthParam;
        byte[] result = new byte[length];
        int pos = 0;
        if( data == null ) {
            current = - index + (length - 1) - 1;
        }

        while( true ) {
            result[pos] = ((byte)current);
            ++index;
            if( pos == length - 1 ) {
                break;
            }

            current = - data[index] + current - 1;
            ++pos;
        }

        return new String( result, 0 ).intern();
    }
}
