/*
 * Session_rating_Model holds one parking session's details and charges: ids, payment mode, spot
 * address, start and end times, time used, calculated hours, base and increment prices, service
 * tax, convenience fee, fine and total. Every one of its twenty fields is a string, so no amount
 * or duration is computed or checked here. ttl_amt is stored as given and is not derived from
 * price, tax, fee or fine. Each accessor reads or writes one field.
 */
package io.talradex.user.models;

public class Session_rating_Model {

    private String result;

    private String session_id;

    private String paymode;

    private String spot_id;

    private String car_id;

    /**
     * used_time and calculated_hours are separate strings; nothing here derives either from the
     * other or from start_time and end_time.
     */
    private String used_time;

    private String address1;

    private String address2;

    /**
     * Charges are text, so a service tax of "18.5" stays a string and must be parsed before any
     * arithmetic.
     */
    private String service_tax;

    private String convenience_fee;

    private String calculated_hours;

    private String inc_price;

    private String city;

    private String price;

    private String end_time;

    private String pin;

    private String parking_no;

    private String start_time;

    private String fine;

    /**
     * Changed only through setTtl_amt; no other setter touches it.
     */
    private String ttl_amt;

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

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getUsed_time() {
        return used_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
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

    public String getService_tax() {
        return service_tax;
    }

    public void setService_tax(String service_tax) {
        this.service_tax = service_tax;
    }

    public String getConvenience_fee() {
        return convenience_fee;
    }

    public void setConvenience_fee(String convenience_fee) {
        this.convenience_fee = convenience_fee;
    }

    public String getCalculated_hours() {
        return calculated_hours;
    }

    public void setCalculated_hours(String calculated_hours) {
        this.calculated_hours = calculated_hours;
    }

    public String getInc_price() {
        return inc_price;
    }

    public void setInc_price(String inc_price) {
        this.inc_price = inc_price;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getTtl_amt() {
        return ttl_amt;
    }

    public void setTtl_amt(String ttl_amt) {
        this.ttl_amt = ttl_amt;
    }

    @Override
    public String toString() {
        // Prints all twenty fields in declaration order under a ClassPojo label, with values
        // unquoted.
        return "ClassPojo [result = " + result + ", session_id = " + session_id + ", paymode = " + paymode + ", spot_id = " + spot_id + ", car_id = " + car_id + ", used_time = " + used_time + ", address1 = " + address1 + ", address2 = " + address2 + ", service_tax = " + service_tax + ", convenience_fee = " + convenience_fee + ", calculated_hours = " + calculated_hours + ", inc_price = " + inc_price + ", city = " + city + ", price = " + price + ", end_time = " + end_time + ", pin = " + pin + ", parking_no = " + parking_no + ", start_time = " + start_time + ", fine = " + fine + ", ttl_amt = " + ttl_amt + "]";
    }
}
