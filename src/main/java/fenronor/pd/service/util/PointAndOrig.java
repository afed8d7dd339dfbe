package fenronor.pd.service.util;

/**
 * A predicted destination with the code of the rule that picked it (0, -1, -2 or -3), its weight, and
 * the other point that rule compared it with (or null).
 */
public class PointAndOrig {
	public Point point;
	public int origCode;
	public int weight;
	public Point other;

	public PointAndOrig(Point point, int origCode, int weight, Point other) {
		this.point = point;
		this.origCode = origCode;
		this.weight = weight;
		this.other = other;
	}
}
