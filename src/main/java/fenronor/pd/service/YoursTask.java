/*
 * Looks up the travel time between two coordinates on a background thread and broadcasts it. The
 * thread asks ServerClient.getRouteFromYOURS for a route and reads the travel time from the
 * returned XML with XmlParser. It then logs the coordinates with the result and sends a
 * MobilityService.FENRONOR_WALKING_TIME intent that carries the time as an extra. Every string
 * constant is rebuilt by the thread's own decodeString.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.ServerClient;
import fenronor.pd.service.util.XmlParser;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class YoursTask {

	public void run(final Context context, final double startNodeLat,  final double startNodeLon, final double endNodeLat, final double endNodeLon){
		// The network call runs off the caller's thread, so run returns at once and the result
		// arrives only through the broadcast.
		new Thread(new Runnable() {
			private static final byte[] encodedStrings;
			static {
				encodedStrings = new byte[] {63, -72, -121, 61, 16, 31, -7, 31, 7, 38, -7, 10, 22, 16, -1, 3, 22, 36, 3, 15, 16, 9, 21, -10, 25, 25, 10, 22, -70, 19, 49, -7, -5, 69, -56, 2, 17, 16, 47, -21, 15, 63, 2, 17, 16, 47, -7, -5, 69, -70, 25, 10, 22, 54, -4, 1, 10, 27, 20, 12, -70, 19, 49, -21, 15, 63, 5, 14, 9};
				decodeSeed = 117;
			}

			private static int decodeSeed;

            @Override
            public void run() {
            	String res = ServerClient.getRouteFromYOURS(Double.toString(startNodeLat), Double.toString(startNodeLon), Double.toString(endNodeLat), Double.toString(endNodeLon), decodeString( 51, 50, encodedStrings[21]), 8000, decodeString( -encodedStrings[28], encodedStrings[0] - 1, encodedStrings[59]));
            	// Stays 0 when the server gives no response, so receivers get 0 rather than no
            	// broadcast.
            	int travelTime = 0;
            	if (res != null) {
            		XmlParser xml = new XmlParser(res);
            		travelTime = xml.getRouteTravelTime();
            		
        		}
        		Log.i(decodeString( encodedStrings[9] + 1, encodedStrings[21], encodedStrings[55] - 1), 
        				decodeString(-encodedStrings[28], encodedStrings[9], encodedStrings[21] - 1) + Double.toString(startNodeLat) + decodeString(encodedStrings[55] - 1, 30, encodedStrings[8]) + Double.toString(startNodeLon) +
        				decodeString(encodedStrings[55] - 1, 24, encodedStrings[21]) + Double.toString(endNodeLat) + decodeString(encodedStrings[55] - 1, -encodedStrings[34], encodedStrings[21])
        								+ Double.toString(endNodeLon) + decodeString(encodedStrings[55] - 1, 45, encodedStrings[11]) + travelTime);
        		
        		Intent intent = new Intent(MobilityService.FENRONOR_WALKING_TIME);
        		if (intent != null) {
        			// The extra key is decoded at run time; receivers must read it with the same
        			// key and as an int.
        			intent.putExtra(decodeString( decodeSeed & 478, encodedStrings[55] - 1, encodedStrings[55] - 1 | 6), travelTime);
        			context.sendBroadcast(intent);
        		}
            }

            // Builds a string of 16 - lengthParam bytes that starts at base + 32 and reads the
            // table from offset + 4; each next byte is the previous one minus the table byte plus
            // 14. The arguments are themselves read from the table, so the lengths depend on its
            // contents.
            private static String decodeString( int base, int offset, int lengthParam )
            {
            	int length = 16 - lengthParam;
            	int current = base + 32;
            	byte[] data = encodedStrings;
            	int index = offset + 4;
            	byte[] result = new byte[length];
            	int pos = 0;
            	if( data == null ) {
            		current = - length + pos + current + 14 - 1;
            		++index;
            	}

            	while( true ) {
            		result[pos] = ((byte)current);
            		if( pos == length - 1 ) {
            			return new String( result, 0 ).intern();
            		}

            		current = - data[index] + current + 14;
            		++pos;
            		++index;
            	}
            }
        }).start();		
	}
}
