/*
 * Receives activity-recognition updates from Google Play services, turns the most probable
 * activity type into a label, and forwards that label together with the raw type, its confidence
 * and the confidences of five activity kinds to another service in the same package through
 * startService. Every string here comes from decode at runtime: the intent action, the target
 * class, the extra keys, the log tag and message, and the labels. So the table and key must be
 * initialized before any decode call, including the static extra-key initializers. IntentService
 * hands intents to onHandleIntent one at a time on its worker thread.
 */
package fenronor.pd.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionIntentService extends IntentService {

    public ActivityRecognitionIntentService() {
        // The name given to IntentService names its worker thread, and it is decoded like every
        // other string here.
        super(decode(25, encoded[207], encoded[23]));
    }

    /**
     * Maps a DetectedActivity type constant to a decoded label; it never returns null because
     * every branch, default included, assigns activity.
     */
    private String activityName(int type) {
        String activity = null;

        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                // key & 0x3D8 is 244 & 0x3D8 = 208, so decode starts reading the table at 212 -
                // 208 = 4.
                activity = decode(-encoded[136], 40, key & 0x3D8);
                break;
            case DetectedActivity.ON_BICYCLE:
                int accuracy = -encoded[136];
                // The same negated table entry serves as the length key and, doubled by the shift,
                // as the value key.
                activity = decode(accuracy, accuracy << 0x1, 0x81);
                break;
            case DetectedActivity.ON_FOOT:
                activity = decode(26, 46, 153);
                break;
            case DetectedActivity.STILL:
                activity = decode(-encoded[6], encoded[126], 0xAA);
                break;
            case DetectedActivity.UNKNOWN:
                activity = decode(26, encoded[115], 147);
                break;
            case DetectedActivity.TILTING:
                activity = decode(26, -encoded[203], 0x78);
                break;
            default:
                // Same arguments as the UNKNOWN case, so any type not listed above, such as
                // WALKING or RUNNING, gets the UNKNOWN label.
                activity = decode(26, encoded[115], 147);
                break;
        }
        return activity;
    }

    /**
     * Called when a new activity detection update is available.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without an activity result go to the else branch, which only logs an error and
        // forwards nothing.
        if (ActivityRecognitionResult.hasResult(intent)) {
            // Get the update
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

            // Get the most probable activity
            DetectedActivity mostProbableActivity = result.getMostProbableActivity();

            // Get the confidence % (probability)
            int confidence = mostProbableActivity.getConfidence();

            // Get the type. Note that it will be a number matching one of
            // the DetectedActivity constants
            int activityType = mostProbableActivity.getType();

            String mode = activityName(activityType);

            int confidenceInVehicle = result.getActivityConfidence(DetectedActivity.IN_VEHICLE);
            int confidenceOnBicycle = result.getActivityConfidence(DetectedActivity.ON_BICYCLE);
            int confidenceOnFoot = result.getActivityConfidence(DetectedActivity.ON_FOOT);
            int confidenceStill = result.getActivityConfidence(DetectedActivity.STILL);
            int confidenceTilting = result.getActivityConfidence(DetectedActivity.TILTING);

            // Pass the detected activities to a service via a custom Intent.
            Intent intent2 = new Intent(decode(encoded[23], encoded[207], encoded[207] | 0x16));
            // Setting a class name inside this app's own package makes the intent explicit, so
            // startService delivers it to that one component.
            intent2.setClassName(getPackageName(), decode(encoded[23], encoded[207], encoded[207] | 0x46));
            intent2.putExtra(EXTRA_CONFIDENCE, confidence);
            intent2.putExtra(EXTRA_TYPE, activityType);

            // These extras use decoded keys, so the receiving service must use the same key
            // strings to read them.
            intent2.putExtra(decode(encoded[18], encoded[49] + 1, 70), mode);
            intent2.putExtra(decode(key & 0x1F, encoded[1], encoded[1] | 0x50), confidenceInVehicle);

            intent2.putExtra(decode(19, encoded[135], 0xC5), confidenceOnBicycle);
            intent2.putExtra(decode(19, -encoded[2], 67), confidenceOnFoot);
            intent2.putExtra(decode(-encoded[110], encoded[126], 184), confidenceStill);
            intent2.putExtra(decode(19, -encoded[203], 0xA6), confidenceTilting);

            startService(intent2);
        } else {
            Log.e(decode(encoded[18] + 1, encoded[23], encoded[23] | 0xC7), decode(encoded[5], encoded[207], -encoded[14]));
        }
    }

    /**
     * Each string is stored as a run of difference bytes that decode walks from a computed offset,
     * so editing any byte changes every string whose run covers it.
     */
    private static final byte[] encoded = {
            96, 34, -37, -61, -10, 10, -28, 12, -8, -6, 1, -14, 2, -7, -22, -12, -7, 1, 29, -49, -4, 3, -8, 0, -6, -14, 6, -7, -6, 6, -8, -5, 36, -49, -4, 3, -8, 0, -6, -14, 6, -7, -6, 6, -8, -5, 6, -8, -13, 44, -49, -4, 3, -8, 0, -6, -14, 6, -7, -4, 10, -12, -14, -5, -10, 2, -2, -8, -6, -13, 4, -17, -4, 3, -8, 0, -6, -14, 6, -7, -10, 4, 6, -4, 10, -8, -12, 1, -27, 17, -14, 2, 6, -8, -13, 6, -10, 2, -3, -22, 42, -49, -4, 3, -8, 0, -6, -14, 6, -7, -18, 8, -11, -13, 3, 52, -71, 7, 49, -74, 9, -18, -9, 8, 1, -7, 50, -36, -39, 8, -12, -8, -2, -16, -10, 33, -23, -18, -9, 8, 1, -7, 8, -17, 3, -14, -5, -10, 44, -49, -4, 3, -8, 0, -6, -14, 6, -7, -18, 8, -11, -13, 3, 52, -71, 7, 49, -74, 9, -18, -9, 8, 1, -7, 50, -24, -7, -22, 6, -18, 8, -16, -10, -11, 5, 0, 7, -2, -24, 10, -7, -22, 6, -18, 8, -16, -10, 84, -83, 8, -17, 3, 64, -51, -6, -4, 4, 32, -6, -5, -5, -5, -7, -22, 6, -18, 8, -16, -10
    };
    /**
     * Declared before the EXTRA fields because their static initializers call decode and use key,
     * and Java runs static initializers in textual order.
     */
    private static int key = 244;

    /**
     * Keys of the most probable activity's extras, shared with MobilityService, which reads them.
     */
    static final String EXTRA_CONFIDENCE = decode(-encoded[136], encoded[1], 0x8D);
    /**
     * key & 0x38F is 244 & 0x38F = 132, which gives a table offset of 212 - 132 = 80.
     */
    static final String EXTRA_TYPE = decode(encoded[18], -encoded[203], key & 0x38F);

    // Decodes a string from the encoded table.
    private static String decode(int lengthKey, int valueKey, int offsetKey) {
        // Worked case: decode(26, 46, 153) gives length 7 and offset 59, so it reads six table
        // bytes after the seeded first byte.
        int length = 33 - lengthKey;
        int offset = 212 - offsetKey;
        int value = valueKey + 65;
        byte[] data = encoded;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        int pos;
        if (data == null) {
            index = 0;
            pos = offset;
            pos++;
            value = -offset + last - 5;
        } else {
            index = 0;
            pos = offset;
        }
        while (true) {
            // Each byte after the first is the previous one minus the table entry minus 5, and the
            // cast wraps it to a signed byte.
            out[index] = (byte) value;
            if (index == last) {
                // The hibyte String constructor turns each byte into one char with a zero high
                // byte, so bytes map to chars 0 to 255; intern returns the pooled instance.
                return new String(out, 0).intern();
            }
            index++;
            byte b = data[pos];
            pos++;
            value = -b + value - 5;
        }
    }
}
