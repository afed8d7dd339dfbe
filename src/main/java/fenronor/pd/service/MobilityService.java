package fenronor.pd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.DetectedActivity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import fenronor.pd.service.camera.SpeedControl;
import fenronor.pd.service.destination.DestinationCalc;
import fenronor.pd.service.util.ServerClient;

import fenronor.pd.service.data.GeneralData;
import fenronor.pd.service.data.ParkingData;
import fenronor.pd.service.data.PreferenceData;

/**
 * The parking-detection service. Its starters (StartOnBoot, StartOnUser, AlarmReceiver, StartActivity) start
 * it, ActivityRecognitionIntentService relays activity recognition to it, and LocationManager feeds it fixes.
 * Each fix, alarm or recognition result is a tick of the main loop, which restores and runs MainAlgorithm and
 * saves its state back.
 */
public class MobilityService extends Service {
	public static final int DEBUG_LOGCAT_OUTPUT = 1;
	public static final int DEBUG_PARK_ALL_OVER = 2;
	public static int mDebugMode = 0;

	public static final String FENRONOR_DRIVING = "fenronor.pd.service.intent.DRIVING_EVENT";
	public static final String FENRONOR_WALKING_TIME = "fenronor.pd.service.intent.WALKING_TIME";

	private static final String TAG = "MobilityService";
	private static final String PREFERENCES_NAME = "MobilityService";
	private static final String KEY_STATE_VARS = "PreferenceData";
	private static final String KEY_UI_DATA = "UIData";
	private static final String KEY_IS_FIRST = "mIsFirst";
	private static final int TICK_MS = 60 * 1000;
	private static final int MAX_LOG_LINES = 200;
	/** The speed-camera file in the app's files, one camera a line, read by CamerasDataBase. */
	public static final String CAMERAS_FILE = "cameras.csv";
	private static final String VERSION = "1.0";

	public static Context myContext;
	public static SharedPreferences mPreferencesData;
	public static String ACTIVITY_PACKAGE;
	public static boolean EXTERNAL_PACKAGE = true;
	public static int mExceptions = 0;
	public static String mExceptionStr = "";
	public static int mTotalTrials = 0;
	public static String sim_Country = "";
	public static String network_COUNTRY = "";
	public static boolean mIsFirst = true;

	/** The service's log, newest last, and each line's type: what NavigateActivity lists. */
	public static final ArrayList<String> mLogLines = new ArrayList<String>();
	public static final ArrayList<String> mLogTypes = new ArrayList<String>();

	private static MobilityService mInstance;
	private static Handler mHandler;

	MainAlgorithm algo;
	PreferenceData mStateVars = new PreferenceData();
	UIData mUIData = new UIData();
	private LocationManager mLocationManager;
	private boolean mGpsOn = false;
	private Location mLastLocation;
	private Location mFreshLocation;
	private int mActivityType = DetectedActivity.UNKNOWN;
	private int mActivityConfidence = 0;
	private String mDeviceId;
	LocationAlert mLocationAlert;
	SpeedControl mSpeedControl;

	private final LocationListener mGpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onFix(location);
		}
	};
	private final LocationListener mNetworkListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onFix(location);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mHandler = new Handler(Looper.getMainLooper());
		myContext = getApplicationContext();
		mPreferencesData = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		ACTIVITY_PACKAGE = getPackageName();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			sim_Country = tm.getSimCountryIso();
			network_COUNTRY = tm.getNetworkCountryIso();
		}
		mIsFirst = mPreferencesData.getBoolean(KEY_IS_FIRST, true);
		mUIData.loadFromString(mPreferencesData.getString(KEY_UI_DATA, ""));
		applyServerSettings();
		mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		mLocationAlert = new LocationAlert(this);
		mSpeedControl = new SpeedControl(this, CAMERAS_FILE);
		GeneralData.getInstance(this).ReadFromFile(this);

		algo = new MainAlgorithm();
		algo.init();
		restoreState();

		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		requestUpdates(LocationManager.NETWORK_PROVIDER, mNetworkListener);

		ActivityRecognition.getClient(this).requestActivityUpdates(TICK_MS,
				PendingIntent.getService(this, 0, new Intent(this, ActivityRecognitionIntentService.class), 0));
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + TICK_MS, TICK_MS,
				PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));

		if (mIsFirst) {
			startActivity(new Intent(this, TermsAndConditions.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		addLogLine("service", "started");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(ActivityRecognitionIntentService.EXTRA_TYPE)) {
			mActivityType = intent.getIntExtra(ActivityRecognitionIntentService.EXTRA_TYPE, DetectedActivity.UNKNOWN);
			mActivityConfidence = intent.getIntExtra(ActivityRecognitionIntentService.EXTRA_CONFIDENCE, 0);
		} else {
			report("keepalive", "");
		}
		mainLoop(0);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		saveState();
		mLocationManager.removeUpdates(mGpsListener);
		mLocationManager.removeUpdates(mNetworkListener);
		mInstance = null;
		super.onDestroy();
	}

	private void requestUpdates(String provider, LocationListener listener) {
		try {
			mLocationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
		} catch (RuntimeException e) {
			// no such provider, or no location permission
			addLogLine("error", provider + ": " + e);
		}
	}

	void onFix(Location location) {
		mLastLocation = location;
		mFreshLocation = location;
		mainLoop(0);
	}

	/**
	 * Runs one tick of the main loop on the service's thread; callable from any thread.
	 */
	public static void startMainLoop(final int reason) {
		if (mHandler == null)
			return;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mInstance != null)
					mInstance.mainLoop(reason);
			}
		});
	}

	void mainLoop(int reason) {
		Location fix = mFreshLocation;
		mFreshLocation = null;
		boolean freshGps = fix != null && LocationManager.GPS_PROVIDER.equals(fix.getProvider());
		boolean freshNetwork = fix != null && !freshGps;
		double speed = freshGps && fix.hasSpeed() ? fix.getSpeed() : 0;
		boolean inVehicle = mActivityType == DetectedActivity.IN_VEHICLE;
		boolean stationary = mActivityType == DetectedActivity.STILL || (freshGps && speed < 0.5);
		int drivingRate = (inVehicle || speed > MainAlgorithm.DRIVING_SPEED) ? 1 : 0;
		int walkingRate = (mActivityType == DetectedActivity.ON_FOOT || (freshGps && speed >= 0.5 && speed < 2.0)) ? 1 : 0;
		double lat = mLastLocation != null ? mLastLocation.getLatitude() : 0;
		double lon = mLastLocation != null ? mLastLocation.getLongitude() : 0;
		float accuracy = mLastLocation != null ? mLastLocation.getAccuracy() : 10000;
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

		int lastState = algo.getState();
		algo.run(stationary, false, false, drivingRate, walkingRate, 0, 0, lat, lon, speed, freshGps ? 1 : 0,
				freshNetwork ? 1 : 0, accuracy, !pm.isInteractive(), 0, fix, false, mActivityType, mActivityType,
				mActivityConfidence, inVehicle, 0, 0);
		int state = algo.getState();
		mLocationAlert.run(0, false, false, mGpsOn, false, stationary, fix, 0);
		if (state == 1 && freshGps) {
			try {
				mSpeedControl.checkAlert(this, lat, lon, (int) speed, (int) fix.getBearing(), fix.getAccuracy() > 50);
			} catch (RuntimeException e) {
				// an alert's icon, animation or sound is not among the app's resources
				addLogLine("camera", e.toString());
			}
		}

		if (state == 1 && lastState != 1) {
			addLogLine("state", "driving");
			sendBroadcast(new Intent(FENRONOR_DRIVING).setPackage(getPackageName()));
			report("drive", "");
		}
		if (state == 3 && lastState == 2) {
			storeParkingSpot(algo.getParkingSpotLat(), algo.getParkingSpotLong());
		}
		if (algo.getApproachChange() == 1) {
			// walking back towards the car: ask the routing server for the walking time
			new YoursTask().run(this, lat, lon, algo.getParkingSpotLat(), algo.getParkingSpotLong());
		}
		if (state == 0 && lastState == 2) {
			// the parking candidate was dropped: no parking was found where one was expected
			startActivity(new Intent(this, NoParkingMessage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		if (algo.getGpsControlCommand() == 1 && !mGpsOn) {
			mGpsOn = true;
			requestUpdates(LocationManager.GPS_PROVIDER, mGpsListener);
		} else if (algo.getGpsControlCommand() == 0 && mGpsOn) {
			mGpsOn = false;
			mLocationManager.removeUpdates(mGpsListener);
		}
		saveState();
	}

	private void storeParkingSpot(double lat, double lon) {
		addLogLine("parking", lat + "," + lon);
		ParkingData parkingData = new ParkingData();
		parkingData.ReadFromFile();
		int index = parkingData.getParkingPlaceCounter();
		Calendar now = Calendar.getInstance();
		ParkingDB.ParkingPlaceData place = new ParkingDB.ParkingPlaceData();
		place.ParkingLat = (float) lat;
		place.ParkingLong = (float) lon;
		place.CurrentParkingStartTime = algo.getParkingTime();
		place.CurrentParkingStartHour = now.get(Calendar.HOUR_OF_DAY);
		place.TotalParkingsAtThisSpot = 1;
		place.DayOfParkingAtThisSpot[now.get(Calendar.DAY_OF_WEEK) - 1] = 1;
		place.HourOfParkingAtThisSpot[place.CurrentParkingStartHour] = 1;
		parkingData.setParkingData(place, index);
		parkingData.setParkingPlaceCounter(index + 1);
		parkingData.setCurrentParkingIndex(index);
		parkingData.setCurrentParkingStartTime(place.CurrentParkingStartTime);
		parkingData.setCurrentParkingStartHour(place.CurrentParkingStartHour);
		parkingData.setParkingDetected(true);
		parkingData.SaveToFile();
		report("park", "");
		DestinationCalc.getInstance(mDeviceId, this).addParkingEvent((int) (lat * 1e6), (int) (lon * 1e6), new Timestamp(place.CurrentParkingStartTime), this);
	}

	/** Points the report servers at the hosts that the UIData settings name. */
	private void applyServerSettings() {
		if (mUIData.getParkingServerAddr() != null) ServerClient.setPARKING_SERVER_ADDR(mUIData.getParkingServerAddr());
		if (mUIData.getTestServerAddr() != null) ServerClient.setTEST_SERVER_ADDR(mUIData.getTestServerAddr());
		if (mUIData.getKeepAliveServerAddr() != null) ServerClient.setKEEP_ALIVE_ADDR(mUIData.getKeepAliveServerAddr());
		if (mUIData.getParkingLotsServerAddr() != null) ServerClient.setPARKING_LOTS_SERVER(mUIData.getParkingLotsServerAddr());
		if (mUIData.getHyperLocalServerAddr() != null) ServerClient.setHYPERLOCAL_SERVER_ADDR(mUIData.getHyperLocalServerAddr());
		if (mUIData.getTrafficServerAddr() != null) ServerClient.setTRAFFIC_SERVER_ADDR(mUIData.getTrafficServerAddr());
	}

	/** Sends a report of this type about the last known place, as ParkingReporterTask builds it. */
	void report(String type, String data) {
		int latE6 = mLastLocation != null ? (int) (mLastLocation.getLatitude() * 1e6) : 0;
		int lonE6 = mLastLocation != null ? (int) (mLastLocation.getLongitude() * 1e6) : 0;
		ParkingReporterTask reporter = new ParkingReporterTask(mDeviceId, VERSION, latE6, lonE6, this);
		reporter.TaskUpdate(type, type, type, algo.getDistanceFromCar(), latE6, lonE6, System.currentTimeMillis(), data);
		reporter.run(this);
	}

	private void restoreState() {
		String saved = mPreferencesData.getString(KEY_STATE_VARS, null);
		if (saved == null) {
			algo.set_state(0, 0, -1000, -1000, 0, 0, 0, System.currentTimeMillis(), 0, false, -1, -1, 0, false, 0, 0, 0);
			return;
		}
		mStateVars.loadFromString(saved);
		algo.set_state(mStateVars.getDataStateVarsAlgorithmState(), mStateVars.getDataStateVarsLastAlgorithmState(),
				(float) mStateVars.getDataStateVarsParkingSpotLat(), (float) mStateVars.getDataStateVarsParkingSpotLong(),
				mStateVars.getDataStateVarsTotalGpsTime(), mStateVars.getDataStateVarsTotalOnTime(),
				mStateVars.getDataStateVarsParkingStored(), mStateVars.getDataStateVarsParkingTime(),
				mStateVars.getDataStateVarsMaxDistanceFromCar(), mStateVars.getDataStateVarsWalkingWasDetected(),
				mStateVars.getDataStateVarsLastKnownDistanceFromCar(), -1, 0, false, 0, 0, 0);
	}

	private void saveState() {
		mStateVars.setDataStateVarsAlgorithmState(algo.getState());
		mStateVars.setDataStateVarsLastAlgorithmState(algo.getState());
		mStateVars.setDataStateVarsParkingSpotLat(algo.getParkingSpotLat());
		mStateVars.setDataStateVarsParkingSpotLong(algo.getParkingSpotLong());
		mStateVars.setDataStateVarsTotalGpsTime(algo.getTotalGpsOnTime());
		mStateVars.setDataStateVarsTotalOnTime(algo.getTotalOnTime());
		mStateVars.setDataStateVarsParkingStored(algo.getParkingStored());
		mStateVars.setDataStateVarsParkingTime(algo.getParkingTime());
		mStateVars.setDataStateVarsMaxDistanceFromCar(algo.getMaxDistanceFromCar());
		mStateVars.setDataStateVarsWalkingWasDetected(algo.getWalkingWasDetected());
		mStateVars.setDataStateVarsLastKnownDistanceFromCar(algo.getLastKnownDistanceFromCar());
		mUIData.setAlgorithmState(algo.getState());
		mUIData.setAlgoStatus(algo.getStatus());
		mPreferencesData.edit()
				.putString(KEY_STATE_VARS, mStateVars.saveToString())
				.putString(KEY_UI_DATA, mUIData.saveToString())
				.putBoolean(KEY_IS_FIRST, mIsFirst)
				.apply();
		GeneralData.getInstance(this).SaveToFile(this);
	}

	static void addLogLine(String type, String line) {
		synchronized (mLogLines) {
			mLogLines.add(line);
			mLogTypes.add(type);
			if (mLogLines.size() > MAX_LOG_LINES) {
				mLogLines.remove(0);
				mLogTypes.remove(0);
			}
		}
		if ((mDebugMode & DEBUG_LOGCAT_OUTPUT) > 0)
			Log.i(TAG, type + ": " + line);
	}

	public static void SendLogToServer(final String line) {
		addLogLine("server", line);
		if (mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mInstance != null)
						mInstance.report("log", line);
				}
			});
		}
	}

	public static void WriteIntToPreferences(String key, int value) {
		mPreferencesData.edit().putInt(key, value).apply();
	}

	public static int getResourseIdByName(String packageName, String className, String name) {
		return myContext.getResources().getIdentifier(name, className, packageName);
	}

	public static void playSound(int sound) {
		new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).startTone(sound, 200);
	}
}
