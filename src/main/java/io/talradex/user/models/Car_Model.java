package io.talradex.user.models;

/**
 * One of the user's cars, as the backend keeps it.
 */
public class Car_Model {
    private int car_id;
    private String car_no;
    private String model;

    public int getCar_id() {
        return car_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return car_no + " (" + model + ")";
    }
}
