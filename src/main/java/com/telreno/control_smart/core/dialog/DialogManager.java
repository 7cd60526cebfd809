/*
 * Creates and shows the app's modal dialogs on a caller-supplied Context: confirmation and
 * information messages, a loading message, the service-code menu and the terms confirmation. Each
 * kind remembers its last instance in a field. Every show method first returns without doing
 * anything if that kind is still on screen or the Context is a finishing Activity. Dialogs are
 * built non-cancelable, so they close only through their buttons or, for loading,
 * dissmissLoadingDialog. DialogModule provides it as a singleton.
 */
package com.telreno.control_smart.core.dialog;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telreno.control_smart.core.R;

public class DialogManager {
    private ServiceMenuDialog dialogServiceMenu;
    private AlertDialog dialogAlert;
    private AlertDialog dialogConfirmation;
    private AlertDialog dialogLoading;
    private AlertDialog dialogAGBConfirmation;

    /**
     * The four message dialogs all store into dialogConfirmation, so while one is showing any
     * further message request is ignored rather than stacked.
     */
    private boolean cantShowDialog() {
        return (this.dialogAlert != null && this.dialogAlert.isShowing())
                || (this.dialogConfirmation != null && this.dialogConfirmation.isShowing());
    }

    private boolean cantShowServiceMenuDialog() {
        return this.dialogServiceMenu != null && this.dialogServiceMenu.isShowing();
    }

    private boolean cantShowLoadingDialog() {
        return this.dialogLoading != null && this.dialogLoading.isShowing();
    }

    private boolean cantShowAGBDialog() {
        return this.dialogAGBConfirmation != null && this.dialogAGBConfirmation.isShowing();
    }

    private boolean isActivityFinishing(Context context) {
        // Only an Activity can be finishing; a plain application or service Context always passes
        // this check.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public void showDialogConfirmation(Context context, String message, String positiveButtonText, String negativeButtonText, Runnable onPositiveButtonClick, Runnable onNegativeButtonClick) {
        if (cantShowDialog() || isActivityFinishing(context)) {
            return;
        }

        // Button listeners run the callbacks, and AlertDialog dismisses itself after either
        // button, so callers need not close it. Both runnables must be non-null because they are
        // invoked unconditionally.
        dialogConfirmation = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogTheme)
                .setMessage(message)
                .setNegativeButton(negativeButtonText, (dialog, which) -> onNegativeButtonClick.run())
                .setPositiveButton(positiveButtonText, (dialog, which) -> onPositiveButtonClick.run())
                .setCancelable(false)
                .create();
        // Together with setCancelable(false), this blocks back-press and outside-touch dismissal,
        // forcing an explicit choice.
        dialogConfirmation.setCanceledOnTouchOutside(false);
        dialogConfirmation.show();
    }

    public void showDialogConfirmationWithTitle(Context context, String title, String message, String positiveButtonText, String negativeButtonText, Runnable onPositiveButtonClick, Runnable onNegativeButtonClick) {
        if (cantShowDialog() || isActivityFinishing(context)) {
            return;
        }

        dialogConfirmation = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButtonText, (dialog, which) -> onNegativeButtonClick.run())
                .setPositiveButton(positiveButtonText, (dialog, which) -> onPositiveButtonClick.run())
                .setCancelable(false)
                .create();
        dialogConfirmation.setCanceledOnTouchOutside(false);
        dialogConfirmation.show();
    }

    public void showDialogInformation(Context context, String message, String positiveButtonText, Runnable onClick) {
        if (cantShowDialog() || isActivityFinishing(context)) {
            return;
        }

        // Reuses the confirmation slot, so an information dialog and a confirmation dialog cannot
        // be open at once.
        dialogConfirmation = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogTheme)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, (dialog, which) -> onClick.run())
                .setCancelable(false)
                .create();
        dialogConfirmation.setCanceledOnTouchOutside(false);
        dialogConfirmation.show();
    }

    public void showDialogInformationWithTitle(Context context, String title, String message, String positiveButtonText, Runnable onClick) {
        if (cantShowDialog() || isActivityFinishing(context)) {
            return;
        }

        dialogConfirmation = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, (dialog, which) -> onClick.run())
                .setCancelable(false)
                .create();
        dialogConfirmation.setCanceledOnTouchOutside(false);
        dialogConfirmation.show();
    }

    public void showLoadingDialog(Context context, String message) {
        if (cantShowLoadingDialog() || isActivityFinishing(context)) {
            return;
        }

        // No buttons are set, so the only way out is dissmissLoadingDialog. The loading dialog has
        // its own slot and can appear over a message dialog.
        dialogLoading = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .create();
        dialogLoading.setCanceledOnTouchOutside(false);
        dialogLoading.show();
    }

    public void dissmissLoadingDialog() {
        // Does nothing when no loading dialog exists or it is already hidden. The dismissed
        // instance stays referenced but no longer blocks a new one.
        if (this.dialogLoading != null && this.dialogLoading.isShowing()) {
            this.dialogLoading.dismiss();
        }
    }

    public void showServiceMenuDialog(Context context, Runnable onSuccess, Runnable onCancel) {
        if (cantShowServiceMenuDialog() || isActivityFinishing(context)) {
            return;
        }

        // ServiceMenuDialog shows itself in its constructor; onSuccess and onCancel are run by its
        // enter and quit buttons.
        this.dialogServiceMenu = new ServiceMenuDialog(context, onSuccess, onCancel);
        this.dialogServiceMenu.show();
    }

    public void showAGBConfirmationDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, Runnable onPositiveButtonClick, Runnable onNegativeButtonClick) {
        if (cantShowAGBDialog() || isActivityFinishing(context)) {
            return;
        }

        // Delegates to the titled confirmation, so the shared message-dialog check also applies
        // and the result lands in dialogConfirmation.
        showDialogConfirmationWithTitle(context, title, message, positiveButtonText, negativeButtonText,onPositiveButtonClick, onNegativeButtonClick);
   }
}
