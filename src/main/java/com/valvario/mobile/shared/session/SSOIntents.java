/*
 * Hands the current session from this app to another one, and reads such a hand-over back in.
 * launchOrInstall either opens the store page or starts the target app and broadcasts the session
 * JSON to it. importSession is the receiving side, called from SSOBroadcastReceiver, and feeds
 * that JSON into UserSessionInformation.
 */
package com.valvario.mobile.shared.session;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.valvario.mobile.shared.service.ServiceEnvironments;

public class SSOIntents {

    public static void launchOrInstall(Context context, String packagetName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagetName);
        // No launch intent means the package cannot be launched here, so its store page is opened
        // instead and no session is sent.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packagetName));
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Hand the current session over to the launched app
                Intent intentSSO = new Intent("com.valvario.mobile.sso");
                intentSSO.setPackage(packagetName);
                Bundle bundle = new Bundle();
                // isSessionActive can itself expire the session. When the session is inactive the
                // broadcast still goes out, only without the VALUE_SSO extra.
                if (ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()) {
                    bundle.putString("VALUE_SSO", UserSessionInformation.getInstance().getAsJson());
                    intentSSO.putExtras(bundle);
                }
                context.sendBroadcast(intentSSO, "com.valvario.mobile.SSO_PERMISSION");
            }
        }
    }




    public static void importSession(Intent intent){
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null){
                if (bundle.containsKey("VALUE_SSO")){
                    try{
                       UserSessionInformation.getInstance().fromJson(bundle.getString("VALUE_SSO"));
                    }
                    catch(Exception e){
                        e.getMessage();
                    }
                }
            }
        }
    }
}
