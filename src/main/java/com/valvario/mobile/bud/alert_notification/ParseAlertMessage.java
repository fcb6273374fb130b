/*
 * Turns an incoming push intent into PushData and, when it qualifies, shows a notification for it.
 * Two payload formats are read: a JSON string under "mxkey", or flat string extras. A blank title
 * is replaced with the app label. The filled PushData is returned whether or not anything was
 * shown.
 */
package com.valvario.mobile.bud.alert_notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.alert.DI_ShowNotification;
import com.valvario.mobile.bud.alert.ShowNotification;
import com.valvario.mobile.bud.common.ValidationUtils;

import org.json.JSONObject;

public class ParseAlertMessage {

    /**
     * In the JSON format, "aps.alert" may be an object, whose "body" becomes the content, or a
     * plain value used as the content directly. The ids are read from the top-level "alertID" and
     * "surrogateID". The title is never read from JSON, so it always gets the app label.
     */
    protected static PushData parseIntent(Context context, Intent intent) {
        PushData pushdata = new PushData();

        if (intent.getExtras() != null && intent.getExtras().getString("mxkey") != null) {
            String msg = intent.getExtras().getString("mxkey");
            try {
                JSONObject aPNSObject = new JSONObject(msg);
                JSONObject apsObject = null;
                if (aPNSObject.has("aps")) {
                    apsObject = (JSONObject) aPNSObject.get("aps");
                }
                String title = null;
                String content = null;
                if (apsObject != null) {
                    String action_loc_key = null;
                    String screen_id = null;
                    String launch_image = null;
                    String sdata = null;

                    if (apsObject.has("alert")) {
                        Object alert = apsObject.get("alert");
                        if (alert instanceof JSONObject) {
                            JSONObject alertObject = (JSONObject) alert;
                            if (alertObject.has("body")) {
                                content = alertObject.get("body").toString();
                            }
                            if (alertObject.has("action-loc-key")) {
                                action_loc_key = alertObject.get("action-loc-key").toString();
                            }
                            if (alertObject.has("screenId")) {
                                screen_id = alertObject.get("screenId").toString();
                            }
                            if (alertObject.has("launch-image")) {
                                launch_image = alertObject.get("launch-image").toString();
                            }
                            if (alertObject.has("sdata")) {
                                sdata = alertObject.get("sdata").toString();
                            }
                        } else {
                            content = apsObject.get("alert").toString();
                        }
                    }
                    if (apsObject.has("sound")) {
                        String sound = apsObject.get("sound").toString();
                    }
                    if (apsObject.has("badge")) {
                        String badge = apsObject.get("badge").toString();
                    }
                }
                // getString throws JSONException if a key is missing. That exception is caught,
                // and because content is assigned last, a payload without "alertID" leaves content
                // null and no notification is shown.
                pushdata.alertId = aPNSObject.getString("alertID");
                pushdata.surrogateId = aPNSObject.getString("surrogateID");
                pushdata.title = title;
                pushdata.content = content;
            } catch (Exception e) {
            }
        } else {
            // Plain push payload carried in the intent extras
            pushdata.pushSource = intent.getStringExtra("pushmsg_source");
            pushdata.content = intent.getStringExtra("alert");
            pushdata.alertId = intent.getStringExtra("CK2");
            pushdata.surrogateId = intent.getStringExtra("CK1");
            pushdata.title = intent.getStringExtra("title");
            pushdata.messageId = intent.getStringExtra("_m");
        }
        if (pushdata.title == null || pushdata.title.equals("")) {
            PackageManager pManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInformation;
            try {
                applicationInformation = pManager.getApplicationInfo(context.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                applicationInformation = null;
            }
            // If the package lookup fails, the title becomes "(unknown)".
            final String applicationName = (String) (applicationInformation != null ? pManager.getApplicationLabel(applicationInformation) : "(unknown)");
            pushdata.title = applicationName;
        }
        // Nothing is shown without content. A source matching the DI resource string goes to
        // DI_ShowNotification. Otherwise both ids must pass isNonEmptySafeText. Both paths pass
        // app_name as the title, not pushdata.title.
        if (pushdata.content != null && !pushdata.content.isEmpty()) {
            if (pushdata.pushSource != null && pushdata.pushSource.equals(context.getString(R.string.Push_notification_push_din))) {
                DI_ShowNotification.showNotification(context, context.getString(R.string.app_name), pushdata);
            } else if (ValidationUtils.isNonEmptySafeText(pushdata.alertId) && ValidationUtils.isNonEmptySafeText(pushdata.surrogateId)) {
                ShowNotification.show(context, context.getString(R.string.app_name), pushdata);
            }
        }
        return pushdata;
    }
}
