/*
 * Turns broadcast intents into calls on a shared CaptureState. The intent's action decides which
 * extra holds the message id, and only camera-manager broadcasts also carry a parameter; a switch
 * then sends that id to the matching manager method. Message 20001 builds the MiSnapCamera itself,
 * guarded by the static CaptureState.state, and reports success (50001) or an error (50011) back
 * through Utils.broadcastMsgToMiSnap.
 */
package com.lanlazo.misnap.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlazo.misnap.utils.Utils;

/**
 * Broadcast Receiver that the Camera Manager uses to receive messages
 * from the camera manager broadcaster and the UI Fragment.
 * See {@link CaptureState}
 */
final class CameraBroadcastReceiver extends BroadcastReceiver {

    final CaptureState manager;

    CameraBroadcastReceiver(CaptureState manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        int messageId;
        // Stays -1 unless the camera-manager action supplied it, so a UI fragment message 20016
        // reaches onPhotoEvaluated with -1.
        int param1 = -1;
        if (action.equals("CAMERA__MANAGER_BROADCASTER")) {
            // A missing id extra defaults to 0, which matches no case below and is ignored.
            messageId = intent.getIntExtra("CAM_BROADCAST_MESSAGE_ID", 0);
            param1 = intent.getIntExtra("CAM_BROADCAST_MESSAGE_PARAM1", -1);
        }
        else if (action.equals("UI_FRAGMENT_BROADCASTER")) {
            messageId = intent.getIntExtra("UI_FRAGMENT_BROADCAST_MESSAGE_ID", 0);
        }
        else {
            // Unrecognised actions get -1, which also falls through to the default branch, so
            // nothing happens.
            messageId = -1;
        }

        // Dispatch the message id to the matching camera manager action
        switch (messageId) {
            case 20000:
                manager.handleBlurDetected();
                break;
            case 20001:
                // Building the camera view is only allowed from state 1, which CameraStartRunnable
                // sets once the camera is ready; a repeat 20001 while in state 5 gets the SDK
                // state error instead.
                if (CaptureState.state == 1) {
                    try {
                        // State 2 marks construction in progress; it becomes 5 only if the
                        // constructor returns normally.
                        CaptureState.state = 2;
                        manager.miSnapCamera = new MiSnapCamera(manager.context, manager, manager.callback);

                        CaptureState.state = 5;
                        Utils.broadcastMsgToMiSnap(manager.context, 50001);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Going back to state 1 lets a later 20001 retry the construction.
                        CaptureState.state = 1;
                        Utils.broadcastMsgToMiSnap(
                                manager.context,
                                50011,
                                "RESULT_ERROR_CREATING_CAMERA_VIEW");
                    }
                } else {
                    Utils.broadcastMsgToMiSnap(manager.context, 50011, "RESULT_ERROR_SDK_STATE_ERROR");
                }
                break;
            case 20003:
                manager.handleDetach();
                break;
            case 20004:
                manager.handlePhotoCapture();
                break;
            case 20006:
                manager.startPreview();
                break;
            case 20008:
                manager.startPreview();
                break;
            case 20009:
                manager.handleVideoCaptureStarted();
                break;
            case 20011:
                manager.handleVideoCaptureStopped();
                break;
            case 20012:
                manager.terminate();
                break;
            case 20013:
                manager.handleActivityResuming();
                break;
            case 20014:
                manager.reset();
                break;
            case 20015:
                manager.toggleCoach();
                break;
            case 20016:
                manager.onPhotoEvaluated(param1);
                break;
            case 50009:
                manager.handleExit();
                break;
            default:
                break;
        }
    }
}
