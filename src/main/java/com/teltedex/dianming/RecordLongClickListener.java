/*
 * Long-press handler for the record list; it takes no action and returns false, so the press is
 * not consumed.
 */
package com.teltedex.dianming;

import android.view.View;
import android.widget.AdapterView;

class RecordLongClickListener implements AdapterView.OnItemLongClickListener {

    final RecordActivity activity;

    RecordLongClickListener(RecordActivity recordActivity) {
        super();
        activity = recordActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        return false;
    }
}
