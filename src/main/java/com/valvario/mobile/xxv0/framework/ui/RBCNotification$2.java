package com.valvario.mobile.xxv0.framework.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

class RBCNotification$2 implements Runnable {
   JSONArray buttons;
   String message;
   String title;

   @Override
   public void run() {
      AlertDialog.Builder builder;
      if (Build.VERSION.SDK_INT >= 11) {
         builder = new AlertDialog.Builder(RBCNotification.activity, 2);
      } else {
         builder = new AlertDialog.Builder(RBCNotification.activity);
      }

      // A placeholder keeps the message view, which gets its real text after show.
      builder.setMessage("...");
      JSONObject result = new JSONObject();
      if(!RBCStringUtils.isEmpty(RBCStringUtils.trim(this.title))) {
         builder.setTitle(this.title);
      }

      builder.setCancelable(false);
      // Entries past the third are ignored; an empty array shows a dialog with no buttons.
      if(this.buttons.length() > 0) {
         try {
            builder.setNegativeButton(this.buttons.getString(0), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();

                  try {
                     // Recorded indices are one-based by array position, e.g. the first entry
                     // gives 1; 0 is kept for cancel.
                     result.put("buttonIndex", 1);
                  } catch (JSONException e) {
                     RBCNotification.logger.logFailure();
                  }

               }
            });
         } catch (JSONException e) {
            // If an entry cannot be read as a string, the error is logged and that button is
            // skipped.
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

      builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
            dialog.dismiss();

            try {
               // Cancel records 0, which no button uses.
               result.put("buttonIndex", 0);
            } catch (JSONException e) {
               RBCNotification.logger.logFailure();
            }

         }
      });
      builder.create();
      AlertDialog alert = builder.show();
      TextView messageText = (TextView)alert.findViewById(android.R.id.message);
      messageText.setText(this.message);
      messageText.setMinHeight(2);
      builder.setView(messageText);
      messageText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
   }
}
