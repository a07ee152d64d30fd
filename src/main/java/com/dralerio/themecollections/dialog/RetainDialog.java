/*
 * Dialog with a cover image and two click handlers, connected to its layout by
 * RetainDialog_ViewBinding.
 */
package com.dralerio.themecollections.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

public class RetainDialog extends Dialog {
    ImageView mCoverImg;

    public void getNowOnClick(View view) {
        throw null;
    }

    public void closeOnClick(View view) {
        throw null;
    }

    protected RetainDialog() {
        super(null);
    }
}
