package fenronor.pd.service;

import android.content.DialogInterface;

class NavigateActivity$1$1 implements DialogInterface.OnClickListener {
    final NavigateActivity$1 outer;

    NavigateActivity$1$1(NavigateActivity$1 outer) {
        this.outer = outer;
    }

    /**
     * Left empty because the dialog dismisses itself when its button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
