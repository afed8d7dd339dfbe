package fenronor.pd.service.util;

/**
 * A predicted destination with the hour offset of the three-hour window that picked it, or -1.
 */
public class PointAtHour {
	public Point point;
	public int hour;

	public PointAtHour(Point p, int hour) {
		this.point = p;
		this.hour = hour;
	}
}
