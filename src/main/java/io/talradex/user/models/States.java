/*
 * Defines eleven int constants, valued 1 to 11 in declaration order, for code to compare session
 * states against.
 */
package io.talradex.user.models;

public interface States {
    int
    FRESH = 1,
    SPOT_REQUESTED = 2,
    METER_STARTED = 3,
    METER_STOPPED = 4,
    ETA_REQUESTED = 5,
    VALET_REQUESTED = 6,
    CAR_PICKED = 7,
    CAR_PARKED = 8,
    CAR_REQUESTED = 9,
    REQUEST_CAR_PICKED = 10,
    REQUEST_CAR_RETURNED = 11;
}
