package com.valvario.mobile.xxv0.framework.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

class RBCNotification$3 implements Runnable {
   String hint;
   String message;
   JSONArray buttons;
   String title;

   @Override
   public void run() {
      EditText input = new EditText(RBCNotification.activity);
      input.setHint(this.hint);
      AlertDialog.Builder builder;
      if (Build.VERSION.SDK_INT >= 11) {
         builder = new AlertDialog.Builder(RBCNotification.activity, 2);
      } else {
         builder = new AlertDialog.Builder(RBCNotification.activity);
      }

      builder.setMessage(this.message);
      if(!RBCStringUtils.isEmpty(RBCStringUtils.trim(this.title))) {
         builder.setTitle(this.title);
      }

      builder.setCancelable(false);
      builder.setView(input);
      JSONObject result = new JSONObject();
      // Entries past the third are ignored; an empty array leaves only the text field.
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
               // Cancel records index 0, again along with the input value.
               result.put("buttonIndex", 0);
               result.put("input1",
                     RBCStringUtils.isEmpty(RBCStringUtils.trim(input.getText().toString())) ? hint : input.getText().toString());
            } catch (JSONException e) {
               RBCNotification.logger.logFailure();
            }

         }
      });
      builder.create();
      AlertDialog alert = builder.show();
      // Only text direction is adjusted here, since the message was set through the builder.
      TextView messageText = (TextView) alert.findViewById(android.R.id.message);
      messageText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
   }
}
