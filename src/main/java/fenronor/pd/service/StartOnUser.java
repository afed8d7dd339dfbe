package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This starts the service on its broadcast unless the stored flag is true. It is the same check as
 * StartOnBoot, but without the extra.
 */
public class StartOnUser extends BroadcastReceiver {
    private static final byte[] encryptedBytes = new byte[]{(byte) 58, (byte) -41, (byte) -1, (byte) -23, (byte) -7, (byte) 19, (byte) 0, (byte) -2, (byte) 14, (byte) 63, (byte) -60, (byte) 18, (byte) 60, (byte) -63, (byte) 20, (byte) -7, (byte) 2, (byte) 19, (byte) 12, (byte) 4, (byte) 61, (byte) -25, (byte) -28, (byte) 19, (byte) -1, (byte) 3, (byte) 9, (byte) -5, (byte) 1, (byte) 44, (byte) -12, (byte) -7, (byte) 2, (byte) 19, (byte) 12, (byte) 4, (byte) 20, (byte) -7, (byte) 2, (byte) 19, (byte) 12, (byte) 4, (byte) -20, (byte) 18, (byte) 5, (byte) 25, (byte) -13, (byte) 21, (byte) 32, (byte) -12, (byte) -7, (byte) 2, (byte) 19, (byte) 12, (byte) 4, (byte) 24, (byte) -27, (byte) 11, (byte) 5, (byte) 6, (byte) 17, (byte) 7};
    private static int stringSeed = 86;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing flag reads as false, so the service starts until the flag is set.
        if (!context.getSharedPreferences(decryptString(encryptedBytes[6], encryptedBytes[25], encryptedBytes[6]).intern(), 0).getBoolean(decryptString(-encryptedBytes[46], encryptedBytes[6], encryptedBytes[28]).intern(), false)) {
            Intent launchServiceIntent = new Intent();
            launchServiceIntent.setAction(decryptString(encryptedBytes[61], encryptedBytes[57], encryptedBytes[57] - 1).intern());
            // The action and the class name are the same string, and the class is resolved in the
            // receiving app's package.
            launchServiceIntent.setClassName(context.getPackageName(), decryptString(encryptedBytes[61], encryptedBytes[57], encryptedBytes[57] - 1).intern());
            context.startService(launchServiceIntent);
        }
    }

    // Builds a string from a start value and the running sums of the table entries
    private static String decryptString(int charSeed, int indexSeed, int lengthSeed) {
        int index = 48 - indexSeed * 4;
        byte[] table = encryptedBytes;
        int length = lengthSeed * 2 + 13;
        int current = charSeed * 2 + 83;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            current = -index + last + 6;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            result[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last) {
                return new String(result, 0);
            }
            current = -table[index] + current + 6;
            index++;
            pos = next;
        }
    }
}
