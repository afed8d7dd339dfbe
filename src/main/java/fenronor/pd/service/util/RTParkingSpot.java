/*
 * Immutable Parcelable snapshot of a real-time parking spot: coordinates, type, age, four location
 * flags, an accuracy radius and an index. All values are set once in the constructor and are only
 * read through getters. writeToParcel and CREATOR must agree field for field and in the same
 * order, because a Parcel carries no field names.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

public class RTParkingSpot implements Parcelable {
	private double	lat;
	private double	lng;
	private int type;
	private int age;
	private boolean parkingAllowed;
	private boolean parkingLot;
	private boolean busStation;
	private boolean residential;
	private int accuracyRadius;
	private long index;

	/**
	 * Several neighbouring parameters share a type, such as the four booleans, so swapped
	 * arguments still compile. Callers and readFromParcel must keep this order.
	 */
	public RTParkingSpot( double lat, double lng, int type, int age,
			boolean parkingAllowed, boolean parkingLot, boolean busStation,
			boolean residential, int accuracyRadius, long index) 
	{		
		this.lat = lat;
		this.lng = lng;
		this.type = type;
		this.age = age;
		this.parkingAllowed = parkingAllowed;
		this.parkingLot = parkingLot;
		this.busStation = busStation;
		this.residential = residential;
		this.accuracyRadius = accuracyRadius;
		this.index = index;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeDouble( lat );
		out.writeDouble( lng );
		out.writeInt( type );
		out.writeInt( age );
		// Booleans are written as int 1 or 0 and read back as true for any non-zero value.
		out.writeInt( parkingAllowed ? 1 : 0 );
		out.writeInt( parkingLot ? 1 : 0 );
		out.writeInt( busStation ? 1 : 0 );
		out.writeInt( residential ? 1 : 0 );
		out.writeInt( accuracyRadius );
		out.writeLong( index);
	}
	
	public static final Parcelable.Creator<RTParkingSpot> CREATOR
    		= new Parcelable.Creator<RTParkingSpot>() 
    		{
    			@Override
    			public RTParkingSpot createFromParcel(Parcel in) 
    				{
    					return readFromParcel(in);
    				}

    			@Override
    			public RTParkingSpot[] newArray(int size) 
    				{
    					return newRTParkingSpotArray(size);
    				}

    			// Reads two doubles, seven ints and a long in writeToParcel's order. It is
    			// reachable only through createFromParcel, because CREATOR is typed as
    			// Parcelable.Creator.
    			public RTParkingSpot readFromParcel( Parcel in ) {
    				double	lat = in.readDouble();
    				double	lng = in.readDouble();
    				int type = in.readInt();
    				int age = in.readInt();
    				boolean parkingAllowed = in.readInt() != 0;
    				boolean parkingLot = in.readInt() != 0;
    				boolean busStation = in.readInt() != 0;
    				boolean residential = in.readInt() != 0;
    				int accuracyRadius = in.readInt();
    				long index = in.readLong();

    				RTParkingSpot	rtParkingSpot = new RTParkingSpot( lat, lng, type, age,
    						parkingAllowed, parkingLot, busStation, residential,
    						accuracyRadius, index );
    				
    				return rtParkingSpot;
    			}

    			// Backs newArray; the array holds nulls until the caller fills it.
    			public RTParkingSpot[] newRTParkingSpotArray(int size) {
    				return new RTParkingSpot[size];
    			}
    		};

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public int getType() {
			return type;
		}

		public int getAge() {
			return age;
		}

		public boolean isParkingAllowed() {
			return parkingAllowed;
		}

		public boolean isParkingLot() {
			return parkingLot;
		}

		public boolean isBusStation() {
			return busStation;
		}

		public boolean isResidential() {
			return residential;
		}

		public int getAccuracyRadius() {
			return accuracyRadius;
		}

		public long getIndex() {
			return index;
		}
}
