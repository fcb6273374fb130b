/*
 * Shows a contact-help screen as a sectioned list inside a shared recycler layout. onCreateView
 * inflates the layout and binds the toolbar and list through ButterKnife. onViewCreated then sets
 * the titles and fills the list, so the bound fields exist before they are used. The list holds
 * two sections from ContactUsData, each backed by a ContactUsAdapter, and the second section adds
 * a subsidiary line of text.
 */
package com.valvario.mobile.bud.di_ds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;
import com.valvario.mobile.bud.contactus.ContactUsAdapter;
import com.valvario.mobile.bud.contactus.ContactUsData;

public class DIDSHelpFragment extends BaseFragment {

    @Nullable
    @Bind(R.id.toolbar_actionbar)
    protected Toolbar toolbar;

    @Bind(R.id.shared_recycler_view)
    RecyclerView contactList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout's root layout_ attributes are not turned into parent layout
        // params; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.shared_recycler_view, null, false);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle();
        setupSectionAdapter();

    }

    private void setupSectionAdapter() {

        RecyclerViewSectionAdapter mSectionedAdapter = new RecyclerViewSectionAdapter(getContext(), R.layout.contact_us_header, R.id.label, R.id.subsidiary_text);

        // Only indexes 0 and 1 are read, so getSections must return at least two elements or the
        // array access fails.
        ContactUsData.SectionElement[] accountSections = ContactUsData.getSections(getContext());
        //Add your adapter to the sectionAdapter
        RecyclerViewSectionAdapter.Section[] sections =
                new RecyclerViewSectionAdapter.Section[]{
                        new RecyclerViewSectionAdapter.Section(accountSections[0].title, new ContactUsAdapter(accountSections[0].elements, true, this)),
                        new RecyclerViewSectionAdapter.Section(accountSections[1].title, getString(R.string.contactus_subsidiar_text), new ContactUsAdapter(accountSections[1].elements, true, this)),
                };

        mSectionedAdapter.setSections(sections);
        contactList.setHasFixedSize(true);
        contactList.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactList.setAdapter(mSectionedAdapter);
        // Left and right padding are zero, and so are top and bottom.
        int leftRightPadding = 0;
        contactList.setPadding(leftRightPadding, 0, leftRightPadding, 0);
    }


    protected void setTitle() {

        //update the toolbar with the nav bar title
        if (toolbar != null) {
            // Without a toolbar, only the activity title below is set.
            toolbar.setTitle(getResources().getString(R.string.nav_contact_us));
            toolbar.setContentDescription(getResources().getString(R.string.nav_contact_us));
        }
        getActivity().setTitle(getResources().getString(R.string.nav_contact_us));
    }


}
