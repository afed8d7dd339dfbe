/*
 * On each broadcast, reads a boolean from private shared preferences, then starts a service in the
 * app's own package whose action and class name come from decode. Here decode builds each string
 * as a running sum: it seeds the first byte from valueKey and adds the next table entry plus 6 for
 * each later byte.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the alarm fires, this receiver starts the service named by a decoded action and class name.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String CUSTOM_INTENT = "fenronor.pd.service.MobilityService";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference file name and key are both decoded; offsetKey 22 gives a table offset of
        // 62 - 44 = 18.
        context.getSharedPreferences(decode(encoded[24], encoded[28], 22).intern(), Context.MODE_PRIVATE)
                .getBoolean(decode(-encoded[25], encoded[32], -encoded[67]).intern(), false);

        /*
         * Start the service using the decoded action and class name.
         */
        Intent intent2 = new Intent();
        // key & 0x50 is 188 & 0x50 = 16, so reading starts at offset 62 - 32 = 30.
        intent2.setAction(decode(encoded[32], -encoded[15], key & 0x50).intern());
        intent2.setClassName(
                context.getPackageName()
                ,
                decode(encoded[32], -encoded[15], key & 0x50).intern());
        context.startService(intent2);
    }

    private static final String TAG = "VendorPD";
    private static final byte[] encoded = {
            105, 3, -54, -121, -32, 12, 7, -2, -19, -12, -4, -24, 27, -11, -5, -6, -17, -7, -20, 7, -2,  -19, -12, -4, 20, -18, -5, -25, 13, -21, 7, -19, 0, 2, -14, -63, 60, -18, -60, 63, -20, 7, -2, -19, -12, -4, -61, 25, 28, -19, 1, -3, -9, 5, -1, -44, 12, 7, -2, -19, -12, -4, 39, -19, 0, 2, -14, -29, -18
    };
    private static int key = 188;

    // Decodes a string from the encoded table.
    private static String decode(int lengthKey, int valueKey, int offsetKey) {
        byte[] data = encoded;
        // valueKey and offsetKey are doubled, so one step of offsetKey moves the start by two
        // table entries.
        int value = 109 - valueKey * 2;
        int length = 33 - lengthKey;
        int offset = 62 - offsetKey * 2;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        int pos;
        if (data == null) {
            index = 0;
            pos = offset;
            pos++;
            value = offset + value + 6;
        } else {
            index = 0;
            pos = offset;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // Each byte becomes one char with a zero high byte; callers intern the result
                // themselves.
                return new String(out, 0);
            }
            byte b = data[pos];
            index++;
            pos++;
            value = b + value + 6;
        }
    }
}
