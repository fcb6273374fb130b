package com.valvario.mobile.xxv0.framework.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import com.valvario.mobile.xxv0.framework.util.RBCStringUtils;

class RBCNotification$1 implements Runnable {
   String message;
   String title;
   String positiveLabel;

   @Override
   public void run() {
      AlertDialog.Builder builder;
      // The theme constructor exists only from API 11; older versions fall back to the default
      // theme.
      if (Build.VERSION.SDK_INT >= 11) {
         builder = new AlertDialog.Builder(RBCNotification.activity, 2);
      } else {
         builder = new AlertDialog.Builder(RBCNotification.activity);
      }

      // A placeholder message makes the builder create the message view, whose text is then set
      // after show.
      builder.setMessage("...");
      // Records which button was pressed; it is only filled in and is not read in this method.
      JSONObject result = new JSONObject();
      // A title made only of whitespace is treated as absent.
      if(!RBCStringUtils.isEmpty(RBCStringUtils.trim(this.title))) {
         builder.setTitle(this.title);
      }

      builder.setCancelable(false);
      builder.setPositiveButton(this.positiveLabel, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            try {
               // The single button and cancel both record index 0.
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
      AlertDialog alert = builder.show();
      TextView messageText = (TextView)alert.findViewById(android.R.id.message);
      // The message view exists only after show; findViewById returns null before that.
      messageText.setText(this.message);
      messageText.setMinHeight(2);
      builder.setView(messageText);
      messageText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
   }
}
