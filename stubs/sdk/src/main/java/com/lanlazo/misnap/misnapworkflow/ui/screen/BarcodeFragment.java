// Stands for the MiSnap SDK's workflow screen BarcodeFragment.
package com.lanlazo.misnap.misnapworkflow.ui.screen;

import android.support.v4.app.Fragment;

public class BarcodeFragment extends Fragment {
}
