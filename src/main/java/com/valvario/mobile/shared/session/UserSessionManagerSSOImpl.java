/*
 * Turns session refresh and session end into broadcasts, so every app sharing the session acts on
 * them. Each receiver registered in the constructor runs the base-class action only if the
 * broadcast's UniqueID matches the local session and a client is set. The local effect therefore
 * comes only through a receiver, never from the overridden call itself.
 */
package com.valvario.mobile.shared.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UserSessionManagerSSOImpl extends UserSessionManagerImpl {

    private final Context context;

    public UserSessionManagerSSOImpl(Context context){
        if (context == null){
            throw new IllegalArgumentException("Context can not be null");
        }
        this.context = context;

        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A UniqueID left over from an older session fails the equals test, so the
                // broadcast is ignored.
                if (intent.hasExtra("UniqueID")
                        && intent.getStringExtra("UniqueID") != null
                        && intent.getStringExtra("UniqueID").equals(UserSessionInformation.getInstance().getUniqueID())){
                    if (UserSessionInformation.getInstance().getClientID() != null){
                        // super.endSession is called to destroy the record directly; calling the
                        // overridden endSession here would broadcast again.
                        UserSessionManagerSSOImpl.super.endSession();
                    }
                }
            }
        }, new IntentFilter("com.valvario.mobile.SESSION_DELETED"));

        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("UniqueID")
                        && intent.getStringExtra("UniqueID") != null
                        && intent.getStringExtra("UniqueID").equals(UserSessionInformation.getInstance().getUniqueID())) {
                    if (UserSessionInformation.getInstance().getClientID() != null){
                        UserSessionManagerSSOImpl.super.refreshTimestamp();
                    }
                }
            }
        }, new IntentFilter("com.valvario.mobile.SESSION_UPDATED"));
    }



    @Override
    final public void refreshTimestamp() {
        broadcastSessionAction("com.valvario.mobile.SESSION_UPDATED");
    }

    @Override
    final public void endSession() {
        broadcastSessionAction("com.valvario.mobile.SESSION_DELETED");
    }

    private void broadcastSessionAction(String action){
        if (context != null){
            Intent intent = new Intent();
            intent.setAction(action);

            // Without a unique ID the extra is left out, and every receiver's hasExtra check then
            // ignores the broadcast.
            if (UserSessionInformation.getInstance().getUniqueID() != null){
                intent.putExtra("UniqueID", UserSessionInformation.getInstance().getUniqueID());
            }

            context.sendBroadcast(intent, "com.valvario.custom_permission");
        }
    }
}
