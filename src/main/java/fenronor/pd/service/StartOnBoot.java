package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On any received broadcast, this starts the service unless a stored flag is true.
 */
public class StartOnBoot extends BroadcastReceiver {
    private static final byte[] encryptedBytes = new byte[]{(byte) 66, (byte) 8, (byte) -100, (byte) -46, (byte) 7, (byte) -19, (byte) 0, (byte) 2, (byte) -14, (byte) -63, (byte) 60, (byte) -18, (byte) -60, (byte) 63, (byte) -20, (byte) 7, (byte) -2, (byte) -19, (byte) -12, (byte) -4, (byte) -61, (byte) 25, (byte) 28, (byte) -19, (byte) 1, (byte) -3, (byte) -9, (byte) 5, (byte) -1, (byte) -44, (byte) 12, (byte) 7, (byte) -2, (byte) -19, (byte) -12, (byte) -4, (byte) -8, (byte) -3, (byte) -22, (byte) -20, (byte) 7, (byte) -2, (byte) -19, (byte) -12, (byte) -4, (byte) 20, (byte) -18, (byte) -5, (byte) -25, (byte) 13, (byte) -21, (byte) -32, (byte) 12, (byte) 7, (byte) -2, (byte) -19, (byte) -12, (byte) -4, (byte) -24, (byte) 27, (byte) -11, (byte) -5, (byte) -6, (byte) -17, (byte) -7, (byte) 39, (byte) -6, (byte) -1};
    private static int stringSeed = 32;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Mode 0 is private preferences. A missing flag reads as false, so the service starts
        // until the flag is set.
        if (!context.getSharedPreferences(decryptString(encryptedBytes[59] - 1, stringSeed + 1, -encryptedBytes[26]), 0).getBoolean(decryptString(-encryptedBytes[8], encryptedBytes[4], -encryptedBytes[60]), false)) {
            Intent launchServiceIntent = new Intent();
            launchServiceIntent.setAction(decryptString(-encryptedBytes[20], -encryptedBytes[5], stringSeed - 3));
            // The action and the class name are the same string, and the class is resolved in the
            // receiving app's package.
            launchServiceIntent.setClassName(context.getPackageName(), decryptString(-encryptedBytes[20], -encryptedBytes[5], stringSeed - 3));
            // This extra is the only difference from the start done by StartOnUser.
            launchServiceIntent.putExtra(decryptString(encryptedBytes[6], encryptedBytes[6] | 50, encryptedBytes[6]), decryptString(stringSeed - 3, encryptedBytes[6], encryptedBytes[6]));
            context.startService(launchServiceIntent);
        }
    }

    // Builds a string from a start value and the running sums of the table entries
    private static String decryptString(int indexSeed, int charSeed, int lengthSeed) {
        int index = 64 - indexSeed;
        int current = 116 - charSeed;
        int length = lengthSeed + 4;
        byte[] table = encryptedBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = -1;
            current = current + last + 6;
        } else {
            pos = -1;
        }
        while (true) {
            pos++;
            result[pos] = (byte) current;
            index++;
            if (pos == last) {
                return new String(result, 0).intern();
            }
            current = table[index] + current + 6;
        }
    }
}
