/*
 * Keeps UI state and configuration as string pairs in one Properties map. Every key, and several
 * defaults and separators, is built at call time by decodeString from the static encodedBytes
 * table. Each setter writes one or more entries, and its matching getter rebuilds the same key
 * from the same three decodeString arguments, so a pair stays linked only while those arguments
 * agree. Flag methods store a fixed value and later test only whether it is present. Typed getters
 * parse the stored text, and saveToString and loadFromString turn the whole map into one delimited
 * string and back.
 */
package fenronor.pd.service;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A collection of UI configuration var. 
 */
public class UIData {
	/**
	 * Source table for decodeString. A call starting at offset off reads entries off + 5 onward,
	 * one for each output character after the first, so every offset and length argument in the
	 * accessors must keep its reads inside the table. Some entries are also passed directly as
	 * offsets, lengths or value bases, so changing one entry can alter both a string's content and
	 * which span another call reads.
	 */
	private static final byte[]encodedBytes={21, 37, -68, 9, -38, -11, -4, 31, -31, -21, -21, 3, -2, -9, 3, 15, -25, -8, 4,
            -46, 46, -38, -4, 10, -31, 8, -1, -23, 11, -13, -7, -4, -22, -13, -9, 0, -7, 34, -25, -23, 0, 7, -28, 50,
            -34, -21, 41, -55, 11, -15, 29, -32, -10, 3, 6, -14, -15, -3, -2, -9, 3, 32, -47, -10, 0, 7, -28, 34, -37,
            15, -21, -6, 29, -32, -10, 3, 6, 0, 7, -28, 34, -32, -10, 3, 6, 16, -21, -21, 3, -2, -9, 3, 16, -33, -3, -9,
            62, -23, -15, -3, -7, -6, 29, -18, -16, -7, 0, 3, 13, -25, -8, 4, -41, 3, -21, 7, -2, -17, 28, -23, -15, -3,
            -7, -6, 39, -41, -10, 11, -17, -8, 17, -15, -38, -4, -22, -1, 13, -6, -26, 31, -23, 0, -22, 48, -48, -1, -7,
            -7, 0, 7, -28, 40, -38, -11, 13, -12, 4, -13, -10, 29, -32, -10, 3, 6, -28, -7, 3, 26, -38, 7, -5, -31, -9,
            15, -15, 36, -33, -23, 15, 10, -22, -13, -10, -35, -12, 14, -17, 43, -48, -3, -9, 14, -16, -7, -8, 7, -10,
            -3, -9, 46, -57, 13, -17, 13, -10, -2, -23, -18, -5, 15, -21, -6, 45, -48, -10, 3, -10, 11, -17, 27, -22,
            -2, -16, -3, 6, -19, 0, 7, -28, 34, -32, -10, 3, 6, 0, 7, -28, 40, -38, -11, 13, -12, 4, -13, -10, 33, -39,
            5, 18, -32, -10, 3, 6, -25, -8, 4, 13, -21, -23, 0, -45, -7, 32, -35, 21, -31, 8, -1, -23, 11, -50, 5, -17,
            9, -9, 3, -21, -21, 3, -2, -9, 3, 16, -22, -17, -8, 13, -17, 45, -39, -4, -18, -24, -28, 19, -7, 17, -21,
            -21, 3, 16, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -38, -11, -4, 46, -21, -21, 3, -2, -9, 3, 34,
            -38, -4, -22, -1, 13, -6, -26, -23, -18, -5, 15, -21, -6, 45, -48, -10, 3, -10, 11, -17, -35, -12, 14, -17,
            43, -48, -3, -9, 14, -16, -7, -8, 7, -10, -3, -9, 34, -24, -27, -38, -4, 12, 14, -48, -7, 0, 3, 15, -19,
            -23, 11, -38, -11, 9, -9, 3, 12, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -14, -15, -3, -2, -9, 3,
            -49, -9, 30, -37, 15, -23, -5, -2, 28, -37, -2, 5, -9, 3, -51, -4, -6, -1, 10, -6, -9, 31, -45, 6, 24, -43,
            -10, -1, -51, -4, -6, -1, 10, -6, -9, 17, -37, 15, -21, -6, 40, -43, -10, -1, 0, 7, -28, 49, -50, 5, -17, 9,
            -9, 3, 16, -32, -10, 3, 6, -50, 5, -17, 13, 17, -35, -8, 6, -15, 7, -10, -3, 0, 7, -28, 40, -38, 9, -11, -7,
            -1, -15, -9, 50, -48, -2, -4, 8, -17, 6, 13, -32, -10, 3, 6, -35, -23, -4, 11, -17, -11, 34, -37, 15, -23,
            0, 7, -28, 35, -19, -7, -1, -21, 43, -48, -3, -10, 29, -32, -10, 3, 6, -31, -9, 15, -15, 37, -49, -9, 29,
            -25, -8, 4, -21, -21, 3, -2, -9, 3, 16, -33, -3, -9, 36, -25, -23, -34, -21, 42, -41, -14, -5, 15, -17, 7,
            -6, -2, -7, 12, -31, -9, 15, -15, 33, -45, -7, 27, -25, -8, 4, -37, 15, -15, -4, -51, -4, -6, -1, 10, -6,
            -9, 31, -45, 9, -5, -14, 3, 29, -41, -14, -5, 15, -17, 7, -6, -39, 5, 0, -13, -10, 15, -23, 7, -10, -3, 26,
            -29, -15, 13, -9, -34, 13, -9, -4, -7, 2, 12, -22, -17, -8, 13, -17, 45, -39, -4, -18, -39, -19, 32, -25,
            -8, 4, -23, -15, -3, -7, -6, 32, -25, -17, 5, -10, 7, -45, 9, -5, -14, 3, 32, -51, -4, -6, -1, 10, -6, -9,
            18, -23, -15, -3, -7, -6, 0, 7, -28, 35, -23, -18, -5, 15, -21, -6, 43, -49, -4, -1, -7, 27, -32, -10, 3, 6,
            -31, -9, 15, -15, 21, -22, -17, -8, 13, -17, 23, -14, -14, 2, -13, -7, -4, -22, -13, -9, 0, -7, 27, -33, 7,
            -4, -3, -21, -18, -5, 29, -22, -17, -8, 13, -17, 45, -39, -4, -18, -21, -21, 3, -2, -9, 3, 16, -33, -3, -9,
            36, -39, -3, 3, -8, -23, -15, -3, -7, -6, 35, -32, -9, 33, -41, -10, 11, -17, -8, 17, -15, -13, -7, -5, -25,
            -8, 4, -46, 13, 10, -31, -4, -9, 8, 15, -31, 8, -1, -23, 11, -51, -4, -6, -1, 8, -9, -5, -9, 3, -50, 5, -17,
            9, -9, 3, 32, -47, -10, -38, 9, -3, -9, 2, -21, 11, -3, 28, -37, -18, -5, 7, -9, 9, -23, 7, -10, -3, 30,
            -39, -3, 3, 0, 7, -28, 34, -37, 15, -21, -6, 44, -37, -4, -15, 25, -29, 3, -4, -15, 0, 7, -28, 46, -45, -7,
            42, -49, -4, -1, -7, 27, -32, -10, 3, 6, -50, 5, -17, 9, -9, 3, 12, -14, -14, 2, 24, -41, -10, 11, -17, -8,
            17, -15, -33, 0, -25, -7, 35, -39, 3, -4, 1, -9, 3, 17, -19, -23, 11, -39, 5, 0, -13, -10, 15, -23, 7, -10,
            -3, 24, -33, -1, -4, -30, -4, -15, 43, -47, -1, -17, 13, 14, -22, -17, -8, 13, -17, 45, -39, -4, -18, -21,
            -21, 3, -12, 26, -31, 8, -1, -23, 11, 0, 7, -28, 34, -32, -10, 3, 6, 16, -21, -21, 3, -2, -9, 3, 16, -33,
            -3, -9, -34, 13, -9, -4, -7, 2, 22, -41, -10, 11, -17, -8, 17, -15, -33, -14, -5, 11, -13, 5, -17, 27, -37,
            15, -23, -5, -2, -27, -19, 33, -35, 21, -31, 8, -1, -23, 11, -19, -17, -5, 6, -10, -3, -41, -14, 14, -5,
            -14, 3, 18, -42, -3, 33, -27, 31, -48, -10, 3, -10, -2, -11, 0, 7, -28, 34, -37, 1, -5, 40, -37, -4, -15,
            25, -29, 3, -4, -15, -37, -1, -23, 10, 15, -21, -23, 0, -37, 15, -23, 11, 30, -48, -1, -7, -7, -35, -23, -4,
            11, -17, -11, 41, -29, -21, 13, -11, -9, 3, -21, 7, -2, -37, 15, -23, 11, -27, -19, -7, 4, -7, 3, 27, -39,
            8, -2, -23, 7, -10, -3, 33, -41, -10, 11, -17, -8, 17, -15, -39, 5, 0, -13, -10, 15, -23, 7, -10, -3, 41,
            -61, 13, -8, -12, -3, 8, -38, -4, -6, -11, 3, -17, -1, -2, 4, -19, 11, -17, 37, -41, -10, 11, -17, -8, 17,
            -15, -47, 1, -12, 24, -37, 15, -23, -5, -2, -27, -19, -7, 4, -7, 3, 27, -39, 8, -2, -23, 7, -10, -3, 38,
            -41, -14, -5, 15, -17, 7, -6, -47, 1, -12, 24, -37, 15, -23, 11, -51, -4, -6, -1, 10, -6, -9, 32, -41, -14,
            -5, 15, -17, 7, -6, -38, -4, -22, -1, 13, -6, -26, 31, -23, 0, -22, -38, -11, -4, 31, -41, 4, -13, 0, 7,
            -28, 41, -39, 8, -12, 2, -3, 13, -32, -10, 3, 6, -51, -4, -6, -1, 10, -6, -9, 27, -41, -10, 11, -17, -8, 17,
            -15, -23, -15, -3, -7, -6, 39, -41, -10, 11, -17, -8, 17, -15, 0, 7, -28, 30, -14, -15, -3, -2, -9, 3, 16,
            -32, -10, 3, 6, 0, 7, -28, 34, -37, 1, -5, 25, -32, -10, 3, 6, -20, -19, 31, -35, 39, -41, -1, -2, -12, 2,
            -3, -21, -21, 3, 16, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -35, -12, 14, -17, 43, -48, -3, -9,
            14, -16, -7, -8, 7, -10, -3, -9, 34, -32, -9, -31, -9, 15, -15, 26, -27, -19, 36, -39, 8, -2, -23, 7, -10,
            -3, 21, -31, 8, -1, -23, 11, -18, -14, -14, -2, -9, 3, 17, -19, -23, 11, -13, -7, -4, -22, -13, -9, 0, -7,
            34, -39, -3, 3, -25, -8, 4, 14, -26, -9, 7, -6, 24, -41, -9, -5, 15, -15, -4, 19, -31, 8, -1, -23, 11, -21,
            -21, 3, 35, -41, -14, -5, 0, 7, -28, 35, -19, -7, -1, -21, 27, -32, -10, 3, 6, -53, 5, 7, -17, 34, -39, 8,
            -2, -15, 21, -22, -17, -8, 13, -17, 45, -39, -4, -18, -21, -21, 3, -2, -9, 3, 23, -39, -9, -3, 28, -22, -17,
            -8, 13, -17, 45, -39, -4, -18, -37, 7, -7, -4, 17, -14, -14, 2, 24, -41, -10, 11, -17, -8, 17, -15, -38, 9,
            -3, -9, 2, -21, 11, -3, 28, -37, -18, -5, 7, -9, 9, -23, 7, -10, -3, 30, -25, -23};
	/**
	 * Static and not final, so any assignment affects every instance at once. With 211, offsetSeed
	 * | 0x204 is 727, offsetSeed | 0x228 is 763, offsetSeed | 0x2c is 255, offsetSeed | 0x424 is
	 * 1271 and offsetSeed & 0x16f is 67; those values become offsets or a value base for the keys
	 * and defaults that use them.
	 */
	private static int offsetSeed=211;

	/**
	 * The only per-instance state. Values are held as text, so typed setters convert by string
	 * concatenation and typed getters parse back. Properties throws NullPointerException for a
	 * null value, so setters that pass their argument straight through fail on null, while those
	 * using "" + x store the text "null".
	 */
	private Properties props = new Properties();


	/**
	 * Stores the decoded value shared by all play methods under this flag's key. No method removes
	 * a single key, so the flag stays set until reset or loadFromString clears the map.
	 */
	public void playSound() {
		props.setProperty(decodeString(221,encodedBytes[15],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	/**
	 * Tests presence only: true after playSound since the last reset, or when a loaded string held
	 * the same key, whatever its value.
	 */
	public boolean isPlaySound() {
		return props.getProperty(decodeString(221,encodedBytes[15],encodedBytes[18]))!=null; 
	}

	/**
	 * Same presence pattern as playSound. Every play method writes the identical value
	 * decodeString(547, ...), so only the keys tell the flags apart.
	 */
	public void playMovementSound() {
		props.setProperty(decodeString(143,encodedBytes[41],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	/**
	 * Rebuilds the key from the same three arguments as playMovementSound; editing only one side
	 * breaks the link between the pair.
	 */
	public boolean isPlayMovementSound() {
		return props.getProperty(decodeString(143,encodedBytes[41],encodedBytes[18]))!=null; 
	}

	/**
	 * This key uses encodedBytes[18] as both lengthBase and valueBase, like the parking spot flag
	 * further down.
	 */
	public void playMovementOriSound() {
		props.setProperty(decodeString(229,encodedBytes[18],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayMovementOriSound() {
		return props.getProperty(decodeString(229,encodedBytes[18],encodedBytes[18]))!=null; 
	}

	/**
	 * Offset 463 selects this flag's span of the table; the shared encodedBytes[18] value base is
	 * common to all play keys.
	 */
	public void playMobilityCommandSound() {
		props.setProperty(decodeString(463,encodedBytes[35],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayMobilityCommandSound() {
		return props.getProperty(decodeString(463,encodedBytes[35],encodedBytes[18]))!=null; 
	}

	/**
	 * Shares lengthBase encodedBytes[25] with the driving and car exit flags, so these keys have
	 * equal length and differ only by the table span they read.
	 */
	public void playWalkingSound() {
		props.setProperty(decodeString(1218,encodedBytes[25],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayWalkingSound() {
		return props.getProperty(decodeString(1218,encodedBytes[25],encodedBytes[18]))!=null; 
	}

	/**
	 * Distinct offset 436 keeps this key separate from the walking flag, which has the same length
	 * argument.
	 */
	public void playDrivingSound() {
		props.setProperty(decodeString(436,encodedBytes[25],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayDrivingSound() {
		return props.getProperty(decodeString(436,encodedBytes[25],encodedBytes[18]))!=null; 
	}

	/**
	 * Same length argument as the movement and deep sleep stop flags; the offset alone separates
	 * the keys.
	 */
	public void playGpsErrorSound() {
		props.setProperty(decodeString(821,encodedBytes[41],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayGpsErrorSound() {
		return props.getProperty(decodeString(821,encodedBytes[41],encodedBytes[18]))!=null; 
	}

	/**
	 * Same lengthBase, encodedBytes[11], as the second parking spot flag.
	 */
	public void playRestartErrorSound() {
		props.setProperty(decodeString(653,encodedBytes[11],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayRestartErrorSound() {
		return props.getProperty(decodeString(653,encodedBytes[11],encodedBytes[18]))!=null; 
	}

	/**
	 * The offset itself is the table entry encodedBytes[504], so this key depends on two separate
	 * reads of the table.
	 */
	public void playCarExitSound() {
		props.setProperty(decodeString(encodedBytes[504],encodedBytes[25],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	/**
	 * Must use the same encodedBytes[504] offset as playCarExitSound to see the flag it sets.
	 */
	public boolean isPlayCarExitSound() {
		return props.getProperty(decodeString(encodedBytes[504],encodedBytes[25],encodedBytes[18]))!=null; 
	}

	/**
	 * Start and stop flags use different offsets and length arguments; reset is the only way to
	 * clear either.
	 */
	public void playStartSound() {
		props.setProperty(decodeString(59,encodedBytes[23],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayStartSound() {
		return props.getProperty(decodeString(59,encodedBytes[23],encodedBytes[18]))!=null; 
	}

	public void playStopSound() {
		props.setProperty(decodeString(1233,encodedBytes[28],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayStopSound() {
		return props.getProperty(decodeString(1233,encodedBytes[28],encodedBytes[18]))!=null; 
	}

	/**
	 * Presence-only flag; calling it twice leaves one entry with the same value.
	 */
	public void playLockedSound() {
		props.setProperty(decodeString(1176,encodedBytes[3],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayLockedSound() {
		return props.getProperty(decodeString(1176,encodedBytes[3],encodedBytes[18]))!=null; 
	}

	/**
	 * Shares lengthBase encodedBytes[23] with the start flag but reads from offset 1361.
	 */
	public void playRadarSound() {
		props.setProperty(decodeString(1361,encodedBytes[23],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayRadarSound() {
		return props.getProperty(decodeString(1361,encodedBytes[23],encodedBytes[18]))!=null; 
	}

	/**
	 * Same lengthBase as the deep sleep start flag, encodedBytes[54].
	 */
	public void playRadarContSound() {
		props.setProperty(decodeString(496,encodedBytes[54],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayRadarContSound() {
		return props.getProperty(decodeString(496,encodedBytes[54],encodedBytes[18]))!=null; 
	}

	/**
	 * Key arguments use encodedBytes[18] for both length and value base.
	 */
	public void playSoundParkingSpot() {
		props.setProperty(decodeString(912,encodedBytes[18],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlaySoundParkingSpot() {
		return props.getProperty(decodeString(912,encodedBytes[18],encodedBytes[18]))!=null; 
	}

	/**
	 * A separate key from playSoundParkingSpot, so each flag can be set independently.
	 */
	public void playSoundParkingSpot2() {
		props.setProperty(decodeString(72,encodedBytes[11],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlaySoundParkingSpot2() {
		return props.getProperty(decodeString(72,encodedBytes[11],encodedBytes[18]))!=null; 
	}

	/**
	 * Start and stop deep sleep flags are independent entries, so both can be present at once.
	 */
	public void playStartDeepSleep() {
		props.setProperty(decodeString(804,encodedBytes[54],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayStartDeepSleep() {
		return props.getProperty(decodeString(804,encodedBytes[54],encodedBytes[18]))!=null; 
	}

	public void playStopDeepSleep() {
		props.setProperty(decodeString(992,encodedBytes[41],encodedBytes[18]),decodeString(547,-encodedBytes[1250],encodedBytes[35])); 
	}

	public boolean isPlayStopDeepSleep() {
		return props.getProperty(decodeString(992,encodedBytes[41],encodedBytes[18]))!=null; 
	}

	/**
	 * Stores the text "true" or "false". getScrOnChecked returns that text, or null when it was
	 * never set, not a boolean.
	 */
	public void setScrOnChecked(boolean isChecked) {
		props.setProperty(decodeString(1245,encodedBytes[364],encodedBytes[245]),""+ isChecked); 
	}

	public String getScrOnChecked(){
		return props.getProperty(decodeString(1245,encodedBytes[364],encodedBytes[245]));  
	}

	/**
	 * Joins the two ints with a decoded separator. For example, 10 and 20 give "10", then the
	 * separator, then "20". getStateColor hands back the combined text, and callers split it
	 * themselves.
	 */
	public void setStateColor(int backColor,int frontColor){ 
		props.setProperty(decodeString(1016,encodedBytes[185],encodedBytes[245]),backColor+decodeString(encodedBytes[43],encodedBytes[688],72)+frontColor); 
	}

	public String getStateColor(){
		return props.getProperty(decodeString(1016,encodedBytes[185],encodedBytes[245])); 
	}

	public void setState(int state){
		props.setProperty(decodeString(1041,encodedBytes[294],encodedBytes[245]),""+state); 
	}

	/**
	 * Parses with Integer.parseInt. When the key is absent it parses the common decoded default,
	 * and non-integer text, for example from loadFromString, throws NumberFormatException.
	 */
	public int getState(){
		return Integer.parseInt(props.getProperty(decodeString(1041,encodedBytes[294],encodedBytes[245]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * All three key arguments are table entries, so this key depends entirely on encodedBytes.
	 */
	public void setParkingTime(long time){ 
		props.setProperty(decodeString(encodedBytes[18],encodedBytes[108],encodedBytes[175]),""+time); 
	}

	public long getParkingTime(){ 
		// The default's offset is derived from offsetSeed, so reassigning offsetSeed changes the default
		// that gets parsed here.
		return Long.parseLong(props.getProperty(decodeString(encodedBytes[18],encodedBytes[108],encodedBytes[175]),decodeString(offsetSeed|0x204,encodedBytes[942],71))); 
	}

	/**
	 * Stores the long as decimal text. getDriving parses it back with Long.parseLong, using the
	 * common default when the key is absent.
	 */
	public void setDriving(long time){
		props.setProperty(decodeString(265,encodedBytes[130],encodedBytes[143]),""+time); 
	}

	public long getDriving(){
		return Long.parseLong(props.getProperty(decodeString(265,encodedBytes[130],encodedBytes[143]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Shares lengthBase encodedBytes[130] with setDriving; offset 386 keeps the keys apart.
	 */
	public void setWalking(long time){
		props.setProperty(decodeString(386,encodedBytes[130],encodedBytes[50]),""+time); 
	}

	public long getWalking(){
		return Long.parseLong(props.getProperty(decodeString(386,encodedBytes[130],encodedBytes[50]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Takes text and stores it unchanged, unlike setWalkingCnt, which takes a long; a null
	 * argument throws NullPointerException.
	 */
	public void setDrivingCnt(String times){ 
		props.setProperty(decodeString(772,encodedBytes[185],encodedBytes[143]),times); 
	}

	/**
	 * Returns the raw text, or the common decoded default, without parsing it.
	 */
	public String getDrivingCnt(){
		return props.getProperty(decodeString(772,encodedBytes[185],encodedBytes[143]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	/**
	 * The offset is encodedBytes[43], the same entry that serves as the offset of the common
	 * default string.
	 */
	public void setWalkingCnt(long times){
		props.setProperty(decodeString(encodedBytes[43],encodedBytes[185],encodedBytes[50]),""+times); 
	}

	public long getWalkingCnt(){
		return Long.parseLong(props.getProperty(decodeString(encodedBytes[43],encodedBytes[185],encodedBytes[50]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Stores text as given; getStallCnt falls back to a default whose offset comes from
	 * offsetSeed.
	 */
	public void setStallCnt(String times){
		props.setProperty(decodeString(561,encodedBytes[294],encodedBytes[245]),times); 
	}

	public String getStallCnt(){
		// The default's offset comes from offsetSeed, as in getParkingTime.
		return props.getProperty(decodeString(561,encodedBytes[294],encodedBytes[245]),decodeString(offsetSeed|0x204,encodedBytes[942],71)); 
	}    

	/**
	 * valueBase is the negated table entry encodedBytes[411], a form many configuration keys
	 * share.
	 */
	public void setAccSampleRate(long time){
		props.setProperty(decodeString(357,encodedBytes[28],-encodedBytes[411]),""+time); 
	}

	public long getAccSampleRate(){
		// Long.parseLong throws NumberFormatException if the stored text is not a whole number.
		return Long.parseLong(props.getProperty(decodeString(357,encodedBytes[28],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Passed straight to setProperty, so null throws. getBatteryLevel has no default and returns
	 * null until this is called.
	 */
	public void setBatteryLevel(String level){
		props.setProperty(decodeString(1025,encodedBytes[364],encodedBytes[43]),level); 
	}

	public String getBatteryLevel(){
		return props.getProperty(decodeString(1025,encodedBytes[364],encodedBytes[43])); 
	}

	/**
	 * The text is stored as given; getAccuracyView returns null when unset.
	 */
	public void setAccuracyView(String text){
		props.setProperty(decodeString(1158,encodedBytes[364],-encodedBytes[411]),text); 
	}

	public String getAccuracyView(){
		return props.getProperty(decodeString(1158,encodedBytes[364],-encodedBytes[411])); 
	}

	/**
	 * All three key arguments are table entries.
	 */
	public void setCellIdView(String text){
		props.setProperty(decodeString(encodedBytes[26],encodedBytes[248],encodedBytes[444]),text); 
	}

	public String getCellIdView(){
		return props.getProperty(decodeString(encodedBytes[26],encodedBytes[248],encodedBytes[444])); 
	}

	/**
	 * Stores the text unchanged; getChargerBt has no default.
	 */
	public void setChargerBt(String text){
		props.setProperty(decodeString(1036,encodedBytes[248],encodedBytes[130]),text); 
	}

	public String getChargerBt(){
		return props.getProperty(decodeString(1036,encodedBytes[248],encodedBytes[130])); 
	}

	/**
	 * Listener and algorithm status are separate keys with no defaults.
	 */
	public void setListenerStatus(String text){
		props.setProperty(decodeString(945,encodedBytes[23],encodedBytes[151]),text); 
	}

	public String getListenerStatus(){
		return props.getProperty(decodeString(945,encodedBytes[23],encodedBytes[151])); 
	}

	public void setAlgoStatus(String text){
		props.setProperty(decodeString(1104,encodedBytes[185],-encodedBytes[411]),text); 
	}

	public String getAlgoStatus(){
		return props.getProperty(decodeString(1104,encodedBytes[185],-encodedBytes[411])); 
	}

	/**
	 * Stores the int as decimal text; getAccuracyViewColor returns that text, not an int.
	 */
	public void setAccuracyViewColor(int color){ 
		props.setProperty(decodeString(127,encodedBytes[41],-encodedBytes[411]),""+color); 
	}

	public String getAccuracyViewColor(){
		return props.getProperty(decodeString(127,encodedBytes[41],-encodedBytes[411])); 
	}

	/**
	 * getFixTime returns null until this runs.
	 */
	public void setFixTime(String text){
		props.setProperty(decodeString(617,encodedBytes[130],encodedBytes[20]),text); 
	}

	public String getFixTime(){
		return props.getProperty(decodeString(617,encodedBytes[130],encodedBytes[20])); 
	}

	/**
	 * With offsetSeed at 211 the offset is 763; getApproching must use the same expression to read
	 * this entry.
	 */
	public void setApproching(String text){
		props.setProperty(decodeString(offsetSeed|0x228,encodedBytes[185],-encodedBytes[411]),text); 
	}

	public String getApproching(){
		return props.getProperty(decodeString(offsetSeed|0x228,encodedBytes[185],-encodedBytes[411])); 
	}

	/**
	 * getGPSTime has no default and returns null when unset.
	 */
	public void setGPSTime(String text){
		props.setProperty(decodeString(744,encodedBytes[130],encodedBytes[212]),text); 
	}

	public String getGPSTime(){
		return props.getProperty(decodeString(744,encodedBytes[130],encodedBytes[212])); 
	}

	/**
	 * The text is stored as given; a null argument throws.
	 */
	public void setCarDistance(String text){
		props.setProperty(decodeString(537,encodedBytes[108],encodedBytes[444]),text); 
	}

	public String getCarDistance(){
		return props.getProperty(decodeString(537,encodedBytes[108],encodedBytes[444])); 
	}

	/**
	 * Writes three keys one after another. Because a null value throws, a null Pitch leaves
	 * rotation already stored and azimut not written.
	 */
	public void setOrientation(String rotation,String Pitch, String azimut){
		props.setProperty(decodeString(1067,encodedBytes[54],encodedBytes[1]),rotation); 
		props.setProperty(decodeString(586,encodedBytes[25],encodedBytes[1]),Pitch); 
		props.setProperty(decodeString(870,encodedBytes[3],encodedBytes[1]),azimut); 
	}

	/**
	 * Returns the value setOrientation stored from its first argument, rotation.
	 */
	public String getOrientationAzimuth(){
		return props.getProperty(decodeString(1067,encodedBytes[54],encodedBytes[1])); 
	}

	/**
	 * Returns the value stored from setOrientation's second argument.
	 */
	public String getOrientationPitch(){
		return props.getProperty(decodeString(586,encodedBytes[25],encodedBytes[1])); 
	}

	/**
	 * Returns the value setOrientation stored from its third argument, azimut.
	 */
	public String getOrientationRoll(){
		return props.getProperty(decodeString(870,encodedBytes[3],encodedBytes[1])); 
	}

	/**
	 * Each double is stored as Double.toString text, for example 1.5 as "1.5". NaN and Infinity
	 * texts also parse back in the getters.
	 */
	public void setGPSSensor(double lat,double lng,double speed){
		props.setProperty(decodeString(encodedBytes[304],encodedBytes[364],encodedBytes[212]),""+lat); 
		props.setProperty(decodeString(1321,encodedBytes[28],encodedBytes[212]),""+lng); 
		props.setProperty(decodeString(687,encodedBytes[23],encodedBytes[212]),""+speed); 
	}

	/**
	 * The key's offset is the table entry encodedBytes[304]; Double.parseDouble reads the text or
	 * the common default.
	 */
	public double getGPSSensorLat(){
		return Double.parseDouble(props.getProperty(decodeString(encodedBytes[304],encodedBytes[364],encodedBytes[212]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Pairs with the second key written by setGPSSensor.
	 */
	public double getGPSSensorLong(){
		return Double.parseDouble(props.getProperty(decodeString(1321,encodedBytes[28],encodedBytes[212]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Pairs with the third key written by setGPSSensor; a non-numeric stored value throws
	 * NumberFormatException.
	 */
	public double getGPSSensorSpeed(){
		return Double.parseDouble(props.getProperty(decodeString(687,encodedBytes[23],encodedBytes[212]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Stored as decimal text; the getter's default is derived from offsetSeed.
	 */
	public void setRestartCounter(int counter){
		props.setProperty(decodeString(325,encodedBytes[23],encodedBytes[37]),""+counter); 
	}

	public int getRestartCounter(){
		// The default's valueBase is offsetSeed & 0x16f, so this default also moves if offsetSeed is
		// reassigned.
		return Integer.parseInt(props.getProperty(decodeString(325,encodedBytes[23],encodedBytes[37]),decodeString(encodedBytes[43],encodedBytes[688],offsetSeed&0x16f))); 
	}

	/**
	 * Stores text unchanged. Its getter has its own default, not the common one.
	 */
	public void setCellInfo(String info){ 
		props.setProperty(decodeString(1169,encodedBytes[85],encodedBytes[444]),info); 
	}

	/**
	 * Falls back to decodeString(307, ...), a default different from the one most getters use.
	 */
	public String getCellInfo(){
		return props.getProperty(decodeString(1169,encodedBytes[85],encodedBytes[444]),decodeString(307,encodedBytes[294],encodedBytes[444])); 
	}

	/**
	 * Uses the same separator as setStateColor. For example, 3 and 60 give "3", then the
	 * separator, then "60", returned unsplit by the getter.
	 */
	public void setRestartCounterSeconds(long counter,long seconds){
		props.setProperty(decodeString(201,encodedBytes[11],encodedBytes[37]),counter+decodeString(encodedBytes[43],encodedBytes[688],72)+seconds); 
	}

	public String getRestartCounterSeconds(){
		return props.getProperty(decodeString(201,encodedBytes[11],encodedBytes[37])); 
	}

	/**
	 * getTimeText, further down, reads this key and returns null when it is unset.
	 */
	public void setTimeText(String text){
		props.setProperty(decodeString(248,encodedBytes[85],encodedBytes[61]),text); 
	}

	/**
	 * Shares lengthBase encodedBytes[108] with setCarDistance's key but uses another offset.
	 */
	public void setBatteryStatText(String text){
		props.setProperty(decodeString(486,encodedBytes[108],encodedBytes[43]),text); 
	}

	public String getBatteryStatText(){
		return props.getProperty(decodeString(486,encodedBytes[108],encodedBytes[43])); 
	}

	public String getTimeText(){
		return props.getProperty(decodeString(248,encodedBytes[85],encodedBytes[61])); 
	}

	/**
	 * getVersionText returns null until this has been called.
	 */
	public void setVersionText(String text){
		props.setProperty(decodeString(968,encodedBytes[130],encodedBytes[399]),text); 
	}

	public String getVersionText(){ 
		return props.getProperty(decodeString(968,encodedBytes[130],encodedBytes[399])); 
	}

	/**
	 * Debug text is stored as given; null throws.
	 */
	public void setDebugText(String text){
		props.setProperty(decodeString(1008,encodedBytes[15],encodedBytes[143]),text); 
	}

	public String getDebugText(){
		return props.getProperty(decodeString(1008,encodedBytes[15],encodedBytes[143])); 
	}

	/**
	 * Double.valueOf returns a Double that is unboxed to the primitive result.
	 */
	public double getParkingSpotLat(){   
		return Double.valueOf(props.getProperty(decodeString(524,encodedBytes[23],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Stored as Double.toString text, which Double.valueOf reads back exactly.
	 */
	public void setParkingSpotLat(double lat) {
		props.setProperty(decodeString(524,encodedBytes[23],encodedBytes[175]),""+lat); 
	}

	public double getParkingSpotLong(){  
		return Double.valueOf(props.getProperty(decodeString(713,encodedBytes[3],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Stores its argument under the key getParkingSpotLong reads.
	 */
	public void setParkingSpotLong(double lat) {
		props.setProperty(decodeString(713,encodedBytes[3],encodedBytes[175]),""+lat); 
	}

	/**
	 * Stored as decimal int text.
	 */
	public void setParkingAccuracy(int accurate) {
		props.setProperty(decodeString(311,encodedBytes[3],encodedBytes[175]),""+accurate); 
	}

	/**
	 * Parses with Integer.valueOf, then unboxes and widens to double, so "15" gives 15.0. Decimal
	 * text such as "15.5" throws NumberFormatException.
	 */
	public double getParkingAccuracy(){  
		return Integer.valueOf(props.getProperty(decodeString(311,encodedBytes[3],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	public void setAlgorithmState(int type) {
		props.setProperty(decodeString(1135,encodedBytes[15],-encodedBytes[411]),""+type); 
	}

	/**
	 * Same int-to-double path as getParkingAccuracy.
	 */
	public double getAlgorithmState(){
		return Integer.valueOf(props.getProperty(decodeString(1135,encodedBytes[15],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	public void setDistanceFromParkingSpot(long distance) {
		props.setProperty(decodeString(1354,encodedBytes[85],encodedBytes[175]),""+distance); 
	}

	/**
	 * Long.valueOf is unboxed to the long result; non-integer text throws.
	 */
	public long getDistanceFromParkingSpot(){
		return Long.valueOf(props.getProperty(decodeString(1354,encodedBytes[85],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2]))); 
	}

	/**
	 * Defaults to the empty string instead of a decoded default.
	 */
	public String getPredictedDestinationLat(){  
		return props.getProperty(decodeString(1429,encodedBytes[868],encodedBytes[175]),""); 
	}

	/**
	 * Passed straight to setProperty, so null throws.
	 */
	public void setPredictedDestinationLat(String lat) {
		props.setProperty(decodeString(1429,encodedBytes[868],encodedBytes[175]),lat); 
	}

	/**
	 * Also defaults to the empty string.
	 */
	public String getPredictedDestinationLong(){   
		return props.getProperty(decodeString(781,encodedBytes[35],encodedBytes[175]),""); 
	}
	public void setPredictedDestinationLong(String lat) {
		props.setProperty(decodeString(781,encodedBytes[35],encodedBytes[175]),lat); 
	}

	//******Configuration

	public void setReportInterval(String reportInterval){ 
		// "" + reportInterval turns null into the text "null" instead of throwing, as do the other
		// configuration setters built this way.
		props.setProperty(decodeString(1205,encodedBytes[23],encodedBytes[37]),""+reportInterval); 
	}

	public String getReportInterval(){
		// Returns text unparsed, so callers receive "null" if a null was stored.
		return props.getProperty(decodeString(1205,encodedBytes[23],encodedBytes[37]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setChargerReportInterval(String chargerReportInterval){ 
		// Same pattern as setReportInterval under another key.
		props.setProperty(decodeString(107,encodedBytes[11],encodedBytes[444]),""+chargerReportInterval); 
	}

	public String getChargerReportInterval(){
		return props.getProperty(decodeString(107,encodedBytes[11],encodedBytes[444]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setReportPeriod(String reportPeriod){ 
		// Stored as text; getReportPeriod falls back to the common default.
		props.setProperty(decodeString(623,encodedBytes[364],encodedBytes[37]),""+reportPeriod); 
	}

	public String getReportPeriod(){
		return props.getProperty(decodeString(623,encodedBytes[364],encodedBytes[37]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setReportSampleTime(String reportSampleTime){ 
		// Reports share valueBase encodedBytes[37] with the restart counter keys; offsets keep
		// them apart.
		props.setProperty(decodeString(92,encodedBytes[25],encodedBytes[37]),""+reportSampleTime); 
	}

	public String getReportSampleTime(){
		return props.getProperty(decodeString(92,encodedBytes[25],encodedBytes[37]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setReportMinInterval(String reportMinInterval){ 
		// getReportMinInterval returns the text or the common default.
		props.setProperty(decodeString(728,encodedBytes[41],encodedBytes[37]),""+reportMinInterval); 
	}

	public String getReportMinInterval(){
		return props.getProperty(decodeString(728,encodedBytes[41],encodedBytes[37]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setApproachInterval(String approachInterval){
		// The approach keys use valueBase -encodedBytes[411] and differ by offset and length.
		props.setProperty(decodeString(1190,encodedBytes[25],-encodedBytes[411]),""+approachInterval); 
	}

	public String getApproachInterval(){
		return props.getProperty(decodeString(1190,encodedBytes[25],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setApproachDistance(String approachDistance){
		// Shares lengthBase encodedBytes[25] with setApproachInterval; offset 1143 separates the
		// two.
		props.setProperty(decodeString(1143,encodedBytes[25],-encodedBytes[411]),""+approachDistance); 
	}

	public String getApproachDistance(){
		return props.getProperty(decodeString(1143,encodedBytes[25],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setApproachEnableDistance(String approachDistance){
		// Its lengthBase comes from encodedBytes[303], as the time-since-install key does.
		props.setProperty(decodeString(565,encodedBytes[303],-encodedBytes[411]),""+approachDistance); 
	}

	public String getApproachEnableDistance(){
		return props.getProperty(decodeString(565,encodedBytes[303],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setApproachStartHour(String approachStartHour){
		// Start and end hour are stored as free text; no range is checked here.
		props.setProperty(decodeString(420,encodedBytes[41],-encodedBytes[411]),""+approachStartHour); 
	}

	public String getApproachStartHour(){
		return props.getProperty(decodeString(420,encodedBytes[41],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setApproachEndHour(String approachEndHour){
		// Same as setApproachStartHour under a separate key.
		props.setProperty(decodeString(406,encodedBytes[3],-encodedBytes[411]),""+approachEndHour); 
	}

	public String getApproachEndHour(){
		return props.getProperty(decodeString(406,encodedBytes[3],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setMaybeParkWakeInterval(String maybeParkWakeInterval){ 
		// Wake interval setters all store text as given after "" + conversion.
		props.setProperty(decodeString(287,encodedBytes[11],encodedBytes[124]),""+maybeParkWakeInterval); 
	}

	public String getMaybeParkWakeInterval(){
		return props.getProperty(decodeString(287,encodedBytes[11],encodedBytes[124]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setDrivingWakeInterval(String drivingWakeInterval){ 
		// Its lengthBase is encodedBytes[247], also used by the keep-alive and country keys.
		props.setProperty(decodeString(837,encodedBytes[247],encodedBytes[143]),""+drivingWakeInterval); 
	}

	public String getDrivingWakeInterval(){
		return props.getProperty(decodeString(837,encodedBytes[247],encodedBytes[143]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setParkWakeInterval(String parkWakeInterval){ 
		// Park wake interval key; reads fall back to the common default.
		props.setProperty(decodeString(1256,encodedBytes[25],encodedBytes[175]),""+parkWakeInterval); 
	}

	public String getParkWakeInterval(){
		return props.getProperty(decodeString(1256,encodedBytes[25],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setStillWakeInterval(String stillWakeInterval){ 
		// Still wake interval key with valueBase encodedBytes[245].
		props.setProperty(decodeString(1413,encodedBytes[41],encodedBytes[245]),""+stillWakeInterval); 
	}

	public String getStillWakeInterval(){
		return props.getProperty(decodeString(1413,encodedBytes[41],encodedBytes[245]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setMovingWakeInterval(String movingWakeInterval){ 
		// Moving wake interval key with valueBase encodedBytes[124], shared with maybe-park.
		props.setProperty(decodeString(369,encodedBytes[54],encodedBytes[124]),""+movingWakeInterval); 
	}

	public String getMovingWakeInterval(){
		return props.getProperty(decodeString(369,encodedBytes[54],encodedBytes[124]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setEnableApproachReport(String enableApproachReport){
		// valueBase is the negated entry encodedBytes[62], found only in this pair.
		props.setProperty(decodeString(634,encodedBytes[18],-encodedBytes[62]),""+enableApproachReport); 
	}

	public String getEnableApproachReport(){
		return props.getProperty(decodeString(634,encodedBytes[18],-encodedBytes[62]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setNetworkLocationInterval(String networkLocationInterval){
		// Both network location keys share lengthBase encodedBytes[868] and valueBase
		// encodedBytes[1132]; only offsets 1045 and 1113 separate them.
		props.setProperty(decodeString(1045,encodedBytes[868],encodedBytes[1132]),""+networkLocationInterval); 
	}

	public String getNetworkLocationInterval(){
		return props.getProperty(decodeString(1045,encodedBytes[868],encodedBytes[1132]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setNetworkLocationDistance(String networkLocationDistance){
		props.setProperty(decodeString(1113,encodedBytes[868],encodedBytes[1132]),""+networkLocationDistance); 
	}

	public String getNetworkLocationDistance(){
		return props.getProperty(decodeString(1113,encodedBytes[868],encodedBytes[1132]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setIsAccUpdate(String isAccUpdate){ 
		// The offset is the table entry encodedBytes[185], which other keys use as a lengthBase.
		props.setProperty(decodeString(encodedBytes[185],encodedBytes[108],encodedBytes[187]),""+isAccUpdate); 
	}

	public String getIsAccUpdate(){
		return props.getProperty(decodeString(encodedBytes[185],encodedBytes[108],encodedBytes[187]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setIsbToothUpdate(String isbToothUpdate){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(750,encodedBytes[23],encodedBytes[187]),""+isbToothUpdate); 
	}

	public String getIsbToothUpdate(){
		return props.getProperty(decodeString(750,encodedBytes[23],encodedBytes[187]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setGpsOnUpdate(String gpsOnUpdate){ 
		// The key offset is offsetSeed | 0x2c, so this key depends on offsetSeed as well as the table.
		props.setProperty(decodeString(offsetSeed|0x2c,encodedBytes[108],encodedBytes[212]),""+gpsOnUpdate); 
	}

	public String getGpsOnUpdate(){
		// With offsetSeed at 211 the offset is 211 | 0x2c, which is 255.
		return props.getProperty(decodeString(offsetSeed|0x2c,encodedBytes[108],encodedBytes[212]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTimeSinceInstallUpdate(String timeSinceInstallUpdate){ 
		// Stored as text; the getter falls back to the common default.
		props.setProperty(decodeString(1333,encodedBytes[303],encodedBytes[61]),""+timeSinceInstallUpdate); 
	}

	public String getTimeSinceInstallUpdate(){
		return props.getProperty(decodeString(1333,encodedBytes[303],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setNetOnUpdate(String netOnUpdate){ 
		// Shares lengthBase encodedBytes[108] and valueBase encodedBytes[1132] with no other key
		// here.
		props.setProperty(decodeString(958,encodedBytes[108],encodedBytes[1132]),""+netOnUpdate); 
	}

	public String getNetOnUpdate(){
		return props.getProperty(decodeString(958,encodedBytes[108],encodedBytes[1132]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setParksUpdate(String parksUpdate){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(902,encodedBytes[108],encodedBytes[175]),""+parksUpdate); 
	}

	public String getParksUpdate(){
		return props.getProperty(decodeString(902,encodedBytes[108],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setWorkMode(String workMode){ 
		// Work mode is free text; no allowed values are checked.
		props.setProperty(decodeString(159,encodedBytes[85],encodedBytes[50]),""+workMode); 
	}

	public String getWorkMode(){
		return props.getProperty(decodeString(159,encodedBytes[85],encodedBytes[50]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTrafficInterval(String trafficInterval){ 
		// Stored as text; the getter uses the common default.
		props.setProperty(decodeString(931,encodedBytes[3],encodedBytes[61]),""+trafficInterval); 
	}

	public String getTrafficInterval(){
		return props.getProperty(decodeString(931,encodedBytes[3],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setPowerConsamptionsAverage(String averageConsamption){ 
		// Average, min and max consumption keys share valueBase encodedBytes[175].
		props.setProperty(decodeString(178,encodedBytes[35],encodedBytes[175]),""+averageConsamption); 
	}

	public String getPowerConsamptionsAverage(){
		return props.getProperty(decodeString(178,encodedBytes[35],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setPowerConsamptionsMin(String minConsamption){ 
		// The key offset is offsetSeed | 0x424, so this key depends on offsetSeed as well as the table.
		props.setProperty(decodeString(offsetSeed|0x424,encodedBytes[18],encodedBytes[175]),""+minConsamption); 
	}

	public String getPowerConsamptionsMin(){
		// With offsetSeed at 211 the offset is 211 | 0x424, which is 1271.
		return props.getProperty(decodeString(offsetSeed|0x424,encodedBytes[18],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setPowerConsamptionsMax(String maxConsamption){ 
		// Uses the same lengthBase as the min key, so the two keys differ only by offset.
		props.setProperty(decodeString(338,encodedBytes[18],encodedBytes[175]),""+maxConsamption); 
	}

	public String getPowerConsamptionsMax(){
		return props.getProperty(decodeString(338,encodedBytes[18],encodedBytes[175]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTotalCpuTime(String totalCpuTime){ 
		// The total counters share valueBase encodedBytes[61] and are stored as text.
		props.setProperty(decodeString(513,encodedBytes[364],encodedBytes[61]),""+totalCpuTime); 
	}

	public String getTotalCpuTime(){
		return props.getProperty(decodeString(513,encodedBytes[364],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTotalDataSent(String totalDataSent){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(166,encodedBytes[28],encodedBytes[61]),""+totalDataSent); 
	}

	public String getTotalDataSent(){
		return props.getProperty(decodeString(166,encodedBytes[28],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTotalServerWake(String totalServerWake){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(673,encodedBytes[3],encodedBytes[61]),""+totalServerWake); 
	}

	public String getTotalServerWake(){
		return props.getProperty(decodeString(673,encodedBytes[3],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTotalNetLocationUpdates(String totalNetLocationUpdates){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(1290,encodedBytes[868],encodedBytes[61]),""+totalNetLocationUpdates); 
	}

	public String getTotalNetLocationUpdates(){
		return props.getProperty(decodeString(1290,encodedBytes[868],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setTotalGpsTime(String totalGpsTime){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(550,encodedBytes[364],encodedBytes[61]),""+totalGpsTime); 
	}

	public String getTotalGpsTime(){
		return props.getProperty(decodeString(550,encodedBytes[364],encodedBytes[61]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setAccelerometerInterval(String accelerometerInterval){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(1084,encodedBytes[11],-encodedBytes[411]),""+accelerometerInterval); 
	}

	public String getAccelerometerInterval(){
		return props.getProperty(decodeString(1084,encodedBytes[11],-encodedBytes[411]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setWakingRate(String wakingRate){ 
		// Stored as text after "" + conversion.
		props.setProperty(decodeString(1312,encodedBytes[185],encodedBytes[50]),""+wakingRate); 
	}

	public String getWakingRate(){
		return props.getProperty(decodeString(1312,encodedBytes[185],encodedBytes[50]),decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[2])); 
	}

	public void setDrivePosition(String drivePosition){ 
		// Passed straight through, so null throws. getDrivePosition has no default and returns
		// null when unset.
		props.setProperty(decodeString(451,encodedBytes[28],encodedBytes[143]),drivePosition); 
	}

	public String getDrivePosition(){
		return props.getProperty(decodeString(451,encodedBytes[28],encodedBytes[143])); 
	}

	public void setParkingServerAddr(String parkingServerAddr){ 
		// The address setters store their argument unchanged, and their getters return null until
		// set.
		props.setProperty(decodeString(271,encodedBytes[41],encodedBytes[175]),parkingServerAddr); 
	}

	public String getParkingServerAddr(){
		return props.getProperty(decodeString(271,encodedBytes[41],encodedBytes[175])); 
	}

	public void setTestServerAddr(String testServerAddr){ 
		// Same as setParkingServerAddr under another key.
		props.setProperty(decodeString(700,encodedBytes[23],encodedBytes[61]),testServerAddr); 
	}

	public String getTestServerAddr(){
		return props.getProperty(decodeString(700,encodedBytes[23],encodedBytes[61])); 
	}

	public void setKeepAliveServerAddr(String keepAliveServerAddr){ 
		// Same as setParkingServerAddr under another key.
		props.setProperty(decodeString(884,encodedBytes[247],encodedBytes[46]),keepAliveServerAddr); 
	}

	public String getKeepAliveServerAddr(){
		return props.getProperty(decodeString(884,encodedBytes[247],encodedBytes[46])); 
	}

	public void setParkingLotsServerAddr(String parkingLotsServerAddr){ 
		// Same as setParkingServerAddr under another key.
		props.setProperty(decodeString(1393,encodedBytes[11],encodedBytes[175]),parkingLotsServerAddr); 
	}

	public String getParkingLotsServerAddr(){
		return props.getProperty(decodeString(1393,encodedBytes[11],encodedBytes[175])); 
	}

	public void setHyperLocalServerAddr(String hyperLocalServerAddr){ 
		// Same as setParkingServerAddr under another key.
		props.setProperty(decodeString(1374,encodedBytes[18],encodedBytes[817]),hyperLocalServerAddr); 
	}

	public String getHyperLocalServerAddr(){
		return props.getProperty(decodeString(1374,encodedBytes[18],encodedBytes[817])); 
	}

	public void setTrafficServerAddr(String trafficServerAddr){ 
		// Same as setParkingServerAddr under another key.
		props.setProperty(decodeString(601,encodedBytes[41],encodedBytes[61]),trafficServerAddr); 
	}

	public String getTrafficServerAddr(){
		return props.getProperty(decodeString(601,encodedBytes[41],encodedBytes[61])); 
	}

	public void setDisableOutOfCountry(String disableOutOfCountry){ 
		// Stored as text; the getter returns null when unset.
		props.setProperty(decodeString(974,encodedBytes[247],encodedBytes[143]),disableOutOfCountry); 
	}

	public String getDisableOutOfCountry(){
		return props.getProperty(decodeString(974,encodedBytes[247],encodedBytes[143]));  
	}

    public void setHeavyRunningRate(String runningRate){ 
        // Stored unchanged; a null argument throws.
        props.setProperty(decodeString(855,encodedBytes[25],encodedBytes[817]),runningRate); 
    }

    public String getHeavyRunningRate(){
        return props.getProperty(decodeString(855,encodedBytes[25],encodedBytes[817])); 
    } 

    public String getCpuStatusString(){
        // Returns null until setCpuStatusString has run.
        return props.getProperty(decodeString(392,encodedBytes[3],encodedBytes[444])); 
    }

    public void setCpuStatusString(String cpuStatusString){
        props.setProperty(decodeString(392,encodedBytes[3],encodedBytes[444]),cpuStatusString); 
    } 

	public void reset(){
		// Removes every entry, including all flags. Keys are rebuilt on each call, so nothing else
		// needs resetting.
		props.clear(); 
	}

	public String saveToString(){
		// Each entry is written as key, separator, value and delimiter, with a delimiter after the
		// last entry too. The order follows the map's enumeration, not insertion order.
		StringBuffer buffer=new StringBuffer(); 
		Enumeration<?> enumeration=props.propertyNames(); 
		while(enumeration.hasMoreElements()){
			String key=(String)enumeration.nextElement(); 
			buffer.append(key); 
			// Pair separator with valueBase -encodedBytes[47]; loadFromString splits each token at
			// a literal '=', so a round trip relies on that character marking the split.
			buffer.append(decodeString(encodedBytes[43],encodedBytes[688],-encodedBytes[47])); 
			buffer.append(props.getProperty(key)); 
			// Uses the same arguments as the tokenizer delimiter in loadFromString; both must stay
			// identical for saved text to load back.
			buffer.append(decodeString(encodedBytes[26],encodedBytes[688],106)); 
		} 
		return buffer.toString();
	}

	public void loadFromString(String config){
		// Replaces the whole map instead of merging into it, so keys absent from config are lost.
		props.clear(); 
		// StringTokenizer treats each character of the delimiter string as a delimiter and skips
		// empty tokens, so a trailing delimiter adds nothing. A value containing any delimiter
		// character is split apart.
		StringTokenizer tokenizer=new StringTokenizer(config,decodeString(encodedBytes[26],encodedBytes[688],106)); 
		while(tokenizer.hasMoreTokens()){
			String token=tokenizer.nextToken(); 
			// A token without '=' gives -1, and substring(0, -1) throws
			// StringIndexOutOfBoundsException, leaving the map only partly loaded.
			int indexOf=token.indexOf('='); 
			// Splits at the first '=', so a key cannot contain '=', while the value keeps any
			// later '=' characters.
			String key=token.substring(0,indexOf); 
			String value=token.substring(indexOf+1,token.length()); 
			props.setProperty(key,value); 
		} 
	}

	// Decodes a string from the encoded table: each byte is derived from the previous one and the next table entry.
	private static String decodeString(int off, int lengthBase, int valueBase){
		// index is incremented before each read, so the first entry read is off + 5. With off 10
		// and lengthBase 20, length is 4 and entries 15, 16 and 17 are read.
		int index = off + 4;
		// The first output byte is 116 - valueBase; for example, valueBase 10 gives 106.
		int value = 116 - valueBase;
		// lengthBase must be below 24: 24 makes a zero-length array, and out[0] then throws
		// ArrayIndexOutOfBoundsException; anything above 24 throws NegativeArraySizeException.
		int length = 24 - lengthBase;
		byte[] data = encodedBytes;
		byte[] out = new byte[length];
		int pos;
		if (data == null) {
			value = -length + value - 4;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			// The cast keeps only the low 8 bits, while value keeps its full int range between
			// steps.
			out[pos] = (byte) value;
			index++;
			// The length check comes before the next read, so length characters consume only
			// length - 1 table entries.
			if (next == length) {
				// This String constructor makes each char (0 << 8) | (b & 0xff), so every byte
				// maps to a char from 0 to 255 with no charset. intern returns one shared instance
				// for equal text.
				return new String(out, 0).intern();
			}
			// Each next byte is the previous value minus the table entry minus 4; for example, a
			// previous value of 106 and an entry of 3 give 99.
			value = -data[index] + value - 4;
			pos = next;
		}
	}
}
