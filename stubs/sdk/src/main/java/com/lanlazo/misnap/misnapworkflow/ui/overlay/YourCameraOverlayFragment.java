// Stands for the MiSnap SDK's workflow overlay YourCameraOverlayFragment, drawn over the camera screen.
package com.lanlazo.misnap.misnapworkflow.ui.overlay;

import android.support.v4.app.Fragment;

public class YourCameraOverlayFragment extends Fragment {
}
