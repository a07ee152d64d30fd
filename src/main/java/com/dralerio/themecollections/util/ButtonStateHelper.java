/*
 * Static shortcut that enables or disables the given button.
 */
package com.dralerio.themecollections.util;

import android.widget.Button;

public class ButtonStateHelper {

    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }
}
