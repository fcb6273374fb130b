package com.valvario.mobile.bud.framework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.accessibility.AccessibilityManager;

import com.valvario.mobile.bud.R;

/**
 * Utility class used to create dialogs
 */
public class DialogFactory {
    /**
     * Method to create a generic dialog from an HTML message.
     *
     * @param context
     * @param title
     * @param message
     * @param negBtnAction
     * @param posBtnAction
     * @param negBtnText
     * @param posBtnText
     * @param accessibilityMsg
     * @return
     */
    public static Dialog createHtmlDialog(final Context context,
                                          String title, String message,
                                          final IButtonAction negBtnAction,
                                          final IButtonAction posBtnAction,
                                          String negBtnText,
                                          String posBtnText,
                                          String accessibilityMsg){
        // The same text is used both as HTML and as the plain accessibility message in some
        // callers, so markup is shown raw to screen readers.
        return createDialog(context, title, Html.fromHtml(message), negBtnAction, posBtnAction, negBtnText, posBtnText, accessibilityMsg);
    }

    public static Dialog createDialog(final Context context,
                                      String title, Spanned message,
                                      final IButtonAction negBtnAction,
                                      final IButtonAction posBtnAction,
                                      String negBtnText,
                                      String posBtnText,
                                      String accessibilityMsg){

        // Check the accessibility settings
        AccessibilityManager am = (AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both flags are read once here; changing accessibility settings while the dialog is open
        // has no effect on its message.
        boolean isAccessibilityEnabled = am.isEnabled();
        boolean isTouchExplorationEnabled = am.isTouchExplorationEnabled();

        // Create a AlertDialog with the given title and message
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
                    // A null action makes the button only dismiss the dialog.
                    public final void onClick(DialogInterface dialog, int which) {
                        if(posBtnAction != null) {
                            posBtnAction.performAction();
                        }
                    }
                })
                .setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {

                    public final void onClick(DialogInterface dialog, int which) {
                        if(negBtnAction != null) {
                            negBtnAction.performAction();
                        }
                    }
                })
                .setCancelable(false)
                .create();

        // set message for dialog for accessibility
        dialog.setCanceledOnTouchOutside(false);
        // With a screen reader active, the plain accessibility message replaces the HTML message,
        // provided it is non-empty.
        if(isAccessibilityEnabled && isTouchExplorationEnabled && accessibilityMsg!= null && !accessibilityMsg.isEmpty()){
            dialog.setMessage(accessibilityMsg);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            // Buttons only exist after the dialog is shown, so colouring must wait for onShow; -1
            // and -2 are the positive and negative button ids.
            public final void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.theme_primary));
                ((AlertDialog) dialog).getButton(-2).setTextColor(ContextCompat.getColor(context, R.color.body_text_3));
            }
        });

        return dialog;
    }

    /**
     * Method that returns a dialog specifically created for delete decision.
     *
     * @param context
     * @param title
     * @param message
     * @param posBtnAction
     * @return
     */
    public static Dialog createConfirmDialog(final Context context,
                                             String title, String message,
                                             final IButtonAction posBtnAction){
        String posBtnText = context.getString(R.string.manage_payees_delete_yes);
        String negBtnText = context.getString(R.string.manage_payees_delete_no);

        // The "yes" text goes to the negative slot with posBtnAction attached there, so the
        // confirm action fires from the negative button and the "no" text sits on the positive
        // button.
        return createHtmlDialog(context, title,message, posBtnAction, null, posBtnText, negBtnText, message);
    }

    /**
     * Creates a alert dialog with a Title,Message,button label and a callback listener for the
     * positive button
     * @param context                   The context
     * @param title                     The title for the alert
     * @param message                   The message on the alert
     * @param posBtnAction              The listener for the functional button
     * @param posBtnText                The positive button text
     * @param isCancelable              Whether a touch outside the dialog dismisses it
     * @return
     */
    public static Dialog createDismissableDialog(final Context context,
                                      final String title,
                                      final String message,
                                      final IButtonAction posBtnAction,
                                      final String posBtnText,
                                      final Boolean isCancelable) {

       // The single-button dialog forces outside-touch off, and it is overridden here with
       // isCancelable; a null Boolean would fail on unboxing.
       Dialog dialog = createSingleButtonDialog(context, title, message,
               posBtnAction, posBtnText);

        dialog.setCanceledOnTouchOutside(isCancelable);

        return dialog;

    }

    /**
     * Creates a single button dialog
     * @param context
     * @param title
     * @param message
     * @param buttonAction
     * @param buttonText
     * @return
     */
    public static Dialog createSingleButtonDialog(final Context context, final String title,
                                         final String message,
                                         final IButtonAction buttonAction,
                                         final String buttonText) {
        // Create a AlertDialog with the given title and message

        AlertDialog dialog =  new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        if(buttonAction != null) {
                            buttonAction.performAction();
                        }
                    }
                })
                .create();


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public final void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.theme_primary));
            }
        });

        // Back press still cancels this dialog, since only outside touches are disabled.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Creates a alert dialog with a Title,Message,button label and a callback listener for the
     * positive button
     * @param context                   The context
     * @param title                     The title for the alert
     * @param message                   The message on the alert
     * @param posBtnAction              The listener for the functional button
     * @param posBtnText                The positive button text
     * @param isCancelable              Whether the dialog can be cancelled
     * @return
     */
    public static Dialog createCancelableDialog(final Context context,
                                                final String title,
                                                final String message,
                                                final IButtonAction posBtnAction,
                                                final String posBtnText,
                                                final Boolean isCancelable) {

        // Create a AlertDialog with the given title and message
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        if (posBtnAction != null) {
                            posBtnAction.performAction();
                        }
                    }
                })
                .create();
        // Unlike createDismissableDialog, this also controls back-press cancel; a null
        // isCancelable fails on unboxing.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public final void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(-1).setTextColor(ContextCompat.getColor(context, R.color.theme_primary));
            }
        });

        return dialog;
    }

}
