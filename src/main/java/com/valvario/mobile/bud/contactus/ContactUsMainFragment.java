/*
 * Shows the contact directory as a sectioned list inside one recycler view. The view is bound
 * first, then the sections are built from the fixed contact data, with the domestic section using
 * the dial adapter and the international section using the copy adapter. The saved sign-in flag
 * only changes how the domestic header looks, by adding a sign-in description and passing the
 * parent activity to that section.
 */
package com.valvario.mobile.bud.contactus;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.RecyclerViewSectionAdapter;

@FragmentContentView(viewId = R.layout.shared_recycler_view)
public class ContactUsMainFragment extends BaseFragment {

    @Bind(R.id.shared_recycler_view)
    RecyclerView contactList;

    @InstanceState
    boolean isAuthenticated;

    /**
     * Sets the flag directly on the new instance before it is attached, instead of passing it
     * through arguments.
     */
    public static ContactUsMainFragment getNewInstance(boolean isAuthenticated) {
        ContactUsMainFragment fragment = new ContactUsMainFragment();
        fragment.isAuthenticated = isAuthenticated;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.nav_contact_us));
        setupSectionAdapter();
    }

    private void setupSectionAdapter() {

        RecyclerViewSectionAdapter adapter = new RecyclerViewSectionAdapter(
                getContext(),
                R.layout.contact_us_header,
                R.id.label,
                R.id.subsidiary_text);

        ContactUsData.SectionElement[] sections = ContactUsData.getSections(getContext());

        // The slots mirror the data order: index 1 gets the international entries with the copy
        // behaviour and a subsidiary note, and index 0 is filled below.
        RecyclerViewSectionAdapter.Section[] sectionsArray = new RecyclerViewSectionAdapter.Section[2];
        sectionsArray[1] = new RecyclerViewSectionAdapter.Section(
                sections[1].title,
                getString(R.string.contactus_subsidiar_text),
                new ContactUsAdapter(sections[1].elements, false, this),
                null,
                true);

        // Signed-in users get a plain domestic header, while signed-out users get a sign-in
        // description and the parent activity in the same slot.
        if (isAuthenticated) {
            sectionsArray[0] = new RecyclerViewSectionAdapter.Section(
                    sections[0].title,
                    null,
                    new ContactUsAdapter(sections[0].elements, true, this),
                    null,
                    true);
        } else {
            sectionsArray[0] = new RecyclerViewSectionAdapter.Section(
                    sections[0].title,
                    getString(R.string.contactus_signin_description),
                    new ContactUsAdapter(sections[0].elements, true, this),
                    getParentActivity(),
                    true);
        }

        adapter.setSections(sectionsArray);

        // Uses a fixed size and a vertical linear layout because the list contents do not change
        // after setup.
        contactList.setHasFixedSize(true);
        contactList.setLayoutManager(new LinearLayoutManager(getContext()));

        contactList.setAdapter(adapter);
        // Removes any padding so the rows run to the edges of the recycler view.
        contactList.setPadding(0,0,0,0);
    }
}
