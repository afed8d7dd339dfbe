package fenronor.pd.service.util;

/**
 * A geographic point in degrees. Lat and Long are written in place by the algorithm.
 */
public class Point {
	public double Lat;
	public double Long;

	public Point(double lat, double lon) {
		Lat = lat;
		Long = lon;
	}

	public double getLat() {
		return Lat;
	}

	public double getLon() {
		return Long;
	}
}
