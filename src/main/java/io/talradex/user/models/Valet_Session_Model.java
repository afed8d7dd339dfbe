/*
 * Carries one valet session's data as private fields behind plain getters and setters, with no
 * constructor. Every String and driver field therefore starts null, and every double starts at
 * 0.0, until a setter assigns it. Most amounts are strings, while ttl_amt and the four coordinates
 * are doubles, so code that combines them must parse the strings first. toString lists every
 * field, including the OTP and both nested driver objects.
 */
package io.talradex.user.models;

public class Valet_Session_Model {
    /**
     * Identifiers, times and every charge except the total are held as text; state is a String
     * here, not an int, so comparing it with numeric codes needs parsing.
     */
    private String
            result,
            type,
            valet_session_id,
            valet_zone,
            car_id,
            state,
            name,
            session_name,
            price,
            inc_price,
            paymode,
            start_time,
            end_time,
            used_time,
            calculated_hours,
            service_tax,
            fine,
            otp,
            convenience_fee;

    /**
     * Two separate driver slots; either may be null when not set, and toString prints null in that
     * case.
     */
    private Driver_detail_Model driver1, driver2;
    /**
     * Defaults of 0.0 cannot be told apart from a real coordinate of zero, so callers that need to
     * know whether a position was set must track that separately.
     */
    private double pin_x, pin_y, car_x, car_y, ttl_amt;

    /**
     * String concatenation renders null fields as the text null and calls toString on the nested
     * driver models, so the output depends on their formatting.
     */
    @Override
    public String toString() {
        return "Valet_Session_Model{" +
                "result='" + result + '\'' +
                ", type='" + type + '\'' +
                ", valet_session_id='" + valet_session_id + '\'' +
                ", valet_zone='" + valet_zone + '\'' +
                ", car_id='" + car_id + '\'' +
                ", state='" + state + '\'' +
                ", name='" + name + '\'' +
                ", session_name='" + session_name + '\'' +
                ", price='" + price + '\'' +
                ", inc_price='" + inc_price + '\'' +
                ", paymode='" + paymode + '\'' +
                ", otp='" + otp + '\'' +
                ", driver1=" + driver1 +
                ", start_time='" + start_time + '\'' +
                ", pin_x=" + pin_x +
                ", pin_y=" + pin_y +
                ", driver2=" + driver2 +
                ", car_x=" + car_x +
                ", car_y=" + car_y +
                ", end_time='" + end_time + '\'' +
                ", used_time='" + used_time + '\'' +
                ", calculated_hours='" + calculated_hours + '\'' +
                ", ttl_amt=" + ttl_amt +
                ", service_tax='" + service_tax + '\'' +
                ", fine='" + fine + '\'' +
                ", convenience_fee='" + convenience_fee + '\'' +
                '}';
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValet_session_id() {
        return valet_session_id;
    }

    public void setValet_session_id(String valet_session_id) {
        this.valet_session_id = valet_session_id;
    }

    public String getValet_zone() {
        return valet_zone;
    }

    public void setValet_zone(String valet_zone) {
        this.valet_zone = valet_zone;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * Returns the raw state string with no validation or mapping; whatever a setter stored comes
     * back as is.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInc_price() {
        return inc_price;
    }

    public void setInc_price(String inc_price) {
        this.inc_price = inc_price;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Returns the stored reference itself, so changes made through it affect this session's driver
     * object.
     */
    public Driver_detail_Model getDriver1() {
        return driver1;
    }

    public void setDriver1(Driver_detail_Model driver1) {
        this.driver1 = driver1;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Pin and car positions are separate coordinate pairs with no link between them; each setter
     * changes one axis only.
     */
    public double getPin_x() {
        return pin_x;
    }

    public void setPin_x(double pin_x) {
        this.pin_x = pin_x;
    }

    public double getPin_y() {
        return pin_y;
    }

    public void setPin_y(double pin_y) {
        this.pin_y = pin_y;
    }

    public Driver_detail_Model getDriver2() {
        return driver2;
    }

    public void setDriver2(Driver_detail_Model driver2) {
        this.driver2 = driver2;
    }

    public double getCar_x() {
        return car_x;
    }

    public void setCar_x(double car_x) {
        this.car_x = car_x;
    }

    public double getCar_y() {
        return car_y;
    }

    public void setCar_y(double car_y) {
        this.car_y = car_y;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Used time and calculated hours are independent strings; nothing here derives one from the
     * other or from start_time and end_time.
     */
    public String getUsed_time() {
        return used_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
    }

    public String getCalculated_hours() {
        return calculated_hours;
    }

    public void setCalculated_hours(String calculated_hours) {
        this.calculated_hours = calculated_hours;
    }

    /**
     * The total is the only amount kept as a double; price, inc_price, service_tax, fine and
     * convenience_fee stay strings and are not summed into it here, so it reflects only the value
     * last set.
     */
    public double getTtl_amt() {
        return ttl_amt;
    }

    public void setTtl_amt(double ttl_amt) {
        this.ttl_amt = ttl_amt;
    }

    public String getService_tax() {
        return service_tax;
    }

    public void setService_tax(String service_tax) {
        this.service_tax = service_tax;
    }

    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    public String getConvenience_fee() {
        return convenience_fee;
    }

    public void setConvenience_fee(String convenience_fee) {
        this.convenience_fee = convenience_fee;
    }
}
