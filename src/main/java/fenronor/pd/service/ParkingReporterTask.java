package fenronor.pd.service;

import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ParkingReporterTask
{
	private String deviceType;
	private String deviceOS;
	private String topic;
	private String taskName;
	private String type;
	private String taskData;
	private String deviceId;
	private String versionId;
	private int myLat, myLong;
	private int distance;
	private long taskTime;
	private long sessionCounterA, sessionCounterB, sessionCounterC, sessionCounterD
			,sessionCounterE, sessionTotalA, sessionTotalB, sessionTotalC, sessionTotalD;
	private int parks;
	private long trafficInterval;
	private float batteryUseA, batteryUseB, batteryUseC;
	private int restarts;
	private long runTime;
	private long installTime;
	private long cpuUsageA, cpuUsageB, cpuUsageC;
	private long workModeA, workModeB, workModeC;
	private long parkAppUsed, parkPhoneUsed, parkDuration;
	private int isAcc, isBluetooth, gpsOn, netOn;
	private boolean wifiState;
	private String playServices;
	private double gpsOnFloat;

	PowerManager.WakeLock wakeLock;
	WifiManager.WifiLock wifiLock;
	WifiManager wifiManager;
	PowerManager powerManager;

	private String result = null;
	private Context context;
	private long cpuTime, bytes, startTime;
	private int counter = 0;
	private int parkingPaymentState = 0;

	List<TrafficStruct> trafficList;
	List<LocationStruct> locationList;

	public class TrafficStruct
	{
		public float mAccuracy, mBearing;
		public double mSpeed;
		public int mMyLat, mMyLong;		// GPS coordinates
		public long SampleTime;
		public String myTime;
	}

	public class  LocationStruct
	{
		public int mLat;
		public int mLong;
		public int mAccuracy;
		public long mSampleTime;

		public LocationStruct(LocationStruct locationstruct)
		{
			this.mLat = locationstruct.mLat;
			this.mLong = locationstruct.mLong;
			this.mAccuracy = locationstruct.mAccuracy;
			this.mSampleTime = locationstruct.mSampleTime;
		}

		public LocationStruct() {


		}
	}

	long lockTime = 0;

	double barometerStatus = 0;

	public Location AfterPark10minLocation = null;
	public Location AfterPark20minLocation = null;

	/*
	 * constructor
	 * params:
	 * deviceId
	 * versionId
	 * anchorLat, anchorLong - anchor coordinates
	 * service - context used for system services
	 */
	public ParkingReporterTask(String deviceId, String versionId, 
							   int anchorLat, int anchorLong, Context service)
	{


		this.myLat = anchorLat;
		this.myLong = anchorLong;

		this.deviceId = deviceId;
		this.versionId = versionId;

		this.context = service;

		powerManager = (PowerManager)context.getSystemService(decodeString(lookupBytes[23],lookupBytes[98] - 1,lookupBytes[836]));

		// A partial wake lock keeps the CPU running while the screen may be off.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, decodeString(689,lookupBytes[33],lookupBytes[316]));

		wifiManager = (WifiManager)context.getSystemService(decodeString(476,lookupBytes[98],81));

		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, decodeString(168,lookupBytes[95],lookupBytes[116]));

		// This restores the persisted sequence counter, or starts at 0 when nothing is stored.
		counter = MobilityService.mPreferencesData.getInt(decodeString(lookupBytes[94],lookupBytes[91],lookupBytes[311]), 0);

		// These are synchronized lists because buildPayload reads and clears them on the sender
		// thread.
		trafficList = Collections.synchronizedList(new ArrayList<TrafficStruct>());
		locationList = Collections.synchronizedList(new ArrayList<LocationStruct>());
	}

	/**
	 * This overwrites the anchor coordinates as well as the task fields, so a later
	 * MyLatUpdate/MyLongUpdate is replaced by the next call.
	 */
	public void TaskUpdate(String topic, String taskName, String type, int distance, int anchorLat, int anchorLong, long taskTime, String taskData)
	{
		this.myLat = anchorLat;
		this.myLong = anchorLong;

		this.topic = topic;
		this.taskName = taskName;
		this.distance = distance;
		this.type = type;
		this.taskTime = taskTime;
		this.taskData = taskData;
	}

	void setSessionCounters(long sessionA, long sessionB, long sessionC, long sessionD, long sessionE) {
		sessionCounterA = sessionA;
		sessionCounterB = sessionB;
		sessionCounterC = sessionC;
		sessionCounterD = sessionD;
		sessionCounterE = sessionE;
	}

	void setSessionTotals(long sessionA, long sessionB, long sessionC, long sessionD) {
		sessionTotalA = sessionA;
		sessionTotalB = sessionB;
		sessionTotalC = sessionC;
		sessionTotalD = sessionD;
	}


	/**
	 * These locations are kept until replaced and are written into every park report and every
	 * matching default-layout report.
	 */
	public void AfterParkLocationsUpdate(Location after10minLocation,
							 Location after20minLocation)
	{
		AfterPark10minLocation = after10minLocation;
		AfterPark20minLocation = after20minLocation;
	}

	public void setTrafficInterval(long trafficInterval) {
		this.trafficInterval = trafficInterval;
	}

	public void setWifiState(boolean wifiState)
	{
		this.wifiState = wifiState;
	}

	public void setPlayServices(String playServices)
	{
		this.playServices = playServices;
	}


	public void setCpuUsage(long cpuUsageA, long cpuUsageB, long cpuUsageC)
	{
		this.cpuUsageA = cpuUsageA;
		this.cpuUsageB = cpuUsageB;
		this.cpuUsageC = cpuUsageC;
	}

	public void setParkingPaymentState(int parkingPaymentState)
	{
		this.parkingPaymentState = parkingPaymentState;
	}

	public void setLockTime(long value)
	{
		lockTime = value;
	}

	public void setBarometerStatus(double value)
	{
		barometerStatus = value;
	}

	public void WorkMode(long workModeA, long workModeB, long workModeC)
	{
		this.workModeA = workModeA;
		this.workModeB = workModeB;
		this.workModeC = workModeC;
	}

	public void TimeSinceInstallUpdate(long installTime) {
		// Integer division truncates, so 90500 becomes 90.
		this.installTime = (installTime / 1000);
	}

	public void ParkAppUsed(long value) {
		this.parkAppUsed = value;
	}

	public void ParkPhoneUsed(long value) {
		this.parkPhoneUsed = value;
	}

	public void ParkDuration(long value) {
		this.parkDuration = value;
	}

	/**
	 * Entries are moved by reference, and the caller's list is cleared, so it must be mutable.
	 */
	public  void setLocationData(List<LocationStruct> data)
	{
		for(int i = 0; i < data.size(); i++)
		{
			locationList.add( data.get(i));
		}
		data.clear();
	}
	/**
	 * Same as setLocationData: the samples are appended in order and the caller's list is emptied.
	 */
	public void TrafficUpdate(List<TrafficStruct> data)
	{
		for (int i=0; i< data.size(); i++)
			trafficList.add(data.get(i));

		data.clear();
	}
	public void RunTimeUpdate(long runTime)
	{
		this.runTime = runTime;
	}
	public void MyLatUpdate(int myLat)
	{
		this.myLat = myLat;
	}
	public void MyLongUpdate(int myLong)
	{
		this.myLong = myLong;
	}
	public void DistanceUpdate(int distance)
	{
		this.distance = distance;
	}
	public void VersionIDUpdate(String versionID)
	{
		this.versionId = versionID;
	}
	public void DeviceIdUpdate(String deviceID)
	{
		this.deviceId = deviceID;
	}
	public void TopicUpdate(String topic)
	{
		this.topic = topic;
	}
	public void TaskUpdate(String taskName)
	{
		this.taskName = taskName;
	}
	public void TypeUpdate(String type)
	{
		this.type = type;
	}
	public void RestartsUpdate(int restarts)
	{
		this.restarts = restarts;
	}
	public void BatteryUseUpdate(float OnPublic, float ParkingOn, float ParkingOff)
	{
		this.batteryUseA = OnPublic;
		this.batteryUseB = ParkingOn;
		this.batteryUseC = ParkingOff;
	}
	public void DeviceTypeUpdate(String deviceType)
	{
		this.deviceType = deviceType;
	}

	public void DeviceOSUpdate(String deviceOS) {
		this.deviceOS = deviceOS;
	}


	public void IsAccUpdate(int isAcc) {
		this.isAcc = isAcc;
	}

	public void IsbToothUpdate(int isBluetooth) {
		this.isBluetooth = isBluetooth;
	}

	/**
	 * This float overload fills gpsOnFloat, while the int overload fills gpsOn. An int argument
	 * picks the int overload, and the full status report sends both.
	 */
	public void GpsOnUpdate(float gpsOn) {
		this.gpsOnFloat = gpsOn;
	}

	public void GpsOnUpdate(int gpsOn) {
		this.gpsOn = gpsOn;
	}

	public void NetOnUpdate(int netOn) {
		this.netOn = netOn;
	}

	public void ParksUpdate(int parks) {
		this.parks = parks;
	}

	/*
	 * build the string
	 * param:
	 * type - type of the task
	 * sequence - sequence number appended to the payload
	 */
	private String buildPayload(String type_, int sequence)
	{
		String prefix = decodeString(103,lookupBytes[94],lookupBytes[836]);
		Timestamp timeStamp = new Timestamp(System.currentTimeMillis());
		String codedData = "";
		if (type_.equals(decodeString(520,-lookupBytes[134],lookupBytes[294]))) {

			codedData += decodeString(621,lookupBytes[14],lookupBytes[244]+1);
			codedData += topic;
			codedData += decodeString(807,lookupBytes[14],lookupBytes[94]);
			codedData += taskName;
			codedData += decodeString(240,lookupBytes[14],lookupBytes[94]);
			codedData += deviceId;
			codedData += decodeString(646,-lookupBytes[134],lookupBytes[94]);
			codedData += versionId;
			codedData += decodeString(440,lookupBytes[30],lookupBytes[94]);
			codedData += String.valueOf(distance);
			codedData += decodeString(480,lookupBytes[98] - 1,lookupBytes[94]);
			codedData += String.valueOf(myLat);
			codedData += decodeString(374,lookupBytes[14],lookupBytes[94]);
			codedData += String.valueOf(myLong);
			codedData += decodeString(697,-lookupBytes[134],lookupBytes[94]);
			codedData += String.valueOf(runTime);
			codedData += decodeString(791,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(restarts);
			codedData += decodeString(122,lookupBytes[138],lookupBytes[94]);
			codedData += String.valueOf(batteryUseA);
			codedData += decodeString(802,lookupBytes[138],lookupBytes[94]);
			codedData += String.valueOf(batteryUseB);
			// keyOffset (193) is ORed into several offsets; for example, 0x118 | 193 = 473.
			// Changing keyOffset moves every lookup built this way.
			codedData += decodeString(0x118|keyOffset,lookupBytes[138],lookupBytes[94]);
			codedData += String.valueOf(batteryUseC);
			codedData += decodeString(601,lookupBytes[40],lookupBytes[94]);
			codedData += String.valueOf(gpsOnFloat);
			codedData += decodeString(304,lookupBytes[182],lookupBytes[94]);
			codedData += String.valueOf(installTime);
			codedData += decodeString(546,lookupBytes[40],lookupBytes[94]);
			codedData += deviceType;
			codedData += decodeString(764,lookupBytes[95],lookupBytes[94]);
			codedData += deviceOS;
			codedData += decodeString(359,lookupBytes[30],lookupBytes[94]);
			codedData += String.valueOf(isAcc);
			codedData += decodeString(555,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(isBluetooth);


			codedData += decodeString(0x2a|keyOffset,lookupBytes[30],lookupBytes[94]);
			codedData += String.valueOf(gpsOn);
			codedData += decodeString(lookupBytes[91],lookupBytes[30],lookupBytes[94]);
			codedData += String.valueOf(netOn);
			codedData += decodeString(143,lookupBytes[30],lookupBytes[94]);
			codedData += String.valueOf(parks);

			codedData += decodeString(111,-lookupBytes[134],lookupBytes[94]);
			codedData += String.valueOf(trafficInterval);

			codedData += decodeString(863,lookupBytes[14],lookupBytes[94]);
			codedData += String.valueOf(wifiState);

			codedData += decodeString(187,lookupBytes[91],lookupBytes[94]);
			codedData += playServices;
			codedData += decodeString(773,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(workModeA);
			codedData += decodeString(512,lookupBytes[16],lookupBytes[94]);
			codedData += String.valueOf(workModeB);
			codedData += decodeString(0x6|keyOffset,lookupBytes[182],lookupBytes[94]);
			codedData += String.valueOf(workModeC);
			codedData += decodeString(385,lookupBytes[138],lookupBytes[94]);
			codedData += timeStamp.toString();
			codedData += decodeString(630,lookupBytes[95],lookupBytes[94]);
			// This is the Unix time in whole seconds, sent alongside the Timestamp text above.
			codedData += String.valueOf(System.currentTimeMillis() / 1000);

			codedData += decodeString(815,-lookupBytes[134],lookupBytes[94]);
			codedData += String.valueOf(sessionCounterA);
			codedData += decodeString(782,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(sessionCounterB);
			codedData += decodeString(lookupBytes[145],lookupBytes[540],lookupBytes[94]);
			codedData += String.valueOf(sessionCounterC);
			codedData += decodeString(0x232|keyOffset,lookupBytes[540],lookupBytes[94]);
			codedData += String.valueOf(sessionCounterD);
			codedData += decodeString(530,lookupBytes[66],lookupBytes[94]);
			codedData += String.valueOf(sessionCounterE);

			codedData += decodeString(423,lookupBytes[119],lookupBytes[94]);
			codedData += String.valueOf(sessionTotalA);
			codedData += decodeString(583,lookupBytes[91],lookupBytes[94]);
			codedData += String.valueOf(sessionTotalB);
			codedData += decodeString(841,lookupBytes[91],lookupBytes[94]);
			codedData += String.valueOf(sessionTotalC);
			codedData += decodeString(462,lookupBytes[7],lookupBytes[94]);
			codedData += String.valueOf(sessionTotalD);

			codedData += decodeString(0x3a|keyOffset,lookupBytes[138],lookupBytes[94]);
			codedData += MobilityService.sim_Country;
			codedData += decodeString(275,lookupBytes[138],lookupBytes[94]);
			codedData += MobilityService.network_COUNTRY;

			codedData += decodeString(660,lookupBytes[286],lookupBytes[94]);
			codedData += String.valueOf(cpuUsageA);
			codedData += decodeString(0x1c|keyOffset,lookupBytes[540],lookupBytes[94]);
			codedData += String.valueOf(cpuUsageB);
			codedData += decodeString(710,-lookupBytes[134],lookupBytes[94]);
			codedData   += String.valueOf(cpuUsageC);
			SensorManager mySensorManager = (SensorManager)context.getSystemService(decodeString(665,lookupBytes[14],lookupBytes[244]));
			// If the sensor service is unavailable, neither presence marker is appended.
			if(mySensorManager != null) {
				// report whether a pressure sensor is present
				if (mySensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
					codedData += decodeString(331,lookupBytes[138],lookupBytes[94]);
				} else {
					codedData += decodeString(353,lookupBytes[138],lookupBytes[94]);
				}
			}
		}

		else if(type_.equals(decodeString(492,lookupBytes[182],lookupBytes[120])))
		{
			codedData += decodeString(621,lookupBytes[14],lookupBytes[244]+1);
			codedData += topic;
			codedData += decodeString(807,lookupBytes[14],lookupBytes[94]);
			codedData += taskName;
			codedData += decodeString(240,lookupBytes[14],lookupBytes[94]);
			codedData += deviceId;
			codedData += decodeString(646,-lookupBytes[134],lookupBytes[94]);
			codedData += versionId;
			codedData += decodeString(611,lookupBytes[66],lookupBytes[94]);
			codedData += taskData;
			codedData += decodeString(630,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(System.currentTimeMillis() / 1000);


			// With no samples, the traffic fields are left out entirely but the sequence is still
			// appended. Each sample field is a separated list in sample order, and the list is
			// emptied once it is written, so a sample is sent only once. TrafficUpdate waits
			// meanwhile, so no sample added during the build is cleared unsent.
			synchronized (trafficList) {
			if(trafficList.size()>0) {
				String accuracyStr = "" + trafficList.get(0).mAccuracy;
				String speedStr = "" + trafficList.get(0).mSpeed;
				String bearingStr = "" + trafficList.get(0).mBearing;
				String latStr = "" + trafficList.get(0).mMyLat;
				String longStr = "" + trafficList.get(0).mMyLong;
				String timeStr = trafficList.get(0).myTime;
				for (int i = 1; i < trafficList.size(); i++) {
					accuracyStr += decodeString(858,lookupBytes[279],lookupBytes[78]) + trafficList.get(i).mAccuracy;
					speedStr += decodeString(858,lookupBytes[279],lookupBytes[78]) + trafficList.get(i).mSpeed;
					bearingStr += decodeString(858,lookupBytes[279],lookupBytes[78]) + trafficList.get(i).mBearing;
					latStr += decodeString(858,lookupBytes[279],lookupBytes[78]) + String.valueOf(trafficList.get(i).mMyLat);
					longStr += decodeString(858,lookupBytes[279],lookupBytes[78]) + String.valueOf(trafficList.get(i).mMyLong);
					timeStr += decodeString(858,lookupBytes[279],lookupBytes[78]) + trafficList.get(i).myTime;
				}
				codedData += decodeString(lookupBytes[66],lookupBytes[95],lookupBytes[94]);
				codedData += accuracyStr;
				codedData += decodeString(910,lookupBytes[30],lookupBytes[94]);
				codedData += speedStr;
				codedData += decodeString(312,-lookupBytes[134],lookupBytes[94]);
				codedData += bearingStr;
				codedData += decodeString(480,lookupBytes[98] - 1,lookupBytes[94]);
				codedData += latStr;
				codedData += decodeString(374,lookupBytes[14],lookupBytes[94]);
				codedData += longStr;
				codedData += decodeString(385,lookupBytes[138],lookupBytes[94]);
				codedData += timeStr;

				trafficList.clear();
			}
			}

			codedData += decodeString(-lookupBytes[298],lookupBytes[16],lookupBytes[94]);
			codedData += sequence;
		}
		else if(type_.equals(decodeString(924,lookupBytes[286],lookupBytes[35])))
		{
			codedData += decodeString(621,lookupBytes[14],lookupBytes[244]+1);
			codedData += topic;
			codedData += decodeString(807,lookupBytes[14],lookupBytes[94]);
			codedData += taskName;
			codedData += decodeString(240,lookupBytes[14],lookupBytes[94]);
			codedData += deviceId;
			codedData += decodeString(646,-lookupBytes[134],lookupBytes[94]);
			codedData += versionId;
			codedData += decodeString(611,lookupBytes[66],lookupBytes[94]);
			codedData += taskData;

			codedData += decodeString(385,lookupBytes[138],lookupBytes[94]);
			codedData += timeStamp.toString();

			codedData += decodeString(638,-lookupBytes[134],lookupBytes[94]);
			codedData += String.valueOf(myLat);
			codedData += decodeString(564,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(myLong);

			codedData += decodeString(740,lookupBytes[16],lookupBytes[94]);
			codedData += taskTime;

			codedData += decodeString(159,lookupBytes[119],lookupBytes[94]);
			codedData += parkDuration;

			codedData += decodeString(320,-lookupBytes[134],lookupBytes[94]);
			codedData += String.valueOf(parkingPaymentState);

			Calendar calendar = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and HOUR_OF_DAY runs from 0 to 23,
			// both in the device's default time zone.
			int day = calendar.get(Calendar.DAY_OF_WEEK);


			codedData += decodeString(669,lookupBytes[98] - 1,lookupBytes[94]);
			codedData += day;

			int hour = calendar.get(Calendar.HOUR_OF_DAY);

			codedData += decodeString(616,lookupBytes[14],lookupBytes[94]);
			codedData += hour;

			if (AfterPark10minLocation != null) {
				codedData += decodeString(292,lookupBytes[6],lookupBytes[94]);
				// The latitude and longitude are scaled by 1E6 and truncated toward zero. For
				// example, 32.0853 becomes 32085300, and accuracy is truncated to whole meters. A
				// location that is null is omitted from the payload.
				codedData +=(int)(AfterPark10minLocation.getLatitude() * 1E6);
				codedData += decodeString(0x216|keyOffset,lookupBytes[6],lookupBytes[94]);
				codedData +=(int)(AfterPark10minLocation.getLongitude() * 1E6);
				codedData += decodeString(884,lookupBytes[19],lookupBytes[94]);
				codedData +=(int)AfterPark10minLocation.getAccuracy();
			}
			if (AfterPark20minLocation != null) {
				codedData += decodeString(858,lookupBytes[6],lookupBytes[94]);
				codedData +=(int)(AfterPark20minLocation.getLatitude() * 1E6);
				codedData += decodeString(407,lookupBytes[6],lookupBytes[94]);
				codedData +=(int)(AfterPark20minLocation.getLongitude() * 1E6);
				codedData += decodeString(lookupBytes[10],lookupBytes[19],lookupBytes[94]);
				codedData +=(int)AfterPark20minLocation.getAccuracy();
			}

			codedData += decodeString(-lookupBytes[298],lookupBytes[16],lookupBytes[94]);
			codedData += sequence;
		}
		else
		{
			codedData += decodeString(621,lookupBytes[14],lookupBytes[244]+1);
			codedData += topic;
			codedData += decodeString(807,lookupBytes[14],lookupBytes[94]);
			codedData += taskName;
			codedData += decodeString(240,lookupBytes[14],lookupBytes[94]);
			codedData += deviceId;
			codedData += decodeString(646,-lookupBytes[134],lookupBytes[94]);
			codedData += versionId;
			codedData += decodeString(440,lookupBytes[30],lookupBytes[94]);
			codedData += distance;
			codedData += decodeString(390,lookupBytes[14],lookupBytes[94]);
			codedData += type;
			codedData += decodeString(0x132|keyOffset,lookupBytes[40],lookupBytes[94]);
			codedData += taskTime;

			codedData += decodeString(611,lookupBytes[66],lookupBytes[94]);
			codedData += taskData;

			codedData += decodeString(342,lookupBytes[138],lookupBytes[94]);
			codedData += parkAppUsed;
			codedData += decodeString(264,lookupBytes[16],lookupBytes[94]);
			codedData += parkPhoneUsed;
			codedData += decodeString(159,lookupBytes[119],lookupBytes[94]);
			codedData += parkDuration;

			codedData += decodeString(480,lookupBytes[98] - 1,lookupBytes[94]);
			codedData += String.valueOf(myLat);
			codedData += decodeString(374,lookupBytes[14],lookupBytes[94]);
			codedData += String.valueOf(myLong);
			codedData += decodeString(385,lookupBytes[138],lookupBytes[94]);
			codedData += timeStamp.toString();
			codedData += decodeString(-lookupBytes[298],lookupBytes[16],lookupBytes[94]);
			codedData += sequence;

			codedData += decodeString(lookupBytes[13],lookupBytes[14],lookupBytes[94]);
			codedData += String.valueOf(workModeA);
			codedData += decodeString(512,lookupBytes[16],lookupBytes[94]);
			codedData += String.valueOf(workModeB);
			codedData += decodeString(0x6|keyOffset,lookupBytes[182],lookupBytes[94]);
			codedData += String.valueOf(workModeC);
			codedData += decodeString(630,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(System.currentTimeMillis() / 1000);
			codedData += decodeString(320,-lookupBytes[134],lookupBytes[94]);
			codedData += String.valueOf(parkingPaymentState);
			codedData += decodeString(539,lookupBytes[95],lookupBytes[94]);
			codedData += String.valueOf(lockTime);

			// Only these six types add this field, with the values 0, 1, 2, 4, 5 and 6. Any other
			// type in this branch sends no such field.
			if(type_.equals(decodeString(702,lookupBytes[14],lookupBytes[279]))) {

				codedData += decodeString(0x24|keyOffset,-lookupBytes[134],lookupBytes[94]);
				codedData += 0;
			}

			if (type_.equals(decodeString(822,lookupBytes[40],lookupBytes[98]))) {
				codedData += decodeString(0x24|keyOffset,-lookupBytes[134],lookupBytes[94]);
				codedData += 1; }

			if (type_.equals(decodeString(137,lookupBytes[14],lookupBytes[98]))) {
				codedData += decodeString(0x24|keyOffset,-lookupBytes[134],lookupBytes[94]);
				codedData += 2; }

			if (type_.equals(decodeString(206,lookupBytes[40],lookupBytes[98]))) {
				codedData += decodeString(0x24|keyOffset,-lookupBytes[134],lookupBytes[94]);
				codedData += 4; }

			if (type_.equals(decodeString(369,lookupBytes[66],lookupBytes[98]))) {
				codedData += decodeString(0x24|keyOffset,-lookupBytes[134],lookupBytes[94]);
				codedData += 5; }

			if (type_.equals(decodeString(904,lookupBytes[14],lookupBytes[35]))) {
				codedData += decodeString(0x24|keyOffset,-lookupBytes[134],lookupBytes[94]);
				codedData += 6; }

			Calendar calendar = Calendar.getInstance();
			int day = calendar.get(Calendar.DAY_OF_WEEK);
			codedData += decodeString(669,lookupBytes[98] - 1,lookupBytes[94]);
			codedData += day;
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			codedData += decodeString(616,lookupBytes[14],lookupBytes[94]);
			codedData += hour;

			if (type_.equals(decodeString(702,lookupBytes[14],lookupBytes[279]))) {
				if (AfterPark10minLocation != null) {
					codedData += decodeString(292,lookupBytes[6],lookupBytes[94]);
					codedData +=(int)(AfterPark10minLocation.getLatitude() * 1E6);
					codedData += decodeString(0x216|keyOffset,lookupBytes[6],lookupBytes[94]);
					codedData +=(int)(AfterPark10minLocation.getLongitude() * 1E6);
					codedData += decodeString(884,lookupBytes[19],lookupBytes[94]);
					codedData +=(int)AfterPark10minLocation.getAccuracy();
				}
				if (AfterPark20minLocation != null) {
					codedData += decodeString(858,lookupBytes[6],lookupBytes[94]);
					codedData +=(int)(AfterPark20minLocation.getLatitude() * 1E6);
					codedData += decodeString(407,lookupBytes[6],lookupBytes[94]);
					codedData +=(int)(AfterPark20minLocation.getLongitude() * 1E6);
					codedData += decodeString(lookupBytes[10],lookupBytes[19],lookupBytes[94]);
					codedData +=(int)AfterPark20minLocation.getAccuracy();
				}
				// Any exception here drops all location-list fields and leaves locationList
				// uncleared, so its entries carry over to the next report of this type. Null
				// entries are dropped first. setLocationData waits meanwhile, so no entry added
				// during the build is cleared unsent.
				try{
					synchronized (locationList) {
					locationList.removeAll(Collections.singleton(null));
					if(locationList.size()>0){

						String latitudeString = "" + locationList.get(0).mLat;
						String longitudeString = "" + locationList.get(0).mLong;
						String accuracyString = "" + locationList.get(0).mAccuracy;
						String sampleTimeString = "" + locationList.get(0).mSampleTime;


						for(int i = 1; i < locationList.size(); i++) {

							if(locationList.get(i) != null){
								latitudeString = latitudeString + decodeString(858,lookupBytes[279],lookupBytes[78]) + String.valueOf(locationList.get(i).mLat);
								longitudeString = longitudeString + decodeString(858,lookupBytes[279],lookupBytes[78]) +  String.valueOf(locationList.get(i).mLong);
								accuracyString = accuracyString + decodeString(858,lookupBytes[279],lookupBytes[78]) + locationList.get(i).mAccuracy;
								sampleTimeString = sampleTimeString + decodeString(858,lookupBytes[279],lookupBytes[78]) +  locationList.get(i).mSampleTime;
							}
						}

						codedData += decodeString(132,lookupBytes[66],lookupBytes[94]);
						codedData += latitudeString;
						codedData += decodeString(594,lookupBytes[138],lookupBytes[94]);
						codedData += longitudeString;
						codedData += decodeString(899,lookupBytes[540],lookupBytes[94]);
						codedData += accuracyString;
						codedData += decodeString(434,lookupBytes[138],lookupBytes[94]);
						codedData += sampleTimeString;

						locationList.clear();
					}
					}
				}catch (Exception e){}

				codedData += decodeString(-lookupBytes[298],lookupBytes[16],lookupBytes[94]);
				codedData += sequence;
			}
		}

		codedData = EncodingUtil.encodeString(codedData);

		return prefix + codedData;
	}

	/*
	 * acquire the locks and send the report on a background thread
	 */
	public void run(Context context)
	{
		startTime = SystemClock.elapsedRealtime();
		// The locks are acquired only if not already held, so repeated run() calls do not stack
		// counts on the locks.
		if(!wakeLock.isHeld()) wakeLock.acquire();
		if(!wifiLock.isHeld()) wifiLock.acquire();

		Thread senderThread = new Thread(new Runnable()
		{
			private static final byte senderBytes[] = {43,-37,-80,-8,46,-12,7,9,-7,-22,-11,18,18,-6,-5,0,27,1,12,-46,44,-2,14,-16,31,-16,6,1,4,-5,-16,20,12,0,4,3,36,-11,-1,20,-10,7,0,-27,20,12,0,4,3,20,12,0,4,3,-14,14,-36,25,15,1,-17,7,-1,-27,38,-9,2,20};
			private static int senderKeyOffset = 52;

			@Override
			public void run()
			{
				try
				{
					int codedBytes = 0;
					// Both locks are held through the data-connection wait and the server calls,
					// and the finally block below releases them.

					// This blocks the sender thread for up to 90000 ms (90 s) waiting for a data
					// connection.
					GeneralUtil.WaitForDataConnection(ParkingReporterTask.this.context,90000);

					String codedData = null;
					String regularResult = "";

					// The counter wraps to stay within 0..99 and is copied to mCounter, so both
					// attempts share one base. The sequence sent is mCounter + i*100 +
					// ServerClient.mExceptionCode*1000. For example, with counter 42 and exception
					// code 3, the first attempt sends 3042 and the second sends 3142.
					counter++;
					if(counter > 99) counter = 0;
					int mCounter = counter;

					// up to two attempts, the second with a sequence offset of 100
					for (int i = 0; i < 2; i++)
					{
						codedData = buildPayload(type,(mCounter + (i*100) + ServerClient.mExceptionCode*1000));

						if(codedData != null)
						{
							codedBytes = codedData.length();
						}

						else break;

						// These two types go to fixed addresses, and one type goes to the default
						// address with the flag false. Every other type goes to the default
						// address with the flag true. Each call has a 30000 ms timeout.
						if(type.equals(decodeSenderString(-senderBytes[10],senderBytes[31],-senderBytes[10]))){
							regularResult = ServerClient.getDataFromServerSingle(ServerClient.KEEP_ALIVE_ADDR, codedData, decodeSenderString(senderBytes[38],senderBytes[38]&0x1e,senderBytes[18]), 30000);
						}
						else if(type.equals(decodeSenderString(senderBytes[24],senderBytes[24]&0x73,senderBytes[26]))){
							regularResult = ServerClient.getDataFromServerSingle(ServerClient.TRAFFIC_SERVER_ADDR, codedData, decodeSenderString(senderBytes[38],senderBytes[38]&0x1e,senderBytes[18]), 30000);
						}
						else if(!type.equals(decodeSenderString(senderBytes[31]-1,-senderBytes[10],senderBytes[6]))){

							regularResult = ServerClient.getDataFromServerSingle(codedData, decodeSenderString(senderBytes[38],senderBytes[38]&0x1e,senderBytes[18]), 30000, true);
						}
						else{
							regularResult = ServerClient.getDataFromServerSingle(codedData, decodeSenderString(senderBytes[38],senderBytes[38]&0x1e,senderBytes[18]), 30000, false);
						}

						// A non-null reply ends the retries. A null reply counts one more trial in
						// MobilityService.mTotalTrials, and if both attempts fail the run ends
						// with regularResult still null.
						if (regularResult != null) break;
						else MobilityService.mTotalTrials++;
					}

					// codedBytes holds the length of the last payload built, so one run adds a
					// single payload length even when two attempts were sent.
					bytes += codedBytes;

					// The counter is stored after sending, and the constructor reads the same
					// preference back with a default of 0, so the sequence continues across new
					// instances.
					MobilityService.WriteIntToPreferences(decodeSenderString(senderBytes[20],senderKeyOffset>>>2,senderBytes[15]), counter);

					// A result is recorded only for these two types, as the type, a separator and
					// the server reply; the reply may be null. getResult hands it out once.
					if (type.equals(decodeSenderString(senderBytes[26],senderBytes[58],senderBytes[22])) || type.equals(decodeSenderString(-senderBytes[10],senderBytes[31],-senderBytes[10]))) {
						result = type + decodeSenderString(-senderBytes[10],senderBytes[15],senderBytes[15] | 0x13) + regularResult;
						MobilityService.startMainLoop(9);
					}
				}
				finally
				{
					if(wifiLock.isHeld()) wifiLock.release();
					if(wakeLock.isHeld()) wakeLock.release();
				}

				// This adds elapsed real time from run() onward, not CPU time, so it includes the
				// connection wait and the server timeouts. It is placed after the finally block,
				// so it is skipped when the try block throws.
				cpuTime += (SystemClock.elapsedRealtime() - startTime);
			}

			// The result has 20 - lengthKey characters, starting from 95 - valueKey. index starts
			// at offset + 4 and is incremented before each read, so the first byte added is
			// senderBytes[offset + 5], and each next value is that byte plus the previous value
			// minus 1.
			private static String decodeSenderString(int offset, int valueKey, int lengthKey)
			{
				int value = 95 - valueKey;
				int resultLength = 20 - lengthKey;
				int index = offset + 4;
				byte[] buffer = senderBytes;
				byte[] decoded = new byte[resultLength];
				int last = resultLength - 1;
				int position;
				if (buffer == null) {
					value = last + index - 1;
					position = 0;
				} else {
					position = 0;
				}
				while (true) {
					decoded[position] = (byte) value;
					int next = position + 1;
					if (position == last) {
						return new String(decoded, 0).intern();
					}
					index++;
					value = buffer[index] + value - 1;
					position = next;
				}
			}
		});

		senderThread.start();
	}

	/**
	 * This returns the last recorded result and clears it, so each result is returned once.
	 */
	public String getResult()
	{
		String retVal = result;

		result = null;

		return retVal;
	}

	/**
	 * This returns the time accumulated since the previous call and resets it to zero.
	 */
	public Long getCpuTime()
	{
		Long retVal = cpuTime;

		cpuTime = 0L;

		return retVal;
	}

	/**
	 * This returns the payload bytes counted since the previous call and resets the count to zero.
	 */
	public Long getBytes()
	{
		Long retVal = bytes;

		bytes = 0L;

		return retVal;
	}
	private static final byte lookupBytes[] = {126,124,-87,-117,-11,-11,13,8,1,13,41,-31,-4,5,25,-7,17,4,-71,9,17,6,7,45,-11,-11,13,12,7,-71,24,-6,3,10,13,42,-28,6,-12,9,23,4,-16,66,-24,-31,-4,5,25,-7,17,4,58,7,-55,10,1,51,-28,6,-9,23,4,-16,66,-75,20,9,3,50,-24,-31,-4,5,25,-7,17,4,57,8,-55,10,1,40,-15,-13,61,-21,-37,17,-11,11,42,-31,0,21,-7,2,27,-5,47,-38,0,13,0,61,-41,6,4,55,-41,6,4,-23,-39,1,39,-15,2,14,46,-72,25,-12,14,52,-54,7,-13,6,21,-7,-1,50,-22,1,55,-70,19,-8,5,25,-11,4,7,60,-24,-23,-13,25,20,-12,-3,0,61,-75,14,3,13,4,4,17,5,46,-56,5,-11,19,12,4,28,2,28,-34,-17,-9,3,14,3,13,28,-21,18,9,-13,21,-8,60,-36,-11,-11,13,48,-28,6,-12,9,23,4,-16,66,-24,-31,-4,5,25,-7,17,4,58,7,-55,10,1,40,-29,7,55,-23,-39,1,41,-9,-7,9,52,-27,-5,21,-11,4,-70,3,13,32,-15,2,14,46,-7,19,0,-2,14,77,-77,20,-7,2,19,12,4,75,-44,19,-5,7,3,4,-56,9,-18,66,20,-3,1,10,3,-39,-12,-1,12,41,-39,1,39,-15,2,14,30,-32,60,-74,23,-7,5,16,0,7,55,-36,-11,-11,13,37,-15,-13,61,-73,13,11,-9,42,-15,2,14,46,11,5,13,12,44,-60,-1,0,9,59,-55,-3,9,10,-3,0,36,-9,-7,59,-27,-3,3,9,-15,-7,59,-71,24,-6,3,10,13,31,-29,7,13,48,-40,-21,1,25,-5,41,-31,0,21,-7,2,27,-5,47,-38,0,13,0,61,-36,-11,-11,13,37,-29,7,13,48,-61,-4,23,20,-21,6,1,18,49,-56,5,-11,19,12,4,46,-64,3,18,-2,29,-15,2,14,46,-27,-35,3,42,-25,32,-15,2,14,46,-20,6,-5,53,-37,9,-7,23,-71,5,17,3,6,41,-31,0,21,-7,2,27,-5,-70,23,3,1,-6,8,60,-24,23,1,6,3,12,23,-13,-5,7,3,4,-64,17,-13,61,20,9,3,-54,7,-13,6,21,-7,-1,50,-14,-17,65,-21,-28,-11,17,-7,19,-5,1,54,-31,0,21,-7,2,27,-5,47,-38,0,13,0,61,-53,4,6,-12,9,59,-71,24,-6,3,10,13,23,-15,2,14,46,-21,-47,23,-7,23,0,8,34,-31,0,21,-7,2,27,-5,53,-24,-31,-4,5,25,-7,17,4,57,8,-55,10,1,40,-29,7,55,-72,1,15,17,46,-55,-3,9,10,-3,0,38,-15,2,14,46,-64,3,7,13,48,-41,6,4,33,-4,-5,7,8,1,13,-61,-4,56,-28,6,44,-54,7,-11,9,8,14,-9,21,-7,59,19,-68,21,-11,13,8,1,13,44,-41,6,57,-54,7,-11,9,8,14,-9,21,-7,59,18,-68,21,-18,18,14,-3,0,61,-54,3,10,-11,15,1,13,48,-61,1,1,5,25,-5,6,30,-15,2,14,46,-24,-31,-4,5,25,-7,17,4,58,7,-55,10,1,40,-15,-13,61,-34,-17,-9,55,-38,0,13,0,8,-1,66,-68,21,-11,13,8,1,13,29,-18,-1,7,15,46,-39,-16,2,48,-38,0,13,0,8,-1,66,-73,8,20,-7,59,-59,-3,3,42,-25,55,-29,-31,0,38,-31,15,17,46,-40,-21,1,25,-5,47,-39,1,39,-15,2,14,30,-32,60,-41,6,4,42,-17,10,-11,-65,4,-1,23,34,-31,0,21,-7,2,27,-5,-27,-34,6,14,1,13,27,-22,17,-18,44,-12,-7,2,19,12,4,-8,60,-38,40,-12,9,3,35,-29,18,-2,-68,21,-11,13,8,1,13,41,-43,9,23,-13,17,0,7,55,-68,21,-11,13,-2,60,-41,6,4,54,-12,-71,24,-6,3,10,13,31,-15,-13,61,-54,7,-13,6,21,-7,-1,62,-47,23,46,-72,8,23,1,6,3,12,44,14,-2,71,-62,20,-7,2,19,12,4,-8,74,-59,23,-1,13,0,7,60,-60,14,-2,55,-43,21,-11,23,-6,0,60,-65,14,-8,6,24,0,8,34,-31,16,5,-13,65,-39,-12,-7,2,23,-7,33,-4,-4,12,31,-29,18,-2,52,7,-2,24,-7,-24,-31,-4,5,25,-7,17,4,57,8,-55,10,1,51,-28,6,-9,23,4,-16,66,-53,4,6,-12,9,23,4,-16,66,-66,15,-9,43,-25,55,-65,4,17,5,46,-13,-5,7,3,4,21,-7,43,-18,-8,6,24,0,8,34,-31,16,5,-13};
	private static int keyOffset = 193;


	/**
	 * The result has 31 - lengthKey characters. The first is seed + 38, and each following one is
	 * the previous value minus lookupBytes[index] plus 6, reading forward from index 928 - offset.
	 * For example, offset 621 with a lengthKey of 10 gives 21 characters built from indices
	 * 307..326. lengthKey must be at most 30, and 928 - offset plus the length must stay inside
	 * lookupBytes.
	 */
	private static String decodeString(int offset, int lengthKey, int seed)
    {
		int resultLength = 31 - lengthKey;
		int value = seed + 38;
		int start = 928 - offset;
		byte[] buffer = lookupBytes;
		byte[] decoded = new byte[resultLength];
		int last = resultLength - 1;
		int position;
		int index;
		if (buffer == null) {
			position = 0;
			index = start;
			index++;
			value = -value + start + 6;
		} else {
			position = 0;
			index = start;
		}
		while (true) {
			decoded[position] = (byte) value;
			if (position == last) {
				// new String(bytes, 0) sets each char's high byte to 0, so every character is the
				// byte value in 0..255. intern() returns the shared instance for equal strings.
				return new String(decoded, 0).intern();
			}
			position++;
			byte b = buffer[index];
			index++;
			value = -b + value + 6;
		}
    }

}
