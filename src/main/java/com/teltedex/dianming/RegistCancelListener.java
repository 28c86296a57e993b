/*
 * Cancel button of the registration wait dialog: it closes the dialog, marks the activity idle and
 * shows a cancelled toast. Setting idle makes RegistThread's loop stop at its next check.
 */
package com.teltedex.dianming;

import android.content.DialogInterface;
import android.widget.Toast;

class RegistCancelListener implements DialogInterface.OnClickListener {

    final RegistClickListener listener;

    RegistCancelListener(RegistClickListener registClickListener) {
        super();
        listener = registClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        listener.activity.idle = true;
        Toast.makeText(listener.activity, R.string.login_wait_cancel, Toast.LENGTH_SHORT).show();
    }
}
