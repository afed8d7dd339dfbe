package fenronor.pd.service;

import android.content.DialogInterface;

class StartActivity$2 implements DialogInterface.OnClickListener {
    final StartActivity this$0;

    StartActivity$2(StartActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.this$0.finish();
    }
}
