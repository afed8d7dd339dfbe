package fenronor.pd.service;

import android.content.DialogInterface;

class NoParkingMessage$1 implements DialogInterface.OnClickListener {
    final NoParkingMessage this$0;

    NoParkingMessage$1(NoParkingMessage this$0) {
        this.this$0 = this$0;
    }

    /**
     * Any button closes the activity that shows the message.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.finish();
    }
}
