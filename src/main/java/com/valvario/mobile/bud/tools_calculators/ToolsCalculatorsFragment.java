/*
 * Lists the available calculators and opens the one the user picks. Once the view exists it sets
 * the title and gives the recycler view a layout manager and an adapter that reports clicks back
 * to this fragment. On a click it resolves the URL resource to text and replaces itself with a
 * detail fragment for that calculator.
 */
package com.valvario.mobile.bud.tools_calculators;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.framework.controls.LinearLayoutManager;

@FragmentContentView(viewId = R.layout.tools_calcus)
public class ToolsCalculatorsFragment extends BaseFragment implements ToolsCalcsViewHolder.ToolsCalcClickListener {

    /**
     * The adapter reads this count, and the adapter and holder map only positions 0 and 1.
     */
    public static final int ITEMCOUNT = 2;


    @Bind(R.id.recycleviewtools)
    RecyclerView toolsCalcsRecyclerView;

    public static ToolsCalculatorsFragment getNewInstance() {
        return new ToolsCalculatorsFragment();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.title_tools_calcs));
        // The layout manager and adapter are set here because the bound recycler view only exists
        // once the view has been created.
        toolsCalcsRecyclerView.setLayoutManager(new LinearLayoutManager(getParentActivity()));
        toolsCalcsRecyclerView.setAdapter(new ToolsCalcsAdapter(this));

    }

    @Override
    public void onToolCalcClicked(@StringRes int url, @StringRes int calcName) {
        // The URL is resolved to a string here, while the calculator name is passed on as a
        // resource id to be used as the title.
        replaceFragment(ToolsCalcsDetailFragment.newInstance(getString(url), calcName));
    }
}
