/*
 * Session_Active_Model holds one parking session: session, spot and car ids, payment mode, the
 * spot's address, coordinates, size, prices, availability window, rating and notes, plus a start
 * time, names and a chronometer base. Apart from chrono_base, every field is a string, including
 * coordinates and rating, which Address_Model keeps as numbers, so moving data between the two
 * needs parsing or formatting. Each accessor touches one field with no checks.
 */
package io.talradex.user.models;

public class Session_Active_Model {
    private String qrcode_out;
    /**
     * A free-form string, set and read as is; nothing here restricts its values.
     */
    private String result;
    private String session_id;
    private String paymode;
    private String spot_id;
    /**
     * Coordinates are strings here, not doubles as in Address_Model; numeric use needs
     * Double.parseDouble, which throws NullPointerException on an unset value.
     */
    private String geo_x;
    private String car_id;
    private String geo_y;
    private String address1;
    private String address2;
    private String size;
    private String city;
    /**
     * inc_price and price are independent strings; no relation between them is enforced.
     */
    private String inc_price;
    private String available_till;
    private String available_from;
    private String price;
    private String pin;
    private String parking_no;
    private String start_time;
    /**
     * Rating is text here, unlike the float in Address_Model, and is stored exactly as given.
     */
    private String rating;
    private String notes;
    private String name;
    private String session_name;
    /**
     * The only primitive field: it reads 0 until setChrono_base runs, while every string field
     * reads null.
     */
    private long chrono_base;

    public String getQrcode_out() {
        return qrcode_out;
    }

    public void setQrcode_out(String qrcode_out) {
        this.qrcode_out = qrcode_out;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getSpot_id() {
        return spot_id;
    }

    public void setSpot_id(String spot_id) {
        this.spot_id = spot_id;
    }

    public String getGeo_x() {
        return geo_x;
    }

    public void setGeo_x(String geo_x) {
        this.geo_x = geo_x;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getGeo_y() {
        return geo_y;
    }

    public void setGeo_y(String geo_y) {
        this.geo_y = geo_y;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getInc_price() {
        return inc_price;
    }

    public void setInc_price(String inc_price) {
        this.inc_price = inc_price;
    }

    public String getAvailable_till() {
        return available_till;
    }

    public void setAvailable_till(String available_till) {
        this.available_till = available_till;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getParking_no() {
        return parking_no;
    }

    public void setParking_no(String parking_no) {
        this.parking_no = parking_no;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getAvailable_from() {
        return available_from;
    }

    public void setAvailable_from(String available_from) {
        this.available_from = available_from;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    /**
     * Returns the base exactly as set; this class neither computes it nor ties it to start_time.
     */
    public long getChrono_base() {
        return chrono_base;
    }

    public void setChrono_base(long chrono_base) {
        this.chrono_base = chrono_base;
    }

    @Override
    public String toString() {
        // Lists all twenty-four fields in declaration order, quoting strings and printing
        // chrono_base bare.
        return "Session_Active_Model{" +
                "qrcode_out='" + qrcode_out + '\'' +
                ", result='" + result + '\'' +
                ", session_id='" + session_id + '\'' +
                ", paymode='" + paymode + '\'' +
                ", spot_id='" + spot_id + '\'' +
                ", geo_x='" + geo_x + '\'' +
                ", car_id='" + car_id + '\'' +
                ", geo_y='" + geo_y + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", size='" + size + '\'' +
                ", city='" + city + '\'' +
                ", inc_price='" + inc_price + '\'' +
                ", available_till='" + available_till + '\'' +
                ", available_from='" + available_from + '\'' +
                ", price='" + price + '\'' +
                ", pin='" + pin + '\'' +
                ", parking_no='" + parking_no + '\'' +
                ", start_time='" + start_time + '\'' +
                ", rating='" + rating + '\'' +
                ", notes='" + notes + '\'' +
                ", name='" + name + '\'' +
                ", session_name='" + session_name + '\'' +
                ", chrono_base=" + chrono_base +
                '}';
    }
}
