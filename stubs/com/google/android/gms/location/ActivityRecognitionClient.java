// Stand-in for Google Play services' ActivityRecognitionClient (a device sensor, not rebuilt): it keeps the
// requester's PendingIntent in sRequest, where the device delivers each result (ActivityRecognitionResult.putInto).
package com.google.android.gms.location;

import android.app.PendingIntent;

public class ActivityRecognitionClient {
    public static PendingIntent sRequest;

    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        sRequest = callbackIntent;
    }
}
