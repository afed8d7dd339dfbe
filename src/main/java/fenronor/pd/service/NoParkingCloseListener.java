package fenronor.pd.service;

import android.content.DialogInterface;

class NoParkingCloseListener implements DialogInterface.OnClickListener {
    final NoParkingMessage activity;

    NoParkingCloseListener(NoParkingMessage activity) {
        this.activity = activity;
    }

    /**
     * Any button closes the activity that shows the message.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
