package io.talradex.user.models;

/**
 * One location sample of a parking session, uploaded to the backend as JSON.
 */
public class Poll_location_Model {
    private final String time;
    private final String session_id;
    private final double lat;
    private final double lng;
    private final String event;

    public Poll_location_Model(String time, String session_id, double lat, double lng, String event) {
        this.time = time;
        this.session_id = session_id;
        this.lat = lat;
        this.lng = lng;
        this.event = event;
    }
}
