/*
 * Lists the Notice objects passed to getNewInstance in a ListView. ImportantInfoListAdapter2
 * builds the rows, and tapping a row opens a detail fragment. The list is kept in an
 * instance-state field. The adapter is attached only when the list holds at least one notice, so
 * an empty or null list leaves the ListView with no adapter. onCreate asks for options-menu
 * callbacks.
 */
package com.valvario.mobile.bud.importantInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.webservices.models.importantinfo.Notice;

import java.util.ArrayList;
import java.util.List;

/** Important Information notices list view
 */

@FragmentContentView(viewId = R.layout.fragment_important_info)
@SuppressWarnings("unchecked")
public class ImportantInfoFragment extends BaseFragment {
    private ListView listView;
    FrameLayout impinfo_list_ll;
    private int mCount = 0;
    @InstanceState
    List<Notice> noticeList = new ArrayList<>();

    public ImportantInfoFragment() {
    }

    public static ImportantInfoFragment getNewInstance(List<Notice> noticeList) {
        ImportantInfoFragment fragment = new ImportantInfoFragment();
        fragment.noticeList = noticeList;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.impinfo_important_info));

        listView = (ListView) view.findViewById(R.id.impinfo_listview);
        impinfo_list_ll = (FrameLayout) view.findViewById(R.id.impinfo_list_ll);

        // The null check matters because getNewInstance can store a null list in place of the
        // empty default.
        if ((noticeList != null) && (noticeList.size() > 0)) {
            ImportantInfoListAdapter2 adapter = new ImportantInfoListAdapter2(this, noticeList);
            listView.setAdapter(adapter);
            setAccessibilityFocus(listView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCount = noticeList.size();
    }
}
