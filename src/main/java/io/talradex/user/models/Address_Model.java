/*
 * Address_Model is a mutable record for one parking spot: address lines, city, pin, map
 * coordinates, entry and exit QR code strings, an availability window, price, rating, images and
 * urls. It also nests value types for monthly statistics, reviews and weekly schedules. Every
 * accessor reads or writes one field directly, with no checks or conversion, and the list setters
 * keep the caller's list object rather than copying it. Schedule_ids keeps its seven weekday flags
 * in separate booleans and converts to and from a Monday-first array through getState and
 * setState.
 */
package io.talradex.user.models;

import java.util.ArrayList;
import java.util.List;

public class Address_Model {
    /**
     * Identity, address and QR code fields are plain strings; nothing here checks their format,
     * and each stays null until its setter runs.
     */
    private String address1, address2, city, pin, id, qrcode_in, qrcode_out;
    /**
     * Coordinates are primitive doubles, so an unset spot reads 0.0 rather than null.
     */
    private double geo_x, geo_y;
    private String notes;
    private String spot_size;
    private String status;
    /**
     * Package-private with no initializer, so getSchedule_ids returns null until setSchedule_id
     * runs, unlike spot_images and urls below.
     */
    ArrayList<Schedule_ids> schedule_ids;
    private String parking_no, available_from, available_till, watchman_no;
    private String type_of_parking;

    public String getType_of_parking() {
        return type_of_parking;
    }

    public void setType_of_parking(String type_of_parking) {
        this.type_of_parking = type_of_parking;
    }

    /**
     * Both lists start empty, so their getters return a non-null list unless a setter replaces it
     * with null.
     */
    ArrayList<String> spot_images = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public double getGeo_x() {
        return geo_x;
    }

    public void setGeo_x(double geo_x) {
        this.geo_x = geo_x;
    }

    public double getGeo_y() {
        return geo_y;
    }

    public void setGeo_y(double geo_y) {
        this.geo_y = geo_y;
    }

    public String getAvailable_till() {
        return available_till;
    }

    public void setAvailable_till(String available_till) {
        this.available_till = available_till;
    }

    /**
     * Returns the live list, so adding to the result changes this model; getSpot_image returns the
     * same list.
     */
    public ArrayList<String> getSpot_images() {
        return spot_images;
    }

    /**
     * Keeps the given list object itself, so getSpot_images and getSpot_image both see any later
     * change the caller makes to it.
     */
    public void setSpot_images(ArrayList<String> spot_images) {
        this.spot_images = spot_images;
    }

    public Month_vals getMonth_vals() {
        return month_vals;
    }

    public void setMonth_vals(Month_vals month_vals) {
        this.month_vals = month_vals;
    }

    /**
     * The rating is a float; both setRating overloads, taking a long or a float, store into this
     * one field.
     */
    public float getRating() {
        return rating;
    }

    /**
     * A long widens to float here, so large values round, e.g. 16777217 is stored as 16777216.0.
     */
    public void setRating(long rating) {
        this.rating = rating;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * A call with an int argument such as setRating(4) resolves to the long overload, not this
     * one, and still stores 4.0.
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    public ArrayList<Rating_list> getRating_list() {
        return rating_list;
    }

    public void setRating_list(ArrayList<Rating_list> rating_list) {
        this.rating_list = rating_list;
    }

    public String getAvailable_from() {
        return available_from;
    }

    public void setAvailable_from(String available_from) {
        this.available_from = available_from;
    }

    public String getQrcode_in() {
        return qrcode_in;
    }

    public void setQrcode_in(String qrcode_in) {
        this.qrcode_in = qrcode_in;
    }

    public String getQrcode_out() {
        return qrcode_out;
    }

    public void setQrcode_out(String qrcode_out) {
        this.qrcode_out = qrcode_out;
    }

    //for spot stats
    public static final class Stats {
        /**
         * Stats pairs a date string with a list of string values; both fields are final, but the
         * list is the one passed in and can still be changed through it.
         */
        public final String date;
        public final ArrayList<String> data;

        public Stats(String date, ArrayList<String> data) {
            this.date = date;
            this.data = data;
        }
    }

    /**
     * Monthly summary with amount, month label, spot count and total duration as strings, plus a
     * list of per-date Stats entries.
     */
    public static final class Month_vals {
        public final String month_amount, month_year, spot_count, total_duration;
        public final ArrayList<Stats> stats;

        /**
         * The parameter named year_month is stored in the field month_year, so a caller must pass
         * it second.
         */
        public Month_vals(String month_amount, String year_month, String spot_count, String total_duration, ArrayList<Stats> stats) {
            this.month_amount = month_amount;
            this.month_year = year_month;
            this.spot_count = spot_count;
            this.total_duration = total_duration;
            this.stats = stats;
        }
    }

    /**
     * Public and also reachable through getMonth_vals and setMonth_vals; null until set either
     * way.
     */
    public Month_vals month_vals;


    /**
     * One review with comment, rating, user and date, all strings fixed at construction; this
     * rating is text, while the spot's own rating is a float.
     */
    public static final class Rating_list {
        public final String comment, rating, user, date;

        public Rating_list(String comment, String rating, String user, String date) {
            this.comment = comment;
            this.rating = rating;
            this.user = user;
            this.date = date;
        }
    }

    /**
     * Public as well as behind getPrice and setPrice, so the getter returns whatever was last
     * written by either path.
     */
    public String price;
    public float rating;

    /**
     * Null until setRating_list runs; the setter keeps the caller's list without copying.
     */
    public ArrayList<Rating_list> rating_list;

    @Override
    public String toString() {
        // Prints only the id, type, address, notes, size, status, parking number, coordinates,
        // schedules and watchman number; QR codes, availability times, price, rating, images and
        // urls do not appear, and schedule_ids prints through each Schedule_ids.toString or as
        // null.
        return "Address_Model{" +
                "type_of_parking='" + type_of_parking + '\'' +
                ", id='" + id + '\'' +
                ", address1='" + address1 + '\'' +
                ", address2='" + address2 + '\'' +
                ", city='" + city + '\'' +
                ", pin='" + pin + '\'' +
                ", notes='" + notes + '\'' +
                ", spot_size='" + spot_size + '\'' +
                ", status='" + status + '\'' +
                ", parking_no='" + parking_no + '\'' +
                ", geo_x=" + geo_x +
                ", geo_y=" + geo_y +
                ", schedule_ids=" + schedule_ids +
                ", watchman_no=" + watchman_no +
                '}';
    }

    public String getWatchman_no() {
        return watchman_no;
    }

    public void setWatchman_no(String watchman_no) {
        this.watchman_no = watchman_no;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpot_size() {
        return spot_size;
    }

    public void setSpot_size(String spot_size) {
        this.spot_size = spot_size;
    }

    /**
     * Declared as List but returns the stored ArrayList itself, not a copy or read-only view, so
     * callers can change the spot's schedules through it.
     */
    public List<Schedule_ids> getSchedule_ids() {
        return schedule_ids;
    }

    /**
     * Replaces the whole schedule list with the caller's object.
     */
    public void setSchedule_ids(ArrayList<Schedule_ids> schedule_ids) {
        this.schedule_ids = schedule_ids;
    }

    public String getParking_no() {
        return parking_no;
    }

    public void setParking_no(String parking_no) {
        this.parking_no = parking_no;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    /**
     * Second accessor for spot_images; it and getSpot_images return the same list.
     */
    public ArrayList<String> getSpot_image() {
        return spot_images;
    }

    /**
     * Writes the same field as setSpot_images, so whichever setter runs last wins.
     */
    public void setSpot_image(ArrayList<String> spot_images) {
        this.spot_images = spot_images;
    }

    /**
     * One weekly slot: start and end time strings, an int progress, an activated string, an id,
     * and one boolean per weekday stored in separate fields.
     */
    public static class Schedule_ids {
        private String activated;
        private String id;
        private boolean monday;
        private boolean thursday;
        private boolean wednesday;
        private String end_time;
        private String start_time;
        private boolean saturday;
        private boolean tuesday;
        private boolean friday;

        public boolean getMonday() {
            return monday;
        }

        public void setMonday(boolean monday) {
            this.monday = monday;
        }

        public boolean getThursday() {
            return thursday;
        }

        public void setThursday(boolean thursday) {
            this.thursday = thursday;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean getWednesday() {
            return wednesday;
        }

        public void setWednesday(boolean wednesday) {
            this.wednesday = wednesday;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getActivated() {
            return activated;
        }

        public void setActivated(String activated) {
            this.activated = activated;
        }

        public boolean getSunday() {
            return sunday;
        }

        public void setSunday(boolean sunday) {
            this.sunday = sunday;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public boolean getSaturday() {
            return saturday;
        }

        public void setSaturday(boolean saturday) {
            this.saturday = saturday;
        }

        public boolean getTuesday() {
            return tuesday;
        }

        public void setTuesday(boolean tuesday) {
            this.tuesday = tuesday;
        }

        public boolean getFriday() {
            return friday;
        }

        public void setFriday(boolean friday) {
            this.friday = friday;
        }

        private boolean sunday;

        @Override
        public String toString() {
            // Prints every field except progress and the state array.
            return "ClassPojo [ monday = " + monday + ", thursday = " + thursday + ", id = " + id + ",  wednesday = " + wednesday + ",  end_time = " + end_time + ", activated = " + activated + ", sunday = " + sunday + ", start_time = " + start_time + ", saturday = " + saturday + ", tuesday = " + tuesday + ", friday = " + friday + "]";
        }

        public boolean[] getState() {
            // Builds a new array on each call in Monday-to-Sunday order from the day fields, not
            // from the stored state array; a slot with only monday and sunday set gives
            // {true,false,false,false,false,false,true}.
            boolean[] arr = new boolean[]{getMonday(), getTuesday(), getWednesday(), getThursday(), getFriday(), getSaturday(), getSunday()};
            return arr;
        }

        /**
         * Needs at least seven entries, Monday first; a five-entry array is stored, sets Monday
         * through Friday, then throws ArrayIndexOutOfBoundsException at index 5, and entries past
         * index 6 are ignored.
         */
        public void setState(boolean[] state) {
            this.state = state;
            setMonday(state[0]);
            setTuesday(state[1]);
            setWednesday(state[2]);
            setThursday(state[3]);
            setFriday(state[4]);
            setSaturday(state[5]);
            setSunday(state[6]);
        }

        /**
         * Holds the last array passed to setState, by reference; getState never reads it, so later
         * edits to that array leave the day flags unchanged.
         */
        private boolean[] state;

        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        /**
         * Parameters run start, progress, end, then Monday through Sunday; id, activated and state
         * stay null, so a slot built here has no id until setId runs.
         */
        public Schedule_ids(String start_time, int progress, String end_time, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
            this.progress = progress;
            this.monday = monday;
            this.thursday = thursday;
            this.wednesday = wednesday;
            this.end_time = end_time;
            this.start_time = start_time;
            this.saturday = saturday;
            this.tuesday = tuesday;
            this.friday = friday;
            this.sunday = sunday;
        }
    }

}
