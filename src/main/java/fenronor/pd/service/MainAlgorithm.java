/*
 * Runs a per-tick state machine that infers driving, parking and walking back to a parked car from
 * location fixes and activity signals, and decides when GPS should be on. A caller calls init
 * (which creates the location histories) and set_state (which creates parkingSpot) before run,
 * then calls run once per interval. Each run files the incoming fix into one of two histories by
 * accuracy, measures how far each history spreads to spot travel, moves state through the values 0
 * to 5, averages up to five slow GPS fixes into the parking spot, and scores movement toward that
 * spot. GPS control is kept as an elapsedRealtime deadline, gpsOnUntil, that callers poll through
 * the getters. Every distance goes through getAbsDistance, which also overwrites the shared static
 * mDebugDistance array.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.Point;

import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import java.util.Vector;

public class MainAlgorithm {	
	/**
	 * Values stored in approachReason; run assigns the first three, and -1 means no reason.
	 */
	final public static int APPROACH_REASON_APPROACHING = 0;
	final public static int APPROACH_REASON_SUDDENLY_NEAR = 1;
	final public static int APPROACH_REASON_BT = 2;
	final public static int APPROACH_REASON_CHARGER = 3;
	/**
	 * Compared with the speed argument of run; a GPS tick above it with changed coordinates adds
	 * to movingCount.
	 */
	final public static double DRIVING_SPEED = 6.0;
	private final static int STOP_COUNT_LIMIT = 5;
	/**
	 * A GPS fix slower than this counts as a parking-spot sample in states 1 and 2.
	 */
	private final static double WALK_SPEED_LIMIT = 2.0;
	/**
	 * A fix joins a history only when it lies more than this many meters from that history's
	 * newest entry; it is also the accuracy bound for switching into state 1 on speed.
	 */
	private final static double MIN_LOCATION_MOVE = 50;
	private final static int GPS_BOOST_LONG_SECONDS = 45;
	private final static int GPS_BOOST_MEDIUM_SECONDS = 30;
	private final static int SIGNAL_STRENGTH_LIMIT = 50;
	private final static int WIFI_SCAN_LIMIT = 50;
	/**
	 * In seconds: state 3 moves to state 5 after 180 s in parking, and state 2 falls back to 0
	 * after ten times this (1800 s) without walking.
	 */
	private final static int PARKING_WALK_TIMEOUT = 60*3;
	/**
	 * movingCount must exceed this, so six counted fast GPS ticks are needed before speed alone
	 * switches to state 1.
	 */
	private final static int MIN_DRIVE_SPEED_COUNT = 5;
	private final static int  APPROACH_TIMER_SECONDS = 60*10;
	/**
	 * State 4 turns into 5 under 30 m from the spot, and state 5 returns to 4 only beyond 50 m, so
	 * a fix near 30 m does not flip the state each tick.
	 */
	private final static double APPROACH_CAR_DISTANCE_LIMIT = 30;
	/**
	 * Fixes with accuracy up to 200 go to goodLocations, larger ones to poorLocations.
	 */
	private final static int GOOD_ACCURACY_LIMIT = 200;
	private final static int MAX_LOCATION_HISTORY = 60;
	private final static int LOCATION_WINDOW_SECONDS = 60*15;
	private final static int GPS_MOVE_DISTANCE = 250;
	/**
	 * Flat-earth scale used only for the second value of mDebugDistance.
	 */
	private final static double METERS_PER_DEGREE = 111120;
	private final static int LOCATION_WINDOW_MS = 60000*15;
	/**
	 * With the short value, a stationary device needs 90 s of continuous driving rate instead of
	 * 120 s before that branch requests GPS.
	 */
	private final static int DRIVE_STOP_SECONDS_LONG = 60*2;
	private final static int DRIVE_STOP_SECONDS_SHORT = 60*2 - 30;


	/**
	 * Meters; radius for the spherical distance in getAbsDistance.
	 */
	private static double EARTH_RADIUS = 6371000.0;
	/**
	 * Static and changed by setGpsBoostConfig, so the new values apply to every instance at once.
	 */
	private static int GPS_RESET_DISTANCE = 250;
	
	private static int  GPS_BOOST_INTERVAL_SECONDS = 120;

	/**
	 * Lets MobilityService.playSound(8) fire once per stretch in which nextGpsOnTime is still
	 * ahead; cleared when that stretch ends.
	 */
	private boolean soundPlayed = false;
	
	/**
	 * Written by every getAbsDistance and CalcDebugDistance call: index 0 holds the spherical
	 * distance, index 1 the flat one.
	 */
	public static double []mDebugDistance = new double[2];

	
	/**
	 * Takes the values 0 to 5; lastState holds the value from the end of the previous run call.
	 */
	private int state;		
	private int lastState;
	private int approachingToCarState;
	private int approachingToCarState2;
	/**
	 * Approach score in meters of closing distance, kept at or above -15 and capped at
	 * distanceFromCar.
	 */
	private double approachingToCarCounter;
	/**
	 * SystemClock.elapsedRealtime deadline; GPS is requested while it lies ahead, and setting it
	 * to now minus 1000 stops the request.
	 */
	private long gpsOnUntil;
	/**
	 * Count of fast GPS ticks, lowered by slow ones and floored at 0.
	 */
	private int movingCount;
	private double lastLat = 0;
	private double lastLong = 0;
	/**
	 * Set when cell travel was seen without a confirmed vehicle; a later tick with vehicle signals
	 * turns it into a GPS request.
	 */
	private boolean needAcc = false;
	
	/**
	 * Latitude -1000 marks no spot, as set by resetParking; the object may be shared with
	 * previousParkingPoint, so in-place edits affect both.
	 */
	private Point parkingSpot;
	/**
	 * Running sums and count behind the averaged parking spot.
	 */
	private double parkLatSum = 0;
	private double parkLongSum = 0;
	private double parkSampleCount = 0;

	/**
	 * Walking evidence counter; the walking-speed path caps it at 15, and several branches require
	 * it to be above 0.
	 */
	private int stableCounter;
	private boolean gpsAllowed = true;

	private boolean networkOn = false;
	/**
	 * elapsedRealtime before which GPS near the car is held off.
	 */
	private long nextGpsOnTime;
	/**
	 * Set by setApproach and read by isGpsRequired.
	 */
	private boolean forceApproach = false;

	private boolean wifiState = false;

	/**
	 * -1 when the current tick has no GPS fix or the spot did not come from GPS.
	 */
	private double distanceFromCar;
	private double maxDistanceFromCar;
	private long parkCandidateStartTime;
	private double walkingDistance;
	/**
	 * Number of GPS samples taken for the current spot, up to 5.
	 */
	private int parkingStored;
	/**
	 * Seconds since parkingTime, recomputed in states 2 to 5.
	 */
	private long timeInParking;
	/**
	 * Seconds after parking at which the first GPS sample was taken.
	 */
	private long lockTime;
	private long parkingTime;
	/**
	 * Summed over samples while in state 2 and divided by the sample count on leaving it; -1 marks
	 * a spot taken from the history instead of GPS, which disables approach scoring.
	 */
	private int parkingAccuracy;
	private Point walkStartPoint;
	private boolean walkingDetected;
	private long startTimeMs;
	private int lastKnownDistanceFromCar;
	private long totalGpsOnTime;
	/**
	 * elapsedRealtime until which an approach stays active; 0 after resetState.
	 */
	private long approachTimerEnd;
	private Point approachPoint;
	private int approachReason;
	/**
	 * Raised when approachPoint moves; cleared by getApproachChange.
	 */
	private int approachChanged;
	private int approachDistance = 100;  //default 100 meters
	private Point previousParkingPoint;
	private int runInterval = 15; //default 15 seconds

	private Point lastWalkPoint;
	private int newParkingSpotAcquired;
	
	/**
	 * Largest accuracy-corrected spread between history fixes, in meters.
	 */
	private double cellTravel;
	/**
	 * Fixes with accuracy over 200, ordered by time, at most 60 entries within 15 minutes.
	 */
	Vector<Location> poorLocations;
	
	/**
	 * Fixes with accuracy up to 200, kept under the same limits as poorLocations.
	 */
	Vector<Location> goodLocations;
	private Point prevDrivePoint;
	
	private static int APPROACH_TEXT_KEY = 51;
	boolean drivingGps = false;
	private double approachStartDistance;
	private double prevDistanceFromCar;

	/**
	 * Wall-clock ms; a fix is filed only when its time is later than this, so fixes older than the
	 * last history clear are ignored.
	 */
	private long lastLocationTime;	
	/**
	 * Meters from the newest poor fix to the spot minus its accuracy; -1 means unknown.
	 */
	private int lastNetworkDistance;

	/**
	 * drivingDistance sums meters between GPS points in state 1 and the leg to each new parking
	 * spot.
	 */
	boolean drivingDistanceOn = false;
	private long drivingDistance = 0;
	
	/**
	 * elapsedRealtime of the last GPS tick in state 1, used for the periodic GPS boost.
	 */
	private long lastGpsTime = 0;
	
	/**
	 * status is rebuilt on every run call; statusText keeps the last branch text until another
	 * branch replaces it.
	 */
	String status = "";
	String statusText = "";
	/**
	 * Restarted whenever driving rate is off, walking or car movement is seen, so
	 * getDrivingCounter gives the seconds of the current driving run.
	 */
	public long mDriveCounter;
	public int mLastDriveState;
	/**
	 * isStationary from the previous run call; state 1 treats a move from stationary to not
	 * stationary as leaving the car.
	 */
	private boolean lastDriveFlag = false;
	
	/**
	 * Byte steps read by decodeString; the text in status, statusText and the log calls is rebuilt
	 * from it.
	 */
	private static final byte[] STRING_TABLE = { 
		60, -93, -74, -32, 15, -8, 14, -12, 6, -6, -38, 14, -12, 37, 
		47, -8, 14, -16, -68, 49, 32, 5, -9, 12, -10, 7, 
		0, -13, 16, -83, 84, -13, 16, -50, 48, 1, 3, -2, 
		-13, 3, 6, -35, 38, 11, 2, -18, 14, -10, 3, -68, 
		35, -16, 1, 2, 10, -1, 14, -88, 79, -8, -3, 18, 
		15, -8, 14, -12, 6, -6, -38, 14, -12, 37, 34, 8, 
		-10, 25, -19, 0, -67, 47, 24, 16, 4, -7, 4, -6, 
		-74, 69, 6, 11, 2, -18, 14, -10, 3, 43, 10, -15, 
		16, -4, 1, 6, -11, 10, 4, -50, 80, 0, -77, 37, 
		15, -8, 14, -12, 6, -6, -38, 14, -12, 71, -4, 19, 
		2, -83, 67, 11, 10, -15, 16, -4, 6, 1, -11, 22, 
		19, 2, -83, 34, 48, 1, 3, -2, -13, 3, 6, -71, 
		35, 43, 10, -15, 16, -4, 1, 6, -11, -71, 14, -12, 
		10, 4, -50, 80, 0, -77, 56, 11, 12, 0, -1, 6, 
		-6, 1, 1, 75, -21, 12, 0, -1, 6, -6, -70, 85, 
		-4, 1, -78, 71, -4, 18, -81, 71, 13, -2, -1, -76, 
		68, -1, 18, -81, 14, -12, 40, 10, 4, -50, 80, -8, 
		1, -69, 1, 1, 14, 1, 1, 17, 1, 1, 1, 1, 
		1, 1, 1, 1, 1, 1, 1, 1, 15, -8, 14, -12, 
		6, -6, -38, 14, -12, 35, 51, -20, -14, 32, 5, -19, 
		-27, 38, -6, 18, -10, -1, -68, 68, 13, -1, -10, 14, 
		15, -8, 14, -12, 6, -6, -38, 14, -12, 47, 24, 16, 
		4, -7, 4, -6, -74, 69, 6, 11, 2, -18, 14, -10, 
		3, 44, -4, 9, 4, -8, 12, -11, 6, -50, -25, 14, 
		-12, 14, -12, 34, 48, 1, 3, -2, -13, 3, 6, -71, 
		69, 6, 11, -17, 2, 11, -6, 0, -67, 14, -12, 14, 
		-12, 34, 48, 1, 3, -2, -13, 3, 6, -71, 70, 10, 
		-12, 2, 11, -6, 0, -67, 14, -12, 12, -4, 22, 19, 
		2, -83, 34, 48, 1, 3, -2, -13, 3, 6, -71, 52, 
		35, -16, 1, 2, 10, -1, 14, -88, 79, -8, -3, 18, 
		-81, 14, -12, -13, 16, -83, 66, 16, 1, 3, -2, -13, 
		3, 6, -71, -13, 16, -83, 84, -13, 16, -33, 36, -6, 
		-36, 38, 7, -14, 14, 5, -20, 12, -75, 22, 19, 2, 
		-83, 34, 48, 1, 3, -2, -13, 3, 6, -71, 34, 48, 
		1, 3, -2, -13, 3, 6, -71, 69, 2, 16, -14, -1, 
		18, -14, 0, -67, 14, -12, 10, 4, -50, 80, 0, -77, 
		46, 21, 25, -22, 4, -68, 81, -14, 18, -6, -5, 0, 
		6, -77, 85, -14, 8, -75, 66, 22, -12, 14, -85, 14, 
		-12, -13, 16, -83, 88, -13, -2, 4, -72, 84, 2, -18, 
		20, -14, -68, 48, 1, 3, -2, -13, 3, 6, -71, 69, 
		2, 16, -14, -1, 18, -14, 0, 10, 4, -50, 80, 0, 
		-77, 37, 15, -8, 14, -12, 6, -6, -38, 14, -12, 77, 
		4, 0, -6, -70, 34, 35, 1, -6, -34, 36, 2, 9, 
		-8, 10, 4, -50, 80, 0, -77, 37, 15, -8, 14, -12, 
		6, -6, -38, 14, -12, 71, -4, 19, 2, -83, 78, -11, 
		25, -22, 4, -68, 81, -14, 18, -6, -5, 0, 10, 4, 
		-50, 80, 0, -77, 37, 15, -8, 14, -12, 6, -6, -38, 
		14, -12, 34, 35, 18, -10, 14, -12, 12, 6, -88, 69, 
		2, 16, -14, -1, 18, -10, 7, 0
		};
	

	/**
	 * Resets the per-session fields and creates the two history vectors, so it has to run before
	 * run; it leaves state and parkingSpot to set_state.
	 */
	public void init() {
		approachingToCarState = 0;
		approachingToCarState2 = 0;
		approachingToCarCounter = 0;
		parkingStored = 0;
		parkingAccuracy = 0;
		lastLocationTime = 0;
		gpsOnUntil = 0;
		movingCount = 0;
		walkStartPoint = new Point(0.0, 0.0);
		prevDrivePoint = new Point(0.0, 0.0);
		lastWalkPoint = new Point(0.0, 0.0);
		approachPoint = new Point(0.0, 0.0);
		previousParkingPoint = new Point(0.0, 0.0);
		stableCounter = 0;
		
		mDriveCounter = SystemClock.elapsedRealtime();
		mLastDriveState = 0;

		
		distanceFromCar = -1;
		approachStartDistance = -1;
		prevDistanceFromCar = 0;
		parkCandidateStartTime = 0;
		lastNetworkDistance = -1;
		walkingDistance = 10000;
		
		newParkingSpotAcquired = 0;
		walkingDetected = false;
		approachReason = -1;
		approachChanged = 0;
		networkOn = false;
		nextGpsOnTime = 0;
		
		poorLocations = new Vector<Location>();
		goodLocations = new Vector<Location>();
		
		drivingDistanceOn = false;
		
		// The histories are still empty here, so the only effect is setting lastLocationTime to
		// now, which keeps fixes older than init out of the histories.
		clearLocationHistory();
	}

	/**
	 * Restores persisted values and creates parkingSpot from them, seeding the average with one
	 * sample so later samples blend with it.
	 */
	public void set_state(int state, int lastState, float parkingLat, float parkingLong, long gpsOnTime, long onTime,
			int parkingStored, long parkingTime, int maxDistanceFromCar, boolean walkingDetected,
			int lastKnownDistanceFromCar, int lastNetworkDistance, int approachTimerEnd, boolean drivingDistanceOn,
			long drivingDistance, int parkingAccuracy, long lockTime)
	{
		this.state = state;
		this.lastState = lastState;
		parkingSpot = new Point(parkingLat, parkingLong);
		parkLatSum = parkingLat;
		parkLongSum = parkingLong;
		parkSampleCount = 1;
		startTimeMs = SystemClock.elapsedRealtime();
		totalGpsOnTime = 0;
		this.parkingStored = parkingStored;
		// parkingTime is wall-clock ms; a car parked 300000 ms ago gives 300 s.
		timeInParking = (System.currentTimeMillis() - parkingTime) / 1000;
		this.parkingTime = parkingTime;
		this.maxDistanceFromCar = maxDistanceFromCar;
		this.walkingDetected = walkingDetected;
		this.lastKnownDistanceFromCar = lastKnownDistanceFromCar;
		this.lastNetworkDistance = lastNetworkDistance;
		this.approachTimerEnd = approachTimerEnd;
		nextGpsOnTime = 0;
		this.drivingDistanceOn = drivingDistanceOn;
		this.drivingDistance = drivingDistance;
		this.parkingAccuracy = parkingAccuracy;
		this.lockTime = lockTime;
	}

	public boolean isNetworkOn()
	{
		return networkOn;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	/**
	 * True when an approach is forced or the debug flag is set, WiFi is not connected, and the
	 * spot came from GPS (parkingAccuracy is not -1).
	 */
	boolean isGpsRequired()
	{	
		return  ((forceApproach || ((MobilityService.mDebugMode & MobilityService.DEBUG_PARK_ALL_OVER)) > 0) && !wifiState && (parkingAccuracy != -1));
	}

	
	/**
	 * True when the last network distance is known and below approachDistance.
	 */
	boolean isNetworkNearby()
	{
		return ((lastNetworkDistance < approachDistance) && lastNetworkDistance!=-1);
	}
	
	/**
	 * One decision tick: update counters, file the fix, measure travel and request GPS, change
	 * state, then score the approach; later steps read fields written by earlier ones.
	 */
	public void run(boolean isStationary, boolean isWiFiConnected, boolean isCarSignal, 
			int isDrivingRate, int isWalkingRate, int isWalkingSpeed, int overallRate,
			double lat, double lon, double speed, int lastGpsLocationInterval, int lastNetworkLocationInterval, 
			float accuracy, boolean screenOff, int num_of_available_wifis, Location GpsLoc, boolean carMovement
			, int acActivity, int currentActivity, int movementType, boolean isInVehicle, int stepCounter, long stepCounterTS)
	{
		int i = 0;
		int j = 0;
		// The tick counts as having a GPS fix only when lastGpsLocationInterval is 1; every
		// digital test below depends on this.
		boolean digital = (lastGpsLocationInterval == 1);
		
		// status starts afresh each tick with runInterval, approachDistance and forceApproach;
		// later steps append to it.
		status = runInterval + decodeString(STRING_TABLE[26], STRING_TABLE[58], STRING_TABLE[324]) + approachDistance + decodeString(STRING_TABLE[26], STRING_TABLE[58], STRING_TABLE[324]) + forceApproach + decodeString(STRING_TABLE[44], STRING_TABLE[44]|0x105, STRING_TABLE[181]);
		
		Point newPoint = new Point(0.0, 0.0);
		newPoint.Lat = lat;
		newPoint.Long = lon;

		
		//update movement
		if (speed>DRIVING_SPEED && digital==true)
		{
			// Unchanged coordinates are not counted, so a repeated fix reported at speed does not
			// build up movingCount.
			if (lastLat != lat || lastLong != lon)
				movingCount++;
		}
		else if (speed < 3.0 && digital==true)
		{
			// Between 3 and DRIVING_SPEED the count stays as it is.
			movingCount--;
			if (movingCount<0) movingCount =0;
		}
		
		// Stored on every tick, with or without GPS, for the next coordinate comparison.
		lastLong= lon;
		lastLat= lat;
		//update stability
		if (isWalkingSpeed>12 || isWalkingRate == 1)
		{			
			// Sixteen walking ticks in a row from 0 push the counter past 15; it is held at 15 and
			// the tick counts as walking.
			stableCounter++;
			if (stableCounter>15)
			{
				stableCounter = 15;
				isWalkingRate = 1;
			}
		}
		else if (stableCounter>0)
		{
			stableCounter--;
		}
		
		if (isStationary)
		{
			// Stationary cancels walking, but the activity test below can set it again, so the
			// order of these two steps matters.
			isWalkingRate = 0;
		}
		
		if (acActivity==2 || (currentActivity==2 && acActivity == 5))	
			{
				// This path raises stableCounter without the cap of 15.
				isWalkingRate = 1;
				stableCounter++;
			}

		// 90 s when stationary, 120 s otherwise.
		int driveDebounce = 0;
		if (isStationary)
		{
			driveDebounce = DRIVE_STOP_SECONDS_SHORT;
		}
		else
		{
			driveDebounce = DRIVE_STOP_SECONDS_LONG;
		}
		// A rising edge of the driving rate restarts the counter, and while the rate is off it is
		// held at now.
		if ((isDrivingRate==1) && (mLastDriveState == 0))
		{
			mDriveCounter = SystemClock.elapsedRealtime();
		}
		mLastDriveState = isDrivingRate;
		if (mLastDriveState == 0)
		{
			mDriveCounter = SystemClock.elapsedRealtime();
		}
		
		//update time
		if (gpsOnUntil > SystemClock.elapsedRealtime())
			totalGpsOnTime++;
		
		//expire the gps timer while driving with a gps fix
		if (state == 1 && (digital==true))
			gpsOnUntil = SystemClock.elapsedRealtime() - 1000;

		// Near the car with an accurate fix, the next GPS start is delayed by half a second per
		// meter beyond approachDistance: 400 m from the spot with approachDistance 100 gives 300/2
		// = 150 s, with at least 60 s while the approach timer runs.
		if ((accuracy < 50 && digital==true) && (state == 4 || state == 5))
		{
			int distance = (int)getAbsDistance(newPoint, parkingSpot) - approachDistance;
			if (distance < 0) 
				distance = 0;
			distance = distance /2;
			
			long period = distance * 1000L;
			if (approachTimerEnd > SystemClock.elapsedRealtime() && period < 60000) period = 60000;
			nextGpsOnTime = SystemClock.elapsedRealtime() + period;
		}

		
		//update location vector
		boolean  goodLocationsAdded = false;
		boolean  poorLocationsAdded = false;
		
		// A fix is filed in only one history, chosen by its accuracy; a null fix files nothing.
		if (GpsLoc!=null && GpsLoc.getAccuracy() > GOOD_ACCURACY_LIMIT)
		{
			if (poorLocations.size() == 0)
			{
				// The first entry only needs to be newer than lastLocationTime, and it does not
				// set poorLocationsAdded.
				if (GpsLoc!=null && GpsLoc.getTime() > lastLocationTime)
				{
					poorLocations.add(GpsLoc);
				}
			}
			else
			{
				if (GpsLoc!=null && GpsLoc.getTime() > lastLocationTime)
				{
					// Later entries must be newer than the newest entry and over 50 m from it;
					// only these set the added flag that counts toward travel this tick.
					Location testCurrentLoc = poorLocations.lastElement();
					//check time
					if (GpsLoc.getTime() > testCurrentLoc.getTime())
					{
						//check distance
						double abdistance = getAbsDistance(GpsLoc, testCurrentLoc);
						if (abdistance > MIN_LOCATION_MOVE)
						{
							poorLocations.add(GpsLoc);
							poorLocationsAdded = true;
						}
					}
				}
			}
		}
		else if (GpsLoc!=null && GpsLoc.getAccuracy() <= GOOD_ACCURACY_LIMIT)
		{
			if (goodLocations.size() == 0)
			{
				if (GpsLoc!=null && GpsLoc.getTime() > lastLocationTime)
				{
					// The first good entry likewise does not set goodLocationsAdded.
					goodLocations.add(GpsLoc);
				}
			}
			else
			{
				if (GpsLoc!=null && GpsLoc.getTime() > lastLocationTime)
				{
					Location testCurrentLoc = goodLocations.lastElement();
					//check time
					if (GpsLoc.getTime() > testCurrentLoc.getTime())
					{
						//check distance
						double abdistance = getAbsDistance(GpsLoc, testCurrentLoc);
						if (abdistance > MIN_LOCATION_MOVE)
						{
							goodLocations.add(GpsLoc);
							goodLocationsAdded = true;
						}
					}
				}
			}
		}
		
		//remove old locations and adjust to max 60 entries and max 15 min window
		if (poorLocations.size()>1)
		{			
			// Drops the oldest entries while they are older than 15 minutes or the vector holds
			// more than 60, stopping at one entry, so the newest fix stays even when it is stale.
			for (Location loc = poorLocations.firstElement(); loc.getTime() + LOCATION_WINDOW_MS < System.currentTimeMillis() || poorLocations.size() > MAX_LOCATION_HISTORY;
			    loc = poorLocations.firstElement())
			{
				poorLocations.remove(0);
				if (poorLocations.size()==1)
					break;
			}
		}
		if (goodLocations.size()>1)
		{			
			for (Location loc = goodLocations.firstElement(); loc.getTime() + LOCATION_WINDOW_MS < System.currentTimeMillis() || goodLocations.size() > MAX_LOCATION_HISTORY;
				loc = goodLocations.firstElement())
			{
				goodLocations.remove(0);
				if (goodLocations.size()==1)
					break;
			}
		}

		//discovery start here
		boolean stopDetected = false;
		// Driving skips travel discovery; needAcc is cleared so it cannot carry over into parking.
		if (state == 1)
		{
			needAcc = false;
		}
		else
		{
			// -9999 stands for no pair measured.
			double poorDiffMax = -9999;
			double goodDiffMax = -9999;

			//check out poor locations
			if (poorLocations.size()>1)
			{
				// Every ordered pair, self pairs included, gives distance minus both accuracies;
				// two fixes 1000 m apart with accuracies 300 and 400 give 300.
				for(i=0;i<poorLocations.size();i++)
				{
					for (j=0;j<poorLocations.size();j++)
					{			
						double distance = getAbsDistance(poorLocations.get(i), poorLocations.get(j)) - poorLocations.get(i).getAccuracy() - poorLocations.get(j).getAccuracy();
						if (!(poorDiffMax > distance))
						{
							poorDiffMax = distance;
						}	
					}
				}
			}
	
			//check digital locations
			if (goodLocations.size()>1)
			{
				// Good fixes are compared only newest against each older one.
				for(i=0;i<goodLocations.size()-1;i++)
				{
					double distance = (getAbsDistance(goodLocations.lastElement(), goodLocations.get(i)) - goodLocations.lastElement().getAccuracy() - goodLocations.get(i).getAccuracy());
					if (!(goodDiffMax > distance))
					{
						goodDiffMax = distance;
					}
				}
			}						

			
			// For the decision below, travel counts only histories that grew this tick; if neither
			// grew it stays 0.
			cellTravel = 0;
			if (goodLocationsAdded)
				cellTravel = goodDiffMax;
			if (poorLocationsAdded)
				cellTravel = cellTravel > poorDiffMax ? cellTravel : poorDiffMax;
				
			drivingGps = false;

			// The first matching branch sets statusText and the GPS wish, so the order of these
			// branches is their priority.
			if (isCarSignal && screenOff && isStationary )
			{
				statusText = decodeString(28, 326, STRING_TABLE[19]);
				
				// Picked up in the state change below, which moves a non-driving state to 1.
				stopDetected = true;
			}
			else if (cellTravel > 250)
			{
				// More than 250 m of corrected spread; stepCounterTS of 1 requests GPS at once,
				// otherwise needAcc defers the request to a tick with vehicle signals.
				statusText = decodeString(STRING_TABLE[75], 298, STRING_TABLE[19]);

				if (stepCounterTS == 1)
					drivingGps = true;
				else
					needAcc = true;
				
				if (isDrivingRate == 1 || (movementType > 50 && isInVehicle))
				{
					drivingGps = true;
				}
			}
			
			//no cell based location and driving signal or fast movement
			else if ((isDrivingRate == 1 || (movementType > 50 && isInVehicle)) && needAcc)
			{
				// The needAcc left by an earlier tick is consumed here once a vehicle signal
				// arrives.
				statusText = decodeString(-STRING_TABLE[383], 490, STRING_TABLE[19]);
				drivingGps = true;
			}
			
			else if (cellTravel > 0 && (isStationary || isCarSignal))
			{
				// Any positive spread while stationary or with the car signal requests GPS.
				statusText = decodeString(STRING_TABLE[80] - 1, 548, STRING_TABLE[19]);
				drivingGps = true;
			}			

			else if ((isDrivingRate == 1 || (movementType > 50 && isInVehicle)) && state == 2)
			{
				statusText = decodeString(-STRING_TABLE[383], -STRING_TABLE[383], STRING_TABLE[434]);
				drivingGps = true;
			}	
			//driving for longer than the debounce time
			else if (isDrivingRate == 1 && ((SystemClock.elapsedRealtime() - mDriveCounter) > (driveDebounce * 1000)))
			{				
				// Not stationary and driving for 130 s exceeds the 120 s debounce; a connected
				// WiFi suppresses the request.
				statusText = decodeString(STRING_TABLE[80], STRING_TABLE[80]|0x27, STRING_TABLE[434]);
				if ((isWiFiConnected==false))
					drivingGps = true;
			} 
			//car bt found in vehicle and not know what to do
			else if (isDrivingRate == 1 && (isCarSignal==true))
			{
				statusText = decodeString(30, 449, STRING_TABLE[434]);
				drivingGps = true;
			}
			
			//still and in vehicle
			else if (acActivity==0 && isInVehicle)
			{
				// Activity code 0 while in a vehicle requests GPS.
				statusText = decodeString(STRING_TABLE[72], STRING_TABLE[26], STRING_TABLE[434]);
				drivingGps = true;
			}	
			
			//boost gps when required
			if (((drivingGps==true) && (wifiState == false)) || !gpsAllowed)
			{
				// The 45 s boost starts only if the previous deadline ended more than 5 s ago, so
				// a running boost is not stretched every tick.
				needAcc = false;
				
				if (gpsOnUntil < SystemClock.elapsedRealtime() - 5000)
					gpsOnUntil = SystemClock.elapsedRealtime() +  GPS_BOOST_LONG_SECONDS*1000;
			}
			
			// Afterwards cellTravel holds the larger spread of both histories, added or not, and
			// that is what getCellTravel returns; a value at or below 0 drops needAcc.
			cellTravel = (poorDiffMax > goodDiffMax ? poorDiffMax : goodDiffMax);
			if (cellTravel <= 0)
				needAcc = false;
		}
		
		// Needs a parking spot and at least one history entry; only a poor fix refreshes the
		// distance, and the result is floored at 0, so 450 m with accuracy 500 gives 0.
		if (parkingSpot.Lat != -1000 && (goodLocations.size() > 0 || poorLocations.size() > 0))
		{
			if (poorLocations.size() > 0)
			{
				lastNetworkDistance = (int)getAbsDistance(poorLocations.lastElement(), parkingSpot);
				lastNetworkDistance = (int)(lastNetworkDistance - poorLocations.lastElement().getAccuracy());
			}
			
	        lastNetworkDistance = Math.max(0, lastNetworkDistance);
	        
	        if (isGpsRequired())
	        {
	        	status += decodeString(STRING_TABLE[435], 239, STRING_TABLE[181]);
	        }
	        else
	        	status += decodeString(STRING_TABLE[133], 261, STRING_TABLE[181]);
		}

		//gps handling near the parked car
		if ((stableCounter > 0) && ((state == 4) || (state == 5)) && isGpsRequired()) 
		{
			// With walking evidence near the car and GPS required, GPS waits until nextGpsOnTime,
			// then takes a 30 s boost if the network distance is under approachDistance, using the
			// same 5 s guard.
			status += decodeString(STRING_TABLE[190], 106, STRING_TABLE[23]);
			
			if (nextGpsOnTime > SystemClock.elapsedRealtime())
			{
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
					Log.e(decodeString(STRING_TABLE[54], 273, STRING_TABLE[349]), decodeString(APPROACH_TEXT_KEY+4, 381, -STRING_TABLE[466]));
				// Plays once for each stretch of waiting; the else branch re-arms it.
				if (!soundPlayed)
				{
					MobilityService.playSound(8);
					soundPlayed = true;
				}
			}
			else 
			{
				soundPlayed = false;
				if (((lastNetworkDistance < approachDistance && lastNetworkDistance!=-1) || !gpsAllowed))
				{
					statusText = decodeString(STRING_TABLE[190], 394, STRING_TABLE[434]);
					if (gpsOnUntil < SystemClock.elapsedRealtime() - 5000)
						gpsOnUntil = SystemClock.elapsedRealtime() +  GPS_BOOST_MEDIUM_SECONDS*1000;
					
				}
			}
		}
		
		// Walking marks the session as walked and stops any driving run and speed count.
		if (isWalkingRate == 1)
		{
			walkingDetected = true;
			mDriveCounter = SystemClock.elapsedRealtime();
			movingCount = 0;

			// Outside states 1 and 2 the histories shrink to their newest entries, so travel is
			// measured only from now on.
			if (!((state == 1) || (state == 2)))
				clearLocationHistory();
		}

		if  (carMovement)
		{
			mDriveCounter = SystemClock.elapsedRealtime();
		}
		
		
		
		// Set after the drive counter step, so these activities only feed the exit from state 1
		// below.
		if ((5 == acActivity || 2 == acActivity || 1 == acActivity) && isInVehicle ) {
			carMovement = true;
		}
		
		//change state
		if (state != 1)
		{
			// Speed switches to state 1 only with a GPS fix under 50 m accuracy and six counted
			// fast ticks.
			if (speed>DRIVING_SPEED 
					&& digital==true 
					&& accuracy < MIN_LOCATION_MOVE && movingCount > MIN_DRIVE_SPEED_COUNT)
			{
				// Only states 0, 4 and 5 are reset; a switch from 2 or 3 keeps the parking
				// progress.
				if (state == 5 || state == 4 || state == 0) 	resetState();
				state = 1;
			}
			if (stopDetected==true)
			{
				if (state == 5 || state == 4 || state == 0) 	resetState();
				state = 1;
			}
		}
		
		//track driving distance only in driving
		if (drivingDistanceOn && (state == 1))
		{
			// A new poor fix more than GPS_RESET_DISTANCE from the last point, or any new poor fix
			// when no point exists yet, turns GPS on for 15 s.
			if (poorLocationsAdded == true) //check if there is a valid cell point
			{
				//every 250 meters update gps
				if (previousParkingPoint.Lat != 0 && previousParkingPoint.Long != 0 && poorLocations.size() > 0)
				{	
					//calc distance from last cell location
					if (getAbsDistance(poorLocations.get(poorLocations.size()-1), previousParkingPoint) > GPS_RESET_DISTANCE)
					{
						gpsOnUntil = SystemClock.elapsedRealtime() +  15*1000;						
					}
				}
				else
				{
					gpsOnUntil = SystemClock.elapsedRealtime() +  15*1000;
				}
			}
			
			//temp force gps
			if ((lastGpsTime < (SystemClock.elapsedRealtime() - GPS_BOOST_INTERVAL_SECONDS*1000)) && (GPS_BOOST_INTERVAL_SECONDS > 0))
			{
				// Without a GPS tick for GPS_BOOST_INTERVAL_SECONDS, GPS is turned on for 15 s; a
				// setting of 0 disables this.
				gpsOnUntil = SystemClock.elapsedRealtime() +  15*1000;						
			}

				
			// Sums the straight distance between consecutive GPS points, truncated to whole meters
			// each step; a point at 0,0 means none yet.
			if (digital==true)
			{
				lastGpsTime = SystemClock.elapsedRealtime();
				if (previousParkingPoint.Lat != 0 && previousParkingPoint.Long != 0)
					drivingDistance+= (long)getAbsDistance(previousParkingPoint, newPoint);
				previousParkingPoint = newPoint;
			}
		}
		
		// Set to 1 only on the tick that takes the first sample of a new spot.
		newParkingSpotAcquired = 0;
		switch (state)
        {
            // A tick in state 1 clears parking progress; it moves to state 2 when car movement,
            // walking or a change from stationary to moving is seen while not stationary.
            case 1:
            	//driving
        	parkingStored = 0;
			timeInParking = 0;
			lockTime = 0;
			movingCount = 0;

			if (carMovement || isWalkingRate == 1 || lastDriveFlag)
			{
				if (!isStationary)
				{
					state = 2;
					walkingDetected = false;
					timeInParking = 0;
					// A 60 s GPS window for sampling the spot.
					gpsOnUntil = SystemClock.elapsedRealtime() +  60*1000;				
					statusText = decodeString(STRING_TABLE[61], 124, STRING_TABLE[434]);
				
					parkCandidateStartTime = SystemClock.elapsedRealtime();
					parkingTime = System.currentTimeMillis();
					// A slow GPS fix at this moment becomes the first sample, with lockTime 0.
					if (digital==true && speed<WALK_SPEED_LIMIT)
					{	
						lockTime = 0;
						walkStartPoint =  newPoint;
						parkingStored = 1;
						parkLatSum = newPoint.Lat;
						parkLongSum = newPoint.Long;
						parkSampleCount = 1;
						newParkingSpotAcquired = 1;
						// Edited in place, so previousParkingPoint also moves if it refers to the
						// same object.
						parkingSpot.Lat = newPoint.Lat;
						parkingSpot.Long = newPoint.Long;
						parkingAccuracy = (int)accuracy;
					}
				}
			}
            	break;
            
            // Collects samples and waits for walking or a timeout before committing the spot.
            case 2:
            	//detect alternate state, exit to state 0 if nothing happen

            	//start timer from parking moment
            	timeInParking = (System.currentTimeMillis() - parkingTime);
            	timeInParking/=1000;

            	//had digital 
            	if (digital==true && speed < WALK_SPEED_LIMIT)
            	{
            		// The first sample records lockTime, the seconds after parking, and requests
            		// 10 s more GPS.
            		if (parkingStored == 0)
            		{
            			//first sample
            			lockTime = timeInParking;
						parkingStored = 1;
						walkStartPoint =  newPoint;
						parkLatSum = newPoint.Lat;
						parkLongSum = newPoint.Long;
						parkSampleCount = 1;
						newParkingSpotAcquired = 1;
						parkingSpot.Lat = newPoint.Lat;
						parkingSpot.Long = newPoint.Long;
						parkingAccuracy = (int)accuracy;
						
						gpsOnUntil = SystemClock.elapsedRealtime() + 10*1000;
            		}
            		else
            		{
            			// Up to five samples are averaged: latitudes 10.0001 and 10.0003 give
            			// 10.0002, while accuracies 20 and 30 add to 50 and are later divided to
            			// 25.
            			if (parkingStored < 5)
            			{
							parkLatSum = parkLatSum + newPoint.Lat;
							parkLongSum = parkLongSum + newPoint.Long;
							parkSampleCount++;
							parkingStored++;
							parkingAccuracy += (int)accuracy;
							parkingSpot.Lat = parkLatSum/parkSampleCount;
							parkingSpot.Long = parkLongSum/parkSampleCount;

							// Extends GPS only when the previous deadline ended more than 2 s ago.
							if (gpsOnUntil < SystemClock.elapsedRealtime() - 2000)
								gpsOnUntil = SystemClock.elapsedRealtime() +  10*1000;
								
            			}
	            	}
            		
            		//calculate the distance from park start 
            		walkingDistance = getAbsDistance(newPoint, walkStartPoint);
            	}
            	
				// Five samples plus walking or 900 s commit the spot and add the leg from the
				// previous point to drivingDistance.
				if (walkingDetected==true || timeInParking > LOCATION_WINDOW_SECONDS)
				{
					if (parkingStored >= 5)
					{
						parkingAccuracy = (int)(parkingAccuracy/parkSampleCount); 
						state = 3;
						gpsOnUntil = SystemClock.elapsedRealtime() + 10*1000;
						
						if (previousParkingPoint.Lat != 0 && previousParkingPoint.Long != 0)
							drivingDistance+= (long)getAbsDistance(previousParkingPoint, parkingSpot);
						previousParkingPoint = parkingSpot;
					}
				}	
				// After 60 s with fewer than five samples, commits what there is; with no GPS
				// sample the spot falls back to the newest history fix, preferring the poor one if
				// it is newer.
				if ((walkingDetected!=false || timeInParking > LOCATION_WINDOW_SECONDS) && (timeInParking > 60 && parkingStored < 5))
				{
					state = 3;								
					
					if (parkingStored > 0)
					{
						gpsOnUntil = SystemClock.elapsedRealtime() -  1000;
						parkingAccuracy = (int)(parkingAccuracy/parkSampleCount); 
					
						if (previousParkingPoint.Lat != 0 && previousParkingPoint.Long != 0)
							drivingDistance+= (long)getAbsDistance(previousParkingPoint, parkingSpot);
						previousParkingPoint = parkingSpot;
					}
					else
					{
						// Marks a spot that did not come from GPS; isGpsRequired and approach
						// scoring skip such spots.
						parkingAccuracy = -1;
						
						//use the last known location
						long GpsLocTime = 0;
						
						if (goodLocations.size() > 0)
						{
							
							parkingSpot.Lat = goodLocations.lastElement().getLatitude();
							parkingSpot.Long = goodLocations.lastElement().getLongitude();
							GpsLocTime = goodLocations.lastElement().getTime();
						}
						
						if ((poorLocations.size() > 0) && (poorLocations.lastElement().getTime() > GpsLocTime))
						{
							parkingSpot.Lat = poorLocations.lastElement().getLatitude();
							parkingSpot.Long = poorLocations.lastElement().getLongitude();
						}
							
					}

						
					// In the sampled path previousParkingPoint is already the spot, so this adds
					// 0.
					if (previousParkingPoint.Lat != 0 && previousParkingPoint.Long != 0)
						drivingDistance+= (long)getAbsDistance(previousParkingPoint, parkingSpot);
					previousParkingPoint = parkingSpot;

					//stop gps
					gpsOnUntil = SystemClock.elapsedRealtime() -  1000;
				}
				
					// Checked after the branches above, so after 1800 s without walking it
					// overrides a move to state 3 made on this tick.
					if (walkingDetected==false && 
							(timeInParking > PARKING_WALK_TIMEOUT*10))
					{
						mDriveCounter = SystemClock.elapsedRealtime();						
						state = 0;
		            	gpsOnUntil = SystemClock.elapsedRealtime() -  1000;
		            	
		            	resetState();
		            	clearLocationHistory();
					}
					break;
		            
            // After 180 s in parking, state 3 moves straight to 5 and trims the histories.
            case 3:
            	//active parked state
            	timeInParking = (System.currentTimeMillis() - parkingTime);
            	timeInParking/=1000;
            	
            	if (digital==true)
            	{
            		//calculate the distance from park start 
	        		walkingDistance = getAbsDistance(newPoint, parkingSpot);
            	}
            	if (timeInParking > PARKING_WALK_TIMEOUT)
	        	{
            		state = 5;
            		mDriveCounter = SystemClock.elapsedRealtime();

            		clearLocationHistory();
	        	}
            	
            	
            	break;
		            
            // A GPS fix within 30 m of the spot moves state 4 to 5.
            case 4: 
            	//away from car

            	timeInParking = (System.currentTimeMillis() - parkingTime);
            	timeInParking/=1000;
            	
            	if (digital==true)
            	{
            		//calculate the distance from park start 
            		walkingDistance = getAbsDistance(newPoint, parkingSpot);
	        	
	        		//check if the car was located 
	        		if (walkingDistance<APPROACH_CAR_DISTANCE_LIMIT) 
	        			state = 5;
            	}
        		break;
            
            // A GPS fix beyond 50 m moves state 5 back to 4 and clears approachingToCarState.
            case 5:
            	//close to car detected

            	timeInParking = (System.currentTimeMillis() - parkingTime);
            	timeInParking/=1000;
            	
            	if (digital==true)
            	{
            		//calculate the distance from park start 
	        		walkingDistance = getAbsDistance(newPoint, parkingSpot);
	        	
	        		//check if the car was left
	        		if (walkingDistance>APPROACH_CAR_DISTANCE_LIMIT + 20) 
	        		{
	        			approachingToCarState = 0;
	        			state = 4;
	        		}
            	}
        		break;
        		
            default:
            	break;
        }
        
		// Saved after the switch so the next tick in state 1 sees this tick's value.
		lastDriveFlag = isStationary;
		
		status += statusText;
		status += decodeString(STRING_TABLE[44], STRING_TABLE[44]|0x105, STRING_TABLE[181]);

		//collect distance from car data
		if (digital==true && parkingAccuracy!=-1)
		{
			// Tracks walkingDistance as last computed; the first GPS tick sets both values equal,
			// so its closing step is 0.
			if (distanceFromCar == -1)
			{
				prevDistanceFromCar = walkingDistance;
				distanceFromCar = walkingDistance;
			}
			else
			{
				prevDistanceFromCar = distanceFromCar; 
				distanceFromCar = walkingDistance;  
			}
			lastKnownDistanceFromCar = (int)walkingDistance;
		}
		else
		{
			distanceFromCar = -1;
		}
			
		//calculate the miss factor
		if ((state == 4 || state == 5) && (parkingAccuracy!=-1))
		{
			// Scoring applies within 1.5 times approachDistance (150 m for 100), adding the
			// closing distance per tick clamped to ±3 m when accuracy is under 100 and walking is
			// seen.
			if ((distanceFromCar < (approachDistance*3)/2) && digital==true)
			{
				//aproaching
				if (digital==true && accuracy < 100 && stableCounter>0)
				{
					double distance = prevDistanceFromCar - distanceFromCar;
					//set limits for movement detection - increase counter
					if (distance > 3)
						distance = 3;
					else if (distance < -3)
						distance = -3;
						
					approachingToCarCounter += distance;
				}					
			}
			else
			{
				//far away or no digital, make steady decrease
				approachingToCarCounter*=0.95; //5 percent of decrease
			}
			
			// The floor limits how long a period of walking away delays a later approach.
			if (approachingToCarCounter<-15)
			{
				approachingToCarCounter = -15;
			}
			
			// 20 m away with a score of 12 flags an approach, since 12 is above 7.5 and above half
			// of 20.
			if (digital==true && distanceFromCar < (approachDistance) && (approachingToCarCounter > distanceFromCar/2) && approachingToCarCounter > 7.5)
			{
				approachingToCarState2 =1;
				approachReason = APPROACH_REASON_APPROACHING;
			}	
			else
			{
				approachingToCarState2 = 0;
			}
			
			// The score cannot exceed the remaining distance.
			if ((approachingToCarCounter > distanceFromCar) && (distanceFromCar!=-1.0))
				approachingToCarCounter = distanceFromCar;
			
			if (approachingToCarCounter==0) approachingToCarState2 = 0;
		}
		else
		{
			// Outside states 4 and 5, or with a spot not from GPS, the score is zeroed.
			approachingToCarCounter = 0;
		}
		
		// Set on the tick that turns state 4 into 5, once the car has been parked over 180 s.
		if (lastState == 4 && state==5 && timeInParking > PARKING_WALK_TIMEOUT*1)
			approachingToCarState=1;
		
		
		if (( state == 4 || state == 5) && (parkingAccuracy!=-1))
		{
			// While an approach timer runs, walking within 15 m with GPS flags a sudden-near
			// approach.
			if (timeInParking > PARKING_WALK_TIMEOUT*1 && approachTimerEnd > SystemClock.elapsedRealtime() && stableCounter>0 && 
					(digital==true) && distanceFromCar < 15)
			{
				approachingToCarState2 =1;	
				approachReason = APPROACH_REASON_SUDDENLY_NEAR;
			}
			// The car signal flags an approach only when no approach timer has been started since
			// the last reset.
			if (timeInParking > PARKING_WALK_TIMEOUT*1  && approachTimerEnd == 0 && isCarSignal) 
			{
				approachingToCarState2 =1;	
				approachReason = APPROACH_REASON_BT;
			}
		}
		
		// Appends a reason text to status; -1 appends nothing.
		if (approachReason == 2)
			status+=decodeString(STRING_TABLE[75], 419, STRING_TABLE[200] + 1);
		else if (approachReason ==1)
			status+=decodeString(29, 216, STRING_TABLE[200] + 1);
		else if (approachReason == 0)
			status+=decodeString(-STRING_TABLE[383], 157, STRING_TABLE[200] + 1);


		
		//keep the approach timer running for 10 minutes
		if (approachingToCarState2 == 1)
		{
			// Each flagged tick pushes the approach timer 600 s ahead.
			approachTimerEnd = SystemClock.elapsedRealtime() + ((APPROACH_TIMER_SECONDS)*1000);

			//get the latest distance
			if (approachStartDistance == -1 && digital==true)
			{
				// The first GPS tick of an approach records its start distance and point and
				// raises approachChanged.
				approachStartDistance = distanceFromCar;
				approachChanged = 1;
				approachPoint.Lat = newPoint.Lat;
				approachPoint.Long = newPoint.Long;
			}
		}
		
		if (approachTimerEnd > SystemClock.elapsedRealtime())
		{
			//check distance for update point
			if ((approachStartDistance > 0) && (distanceFromCar > 0) && (Math.abs(approachStartDistance - distanceFromCar) > 25) && digital==true)
			{
				// The approach point moves when the distance changed by more than 25 m: a start at
				// 80 m and a fix at 50 m differ by 30, so it updates.
				approachStartDistance = distanceFromCar;
				approachChanged = 1;
				approachPoint.Lat = newPoint.Lat;
				approachPoint.Long = newPoint.Long;
			}
			
				
		}
		else
		{
			// Once the timer ends, the next approach records a fresh start point.
			approachStartDistance = -1; 
		}
			
        lastState = state;		

	}
	
	/**
	 * Keeps only the newest entry of each history as the anchor for the next 50 m test, and
	 * rejects fixes older than now.
	 */
	private void clearLocationHistory()
	{
		if (poorLocations.size() > 0)
		{
			Location lastLoc = poorLocations.lastElement();
			poorLocations.removeAllElements();
			poorLocations.add(lastLoc);
		}
		
		if (goodLocations.size() > 0)
		{
			Location lastGoodLoc = goodLocations.lastElement();
			goodLocations.removeAllElements();
			goodLocations.add(lastGoodLoc);	
		}
		
		lastLocationTime = System.currentTimeMillis();
	}

	/**
	 * Clears approach and parking progress but keeps state, parkingSpot and the histories;
	 * previousParkingPoint then refers to the parkingSpot object itself.
	 */
	private void resetState()
	{
		approachingToCarState = 0;
		approachingToCarState2 = 0;
		approachingToCarCounter = 0;
		prevDistanceFromCar = 0;
		walkingDistance = 10000;
		parkingStored = 0;
		timeInParking = 0;
		parkCandidateStartTime = 0;
		maxDistanceFromCar = -1;
		lastKnownDistanceFromCar = -1;
		lastNetworkDistance = -1;
		approachTimerEnd = 0;
		approachReason = -1;
		approachChanged = 0;
		lastWalkPoint.Lat = 0;
		lastWalkPoint.Long = 0;
		prevDrivePoint.Lat = 0;
		prevDrivePoint.Long = 0;
		
		lastLat = 0;
		lastLong = 0;
		needAcc = false;
		previousParkingPoint = parkingSpot;

		drivingDistance = 0;

	}
		
	/**
	 * Converts both Location objects to points and defers to the Point version.
	 */
	public static double getAbsDistance(Location loc1, Location loc2) {
		return getAbsDistance(new Point(loc1.getLatitude(), loc1.getLongitude()), new Point(loc2.getLatitude(), loc2.getLongitude()));
	}

	public static double getAbsDistance(Location loc1, Point point2) {
		return getAbsDistance(new Point(loc1.getLatitude(), loc1.getLongitude()), point2);
	}

	/**
	 * Spherical law of cosines with a radius of 6371000 m; 0.001 degrees of latitude on the
	 * equator gives about 111 m.
	 */
	public static double getAbsDistance(Point point1, Point point2) {
		double R = EARTH_RADIUS; 
		double lat1 = (point1.Lat/180*Math.PI);
		double lat2 = (point2.Lat/180*Math.PI);
		double long1 = (point1.Long/180*Math.PI);
		double long2 = (point2.Long/180*Math.PI);

		double cosValue = Math.cos(lat1)*Math.cos(lat2) * Math.cos(long2-long1) + Math.sin(lat1)*Math.sin(lat2);
		//keep the value inside the acos domain
		if (cosValue > 1)
			cosValue = 1;
		// Rounding can push the cosine just past ±1 for nearly equal points, and Math.acos would
		// then return NaN.
		if (cosValue < -1)
			cosValue = -1;
		double distance = R*Math.acos(cosValue); 
		double latDiff = point1.Lat-point2.Lat;
		double longDiff = point1.Long-point2.Long;
		// Flat approximation of the same distance, kept only for mDebugDistance.
		double distance2 = Math.sqrt(latDiff*latDiff + longDiff*longDiff) * METERS_PER_DEGREE;
		
		mDebugDistance[1] = distance2;
		mDebugDistance[0] = StrictMath.abs(distance);
		
		return StrictMath.abs(distance);
	}
	
	/**
	 * Computes the same two distances as getAbsDistance but only stores them in mDebugDistance.
	 */
	public static void CalcDebugDistance(Point point1, Point point2) {
		double R = EARTH_RADIUS; 
		double lat1 = (point1.Lat/180*Math.PI); 
		double lat2 = (point2.Lat/180*Math.PI); 
		double long1 = (point1.Long/180*Math.PI); 
		double long2 = (point2.Long/180*Math.PI);

		double distance = R*Math.acos(Math.cos(lat1)*Math.cos(lat2) * Math.cos(long2-long1) + Math.sin(lat1)*Math.sin(lat2)); 
		double latDiff = point1.Lat-point2.Lat;
		double longDiff = point1.Long-point2.Long;
		double distance2 = Math.sqrt(latDiff*latDiff + longDiff*longDiff) * METERS_PER_DEGREE; 
		mDebugDistance[1] = distance2;
		mDebugDistance[0] = StrictMath.abs(distance);
	}
	
	/**
	 * Returns the shared array itself, so its values change on the next distance call.
	 */
	public static double[] getDebugDistance() {
		return mDebugDistance;
	}
	public int getState() {
		return state;
	}
	
	public int getApproachingToCarState() {
		return approachingToCarState;
	}
	
	public int getApproachingToCarState2() {
		return approachingToCarState2;
	}
	
	public int getDistanceFromCar() {
		return (int) distanceFromCar;
	}
	
	/**
	 * Read and clear: returns 1 once per change of the approach point.
	 */
	public int getApproachChange() {
		int ret = 0;
		
		if (approachChanged == 1)
		{
			approachChanged = 0;			
			ret = 1;
		}
		return ret;
	}
	
	public int getMaxDistanceFromCar() {
		return (int) maxDistanceFromCar;
	}
	
	/**
	 * 1 while the GPS deadline lies ahead, else 0.
	 */
	public int getGpsControlCommand() {
		return (gpsOnUntil > SystemClock.elapsedRealtime()? 1 : 0);
	}

	/**
	 * Seconds left on the GPS deadline, negative once it has passed; 2500 ms past gives -2.
	 */
	public long getGpsOn() {
		return ((gpsOnUntil - SystemClock.elapsedRealtime())/1000);
	}

	public int getApproachingToCarCounter() {
		return (int) approachingToCarCounter;
	}
	
	/**
	 * totalGpsOnTime grows by one per run call that saw the deadline ahead, and is divided by the
	 * seconds since set_state: 30 such calls over 600 s give 5.
	 */
	public int getGpsOnTimePercent()
	{
		long totalTime = SystemClock.elapsedRealtime() - startTimeMs;
		totalTime/=1000;
		// Avoids dividing by zero in the first second.
		if (totalTime==0)
			totalTime=1;
		return (int) (totalGpsOnTime*100/totalTime);
	}
	
	public long getTotalGpsOnTime()
	{
		return totalGpsOnTime;
	}
	
	public long getTotalOnTime()
	{
		return (SystemClock.elapsedRealtime() - startTimeMs)/1000;
	}
	
	public double getParkingSpotLat()
	{
		return parkingSpot.Lat;
	}
	
	public double getParkingSpotLong()
	{
		return parkingSpot.Long;
	}

	public double getApproachLat()
	{
		return approachPoint.Lat;
	}
	
	public double getApproachLong()
	{
		return approachPoint.Long;
	}
	
	
	public int getParkingStored()
	{
		return parkingStored;
	}
	
	public long getTimeInParking()
	{
		return timeInParking;
	}
	
	public long getParkingTime()
	{
		return parkingTime;
	}
	
	public long getLockTime()
	{
		return lockTime;
	}
	
	public int getParkingAccuracy()
	{
		return parkingAccuracy;
	}
	
	/**
	 * Seconds since mDriveCounter was last restarted.
	 */
	public long getDrivingCounter()
	{
		return (SystemClock.elapsedRealtime() - mDriveCounter)/1000;
	}

	public int getLastKnownDistanceFromCar()
	{
		return lastKnownDistanceFromCar;
	}

	public int getLastKnownNetworkDistanceFromCar()
	{
		return lastNetworkDistance;
	}

	public int getNewParkingSpotAquired()
	{
		return newParkingSpotAcquired;
	}
	
	public boolean getWalkingWasDetected()
	{
		return walkingDetected;
	}
	
	
	public long getApproachTimerEnd()
	{
		return approachTimerEnd;
	}
	
	public int getApproachReason()
	{
		return approachReason;
	}

	/**
	 * Picks one of four decoded texts by approachReason, the last one for -1 or any other value.
	 */
	public String getApproachReasonText()
	{
		String outstr = "";
		
		if (approachReason == 2)
			outstr=decodeString(STRING_TABLE[73], STRING_TABLE[73]|0x1c1, APPROACH_TEXT_KEY);
		else if (approachReason ==1)
			outstr=decodeString(STRING_TABLE[23], 502, STRING_TABLE[72]);
		else if (approachReason == 0)
			outstr=decodeString(STRING_TABLE[28], STRING_TABLE[58], STRING_TABLE[349]);
		else
			outstr=decodeString(STRING_TABLE[8], STRING_TABLE[8]|0x21, STRING_TABLE[26]);
		
		return outstr;
	
	}
	
	
	/**
	 * Milliseconds until GPS near the car may start again, floored at 0.
	 */
	public long getNextGpsOnTime()
	{
		long tmpValue = nextGpsOnTime - SystemClock.elapsedRealtime();
		if (tmpValue >=0)
			return tmpValue;
		else 
			return 0;
	}

	public int getParkAccuracy()
	{
		return parkingAccuracy;
	}
	
	public double getCellTravel()
	{
		return cellTravel;
	}
	
	public boolean getDrivingGps()
	{
		return drivingGps;
	}

	public boolean getNeedAcc()
	{
		return needAcc;
	}
	
	/**
	 * Seconds since entering state 2; after a reset the start is 0, so this counts from
	 * elapsedRealtime 0.
	 */
	public long getParkCandidateTime()
	{
		return (SystemClock.elapsedRealtime() -parkCandidateStartTime)/1000;
	}
	
	/**
	 * Feeds isGpsRequired on the next run call; the log line is written only with the logcat debug
	 * flag.
	 */
	public void setApproach(boolean approach)
	{
		forceApproach = approach;
		
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(STRING_TABLE[44], STRING_TABLE[44]|0xd8, STRING_TABLE[349]), decodeString(STRING_TABLE[23], APPROACH_TEXT_KEY|0x88, STRING_TABLE[44]) + approach);
	}
	
	/**
	 * Switching off also clears the accumulated distance.
	 */
	public void SetDrivingDistance(boolean drivingDistance)
	{
		drivingDistanceOn  = drivingDistance;
		if (!drivingDistance)
			this.drivingDistance = 0;
	}

	
	/**
	 * A connected WiFi suppresses the GPS requests in isGpsRequired and in the boost step of run.
	 */
	public void setWifiState(boolean wifiState)
	{
		this.wifiState = wifiState;
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(STRING_TABLE[44], STRING_TABLE[44]|0xd8, STRING_TABLE[349]),decodeString(STRING_TABLE[6], -STRING_TABLE[1], STRING_TABLE[44]) + wifiState);
	}
	
	public Boolean getWifiState()
	{
		return wifiState;
	}
	 
	/**
	 * Meters; sets the range for approach scoring, the network-nearby test and the GPS delay near
	 * the car.
	 */
	public void setApproachDistance(int approachDistance)
	{
		this.approachDistance = approachDistance;
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(STRING_TABLE[44], STRING_TABLE[44]|0xd8, STRING_TABLE[349]), decodeString(STRING_TABLE[80] - 1, 525, STRING_TABLE[44]) + approachDistance);
	}
	
	/**
	 * Used in the status text only.
	 */
	public void setRunInterval(int runInterval)
	{
		this.runInterval = runInterval;
		
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(decodeString(STRING_TABLE[44], STRING_TABLE[44]|0xd8, STRING_TABLE[349]), decodeString(STRING_TABLE[61], 175, STRING_TABLE[44])	 + runInterval);
	}
	
	long getDrivingDistance()
	{
		return drivingDistance;
	}
	
	/**
	 * Sets the -1000 sentinel, which makes run skip the network distance step until set_state
	 * supplies a new spot.
	 */
	public void resetParking()
	{
		parkingSpot.Lat = -1000.0;
		parkingSpot.Long = -1000.0;
		parkingStored = 0;
	}

	/**
	 * Writes static fields, so every instance uses the new values.
	 */
	void setGpsBoostConfig(int distance, int timeInSeconds) 
	{
		GPS_RESET_DISTANCE = distance;
		GPS_BOOST_INTERVAL_SECONDS = timeInSeconds;
		
	}
	
	/**
	 * Builds basePadding+1 bytes: the first is 117 minus rollX, each next adds the table entry
	 * minus 1, starting at index 552 minus rollPadding; indices outside the table throw.
	 */
	private static String decodeString(int basePadding, int rollPadding, int rollX){
		byte[] table = STRING_TABLE;
		byte[] answerArray = new byte[basePadding+1];
		int diff = 117 - rollX;
		int tableIndex = 551 - rollPadding;
		int answerIndex = 0;
		
		if ( table == null ){
			diff = basePadding + tableIndex;
		}
		
		while(true){
			answerArray[answerIndex++] = (byte) diff;
			if (answerIndex==basePadding+1)
				break;
			diff+= -1+table[++tableIndex];
		}
		
		// The byte constructor with a high byte of 0 maps each byte to one char from 0 to 255, and
		// interning returns one shared instance for equal texts.
		return new String(answerArray, 0).intern();
	}
}
