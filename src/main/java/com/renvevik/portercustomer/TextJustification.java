/*
 * Turns on inter-word justification for a TextView on Android 8.0 (API 26) and later; on older
 * versions the view is left unchanged.
 */
package com.renvevik.portercustomer;

import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

/**
 * Justifies the lines of a TextView.
 */
public class TextJustification {

    public static void justify(TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
