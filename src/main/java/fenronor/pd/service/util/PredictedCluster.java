/*
 * Plain holder for a predicted parking location: a Point, a grade, one of the type constants, an
 * age flag, the time of the last parking event and an address. The fields are public and mutable
 * alongside the getters. toString joins them with labels that decodeString rebuilds from
 * encodedBytes.
 */
package fenronor.pd.service.util;

import java.sql.Timestamp;

public class PredictedCluster {
	/**
	 * Possible values for type; nothing here checks that type holds one of them.
	 */
	public static final int CANDIDATE = 1; 
	public static final int POPULAR_IN_SPOT = 2;
	public static final int POPULAR_IN_MORNING = 3;
	public static final int POPULAR_IN_EVENING = 4;
	public static final int POPULAR_IN_WEKKDAYS = 5;
	public static final int POPULAR_IN_WEEK = 6;
	public Point point;
	public int grade;
	public	int type;		
	public boolean tooOld; 
	public Timestamp lastParkingEvent;
	public String address;
		
	private static final byte[] encodedBytes = {
		112, -41, -105, 23, -55, -40, 6, 8, 40, 23, 
		-24, -22, 55, 23, -47, -38, -2, 4, 42, 23, 
		-50, -32, 5, 39, 23, -47, -24, -21, -4, 55, 
		23, -36, -38, -3, -17, 53, 23, -42, -46, 14, 
		-6, -4, 40, 23
	};
	private static int key = 135;
		
	public PredictedCluster(Point point, 
			int grade, int type, boolean tooOld, Timestamp lastParkingEvent, String address) {
		this.point = point;
		this.grade = grade;
		this.type = type;
		this.tooOld = tooOld;
		this.lastParkingEvent = lastParkingEvent;
		this.address = address;
	}

	public Point getPoint() {
		return point;
	}

	public int getGrade() {
		return grade;
	}

	public int getType() {
		return type;
	}

	public boolean isTooOld() {
		return tooOld;
	}

	public String getAddress() {
		return address;
	}
	
	@Override
	public String toString() {
		// key is 135, so key & 1 is 1. point and lastParkingEvent must be non-null here, since
		// both are dereferenced.
		return decodeString( (key & 1),encodedBytes[22],-encodedBytes[33]) 
					+ point.getLat() + decodeString( 0, 9, 1) + point.getLon()
					+ decodeString( 0,-1,-(-1)) + type + decodeString( 0,-encodedBytes[21],0) + grade
					+ decodeString( 0,15,-encodedBytes[16]) + tooOld + decodeString( 0,20,(key & 1)) 
					+ lastParkingEvent.toString() + decodeString( 0,26,(key & 1)) + address;		
	}

	/**
	 * Yields 8 - num3 characters. The first is 32 + 44 * num, and each next one subtracts the
	 * following table entry plus 3, reading from index num2 + 5 onward. The result is interned.
	 */
	private static String decodeString(int num, int num2, int num3) {
        byte abyte0[];
        int j;
        num = 32 + 44 * num;
        num2 += 4;
        num3 = 8 - num3;
        abyte0 = new byte[num3];
        j = -1;
        if (encodedBytes == null) num = -num + (num3 - 1) - 3;
        byte abyte1[] = encodedBytes;
        do{
           abyte0[++j] = (byte)num;
           if (j == num3-1)
               return (new String(abyte0, 0)).intern();
           num2++;
           num=-abyte1[num2] + num- 3;
           } while(true);
     }
}
