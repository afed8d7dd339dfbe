package fenronor.pd.service.util;

import java.sql.Timestamp;

/**
 * A known parking place and the time of its most recent parking.
 */
public class ParkingSpot {
	public Point point;
	public Timestamp recentParking;

	public ParkingSpot(Point point, Timestamp recentParking) {
		this.point = point;
		this.recentParking = recentParking;
	}
}
