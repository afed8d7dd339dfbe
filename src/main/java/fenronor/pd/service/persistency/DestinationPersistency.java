/*
 * Stores per-location visit histograms in a local SQLite database and reads them back for
 * destination prediction. One lazily created instance owns a SQLiteOpenHelper subclass, and every
 * public method asks that helper for a readable or writable database before running its statement.
 * Writers insert a row holding coordinates, a timestamp string, a geocoded place name and one
 * integer per histogram slot, or update rows matched on the text of lat and lon. Readers walk
 * cursors by column position (latitude, longitude, timestamp, address, then the slots) and build
 * Points or DestinationHistogram objects. All SQL text, table names and column names are built at
 * run time by two decoder methods over byte tables, so any query change goes through those tables
 * and the arguments passed to them.
 */
package fenronor.pd.service.persistency;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.destination.DestinationHistogram;
import fenronor.pd.service.util.GeoCoder;
import fenronor.pd.service.util.Point;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationPersistency {
	private static final String LOG_TAG = "FenronorDB";
	private static final String DATABASE_NAME = "fenronor_dest_hist.db";
	/**
	 * Passed to the helper as the schema version; raising it makes SQLiteOpenHelper call onUpgrade
	 * on the next open, which rebuilds the schema through onCreate.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Used only by addDestinationHistogram for the geocoder lookup; it is the context given to the
	 * first getInstance call.
	 */
	private Context appContext;
	
	/**
	 * Created once in the constructor; every public method gets its database from it, so they all
	 * share one open helper.
	 */
	private DatabaseHelper dbHelper;
	
	/**
	 * Holds the single shared instance, created on the first getInstance call and kept for the
	 * life of the class.
	 */
	private static DestinationPersistency INSTANCE = null;
	
	private DestinationPersistency(Context context) {
		this.appContext = context;
		this.dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Later calls return the existing instance and ignore their context argument, so the first
	 * caller's context is the one the geocoder and helper keep.
	 */
	public static DestinationPersistency getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DestinationPersistency(context);
		}
			
		return INSTANCE;
	}
	
	/**
     * This class helps open, create, and upgrade the database file.
     */
	static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Input table for decryptHelperString. Each byte is a step between two consecutive output
		 * characters, so changing one byte shifts every later character of the string that spans
		 * it.
		 */
		private static final byte[] HELPER_STRINGS = {55, 50, -37, -60, -28, 8, -12, 16, -4, -6, -6, 6, 70, -69, 2, -20, 18, -2,
                0, -19, 13, 68, -71, -13, 2, 1, 76, -87, 16, -14, -2, 9, -7, 0, 77, -46, 12, -7, -9, 7, 34, 1, -85, 4,
                78, -16, 12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -37, -34, -15, -2, 10, -6, 12, -20, 10, -7, 0, -6,
                82, -9, -37, -22, -20, 83, -51, 12, 3, -12, 31, -33, -36, 0, 77, -51, 12, 3, -12, 31, -33, -22, -19, -2,
                31, -22, -5, 7, 68, -53, 14, -20, 3, 39, -22, -36, -1, -15, 12, -15, -1, 82, -53, 14, -20, 3, 39, -29,
                23, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21,
                17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 20, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 19, 19,
                -42, -6, -7, 14, -3, 1, -14, 37, -29, 18, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, 21, -42, -6,
                -7, 14, -3, 1, -14, 37, 11, -41, 16, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 15, 23, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 14, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, 0, 15, -42, -6, -7, 14,
                -3, 1, -14, 37, 11, -41, 22, -1, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, 17, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 22, -3, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, 19, -42, -6,
                -7, 14, -3, 1, -14, 37, -29, 22, -5, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -6, 21, -42, -6,
                -7, 14, -3, 1, -14, 37, 11, -41, 22, -7, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -8, 23, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -9, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 21, 1, 15, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, 0, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -1, 17,
                -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -2, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -3,
                19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 21, -4, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -5,
                21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -6, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21,
                -7, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 21, -8, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 20,
                2, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 20, 1, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                20, 0, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 20, -1, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 20, -2, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 20, -3, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 20, -4, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 20, -5, 22, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 20, -6, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 20, -7, 24, -42, -6, -7, 14, -3, 1, -14,
                37, -29, 19, 3, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 19, 2, 16, -42, -6, -7, 14, -3, 1, -14,
                37, 11, -41, 19, 1, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 19, 0, 18, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 19, -1, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 19, -2, 20, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 19, -3, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 19, -4, 22, -42, -6, -7, 14, -3,
                1, -14, 37, 11, -41, 19, -5, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 19, -6, 24, -42, -6, -7, 14,
                -3, 1, -14, 37, -29, 18, 4, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 18, 3, 16, -42, -6, -7, 14,
                -3, 1, -14, 37, 11, -41, 18, 2, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 18, 1, 18, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 18, 0, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 18, -1, 20, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 18, -2, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 18, -3, 22, -42, -6,
                -7, 14, -3, 1, -14, 37, 11, -41, 18, -4, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 18, -5, 24, -42,
                -6, -7, 14, -3, 1, -14, 37, -29, 17, 5, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, 4, 16, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, 3, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, 2, 18,
                -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, 1, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 17, 0, 20,
                -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, -1, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, -2,
                22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17, -3, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 17,
                -4, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 16, 6, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 16,
                5, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 16, 4, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                16, 3, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 16, 2, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29,
                16, 1, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 16, 0, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 16, -1, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 16, -2, 23, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 16, -3, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 15, 7, 15, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 15, 6, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 15, 5, 17, -42, -6, -7, 14, -3, 1, -14,
                37, 11, -41, 15, 4, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 15, 3, 19, -42, -6, -7, 14, -3, 1,
                -14, 37, -29, 15, 2, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 15, 1, 21, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 15, 0, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 15, -1, 23, -42, -6, -7, 14, -3,
                1, -14, 37, 11, -41, 15, -2, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 14, 8, 15, -42, -6, -7, 14, -3,
                1, -14, 37, 11, -41, 14, 7, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 14, 6, 17, -42, -6, -7, 14,
                -3, 1, -14, 37, 11, -41, 14, 5, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 14, 4, 19, -42, -6, -7,
                14, -3, 1, -14, 37, -29, 14, 3, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 14, 2, 21, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 14, 1, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 14, 0, 23, -42, -6,
                -7, 14, -3, 1, -14, 37, 11, -41, 14, -1, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, 0, -1, 15, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, 0, -2, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, 0, -3,
                17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, 0, -4, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                22, 0, -5, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, 0, -6, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 22, 0, -7, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, 0, -8, 22, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 22, 0, -9, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, 0, -10, 24, -42, -6, -7,
                14, -3, 1, -14, 37, -29, 22, -1, 0, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -1, -1, 16, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -1, -2, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -1,
                -3, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -1, -4, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29,
                22, -1, -5, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -1, -6, 21, -42, -6, -7, 14, -3, 1, -14,
                37, 11, -41, 22, -1, -7, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -1, -8, 23, -42, -6, -7, 14,
                -3, 1, -14, 37, 11, -41, 22, -1, -9, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, -2, 1, 15, -42, -6,
                -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, 0, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, -1,
                17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, -2, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                22, -2, -3, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, -2, -4, 20, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 22, -2, -5, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, -6, 22, -42, -6, -7, 14, -3,
                1, -14, 37, 11, -41, 22, -2, -7, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -2, -8, 24, -42, -6,
                -7, 14, -3, 1, -14, 37, -29, 22, -3, 2, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -3, 1, 16,
                -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -3, 0, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22,
                -3, -1, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -3, -2, 19, -42, -6, -7, 14, -3, 1, -14, 37,
                -29, 22, -3, -3, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -3, -4, 21, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 22, -3, -5, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -3, -6, 23, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 22, -3, -7, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, -4, 3, 15, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, 2, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, 1,
                17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, 0, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                22, -4, -1, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, -4, -2, 20, -42, -6, -7, 14, -3, 1, -14, 37,
                11, -41, 22, -4, -3, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, -4, 22, -42, -6, -7, 14, -3,
                1, -14, 37, 11, -41, 22, -4, -5, 23, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -4, -6, 24, -42, -6,
                -7, 14, -3, 1, -14, 37, -29, 22, -5, 4, 15, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -5, 3, 16,
                -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -5, 2, 17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22,
                -5, 1, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -5, 0, 19, -42, -6, -7, 14, -3, 1, -14, 37,
                -29, 22, -5, -1, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -5, -2, 21, -42, -6, -7, 14, -3, 1,
                -14, 37, 11, -41, 22, -5, -3, 22, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -5, -4, 23, -42, -6, -7,
                14, -3, 1, -14, 37, 11, -41, 22, -5, -5, 24, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, -6, 5, 15, -42,
                -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -6, 4, 16, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -6, 3,
                17, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -6, 2, 18, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41,
                22, -6, 1, 19, -42, -6, -7, 14, -3, 1, -14, 37, -29, 22, -6, 0, 20, -42, -6, -7, 14, -3, 1, -14, 37, 11,
                -41, 22, -6, -1, 21, -42, -6, -7, 14, -3, 1, -14, 37, 11, -41, 22, -6, -2, 22, -42, -6, -7, 14, -3, 1,
                -14, 40, -19, 11, -88, 14, -2, 5, -6, 71, -88, 13, -4, -1, 75, -69, -2, -15, -2, 1, 2, -11, 88, -66,
                -12, -1, 75, -80, 2, 7, 67, -69, 2, -20, 18, -14, 12, -7, -9, 7, 7, -6, -2, -15, -2, 20, -10, -2, -11,
                -2, 69, -55, 1, -15, 2, -2, 47, -53, 18, -2, -11, 6, 36, -42, 2, 37, -38, -20, 14, -11, -2, 0, 50, -37,
                -34, -15, -2, 10, -6, 12, -20, 10, -7, 0, -6};
		/**
		 * Not final; onUpgrade masks it with 0xf0 (40 & 0xf0 = 32) to form decoder arguments, so
		 * changing it changes the text onUpgrade logs with.
		 */
		private static int HELPER_KEY = 40;
		
	    DatabaseHelper(Context context) {
	        // The database file name comes from the decoded table, not from DATABASE_NAME. A null
	        // factory selects the default cursor factory, and the file is opened only when
	        // getReadableDatabase or getWritableDatabase is first called.
	        super(context, decryptHelperString(HELPER_STRINGS[18], HELPER_STRINGS[16], HELPER_STRINGS[16] | 0x8c4), null,
	        		DATABASE_VERSION);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	    	// Runs one decoded statement through the instrumentation wrapper. SQLiteOpenHelper
	    	// calls onCreate only when the file has no schema yet, so later edits to this
	    	// statement reach only new installs or upgraded databases.
	    	SQLiteInstrumentation.execSQL(db, decryptHelperString(HELPER_STRINGS[79] - 1, 2330, HELPER_STRINGS[18]));
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	// Logging happens only when the logcat bit is set in the shared debug mask. The
	    	// statements below run either way.
	    	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
	    		// With HELPER_KEY at 40, key is 40 & 0xf0 = 32, and key | 0x904 becomes the
	    		// decoder's second argument.
	    		int key = HELPER_KEY & 0xf0;
	    	    Log.w(decryptHelperString(key, key | 0x904, 2273),
	    	    		decryptHelperString(HELPER_STRINGS[36], 2371, 2249) + oldVersion
	    	    		+ decryptHelperString(65, 2333, 2277) + newVersion
	    	    		+ decryptHelperString(-HELPER_STRINGS[51], HELPER_STRINGS[1], 2248));
	    	}
	    	
	        // Runs one decoded statement and then onCreate on the same database. No step depends
	        // on oldVersion or newVersion apart from the log message, so every upgrade takes the
	        // same path.
	        SQLiteInstrumentation.execSQL(db,
	        		decryptHelperString(-HELPER_STRINGS[116], HELPER_STRINGS[18], HELPER_STRINGS[18] | 0x8c8));
	        onCreate(db);
	    }
	    
	    // Decodes a string from the helper's obfuscated byte table.
	    private static String decryptHelperString(int seed, int offset, int length) {
	    	// Reads the fixed helper table. Because the array is a final static that is always
	    	// initialised, the null branch below is never taken.
	    	byte[] data = HELPER_STRINGS;
	    	int value = 97 - seed;
	    	// Output length is 2281 - length, so length must be at most 2280. At 2281 the first
	    	// store into a zero-length array fails, and above it the allocation throws.
	    	int count = 2281 - length;
	    	// Reading starts at 2375 - offset, and the loop advances through count - 1 bytes,
	    	// which must all lie inside the table.
	    	int index = 2375 - offset;
	    	byte[] chars = new byte[count];
	    	int pos = 0;
	    	if (data == null) {
	    		value = -count + value - 1;
	    		index++;
	    	}
	    	while (true) {
	    		int next = pos + 1;
	    		// The first output byte is 97 - seed truncated to a byte. Every later byte is the
	    		// previous value minus the current table byte minus 1, so each character depends
	    		// on all the steps before it.
	    		chars[pos] = (byte) value;
	    		if (next == count) {
	    			// new String(bytes, 0) makes each byte a char whose high byte is zero, so
	    			// negative bytes become chars 128 to 255. intern returns the canonical
	    			// instance for equal text.
	    			return new String(chars, 0).intern();
	    		}
	    		value = -data[index] + value - 1;
	    		index++;
	    		pos = next;
	    	}
	    }
	}
	
	public void addDestinationHistogram(double lat, double lon, int[] histogram, Timestamp timestamp) {
		// getWritableDatabase opens the file, creating or upgrading it first if needed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// The place name comes from the geocoder for this point. A null result becomes the empty
		// string, so the place column always receives a string.
		String placeNameFor = GeoCoder.getPlaceNameFor(appContext, new Point(lat, lon));
		if (placeNameFor == null) {
			placeNameFor = "";
		}
		
		// Both log lines are written only when the debug mask has the logcat bit set, and neither
		// affects what is stored.
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decryptString(ENCRYPTED_STRINGS[55], ENCRYPTED_STRINGS[253], -ENCRYPTED_STRINGS[15]),
					decryptString(-ENCRYPTED_STRINGS[9], ENCRYPTED_STRINGS[144], -ENCRYPTED_STRINGS[26]) + lat
					+ decryptString(STRING_KEY | 0x73, ENCRYPTED_STRINGS[17], STRING_KEY | 0x16) + lon
					+ decryptString(144, ENCRYPTED_STRINGS[17], STRING_KEY | 0x16) + timestamp.toString()
					+ decryptString(-ENCRYPTED_STRINGS[108], ENCRYPTED_STRINGS[17], STRING_KEY | 0x16) + placeNameFor);
			Log.i(decryptString(ENCRYPTED_STRINGS[55], ENCRYPTED_STRINGS[253], -ENCRYPTED_STRINGS[15]),
					Arrays.toString(histogram));
		}
		
	    // Create a new map of values, where column names are the keys
	    ContentValues values = new ContentValues();
	    
	    // The four fixed columns take lat, lon, the timestamp in Timestamp.toString form, and the
	    // place name. The readers later parse that timestamp back with Timestamp.valueOf.
	    values.put(decryptString(STRING_KEY | 0x86, -ENCRYPTED_STRINGS[92], 34), lat);
	    values.put(decryptString(STRING_KEY | 0x103, -ENCRYPTED_STRINGS[92], 34), lon);
	    values.put(decryptString(246, -ENCRYPTED_STRINGS[92], ENCRYPTED_STRINGS[253]), timestamp.toString());
	    values.put(decryptString(129, ENCRYPTED_STRINGS[144], ENCRYPTED_STRINGS[144] - 2), placeNameFor);
	    
	    // One value per slot, keyed by a decoded prefix followed by the slot index. The array
	    // length therefore decides how many slot columns are written, and readers expect 168.
	    for (int i = 0; i < histogram.length; i++) {
	    	values.put(decryptString(-ENCRYPTED_STRINGS[108], STRING_KEY | 0x11, -ENCRYPTED_STRINGS[36]) + i, histogram[i]);
	    }
	    
	    // The insert's result is not checked. ContentValues here always has at least four entries,
	    // so the null nullColumnHack is never needed.
	    SQLiteInstrumentation.insert(db, decryptString(183, ENCRYPTED_STRINGS[253], ENCRYPTED_STRINGS[253] - 4), null,
	    		values);
	}
	
	/**
	 * Overwrites the timestamp and every slot value for each row whose coordinates match. Address
	 * and coordinates are left unchanged.
	 */
	public void updateDestinationHistogram(double lat, double lon, int[] newHistogram, Timestamp newTimestamp) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Create a new map of values, where column names are the keys
	    ContentValues values = new ContentValues();
            
	    // sync between DB histogram and current one
	    values.put(decryptString(246, -ENCRYPTED_STRINGS[92], ENCRYPTED_STRINGS[253]), newTimestamp.toString());
	    // Writes slots 0 to newHistogram.length - 1 under the same prefix-plus-index keys as
	    // addDestinationHistogram. Slots beyond the array length keep their old values.
	    for (int i = 0; i < newHistogram.length; i++) {
	    	values.put(decryptString(-ENCRYPTED_STRINGS[108], STRING_KEY | 0x11, -ENCRYPTED_STRINGS[36]) + i,
	    			newHistogram[i]);
	    }
	    
		// The where clause is built by concatenating lat and lon with Double.toString. Every row
		// whose stored coordinates compare equal to that text is updated, not only the first.
		long updated = SQLiteInstrumentation.update(db,
						 		decryptString(183, ENCRYPTED_STRINGS[253], ENCRYPTED_STRINGS[253] - 4), 
                                values, 
                                decryptString(ENCRYPTED_STRINGS[27], -ENCRYPTED_STRINGS[92], ENCRYPTED_STRINGS[144] + 1) + lat
                                + decryptString(ENCRYPTED_STRINGS[41], ENCRYPTED_STRINGS[17], STRING_KEY | 0x14) + lon, 
                                null);
	}
	
	/**
	 * Changes only the address column of the rows matching lat and lon, using the same where
	 * clause as updateDestinationHistogram.
	 */
	public void updateDestinationHistogramAddress(double lat, double lon, String address) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Create a new map of values, where column names are the keys
	    ContentValues values = new ContentValues();
            
	    values.put(decryptString(129, ENCRYPTED_STRINGS[144], ENCRYPTED_STRINGS[144] - 2), address);
	    
		long updated = SQLiteInstrumentation.update(db, 
								decryptString(183, ENCRYPTED_STRINGS[253], ENCRYPTED_STRINGS[253] - 4), 
			                    values, 
			                    decryptString(ENCRYPTED_STRINGS[27], -ENCRYPTED_STRINGS[92], ENCRYPTED_STRINGS[144] + 1) + lat
			                    + decryptString(ENCRYPTED_STRINGS[41], ENCRYPTED_STRINGS[17], STRING_KEY | 0x14) + lon, 
			                    null);
	}
	
	public Point getDestinationPredicted(Timestamp timestamp) {
		// Returned unchanged as (-1, -1) when no row has a count above zero, including when the
		// query returns nothing.
		double predictedLat = -1;
		double predictedLon = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Timestamp.getDay gives the day of the week (0 is Sunday, 6 is Saturday) and getHours
		// gives 0 to 23, so the result runs from 1 to 168. For a Tuesday at 14:30 it is 2*24 + 14
		// + 1 = 63. The number is spliced into the query text between two decoded pieces.
		int maxColumnNum = timestamp.getDay() * 24 + timestamp.getHours() + 1;
	    Cursor cursor = SQLiteInstrumentation.rawQuery(db,
	    				 decryptString(STRING_KEY | 0x50, STRING_KEY | 6, (STRING_KEY | 6) + 5) + maxColumnNum
	    				 + decryptString(STRING_KEY | 0x61, ENCRYPTED_STRINGS[17], ENCRYPTED_STRINGS[208]), null);
	    // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
	    // runs.
	    cursor.moveToFirst();

	    int maxVisitedCount = 0;
	    while (!cursor.isAfterLast()) {
	            // Column 2 holds the count. The strict comparison keeps the first row among ties,
	            // and rows with a count of zero or less never win.
	            if (cursor.getInt(2) > maxVisitedCount) {
	                    predictedLat = cursor.getDouble(0);
	                    predictedLon = cursor.getDouble(1);
	                    maxVisitedCount = cursor.getInt(2);
	            }
	            
	            cursor.moveToNext();
	    }
	    
	    // Closed only after the loop finishes. If any cursor call throws, the cursor is not
	    // closed.
	    cursor.close();
	    
		return new Point(predictedLat, predictedLon);
	}
	
	/**
	 * Returns columns 0 and 1 of every row of a fixed decoded query as Points, in cursor order. It
	 * returns an empty list when there are no rows.
	 */
	public List<Point> getParkingSpots() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Point> parkingSpots = new ArrayList<Point>();
		
	    // Neither this query nor the one in getDestinationHistogramAll takes parameters, so the
	    // result depends only on the table contents.
	    Cursor cursor = SQLiteInstrumentation.rawQuery(db, 
	    				 decryptString(150, STRING_KEY | 6, ENCRYPTED_STRINGS[71]), null);
	    
	    cursor.moveToFirst();

	    while (!cursor.isAfterLast()) {
	    	double parkingLat = cursor.getDouble(0);
	    	double parkingLon = cursor.getDouble(1);
	    	parkingSpots.add(new Point(parkingLat, parkingLon));
	        cursor.moveToNext();
	    }
	    
	    cursor.close();
	    
		return parkingSpots;
	}
	
	/**
	 * Builds at most one histogram from the first row whose coordinates match the spliced-in
	 * destLat and destLon. It returns null when no row matches.
	 */
	public DestinationHistogram getDestinationHistogramFor(double destLat, double destLon) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// get destination histograms
	    Cursor cursor = SQLiteInstrumentation.rawQuery(db,
	    				 decryptString(STRING_KEY | 0x105, STRING_KEY | 6, ENCRYPTED_STRINGS[32]) + destLat
	    				 + decryptString(ENCRYPTED_STRINGS[41], ENCRYPTED_STRINGS[17], STRING_KEY | 0x14) + destLon, null);
	    cursor.moveToFirst();

	    DestinationHistogram histogram = null;
	    if (!cursor.isAfterLast()) {
	    	double latitude = cursor.getDouble(0);
	    	double longitude = cursor.getDouble(1);
	    	// Timestamp.valueOf accepts the yyyy-mm-dd hh:mm:ss[.f] form that Timestamp.toString
	    	// wrote on insert or update. A null or differently formatted value throws here.
	    	Timestamp timestamp = Timestamp.valueOf(cursor.getString(2));
	    	String address = cursor.getString(3);
	    	// 168 slots come from columns 4 to 171, so the query must return at least 172 columns.
	    	// cursor.getInt returns the column value as an int.
	    	int[] histogramArr = new int[168];
	    	for (int i = 0; i < histogramArr.length; i++) {
	    		histogramArr[i] = cursor.getInt(4 + i);
	    	}
	    	
	    	histogram = new DestinationHistogram(latitude, longitude, histogramArr, timestamp, address); 
	    	// The cursor moves on but is closed right after, so any further matching rows are
	    	// ignored.
	    	cursor.moveToNext();
	    }
	    
	    cursor.close();
	    
		return histogram;
	}
	
	/**
	 * Decodes every row of the query into a DestinationHistogram with all 168 slots. It returns an
	 * empty list when the table has no rows.
	 */
	public List<DestinationHistogram> getDestinationHistogramAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		List<DestinationHistogram> destHistograms = new ArrayList<DestinationHistogram>();
		// get destination histograms
	    Cursor cursor = SQLiteInstrumentation.rawQuery(db,
	    				 decryptString(STRING_KEY | 0xd5, STRING_KEY | 6, ENCRYPTED_STRINGS[22]), null);
	    cursor.moveToFirst();

	    while (!cursor.isAfterLast()) {
	    	double latitude = cursor.getDouble(0);
	    	double longitude = cursor.getDouble(1);
	    	Timestamp timestamp = Timestamp.valueOf(cursor.getString(2));
	    	String address = cursor.getString(3);
	    	int[] histogram = new int[168];
	    	for (int i = 0; i < histogram.length; i++) {
	    		histogram[i] = cursor.getInt(4 + i);
	    	}
	    	
	    	destHistograms.add(new DestinationHistogram(latitude, longitude, histogram, timestamp, address)); 
	    	cursor.moveToNext();
	    }
	    
	    cursor.close();
	    
		return destHistograms;
	}
	
	/**
	 * Runs the same query as getDestinationHistogramAll but copies only slots 0 to 119 (5*24,
	 * columns 4 to 123). Each histogram therefore has length 120, and callers must not index past
	 * it.
	 */
	public List<DestinationHistogram> getDestinationHistogramWeekDays() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		List<DestinationHistogram> destHistograms = new ArrayList<DestinationHistogram>();
		// get destination histograms
	    Cursor cursor = SQLiteInstrumentation.rawQuery(db,
	    				 decryptString(STRING_KEY | 0xd5, STRING_KEY | 6, ENCRYPTED_STRINGS[22]), null);
	    cursor.moveToFirst();

	    while (!cursor.isAfterLast()) {
	    	double latitude = cursor.getDouble(0);
	    	double longitude = cursor.getDouble(1);
	    	Timestamp timestamp = Timestamp.valueOf(cursor.getString(2));
	    	String address = cursor.getString(3);
	    	// Slots 120 to 167 are still in the row but are not read. Under the day*24 + hour
	    	// indexing used by getDestinationPredicted, they belong to days 5 and 6.
	    	int[] histogram = new int[5 * 24];
	    	for (int i = 0; i < histogram.length; i++) {
	    		histogram[i] = cursor.getInt(4 + i);
	    	}
	    	
	    	destHistograms.add(new DestinationHistogram(latitude, longitude, histogram, timestamp, address)); 
	    	cursor.moveToNext();
	    }
	    
	    cursor.close();
	    
		return destHistograms;
	}
	
	/**
	 * Returns false when the decoded query yields at least one row and true otherwise. It logs
	 * which case was taken when debug output is on.
	 */
	public boolean isEmpty() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor =  SQLiteInstrumentation.rawQuery(db,
				decryptString(ENCRYPTED_STRINGS[208], ENCRYPTED_STRINGS[208] - 4, ENCRYPTED_STRINGS[22]), null);
        cursor.moveToFirst();
        
        try {
	        // getCount runs the query to completion, so the answer does not depend on where
	        // moveToFirst left the cursor.
	        if (cursor.getCount() > 0) {
	        	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
	        	    Log.i(decryptString(212, -ENCRYPTED_STRINGS[37], ENCRYPTED_STRINGS[66]),
	        	    		decryptString(STRING_KEY | 0xf5, ENCRYPTED_STRINGS[253], ENCRYPTED_STRINGS[0]));
	        	}
	        	return false;
	        } 
	        else {
	        	if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
	        		Log.i(decryptString(212, -ENCRYPTED_STRINGS[37], ENCRYPTED_STRINGS[66]),
	        				decryptString(ENCRYPTED_STRINGS[32], ENCRYPTED_STRINGS[253], ENCRYPTED_STRINGS[253] - 3));
	        	}
	        	return true;
	        }
        } 
        catch (CursorIndexOutOfBoundsException e) { return true;}
        finally {
        	cursor.close();
        }
	}
	
	/**
	 * Not final; many decode calls OR it into their arguments. Changing it changes which strings
	 * those calls produce, including the column and table names shared by the readers and writers.
	 */
	private static int STRING_KEY = 8;
	
	// Decodes a string from the obfuscated byte table.
	private static String decryptString(int offset, int seed, int length) {
		byte[] data = ENCRYPTED_STRINGS;
		// Reading starts four bytes past offset. The loop then consumes count - 1 bytes, which
		// must all lie inside ENCRYPTED_STRINGS.
		int index = offset + 4;
		// Output length is 37 - length, so length must be at most 36. At 37 the first store fails
		// on a zero-length array, and above it the allocation throws.
		int count = 37 - length;
		int value = 97 - seed;
		byte[] chars = new byte[count];
		int pos = 0;
		if (data == null) {
			index++;
			value = -value + (offset + 4) - 3;
		}
		while (true) {
			// The first byte is 97 - seed truncated to a byte. Each later byte is the previous
			// value minus the table byte minus 3, and the result is interned.
			chars[pos] = (byte) value;
			if (++pos == count) {
				return new String(chars, 0).intern();
			}
			byte b = data[index];
			index++;
			value = -b + value - 3;
		}
	}
	
	/**
	 * Input table for decryptString. Readers and writers find the same column by passing identical
	 * arguments, so any edit here must keep every call that names that column in step.
	 */
	private static final byte[] ENCRYPTED_STRINGS = {22, -2, -110, 50, -1, 31, -76, -13, 80, -72, -11, -6, -7, -8, -68, -16, 7, 65,
            -47, -38, -2, 46, 11, -10, 4, -1, -20, 49, -13, 7, -41, -15, 0, -1, 42, -39, -36, -17, -4, 8, -8, 10, -22,
            8, -9, -2, -8, -68, -6, -3, -17, 53, 23, -24, -22, 52, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, 27, -37, 10,
            -2, -8, 3, -20, 8, -9, -2, -38, -3, 65, -70, -12, -12, -1, -4, 12, -16, 79, -47, -24, -22, 55, 23, -21, -10,
            4, -1, -20, 81, -47, -24, -22, 69, 9, -47, -38, -2, 63, 9, -43, -73, -15, 0, -1, 74, -39, -36, -17, -4, 8,
            -8, 10, -22, 8, -9, -2, -8, 80, -47, -38, -2, 4, 42, 23, -38, -3, -17, 10, -17, -3, -48, 10, -9, -11, 5, 32,
            -1, -24, -22, -71, 0, -22, 12, 40, 23, -21, -10, 4, -1, -20, 81, -47, -24, -22, 69, 9, -47, -38, -2, 75,
            -73, -15, 0, -1, 74, -39, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, -8, 80, -36, -17, -4, 8, -8, 10, -22, 8,
            -9, -2, -8, -16, 10, -9, -11, 5, 5, -8, -4, -17, -4, 18, -12, -4, -13, -4, 67, -57, -1, -37, 10, -2, -8, 3,
            -20, 8, -9, -2, -21, -10, 4, -1, -20, 81, -13, 7, -73, -15, 0, -1, 74, -39, -36, -17, -4, 8, -8, 10, -22, 8,
            -9, -2, -8, -24, -21, -4, 29, -24, -7, 5, -1, 31, -76, -13, 80, -81, -4, -8, 81, -72, -11, -6, -7, -8, -38,
            -2, -21, -10, 4, -1, -20, 81, -13, 7, -73, -15, 0, -1, 74, -39, -36, -17, -4, 8, -8, 10, -22, 8, -9, -2, -8,
            80, -58, -20, 0, -16, 10, 66, -47, -24, -22, 52};
}
