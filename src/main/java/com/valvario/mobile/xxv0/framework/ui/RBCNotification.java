/*
 * Builds three kinds of modal dialog, alert, confirm and prompt, each as a Runnable whose fields
 * must be set before run(). Every runnable builds on the shared static activity, uses the dark
 * holo theme on Honeycomb and later, and keeps the back key from closing the dialog. Each records
 * the chosen button in a local JSON object. Confirm and prompt store index 1, 2 or 3 for their
 * first, second or third button and 0 for a cancel. Because they create and show views, the
 * runnables are meant for the main thread.
 */
package com.valvario.mobile.xxv0.framework.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvario.mobile.xxv0.framework.util.RBCLogger;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint for newer-API use such as the THEME_HOLO_DARK constant and setTextDirection.
 */
@SuppressLint({"NewApi", "InlinedApi"})
public class RBCNotification {

    private final static String TAG = RBCNotification.class.getName();

    static final RBCLogger logger = RBCLogger.getLogger(TAG);

    // Activity that every runnable uses as the dialog's context; it must be set before any
    // runnable runs.
    static Activity activity;

    // Shows a one-button message dialog; title is used only when it is non-blank after trimming,
    // and positiveLabel names the single button.
    static class AlertRunnable implements Runnable {
       String message;
       String title;
       String positiveLabel;

       @Override
       public void run() {
          AlertDialog.Builder builder;
          // The Builder constructor that takes a theme exists from Honeycomb on, so older systems
          // fall back to the default theme.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
             builder = new AlertDialog.Builder(RBCNotification.activity, AlertDialog.THEME_HOLO_DARK);
          } else {
             builder = new AlertDialog.Builder(RBCNotification.activity);
          }

          // A placeholder message gives the shown dialog a visible message view, which is fetched
          // after show() and given the real text.
          builder.setMessage("...");
          // Captured by both listeners; in this dialog both the button and a cancel store
          // buttonIndex 0.
          JSONObject result = new JSONObject();
          // A title of only spaces, e.g. "  ", trims to empty and is skipped, so no title is set.
          if(!RBCStringUtils.isEmpty(RBCStringUtils.trim(this.title))) {
             builder.setTitle(this.title);
          }

          // With cancelable false, neither the back key nor a touch outside closes the dialog, so
          // normally only the button ends it.
          builder.setCancelable(false);
          builder.setPositiveButton(this.positiveLabel, new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                try {
                   // put declares JSONException, and a failure here is only logged.
                   result.put("buttonIndex", 0);
                } catch (JSONException e) {
                   RBCNotification.logger.logFailure();
                }

             }
          });
          builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
             @Override
             public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                try {
                   result.put("buttonIndex", 0);
                } catch (JSONException e) {
                   RBCNotification.logger.logFailure();
                }

             }
          });
          builder.create();
          // show() creates and displays the dialog, so its message view can be looked up only
          // after this call.
          AlertDialog alert = builder.show();
          TextView messageText = (TextView)alert.findViewById(android.R.id.message);
          // The real message replaces the placeholder here, once the dialog is on screen.
          messageText.setText(this.message);
          messageText.setMinHeight(2);
          builder.setView(messageText);
          // Text direction follows the locale rather than the text's first strong character.
          messageText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
       }
    }

    // Shows up to three buttons taken from buttons by position: entry 0 becomes the negative
    // button, entry 1 the neutral one and entry 2 the positive one, and further entries are
    // ignored. For example, ["No","Later","Yes"] stores buttonIndex 1, 2 or 3 for No, Later or
    // Yes. buttons must not be null.
    static class ConfirmRunnable implements Runnable {
       JSONArray buttons;
       String message;
       String title;

       @Override
       public void run() {
          AlertDialog.Builder builder;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
             builder = new AlertDialog.Builder(RBCNotification.activity, AlertDialog.THEME_HOLO_DARK);
          } else {
             builder = new AlertDialog.Builder(RBCNotification.activity);
          }

          builder.setMessage("...");
          JSONObject result = new JSONObject();
          if(!RBCStringUtils.isEmpty(RBCStringUtils.trim(this.title))) {
             builder.setTitle(this.title);
          }

          builder.setCancelable(false);
          // Each button is added only when the array is long enough, so an empty array gives a
          // dialog with no buttons.
          if(this.buttons.length() > 0) {
             try {
                // If getString throws JSONException, this button is left out and the failure is
                // logged, while the other buttons are still added.
                builder.setNegativeButton(this.buttons.getString(0), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      try {
                         result.put("buttonIndex", 1);
                      } catch (JSONException e) {
                         RBCNotification.logger.logFailure();
                      }

                   }
                });
             } catch (JSONException e) {
                RBCNotification.logger.logFailure();
             }
          }

          if(this.buttons.length() > 1) {
             try {
                builder.setNeutralButton(this.buttons.getString(1), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      try {
                         result.put("buttonIndex", 2);
                      } catch (JSONException e) {
                         RBCNotification.logger.logFailure();
                      }

                   }
                });
             } catch (JSONException e) {
                RBCNotification.logger.logFailure();
             }
          }

          if(this.buttons.length() > 2) {
             try {
                builder.setPositiveButton(this.buttons.getString(2), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      try {
                         result.put("buttonIndex", 3);
                      } catch (JSONException e) {
                         RBCNotification.logger.logFailure();
                      }

                   }
                });
             } catch (JSONException e) {
                RBCNotification.logger.logFailure();
             }
          }

          // Because the dialog is not cancelable, this listener runs only on an explicit cancel()
          // call, and it stores index 0.
          builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
             @Override
             public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                try {
                   result.put("buttonIndex", 0);
                } catch (JSONException e) {
                   RBCNotification.logger.logFailure();
                }

             }
          });
          builder.create();
          // As in the alert dialog, the placeholder message is swapped for the real one after
          // show().
          AlertDialog alert = builder.show();
          TextView messageText = (TextView)alert.findViewById(android.R.id.message);
          messageText.setText(this.message);
          messageText.setMinHeight(2);
          builder.setView(messageText);
          messageText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
       }
    }

    // Shows the message, an EditText with hint, and up to three buttons mapped as in the confirm
    // dialog. Every handler, including cancel, stores buttonIndex and also input1. For example,
    // typed "  " trims to empty and stores the hint, while typed " ab " is stored untrimmed as "
    // ab ".
    static class PromptRunnable implements Runnable {
       String hint;
       String message;
       JSONArray buttons;
       String title;

       @Override
       public void run() {
          // Created first so the listeners below can capture it and read its text when a button is
          // pressed.
          EditText input = new EditText(RBCNotification.activity);
          input.setHint(this.hint);
          AlertDialog.Builder builder;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
             builder = new AlertDialog.Builder(RBCNotification.activity, AlertDialog.THEME_HOLO_DARK);
          } else {
             builder = new AlertDialog.Builder(RBCNotification.activity);
          }

          // Here the message goes to the builder directly, so nothing replaces it after show().
          builder.setMessage(this.message);
          if(!RBCStringUtils.isEmpty(RBCStringUtils.trim(this.title))) {
             builder.setTitle(this.title);
          }

          builder.setCancelable(false);
          // setView places the EditText in the dialog body, below the message.
          builder.setView(input);
          JSONObject result = new JSONObject();
          if(this.buttons.length() > 0) {
             try {
                builder.setNegativeButton(this.buttons.getString(0), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      try {
                         result.put("buttonIndex", 1);
                         // Stores the hint when the field's current text is blank, otherwise that
                         // text.
                         result.put("input1",
                               RBCStringUtils.isEmpty(RBCStringUtils.trim(input.getText().toString())) ? hint : input.getText().toString());
                      } catch (JSONException e) {
                         RBCNotification.logger.logFailure();
                      }

                   }
                });
             } catch (JSONException e) {
                RBCNotification.logger.logFailure();
             }
          }

          if(this.buttons.length() > 1) {
             try {
                builder.setNeutralButton(this.buttons.getString(1), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      try {
                         result.put("buttonIndex", 2);
                         // Uses the same hint fallback as the first button, with index 2.
                         result.put("input1",
                               RBCStringUtils.isEmpty(RBCStringUtils.trim(input.getText().toString())) ? hint : input.getText().toString());
                      } catch (JSONException e) {
                         RBCNotification.logger.logFailure();
                      }

                   }
                });
             } catch (JSONException e) {
                RBCNotification.logger.logFailure();
             }
          }

          if(this.buttons.length() > 2) {
             try {
                builder.setPositiveButton(this.buttons.getString(2), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();

                      try {
                         // The positive button, from entry 2, stores index 3 along with input1.
                         result.put("buttonIndex", 3);
                         result.put("input1",
                               RBCStringUtils.isEmpty(RBCStringUtils.trim(input.getText().toString())) ? hint : input.getText().toString());
                      } catch (JSONException e) {
                         RBCNotification.logger.logFailure();
                      }

                   }
                });
             } catch (JSONException e) {
                RBCNotification.logger.logFailure();
             }
          }

          builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
             @Override
             public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

                try {
                   result.put("buttonIndex", 0);
                   // A cancel also records the field's content, with index 0.
                   result.put("input1",
                         RBCStringUtils.isEmpty(RBCStringUtils.trim(input.getText().toString())) ? hint : input.getText().toString());
                } catch (JSONException e) {
                   RBCNotification.logger.logFailure();
                }

             }
          });
          builder.create();
          // The shown dialog is used only to reach its message view and set the text direction.
          AlertDialog alert = builder.show();
          TextView messageText = (TextView) alert.findViewById(android.R.id.message);
          messageText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
       }
    }
}
