package fenronor.pd.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds rules that map a weekday range and a start-time range, optionally limited to a coordinate
 * box, to a mode. Box rows are always tried before default rows.
 */
public class ModeByTimeLocation {
	public String DebugString = null;
	public String ExceptionStr = "";
	private List<StateRow> rectRows = new ArrayList<StateRow>();
	private List<StateRow> defaultRows = new ArrayList<StateRow>();

	public ModeByTimeLocation() {
		
	}
	/**
	 * Any parse failure is caught. Rows parsed before the failing line are kept, and the exception
	 * text goes into ExceptionStr, which is appended to every later DebugString.
	 */
	public ModeByTimeLocation(final String stringSet) {
		try {
			if (stringSet != null) {
				// Clearing first means the tables hold only rows from stringSet. A null stringSet
				// leaves them untouched.
				resetTables();
				final String[] lines = stringSet.split(decryptString(encryptedBytes[5], encryptedBytes[32], -encryptedBytes[22]));
				for (int i=0; i<lines.length; ++i) {
					//0-minx,1-maxx,2-miny,3-maxy,4-diagonal,5-name,7-mode,9-modeType,10-modeSubtype
					final String[] cells = lines[i].split(decryptString(encryptedBytes[5], -encryptedBytes[14], -encryptedBytes[22]));
					// cells[4] holds two corner points, each split into a latitude and a
					// longitude. A missing piece throws an index exception, which the catch below
					// takes.
					final String[] diag = cells[4].split(decryptString(encryptedBytes[5], encryptedBytes[5] | 0x10, -encryptedBytes[22]));
					final double lat1 = Double.valueOf(diag[0].split(decryptString(encryptedBytes[5], encryptedBytes[5] + 2, -encryptedBytes[22]))[0]),
							lon1 = Double.valueOf(diag[0].split(decryptString(encryptedBytes[5], encryptedBytes[5] + 2, -encryptedBytes[22]))[1]),
							lat2 = Double.valueOf(diag[1].split(decryptString(encryptedBytes[5], encryptedBytes[5] + 2, -encryptedBytes[22]))[0]),
							lon2 = Double.valueOf(diag[1].split(decryptString(encryptedBytes[5], encryptedBytes[5] + 2, -encryptedBytes[22]))[1]);
					// A zero latitude on either corner marks a row with no location. Such a row
					// matches on weekday and time alone.
					if (lat1==0 || lat2==0) {
						addDefault(Integer.valueOf(cells[0]), Integer.valueOf(cells[1]), 
								Integer.valueOf(cells[2]), Integer.valueOf(cells[3]), 
								Integer.valueOf(cells[7]), Integer.valueOf(cells[9]), Integer.valueOf(cells[10]));
					}
					else {
						addRect(Integer.valueOf(cells[0]), Integer.valueOf(cells[1]), 
								Integer.valueOf(cells[2]), Integer.valueOf(cells[3]), 
								lat1, lon1, lat2, lon2, 
								Integer.valueOf(cells[7]), cells[5], 
								Integer.valueOf(cells[9]), Integer.valueOf(cells[10]));
					}
				}
			}			
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ExceptionStr = ex.toString();
		}
	}
	
	public void resetTables() {
		if (rectRows != null)
		{
			rectRows.clear();
		}
		if (defaultRows != null)
		{
			defaultRows.clear();
		}
	}
	
	public void addRect(final int minx, final int maxx, final int miny, final int maxy, 
			final double lat1, final double lon1, final double lat2, final double lon2,
			long mode, String name, int modeType, int modeSubtype) {
		final StateRow sRow = new StateRow(minx, maxx, miny, maxy, lat1, lon1, lat2, lon2,
				mode, name, modeType, modeSubtype);
		rectRows.add(sRow);
	}
	public void addDefault(final int minx, final int maxx, final int miny, final int maxy, 
			long mode, int modeType, int modeSubtype) {
		// Every default row gets the same fixed name.
		final String defaultName = decryptString(stringSeed & 0x1c, 72, 6);
		final StateRow sRow = new StateRow(minx, maxx, miny, maxy, 0,0,0,0,
				mode, defaultName, modeType, modeSubtype);
		defaultRows.add(sRow);
	}
	
	/**
	 * afStack needs at least two elements and is written only on a match. The loops do not break,
	 * so the last matching row wins. For example, if rows 0 and 3 both match, row 3's mode is
	 * returned.
	 */
	long findLocationMode(double lat, double lon, final int weekday, final int starttime, long defaultMode, final int[] afStack) {
		long retVal = -1;
		for (int i=0; i<rectRows.size(); i++) {
			final StateRow candidate = rectRows.get(i);
			// Coordinate bounds are exclusive and weekday/time bounds are inclusive. Because lat1
			// is stored as the maximum, a point matches only when lat1 > lat2 and lon2 > lon1. For
			// example, lat1 32.1 and lat2 32.0 match 32.05.
			if (lat < candidate.maxLatitude && lat > candidate.minLatitude &&
					lon < candidate.maxLongitude && lon > candidate.minLongitude &&
					weekday >= candidate.minX && weekday <= candidate.maxX &&
					starttime >= candidate.minY && starttime <= candidate.maxY) {
				retVal = candidate.mode;
				afStack[0] = candidate.modeType;
				afStack[1] = candidate.modeSubtype;
				DebugString = candidate.toString();
			}
		}
		
		// Default rows are consulted only when no box row matched.
		if (retVal == -1) {
			for (int i=0; i<defaultRows.size(); i++) {
				final StateRow candidate = defaultRows.get(i);
				if (weekday >= candidate.minX && weekday <= candidate.maxX &&
						starttime >= candidate.minY && starttime <= candidate.maxY) {
					retVal = candidate.mode;
					afStack[0] = candidate.modeType;
					afStack[1] = candidate.modeSubtype;
					DebugString = candidate.toString();
				}			
			}
		}
		
		// When nothing matched, the inputs and both row counts are recorded for debugging.
		if (retVal == -1) {
			final StringBuilder sb = new StringBuilder(
			decryptString(encryptedBytes[16] - 1, encryptedBytes[5], encryptedBytes[5] - 2))
			.append(weekday).append(decryptString(encryptedBytes[32], encryptedBytes[32] | 0x4e, encryptedBytes[5] + 1))
			.append(starttime).append(decryptString(13, 70, 6))
			.append(lat).append(decryptString(encryptedBytes[5], encryptedBytes[5] | 0x42, (encryptedBytes[5] | 0x42) & 0x1f))
			.append(lon).append(decryptString(7, 78, encryptedBytes[8]))
			.append(rectRows.size()).append(decryptString(encryptedBytes[18], 62, encryptedBytes[32]))
			.append(defaultRows.size());
			DebugString = sb.toString();
		}
		// A row whose mode is -1 cannot be told apart from no match, so defaultMode is returned.
		if (retVal != -1) {
			defaultMode = retVal;
		}
		// DebugString is set on every path above, so it is never null here. ExceptionStr stays
		// empty if parsing succeeded.
		DebugString += ExceptionStr;
		return defaultMode;
	}
	
	public class StateRow
	{
		private static final byte[] encryptedBytes = {108, -72, -89, 47, 67, -8, -21, -9, -50, -10, -10, -20, 58, -13, 14,
				-73, -36, 74, -21, -6, -18, -53, -36, 57, -4, 1, -5, -70, 0, -10, -10, 73, -9, -18, -57, 67, -8, -3, -67};
		private static int stringSeed = 102;
		int minX; int maxX; int minY; int maxY;
		double maxLatitude, minLatitude, minLongitude, maxLongitude;
		long mode;
		String name;
		int modeType, modeSubtype;
		
		public StateRow(final int minx, final int maxx, final int miny, final int maxy,
				final double lat1, final double lon1, final double lat2, final double lon2, 
				long mode, String name, int modeType, int modeSubtype)
		{
			this.minX = minx;
			this.maxX = maxx;
			this.minY = miny;
			this.maxY = maxy;
			// The first corner is taken as maximum latitude and minimum longitude, the second as
			// minimum latitude and maximum longitude.
			this.maxLatitude = lat1;
			this.minLatitude = lat2;
			this.minLongitude = lon1;
			this.maxLongitude = lon2;
			this.mode = mode;
			this.name = name;
			this.modeType = modeType;
			this.modeSubtype = modeSubtype;
		}
		
		@Override
		public String toString() {
			final String str = new StringBuilder(
				decryptString(-encryptedBytes[9], -encryptedBytes[5], -encryptedBytes[5] | 0x12))
				.append(minX)		.append(decryptString(-encryptedBytes[13], encryptedBytes[28], encryptedBytes[28] | 0x1f))
				.append(maxX)		.append(decryptString(encryptedBytes[28], -encryptedBytes[19], -encryptedBytes[20]))
				.append(minY)		.append(decryptString(-encryptedBytes[13], encryptedBytes[28], encryptedBytes[28] | 0x1f))
				.append(maxY)		.append(decryptString(encryptedBytes[28], -encryptedBytes[26], 12))
				.append(name)		.append(decryptString(encryptedBytes[28], -encryptedBytes[26], -encryptedBytes[26] | 0x1a))
				.append(mode)		.append(decryptString(encryptedBytes[28], -encryptedBytes[24], -encryptedBytes[24]))
				.append(modeType)	.append(decryptString(encryptedBytes[28], -encryptedBytes[24], encryptedBytes[28]))
				.append(modeSubtype).append(decryptString(encryptedBytes[28], -encryptedBytes[37], -encryptedBytes[37] + 4))
			.toString();
			return str;
		}

		// Builds a string from a start value and the running sums of the table entries
		private static String decryptString(int charSeed, int lengthSeed, int indexSeed) {
			int length = lengthSeed + 1;
			int current = charSeed + 32;
			int index = 35 - indexSeed;
			byte[] table = encryptedBytes;
			byte[] result = new byte[length];
			int last = length - 1;
			int pos;
			if (table == null) {
				pos = -1;
				index++;
				current = current + last + 10;
			} else {
				pos = -1;
			}
			while (true) {
				pos++;
				result[pos] = (byte) current;
				if (pos == last) {
					return new String(result, 0).intern();
				}
				byte step = table[index];
				index++;
				current = step + current + 10;
			}
		}
	}
	
    private static final byte[] encryptedBytes = { 
		39, -40, -8, -73, -11, 4, -8, -40, 3, -1,
		-49, -33, 22, 17, -21, -69, 29, -11, 19, -55,
		1, -1, -9, 1, 1, -19, 22, 17, -21, -69,
		29, -29, 0, 0, -10, 68, -3, 24, -60
	};
    private static int stringSeed = 242;

    // Builds a string from a start value and the running sums of the table entries
    private static String decryptString(int indexSeed, int charSeed, int lengthSeed) {
		int length = 10 - lengthSeed;
		int current = charSeed + 38;
		int index = indexSeed + 4;
		byte[] table = encryptedBytes;
		byte[] result = new byte[length];
		int pos;
		if (table == null) {
			current = index + length;
			index++;
			pos = 0;
		} else {
			pos = 0;
		}
		for (;;) {
			int next = pos + 1;
			result[pos] = (byte) current;
			if (next == length) {
				return new String(result, 0).intern();
			}
			current += table[index];
			index++;
			pos = next;
		}
    }
}
