// Stands for the MiSnap SDK's Utils: messages between the MiSnap screen, the camera manager and the camera
// (local broadcasts), the user-experience (UXP) events of a capture, and the device's orientation.
package com.lanlazo.misnap.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Surface;
import android.view.WindowManager;

import com.lanlazo.misnap.camera.CaptureState;
import com.lanlazo.misnap.params.ParameterManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    public static final String MISNAP_BROADCASTER = "MISNAP_BROADCASTER";
    public static final String MISNAP_MESSAGE_ID = "MISNAP_BROADCAST_MESSAGE_ID";
    public static final String MISNAP_MESSAGE_PARAM1 = "MISNAP_BROADCAST_MESSAGE_PARAM1";
    private static final List<String> uxpEvents = new ArrayList<>();

    public static void uxpEvent(Context context, int eventId) {
        uxpEvents.add(context.getString(eventId));
    }

    public static void uxpEvent(Context context, int eventId, int value) {
        uxpEvents.add(context.getString(eventId) + "=" + value);
    }

    public static void broadcastMsgToMiSnap(Context context, int messageId) {
        broadcastMsgToMiSnap(context, messageId, null);
    }

    public static void broadcastMsgToMiSnap(Context context, int messageId, String param) {
        Intent intent = new Intent(MISNAP_BROADCASTER).putExtra(MISNAP_MESSAGE_ID, messageId).putExtra(MISNAP_MESSAGE_PARAM1, param);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendMsgToCameraMgr(Context context, int messageId) {
        Intent intent = new Intent("CAMERA__MANAGER_BROADCASTER").putExtra("CAM_BROADCAST_MESSAGE_ID", messageId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** A frame for the MiSnap screen to show, with the document's corners. */
    public static void sendMsgToUIFragment(Context context, int messageId, byte[] frame, int[] topLeft, int[] topRight, int[] bottomRight, int[] bottomLeft) {
        Intent intent = new Intent(MISNAP_BROADCASTER).putExtra(MISNAP_MESSAGE_ID, messageId).putExtra("FRAME", frame)
                .putExtra("TOP_LEFT", topLeft).putExtra("TOP_RIGHT", topRight).putExtra("BOTTOM_RIGHT", bottomRight).putExtra("BOTTOM_LEFT", bottomLeft);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** The display's rotation, a Surface.ROTATION_* value. */
    public static int getDeviceCurrentOrientation(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    public static boolean isScreenLandscapeLeft(Context context) {
        return getDeviceCurrentOrientation(context) == Surface.ROTATION_90;
    }

    /** The capture's description written into the picture: job, settings, device and the UXP events since the last one. */
    public static String buildMIBIData(Context context, CaptureState captureState, ParameterManager parameters) {
        Map<String, Object> data = new HashMap<>();
        data.put("Document", parameters.getmJobName());
        data.put("ImageQuality", parameters.getmImageQuality());
        data.put("Device", Build.MANUFACTURER + " " + Build.MODEL);
        data.put("Orientation", getDeviceCurrentOrientation(context));
        data.put("UXP", new ArrayList<>(uxpEvents));
        uxpEvents.clear();
        return new JSONObject(data).toString();
    }

    public static void savePictureSizeInPrefFile(Context context, int width, int height) {
        context.getSharedPreferences("MiSnap", Context.MODE_PRIVATE).edit().putInt("PictureWidth", width).putInt("PictureHeight", height).apply();
    }
}
