package com.talleria.brahmavidya.common.dialog;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Message dialog with a positive and an optional negative button. An empty negative text leaves the
 * negative button out, and the dialog then can only be closed with the positive button.
 */
public class ConfirmDialog {

    private AlertDialog dialog;

    public interface ConfirmListener {
        default void onConfirm() {
        }

        default void onPositiveClick() {
            onConfirm();
        }

        default void onNegativeClick() {
        }
    }

    public interface OnConfirmListener extends ConfirmListener {
        @Override
        void onConfirm();
    }

    public void show(Activity activity, String message, String positiveText, String negativeText, ConfirmListener listener) {
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(!TextUtils.isEmpty(negativeText))
                .setPositiveButton(positiveText, (d, which) -> listener.onPositiveClick());
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, (d, which) -> listener.onNegativeClick());
        }
        dialog = builder.show();
    }

    public void showDialog(Activity activity, String message, String positiveText, String negativeText, ConfirmListener listener) {
        show(activity, message, positiveText, negativeText, listener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
