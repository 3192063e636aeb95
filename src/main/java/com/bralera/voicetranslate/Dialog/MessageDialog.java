package com.bralera.voicetranslate.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with a cancel and a confirm button; each button calls its own listener, which
 * decides whether the dialog closes.
 */
public class MessageDialog {

    public static Dialog show(Context context, String message, View.OnClickListener cancelListener, int cancelTextId,
                              View.OnClickListener sureListener, int sureTextId) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(cancelTextId, null)
                .setPositiveButton(sureTextId, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(sureListener);
        return dialog;
    }
}
