package com.teltedex.dianming;

import android.content.DialogInterface;
import android.widget.Toast;

class RegistCancelListener implements DialogInterface.OnClickListener {

    final RegistClickListener listener;

    RegistCancelListener(RegistClickListener navigator) {
        super();
        listener = navigator;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        listener.activity.idle = true;
        Toast.makeText(listener.activity, R.string.login_wait_cancel, Toast.LENGTH_SHORT).show();
    }
}
