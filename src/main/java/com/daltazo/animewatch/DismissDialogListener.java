/*
 * Dialog button listener with an empty onClick, so a press only triggers the dialog's own
 * dismissal.
 */
package com.daltazo.animewatch;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    DismissDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
