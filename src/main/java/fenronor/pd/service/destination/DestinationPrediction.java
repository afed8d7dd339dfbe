/*
 * Predicts parking destinations from stored per-location histograms whose slots are indexed by day
 * of week times 24 plus hour, giving indexes 0 to 167. Each public method turns a timestamp (or
 * the current time when it is null) into a day and hour, loads histograms through
 * DestinationPersistency, and sorts them by total weight or by weight inside an hour window. It
 * then picks locations whose weight over a three-hour window is highest.
 * getDayPredictedDestination returns up to three points tagged with an hour offset,
 * getClosePredictedDestination returns at most one point with a case code, and
 * getAllPredictedDestinations returns typed PredictedCluster lists assembled by the private
 * builders. Debug log text is rebuilt from the byte table by decodeString whenever the logcat
 * debug bit is set.
 */
package fenronor.pd.service.destination;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.ParkingSpot;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PointAtHour;
import fenronor.pd.service.util.PredictedCluster;

import android.content.Context;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DestinationPrediction {
    private static int defaultLimit = 210;
    /**
     * Byte table read only by decodeString; every log tag and message in this class is rebuilt
     * from it at call time.
     */
    private static final byte[] encodedBytes = { 117, 4, 88, 67, 6, 1, 80, -78, 4, 9, 69, -77, 0, -7, 62, 27, -83, -4, 10, 12, 44, 27, -32, -13, 0, 12, -4, 14, -18, 12, -5, 2, 31, -33, 14, 2, -4, 7, -16, 12, -5, 2, 0, -9, 0, 85, -82, 11, -16, 22, 44, 27, -43, -34, 2, 8, 46, 27, -67, 0, -6, -7, 20, 40, 27, -86, 19, 1, -5, 36, -32, -9, 0, 85, -82, 11, -16, 22, 44, 27, 6, 1, 80, -78, 4, 9, 69, -43, -20, -18, 59, 27, -10, 1, 37, -32, -9, 0, 85, -82, 11, -16, 22, 44, 27, -83, 12, -3, 9, 44, 27 };
    /**
     * Durations in milliseconds; MONTH is 30 days and YEAR is 365 days, and MONTH is the staleness
     * limit used throughout.
     */
    public static final long DAY = 86400000L;
    public static final long WEEK = 604800000L;
    public static final long MONTH = 2592000000L;
    public static final long YEAR = 31536000000L;

    /**
     * Scans 25 consecutive three-hour windows starting at the requested hour and collects up to
     * three distinct locations. Each location is paired with the offset h of the window where it
     * first won. If fewer than three are found, the most-weighted remaining locations are added
     * with hour -1.
     */
    public static List<PointAtHour> getDayPredictedDestination(Timestamp timestamp, Context context) {
        List<Point> resultPointsList = new ArrayList<>();
        List<Integer> resultHoursList = new ArrayList<>();

        Timestamp requested_time;
        if (timestamp == null) {
            requested_time = new Timestamp(System.currentTimeMillis());
        } else {
            // Copies the caller's timestamp so later reads never depend on the caller's object.
            requested_time = new Timestamp(timestamp.getTime());
        }
        // getDay and getHours use the device's local time zone, so the histogram slot depends on
        // the default zone.
        int day = requested_time.getDay();
        int hour = requested_time.getHours();
        List<DestinationHistogram> histogram = DestinationPersistency.getInstance(context).getDestinationHistogramAll();

        // Orders locations by total histogram weight, heaviest first; ties compare equal, so the
        // stable Collections.sort keeps their persisted order.
        Collections.sort(histogram, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
            }

            public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                return (dh1.histogramSum() > dh2.histogramSum() ? -1 : (dh1.histogramSum() < dh2.histogramSum() ? 1 : 0));
            }
        });

        // Integer total of all weights over all locations, used to derive the threshold below.
        int sum = 0;
        for(int i=0; i<histogram.size(); i++)
            sum += histogram.get(i).histogramSum();

        // Division happens before multiplication, so with a sum of 1000 the threshold is 1000 /
        // 168 = 5, times 3 = 15; any sum below 168 gives 0.
        int threshold_ave = sum / 168 * 3; // average weight of three hourly slots

        // h runs from 0 to 24, and the loop stops early once three locations are held.
        for(int h=0; h<=24 && resultPointsList.size()<3; h++) {
            // Slots past 167 wrap to the start of the week by subtracting 168; for example,
            // Saturday (day 6) at 23:00 with h = 1 gives 168, which wraps to slot 0, Sunday
            // midnight.
            int startHour = (day * 24 + hour + h > 167) ? day * 24 + hour + h - 167 - 1 : day * 24 + hour + h;
            int secondHour = (day * 24 + hour + h + 1 > 167) ? day * 24 + hour + h + 1 - 167 - 1 : day * 24 + hour + h + 1;
            int thirdHour = (day * 24 + hour + h + 2 > 167) ? day * 24 + hour + h + 2 - 167 - 1 : day * 24 + hour + h + 2;
            // First pass finds the largest three-slot weight that beats the threshold; a location
            // must exceed threshold_ave, not just equal it.
            int max_k_hier = 0;
            for(int i=0; i<histogram.size(); i++) {
                int k_old = histogram.get(i).getParkingHistogram()[startHour] + histogram.get(i).getParkingHistogram()[secondHour];
                int k_current = histogram.get(i).getParkingHistogram()[thirdHour] + k_old;
                // take the one with the max k for this hour
                if (k_current > threshold_ave && k_current >= max_k_hier)
                    max_k_hier = k_current;
            }

            // Zero means no location beat the threshold in this window, so the window adds
            // nothing.
            if(max_k_hier != 0) {
                // if there are more than one cluster
                List<Point> markers_list = new ArrayList<>();
                // Second pass collects every location that ties the maximum, because several
                // locations can share the same window weight.
                for (int i = 0; i < histogram.size(); i++) {
                    int k_old = histogram.get(i).getParkingHistogram()[startHour] + histogram.get(i).getParkingHistogram()[secondHour];
                    int k_current = histogram.get(i).getParkingHistogram()[thirdHour] + k_old;
                    // if same highest k
                    if (k_current > threshold_ave && k_current == max_k_hier)
                        markers_list.add(new Point(histogram.get(i).getLat(), histogram.get(i).getLon()));

                }

                // Ties are handed to sortPointsByIndex, which compares their positions in the
                // histogram list sorted above.
                if (markers_list.size() > 1) {
                    // sort them by popularity
                    List<Point> ps = sortPointsByIndex(histogram, markers_list);

                    for (int i = 0; i < ps.size() && resultPointsList.size() < 3; i++) {
                        // containsPoint drops a location already chosen for an earlier window, so
                        // each location keeps its first (smallest) hour offset.
                        if (!containsPoint(resultPointsList, ps.get(i))) {
                            resultPointsList.add(ps.get(i));
                            resultHoursList.add(h);
                        }
                    }
                } else if (markers_list.size() != 0) {
                    if (!containsPoint(resultPointsList, markers_list.get(0))){
                        resultPointsList.add(markers_list.get(0));
                        resultHoursList.add(h);
                    }
                }
            }
        }

        // Fills the remaining places from the total-weight order; -1 marks these as not tied to
        // any window.
        if (resultPointsList.size() < 3) {
            for (int i = 0; i < histogram.size() && resultPointsList.size() < 3; i++) {
                Point po = new Point(histogram.get(i).getLat(), histogram.get(i).getLon());
                if (!containsPoint(resultPointsList, po)) {
                    resultPointsList.add(po);
                    resultHoursList.add(-1);
                }
            }
        }

        // resultPointsList and resultHoursList grow in step, so index i pairs each point with its
        // hour.
        List<PointAtHour> rtn = new ArrayList<>();
        for(int i=0; i<resultPointsList.size(); i++)
            rtn.add(new PointAtHour(resultPointsList.get(i), resultHoursList.get(i)));

        return rtn;
    }

    /**
     * Returns an empty list or a single PointAndOrig whose code marks the case taken. Code 0 is a
     * lone recent winner, -3 is the top of several tied recent winners with the runner-up
     * attached, -2 is the weekday top substituted for a winner older than MONTH, and -1 is the
     * weekday top when no location has weight in the window. The -2 and -1 cases apply only when
     * the day is 0 to 4 and weekday data exists.
     */
    public static List<PointAndOrig> getClosePredictedDestination(Timestamp timestamp, Context context) {
        List<PointAndOrig> sp = new ArrayList<>();
        List<PointAndOrig> resultPointsList = new ArrayList<>();

        Timestamp requested_time;
        if (timestamp == null) {
            requested_time = new Timestamp(System.currentTimeMillis());
        } else {
            requested_time = new Timestamp(timestamp.getTime());
        }
        int day = requested_time.getDay(); // 0 = Sunday and 6 = Saturday
        int hour = requested_time.getHours(); // 0 <= hour <= 23

        DestinationPersistency dp = DestinationPersistency.getInstance(context);
        List<DestinationHistogram> SundayToSaturday = dp.getDestinationHistogramAll();
        List<DestinationHistogram> ourDayOfTheWeek = dp.getDestinationHistogramWeekDays();
        // Same total-weight, heaviest-first order as in getDayPredictedDestination; tied winners
        // are later ordered by their positions in this list.
        Collections.sort(SundayToSaturday, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
            }

            public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                return (dh1.histogramSum() > dh2.histogramSum() ? -1 : (dh1.histogramSum() < dh2.histogramSum() ? 1 : 0));
            }
        });
        // Debug log of how many all-week and weekday histograms were loaded.
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
            Log.i(decodeString(encodedBytes[12], encodedBytes[69], -encodedBytes[16]),
                    new StringBuilder(decodeString(encodedBytes[37], 65, -encodedBytes[23])).append(SundayToSaturday.size()).append(decodeString(-encodedBytes[30], encodedBytes[12], encodedBytes[63])).append(ourDayOfTheWeek.size()).toString());

        int sum = 0;
        for (int i = 0; i < SundayToSaturday.size(); i++)
            sum += SundayToSaturday.get(i).histogramSum();

        int threshold_ave = sum / 168 * 3; // average weight of three hourly slots

        //aggregate the weight for 3 hours
        int startHour = (day * 24 + hour > 167) ? day * 24 + hour - 167 - 1 : day * 24 + hour;
        // Same wrap-around as the start slot, so a window beginning at Saturday 23:00 uses slots
        // 167, 0 and 1.
        int secondHour = (day * 24 + hour + 1 > 167) ? day * 24 + hour + 1 - 167 - 1 : day * 24 + hour + 1;
        int thirdHour = (day * 24 + hour + 2 > 167) ? day * 24 + hour + 2 - 167 - 1 : day * 24 + hour + 2;
        // End hour of day for the weekday sum; hour 22 gives 0 and hour 23 gives 1, so the window
        // wraps past midnight.
        int weekDayEndHour = (hour + 2 > 23) ? Math.abs(22 - hour) : hour + 2;

        // on Sunday to Thursday order the weekday clusters by their weight around the current hour
        if (day >= 0 && day <= 4) {
            // Sorts the weekday locations by their weight between hour and weekDayEndHour,
            // heaviest first; the other days leave the persisted order, but the fallbacks that
            // read this list run only on days 0 to 4.
            Collections.sort(ourDayOfTheWeek, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
                }

                public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                    return (dh1.histogramWeekDaySum(hour, weekDayEndHour) > dh2.histogramWeekDaySum(hour, weekDayEndHour) ? -1 : (dh1.histogramWeekDaySum(hour, weekDayEndHour) < dh2.histogramWeekDaySum(hour, weekDayEndHour) ? 1 : 0));
                }
            });
        }

        // Staleness is measured against the real current time, not the requested timestamp.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Unlike getDayPredictedDestination, no threshold applies here, so any positive window
        // weight can win.
        int max_k_hier = 0;
        //find the location having max weight at the specific hour
        for(int i=0; i<SundayToSaturday.size(); i++) {
            int k_old = SundayToSaturday.get(i).getParkingHistogram()[startHour] + SundayToSaturday.get(i).getParkingHistogram()[secondHour];
            int k_current = SundayToSaturday.get(i).getParkingHistogram()[thirdHour] + k_old;
            // take the one with the max k for this hour
            if(k_current >= max_k_hier)
                max_k_hier = k_current;
        }

        // A zero maximum means no location has any weight in the three-hour window.
        if(max_k_hier != 0) {
            // if there are more than one cluster
            //find the one having high k at the hour
            List<ParkingSpot> markers_list = new ArrayList<>();
            for (int i = 0; i < SundayToSaturday.size(); i++) {
                int k_old = SundayToSaturday.get(i).getParkingHistogram()[startHour] + SundayToSaturday.get(i).getParkingHistogram()[secondHour];
                int k_current = SundayToSaturday.get(i).getParkingHistogram()[thirdHour] + k_old;
                // if same highest k
                if (k_current == max_k_hier)
                    markers_list.add(new ParkingSpot(new Point(SundayToSaturday.get(i).getLat(), SundayToSaturday.get(i).getLon()), SundayToSaturday.get(i).getRecentParkingEvent()));
            }

            // With several tied winners, the first after sortSpotsByIndex is the candidate and the
            // second is passed as the alternative.
            if (markers_list.size() > 1) {
                //find the most frequent one among them
                // sort them by popularity
                List<ParkingSpot> ps = sortSpotsByIndex(SundayToSaturday, markers_list);

                // get the most recent parking date for the highest location
                Timestamp parkingDateTs = ps.get(0).recentParking;
                // Age in milliseconds of the candidate's most recent parking event.
                long parkingDay = (now.getTime() - parkingDateTs.getTime());
                // More than 30 days old counts as stale, so the weekday top is returned instead,
                // with the stale winner attached.
                if(parkingDay > MONTH * 1) {
                    // Debug logs of the stale winner's coordinates, last parking time, the current
                    // time and its age.
                    if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
                        Log.i(decodeString(encodedBytes[12], encodedBytes[69], -encodedBytes[16]),
                                new StringBuilder(decodeString(encodedBytes[55], encodedBytes[45]-1, 25)).append(ps.get(0).point.getLat()).append(decodeString(encodedBytes[27], encodedBytes[12], encodedBytes[12] | 53)).append(ps.get(0).point.getLon()).append(decodeString(encodedBytes[27], encodedBytes[12], encodedBytes[12])).append(ps.get(0).recentParking.toString()).toString());
                        Log.i(decodeString(encodedBytes[12], encodedBytes[69], -encodedBytes[16]),
                                new StringBuilder(decodeString(encodedBytes[55], encodedBytes[45]-1, 101)).append(now.toString()).append(decodeString(-encodedBytes[23], encodedBytes[12], encodedBytes[12] | 47)).append(parkingDay).toString());
                    }
                    // get the top frequent location if the last one is too old
                    if(ourDayOfTheWeek.size() > 0 && day >= 0 && day <= 4)
                        resultPointsList.add(new PointAndOrig(new Point(ourDayOfTheWeek.get(0).getLat(), ourDayOfTheWeek.get(0).getLon()), -2, ourDayOfTheWeek.get(0).histogramSum(), ps.get(0).point));
                }
                else {
                    //first location having max weight at the specific hour
                    resultPointsList.add(new PointAndOrig(ps.get(0).point, -3, max_k_hier, ps.get(1).point));
                }
            }  else if (markers_list.size() == 1) {
                // if there is only one
                // get its most recent parking date
                Timestamp parkingDateTs = markers_list.get(0).recentParking;
                // get its time difference from today
                long parkingDay = (now.getTime() - parkingDateTs.getTime());
                // use the most recent if it is not older than 30 days
                if(parkingDay <= MONTH*1) {
                    // Recent lone winner: code 0 with its window weight and no alternative.
                    resultPointsList.add(new PointAndOrig(markers_list.get(0).point, 0, max_k_hier, null));
                } else {
                    // Stale lone winner: it is replaced by the weekday top on days 0 to 4; on
                    // other days nothing is returned.
                    if(ourDayOfTheWeek.size() > 0 && day >= 0 && day <= 4)
                        resultPointsList.add(new PointAndOrig(new Point(ourDayOfTheWeek.get(0).getLat(), ourDayOfTheWeek.get(0).getLon()), -2, ourDayOfTheWeek.get(0).histogramSum(), markers_list.get(0).point));

                }
            }
        }
        else {
            // No window weight at all: the weekday top is used with code -1, or nothing on days 4
            // and later is returned.
            if(ourDayOfTheWeek.size() > 0 && day >= 0 && day <= 4)
                resultPointsList.add(new PointAndOrig(new Point(ourDayOfTheWeek.get(0).getLat(), ourDayOfTheWeek.get(0).getLon()), -1, ourDayOfTheWeek.get(0).histogramSum(), null));
        }

        return resultPointsList;
    }

    /**
     * Builds a combined list of up to six type-1 clusters ranked by weight around the requested
     * hour. After them come up to 30 weekday clusters of types 2 to 6 on days 0 to 4, or up to six
     * type-6 clusters on other days. Locations are not deduplicated across types, so one location
     * can appear under several types.
     */
    public static List<PredictedCluster> getAllPredictedDestinations(Timestamp timestamp, Context context) {
        List<PredictedCluster> rtn = new ArrayList<>();

        Timestamp requested_time;
        if (timestamp == null) {
            requested_time = new Timestamp(System.currentTimeMillis());
        } else {
            requested_time = new Timestamp(timestamp.getTime());
        }
        int day = requested_time.getDay(); // 0 = Sunday and 6 = Saturday
        int hour = requested_time.getHours(); // 0 <= hour <= 23

        DestinationPersistency dp = DestinationPersistency.getInstance(context);
        // Six lists are loaded because the later code sorts each one by a different key and reads
        // each in its own order.
        List<DestinationHistogram> SundayToSaturday = dp.getDestinationHistogramAll();
        List<DestinationHistogram> SundayToSaturday1 = dp.getDestinationHistogramAll();
        List<DestinationHistogram> ourDayOfTheWeek = dp.getDestinationHistogramWeekDays();
        List<DestinationHistogram> ourDayOfTheWeek1 = dp.getDestinationHistogramWeekDays();
        List<DestinationHistogram> ourDayOfTheWeekMornig = dp.getDestinationHistogramWeekDays();
        List<DestinationHistogram> ourDayOfTheWeekEvening = dp.getDestinationHistogramWeekDays();

        // sort the all days of week
        Collections.sort(SundayToSaturday, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
            }

            public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                return (dh1.histogramSum() > dh2.histogramSum() ? -1 : (dh1.histogramSum() < dh2.histogramSum() ? 1 : 0));
            }
        });
        // Hour-of-day window for the weekday sort, starting one hour early; hour 0 gives 23, and
        // hour 22 gives an end of 0.
        int startHour = (hour - 1 < 0) ? 23 : hour - 1;
        int thirdHour = (hour + 2 > 23) ? Math.abs(22 - hour) : hour + 2;

        if (day >= 0 && day <= 4) {
            Collections.sort(ourDayOfTheWeek, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
                }

                public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                    // ourDayOfTheWeek is ordered by total weight, ourDayOfTheWeekMornig by hours 5
                    // to 11, ourDayOfTheWeekEvening by hours 12 to 23, and ourDayOfTheWeek1 by the
                    // window around the hour.
                    return (dh1.histogramSum() > dh2.histogramSum() ? -1 : (dh1.histogramSum() < dh2.histogramSum() ? 1 : 0));
                }
            });
            Collections.sort(ourDayOfTheWeekMornig, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
                }

                public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                    return (dh1.histogramWeekDaySum(5, 11) > dh2.histogramWeekDaySum(5, 11) ? -1 : (dh1.histogramWeekDaySum(5, 11) < dh2.histogramWeekDaySum(5, 11) ? 1 : 0));
                }
            });
            Collections.sort(ourDayOfTheWeekEvening, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
                }

                public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                    return (dh1.histogramWeekDaySum(12, 23) > dh2.histogramWeekDaySum(12, 23) ? -1 : (dh1.histogramWeekDaySum(12, 23) < dh2.histogramWeekDaySum(12, 23) ? 1 : 0));
                }
            });
            Collections.sort(ourDayOfTheWeek1, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
                }

                public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                    return (dh1.histogramWeekDaySum(startHour, thirdHour) > dh2.histogramWeekDaySum(startHour, thirdHour) ? -1 : (dh1.histogramWeekDaySum(startHour, thirdHour) < dh2.histogramWeekDaySum(startHour, thirdHour) ? 1 : 0));
                }
            });
        }

        // Debug log of how many all-week and weekday histograms were loaded.
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
            Log.i(decodeString(encodedBytes[12], encodedBytes[69], -encodedBytes[16]),
                    new StringBuilder(decodeString(encodedBytes[37], 65, -encodedBytes[23])).append(SundayToSaturday.size()).append(decodeString(-encodedBytes[30], encodedBytes[12], encodedBytes[63])).append(ourDayOfTheWeek.size()).toString());

        int sum = 0;
        for (int i = 0; i < SundayToSaturday.size(); i++)
            sum += SundayToSaturday.get(i).histogramSum();

        // Computed with the same integer formula as the other methods.
        int threshold_ave = sum / 168 * 3; // average weight of three hourly slots

        // The weekly window starts one hour before the requested hour; for Tuesday (day 2) at
        // 10:00, start_h is 57 and end_h is 60.
        int h = hour - 1;
        int start_h = (day * 24 + h > 167) ? day * 24 + h - 167 - 1 : day * 24 + h;
        // Sunday at 00:00 gives -1 here, so it is clamped to slot 0 instead of wrapping.
        start_h = (start_h < 0) ? 0 : start_h;
        int curr_h = (day * 24 + h + 1 > 167) ? day * 24 + h + 1 - 167 : day * 24 + h + 1;
        int next_h = (day * 24 + h + 2 > 167) ? day * 24 + h + 2 - 167 : day * 24 + h + 2;
        int end_h = (day * 24 + h + 3 > 167) ? day * 24 + h + 3 - 167 - 1 : day * 24 + h + 3;

        // start_h is reassigned above, so it is not effectively final and cannot be captured by
        // the anonymous comparator; these copies can be.
        int sortStart = start_h;
        int sortEnd = end_h;
        Collections.sort(SundayToSaturday1, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareHistograms((DestinationHistogram) o1, (DestinationHistogram) o2);
            }

            public int compareHistograms(DestinationHistogram dh1, DestinationHistogram dh2) {
                return (dh1.histogramSum(sortStart, sortEnd) > dh2.histogramSum(sortStart, sortEnd) ? -1 : (dh1.histogramSum(sortStart, sortEnd) < dh2.histogramSum(sortStart, sortEnd) ? 1 : 0));
            }
        });

        // Type 1: the top locations by weight in the weekly window, each with that window weight
        // and a staleness flag.
        for (int i = 0; i < Math.min(SundayToSaturday1.size(), 6); i++)  // cap the amount of history clusters to 6
        {
            DestinationHistogram dh = SundayToSaturday1.get(i);
            boolean isStale = isStale(dh);
            int histogramSum = dh.histogramSum(start_h, end_h);
            rtn.add(new PredictedCluster(new Point(dh.getLat(), dh.getLon()), histogramSum, 1, isStale, dh.getRecentParkingEvent(), dh.getAddress()));
        }

        // Hours 0 to 11 count as morning.
        boolean isMorning = true;
        if (hour > 11 && hour <= 23)
            isMorning = false;

        // Days 0 to 4 (Sunday to Thursday) get the weekday lists; Friday and Saturday get only the
        // all-week ranking.
        if (day >= 0 && day <= 4) {
            // list of top clusters for Sunday--Thursday
            rtn.addAll(buildWeekdayClusters(isMorning, SundayToSaturday, ourDayOfTheWeek, ourDayOfTheWeek1, ourDayOfTheWeekMornig, ourDayOfTheWeekEvening, startHour, thirdHour));
        } else {
            rtn.addAll(buildWeekendClusters(SundayToSaturday));
        }
        return rtn;
    }

    /**
     * Appends up to six clusters from each list in a fixed type order: window weight (2), morning
     * (3), evening (4), weekday total (5) and all-week total (6). start_h and end_h are hours of
     * the day here, not weekly slots, and are read only for type 2.
     */
    private static List<PredictedCluster> buildWeekdayClusters(boolean isMorning, List<DestinationHistogram> SundayToSaturday,List<DestinationHistogram> ourDayOfTheWeek,List<DestinationHistogram> ourDayOfTheWeek1,List<DestinationHistogram> ourDayOfTheWeekMornig,List<DestinationHistogram> ourDayOfTheWeekEvening, int start_h, int end_h) {
        List<PredictedCluster> clusters = new ArrayList<>();
        clusters.addAll(buildClusters(ourDayOfTheWeek1,2,6, start_h, end_h));
        clusters.addAll(buildClusters(ourDayOfTheWeekMornig,3,6, start_h, end_h));
        clusters.addAll(buildClusters(ourDayOfTheWeekEvening,4,6, start_h, end_h));
        clusters.addAll(buildClusters(ourDayOfTheWeek,5,6, start_h, end_h));
        clusters.addAll(buildClusters(SundayToSaturday,6,6, start_h, end_h));
        return clusters;

    }

    /**
     * Type 6 uses the total weight in buildClusters, so the 0, 0 hour arguments are never read.
     */
    private static List<PredictedCluster> buildWeekendClusters(List<DestinationHistogram> SundayToSaturday) {
        List<PredictedCluster> clusters = new ArrayList<>();
        clusters.addAll(buildClusters(SundayToSaturday,6,6, 0, 0));
        return clusters;
    }

    /**
     * True when the last parking event is more than MONTH (30 days) before now; for example, an
     * event 31 days ago gives 2678400000 ms, which is above 2592000000.
     */
    private static boolean isStale(DestinationHistogram dh) {
        Timestamp parkingDateTs = new Timestamp(System.currentTimeMillis());
        long parkingDay = (parkingDateTs.getTime() - dh.getRecentParkingEvent().getTime());
        return parkingDay > MONTH * 1;
    }

    /**
     * Wraps the first histogram of the list as a cluster of the given type with its total weight,
     * or returns null for an empty list; the debug log runs in both cases.
     */
    private static PredictedCluster getTopPredictedCluster(List<DestinationHistogram> DayOfTheWeek, int type) {
        PredictedCluster cluster = null;
        if (DayOfTheWeek.size() > 0) {
            DestinationHistogram dh = DayOfTheWeek.get(0);
            boolean isStale = isStale(dh);
            cluster = new PredictedCluster(new Point(dh.getLat(), dh.getLon()), dh.histogramSum(), type, isStale, dh.getRecentParkingEvent(), dh.getAddress());
        }
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
            Log.i(decodeString(encodedBytes[12], encodedBytes[69], -encodedBytes[16]), new StringBuilder(decodeString(encodedBytes[18], 72, encodedBytes[14] + 1)).append(DayOfTheWeek.size()).append(decodeString(encodedBytes[27], encodedBytes[12], encodedBytes[12] | 89)).append(type).toString());
        return cluster;
    }

    /**
     * Takes the first maxClusters histograms in the list's current order, so the caller must sort
     * the list first; an empty list yields an empty result.
     */
    private static List<PredictedCluster> buildClusters(List<DestinationHistogram> DayOfTheWeek, int type, int maxClusters, int start_h, int end_h) {
        List<PredictedCluster> dayClusters = new ArrayList<>();
        if (DayOfTheWeek.size() > 0) {
            for (int i = 0; i < Math.min(DayOfTheWeek.size(), maxClusters); i++) {
                DestinationHistogram dh = DayOfTheWeek.get(i);
                boolean isStale = isStale(dh);
                int sum;
                // Type selects the weight attached to each cluster; types 5, 6 and any other value
                // use the total weight.
                switch (type) {
                    case 2:
                        sum = dh.histogramWeekDaySum(start_h, end_h);
                        break;
                    case 3:
                        sum = dh.histogramWeekDaySum(5, 11);
                        break;
                    case 4:
                        sum = dh.histogramWeekDaySum(12, 23);
                        break;
                    case 5:
                        sum = dh.histogramSum();
                        break;
                    default:
                        sum = dh.histogramSum();
                        break;
                }
                dayClusters.add(new PredictedCluster(new Point(dh.getLat(), dh.getLon()), sum, type, isStale, dh.getRecentParkingEvent(), dh.getAddress()));
            }
        }

        // Debug log of the list size and type being built.
        if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
            Log.i(decodeString(encodedBytes[12], encodedBytes[69], -encodedBytes[16]), new StringBuilder(decodeString(encodedBytes[18], 72, encodedBytes[14] + 1)).append(DayOfTheWeek.size()).append(decodeString(encodedBytes[27], encodedBytes[12], encodedBytes[12] | 89)).append(type).toString());
        return dayClusters;
    }

    /**
     * Matches by exact double equality of latitude and longitude, so only identical coordinates
     * count as the same location.
     */
    private static boolean containsPoint(List<Point> points, Point p) {
        boolean ret = false;
        for (int i = 0; i < points.size(); i++) {
            Point currentP = points.get(i);
            if (currentP.getLat() == p.getLat() && currentP.getLon() == p.getLon()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Same exact-coordinate test as containsPoint, applied to each cluster's point.
     */
    private static boolean containsCluster(List<PredictedCluster> clusters, PredictedCluster c) {
        boolean ret = false;
        for (int i = 0; i < clusters.size(); i++) {
            PredictedCluster current = clusters.get(i);
            if (current.point.getLat() == c.point.getLat() && current.point.getLon() == c.point.getLon()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Position of the histogram with exactly matching coordinates, or -1 when none matches.
     */
    private static int indexOfSpot(List<DestinationHistogram> hist, ParkingSpot p) {
        int ret = -1;
        for (int i = 0; i < hist.size(); i++) {
            DestinationHistogram dh = hist.get(i);
            if (dh.getLat() == p.point.getLat() && dh.getLon() == p.point.getLon()) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    private static int indexOfPoint(List<DestinationHistogram> hist, Point p) {
        int ret = -1;
        for (int i = 0; i < hist.size(); i++) {
            DestinationHistogram dh = hist.get(i);
            if (dh.getLat() == p.getLat() && dh.getLon() == p.getLon()) {
                ret = i;
                break;
            }
        }
        return ret;

    }

    /**
     * Compares neighbouring spots by the positions indexOfSpot finds in hist; a smaller position
     * means more total weight, since hist was sorted heaviest first.
     */
    private static List<ParkingSpot> sortSpotsByIndex(List<DestinationHistogram> hist, List<ParkingSpot> ps) {
        for (int i = 0; i < ps.size(); i++)
            for (int k = 1; k < ps.size() - 1; k++)
                if (indexOfSpot(hist, ps.get(k - 1)) > indexOfSpot(hist, ps.get(k))) {
                    ParkingSpot temp = ps.get(k - 1);
                    ps.add((k - 1), ps.get(k));
                    ps.add(k, temp);
                }

        return ps;
    }

    /**
     * Point counterpart of sortSpotsByIndex, comparing positions found by indexOfPoint.
     */
    private static List<Point> sortPointsByIndex(List<DestinationHistogram> hist, List<Point> ps) {
        for (int i = 0; i < ps.size(); i++)
            for (int k = 1; k < ps.size() - 1; k++)
                if (indexOfPoint(hist, ps.get(k - 1)) > indexOfPoint(hist, ps.get(k))) {
                    Point temp = ps.get(k - 1);
                    ps.add((k - 1), ps.get(k));
                    ps.add(k, temp);
                }

        return ps;
    }

    /**
     * Builds a string of 21 - lengthBase bytes whose first byte is charBase + 32. Each later byte
     * is the previous byte minus the next table byte plus 1. Table reading starts at index 105 -
     * offsetBase, because off is incremented before each read.
     */
    private static String decodeString(int lengthBase, int charBase, int offsetBase) {
        int value = charBase + 32;
        byte[] bytes = encodedBytes;
        int length = 21 - lengthBase;
        int off = 104 - offsetBase;
        byte[] buffer = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = -value + off + 1;
        }
        int index = 0;
        // each following character is derived from the previous one and the next table byte
        while (true) {
            off++;
            buffer[index] = (byte) value;
            if (index == last) {
                // The two-argument byte constructor with high byte 0 maps each byte straight to a
                // char; intern returns the shared pooled instance.
                return new String(buffer, 0).intern();
            }
            value = -bytes[off] + value + 1;
            index++;
        }
    }
}
