package fenronor.pd.service.destination;

import fenronor.pd.service.MobilityService;

import android.util.Log;

import java.sql.Timestamp;
import java.util.Arrays;

/**
 * This class represents a single destination.
 * Destination consists of lat, lon (center of the spot), parking frequency array and a timestamp of its
 * most recent parking incident.
 *
 */
public class DestinationHistogram {
    /**
     * 168 buckets, one per hour of the week: index = getDay() * 24 + getHours(), with day 0 =
     * Sunday. For example, Tuesday 14:00 gives 2 * 24 + 14 = 62.
     */
    private int[] parkingHistogram;				//parking histogram of this spot
    private Timestamp recentParkingEvent = null;		//recent parking event of this spot
    private double lat, lon;					//lat, lon of this spot
    private String address = null;					//the address of the spot

    /**
     * Constructor.
     *
     */
    public DestinationHistogram(double lat, double lon, Timestamp time) {
        super();
        this.lat = lat;
        this.lon = lon;

        // Fixed at 168 hours. The update below counts the creating event.
        parkingHistogram = new int[168];

        //initialize histogram
        update(time);
    }


    /**
     * Constructor.
     *
     */
    public DestinationHistogram(double lat, double lon, int[] histogram, Timestamp recentTime, String address) {
        super();
        this.lat = lat;
        this.lon = lon;
        this.recentParkingEvent = recentTime;

        // The array is kept as given, not copied. The summing methods index it by hour of week, so
        // it must hold 168 entries.
        this.parkingHistogram = histogram;
        this.address = address;
    }

    /**
     * Increase the histogram of the current timestamp.
     *
     */
    public void update(Timestamp dateTime) {
        //get current hour in the week {0...167}
        int hour = dateTime.getDay() * 24 + dateTime.getHours();

        //in case that the time stamp is not relevant - error
        if(hour >= 168) {
            if ( (MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
                Log.i(decodeString(decodeTable[14], decodeTable[32], decodeTable[14]).intern(),
                        decodeString(decodeTable[32], decodeTable[14], decodeTable[32]).intern() + dateTime.toString());
            }

        } else {	//update the matching object of the histogram
            // The count is incremented in place, with no upper bound.
            parkingHistogram[hour]++;
        }

        //in case the point contain newer parking event - update
        if(recentParkingEvent != null) {
            // Only a strictly later time replaces the recent event, so out-of-order points keep
            // the latest one.
            if(dateTime.after(recentParkingEvent)){
                recentParkingEvent = dateTime;
            }
        } else {
            this.recentParkingEvent = dateTime;
        }
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int[] getParkingHistogram() {
        // Returns the live array, so changes made by the caller change this histogram.
        return parkingHistogram;
    }

    public Timestamp getRecentParkingEvent() {
        return recentParkingEvent;
    }

    public String serializeHistogram() {
        // Produces the form "[0, 1, 0, ...]".
        return Arrays.toString(parkingHistogram);
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Return the summary of the histogram.
     *
     */
    public int histogramSum() {
        int sum = 0;

        //calculate the sum values in index of set
        for(int i = 0; i < parkingHistogram.length; ++i) {
            sum += parkingHistogram[i];
        }
        return sum;
    }

    /**
     * Return the summary of the histogram.
     * @param from parking hour to start from
     * @param until parking hour to end at (inclusive)
     *
     */
    public int histogramSum(int from, int until) {
        int sum = 0;

        // from and until are hours of the week. When from is greater than until, the range wraps
        // past the end of the week and continues from 0 up to until.
        if(from <= until) {
            for(int i = from; i <= until; ++i) {
                sum += parkingHistogram[i];
            }
        } else {
            for(int i = from ; i < 168 ; ++i) {
                sum += parkingHistogram[i];
            }
            for(int i = 0; i <= until; ++i) {
                sum += parkingHistogram[i];
            }
        }
        return sum;
    }

    /**
     * Return the summary of the histogram.
     *
     */
    public int histogramWeekDaySum(int from, int until) {
        int sum = 0;
        // Adds the same hour-of-day range for days 0 to 4 in getDay numbering (0 = Sunday), using
        // an offset of 24 per day.
        for (int i = 0; i <= 4 ; ++i) {
            // from and until are hours of day, 0 to 23. When from is greater than until, the
            // range wraps past midnight.
            if (from <= until) {
                for( int j = from; j <= until; ++j) {
                    sum += parkingHistogram[j + i * 24];
                }
            } else {
                for( int j = from; j < 24; ++j) {
                    sum += parkingHistogram[j + i * 24];
                }
                for(int j = 0; j <= until; ++j) {
                    sum += parkingHistogram[j + i * 24];
                }
            }

        }
        return sum;
    }

    /**
     * Return the summary of the specific hours.
     * For example, histogramSum(1,2,3) = histogram[1] + histogram[2] + histogram[3].
     *
     */
    public int histogramSum(int hour1, int hour2, int hour3) {
        // No bounds check: each hour must be 0 to 167 or the array access throws.
        return (parkingHistogram[hour1] + parkingHistogram[hour2] + parkingHistogram[hour3]);
    }

    private static final byte [] decodeTable = { 84, -45, -55, 58 , 25, 3, 5, -84, 73, 10,
        -83, 66, 7, -2, 0, -2, 13, -82, 84, -12, -7, 13 , -78, 18 , 2, -20, 10, -10, 23, -23, 33, 14, 1, -11,
        5, -13, 19, -11, 6, -1, -78, 40, 33, 10 , 1, -5, -8, 11 , -17, 12, };

    private static int decodeSeed = 231;

    /**
     * Decodes an obfuscated string from the decode table.
     *
     */
    private static String decodeString(int len, int start, int offset) {
        int length = len * 6 + 21;
        byte[] table = decodeTable;
        int value = 83 - start * 15;
        int pos = 30 - offset * 26;
        byte[] decode = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = -1;
            pos++;
            value += last;
        } else {
            index = -1;
        }
        while (true) {
            index++;
            decode[index] = (byte) value;
            if (index == last) {
                return new String(decode, 0);
            }
            byte delta = table[pos];
            pos++;
            value += delta;
        }
    }
}
