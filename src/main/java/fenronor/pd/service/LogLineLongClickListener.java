package fenronor.pd.service;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a log entry shows its full text in a dialog titled with that entry's log type.
 */
class LogLineLongClickListener implements AdapterView.OnItemLongClickListener {
    private static final byte[] encryptedBytes = new byte[]{(byte) 1, (byte) 8, (byte) -96, (byte) -36, (byte) -5, (byte) 32, (byte) -4, (byte) 18, (byte) -15, (byte) -72, (byte) 72, (byte) 4, (byte) -9, (byte) 8};
    private static int stringSeed = 14;
    final NavigateActivity activity;

    LogLineLongClickListener(NavigateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        decryptString(encryptedBytes[0], encryptedBytes[0] - 1, encryptedBytes[0] - 1).intern();
        // position indexes both arrays, so mLogTypesStrings must be at least as long as
        // mSysLoggerStrings.
        if (this.activity.mSysLoggerStrings != null) {
            String screenDebugItemInfo = this.activity.mSysLoggerStrings[position];
            String logType = this.activity.mLogTypesStrings[position];
            AlertDialog alertDialog = new AlertDialog.Builder(this.activity.ctx).create();
            alertDialog.setTitle(logType);
            alertDialog.setMessage(screenDebugItemInfo);
            // The dialog is not cancelable, so only its button closes it.
            alertDialog.setCancelable(false);
            alertDialog.setButton(decryptString(encryptedBytes[0] - 1, -encryptedBytes[0], encryptedBytes[0]).intern(), new LogLineDialogButtonListener(this));
            alertDialog.show();
        }
        // Returning true consumes the long press so no ordinary click follows.
        return true;
    }

    // Builds a string from a start value and the running sums of the table entries
    private static String decryptString(int charSeed, int indexSeed, int lengthSeed) {
        int index = indexSeed + 4;
        byte[] table = encryptedBytes;
        int length = 10 - lengthSeed * 8;
        int current = 79 - charSeed * 11;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            current = index + last + 1;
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
            index++;
            current = table[index] + current + 1;
            pos = next;
        }
    }
}
