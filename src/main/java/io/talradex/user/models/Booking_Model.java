/*
 * Booking_Model holds one booking's details: address, slot, in and out times, duration, car
 * number, payment mode, session id and prices. Times, duration and unit prices are strings, total
 * and due amounts are doubles, and paid status is a boolean. Each accessor reads or writes one
 * field with no checks or arithmetic, so any totals must be computed by the caller before they are
 * set.
 */
package io.talradex.user.models;

public class Booking_Model {
    private String address, slot_no, intime, outtime, total_dur, per_hour_price, car_no;
    /**
     * Amounts are primitive doubles and read 0.0 until set, while the per-hour and increment
     * prices are strings that stay null until set.
     */
    private double total_amt;
    private String payment_mode, session_id;
    /**
     * Defaults to false until setPaid_status is called.
     */
    private boolean paid_status;
    private String inc_price;
    /**
     * Has its own accessors near the end and no link to total_amt; nothing in this class computes
     * one from the other.
     */
    private double due_amt;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSlot_no() {
        return slot_no;
    }

    public void setSlot_no(String slot_no) {
        this.slot_no = slot_no;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getTotal_dur() {
        return total_dur;
    }

    public void setTotal_dur(String total_dur) {
        this.total_dur = total_dur;
    }

    public double getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(double total_amt) {
        this.total_amt = total_amt;
    }

    public String getPer_hour_price() {
        return per_hour_price;
    }

    public void setPer_hour_price(String per_hour_price) {
        this.per_hour_price = per_hour_price;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public boolean isPaid_status() {
        return paid_status;
    }

    public void setPaid_status(boolean paid_status) {
        this.paid_status = paid_status;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getInc_price() {
        return inc_price;
    }

    public void setInc_price(String inc_price) {
        this.inc_price = inc_price;
    }

    @Override
    public String toString() {
        // Prints every field including due_amt, quoting strings and leaving numbers and the
        // boolean bare; a null string prints as 'null' inside quotes.
        return "Booking_Model{" +
                "address='" + address + '\'' +
                ", slot_no='" + slot_no + '\'' +
                ", intime='" + intime + '\'' +
                ", outtime='" + outtime + '\'' +
                ", total_dur='" + total_dur + '\'' +
                ", total_amt=" + total_amt +
                ", per_hour_price='" + per_hour_price + '\'' +
                ", inc_price='" + inc_price + '\'' +
                ", car_no='" + car_no + '\'' +
                ", payment_mode='" + payment_mode + '\'' +
                ", paid_status=" + paid_status +
                ", session_id='" + session_id + '\'' +
                ", due_amt=" + due_amt +
                '}';
    }

    public double getDue_amt() {
        return due_amt;
    }

    public void setDue_amt(double due_amt) {
        this.due_amt = due_amt;
    }
}
