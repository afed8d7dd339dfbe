// Stand-in for Google Play services' ActivityRecognitionResult (activity recognition is a device sensor, not
// rebuilt): a result travels in an intent's extras, most probable activity first.
package com.google.android.gms.location;

import android.content.Intent;
import java.io.Serializable;
import java.util.List;

public class ActivityRecognitionResult implements Serializable {
    private static final String EXTRA = "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    private final List<DetectedActivity> activities;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities) {
        activities = probableActivities;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA) : null;
    }

    /** Puts this result into an intent, as the device does before it fires the requester's PendingIntent. */
    public Intent putInto(Intent intent) {
        return intent.putExtra(EXTRA, this);
    }

    public DetectedActivity getMostProbableActivity() {
        return activities.get(0);
    }

    public int getActivityConfidence(int activityType) {
        for (DetectedActivity a : activities) {
            if (a.getType() == activityType) return a.getConfidence();
        }
        return 0;
    }
}
