package fenronor.pd.service;

/**
 * The parking places the service has learned, as ParkingData stores them.
 */
public class ParkingDB {
	public static class ParkingPlaceData {
		public float ParkingLat;
		public float ParkingLong;
		public long CurrentParkingStartTime;
		public int CurrentParkingStartHour;
		public int TotalParkingsAtThisSpot;
		public int[] DayOfParkingAtThisSpot = new int[7];
		public int[] LengthOfParkingAtThisSpot = new int[10];
		public int[] HourOfParkingAtThisSpot = new int[24];
	}
}
