/*
 * Fetches text from HTTP servers and posts form data to them, sending every request through the
 * HttpInstrumentation wrapper around Apache HttpClient. Server base addresses are static strings
 * that setters can replace. The fetch methods join a base address with a path, send a GET with a
 * timeout given per call, and return the UTF-8 body of a 200 response. Every literal used for
 * addresses, log tags, parameter names and URL pieces is rebuilt at run time by decodeString from
 * one byte table, so the table and the numeric arguments at each call site must stay in step. Each
 * method reports failure in its own way: null, an empty string, a code in mExceptionCode, or
 * counters and text in MobilityService.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ServerClient {

	/**
	 * This is shared by all callers, but only the getDataFromServerSingle overload that takes a
	 * server address resets and writes it, so it reflects that method's latest call. A non-200
	 * response read without error leaves the status itself here, for example 404.
	 */
	public static int mExceptionCode = 0;  // 0: no error; 1: ClientProtocolException; 2, 4, 5: IOException; 3: IllegalStateException; 6: no status line; otherwise the http status
	
	private static final String YOURS_ROUTE_URL = "http://www.yournavigation.org/api/1.0/gosmore.php?format=kml&X-Yours-client:www.company.example";
	private static final String HOME_URL = "http://www.company.example/";
	/**
	 * Every rebuilt string is read from this table, starting at index 716 minus decodeString's
	 * second argument. Several call sites also take their numeric arguments from entries of this
	 * table, so changing any byte can change many strings at once.
	 */
	private static final byte[] ENCODED_STRINGS = {25, 108, 38, -126, 14, 2, -2, -52, -9, 2, 8, 1, -4, 12, -3, -3, 8, 2, -4, 11, -1, -3, 14, 1, 2, -7, 0, 19, -9, 15, -11, 13, 7, 1, -12, -12, 35, -17, 21, 3, 0, -81, 37, 46, -9, 3, -67, 53, 20, 15, 6, -15, 15, -80, 51, 38, -14, 15, 9, -87, 31, -27, 14, 2, -2, -64, 71, -2, -10, 10, -4, 17, -68, 72, -9, 6, -6, 12, 8, 1, 39, 53, -19, 4, 13, 6, -9, 8, 1, -76, 75, 7, -76, 85, -12, 11, -8, 7, 7, -5, -69, 69, 17, -15, 20, -9, -70, 84, -11, 13, 1, 5, 4, -82, 86, -3, -77, 86, -10, -1, -67, 85, -12, 15, 6, -15, 15, -66, -12, 51, 38, -14, 15, 9, -87, 31, -27, 2, 39, 53, -19, 4, 13, 6, -9, 8, 1, -76, 31, -27, 80, -6, -9, 21, -53, 72, 5, 1, -59, 14, 72, 5, 1, -58, 13, 14, 2, -2, -52, -9, 2, 8, 1, -4, 6, 2, 5, -5, 11, -5, 0, 5, 8, 4, -8, 14, 2, -2, -52, -9, 2, 74, 2, 2, -71, 77, -8, 8, -1, -2, -11, 23, -11, 0, -4, 21, -9, 8, 1, -62, 67, 5, -9, -54, 52, 17, -5, -56, 4, -1, 4, 1, 58, 10, 6, -4, 4, 5, -11, -53, 68, -6, 10, -47, 41, 11, 5, -3, -10, 21, -53, 48, 4, 1, -68, 52, -41, 46, 24, 8, -1, 3, -68, 56, 11, -1, -2, 11, 8, -56, 63, 2, 2, -71, 53, 15, -11, 8, 10, -6, -55, 55, 14, 0, -69, 66, 8, -9, 21, -53, 66, -3, 20, 3, -53, -10, -9, 72, -9, 26, -18, 15, -51, 50, -10, 17, 0, -3, 4, 82, -55, 14, 2, -2, -52, -9, 2, 4, 1, 9, -7, 6, 1, -1, 5, 1, 7, -5, 8, 3, -4, 69, 14, 1, 2, -7, 0, 19, -9, 8, 1, -76, 86, 7, -7, -9, -41, -24, 14, 2, -2, -64, 55, 14, 1, 2, -7, 0, 19, -9, 8, 1, -62, 72, -9, 6, -6, 12, 8, 1, 14, 2, -2, -52, -9, 2, 8, 1, -4, 6, 2, 5, -5, 5, 3, 8, -8, 6, 0, 9, -6, 67, 1, -4, -56, 67, -13, 19, -5, 0, 7, -5, -6, 15, 5, 7, 1, -67, 68, -6, 10, -47, 39, 53, -19, 4, 13, 6, -9, 8, 1, -76, 31, -27, 17, -15, 20, -9, 67, 1, -4, -56, 67, -13, 19, -5, 0, 7, -5, -6, 15, 5, 7, 1, -67, 68, -6, 10, -47, 37, 7, 1, 14, 2, -2, -52, -9, 2, 74, 2, 2, -71, 77, -8, 8, -1, -2, -11, 23, -11, 0, -4, 21, -9, 8, 1, -62, 67, 5, -9, -54, 52, 17, -5, -56, 4, -1, 4, 1, 58, 10, 6, -4, 4, 5, -11, -53, 68, -6, 10, -47, 41, 11, 5, -3, -10, 21, -53, 48, 4, 1, -68, 52, -41, 46, 24, 8, -1, 3, -68, 56, 11, -1, -2, 11, 8, -56, 63, 2, 2, -71, 53, 15, -11, 8, 10, -6, -55, 55, 14, 0, 20, 11, -8, -66, 52, 21, 13, 1, 5, 4, -82, 69, 17, -15, 20, -9, -70, 14, 2, -2, -52, -9, 2, 8, 1, -4, 6, 3, 4, -5, 5, 1, 5, -3, 6, 3, 7, -7, 72, -9, 21, -64, 13, 14, 2, -2, -52, -9, 2, 80, -6, 5, 1, -47, 14, 2, -2, -52, -9, 2, 5, 3, -3, 6, 3, -3, 6, 0, 11, -9, 6, 0, 10, -7, 66, 8, 5, 1, -47, 14, 2, -2, -52, -9, 2, 74, 2, 2, -71, 53, 15, -11, 8, 10, -6, -55, 55, 14, 0, -60, 6, -4, 39, 53, -19, 4, 13, 6, -9, 8, 1, -76, 75, 7, -76, 73, 0, 17, 2, -9, 7, -5, -69, 70, -1, 21, -17, -63, 72, 14, -1, 0, -75, 86, -10, -1, -67, 85, -12, 15, 6, -15, 15, -66, -12, 51, 38, -14, 15, 9, -87, 31, -27, 14, 2, -2, -52, -9, 2, 8, 1, -4, 6, 2, 1, -1, 6, 0, 8, -6, 6, 1, 9, -7, 20, 15, 6, -15, 15, -45, 43, -1, -2, 11, 8, -9, 21, -65, 14};
	/**
	 * This is used only in getRouteFromYOURS, as a value masked to get a start offset.
	 */
	private static int STRING_KEY = 154;

	/**
	 * Static initializers run in textual order. These fields can call decodeString only because
	 * ENCODED_STRINGS is declared above them; below them, the table would still be null while they
	 * run.
	 */
	public static String PARKING_SERVER_ADDR = decodeString(ENCODED_STRINGS[48], 131, ENCODED_STRINGS[83]);

	public static  String TEST_SERVER_ADDR = decodeString(ENCODED_STRINGS[48], 551, ENCODED_STRINGS[83]);
	
	public static String KEEP_ALIVE_ADDR = decodeString(ENCODED_STRINGS[38], ENCODED_STRINGS[60] + 1, ENCODED_STRINGS[83]);
	
	public static  String PARKING_LOTS_SERVER = decodeString(ENCODED_STRINGS[711] - 1, 356, ENCODED_STRINGS[83]);
	
	public static  String HYPERLOCAL_SERVER_ADDR = decodeString(ENCODED_STRINGS[48], ENCODED_STRINGS[48] | 0x18b, ENCODED_STRINGS[83]);
	public static  String TRAFFIC_SERVER_ADDR = decodeString(ENCODED_STRINGS[38], 168, ENCODED_STRINGS[83]);
	public static  String YOURS_SERVER_ADDR = decodeString(-ENCODED_STRINGS[290], 712, ENCODED_STRINGS[83]);

	/**
	 * Stores the given host between a prefix and a suffix rebuilt from the table, with no
	 * checking. Requests made after this call use the new value, because every request reads the
	 * field when it runs.
	 */
	public static void setPARKING_SERVER_ADDR(String parkingServerAddr) {
		PARKING_SERVER_ADDR = decodeString(ENCODED_STRINGS[50], ENCODED_STRINGS[50] | 0x88, ENCODED_STRINGS[83])+parkingServerAddr+decodeString(ENCODED_STRINGS[26], ENCODED_STRINGS[26] | 0x2c8, 61);
	}

	public static void setTEST_SERVER_ADDR(String testServerAddr) {
		TEST_SERVER_ADDR = decodeString(ENCODED_STRINGS[50], ENCODED_STRINGS[50] | 0x88, ENCODED_STRINGS[83])+testServerAddr+decodeString(ENCODED_STRINGS[26], ENCODED_STRINGS[26] | 0x2c8, 61);
	}

	public static void setKEEP_ALIVE_ADDR(String keepAliveAddr) {
		KEEP_ALIVE_ADDR = decodeString(ENCODED_STRINGS[50], ENCODED_STRINGS[50] | 0x88, ENCODED_STRINGS[83])+keepAliveAddr+decodeString(ENCODED_STRINGS[26], ENCODED_STRINGS[26] | 0x2c8, 61);
	}

	public static void setPARKING_LOTS_SERVER(String parkingLotsServer) {
		// Unlike the other setters, this one uses a suffix read from a different table position
		// (298) with a different length argument.
		PARKING_LOTS_SERVER = decodeString(ENCODED_STRINGS[50], ENCODED_STRINGS[50] | 0x88, ENCODED_STRINGS[83])+parkingLotsServer+decodeString(ENCODED_STRINGS[38], 298, 61);
	}

	public static void setHYPERLOCAL_SERVER_ADDR(String hyperlocalServerAddr) {
		HYPERLOCAL_SERVER_ADDR = decodeString(ENCODED_STRINGS[50], ENCODED_STRINGS[50] | 0x88, ENCODED_STRINGS[83])+hyperlocalServerAddr+decodeString(ENCODED_STRINGS[26], ENCODED_STRINGS[26] | 0x2c8, 61);
	}

	public static void setTRAFFIC_SERVER_ADDR(String trafficServerAddr) {
		TRAFFIC_SERVER_ADDR = decodeString(ENCODED_STRINGS[50], ENCODED_STRINGS[50] | 0x88, ENCODED_STRINGS[83])+trafficServerAddr+decodeString(ENCODED_STRINGS[26], ENCODED_STRINGS[26] | 0x2c8, 61);
	}


	/**
	 * The first request goes to the parking server and its result is discarded. Only the second
	 * result is returned, fetched from the address getServerAddress also returns. Both calls go
	 * through getDataFromServer's retry loop, so up to twenty attempts can occur.
	 */
	public static String getDataFromServerBoth(String street2server, String serverPath, int timeout)
    {
        getDataFromServer(street2server, serverPath, timeout, true);
        return getDataFromServer(street2server, serverPath, timeout, false);
    }
	
	/**
	 * The address field is read at call time, so a value set earlier through a setter takes effect
	 * here.
	 */
	public static String getDataFromServerSingle(String street2server, String serverPath, int timeout, boolean isParkingServer)
    {
        String strData = "";
        if (isParkingServer)    // If true then this is parking data
            strData = getDataFromServerSingle(PARKING_SERVER_ADDR, street2server, serverPath, timeout);
        else
            strData = getDataFromServerSingle(TRAFFIC_SERVER_ADDR, street2server, serverPath, timeout);

        return strData;
    }
	
	// Send request to server and return response
	public static String getDataFromServerSingle(String strServerAddress, String street2server, String serverPath, int timeout) {
        // Returns the body only for status 200 with an entity; every other outcome returns null
        // and leaves a reason in mExceptionCode. Because of String.valueOf, a null address becomes
        // the text "null" in the URL rather than throwing.
        StringBuffer sb = null;

        StringBuilder sbServerPath = new StringBuilder(String.valueOf(strServerAddress));
        sbServerPath.append(street2server);

        String url = sbServerPath.toString();
        
         // httpget instantiates a new http get request
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        
        httpClient = new DefaultHttpClient();
        httpGet = new HttpGet(url);
        // Sets a client parameter, whose name is a rebuilt string, to the caller's timeout value.
        httpClient.getParams().setParameter(decodeString(ENCODED_STRINGS[201] - 1, 378, ENCODED_STRINGS[83]), timeout);
        HttpResponse httpresponse = null;

		// The code is reset before the request, so a value of 0 after return means no step failed.
		mExceptionCode = 0;
        try {
            httpresponse = HttpInstrumentation.execute(httpClient, httpGet);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            mExceptionCode = 1;
            return null;
        } catch (IOException e) {
        	mExceptionCode = 2;
        	e.printStackTrace();
            return null;
        }

        HttpEntity httpentity = httpresponse.getEntity();

        // If the status line is missing, the status is not 200, or there is no entity, sb stays
        // null and the block below records why.
        if ((httpresponse.getStatusLine() != null) &&
            (httpresponse.getStatusLine().getStatusCode() == 200) &&
            (httpentity != null)) {
            InputStream inputstream;
            try {
                inputstream = httpentity.getContent();
            } catch (IllegalStateException e) {
            	mExceptionCode = 3;
                e.printStackTrace();
                return null;
            } catch (IOException e) {
            	mExceptionCode = 4;
            	e.printStackTrace();
                return null;
            }

            int ch = 0;
            sb = new StringBuffer();
            // The reader decodes UTF-8, and read() returns one UTF-16 unit at a time, so
            // supplementary characters arrive as two appended units.
            InputStreamReader reader = new InputStreamReader(inputstream, StandardCharsets.UTF_8);

            try {
                ch = reader.read();
                while (ch != -1) {
                    sb.append((char) ch);
                    ch = reader.read();
                }
            } catch (IOException e) {
            	mExceptionCode = 5;
            	e.printStackTrace();
                return null;
            }
        }
        String strResult = null;
        if (sb != null)
            strResult = sb.toString();
        // This runs only when no exception set a code. For example, a 404 reply returns null with
        // mExceptionCode 404, and a reply with no status line returns null with 6.
        if (strResult == null && mExceptionCode == 0) {
        	if (httpresponse.getStatusLine() != null) {
            	mExceptionCode = httpresponse.getStatusLine().getStatusCode();
            }
            else
            	mExceptionCode = 6;
        }
        
        return strResult;
    }
	
	public static void sendDataToServer(String url, Map<String, String> theData, String tag, int timeout) {
		// Logs the value the map holds under a rebuilt key, or null when the map is null. The
		// entries are then posted as a URL-encoded form; with a null map, no body is set.
		Log.i(tag, decodeString(ENCODED_STRINGS[71], ENCODED_STRINGS[71] | 0xa8, ENCODED_STRINGS[0]) + (theData != null ? theData.get(decodeString(ENCODED_STRINGS[83], ENCODED_STRINGS[83] | 0x12a, ENCODED_STRINGS[58])) : null));
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(decodeString(-ENCODED_STRINGS[290], 654, ENCODED_STRINGS[83]), timeout);
		HttpPost httpost = new HttpPost(url);
		try  {
			if (theData != null) {
				final List<NameValuePair> params = new ArrayList<NameValuePair>(theData.size());
				for (Map.Entry<String, String> entry : theData.entrySet())
					params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				httpost.setEntity(new UrlEncodedFormEntity(params));
			}
			// The response is neither read nor returned. Any exception from building the form or
			// sending is logged with the exception text, and the method returns normally.
			HttpInstrumentation.execute(client, httpost);
        }
		catch (Exception fallthrough) {
			Log.e(decodeString(ENCODED_STRINGS[19], ENCODED_STRINGS[19], ENCODED_STRINGS[0]), decodeString(ENCODED_STRINGS[654], 636, -ENCODED_STRINGS[89]) + fallthrough);
		}
	}
	
	// Send request to server and return response
	public static String getDataFromServer(String strServerAddress, String serverUrl, String TAG, int timeout)
	{
		// isLoadSuccessful turns true only after the whole body is read, so the method returns
		// null for any failure, any non-200 status, or a missing entity. A null status line throws
		// inside the try and counts as failure.
		boolean isLoadSuccessful = false;
		StringBuffer sb = null;
		StringBuilder sbServerPath = new StringBuilder(String.valueOf(strServerAddress));
		sbServerPath.append(serverUrl);
		String url = sbServerPath.toString();
		HttpClient client = new DefaultHttpClient();
		try  {
			HttpGet httpGet = new HttpGet(url);
			client.getParams().setParameter(decodeString(-ENCODED_STRINGS[290], 654, ENCODED_STRINGS[83]), timeout);
			HttpResponse response = HttpInstrumentation.execute(client, httpGet);
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == 200 && entity != null) {
				// The charset name is a rebuilt string; if it is not supported, the exception
				// reaches the catch and the method returns null. The body is read in blocks of up
				// to 256 chars.
				final InputStreamReader inputstream = new InputStreamReader(entity.getContent(), decodeString(ENCODED_STRINGS[39], ENCODED_STRINGS[39] | 0x2a8, ENCODED_STRINGS[201]));
				sb = new StringBuffer();
				char[] b = new char[256];
				int bytesRead;
				while (-1 != (bytesRead = inputstream.read(b))) {
					sb.append(b, 0, bytesRead);
				}
				isLoadSuccessful = true;
			}
        }
		catch (Exception fallthrough)   {
			// The log call is wrapped in its own try so that nothing escapes the method.
			try {
				Log.e(TAG, decodeString(ENCODED_STRINGS[54], ENCODED_STRINGS[107] - 1, -ENCODED_STRINGS[89]) + url + decodeString(ENCODED_STRINGS[13], 314, -ENCODED_STRINGS[89]) + fallthrough);
			}
			catch (Throwable ignored) {
			}
		}
		catch (Throwable ignored) {
		}
		return isLoadSuccessful ? sb.toString() : null;
	}
	
	// Send request to server and return response
	public static String getDataFromServer(String uri, String TAG, int timeout, boolean isParkingServer)
	{
		// The non-parking address here is the same rebuilt string getServerAddress returns, not
		// TRAFFIC_SERVER_ADDR. The loop stops at the first response that arrives, whatever its
		// status; only exceptions cause a retry, so ten failed attempts leave response null.
		String serverAddress;
		if (isParkingServer)
			serverAddress = PARKING_SERVER_ADDR;
		else
			serverAddress = decodeString(ENCODED_STRINGS[38], 106, ENCODED_STRINGS[83]);
		final String url = serverAddress + uri;
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(ENCODED_STRINGS[19], ENCODED_STRINGS[19], ENCODED_STRINGS[0]), decodeString(ENCODED_STRINGS[29], 669, -ENCODED_STRINGS[89]) + url);
		HttpResponse response = null;
		// Up to 10 attempts
		for (int i = 0; i < 10; i++)
			try  {
				// Each attempt builds a fresh client and request with the same URL and timeout.
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				client.getParams().setParameter(decodeString(-ENCODED_STRINGS[290], 654, ENCODED_STRINGS[83]), timeout);
				response = HttpInstrumentation.execute(client, httpGet);
				break;
			}
			catch (Exception fallthrough)   {
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
					Log.e(TAG, decodeString(ENCODED_STRINGS[54], ENCODED_STRINGS[107] - 1, -ENCODED_STRINGS[89]) + url + decodeString(ENCODED_STRINGS[13], 314, -ENCODED_STRINGS[89]) + fallthrough);
				// Every failed attempt is counted, so one call can add up to ten to this counter.
				MobilityService.mExceptions++;
				try  {
					// The network lookup needs MobilityService.myContext. Any exception here,
					// including one from a null context or manager, is swallowed so the retry loop
					// can go on. The type name stays empty when there is no active network.
					ConnectivityManager connMgr = (ConnectivityManager) MobilityService.myContext.getSystemService(decodeString(ENCODED_STRINGS[19], 694, ENCODED_STRINGS[58]));
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	            	String connectionType = "";
	            	if (networkInfo != null)
	            		connectionType = networkInfo.getTypeName();
	            	if (response != null)
	            		MobilityService.mExceptionStr = decodeString(ENCODED_STRINGS[19], 680, ENCODED_STRINGS[0]) + response.getStatusLine().getStatusCode() + decodeString(ENCODED_STRINGS[71], 395, -ENCODED_STRINGS[89]) + connectionType;
	            	else
	            		MobilityService.mExceptionStr = decodeString(ENCODED_STRINGS[19], 680, ENCODED_STRINGS[0]) + fallthrough + decodeString(ENCODED_STRINGS[71], 395, -ENCODED_STRINGS[89]) + connectionType;
				}
				catch (Exception f)   {
				}
			}

		// Only a 200 response with an entity yields its body; no response, another status, or a
		// read error all give the empty string, never null.
		try {
			if (response != null) {
				int status = response.getStatusLine().getStatusCode();
				if (status == HttpStatus.SC_OK) {
					final HttpEntity entity = response.getEntity();
					if (entity != null) {
						final InputStreamReader inputstream = new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8);
						int ch = 0;
						StringBuffer sb = new StringBuffer();
						ch = inputstream.read();
						while (ch != -1) {
							sb.append((char) ch);
							ch = inputstream.read();
						}
						return sb.toString();
					}
				}
			}
		} catch (Exception secondFallthrough) {
		}
		return "";
	}

	/**
	 * This returns the same rebuilt address that getDataFromServer uses for non-parking requests.
	 */
	public static String getServerAddress(){
		return decodeString(ENCODED_STRINGS[38], 106, ENCODED_STRINGS[83]);
	}
	
	public static String getRouteFromYOURS(String point1Lat, String point1Lon,
			String point2Lat, String point2Lon, String vehicleType, int timeout, String language)
	{
		// The URL is a rebuilt prefix, then the four coordinates and the language, each placed
		// after its own rebuilt separator, and finally a rebuilt suffix. The caller's strings are
		// appended exactly as given, with no URL encoding.
		final StringBuilder strServerAddress = new StringBuilder(decodeString(95, 531, ENCODED_STRINGS[83]));
		strServerAddress.append(point1Lat);
		strServerAddress.append(decodeString(ENCODED_STRINGS[111], ENCODED_STRINGS[111] | 0x6a, ENCODED_STRINGS[654]));
		strServerAddress.append(point1Lon);
		strServerAddress.append(decodeString(ENCODED_STRINGS[111], 566, ENCODED_STRINGS[654]));
		strServerAddress.append(point2Lat);
		// The start offset is 154 & 0x3ec, which is 0x9a & 0x3ec = 0x88 = 136, so this separator
		// is read from index 716 - 136 = 580.
		strServerAddress.append(decodeString(ENCODED_STRINGS[111], STRING_KEY & 0x3ec, ENCODED_STRINGS[654]));
		strServerAddress.append(point2Lon);
		strServerAddress.append(decodeString(ENCODED_STRINGS[5], 417, ENCODED_STRINGS[654]));
		strServerAddress.append(language);
		strServerAddress.append(decodeString(ENCODED_STRINGS[27], 436, ENCODED_STRINGS[654]));
		String url = strServerAddress.toString();

		StringBuffer sb = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response;
		try
		{
			client.getParams().setParameter(decodeString(-ENCODED_STRINGS[290], 654, ENCODED_STRINGS[83]), timeout);
			response = HttpInstrumentation.execute(client, httpGet);
			HttpEntity entity = response.getEntity();
			
			// A null status line throws here and is caught below, so the method returns null.
			if (response.getStatusLine().getStatusCode() == 200 && entity != null)
			{
				final InputStreamReader inputstream = new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8);
				int ch = 0;
				sb = new StringBuffer();
				ch = inputstream.read();
				while (ch != -1)
				{
					sb.append((char) ch);
					ch = inputstream.read();
				}
				
				return sb.toString();
			}
		}
		catch (Exception fallthrough)
		{
		}
		catch (Throwable ignored)
		{
		}
		// This is reached for a non-200 status, a missing entity, or any exception or error during
		// the request.
		return null;
	}
	
	public static String getParkingLots(LatLngBounds bounds) {
		// The query is built from rebuilt pieces in this order: southwest latitude, northeast
		// latitude, southwest longitude, northeast longitude, each after its own separator. The
		// doubles use Java's default decimal text, for example 52.5 or 1.0E-4.
		String uri = new StringBuffer(decodeString(ENCODED_STRINGS[83], ENCODED_STRINGS[26], ENCODED_STRINGS[26])).append(bounds.southwest.latitude).append(decodeString(ENCODED_STRINGS[111], 147, ENCODED_STRINGS[654])).append(bounds.northeast.latitude).append(decodeString(ENCODED_STRINGS[111], 561, ENCODED_STRINGS[654])).append(bounds.southwest.longitude).append(decodeString(ENCODED_STRINGS[111], 556, ENCODED_STRINGS[654])).append(bounds.northeast.longitude).toString();
		Log.i(decodeString(ENCODED_STRINGS[39], 277, ENCODED_STRINGS[60] + 1), uri);
		// A fixed timeout of 30000 is passed. The result is null on any failure, and
		// String.valueOf then logs it as "null".
		final String result = getDataFromServer(PARKING_LOTS_SERVER, uri, decodeString(ENCODED_STRINGS[5], ENCODED_STRINGS[93], 29), 30000);
		Log.i(decodeString(ENCODED_STRINGS[39], 277, ENCODED_STRINGS[60] + 1), String.valueOf(result));
		return result;
	}

	// Rebuilds a string from the table: each character is the previous one plus the next table byte, minus 2
	private static String decodeString(int len, int StringFirst, int key)
	{
		// The output has len + 1 characters and consumes len table bytes, from index 716 -
		// StringFirst up to 716 - StringFirst + len - 1, all of which must lie within the table.
		// For example, StringFirst 136 with len 3 reads indexes 580, 581 and 582. The first
		// character is 108 - key.
		byte table[] = ENCODED_STRINGS;
		int k = 716 - StringFirst;
		int m = len + 1;
		int value = 108 - key;
		// Each value is cast to byte, keeping its low 8 bits, and new String(decoded, 0) turns
		// each byte into a char from 0 to 255. intern() returns the pooled instance, so equal
		// rebuilt strings share one object.
		byte decoded[] = new byte[m];
		int last = m - 1;
		int pos = 0;
		if (table == null) {
			value = k + value - 2;
			k++;
		}
		while (true) {
			decoded[pos] = (byte) value;
			if (pos == last)
				return (new String(decoded, 0)).intern();
			pos++;
			// Table bytes are signed, so a step can lower the value as well as raise it. Overflow
			// past 8 bits is dropped only by the byte cast above.
			value = table[k] + value - 2;
			k++;
		}
	}
}
