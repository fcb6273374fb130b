package com.valvario.mobile.xxv0.framework.ui;

import android.app.Fragment;

/**
 * Wrapper around Fragment class for our custom stuff
 */
public class RBCBaseFragment extends Fragment {
}
