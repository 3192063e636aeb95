/*
 * Builds, but does not show, a dialog with a spinner and a text side by side in a horizontal
 * layout; the caller shows and dismisses it.
 */
package com.bralera.voicetranslate.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting dialog: a spinner and a message.
 */
public class LoadProgress {

    public static Dialog createDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        // 16 dp converted to pixels, e.g. 48 px at density 3.0; the cast cuts off any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageTextView = new TextView(context);
        messageTextView.setText(message);
        messageTextView.setPadding(padding, 0, 0, 0);
        layout.addView(messageTextView);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        // The back key and outside taps can't close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
