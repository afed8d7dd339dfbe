package fenronor.pd.service;

import android.content.DialogInterface;

class StartCancelListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    StartCancelListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
