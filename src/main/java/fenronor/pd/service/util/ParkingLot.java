/*
 * Parcelable value object for a parking lot. The coordinates and name are fixed at construction,
 * while access and surface are set afterwards and may stay null.
 */
package fenronor.pd.service.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingLot implements Parcelable {
	private double lat;
	private double lon;
	private String name;
	private String access;
	private String surface;
	
	public ParkingLot( double lat, double lon, String name ) {
		this.lat = lat;
		this.lon = lon;
		this.name = name;
	}
	
	
	public String getAccess() {
		return access;
	}


	public void setAccess(String access) {
		this.access = access;
	}


	public String getSurface() {
		return surface;
	}


	public void setSurface(String surface) {
		this.surface = surface;
	}


	public double getLat() {
		return lat;
	}



	public double getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here is the wire format, and CREATOR must read the fields in exactly
		// this order.
		dest.writeDouble(lat);
	    dest.writeDouble(lon);
	    dest.writeString(name);
	    dest.writeString(access);
	    dest.writeString(surface);
	}
	
	public static final Parcelable.Creator<ParkingLot> CREATOR = new Parcelable.Creator<ParkingLot>() {
		@Override
		public ParkingLot createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the two readDouble calls yield lat and
			// then lon, as written.
			ParkingLot lot = new ParkingLot(in.readDouble(), in.readDouble(), in.readString());
			lot.setAccess(in.readString());
			lot.setSurface(in.readString());
			return lot;
		}

		@Override
		public ParkingLot[] newArray(int size) {
			return new ParkingLot[size];
		}
	};
	
}
