package fenronor.pd.service;

import android.content.DialogInterface;

class LogLineDialogButtonListener implements DialogInterface.OnClickListener {
    final LogLineLongClickListener listener;

    LogLineDialogButtonListener(LogLineLongClickListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty because the dialog dismisses itself when its button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
