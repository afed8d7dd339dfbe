package fenronor.pd.service;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * On confirm, this broadcasts an intent carrying a launch intent and an icon from this app, starts
 * the service, then closes the activity.
 */
class StartConfirmListener implements DialogInterface.OnClickListener {
    private static final byte[] encryptedBytes = new byte[]{(byte) 55, (byte) 50, (byte) -37, (byte) -60, (byte) 23, (byte) -3, (byte) 16, (byte) 18, (byte) 2, (byte) -47, (byte) 76, (byte) -2, (byte) -44, (byte) 79, (byte) -4, (byte) 23, (byte) 14, (byte) -3, (byte) 4, (byte) 12, (byte) -45, (byte) 42, (byte) 29, (byte) 31, (byte) -3, (byte) 8, (byte) 4, (byte) 29, (byte) -5, (byte) -7, (byte) 37, (byte) -34, (byte) 40, (byte) 27, (byte) 27, (byte) 5, (byte) 6, (byte) 7, (byte) 4, (byte) 8, (byte) 29, (byte) -5, (byte) 23, (byte) 0, (byte) 24, (byte) 7, (byte) 4, (byte) 5, (byte) -44, (byte) 69, (byte) 15, (byte) 16, (byte) -5, (byte) 19, (byte) 16, (byte) -60, (byte) 65, (byte) 29, (byte) 6, (byte) 8, (byte) -7, (byte) -41, (byte) 79, (byte) -1, (byte) 17, (byte) 13, (byte) 12, (byte) -7, (byte) 28, (byte) 9, (byte) -60, (byte) 37, (byte) 15, (byte) 16, (byte) -5, (byte) 19, (byte) 16, (byte) 23, (byte) -3, (byte) 16, (byte) 18, (byte) 2, (byte) -47, (byte) 76, (byte) -2, (byte) -44, (byte) 79, (byte) -4, (byte) 23, (byte) 14, (byte) -3, (byte) 4, (byte) 12, (byte) -45, (byte) 41, (byte) 44, (byte) -3, (byte) 17, (byte) 13, (byte) 7, (byte) 21, (byte) 15, (byte) -28, (byte) 28, (byte) 23, (byte) 14, (byte) -3, (byte) 4, (byte) 12, (byte) 22, (byte) 8, (byte) -53, (byte) 61, (byte) 23, (byte) 0, (byte) 24, (byte) 7, (byte) 4, (byte) 5, (byte) -44, (byte) 72, (byte) -1, (byte) 30, (byte) 3, (byte) -1, (byte) 15, (byte) 7, (byte) 23, (byte) -58, (byte) 61, (byte) 12, (byte) 27, (byte) -1, (byte) 16, (byte) 9, (byte) -54, (byte) 37, (byte) 15, (byte) 15, (byte) 11, (byte) -9, (byte) 21, (byte) 10, (byte) 29, (byte) -2, (byte) -1, (byte) 17, (byte) 13, (byte) 12, (byte) -7, (byte) 28, (byte) 9, (byte) 24, (byte) -7, (byte) 32, (byte) -12, (byte) 11, (byte) 20, (byte) 3, (byte) 23, (byte) 0, (byte) 24, (byte) 7, (byte) 4, (byte) 5, (byte) -44, (byte) 69, (byte) 15, (byte) 16, (byte) -5, (byte) 19, (byte) 16, (byte) -60, (byte) 65, (byte) 29, (byte) 6, (byte) 8, (byte) -7, (byte) -41, (byte) 79, (byte) -1, (byte) 17, (byte) 13, (byte) 12, (byte) -7, (byte) 28, (byte) 9, (byte) -60, (byte) 37, (byte) 4, (byte) 22, (byte) 9, (byte) 27, (byte) -3, (byte) -3, (byte) 24, (byte) 6, (byte) 16, (byte) 7, (byte) -5, (byte) 12, (byte) 13, (byte) 15, (byte) 0, (byte) 19, (byte) 22, (byte) -12, (byte) 8, (byte) 27, (byte) 45, (byte) 15, (byte) 0, (byte) -58, (byte) 55, (byte) 54, (byte) -79, (byte) 45, (byte) 40, (byte) 27, (byte) 23, (byte) 0, (byte) 24, (byte) 7, (byte) 4, (byte) 5, (byte) -44, (byte) 69, (byte) 15, (byte) 16, (byte) -5, (byte) 19, (byte) 16, (byte) -60, (byte) 61, (byte) 12, (byte) 27, (byte) -1, (byte) 16, (byte) 9, (byte) -54, (byte) 41, (byte) -2, (byte) 18, (byte) 15, (byte) 23, (byte) 0, (byte) 24, (byte) 7, (byte) 4, (byte) 5, (byte) -44, (byte) 69, (byte) 15, (byte) 16, (byte) -5, (byte) 19, (byte) 16, (byte) -60, (byte) 65, (byte) 29, (byte) 6, (byte) 8, (byte) -7, (byte) -41, (byte) 79, (byte) -1, (byte) 17, (byte) 13, (byte) 12, (byte) -7, (byte) 28, (byte) 9, (byte) -60, (byte) 42, (byte) -3, (byte) 22, (byte) 2};
    private static int stringSeed = 128;
    final StartActivity activity;

    StartConfirmListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // stringSeed is 128, so stringSeed | 7 is 135 and the first table read is at 109. Changing
        // stringSeed shifts every derived index here.
        Intent shortcut = new Intent(decryptString(stringSeed | 7, encryptedBytes[123], encryptedBytes[30] - 1));
        // Only packageName is used, so the launch target is a class in this app.
        ApplicationInfo pi = this.activity.getApplicationInfo();
        shortcut.putExtra(decryptString(encryptedBytes[43], encryptedBytes[35], encryptedBytes[33] - 1), decryptString(35, encryptedBytes[154], encryptedBytes[123]));
        shortcut.putExtra(decryptString(stringSeed | 0x52, encryptedBytes[8], -encryptedBytes[0x3f]), false);
        ComponentName cn = new ComponentName(pi.packageName, decryptString(stringSeed | 0x70, encryptedBytes[35], encryptedBytes[4]));
        // The inner intent gets an explicit component, so it resolves to that class whatever its
        // action is.
        shortcut.putExtra(decryptString(stringSeed | 0x4a, encryptedBytes[35], encryptedBytes[68]), new Intent(decryptString(encryptedBytes[44] + 1, encryptedBytes[35], encryptedBytes[7])).setComponent(cn));
        // The icon id is looked up by name at run time through getResourseIdByName against this
        // app's package.
        shortcut.putExtra(decryptString(85, encryptedBytes[35], 35), Intent.ShortcutIconResource.fromContext(this.activity.getApplicationContext(), this.activity.getResourseIdByName(this.activity.getApplicationContext().getPackageName(), decryptString(92, encryptedBytes[8], encryptedBytes[43]), decryptString(encryptedBytes[0x5f] - 1, encryptedBytes[43], -encryptedBytes[0x3f]))));
        this.activity.sendBroadcast(shortcut);
        // The action and the class name come from the same call, so they are the same string.
        Intent intent2 = new Intent(decryptString(stringSeed | 0x27, encryptedBytes[35], encryptedBytes[44] + 1));
        intent2.setClassName(this.activity.getPackageName(), decryptString(stringSeed | 0x27, encryptedBytes[35], encryptedBytes[44] + 1));
        // The service start is issued before finish() while the activity is still alive.
        this.activity.startService(intent2);
        this.activity.finish();
    }

    // Builds a string from a start value and the running sums of the table entries
    private static String decryptString(int indexSeed, int charSeed, int lengthSeed) {
        int index = 243 - indexSeed;
        int current = 102 - charSeed;
        byte[] table = encryptedBytes;
        int length = lengthSeed + 8;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            current = last + index - 10;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            result[pos] = (byte) current;
            if (pos == last) {
                return new String(result, 0).intern();
            }
            pos++;
            current = table[index] + current - 10;
        }
    }
}
