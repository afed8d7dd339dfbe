/*
 * Keeps parking state and per-place statistics in one Properties table and persists it as a text
 * file under external storage. The scalar accessors handle current-parking fields, while
 * setParkingData and getParkingData copy a ParkingDB.ParkingPlaceData to and from flat keys made
 * of a decoded prefix and the place index, plus a separator and slot number for the day, hour and
 * length slots. Every key, the directory and file name, and the charset name come from
 * decodeString over payloadBytes. Callers fill the table with ReadFromFile or loadFromString,
 * change it through the accessors, and write it out with SaveToFile.
 */
package fenronor.pd.service.data;

import fenronor.pd.service.ParkingDB;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Properties;

/**
 * Manages the contents of the ParkingData file
 *
 */
public class ParkingData {
		
	/**
	 * Source for every key, the storage path and the charset name; several of its entries are also
	 * read as small integer arguments to decodeString, so changing any byte changes both decoded
	 * text and argument values.
	 */
	private static final byte[] payloadBytes = { 66, 5, -32, -29, -20, 2, 26, -4, 35, -10, -10, 14, 9, 2, 14, -5, 57,
			-44, 39, -13, 6, -3, 39, -22, 8, 2, 28, -28, 8, 14, 15, -14, -12, 28, -43, 10, 7, 20, -2, 1, 43, -10, -10,
			14, 9, 2, 14, 27, -26, 26, -10, 5, 39, -14, 3, 15, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 37,
			-30, 17, 6, -12, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 51, -32, 1, 10, 3,
			8, 7, 7, -32, 15, 18, 4, -6, -14, -12, -32, 1, 10, 42, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13,
			6, -3, 39, -22, 8, 2, 8, 21, 32, -4, -18, -2, 14, -6, 19, 32, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39,
			-13, 6, -3, 39, -22, 8, 2, 28, -10, -10, 14, 9, 2, 14, 42, -26, -8, 22, 9, -10, 22, 8, -22, -17, 49, -16,
			29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28, -28, 8, 14, -18, -2, 14, -6, 19, 32,
			-16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, -26, -10, -10, 14, 9, 2, 14, 42,
			-22, -12, 26, 58, -63, 3, 11, -20, 2, 26, -4, 35, -10, -10, 14, 9, 2, 14, -5, 57, -44, 39, -13, 6, -3, 39,
			-22, 8, 2, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 51, -32, 1, 10, 26, -10,
			-10, 14, 9, 2, 14, 30, -21, 18, 5, 5, 41, -37, 1, 14, 1, 22, -6, -43, -6, 20, 1, -1, 15, 63, -61, 21, -6, 3,
			20, 13, 5, 61, -32, 1, 10, 42, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28,
			-43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 39, -14, 3, 15, 13, -22, -17, 49,
			-16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2 };
	
	public static final String PARKING_DETECTED = "ParkingDetected";
	public static final String PARKING_CURRENT_INDEX = "CurrentParkingIndex";
	public static final String PARKING_CURRENT_START_TIME = "CurrentParkingStartTime";
	public static final String PARKING_CURRENT_START_HOUR = "CurrentParkingStartHour";
	public static final String PARKING_COUNTER = "ParkingPlaceCounter";
	/**
	 * Parking place latitude
	 */
	public static final String PARKING_PLACE_LAT = "Lat";
	/**
	 * Parking place longitude
	 */
	public static final String PARKING_PLACE_LONG = "Long";
	public static final String PARKING_PLACE_NUMBER = "Number";
	/**
	 * Total number of parking at that place
	 */
	public static final String PARKING_PLACE_TOTAL = "TotalParkingsAtThisSpot";
	/**
	 * Day of parking at this spot. Each day of the week has a slot
	 */
	public static final String PARKING_PLACE_DAY = "DayOfParkingAtThisSpot";
	/**
	 * Hour of parking at this spot. Each hour has a slot.
	 */
	public static final String PARKING_PLACE_HOURS = "HourOfParkingAtThisSpot";
	/**
	 * Length of parking at this spot. The number of different lengths to be registered.
	 */
	public static final String PARKING_PLACE_LENGTH = "LengthOfParkingAtThisSpot";
	
	/**
	 * Only read, never assigned here; it feeds the slot separator (mask & 0x77) and the charset
	 * name (mask & 0x6c).
	 */
	private static int mask = 186;

	/**
	 * These counts set how many slot entries are written and read per place, so the arrays in
	 * ParkingPlaceData must be at least this long or the copy loops throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private final static int DAY_SLOT_COUNT = 7;
	private final static int HOUR_SLOT_COUNT = 24;
	private final static int LENGTH_SLOT_COUNT = 10;

	/**
	 * Holds every value as a string; each typed accessor converts on the way in and out.
	 */
	private Properties properties;
	/**
	 * The directory and file name used by this class's file methods are built by decodeString, not
	 * read from these constants.
	 */
	static final String SERVICE_DIR = "/fenronor/service/";
	static final String FILE_NAME = "/ParkingData.txt";

	File storageDir;

	/**
	 * The directory is only computed here; it is created on first save, not at construction.
	 */
	public ParkingData() {
		properties = new Properties();
		storageDir = new File(Environment.getExternalStorageDirectory() + decodeString(payloadBytes[5], payloadBytes[35], 294));
	}

	public int getParkingPlaceCounter() {
		// When the key is absent, a decoded default string is parsed instead;
		// getCurrentParkingIndex and getParkingDetected use the same decodeString call for their
		// defaults.
		return Integer.valueOf(properties.getProperty(decodeString(payloadBytes[8], payloadBytes[36], 276), decodeString(payloadBytes[54], payloadBytes[6] - 1, payloadBytes[167])));
	}

	public void setParkingPlaceCounter(int count) {
		properties.setProperty(decodeString(payloadBytes[8], payloadBytes[36], 276), Integer.toString(count));
	}

	public long getCurrentParkingStartTime() {
		// There is no default here, so a missing key reaches Long.valueOf(null) and throws
		// NumberFormatException.
		return Long.valueOf(properties.getProperty(decodeString(payloadBytes[167], payloadBytes[54], payloadBytes[112])));
	}

	public void setCurrentParkingStartTime(long count) {
		properties.setProperty(decodeString(payloadBytes[167], payloadBytes[54], payloadBytes[112]), Long.toString(count));
	}

	public int getCurrentParkingStartHour() {
		return Integer.valueOf(properties.getProperty(decodeString(payloadBytes[167], payloadBytes[54], 69), decodeString(payloadBytes[39] - 1, payloadBytes[130], 91)));
	}

	public void setCurrentParkingStartHour(int count) {
		properties.setProperty(decodeString(payloadBytes[167], payloadBytes[54], 69), Integer.toString(count));
	}

	public int getCurrentParkingIndex() {
		return Integer.valueOf(properties.getProperty(decodeString(payloadBytes[167], payloadBytes[36], payloadBytes[92]), decodeString(payloadBytes[54], payloadBytes[6] - 1, payloadBytes[167])));
	}

	public void setCurrentParkingIndex(int index) {
		properties.setProperty(decodeString(payloadBytes[167], payloadBytes[36], payloadBytes[92]), Integer.toString(index));
	}

	public boolean getParkingDetected() {
		// Boolean.valueOf yields true only for the text "true" in any letter case; any other
		// stored value reads as false.
		return Boolean.valueOf(properties.getProperty(decodeString(payloadBytes[8], payloadBytes[235], 153), decodeString(payloadBytes[54], payloadBytes[6] - 1, payloadBytes[167])));
	}

	public void setParkingDetected(boolean flag) {
		properties.setProperty(decodeString(payloadBytes[8], payloadBytes[235], 153), Boolean.toString(flag));
	}

	/**
	 * Set parking location data into the ParkingData file using indexes
	 * 
	 * @param parkingPlaceData
	 *            Parking place data structure from the parking service
	 * @param index
	 *            Parking location index
	 */
	public void setParkingData(ParkingDB.ParkingPlaceData parkingPlaceData, int index) {
		// parking place latitude and longitude
		setPlaceLat(index, parkingPlaceData.ParkingLat);
		// Each field goes to its own key suffixed with index, so writing a second index leaves the
		// first place's entries in place.
		setPlaceLong(index, parkingPlaceData.ParkingLong);
		// start of current parking time
		setPlaceStartTime(index, parkingPlaceData.CurrentParkingStartTime);
		// start parking hour
		setPlaceStartHour(index, parkingPlaceData.CurrentParkingStartHour);
		// total number of parkings at this location
		setPlaceTotal(index, parkingPlaceData.TotalParkingsAtThisSpot);
		// parking counter for each day of the week at this location
		setPlaceDays(index, parkingPlaceData.DayOfParkingAtThisSpot, DAY_SLOT_COUNT);
		// parking length at this location
		setPlaceLengths(index, parkingPlaceData.LengthOfParkingAtThisSpot, LENGTH_SLOT_COUNT);
		// parking counter for each hour
		setPlaceHours(index, parkingPlaceData.HourOfParkingAtThisSpot, HOUR_SLOT_COUNT);
	}

	/**
	 * returns the parking place data object from the indexed location of the database
	 * 
	 * @param index
	 *            the index of the location
	 * 
	 * @param parkingPlaceData
	 *            THe parking place data object to update
	 * @return the updated parking place data object
	 */
	public ParkingDB.ParkingPlaceData getParkingData(int index, ParkingDB.ParkingPlaceData parkingPlaceData) {
		// Every per-place key must already exist: the integer and long readers throw
		// NumberFormatException and the float readers NullPointerException on a missing entry. The
		// passed object is filled in place and returned, so its three slot arrays must already
		// exist.
		parkingPlaceData.ParkingLat = getPlaceLat(index);
		parkingPlaceData.ParkingLong = getPlaceLong(index);
		parkingPlaceData.CurrentParkingStartTime = getPlaceStartTime(index);
		parkingPlaceData.CurrentParkingStartHour = getPlaceStartHour(index);
		parkingPlaceData.TotalParkingsAtThisSpot = getPlaceTotal(index);
		for (int i = 0; i < DAY_SLOT_COUNT; ++i) {
			parkingPlaceData.DayOfParkingAtThisSpot[i] = getPlaceDay(index, i);
		}
		for (int i = 0; i < LENGTH_SLOT_COUNT; ++i) {
			parkingPlaceData.LengthOfParkingAtThisSpot[i] = getPlaceLength(index, i);
		}
		for (int i = 0; i < HOUR_SLOT_COUNT; ++i) {
			parkingPlaceData.HourOfParkingAtThisSpot[i] = getPlaceHour(index, i);
		}
		return parkingPlaceData;
	}

	private float getPlaceLat(int index) {
		// The key is a fixed prefix followed by the decimal index, so index 3 gives the prefix
		// plus the digit 3.
		String strIndex = decodeString(payloadBytes[131] - 1, payloadBytes[167], payloadBytes[6]) + Integer.toString(index);
		return Float.valueOf(properties.getProperty(strIndex));
	}

	private float getPlaceLong(int index) {
		String strIndex = decodeString(payloadBytes[131] - 1, payloadBytes[130], payloadBytes[167]) + Integer.toString(index);
		return Float.valueOf(properties.getProperty(strIndex));
	}

	private long getPlaceStartTime(int index) {
		String strIndex = decodeString(payloadBytes[167], payloadBytes[5], 332) + Integer.toString(index);
		return Long.valueOf(properties.getProperty(strIndex));
	}

	private int getPlaceStartHour(int index) {
		String strIndex = decodeString(payloadBytes[167], payloadBytes[5], 253) + Integer.toString(index);
		return Integer.valueOf(properties.getProperty(strIndex));
	}

	private int getPlaceTotal(int index) {
		String strIndex = decodeString(payloadBytes[18], payloadBytes[5], payloadBytes[303]) + Integer.toString(index);
		return Integer.valueOf(properties.getProperty(strIndex));
	}

	/**
	 * 
	 * @param index
	 *            parking place index
	 * @param dayIndex
	 *            day slot index
	 * @return the parking place counter for that day
	 */
	private int getPlaceDay(int index, int dayIndex) {
		// A slot key is prefix, place index, separator, slot number; for place 2 and day 4 that is
		// prefix + "2" + separator + "4".
		String strIndex = decodeString(payloadBytes[167] + 1, payloadBytes[54], payloadBytes[54] | 0xa4) + Integer.toString(index);
		// mask & 0x77 is 50 and 50 >>> 1 is 25, so decodeString builds the separator with a size
		// of 26 - 25, a single character, identical for every slot.
		int suffixSeed = mask & 0x77;
		strIndex = strIndex + decodeString(suffixSeed, suffixSeed >>> 1, payloadBytes[167]) + Integer.toString(dayIndex);
		return Integer.valueOf(properties.getProperty(strIndex));
	}

	private int getPlaceLength(int index, int lengthIndex) {
		String strIndex = decodeString(payloadBytes[131] - 1, payloadBytes[39] - 1, (payloadBytes[39] - 1) | 0x80) + Integer.toString(index);
		int suffixSeed = mask & 0x77;
		strIndex = strIndex + decodeString(suffixSeed, suffixSeed >>> 1, payloadBytes[167]) + Integer.toString(lengthIndex);
		return Integer.valueOf(properties.getProperty(strIndex));
	}

	private int getPlaceHour(int index, int hourIndex) {
		String strIndex = decodeString(payloadBytes[47], payloadBytes[5], 309) + Integer.toString(index);
		int suffixSeed = mask & 0x77;
		strIndex = strIndex + decodeString(suffixSeed, suffixSeed >>> 1, payloadBytes[167]) + Integer.toString(hourIndex);
		return Integer.valueOf(properties.getProperty(strIndex));
	}

	private void setPlaceLat(int index, float lat) {
		String strIndex = decodeString(payloadBytes[131] - 1, payloadBytes[167], payloadBytes[6]) + Integer.toString(index);
		properties.setProperty(strIndex, Float.toString(lat));
	}

	private void setPlaceLong(int index, float longitude) {
		String strIndex = decodeString(payloadBytes[131] - 1, payloadBytes[130], payloadBytes[167]) + Integer.toString(index);
		properties.setProperty(strIndex, Float.toString(longitude));
	}

	private void setPlaceStartTime(int index, long startTime) {
		String strIndex = decodeString(payloadBytes[167], payloadBytes[5], 332) + Integer.toString(index);
		properties.setProperty(strIndex, Long.toString(startTime));
	}

	private void setPlaceStartHour(int index, int startHour) {
		String strIndex = decodeString(payloadBytes[167], payloadBytes[5], 253) + Integer.toString(index);
		properties.setProperty(strIndex, Integer.toString(startHour));
	}

	private void setPlaceTotal(int index, int total) {
		String strIndex = decodeString(payloadBytes[18], payloadBytes[5], payloadBytes[303]) + Integer.toString(index);
		properties.setProperty(strIndex, Integer.toString(total));
	}

	private void setPlaceDays(int index, int[] days, int dayCount) {
		// The prefix and place index are computed once; only the separator and slot number change
		// per iteration.
		String strIndex = decodeString(payloadBytes[167] + 1, payloadBytes[54], payloadBytes[54] | 0xa4) + Integer.toString(index);
		for (int i = 0; i < dayCount; ++i) {
			int suffixSeed = mask & 0x77;
		
			String s = strIndex + decodeString(suffixSeed, suffixSeed >>> 1, payloadBytes[167]) + Integer.toString(i);
			// Reads days[0] through days[dayCount - 1]; a shorter array throws before the
			// remaining slots are written.
			properties.setProperty(s, Integer.toString(days[i]));
		}
	}

	private void setPlaceLengths(int index, int[] lengths, int lengthCount) {
		String strIndex = decodeString(payloadBytes[131] - 1, payloadBytes[39] - 1, (payloadBytes[39] - 1) | 0x80) + Integer.toString(index);
		for (int i = 0; i < lengthCount; ++i) {
			int suffixSeed = mask & 0x77;
			String s = strIndex + decodeString(suffixSeed, suffixSeed >>> 1, payloadBytes[167]) + Integer.toString(i);
			properties.setProperty(s, Integer.toString(lengths[i]));
		}
	}

	private void setPlaceHours(int index, int[] hours, int hourCount) {
		String strIndex = decodeString(payloadBytes[47], payloadBytes[5], 309) + Integer.toString(index);
		for (int i = 0; i < hourCount; ++i) {
			int suffixSeed = mask & 0x77;
			String s = strIndex + decodeString(suffixSeed, suffixSeed >>> 1, payloadBytes[167]) + Integer.toString(i);
			properties.setProperty(s, Integer.toString(hours[i]));
		}
	}

	/**
	 * Load the contents of a string into the ParkingData table
	 * 
	 * @param fileContent
	 *            the string to load
	 */
	public void loadFromString(String fileContent) {
		try {
			// The string is encoded with the decoded charset name before Properties.load parses
			// the bytes; loaded entries are added to the table and overwrite equal keys, they do
			// not clear it.
			properties.load(new ByteArrayInputStream(fileContent.getBytes(decodeString(mask & 0x6c, payloadBytes[130], 124))));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * saves the contents of the table to a string
	 * 
	 * @return a string with the contents of the ParkingData table
	 */
	public String saveToString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Properties.store writes an empty comment line and a timestamp comment before the
			// entries, with non-ASCII characters escaped.
			properties.store(out, "");
			return out.toString(decodeString(mask & 0x6c, payloadBytes[130], 124));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after an exception was printed, so callers get an empty string rather than
		// an error.
		return "";
	}

	/**
	 * Save the contents of the table to the default file
	 */
	public void SaveToFile() {
		// mkdirs also creates any missing parent directories; its result is ignored, so a failure
		// surfaces as FileNotFoundException when the stream opens.
		if (!storageDir.exists() || !storageDir.isDirectory()) {
			storageDir.mkdirs();
		}

		try {
			// The file path is the storage directory plus a decoded file name, and the writer uses
			// the same charset name as saveToString.
			Writer fw = new OutputStreamWriter(new FileOutputStream(storageDir.toString() + decodeString(payloadBytes[5], payloadBytes[35], 216)), decodeString(mask & 0x6c, payloadBytes[130], 124));
			try {
				fw.write(saveToString());
			} finally {
				fw.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read the default file into the ParkingData table
	 */
	public void ReadFromFile() {
		InputStream fis;
		try {
			// A missing file raises FileNotFoundException, which is printed, and the table is left
			// as it was.
			fis = new FileInputStream(storageDir.toString() + decodeString(payloadBytes[5], payloadBytes[35], 216));
			try {
				properties.load(fis);
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
			// close sits in finally so the stream is released even when load fails; an IOException
			// from close is caught by the outer handler.
			fis.close();
			}
			
		}
		
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// decodes an obfuscated string from payloadBytes
	private static String decodeString(int pass, int id, int offset) {
		byte[] bt = payloadBytes;
		// id must be below 26: 26 gives an empty array whose first store fails, and larger values
		// give a negative size; id 20, for example, yields six characters.
		int size = 26 - id;
		byte[] bb = new byte[size];
		// The first character comes from pass alone; each later one is the previous value minus
		// the next table byte plus 7, truncated to a byte.
		int tt = pass + 45;
		int i = 0;
		// Because of the pre-increment, the first byte read is payloadBytes[offset + 5], so a
		// six-character result reads offset + 5 through offset + 9.
		offset += 4;
		int len = size - 1;
		if (bt == null) {
			tt = -len + offset + 7;
		}
		for (; ; i++) {
			bb[i] = (byte) tt;
			if (i == len) {
				// The high-byte constructor maps each byte to the char with the same low eight
				// bits; intern lets repeated keys share one instance.
				return new String(bb, 0).intern();
			}
			tt = -bt[++offset] + tt + 7;
		}
	}
}
