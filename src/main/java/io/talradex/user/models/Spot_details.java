/*
 * Holds one parking spot's details as a flat record of strings, filled once through a single
 * positional constructor and read through public fields. Every field except spot_price, distance
 * and inc_price is final, so only those three can change after construction. inc_price has no
 * constructor parameter and stays null until something assigns it. toString prints every field,
 * including inc_price and the image list, for logging.
 */
package io.talradex.user.models;

import java.util.ArrayList;

public final class Spot_details {
    /**
     * Every value, including coordinates, counts and times, is kept as a string, so any numeric
     * use must parse it first and handle null or malformed text.
     */
    public final String rating, spot_id, address1, geo_y, geo_x, available_till,
            status, time_lot, no_of_spot, name, notes, type_of_parking, contact,
            landmark, url, type, logo, available_from, total_slots, avl_slots, remaining_time, eta, address2, city, pin, parking_no;
    /**
     * The final modifier fixes only the reference; the list passed to the constructor is stored as
     * is, so later changes the caller makes to that list show here.
     */
    public final ArrayList<String> image_urls;
    /**
     * These three are left non-final so callers can overwrite them after construction; inc_price
     * is the only one the constructor never sets.
     */
    public String spot_price, distance,inc_price;

    /**
     * Arguments are positional and almost all Strings, and their order differs from the field
     * declarations (spot_price is sixth, distance eighteenth), so swapping two of them still
     * compiles but stores values in the wrong fields.
     */
    public Spot_details(String rating, String spot_id, String address1, String geo_y, String geo_x, String spot_price, String available_till, String status, ArrayList<String> image_urls, String time_lot, String no_of_spot, String name, String notes, String type_of_parking, String contact, String landmark, String url, String distance, String type, String logo, String available_from, String total_slots, String avl_slots, String remaining_time, String eta, String address2, String city, String pin, String parking_no) {
        this.rating = rating;
        this.spot_id = spot_id;
        this.address1 = address1;
        this.geo_y = geo_y;
        this.geo_x = geo_x;
        this.spot_price = spot_price;
        this.available_till = available_till;
        this.status = status;
        this.image_urls = image_urls;
        this.time_lot = time_lot;
        this.no_of_spot = no_of_spot;
        this.name = name;
        this.notes = notes;
        this.type_of_parking = type_of_parking;
        this.contact = contact;
        this.landmark = landmark;
        this.distance = distance;
        this.url = url;
        this.type = type;
        this.logo = logo;
        this.available_from = available_from;
        this.total_slots = total_slots;
        this.avl_slots = avl_slots;
        this.remaining_time = remaining_time;
        this.eta = eta;
        this.address2 = address2;
        this.city = city;
        this.pin = pin;
        this.parking_no = parking_no;
    }

    @Override
    public String toString() {
        return "Spot_details{" +
                "rating='" + rating + '\'' +
                ", spot_id='" + spot_id + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", parking_no='" + parking_no + '\'' +
                ", city='" + city + '\'' +
                ", pin='" + pin + '\'' +
                ", geo_y='" + geo_y + '\'' +
                ", geo_x='" + geo_x + '\'' +
                ", spot_price='" + spot_price + '\'' +
                ", inc_price='" + inc_price + '\'' +
                ", name='" + name + '\'' +
                ", available_from='" + available_from + '\'' +
                ", available_till='" + available_till + '\'' +
                ", status='" + status + '\'' +
                ", time_lot='" + time_lot + '\'' +
                ", no_of_spot='" + no_of_spot + '\'' +
                ", notes='" + notes + '\'' +
                ", type_of_parking='" + type_of_parking + '\'' +
                ", contact='" + contact + '\'' +
                ", landmark='" + landmark + '\'' +
                ", distance='" + distance + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", logo='" + logo + '\'' +
                ", total_slots='" + total_slots + '\'' +
                ", avl_slots='" + avl_slots + '\'' +
                ", remaining_time='" + remaining_time + '\'' +
                ", eta='" + eta + '\'' +
                ", image_urls=" + image_urls +
                '}';
    }
}
