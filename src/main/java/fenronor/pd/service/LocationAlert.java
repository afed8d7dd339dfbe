/*
 * Keeps circular location alerts keyed by id, saves them to an app-private file, and checks each
 * new location fix against them to broadcast enter or exit events. The constructor loads the saved
 * alerts through AlertStore. newAlert, removeAlert and removeAll change the static map, rewrite
 * the whole file and send a log line. run takes each fix, drops expired alerts, compares the fix
 * with every alert's circle and its last inside fix, sends at most one broadcast per alert,
 * updates the inside and outside flags, and sets needNetwork when a boundary could be reached
 * soon. The context and the alert map are static, so all instances share them.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.Point;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class LocationAlert
{
	/**
	 * Static and replaced by each constructor call; AlertStore.save and load also read it, so a
	 * constructor must run before either is used.
	 */
	private static Context appContext;
	/**
	 * Cleared at the start of every run, so after a call it reflects only that fix.
	 */
	public boolean needNetwork = false;
	
	private boolean busy = false;

	/**
	 * Assigned before the null check in run, so a first call with a null fix leaves it null.
	 */
	Location lastLocation = null;

	AlertStore store;

	public LocationAlert(Context context)
	{
		appContext = context;

		// load adds the saved records to the shared map and returns the singleton.
		store = AlertStore.load(this);
		if (store == null)
		{
			store = AlertStore.getInstance();
		}
	}

	public void newAlert(double latitude, double longitude, long radius, long expiresAt, final long alertId, boolean notifyOnEnter, boolean notifyOnExit, boolean enabled)
	{
		// A duplicate id only shows a toast; the stored alert stays unchanged and nothing is saved
		// or logged.
		if (AlertStore.alerts.containsKey(alertId))
		{
			Toast.makeText(appContext, decodeString(43, 62, 0), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			Alert a = new Alert();

			a.latitude = latitude;
			a.longitude = longitude;
			a.radius = radius;
			a.expiresAt = expiresAt;
			a.alertId = alertId;
			a.notifyOnExit = notifyOnExit;
			a.notifyOnEnter = notifyOnEnter;
			a.enabled = enabled;
			// Lets the first run fire on the current side of the circle alone, without a prior
			// opposite state.
			a.justAdded = true;

			AlertStore.alerts.put(a.alertId, a);

			AlertStore.save(store);

			MobilityService.SendLogToServer(new StringBuilder(decodeString(43, fk | 0x23, 30)).append(latitude).append(decodeString(64, 54, 50)).append(longitude).append(decodeString(64, -1, 47)).append(radius).
					append(decodeString(64, 49, 50)).append(expiresAt).append(decodeString(64, 116, 51)).
					append(alertId).append(decodeString(64, 6, 49)).append(notifyOnEnter).append(decodeString(64, 272, 48)).
					append(notifyOnExit).append(decodeString(64, 149, 45)).
					append(enabled).toString());
		}
	}

	public void removeAlert(long alertId)
	{
		// A missing id only adds the toast; the remove, save and log still happen either way.
		if (!AlertStore.alerts.containsKey(alertId))
		{
			Toast.makeText(appContext, decodeString(43, 127, 32), Toast.LENGTH_SHORT).show();		
		}
		AlertStore.alerts.remove(alertId);

		AlertStore.save(store);

		MobilityService.SendLogToServer(new StringBuilder(decodeString(43, fk - 4, 27)).append(alertId).toString());
	}

	public void removeAll()
	{
		AlertStore.alerts.clear();

		AlertStore.save(store);

		MobilityService.SendLogToServer(decodeString(43, 285, 27));
	}

	public boolean isEmpty()
	{
		if (AlertStore.alerts.size() == 0)
			return true;

		return false;
	}

	public void run(int locationStatus, boolean wifiEnabled, boolean x, boolean gpsEnabled, boolean isSignificantMotion, boolean isStationary, Location l, int distFromActivityCenter)
	{
		// A null fix returns below with needNetwork already false.
		needNetwork = false;
		
		if(lastLocation==null)
		{
			lastLocation=l;
		}
		if(l==null)
		{
			return;
		}

		// once set, the store is saved after each of the remaining alerts
		boolean save = false;

		// Alerts whose expiry time has passed are removed before the others are evaluated.
		for (Iterator<Alert> it = AlertStore.alerts.values().iterator(); it.hasNext(); )
			if (it.next().expiresAt < System.currentTimeMillis()) { it.remove(); AlertStore.save(store); }

		for (Alert alert : AlertStore.alerts.values())
		{
			Point p1 = new Point(alert.latitude, alert.longitude);
			Point p2 = new Point(alert.lastLatitude, alert.lastLongitude);

			double distance = MainAlgorithm.getAbsDistance(l, p1);
			// Accuracy widens the circle: at distance 120 m, accuracy 30 m and radius 100 m,
			// alertDiff is -10, which counts as inside; with accuracy 10 m it is 10, which counts
			// as outside.
			double alertDiff = distance - l.getAccuracy() - alert.radius;

			double distanceLastLocation = MainAlgorithm.getAbsDistance(l, p2);
			// A value of zero or more means the uncertainty circles of this fix and the last
			// inside fix do not overlap.
			double lastLocationDiff = distanceLastLocation - l.getAccuracy() - alert.lastAccuracy;

			// Only one broadcast goes out per alert per run, because the exit branch is an else.
			// Enter needs a fix inside after being outside; exit a fix outside after being inside,
			// with the last inside fix's circle left behind. A just added alert needs only the side.
			if (alert.notifyOnEnter && (alert.wasOutside || alert.justAdded)
					&& alertDiff < 0)
			{
				// Carries the fix, the alert's centre, radius and id; the two last boolean extras
				// are true then false for enter, and false then true in the exit branch.
				Intent intent = new Intent(decodeString(11, 11, 16));
				if (intent != null)
				{
					intent.putExtra(decodeString(0, 325, 47), l.getLatitude()); 
					intent.putExtra(decodeString(0, 119, 46), l.getLongitude()); 

					intent.putExtra(decodeString(11, 332, 47), l.getAccuracy()); 
					intent.putExtra(decodeString(11, fk | 0x17, 42), alert.latitude); 
					intent.putExtra(decodeString(11, 312, 41), alert.longitude); 
					intent.putExtra(decodeString(11, 178, 44), alert.radius); 
					intent.putExtra(decodeString(3, 53, 53), alert.alertId);

					intent.putExtra(decodeString(7, 282, 51), true); 
					intent.putExtra(decodeString(7, 278, 50), false); 

					appContext.sendBroadcast(intent);
					MobilityService.SendLogToServer(new StringBuilder(decodeString(43, 158, 34)).append(alert.alertId).
							append(decodeString(64, 58, 50)).append(alert.latitude).
							append(decodeString(64, 54, 50)).append(alert.longitude).toString());
				}
			}
			else if (alert.notifyOnExit && ((alert.wasInside && lastLocationDiff >= 0) || alert.justAdded)
					&& alertDiff >= 0)
			{
				Intent intent = new Intent(decodeString(11, 11, 16));
				if (intent != null)
				{
					intent.putExtra(decodeString(0, 325, 47), l.getLatitude()); 
					intent.putExtra(decodeString(0, 119, 46), l.getLongitude()); 

					intent.putExtra(decodeString(11, 332, 47), l.getAccuracy()); 
					intent.putExtra(decodeString(11, fk | 0x17, 42), alert.latitude); 
					intent.putExtra(decodeString(11, 312, 41), alert.longitude); 
					intent.putExtra(decodeString(11, 178, 44), alert.radius); 
					intent.putExtra(decodeString(3, 53, 53), alert.alertId);

					intent.putExtra(decodeString(7, 282, 51), false); 
					intent.putExtra(decodeString(7, 278, 50), true); 
					appContext.sendBroadcast(intent);
					MobilityService.SendLogToServer(new StringBuilder(decodeString(43, 251, 33)).append(alert.alertId).
							append(decodeString(64, 58, 50)).append(alert.latitude).
							append(decodeString(64, 54, 50)).append(alert.longitude).toString());
				}
			}

			if (alertDiff >= 0)
			{
				// set flag that we're outside....doesn't matter if it was already set
				if (!(alert.wasInside && lastLocationDiff < 0) || alert.justAdded)
				{
					// Sets save unless the alert was already marked outside.
					if (!alert.wasInside && alert.wasOutside)
					{
						// do nothing
					}
					else
					{
						save = true;
					}
					alert.wasInside=false;
					alert.wasOutside=true;

					if (alert.notifyOnExit)
					{
						if (locationStatus==1)
						{
							// time to reach the boundary at 50 m/s, in ms, less 30 s
							if (((alertDiff/50)*1000)-(30*1000)+ l.getTime() < System.currentTimeMillis())
							{
								needNetwork=true;
							}
						}
						else if (wifiEnabled)
						{
							// time to reach the boundary at 2 m/s, in ms, less 60 s
							if (((alertDiff/2)*1000)-(60*1000)+ l.getTime() < System.currentTimeMillis())
							{
								needNetwork=true;
							}
						}
					}

				}
			}
			else
			{
				// set flag that we're inside...doesn't matter if it was already set
				if (!alert.wasInside || alert.wasOutside)
				{
					save = true;
				}
				alert.wasInside=true;
				alert.wasOutside=false;

				// Records this fix as the last inside fix, which lastLocationDiff uses to confirm
				// a later exit.
				alert.lastLatitude = l.getLatitude();
				alert.lastLongitude = l.getLongitude();
				alert.lastAccuracy = l.getAccuracy();


				// Only when GPS is off. Example: radius 100, distance 20 and accuracy 30 leave 50
				// m, giving 1000 ms less 30000, so any fix up to 29 s in the future sets
				// needNetwork.
				if (locationStatus==1 && !gpsEnabled)
				{
					// time to reach (radius - distance - accuracy) at 50 m/s, in ms, less 30 s
					if ((((alert.radius-distance-l.getAccuracy())/50)*1000)-(30*1000) + l.getTime() < System.currentTimeMillis())
					{
						needNetwork=true;
					}
				}
				else if (wifiEnabled && !gpsEnabled)
				{
					// time to reach (radius - distance - accuracy) at 2 m/s, in ms, less 60 s
					if ((((alert.radius-distance-l.getAccuracy())/2)*1000)-(60*1000) + l.getTime() < System.currentTimeMillis())
					{
						needNetwork=true;
					}
				}

			}

			lastLocation=l;

			// Cleared after the first evaluation, so only that run ignores the previous side.
			alert.justAdded=false;

			if (save)
				AlertStore.save(store);
		}
		
		return;
	}
	
	/**
	 * Signed differences read by decodeString, each call walking its own run of entries.
	 */
	private static final byte[] stringTable = (new byte[]{
			57, 88, -56, -113, -73, 14, -6, -8, -15, -1, 51, -60, -22, 12, -14, 52, -16, 10,
			-9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -62, -8, -9, 12, -12, -9, 67, -33, -6, 9, -1,
			-22, 8, -9, -2, -20, 27, -14, 4, -16, -5, -60, -22, 5, 48, 2, -67, -6, -2, 46, -67, 8, -22, 52, -46, 4, -16,
			-5, 81, -76, 2, 65, -68, -14, -9, 10, 1, -6, -24, 86, -72, -22, 12, -13, -4, 69, 9, -85, 10, -11, -5, -10,
			14, 66, -76, -14, 81, -69, -6, -4, -12, -6, 10, 66, -68, -6, -3, -8, -8, 4, 68, -81, 6, -21, 84, -82, -2, 6,
			-64, 2, 36, -6, -2, 4, -5, -14, -4, 14, -4, -46, 4, -16, -5, 81, -76, 2, 65, -71, -14, 7, -17, 80, -81, -4,
			-8, 81, -72, -22, 12, -13, -4, -56, -5, -3, -21, 0, 14, -5, -25, 57, -46, 4, -16, -5, 55, 23, -72, -22, 12,
			-14, 81, -68, -14, 4, -16, -5, 81, -76, 2, 36, -14, 4, -16, -5, 31, -18, -6, -8, -15, -1, -46, 4, -16, -5,
			55, 23, -85, 10, -11, -5, -10, 14, -2, 65, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -76, 2, 36, -14, 4, -16,
			-5, 37, -24, -22, 8, -14, -4, 14, -4, -46, 4, -16, -5, 55, 23, -81, 6, -21, 84, -79, -6, 9, -1, -22, 8, -9,
			-2, 49, 23, -79, 8, -22, 52, -46, 4, -16, -5, 55, 23, -72, -12, -9, 12, -16, 79, -68, -14, 4, -16, -5, 81,
			-76, 2, 36, -60, -12, -9, 12, -16, 50, -12, -9, 12, -16, -22, 12, -14, -46, 4, -16, -5, 55, 23, -85, 10,
			-11, -5, -10, 14, -2, 65, -68, -14, -3, 73, -79, -6, 9, -1, -22, 8, -9, -2, -8, -14, 4, -16, -5, 37, -38,
			-2, 4, -5, -14, -4, 14, -4, 8, -22, 8, -14, -4, 14, -4, -5, -3, -21, 0, 14, -5, -25
	});
	/**
	 * Used in arithmetic for some start indexes, for example fk | 0x23 is 227 and fk - 4 is 188.
	 */
	private static int fk = 192;

	// each character is the previous one minus the next table entry minus 3
	private static String decodeString(int seed, int startIndex, int lengthKey)
	{
		// The first byte is 108 - seed. The length is 55 - lengthKey, so lengthKey 50 gives 5
		// bytes. index is raised before each read, so the first entry read is startIndex + 5.
		int lk = 108 - seed;

		byte[] ret = new byte[55 - lengthKey];

		int index = startIndex + 4;

		if (stringTable == null)
		{
			lk = -(ret.length - 1) + lk - 3;
		}

		for (int i = 0; ; ++i)
		{
			ret[i] = (byte) lk;
			index++;

			if (i == ret.length - 1)
			{
				// This String constructor takes each byte as the low eight bits of a char with
				// high byte 0; intern returns the shared instance for equal text.
				return new String(ret, 0).intern();
			}

			lk = -stringTable[index] + lk - 3;
		}
	}

	/**
	 * An inner class, so each instance needs an enclosing LocationAlert; load creates them with
	 * owner.new Alert(). save and load write its fields one by one.
	 */
	class Alert implements Serializable
	{
		private static final long serialVersionUID = 1L;

		double latitude;
		double longitude;
		long radius;

		long expiresAt;
		long alertId;

		boolean notifyOnEnter;		
		boolean notifyOnExit;
		boolean enabled;

		double lastLatitude;
		double lastLongitude;
		float lastAccuracy;

		// runtime data, not saved
		long lastEventTime = 0;
		boolean justAdded = false;

		/**
		 * Neither flag is saved, so after a reload both are false and justAdded is false, and the
		 * first run then only sets the state without a broadcast.
		 */
		boolean wasOutside = false;
		long lastCheckTime = 0;
		boolean wasInside = false;
	}

	/**
	 * A lazy singleton whose data lives in the static map, not in the instance.
	 */
	private static class AlertStore implements Serializable
	{
		static AlertStore instance = null;

		public static AlertStore getInstance()
		{
			if(instance == null)
				instance = new AlertStore();
			return instance;
		}

		private static HashMap<Long, Alert> alerts = new HashMap<Long, Alert>();

		private static final long serialVersionUID = 1L;

		/**
		 * Bytes read by decodeFileName.
		 */
		private static final byte[] encodedFileName = new byte[]{
			26, -105, 50, 117, 19, 1, 21, 10, -62, 62, 5, 27, -11
		};
		private static int cipherKey = 251;

		// each character is the previous one plus the next table entry minus 8
		private static String decodeFileName(int fileNameLength, int firstChar, int arrayOffset)
		{
			// With the only arguments used, (0, 0, 0), the name is 10 bytes long and is built from
			// entries 4 through 12.
			int lc = firstChar * 3 + 0x61;

			int decodeKey = arrayOffset * 2 + 0x04;

			byte[] ret = new byte[fileNameLength * 2 + 0x0a];
			
			int fnl = ret.length - 1;

			if (encodedFileName == null)
			{
				lc = fnl + lc - 8;
				decodeKey++;
			}

			for (int i = 0; ; ++i)
			{
				ret[i] = (byte) lc;

				if (i == fnl)
				{
					// Not interned here; both callers intern the result.
					return new String(ret, 0);
				}

				lc = encodedFileName[decodeKey] + lc - 8;
				decodeKey++;
			}
		}

		/**
		 * Writes the count and then eleven fields per alert in a fixed order, which load must read
		 * back in the same order. MODE_PRIVATE replaces the earlier file. On an exception it
		 * prints the trace and closes the stream, so the file may be left partly written.
		 */
		public static void save(AlertStore store)
		{
			ObjectOutput out = null;
			try
			{							
				out = new ObjectOutputStream(appContext.getApplicationContext().openFileOutput(decodeFileName(0, 0, 0).intern(), Context.MODE_PRIVATE));

				out.writeInt(alerts.size());

				for (Alert a : alerts.values())
				{				
					out.writeDouble(a.latitude);
					out.writeDouble(a.longitude);
					out.writeLong(a.radius);
					out.writeDouble(a.lastLatitude);
					out.writeDouble(a.lastLongitude);
					out.writeFloat(a.lastAccuracy);
					out.writeLong(a.expiresAt);
					out.writeLong(a.alertId);
					out.writeBoolean(a.notifyOnExit);
					out.writeBoolean(a.notifyOnEnter);
					out.writeBoolean(a.enabled);		

					// runtime data is not saved
				}

				out.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try { if (out != null) out.close(); } catch (Exception closing) { }
			}
		}

		/**
		 * Adds records to the shared map without clearing it, so a duplicate id replaces the
		 * earlier entry. It returns the singleton even when reading fails.
		 */
		public static AlertStore load(LocationAlert owner)
		{
			AlertStore ret = getInstance();

			ObjectInput in = null;
			try
			{				
				in = new ObjectInputStream(appContext.getApplicationContext().openFileInput(decodeFileName(0, 0, 0).intern()));

				// The count written first by save sets how many records are read.
				int size = in.readInt();
										
				for (int i = 0; i < size; ++i)
				{
					Alert a = owner.new Alert();

					a.latitude = in.readDouble();
					a.longitude = in.readDouble();
					a.radius = in.readLong();
					a.lastLatitude = in.readDouble();
					a.lastLongitude = in.readDouble();
					a.lastAccuracy = in.readFloat();
					a.expiresAt = in.readLong();
					a.alertId = in.readLong();
					a.notifyOnExit = in.readBoolean();
					a.notifyOnEnter = in.readBoolean();
					a.enabled = in.readBoolean();					

					alerts.put(a.alertId, a);
				}

				in.close();

			}
			catch (Exception e)
			{
				// missing or unreadable file: keep the alerts read so far
				try { if (in != null) in.close(); } catch (Exception closing) { }
			}

			return ret;
		}
	}
}
