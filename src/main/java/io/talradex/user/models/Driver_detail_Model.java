package io.talradex.user.models;

/**
 * A valet driver; image is the driver's photo in Base64.
 */
public class Driver_detail_Model {
    private String name;
    private String phone;
    private String image;

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return name + " " + phone;
    }
}
