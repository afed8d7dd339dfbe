/*
 * Keeps an in-memory list of SpeedCamera records loaded from app files or a raw resource, and
 * answers position queries against it. Text files go through readFileBytes and loadFromString. A
 * raw resource goes through addCamerasFromCsv(Context, int), which hands its bytes to parseCameras
 * for RC4 processing before the same record splitting. Each load appends to cameras and then
 * rebuilds sortedCameras, a copy ordered by ascending longitude. sortedCameras is the only list
 * that checkCamerasForAlert and checkCamerasDistance read, so a load must run before they return
 * anything but their empty results. Log tags, log messages and separators are built at run time by
 * decodeString from the byte table.
 */
package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.Rc4;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class CamerasDataBase {
	
	/**
	 * Collects every record the loaders accept. It is cleared only by the constructors, Clear and
	 * update, so loading several sources adds them together.
	 */
	ArrayList<SpeedCamera> cameras = new ArrayList<SpeedCamera>();
	
	private Context context;
	/**
	 * Paths given to the varargs constructor; update reloads from them.
	 */
	String[] sourceFiles;
	
	/**
	 * Integer codes for camera kinds, with 0 meaning none.
	 */
	public static final int NO_CAMERA_DETECTED = 0;
	public static final int STATIC_CAMERA = 1;
	public static final int TRAFFIC_LIGHTS_CAMERA = 2;
	public static final int RED_LIGHTS_CROSSING_CAMERA = 3;
	public static final int SPEED_CAMERA = 4;
	public static final int MOBILE_CAMERA_AMBUSH = 5;

	private static final String TAG = "FenronorPDCameras" ;
	
	/**
	 * Byte table read by decodeString; the log tags and messages, the record separators and the
	 * charset name in this class are all built from it.
	 */
	private static final byte ENCRYPTED_TABLE[] =
	{ 70,-78,-36,-59,-33,-13,-7,17,69,-77,12,-23,15,-4,12,-11,76,-83,3,11,0,1,68,-1,0,0,0,-45,13,-6,-8,8,23,12,1,-30,-12,8,-13,17,-18,-19,21,-2,-11,-4,11,-6,1,78,-73,-5,78,-68,-1,2,-15,-7,9,-4,11,-5,7,71,-84,12,3,69,-70,-3,-3,7,
		  69,-29,11,0,1,33,-30,-12,8,-13,17,29,-33,3,-19,14,-29,11,0,1,33,-30,-12,8,-13,17,29,-33,3,-19,14,35,-37,-9,12,-1,11,-9,78,-83,3,11,0,1,68,-67,2,-12,77,-70,-3,-3,7,69,-42,0,-2,16,69,-87,14,-11,12,72,-69,-9,11,-12,11,-5,-5,7,3,11,0,1,42,26,-83,3,11,0,1,68,-76,3,-4,4,
		  -11,58,26,-19,15,0,1,-13,82,-68,-1,2,-15,-7,9,-4,15,1,68,-73,-10,83,-45,0,3,-3,82,-82,13,4,-3,-5,-5,7,71,-70,-3,-3,7,69,-15,0,-2,82,-70,5,-2,-17,5,-3,56,26,15,
		  -19,4,67,17,-83,-1,2,9,-5,7,71,-73,-10,83,-19,21,-2,-11,-4,11,-6,1,78,-79,-1,11,-9,78,-83,3,11,0,1,68,-67,2,-12,77,-70,-3,-3,7,69,-41,
		  -6,7,10,68,-35,-30,-12,8,-13,17,65,-76,7,-14,0,83,-84,12,7,-13,78,-16,2,-7,-54,-2,77,-1,0,15,-19,4,84,-83,-1,2,9,-5,7,71,-73,-10,83,-41,-6,7,10,
		  68,-35,-30,-12,8,-13,17,65,-79,1,78,-84,12,3,69,-82,9,2,-1,-12,84,-68,-5,-9,13,2,-17,11,-6,1,78,-1,0,0,-10,0,-2,16,69,-87,14,-11,12,72,-83,3,11,
		  0,1,68,-67,2,-12,77,-70,-3,-3,7,69,34,3,-114,111,-111,114,-7,8,11,-3,-13,82,-79,9,70,-76,3,-5,9,-14,83,-73,-5,78,-70,-3,-3,7,69,-19,15,0,1,-13,82,-65,-2,
		  0,-2,-11,-4,15,1,68,-73,-10,83,-30,-12,8,-13,17,29,-29,-19,19,31,-31,-18,14,69,-85,5,12,3,-19,15,1,56,12,-70,-3,-3,7,69,-73,-10,83,-30,-12,8,-13,17,
		  29,-29,-19,19,31,-31,-18,14,69,-73,-5,5,-11,11,8,-19,15,1,56,12,-70,-3,-3,7,69,-73,-10,83,-44,-6,9,8,-10,71,-77,84,-70,-3,-5,10,68,-84,12,3,
		  69,-70,-3,-3,7,69,3,11,0,1,68,-67,2,-12,8,-13,17,-18,83,-68,3,-19,19,65,1,14,25,-4,-5,-12,-3,3,11,0,1,68,-67,2,-12,8,-13,17,-18,83,-76,3,-5,9,
		  69,-19,21,-2,-11,-4,11,-6,1,78,-73,-5,78,-68,-1,2,-15,-7,9,-4,11,-5,7,71,-84,12,3,69,-70,-3,-3,7,69,-13,13,-66,-19,15,0,1,-13,82,-73,-10,83,-78,
		  -7,9,0,3,11,0,1,68,-67,2,-12,77,-70,-3,-3,7,69,-67,-12,1,-6,15,-9,-6,-3,-3,7,69,-76,3,-5,9,69 };
	
	
	/**
	 * Result of checkCamerasForAlert: whether a camera triggered, its limit, and its position in
	 * sortedCameras rather than in cameras.
	 */
	public class Alert {
		public Alert(boolean f, double limit, int cameraIndex) {
			found = f;
			speedLimit = limit;
			this.cameraIndex = cameraIndex;
			}
		
		boolean found;
		double speedLimit;
		int cameraIndex;
	} 
	
	/**
	 * Latitude and longitude pair in degrees, as getAbsDistance expects.
	 */
	public class Point {
		public Point(double lat, double lng) {
			Lat = lat;
			Long = lng;		
			}
		public double Lat;
		public double Long;
	}
	
/**
 * Great-circle distance in meters by the spherical law of cosines on a 6371 km sphere. Example:
 * two equator points one degree of longitude apart give acos(cos(π/180)) = 0.01745 rad, about
 * 111195 m.
 */
public double getAbsDistance(Point p1, Point p2){
		
		double earthRadiusMeters = 6371000;
		double lat1Rad = (p1.Lat / 180.0) * Math.PI;
		double lat2Rad = (p2.Lat / 180.0) * Math.PI;;
		double long1Rad = (p1.Long / 180.0) * Math.PI;
		double long2Rad = (p2.Long / 180.0) * Math.PI;

		// Math.min clamps the cosine to 1, because rounding can push it slightly above 1 for
		// identical or very close points, and acos would then return NaN.
		double distance = earthRadiusMeters * StrictMath.abs(Math.acos(Math.min(1, Math.sin(lat1Rad) * Math.sin(lat2Rad)+
				  						   				        			   Math.cos(lat1Rad) * Math.cos(lat2Rad) 
				  						   				        			   * Math.cos(long2Rad - long1Rad))));
		return distance;
		
	}
	
	

	public boolean Visible = false,Fetched = false;	
	int rawResourceIds[] = null;
	public boolean isUpdated = false;
	
	/**
	 * Copy of cameras sorted by ascending longitude; null until the first load finishes and
	 * rebuilt on each load that reads data.
	 */
	SpeedCamera[] sortedCameras = null;

	static private int seed=88;
	
	/**
	 * Stores the resource ids only. Nothing is loaded and sourceFiles stays null, so sortedCameras
	 * remains null until addCamerasFromCsv(Context, int) is called.
	 */
	public CamerasDataBase(Context context, int rawResourceIds[]) {
		this.context = context;
		this.rawResourceIds = rawResourceIds;

		if (cameras!=null)
			cameras.clear();		
		
	}
	
/**
 * Loads all given files immediately through addCamerasFromCsv and keeps the paths so update can
 * reread them.
 */
public CamerasDataBase( Context context, String... filesPaths) {
		
	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
		Log.i(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20),decodeString(ENCRYPTED_TABLE[77],ENCRYPTED_TABLE[77]|0x194,ENCRYPTED_TABLE[161]-1)+filesPaths[0]);

		this.context = context;
		this.sourceFiles = filesPaths;

		if (cameras!=null)
			cameras.clear();		

		addCamerasFromCsv(sourceFiles);
		
	}

	/**
	 * Empties cameras but leaves sortedCameras, so the check methods still see the old cameras
	 * until the next load.
	 */
	public void Clear() {
		if (cameras!=null)
			cameras.clear();		
	}
	
	/**
	 * Returns the live list, not a copy; changes made through it are not reflected in
	 * sortedCameras until the next load.
	 */
	public ArrayList<SpeedCamera> getItems(){
		return cameras;
	}
	
	
	/**
	 * Reads the whole raw resource into one buffer sized by available() with a single read, then
	 * decrypts and parses it. Returns null without touching the list when reading fails; otherwise
	 * returns the shared cameras list.
	 */
	public ArrayList<SpeedCamera> addCamerasFromCsv(Context context, int rawResourceId) {
		
		InputStream inputStream = context.getResources().openRawResource(rawResourceId);
		
		byte[] buffer = null;
		try {
			buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
		} catch (FileNotFoundException e) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(seed>>>2,(seed>>>2)|0x1c0,ENCRYPTED_TABLE[161]-1)+rawResourceId+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]-1)+e);
			return null;
		} catch (IOException e) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(-ENCRYPTED_TABLE[40],-ENCRYPTED_TABLE[40]|0xa0,-ENCRYPTED_TABLE[3]) + rawResourceId+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]-1) + e);
			   return null;
		} finally {
			// Closing runs on success and on failure; a failed close is ignored because the bytes
			// are already in the buffer.
			try { inputStream.close(); } catch (IOException e) { }
		}

		parseCameras(buffer);
		
		return cameras;
	}
	
	/**
	 * Files that cannot be read yield null from readFileBytes and are skipped, so the others still
	 * load. The bytes are decoded with the platform default charset and passed to loadFromString
	 * without decryption.
	 */
	public ArrayList<SpeedCamera> addCamerasFromCsv( String... filesPaths) {
		for (int i=0;i< filesPaths.length; i++) {
			String path = filesPaths[i];
			byte[] buffer = readFileBytes(path);
			if (buffer!=null) {
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
					Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[42],583,105)+new String(buffer));
				loadFromString(new String(buffer));
			}
		}
		
		return cameras;
	}
	
	/**
	 * Applies RC4 to the resource bytes (the same operation encrypts and decrypts), decodes the
	 * result with the charset named by decodeString, splits it into records, and appends each
	 * accepted SpeedCamera before rebuilding sortedCameras.
	 */
	private void parseCameras(byte[] cameras_buffer) {
		
		// RC4 key placeholder
		byte[] secret_key = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0 };
		
		byte[] data = null;
		
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
					Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(-ENCRYPTED_TABLE[40],388,seed) + cameras_buffer[0] + decodeString(ENCRYPTED_TABLE[21],102,ENCRYPTED_TABLE[363]) + cameras_buffer[1]+decodeString(ENCRYPTED_TABLE[21],102,ENCRYPTED_TABLE[363])+cameras_buffer[2]);

		if (cameras_buffer == null && (MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
						Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(48,535,seed+3));
	
		try {
			// If Rc4 throws, the error is logged and data stays null.
			data = Rc4.encrypt(secret_key, cameras_buffer );
		} catch (Exception e1) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[77]-1,-ENCRYPTED_TABLE[104],seed+3)+e1);
			
		}

		try {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[418],ENCRYPTED_TABLE[418]|0x8c,seed) + data[0] + decodeString(ENCRYPTED_TABLE[21],102,ENCRYPTED_TABLE[363]) + data[1]+decodeString(ENCRYPTED_TABLE[21],102,ENCRYPTED_TABLE[363])+data[2]);
		
			// Decoding with a named charset can throw UnsupportedEncodingException, which is
			// caught below. cameras_string1 uses the default charset and only feeds the debug log.
			String cameras_string = new String(data, decodeString(ENCRYPTED_TABLE[62],seed|0x1a6,ENCRYPTED_TABLE[16]-1));
			String cameras_string1 = new String(data);
		
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0) {
			Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[87],282,106)+cameras_string);
			Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[12],208,106)+cameras_string1);

	    }
		// create a list of speed cameras DB
		String tmp[] = cameras_string.split(decodeString(-ENCRYPTED_TABLE[29],-ENCRYPTED_TABLE[29]|0x161,-ENCRYPTED_TABLE[104]));
		
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        	Log.i(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[32],365,100)+tmp.length);
        
		for (int i = 0; i < tmp.length; i++) {
			
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(-ENCRYPTED_TABLE[40],517,105)+tmp[i]);

			// Entries shorter than 10 characters, such as blank lines, cannot hold a record and
			// are skipped.
			if (tmp[i].length() < 10)
				continue;
			SpeedCamera SC = new SpeedCamera(tmp[i]);
			if (!SC.isNearby(0.0, 0.0))
				cameras.add(SC);

		}
		
		
		} catch (UnsupportedEncodingException e) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(-ENCRYPTED_TABLE[40],-ENCRYPTED_TABLE[40]|0x68,63)+e);
		}


		// sortedCameras is built from the whole cameras list, so it also includes records from
		// earlier loads.
		sortedCameras = new SpeedCamera[cameras.size()];
		cameras.toArray(sortedCameras );
		// Sorts by ascending longitude. Equal longitudes compare as 0 and keep their list order,
		// because Arrays.sort on objects is stable.
		Arrays.sort(sortedCameras ,
				new Comparator() {

					@Override
					// Ascending order by longitude
					public int compare(Object object1,
							Object object2) {

						return compareByLongitude((SpeedCamera) object1, (SpeedCamera) object2);

					}

					public int compareByLongitude(SpeedCamera recognition1, SpeedCamera recognition2) {


						if (recognition1.mLongitude < recognition2.mLongitude)
							return -1;
						else if (recognition2.mLongitude < recognition1.mLongitude) {
							return 1;
						} else
							return 0;

					}
				} );	

		
		
	}
	
	/**
	 * Applies the same record splitting, filtering and sorting as parseCameras to plain text.
	 */
	private void loadFromString(String strData) {
		
		String cameras_string = strData;
		String tmp[] = cameras_string.split(decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[20]));
		for (int i = 0; i < tmp.length; i++) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(-ENCRYPTED_TABLE[40],492,105)+tmp[i]);

			if (tmp[i].length() < 10)
				continue;
			SpeedCamera SC = new SpeedCamera(tmp[i]);
			if (!SC.isNearby(0.0, 0.0))
				cameras.add(SC);

		}// for
		
		sortedCameras = new SpeedCamera[cameras.size()];
		cameras.toArray(sortedCameras );
		Arrays.sort(sortedCameras ,
				new Comparator() {

					@Override
					// Ascending order by longitude
					public int compare(Object object1,
							Object object2) {

						return compareByLongitude((SpeedCamera) object1, (SpeedCamera) object2);

					}

					public int compareByLongitude(SpeedCamera recognition1, SpeedCamera recognition2) {


						if (recognition1.mLongitude < recognition2.mLongitude)
							return -1;
						else if (recognition2.mLongitude < recognition1.mLongitude) {
							return 1;
						} else
							return 0;

					}
				} );	
		
		
		
	}

	
	/**
	 * Degree value used here only to scale the offsets printed in checkCamerasDistance's debug
	 * log.
	 */
	public static double SPEED_CAMERA_REGION_THR = 0.0225;
	public static double SPEED_CAMERA_NEAR_THR = 0.0045;
	/**
	 * Radius in meters within which checkCamerasForAlert considers a camera.
	 */
	public static double SPEED_CAMERA_NEAR = 500.0;
	/**
	 * Radius in meters, widened by the caller's threshold, used by checkCamerasDistance.
	 */
	public static double SPEED_CAMERA_DIST_METERS = 4000.0;
	
	
/**
 * Clears the list and rereads every file in sourceFiles. sortedCameras is rebuilt only inside
 * loadFromString, so if no file can be read the list ends up empty while the alert checks still
 * see the previous sorted array.
 */
public void update() {
		
		if (cameras!=null)
			cameras.clear();

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
			Log.i(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[419],406,ENCRYPTED_TABLE[161]-1)+sourceFiles);
     	
		addCamerasFromCsv(sourceFiles);		
     	
	}
	
	/**
	 * Reads a text file from the files directory of MobilityService.ACTIVITY_PACKAGE line by line
	 * and rejoins the lines with the separator from decodeString. On any exception it logs and
	 * returns the text read so far, which may be empty.
	 */
	private String readTextFile(String path) {
		
		StringBuilder loadedText = new StringBuilder();

    	Context otherContext;
		try {
			FileInputStream fIn;
				otherContext = context.createPackageContext(MobilityService.ACTIVITY_PACKAGE,
		    	    0);
				fIn = otherContext.openFileInput(path);
			
			
		    	fIn.available();
		    	BufferedReader myReader = new BufferedReader(
		    	        new InputStreamReader(fIn));
		    	String aDataRow = "";

		    	while ((aDataRow = myReader.readLine()) != null) {

		    	    loadedText.append(aDataRow+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[20]));

		    	    if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
						Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), decodeString(ENCRYPTED_TABLE[58],seed|0x204,(seed|0x204)&0x1ff)+aDataRow);

		    	}
		} 
		catch (Exception e) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), decodeString(ENCRYPTED_TABLE[516],334,seed|7)+path+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]-1)+e);
		
		}
		return loadedText.toString();
	}
	
	/**
	 * Returns the whole file as bytes, or null on any exception. With EXTERNAL_PACKAGE set it
	 * reads from this app's own files directory, otherwise from ACTIVITY_PACKAGE's; if that
	 * package cannot be found, createPackageContext throws and the method returns null.
	 */
	private byte[] readFileBytes(String path) {
		
		byte[] buffer = null;
		Context otherContext;
		try {
			
			
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[418],103,101)+path);				
				
			
			FileInputStream fIn;
			if (MobilityService.EXTERNAL_PACKAGE)
				fIn = context.openFileInput(path);
			else  {
				otherContext = context.createPackageContext(MobilityService.ACTIVITY_PACKAGE,
		    	    0);
				fIn = otherContext.openFileInput(path);
			}
			
		    	try {
		    	// One read fills a buffer sized by available(); the finally block closes the
		    	// stream even if the read throws.
		    	buffer = new byte[fIn.available()];
		    	fIn.read(buffer);
		    	} finally {
		    		fIn.close();
		    	}
		    	
		} 
		catch (Exception e) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
				Log.e(decodeString(ENCRYPTED_TABLE[87],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]|0x20), decodeString(ENCRYPTED_TABLE[83],ENCRYPTED_TABLE[83]|0xc2,(ENCRYPTED_TABLE[83]|0xc2)&0x17b)+e);
		}
		return buffer;
	}
	
	/**
	 * Scans sortedCameras in longitude order and returns the first camera that is within
	 * SPEED_CAMERA_NEAR meters, within 45 degrees of the bearing, lies ahead, and has a limit the
	 * speed exceeds; otherwise it returns Alert(false, 90.0, 0). ThisSpeed is multiplied by 3.6,
	 * so it is taken as meters per second: 25 gives 90 km/h.
	 */
	public Alert checkCamerasForAlert(double longitude, double latitude, int ThisSpeed, int bearing, boolean accept_tolerance) {
		boolean speed_violation = false;
		double speed_in_kph = 3.6*ThisSpeed;
		if(sortedCameras!=null)
		for (int i=0;i<sortedCameras.length;i++) {
			
			if ((getAbsDistance(new Point(latitude,longitude),new Point(sortedCameras[i].mLatitude,sortedCameras[i].mLongitude)) < SPEED_CAMERA_NEAR == true)) {
				
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
					Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), decodeString(-ENCRYPTED_TABLE[35],seed|0xa4,(seed|0xa4)&0x3f));
       	 	
				// Differences near 360 also pass the check below. Direction 10 with bearing 350
				// gives 340, which is at least 315 and counts as aligned; bearing 100 gives 90 and
				// is rejected.
				int delta_bearing= Math.abs((bearing-sortedCameras[i].mDirection));
				
        	 	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        	 		Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), String.valueOf(bearing)+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]-1)+String.valueOf(delta_bearing));

        	 	// the bearing must be within 45 degrees of the camera direction
        	 	if ((delta_bearing > 45) && (delta_bearing < 315))
        	 		speed_violation = false;
        	 	else
        	 		speed_violation = true;

        	 	// Offset from the car to the camera in raw degrees, with latitude as x and
        	 	// longitude as y.
        	 	double u_x= sortedCameras[i].mLatitude - latitude;
        	 	double u_y= sortedCameras[i].mLongitude - longitude;
        	 			
        	 	// With x as latitude, bearing 0 points north and 90 points east, matching compass
        	 	// bearings.
        	 	double b_x = Math.cos(bearing*Math.PI/180.0);
        	 	double b_y = Math.sin(bearing*Math.PI/180.0);
        	 	
        	 	// The normalized product is the cosine of the angle between heading and camera
        	 	// offset, and the 0.8 cut allows about 37 degrees. If the car sits exactly on the
        	 	// camera, u_length is 0 and the ratio is NaN; the comparison is then false and the
        	 	// bearing result stands.
        	 	double scalar_product = b_x*u_x+b_y*u_y;
        	 	double u_length = Math.sqrt(u_x*u_x+u_y*u_y);
        	 	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        	 		Log.i(decodeString(-ENCRYPTED_TABLE[40],ENCRYPTED_TABLE[289],-ENCRYPTED_TABLE[50]), decodeString(ENCRYPTED_TABLE[10],196,-ENCRYPTED_TABLE[131])+String.valueOf(scalar_product/u_length));

        	 	// the camera must lie ahead in the direction of travel
        	 	if (scalar_product/u_length  < 0.8)
        	 		speed_violation = false;
        	}
        	else
        		speed_violation = false;
             
        	// speed_violation is reassigned on both branches above, so it reflects only the
        	// current camera.
        	if (speed_violation) {
        		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        			Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), decodeString(38,296,49+11));
        	 	
        		// With accept_tolerance the limit is scaled by 1.1. At limit 80 the trigger is
        		// above 88 km/h, so 90 km/h alerts and 85 does not.
        		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        			Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), decodeString(-ENCRYPTED_TABLE[29],140,105)+String.valueOf(speed_in_kph)+decodeString(ENCRYPTED_TABLE[28],146,seed>>>2)+String.valueOf(sortedCameras[i].mSpeedLimit));

        		// accept 10% of tolerance above the speed limitation
        		if (speed_in_kph > (accept_tolerance ? sortedCameras[i].mSpeedLimit*1.1 : sortedCameras[i].mSpeedLimit)) {
        			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
        				Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), decodeString(ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[20]|0x37));
        	 	
        			// i indexes sortedCameras, so callers must look the camera up there, not in
        			// getItems().
        			return new Alert(true, sortedCameras[i].mSpeedLimit, i);          	  
        		}
        	}
		
		}
		// 90.0 and index 0 are fixed values here; only found tells a trigger from no trigger.
		return new Alert(false,90.0,0);

		
	}
	
    /**
     * Returns true as soon as any camera lies within SPEED_CAMERA_DIST_METERS plus threshold
     * meters, and false if none does or nothing has been loaded. Example: threshold 1000 accepts a
     * camera 4900 m away, since 4900 - 1000 = 3900 < 4000.
     */
    public boolean checkCamerasDistance(double lng, double lat, double threshold) {
    	

		Point Location= new Point (lat,lng);
		// One Point is reused, overwritten with each camera's position.
		Point CameraLocation = new Point(0.0,0.0);
		
		if(sortedCameras!=null) {
		boolean distance_exists = false;
		double dist = 1000.0,Y_dist = 1000.0,X_dist= 1000.0;
		for (int i=0;i<sortedCameras.length;i++) {
			
			
			
			CameraLocation.Lat = sortedCameras[i].mLatitude;
			CameraLocation.Long = sortedCameras[i].mLongitude;
			 
			 	dist = getAbsDistance( Location,  CameraLocation) - threshold;	
		
		    	if (  dist< SPEED_CAMERA_DIST_METERS) {
		    		distance_exists = true;
		    	}
		    	    	
		    	// X_dist and Y_dist track the smallest degree offsets seen so far and only feed
		    	// the debug log; they play no part in the result.
		    	if (Math.abs(sortedCameras[i].mLongitude-lng) < X_dist)
		    		X_dist= Math.abs(sortedCameras[i].mLongitude-lng);
		    	
		    	if (Math.abs(sortedCameras[i].mLatitude-lat) < Y_dist)
		    		Y_dist= Math.abs(sortedCameras[i].mLatitude-lat);
		    	
		    	// The loop stops at the first match, so the logged minimum offsets cover only the
		    	// cameras scanned up to that point.
		    	if (distance_exists)
		    		break;		
			
		
		}  

		
			    	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT)>0)
			    		Log.i(decodeString(ENCRYPTED_TABLE[12],ENCRYPTED_TABLE[8],-ENCRYPTED_TABLE[50]), String.valueOf(distance_exists)+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]-1)+String.valueOf(Y_dist/SPEED_CAMERA_REGION_THR)+decodeString(ENCRYPTED_TABLE[20],ENCRYPTED_TABLE[32],ENCRYPTED_TABLE[32]-1)+String.valueOf(X_dist/SPEED_CAMERA_REGION_THR));
		    			
		
		return distance_exists;
		}
		return false;
    }
    
      
    
    /**
     * Builds a string of len + 1 bytes. The first byte is seed2 + 10, and each later byte is the
     * previous one minus the next ENCRYPTED_TABLE entry, read in order starting at index off + 4.
     * off + 3 + len must stay below the table length, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int len,int off,int seed2) {
    	int b=seed2+10;
    	off+=4;
    	
     byte[] result = new byte[len+1];
     
      if (ENCRYPTED_TABLE==null) {
    	  b=len-off;
    	  off++;	
      }
      
      for(int i=0;;i++) {
    	 
    	  result[i]= (byte) b;
    	  if (i==len)
    		  break;
    	  b+= -ENCRYPTED_TABLE [off];
    	  off++;
      }
      // The hibyte argument 0 maps each byte to the character 0–255 with the same unsigned value;
      // intern returns one shared instance per distinct text.
      return new String(result,0).intern();
     
    }
    

}
