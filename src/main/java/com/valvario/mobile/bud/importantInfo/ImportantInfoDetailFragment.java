/*
 * Shows one Notice's header and description under the Important Information title. getNewInstance
 * stores the notice before the view exists, and onViewCreated then reads it directly, so a
 * fragment created with only the empty constructor has no notice to show. Focus then moves to the
 * header.
 */
package com.valvario.mobile.bud.importantInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.signin.BaseSignInFragment;
import com.valvario.mobile.webservices.models.importantinfo.Notice;

/** Fragment for Important Information detail
 */

@FragmentContentView(viewId = R.layout.fragment_important_info_detail)
public class ImportantInfoDetailFragment extends BaseSignInFragment {

    @Bind(R.id.detailHeader) TextView detailHeader;
    @Bind(R.id.detailDescription) TextView detailDescription;


    @InstanceState
    private Notice notice;

    public ImportantInfoDetailFragment() {

    }

    /**
     * The notice is held in a field kept as instance state, so it comes back if the system
     * recreates the fragment.
     */
    public static ImportantInfoDetailFragment getNewInstance(Notice notice) {
        ImportantInfoDetailFragment fragment = new ImportantInfoDetailFragment();
        fragment.notice = notice;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getParentActivity().setTitle(getString(R.string.impinfo_important_info));

        detailHeader.setText(notice.getHeader());
        // Each literal backslash-backslash-@ sequence in the description becomes a line break. The
        // list row removes the same marker instead.
        detailDescription.setText(notice.getDescription().replace("\\\\@","\n"));

        setAccessibilityFocus(detailHeader);
    }

}
