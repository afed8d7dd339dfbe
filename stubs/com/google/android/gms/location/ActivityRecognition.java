// Stand-in for Google Play services' ActivityRecognition (a device sensor, not rebuilt).
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {
    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient();
    }
}
