/*
 * Holds one valet zone's settings in final public fields, with price, zone_id and inc_price as
 * longs and the zone boundary as an array of vertex points.
 */
package io.talradex.user.models;

public final class Valet_zone_Model {
    public final String zone_name, city, available_from, available_till, avl_valets, total_valets;
    public final long price, zone_id, inc_price;
    /**
     * Only the array reference is final; the caller's array is stored unchanged, so its slots can
     * still be replaced.
     */
    public final Polygon[] polygon;

    public Valet_zone_Model(String zone_name, long price, Polygon[] polygon, long zone_id, String city, String available_from, String available_till, String avl_valets, String total_valets, long inc_price) {
        this.zone_name = zone_name;
        this.price = price;
        this.polygon = polygon;
        this.zone_id = zone_id;
        this.city = city;
        this.available_from = available_from;
        this.available_till = available_till;
        this.avl_valets = avl_valets;
        this.total_valets = total_valets;
        this.inc_price = inc_price;
    }

    public static final class Polygon {
        public final double geo_y, geo_x;

        public Polygon(double geo_y, double geo_x) {
            this.geo_y = geo_y;
            this.geo_x = geo_x;
        }
    }
}
