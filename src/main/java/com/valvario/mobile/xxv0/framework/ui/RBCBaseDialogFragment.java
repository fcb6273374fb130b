/*
 * Declares an abstract DialogFragment subclass that adds no members of its own.
 */
package com.valvario.mobile.xxv0.framework.ui;

import android.app.DialogFragment;

public abstract class RBCBaseDialogFragment extends DialogFragment {

}
