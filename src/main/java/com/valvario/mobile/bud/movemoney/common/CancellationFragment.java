/*
 * Shows the cancellation layout with no state or logic of its own; getNewInstance builds a new
 * instance and onViewCreated only defers to the base fragment.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.fragment_cancellation)
public class CancellationFragment extends BaseFragment
{
    public static CancellationFragment getNewInstance()
    {
        return new CancellationFragment();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle)
    {
        super.onViewCreated(view, bundle);
    }
}
