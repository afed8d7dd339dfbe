/*
 * Keeps a set of numeric, boolean and float state values in one java.util.Properties table and
 * converts that table to and from a single String. Each typed setter stores its value as text
 * under a key that decode rebuilds on every call from deltas in the static encodedData table, and
 * the matching getter rebuilds the same key and parses the text back. Most getters pass a second
 * decoded string as the default that Properties returns when the key is absent, and the rest need
 * their key set or loaded first. loadFromString merges a saved string into the table and
 * saveToString writes the whole table out, both using the same decoded charset name so that a
 * saved string loads back.
 */
package fenronor.pd.service.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * this class provide the
 *         data (or preference) value of a certain preference
 * 
 *         explanation : each member of this class represent a certain label and the
 *         set and get methods represent the set or get of the value
 */
public class PreferenceData {

	/**
	 * Every value lives here as a string under a decoded key, one table per PreferenceData
	 * instance. It is package-private, so code in the same package can read or change entries
	 * directly without going through the typed accessors.
	 */
	Properties properties = new Properties();

	/**
	 * This is a mutable static mixed into the decode arguments of several keys and defaults, so
	 * changing it changes them for every instance. For example, 471 & 124 = 84 is the start index
	 * of the parking time key, and 124 & 0xa7 = 36 is the length offset of a shared default.
	 */
	private static int seedValue = 124; // '|'
	/**
	 * Holds the delta table read by decode. Some entries are also read as decode arguments
	 * themselves, for example encodedData[351] and encodedData[472]. Editing a single byte can
	 * therefore change the length, start value or content of many keys at once, and stored data
	 * saved under the old keys would no longer be found.
	 */
	private static final byte encodedData[] = { 112, -41, -105, 23, 3, -19, 19, 14,
			-33, 19, -19, 15, 15, -11, -17, -1, 39, -21, -18, -1, 41, -35, -1,
			-8, 9, 42, -37, -10, -1, 19, -13, 11, -2, 31, -44, 3, 2, 42, -30,
			-17, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 38, -20,
			-23, 52, -37, -10, -1, 19, -13, 11, -2, 31, -44, 3, 2, 42, -30,
			-17, 1, -8, 18, -13, 47, -44, 1, -5, 18, -12, -3, -4, 11, -6, 1,
			-5, 38, -20, -23, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17,
			-1, 35, -17, -17, 7, 2, -5, 7, 19, -21, -4, 8, 3, -19, 19, 14,
			-33, 19, -19, 15, 15, -11, -17, -1, 35, -17, -17, 7, 2, -5, 7, 20,
			-33, 5, -3, 13, 1, -2, 0, 12, -24, -3, 7, 34, -37, 27, -33, 19,
			-13, 10, 2, -23, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17,
			-1, 38, -28, -5, 5, -4, 12, -11, 40, -37, -10, -1, 19, -13, 11, -2,
			31, -44, 3, 2, 42, -30, -17, 3, -19, 19, 14, -33, 19, -19, 15, 15,
			-11, -17, -1, 35, -17, -17, 7, 2, -5, 7, 20, -29, 1, -5, 40, -35,
			1, 7, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 49, -35,
			-1, -9, -3, 13, 31, 2, -46, -4, 34, -27, 2, 8, 22, -38, 1, 3, -19,
			19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 31, -27, -5, 19, -11,
			29, -31, 26, -21, -4, 8, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11,
			-17, -1, 39, -21, -18, -1, 51, -43, 5, -8, -3, 9, -11, 12, -5, 26,
			-33, 19, -19, 15, 3, -19, 19, 14, -33, 19, -19, 15, 15, -11, -17,
			-1, 31, -27, -5, 19, -11, 37, -41, -3, 31, -21, -4, 8, 3, -19, 19,
			14, -33, 19, -19, 15, 15, -11, -17, -1, 50, -43, 5, -8, -3, 9, -11,
			12, -5, 26, -33, 19, -19, 15, 2, -17, 48, -42, -9, 16, 17, -27, 0,
			-5, 12, 24, -34, 13, -14, 14, -9, -6, 1, -4, 1, 0, 0, 3, -19, 19,
			14, -33, 19, -19, 15, 15, -11, -17, -1, 35, -17, -17, 7, 2, -5, 7,
			20, -29, 1, -5, 40, -21, -19, 14, -13, -4, 13, 6, -2, 23, -39, 8,
			30, -23, 20, -35, 7, -5, -4, 3, -19, 19, 21, -21, -18, -1, 51, -34,
			-17, 11, -13, 13, -11, -5, 37, -21, -4, 8, 3, -19, 19, 14, -33, 19,
			-19, 15, 15, -11, -17, -1, 28, -10, -11, 1, 2, -5, 7, 16, -10, -18,
			47, -33, -15, 15, 2, -17, 15, 1, 14, -13, -4, 13, 6, -2, 34, -50, 3,
			0, 13, -9, -6, 32, -21, -4, 8, 3, -19, 19, 28, -39, 0, 11, -15, -3,
			14, 1, 16, -21, -4, 8, 1, -8, 18, -13, 47, -44, 1, -5, 18, -12, -3,
			-4, 11, -6, 1, -5, 38, -28, -5, 1, 14, 25, -11, 5, -11, -7, 14, 3,
			-19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 50, -47, 0, -2, 3,
			14, -2, -5, -1, -5, 7, 21, -19, -11, 1, -3, -2, 15, 1, 33, -49, 2,
			14, -13, -4, 13, 6, -2, 17, -27, -5, 19, -11, 24, -21, -4, 8, 3,
			-19, 19, 14, -33, 19, -19, 15, 15, -11, -17, -1, 31, -21, -4, 8, 18,
			-22, -5, 11, -2, 24, -20, -24, 23, -3, 21, -17, -17, 7, 6, 1, 1, -8,
			18, -13, 47, -44, 1, -5, 18, -12, -3, -4, 11, -6, 1, -5, 50, -53,
			17, -13, 17, -6, 2 };

	// builds a string of (37 - lengthOffset) chars from the deltas in encodedData
	private static String decode(int lengthOffset, int startValue, int startIndex) {
		// The result length is 37 - lengthOffset, so lengthOffset must be below 37. A value above
		// 37 makes the allocation throw NegativeArraySizeException, and exactly 37 gives an empty
		// array whose first write throws.
		byte[] decoded = new byte[37 - lengthOffset];
		int k = -1 + decoded.length;
		// i is incremented at the top of each pass, so the first delta read is
		// encodedData[startIndex + 5] and the last is encodedData[startIndex + 3 + length]. For
		// example, startIndex 100 with a 3-char result reads the deltas at 105 and 106. That last
		// index must stay below encodedData.length.
		int i = startIndex + 4;
		// The first char code is startValue + 45, and each later one is the previous code minus
		// the next delta. With a made-up startValue of 10 the first byte is 55, and a delta of -3
		// then makes the second byte 58.
		int value = startValue + 45;
		int j;
		if (encodedData == null) {
			j = 0;
			value += -k;
		} else {
			j = 0;
		}

		while (true) {
			i++;
			// The cast keeps only the low 8 bits, so 300 is stored as 44. The int value itself is
			// not reduced, so later subtractions continue from the full number.
			decoded[j] = (byte) value;
			// The two-argument String constructor with high byte 0 maps each byte b to char (b &
			// 0xff), so every char lies in 0..255. intern makes repeated decodes of the same
			// arguments return one shared instance.
			if (j == k)
				return new String(decoded, 0).intern();
			j++;
			// A negative delta raises the next char code, because the delta is subtracted.
			value += -encodedData[i];
		}
	}

	// keys
	public final static String DATA_LAST_ACTIVITY_TIME = "dataLastActivityTime";
	public final static String DATA_ELLAPSED_TIME = "dataEllapsedTime";
	public final static String DATA_STATE_VARS_ALGORITHM_STATE = "dataStateVarsAlgorithmState";
	public final static String DATA_STATE_VARS_LASTALGORITHM_STATE = "dataStateVarsLastAlgorithmState";
	public final static String DATA_STATE_VARS_PARKING_SPOT_LAT = "dataStateVarsParkingSpotLat";
	public final static String DATA_STATE_VARS_PARKING_SPOT_LONG = "dataStateVarsParkingSpotLong";
	public final static String DATA_STATE_VARS_TOTAL_ON_TIME = "dataStateVarsTotalOnTime";
	public final static String DATA_STATE_VARS_TOTAL_GPS_TIME = "dataStateVarsTotalGpsTime";
	public final static String DATA_STATE_VARS_PARKING_TIME = "dataStateVarsParkingTime";
	public final static String DATA_STATE_VARS_PARKING_STORED = "dataStateVarsParkingStored";
	public final static String DATA_STATE_VARS_MAX_DISTANCE_FROM_CAR = "dataStateVarsMaxDistanceFromCar";
	public final static String DATA_STATE_VARS_TIME_SINCE_MAYBE_PARKED = "dataStateVarsTimeSinceMaybeParked";
	public final static String DATA_STATE_VARS_WALKING_WAS_DETECTED = "dataStateVarsWalkingWasDetected";
	public final static String DATA_STATE_VARS_BEFORE_DRV_TIME_OUT = "dataStateVarsBeforeFDrvTomeOut";
	public final static String DATA_STATE_VARS_APPROACHING_REPORTED_CTR = "dataStateVarsApproachingReportedCtr";
	public final static String DATA_STATE_VARS_LAST_KNOWN_DISTANCE_FROM_CAR = "dataStateVarsLastKnownDistanceFromCar";
	public final static String DATA_STATE_VARS_MINIMAL_DISTANCE_FROM_CAR = "dataStateVarsMinimalDistanceFromCar";
	public final static String POWER_CONSAMPTIONS_MIN = "powerConsamptionsMin";
	public final static String POWER_CONSAMPTIONS_MAX = "powerConsamptionsMax";
	public final static String ACC_WORK_IN_STANDBY = "accWorkInStandby";
	public final static String CAR_BLUETOOTH_PRESENT = "carBlueToothPresents";
	public final static String POWER_CONSAMPTIONS_AVERAGE = "powerConsamptionsAverage";

	long startTime = 0;
	long stopTime = 0;
	long lastSeenTime = 0;

	/**
	 * @return the last activity time
	 */
	public long getDataLastActivityTime() {
		// No default is passed here. If the key was never set or loaded, getProperty returns null
		// and Long.valueOf throws NumberFormatException.
		return Long.valueOf(properties.getProperty(decode(encodedData[351],
				38 | encodedData[351], 405)));
	}

	/**
	 * @param lastActivityTime
	 *            the last activity time to set
	 */
	public void setDataLastActivityTime(long lastActivityTime) {
		// The key arguments must stay identical to those in the getter. Otherwise the value is
		// written under one key and read back from another.
		properties.setProperty(
				decode(encodedData[351], 38 | encodedData[351], 405),
				Long.toString(lastActivityTime));
	}

	/**
	 * 
	 * @return the elapsed time
	 */
	public long getDataEllapsedTime() {
		// Like the last activity time, this getter has no default, so it throws
		// NumberFormatException until the setter or loadFromString has supplied the key.
		return Long.valueOf(properties.getProperty(decode(encodedData[413],
				34 | encodedData[413], 471)));
	}

	/**
	 * @param ellapsedTime
	 *            the elapsed time to set
	 */
	public void setDataEllapsedTime(long ellapsedTime) {
		properties.setProperty(
				decode(encodedData[413], 34 | encodedData[413], 471),
				Long.toString(ellapsedTime));
	}

	/**
	 * @return the algorithm state
	 */
	public int getDataStateVarsAlgorithmState() {
		// The second decode result is the fallback text used when the key is absent. The same
		// expression is also parsed as long and double by other getters, so it must be text that
		// each of those parsers accepts.
		return Integer
				.valueOf(properties.getProperty(
						decode(encodedData[149], 55, 314),
						decode(
								encodedData[472],
								encodedData[138],
								encodedData[138] | 359)));
	}

	/**
	 * @param algorithmState
	 *            the algorithm state
	 */
	public void setDataStateVarsAlgorithmState(int algorithmState) {
		// Integer.toString writes plain decimal text, so 7 is stored as "7" and parses straight
		// back in the getter.
		properties.setProperty(decode(encodedData[149], 55, 314),
				Integer.toString(algorithmState));
	}

	/**
	 * @return the last algorithm state
	 */
	public int getDataStateVarsLastAlgorithmState() {
		// Both lengthOffset and startValue derive from encodedData[398], the second as 49 | that
		// byte, so a change to that one byte shifts both.
		return Integer
				.valueOf(properties.getProperty(
						decode(encodedData[398], 49 | encodedData[398], 260),
						decode(
								encodedData[472],
								encodedData[138],
								encodedData[138] | 359)));
	}

	/**
	 * @param lastAlgorithmState
	 *            the last algorithm state
	 */
	public void setDataStateVarsLastAlgorithmState(int lastAlgorithmState) {
		properties.setProperty(
				decode(encodedData[398], 49 | encodedData[398], 260),
				Integer.toString(lastAlgorithmState));
	}

	/**
	 * @return the parking spot latitude
	 */
	public double getDataStateVarsParkingSpotLat() {
		// This key shares its lengthOffset and startValue with the algorithm state key but starts
		// at index 363 instead of 314. It therefore reads a different slice of deltas and yields a
		// different key.
		return Double.valueOf(properties.getProperty(decode(encodedData[149],
				55, 363),
				decode(
						encodedData[472],
						encodedData[138],
						encodedData[138] | 359)));
	}

	/**
	 * @param parkingSpotLat
	 *            the parking spot latitude
	 */
	public void setDataStateVarsParkingSpotLat(double parkingSpotLat) {
		// Double.toString gives enough digits for Double.valueOf to recover exactly the same
		// double.
		properties.setProperty(decode(encodedData[149], 55, 363),
				Double.toString(parkingSpotLat));
	}

	/**
	 * @return the parking spot longitude
	 */
	public double getDataStateVarsParkingSpotLong() {
		return Double.valueOf(properties.getProperty(decode(encodedData[24],
				55, 181),
				decode(
						encodedData[472],
						encodedData[138],
						encodedData[138] | 359)));
	}

	/**
	 * @param parkingSpotLong
	 *            the parking spot longitude
	 */
	public void setDataStateVarsParkingSpotLong(double parkingSpotLong) {
		properties.setProperty(decode(encodedData[24], 55, 181),
				Double.toString(parkingSpotLong));
	}

	/**
	 * @return the total ON time
	 */
	public long getDataStateVarsTotalOnTime() {
		// The total ON time and parking time keys share lengthOffset encodedData[135] and
		// startValue 55, and differ only by start index (237 versus 84).
		return Long.valueOf(properties.getProperty(decode(encodedData[135], 55,
				237),
				decode(
						encodedData[472],
						encodedData[138],
						encodedData[138] | 359)));
	}

	/**
	 * @param totalOnTime
	 *            the total ON time to set
	 */
	public void setDataStateVarsTotalOnTime(long totalOnTime) {
		properties.setProperty(decode(encodedData[135], 55, 237),
				Long.toString(totalOnTime));
	}

	/**
	 * @return the total Gps time
	 */
	public long getDataStateVarsTotalGpsTime() {
		return Long.valueOf(properties.getProperty(decode(encodedData[139], 55,
				290),
				decode(
						encodedData[472],
						encodedData[138],
						encodedData[138] | 359)));
	}

	/**
	 * @param totalGpsTime
	 *            the total Gps time to set
	 */
	public void setDataStateVarsTotalGpsTime(long totalGpsTime) {
		properties.setProperty(decode(encodedData[139], 55, 290),
				Long.toString(totalGpsTime));
	}

	/**
	 * 
	 * @return the parking time
	 */
	public long getDataStateVarsParkingTime() {
		// The start index is 471 & seedValue, which is 84 while seedValue keeps its initial value
		// of 124.
		return Long.valueOf(properties.getProperty(decode(encodedData[135], 55,
				471 & seedValue),
				decode(
						encodedData[472],
						encodedData[138],
						encodedData[138] | 359)));
	}

	/**
	 * @param parkingTime
	 *            the parking time to set
	 */
	public void setDataStateVarsParkingTime(long parkingTime) {
		properties.setProperty(decode(encodedData[135], 55, 471 & seedValue),
				Long.toString(parkingTime));
	}

	/**
	 * @return the parking stored value
	 */
	public int getDataStateVarsParkingStored() {
		// The stored int comes back through Integer.valueOf, so any stored text that is not a
		// decimal int throws NumberFormatException here.
		return Integer.valueOf(properties.getProperty(decode(encodedData[31],
				55, 107),
				decode(
						encodedData[472],
						encodedData[138],
						encodedData[138] | 359)));
	}

	/**
	 * @param parkingStored
	 *            the parking stored value
	 */
	public void setDataStateVarsParkingStored(int parkingStored) {
		properties.setProperty(decode(encodedData[31], 55, 107),
				Integer.toString(parkingStored));
	}

	/**
	 * @return the Max distance from car
	 */
	public int getDataStateVarsMaxDistanceFromCar() {
		// The start index is read from encodedData[101] rather than written as a literal, so this
		// key also depends on that table entry.
		return Integer
				.valueOf(properties.getProperty(
						decode(encodedData[398], 49 | encodedData[398],
								encodedData[101]),
						decode(
								encodedData[472],
								encodedData[138],
								encodedData[138] | 359)));
	}

	/**
	 * @param maxDistanceFromCar
	 *            the max distance from car
	 */
	public void setDataStateVarsMaxDistanceFromCar(int maxDistanceFromCar) {
		properties.setProperty(decode(encodedData[398],
				49 | encodedData[398], encodedData[101]),
				Integer.toString(maxDistanceFromCar));
	}

	/**
	 * 
	 * @return Time Since Maybe Parked
	 */
	public long getDataStateVarsTimeSinceMaybeParked() {
		// Here a negated table byte supplies lengthOffset, and 51 | that negated byte supplies
		// startValue. The negated value must still leave 37 - lengthOffset above zero.
		return Long
				.valueOf(properties.getProperty(
						decode(-encodedData[81],
								51 | -encodedData[81], 562),
						decode(
								encodedData[472],
								encodedData[138],
								encodedData[138] | 359)));
	}

	/**
	 * @param timeSinceMaybeParked
	 *            the Time Since Maybe Parked to set
	 */
	public void setDataStateVarsTimeSinceMaybeParked(long timeSinceMaybeParked) {
		properties.setProperty(
				decode(-encodedData[81], 51 | -encodedData[81], 562),
				Long.toString(timeSinceMaybeParked));
	}

	/**
	 * 
	 * @return whether walking was detected
	 */
	public boolean getDataStateVarsWalkingWasDetected() {
		// Boolean.valueOf yields true only for the text "true" in any letter case; any other
		// stored or default text reads as false. The setter writes only "true" or "false".
		return Boolean.valueOf(properties.getProperty(decode(encodedData[398],
				49 | encodedData[398], 424),
				decode(encodedData[472], 25 | encodedData[472],
								(25 | encodedData[472]) | 452)));
	}

	public void setDataStateVarsWalkingWasDetected(boolean walkingWasDetected) {
		properties.setProperty(
				decode(encodedData[398], 49 | encodedData[398], 424),
				Boolean.toString(walkingWasDetected));
	}

	/**
	 * 
	 * @return get driving time out
	 */
	public int getDataStateVarsBeforeFDrvTomeOut() {
		// The default uses lengthOffset 124 & 0xa7 = 36, so it is a single character.
		// Integer.valueOf must accept it, and the same default serves the long service counters
		// below.
		return Integer.valueOf(properties.getProperty(decode(encodedData[104],
				48 | encodedData[104], 208),
				decode(seedValue & 0xa7, encodedData[4], encodedData[101])));
	}

	public void setDataStateVarsBeforeFDrvTomeOut(int beforeDrivingTimeOut) {
		properties.setProperty(
				decode(encodedData[104], 48 | encodedData[104], 208),
				Integer.toString(beforeDrivingTimeOut));
	}

	/**
	 * 
	 * @return getDataStateVarsApproachingReportedCtr
	 */
	public int getDataStateVarsApproachingReportedCtr() {
		// This getter shares its default with the driving time-out and the service counters, so a
		// missing counter reads as whatever that single character parses to.
		return Integer.valueOf(properties.getProperty(decode(encodedData[36],
				53 | encodedData[36], 513),
				decode(seedValue & 0xa7, encodedData[4], encodedData[101])));
	}

	/**
	 * set the value of ApproachingReportedCtr
	 * 
	 * @param approachingReportedCtr
	 */
	public void setDataStateVarsApproachingReportedCtr(
			int approachingReportedCtr) {
		properties.setProperty(decode(encodedData[36],
				53 | encodedData[36], 513),
				Integer.toString(approachingReportedCtr));
	}

	/**
	 * 
	 * @return getDataStateVarsLastKnownDistanceFromCar
	 */
	public int getDataStateVarsLastKnownDistanceFromCar() {
		// Both the length offset and the start index of this key come from table entries
		// (encodedData[138] and encodedData[15]). The only literal in the key arguments is the 55
		// OR-ed into the start value.
		return Integer
				.valueOf(properties.getProperty(
						decode(encodedData[138], 55 | encodedData[138],
								encodedData[15]),
						decode(
								encodedData[472],
								encodedData[138],
								encodedData[138] | 359)));
	}

	/**
	 * 
	 * @param lastKnownDistanceFromCar
	 */
	public void setDataStateVarsLastKnownDistanceFromCar(
			int lastKnownDistanceFromCar) {
		properties.setProperty(decode(encodedData[138],
				55 | encodedData[138], encodedData[15]),
				Integer.toString(lastKnownDistanceFromCar));
	}

	/**
	 * @return the minimal known distance
	 */
	public int getDataStateVarsMinimalDistanceFromCar() {
		// Like the first two time getters, this one passes no default, so reading it before it has
		// been set throws NumberFormatException.
		return Integer.valueOf(properties.getProperty(decode(encodedData[36],
				53 | encodedData[36], 147)));
	}

	/**
	 * 
	 * @param minimalDistanceFromCar
	 */
	public void setDataStateVarsMinimalDistanceFromCar(
			int minimalDistanceFromCar) {
		properties.setProperty(decode(encodedData[36],
				53 | encodedData[36], 147),
				Integer.toString(minimalDistanceFromCar));
	}

	public float getPowerConsamptionsMin() {
		// The power, standby and Bluetooth getters use a separate default built with
		// encodedData[101] and | 404. It is parsed as float here and as int in two getters below,
		// so it must suit both parsers.
		return Float.valueOf(properties.getProperty(decode(encodedData[351],
				67, 486),
				decode(
						encodedData[101],
						encodedData[138],
						encodedData[138] | 404)));
	}

	public void setPowerConsamptionsMin(float powerConsamptionsMin) {
		properties.setProperty(decode(encodedData[351], 67, 486),
				Float.toString(powerConsamptionsMin));
	}

	public float getPowerConsamptionsMax() {
		return Float.valueOf(properties.getProperty(decode(encodedData[351],
				67, 65),
				decode(
						encodedData[101],
						encodedData[138],
						encodedData[138] | 404)));
	}

	public void setPowerConsamptionsMax(float powerConsamptionsMax) {
		properties.setProperty(decode(encodedData[351], 67, 65),
				Float.toString(powerConsamptionsMax));
	}

	public int getAccWorkInStandby() {
		// The startValue is the table byte encodedData[55], not a literal, so the key depends on
		// that byte as well as on the start index 132.
		return Integer.valueOf(properties.getProperty(decode(encodedData[413],
				encodedData[55], 132),
				decode(
						encodedData[101],
						encodedData[138],
						encodedData[138] | 404)));
	}

	public void setAccWorkInStandby(int accWorkInStandby) {
		properties.setProperty(
				decode(encodedData[413], encodedData[55], 132),
				Integer.toString(accWorkInStandby));
	}

	public int getCarBlueToothPresents() {
		return Integer.valueOf(properties.getProperty(decode(encodedData[351],
				54, 340),
				decode(
						encodedData[101],
						encodedData[138],
						encodedData[138] | 404)));
	}

	public void setCarBlueToothPresents(int carBlueToothPresents) {
		properties.setProperty(decode(encodedData[351], 54, 340),
				Integer.toString(carBlueToothPresents));
	}

	public float getPowerConsamptionsAverage() {
		return Float.valueOf(properties.getProperty(decode(encodedData[135],
				67, 594),
				decode(
						encodedData[101],
						encodedData[138],
						encodedData[138] | 404)));
	}

	public void setPowerConsamptionsAverage(float powerConsamptionsAverage) {
		properties.setProperty(decode(encodedData[135], 67, 594),
				Float.toString(powerConsamptionsAverage));
	}

	public long getServiceTotalTime() {
		// The three service getters share lengthOffset-related startValue 70 and the
		// single-character default, and differ in the table index used for lengthOffset and in the
		// start index.
		return Long
				.valueOf(properties.getProperty(
						decode(encodedData[413], 70, 547),
						decode(seedValue & 0xa7, encodedData[4],
								encodedData[101])));
	}

	public void setServiceTotalTime(long totalTime) {
		properties.setProperty(decode(encodedData[413], 70, 547),
				Long.toString(totalTime));
	}

	public long getServiceCurrentTime() {
		return Long
				.valueOf(properties.getProperty(
						decode(encodedData[6], 70, 454),
						decode(seedValue & 0xa7, encodedData[4],
								encodedData[101])));
	}

	public void setServiceCurrentTime(long currentTime) {
		properties.setProperty(decode(encodedData[6], 70, 454),
				Long.toString(currentTime));
	}

	public long getServiceNumOfRuns() {
		return Long
				.valueOf(properties.getProperty(
						decode(encodedData[413], 70, 389),
						decode(seedValue & 0xa7, encodedData[4],
								encodedData[101])));
	}

	public void setServiceNumOfRuns(long numOfRuns) {
		properties.setProperty(decode(encodedData[413], 70, 389),
				Long.toString(numOfRuns));
	}

	public void loadFromString(String data) {
		try {
			// Properties.load adds or replaces entries from the string without clearing existing
			// ones. Keys absent from data therefore keep their current values, and a null data
			// throws NullPointerException from getBytes.
			properties
					.load(new ByteArrayInputStream(
							data.getBytes(decode(
									encodedData[472],
									encodedData[171],
									encodedData[171] | 465))));
		} catch (UnsupportedEncodingException e) {
			// Encoding and read errors are only printed, so the table is left unchanged or partly
			// filled and the caller is not told.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public String saveToString() {
		ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
		try {
			// store writes a comment line for the empty comment and a timestamp line, then one
			// escaped key=value line per entry. loadFromString skips those comment lines when
			// reading the string back.
			properties.store(byteArr, "");

			// This uses the same decode arguments as loadFromString, so the bytes are turned into
			// text with the charset that loading later uses to turn them back.
			return byteArr.toString(decode(
					encodedData[472],
					encodedData[171],
					encodedData[171] | 465));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This line is reached only after an exception was printed. Passing the empty string to
		// loadFromString adds no entries.
		return "";
	}

}
