package fenronor.pd.service.destination;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for calculating destinations histograms and prediction. It communicates
 * with the server for getting history data, and uses DestinationPrediction for getting the prediction.
 * The histograms are also stored in local persistency for fast retrieval.
 *
 */
public class DestinationCalc {
    /**
     * Single shared instance. Only the first getInstance call creates it, so later calls get it
     * back with the userKey and context of that first call.
     */
    private static DestinationCalc dc = null;

    /**
     * A point farther than this from every known spot starts a new destination. A point at exactly
     * this distance joins the nearest spot.
     */
    public final int CLUSTER_LEVEL = 1000; 				//the maximum distance(meters) allowed to be assign into histogram

    private List<DestinationHistogram> histograms;		//list of current histograms

    /**
     * Weight kept by the old centre when a point joins a spot: new = 0.9 * old + 0.1 * point. For
     * example, old lat 32.0 and point 32.1 give 32.01, so one point moves the centre a tenth of
     * the way.
     */
    private final double decay = 0.9;					//the decay used to avoid changes in spot location
    private String userKey = null;

    /**
     * Returns an instance of this class.
     *
     */
    public static DestinationCalc getInstance(String userKey, Context context) {
        if(dc == null) {
            dc = new DestinationCalc(userKey, context);
        }
        return dc;
    }

    /**
     * Creates a DestinationCalc object for the specified user.
     *
     */
    private DestinationCalc(String userKey, Context context) {
        // Kept so that later prediction calls can fetch history from the server again while local
        // persistency is still empty.
        this.userKey = userKey;
        DestinationPersistency DP = DestinationPersistency.getInstance(context);

        //load history from local persistency, if not exist - communicate with the server
        boolean emptyDB = DP.isEmpty();

        // The server is asked only when persistency holds nothing. Otherwise histograms stays null
        // and predictions read from persistency.
        if(emptyDB) {
            loadHistograms(userKey, context);
        }
    }

    /**
     * Build histograms from parking history.
     *
     */
    private void loadHistograms(String userKey, Context context) {
        // A new list on each load, so a reload never merges with points gathered by an earlier
        // load.
        histograms = new ArrayList<DestinationHistogram>();

        //get all parking points from the server
        String parkingHistory = getParkingHistory(userKey);

        //if nothing retrieved
        if(parkingHistory == null) {
            // When nothing is retrieved, nothing is saved and persistency stays empty, so the next
            // prediction call asks the server again.
            if ( (MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
                Log.i(decodeString(decodeTable[96] - 1, decodeTable[156], decodeTable[95] - 1),
                        decodeString(decodeSeed | 0x11, decodeSeed >>> 2, decodeTable[12]));
            }
        } else {
            //build histograms based on the spots
            parseParkingHistory(parkingHistory);
            // Saved only after every point is clustered, so persistency receives the final
            // centres.
            saveHistograms(context);
        }
    }

    /**
     * Requests the parking history of the specified user from the server.
     *
     */
    public String getParkingHistory(String userKey) {

        if ( (MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
            Log.i(decodeString(decodeTable[96] - 1, decodeTable[156], decodeTable[95] - 1),
                    decodeString(decodeTable[46], decodeTable[63] - 1, 21));
        }
        // The request URL is this base followed by the encoded user key, with spaces replaced by
        // '_'.
        String reqURL = decodeString(decodeSeed & 0x3f5, decodeTable[48], 25);

        //encode the request
        String encodedKey = EncodingUtil.encodeString((decodeString(60, decodeTable[1], decodeTable[37]) + userKey).trim());

        //get the history from the server:
        reqURL =  reqURL + encodedKey;
        //replace spaces with '_'
        reqURL = reqURL.replace(' ', '_');

        // A null result is treated by loadHistograms as no history.
        return ServerClient.getDataFromServer(reqURL,
                decodeString(-decodeTable[109], decodeTable[156], decodeTable[95]),
                45000, true);
    }

    /**
     * Parse parking history
     *
     */
    private void parseParkingHistory(String parkingHistory) {

        if ( (MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
            Log.i(decodeString(decodeTable[96] - 1, decodeTable[156], decodeTable[95] - 1),
                    decodeString(107, 37, 21));
        }

        //split the history into points
        String separator = decodeString(decodeSeed & 0x3e3, -decodeTable[3], decodeTable[1]);
        // String.split takes a regular expression, so the separator is matched as a pattern.
        String[] points = parkingHistory.split(separator);

        //convert all points to parking spots and assign a timestamp for each
        byte stateSeed = decodeTable[11];
        // Starts at 1, so the first element of the split is never read as a point.
        for( int i = 1; i < points.length; i++) {
            String delim = decodeString(58, -decodeTable[3], decodeTable[1]);
            //break data to point's primitives
            String[] pointData = points[i].split(delim);

            //create the point
            //the points are given in E6 format, so we divide the points by 1e6
            int lat = Integer.parseInt(pointData[0]);
            // Coordinates are integers in millionths of a degree. A non-numeric field throws
            // NumberFormatException, and fewer than three fields throw
            // ArrayIndexOutOfBoundsException. Either one stops the whole parse.
            int lon = Integer.parseInt(pointData[1]);
            String state = pointData[2];
            // Points without a fourth field get the current time, so they count toward the present
            // hour of the week.
            Timestamp pointTimestamp = new Timestamp(System.currentTimeMillis());

            //in case timestamp available
            if(pointData.length >= 4) {
                // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
                // IllegalArgumentException for anything else.
                pointTimestamp = Timestamp.valueOf(pointData[3]);
            }

            //check point state
            if(state.equals(decodeString(stateSeed, stateSeed & 0x25, decodeTable[52]))) {
                // Only points whose state matches become parking points. All other states are
                // skipped.
                recordParkingPoint(lat, lon, pointTimestamp);
            }
        }
    }

    /**
     * Insert a parking point, update histograms.
     *
     */
    private void recordParkingPoint(int inLat, int inLon, Timestamp time) {
        // E6 to degrees, e.g. 32085300 becomes 32.0853.
        Point parkingPoint = new Point(inLat / 1e6, inLon / 1e6);

        //find the closet histogram to the spot - if not found then create a new histogram
        double mindist = Double.MAX_VALUE;
        // Stays -1 only when there are no spots. Then mindist stays Double.MAX_VALUE, the
        // new-histogram branch runs, and minpos is never used.
        int minpos = -1;

        // Rebuilt on every call in the same order as histograms, so index j here is index j in
        // histograms. A centre moved by an earlier point changes where later points go.
        List<Point> spots = getHistogramPoints();
        for(int j = 0 ; j < spots.size(); ++j) {
            Point point = spots.get(j);

            double dist = GeneralUtil.getAbsDistance(parkingPoint, point);
            // Strict comparison, so on a tie the earlier spot wins.
            if(dist < mindist) {
                minpos = j;
                mindist = dist;
            }
        }

        //if we didn't find appropriate point - create a new point
        if(mindist > CLUSTER_LEVEL){
            //the spot not found, create new destination
            DestinationHistogram newHist = new DestinationHistogram(inLat / 1e6, inLon / 1e6, time);
            histograms.add(newHist); //add histogram
        } else {
            //update the destination histogram including decay of the spot
            DestinationHistogram destHist =  histograms.get(minpos);

            destHist.update(time);	//update histogram
            double currentDecay = (1 - decay);
            // Evaluated left to right: the weight is applied to the E6 integer and then divided,
            // which gives the same degrees.
            double newLat = decay * destHist.getLat() + currentDecay * inLat / 1e6;
            double newLon = decay * destHist.getLon() + currentDecay * inLon / 1e6;
            destHist.setLat(newLat);	//update lat
            destHist.setLon(newLon);	//update lon

            histograms.set(minpos, destHist); //update the object
        }
    }

    /**
     * Inserts a single parking point into the persistency.
     *
     */
    public void addParkingEvent(int inLat, int inLon, Timestamp time, Context context) {

        if ( (MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
            Log.i(decodeString(decodeTable[96] - 1, decodeTable[156], decodeTable[95] - 1),
                    decodeString(25, 20, -decodeTable[112]));
        }

        //incase time is null, create current timestamp
        Timestamp actualTime = null;
        // A copy is stored, so later changes to the caller's Timestamp do not affect the saved
        // event.
        if(time == null) {
            actualTime = new Timestamp(System.currentTimeMillis());
        } else {	//there is a timestamp
            actualTime = new Timestamp(time.getTime());
        }

        //create the parking point
        Point parkingPoint = new Point(inLat / 1e6, inLon / 1e6);

        //find the closet histogram to the spot - if not found then create a new histogram
        double mindist = Double.MAX_VALUE;
        int minpos = -1;

        //get histogram from DB
        DestinationPersistency DP = DestinationPersistency.getInstance(context);

        //find current point and calculate min distance from all histogram to it
        List<Point> spots = DP.getParkingSpots();
        // Compares against persisted spots rather than the in-memory list, so this works even when
        // no histograms were loaded.
        for(int j = 0 ; j < spots.size(); ++j) {

            Point point = spots.get(j);

            double dist = GeneralUtil.getAbsDistance(parkingPoint, point);
            if(dist < mindist) {
                minpos = j;
                mindist = dist;
            }
        }

        //if there is no close point
        if(mindist > CLUSTER_LEVEL){
            // The constructor already counts this event in its hour bucket, so the stored
            // histogram starts with a count of one.
            DestinationHistogram newHist = new DestinationHistogram(inLat / 1e6, inLon / 1e6, actualTime);

            //if there is no closest parking spot - create new spot
            DP.addDestinationHistogram(inLat / 1e6, inLon / 1e6,
                    newHist.getParkingHistogram(), actualTime);
        } else {
            //update parking histogram of the given parking spot
            Point spot = spots.get(minpos);
            // Looked up by the stored spot's coordinates. If no entry matches, the event is
            // dropped.
            DestinationHistogram destHist = DP.getDestinationHistogramFor(spot.getLat(), spot.getLon());

            if(destHist != null) {
                destHist.update(actualTime);
                DP.updateDestinationHistogram(spot.getLat(), spot.getLon(), destHist.getParkingHistogram(), actualTime);
            }
        }
    }

    /**
     * Extract from list of histogram, a list of parking points (lat,lon) for each histogram.
     *
     */
    private List<Point> getHistogramPoints() {
        List<Point> result = new ArrayList<Point>();

        //foreach destination
        for(DestinationHistogram histogram : histograms) {
            result.add(new Point(histogram.getLat(),histogram.getLon()));
        }
        return result;
    }

    /**
     * Write histograms to local destination persistency.
     *
     */
    private void saveHistograms(Context context) {
        DestinationPersistency DP = DestinationPersistency.getInstance(context);

        //save all histograms to the persistency
        for(DestinationHistogram dest : histograms) {
            // Each histogram is added as a new record. This only runs after a load that found
            // persistency empty.
            DP.addDestinationHistogram(dest.getLat(), dest.getLon(),
                    dest.getParkingHistogram(),dest.getRecentParkingEvent());
        }
    }

    /**
     * Returns destination prediction
     *
     */
    public List<PointAndOrig> getPredictedDestination(Timestamp time, Context context) {
        DestinationPersistency DP = DestinationPersistency.getInstance(context);

        //load history from local persistency, if not exist - communicate with the server
        boolean emptyDB = DP.isEmpty();
        // Prediction itself always reads from persistency. The server is contacted only while
        // persistency is empty.
        if(emptyDB) {
            loadHistograms(userKey, context);
        }
        return DestinationPrediction.getClosePredictedDestination(time, context);
    }

    /**
     * Returns all predicted destination with probability
     *
     */
    public List<PredictedCluster> getAllPredictedDestinations(Timestamp time, Context context) {
        DestinationPersistency DP = DestinationPersistency.getInstance(context);

        //load history from local persistency, if not exist - communicate with the server
        boolean emptyDB = DP.isEmpty();
        if(emptyDB) {
            loadHistograms(userKey, context);
        }

        return DestinationPrediction.getAllPredictedDestinations(time, context);
    }

    /**
     * Updates histogram entry to include address.
     *
     */
    public void updateDestinationHistogramAddress(Point point, String address, Context context) {
        DestinationPersistency DP = DestinationPersistency.getInstance(context);
        // The entry is matched by the point's exact lat/lon.
        DP.updateDestinationHistogramAddress(point.getLat(), point.getLon(), address);
    }

    private static final byte [] decodeTable = {126, 0, 88, -26, -17, -17, 7, 6, 1, -33, -14, -1, 11, -5, 13, -19, 11, -6, 1, 78,
            -48, -34, 13, 1, -5, 6, -17, 11, -6, 1, -3, 0, 68, -80, 15, -17, 7, 2, -5, 7, 71, -69, -17, 17, -9, -6, 84,
            -84, 5, 79, -84, 12, 3, 69, -72, -1, -10, -1, 5, 8, -11, 17, -12, 47, -49, 2, 14, -13, 53, -33, -14, -1, 11,
            -5, 13, -19, 11, -6, 1, 30, -34, 13, 1, -5, 6, -17, 11, -6, 1, -30, -15, 84, -68, 3, -19, 19, 65, -70, -12,
            3, 2, 77, -84, 12, 3, 69, -83, 14, -13, -4, 17, -13, -31, -1, -5, 9, 11, -19, 15, 69, -80, 15, -17, 7, 2,
            -5, 7, 71, -72, -1, -10, -1, 5, -3, -7, 53, -55, 8, -8, 65, -68, 14, -13, -4, 13, 6, -2, -14, 68, -53, 5,
            -17, 66, -66, 8, -8, 49, -49, 15, -17, 17, -12, -6, 54, -19, -14, -2, 9, -8, 84, -73, -10, 83, -78, -7, 9,
            0};

    private static int decodeSeed = 142;

    /**
     * Decodes an obfuscated string from the decode table.
     *
     */
    private static String decodeString(int offset, int start, int len) {
        byte[] table = decodeTable;
        int value = 117 - start;
        int length = len + 3;
        int pos = offset + 4;
        byte[] decode = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = -1;
            value = last + -pos;
        } else {
            index = -1;
        }
        // Produces len + 3 bytes. The first is 117 - start, and each next byte is the previous one
        // minus the following table entry, starting at offset + 5. Those indices must stay inside
        // the table.
        while (true) {
            index++;
            decode[index] = (byte) value;
            pos++;
            if (index == last) {
                // This constructor maps each byte to a char whose high byte is 0.
                return new String(decode, 0).intern();
            }
            value += -table[pos];
        }
    }
}
