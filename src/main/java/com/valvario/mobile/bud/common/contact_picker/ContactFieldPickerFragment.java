/*
 * Fragment that lets the user choose one value from each section of a PhonebookContact passed in
 * through its arguments, then hands the choices back. getNewInstance stores the contact, and
 * onViewCreated reads it and fills the phone, email and name containers with rows, hiding any
 * section whose list is empty. A tap on a row or its radio button checks only that row and copies
 * the matching pair into outputContact. The continue button passes outputContact to the listener
 * set through setPickListener and then backs out of the screen.
 */
package com.valvario.mobile.bud.common.contact_picker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.manage_payees.e_transfer.PhonebookContact;

import java.util.ArrayList;

@FragmentContentView(viewId = R.layout.contact_filed_picker)
public class ContactFieldPickerFragment extends BaseFragment{

    /**
     * Receives outputContact on continue; a section the user never tapped keeps whatever a new
     * PhonebookContact starts with.
     */
    public interface PickListener {
        void contactPicked(PhonebookContact contact);

    }

    /**
     * These tags are set on the containers in setupView, and updateOutputContact compares them to
     * tell which list a tapped row belongs to.
     */
    private static final String NAME_CONTAINER_TAG = "NAME_CONTAINER_TAG";
    private static final String PHONE_CONTAINER_TAG = "PHONE_CONTAINER_TAG";
    private static final String EMAIL_CONTAINER_TAG = "EMAIL_CONTAINER_TAG";

    private static final String PHONEBOOK_CONTACT_KEY = "ContactFieldPickerFragment:PHONEBOOK_CONTACT_KEY";

    /**
     * Row positions match indices into this contact's lists, because createPickerList adds exactly
     * one row per pair, in list order.
     */
    private PhonebookContact inputContact;
    /**
     * Starts empty; each tap replaces the earlier pick in that section, so a section holds at most
     * one entry.
     */
    private PhonebookContact outputContact = new PhonebookContact();

    @Bind(R.id.phones_container)
    ViewGroup phonesContainer;

    @Bind(R.id.emails_container)
    ViewGroup emailsContainer;

    @Bind(R.id.names_container)
    ViewGroup namesContainer;

    /**
     * May be null, in which case onContinueClick only closes the screen.
     */
    private PickListener listener;


    /**
     * Use this instead of the constructor, because extractArgs reads the contact only from these
     * arguments.
     */
    public static ContactFieldPickerFragment getNewInstance(PhonebookContact contact){
        Bundle args = new Bundle();
        ContactFieldPickerFragment contactFieldPickerFragment = new ContactFieldPickerFragment();
        args.putParcelable(PHONEBOOK_CONTACT_KEY, contact);

        contactFieldPickerFragment.setArguments(args);

        return  contactFieldPickerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before setupView, which dereferences inputContact.
        extractArgs();

        setupView();
    }

    private void extractArgs(){
        // Only an exception thrown here, such as when no arguments were set, becomes the
        // RuntimeException; a bundle without the key leaves inputContact null.
        try {
            inputContact = getArguments().getParcelable(PHONEBOOK_CONTACT_KEY);
        }catch (Exception e){
            throw  new RuntimeException("Empty emails or phones are given");
        }
    }

    private void setupView(){
        // Secondary pairs fill the phones section, tertiary pairs the emails and primary pairs the
        // names; the tags are what later route a click to the right list.
        setupPickers(inputContact.secondaryPairs, phonesContainer);
        phonesContainer.setTag(PHONE_CONTAINER_TAG);
        setupPickers(inputContact.tertiaryPairs, emailsContainer);
        emailsContainer.setTag(EMAIL_CONTAINER_TAG);
        setupPickers(inputContact.primaryPairs, namesContainer);
        namesContainer.setTag(NAME_CONTAINER_TAG);
    }

    private void setupPickers(ArrayList<ContactPair> pairs, ViewGroup container){
        // A null list throws here. An empty list hides the container's parent, so the whole
        // section, heading included, disappears.
        if (pairs.size() > 0){
            createPickerList(pairs, container);
            ((ViewGroup) container.getParent()).setVisibility(View.VISIBLE);
        }else {
            ((ViewGroup) container.getParent()).setVisibility(View.GONE);
        }
    }

    private void createPickerList(ArrayList<ContactPair> pairs, ViewGroup container){
        // Clears old rows so that running setup again replaces the rows instead of appending
        // duplicates.
        container.removeAllViews();
        for (int i = 0; i < pairs.size(); i++) {
            ContactPair pair = pairs.get(i);
            View row = createPairRow(pair);
            int bg = R.color.list_item_bg_light;
            // Rows alternate from dark: for three pairs, rows 0 and 2 are dark and row 1 is light.
            if (i%2 == 0){
                bg = R.color.list_item_bg_dark;
            }
            row.setBackgroundColor(ContextCompat.getColor(getContext(), bg));
            setupClickListener(row);
            container.addView(row);
        }
    }

    private View createPairRow(ContactPair pair) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a null parent, the layout_ attributes on the row's root are ignored, and the
        // container's defaults apply when it is added.
        View
                row = inflater.inflate(R.layout.row_contact_field_picker, null, false);

        TextView value = (TextView) row.findViewById(R.id.value_tf);
        value.setText(pair.value);

        TextView type = (TextView) row.findViewById(R.id.type_tf);
        type.setText(pair.typeLabel);

        return row;
    }

    private void setupClickListener(final View row) {

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // extractSelectedIndex also unchecks every row in the section, so the tapped row
                // must be checked after it, not before.
                int index = extractSelectedIndex(v);

                ViewGroup container = (ViewGroup) v.getParent();

                updateOutputContact(index, container.getTag());

                markSelected(v, true);
            }
        });

        RadioButton radioButton = (RadioButton) row.findViewById(R.id.picker_ri);

        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes radio button taps through the row's listener; otherwise the button would
                // check itself without updating outputContact or clearing the other rows.
                row.callOnClick();
            }
        });
    }

    private void markSelected(View v, boolean isSelected) {
        RadioButton radioButton = (RadioButton) v.findViewById(R.id.picker_ri);
        radioButton.setChecked(isSelected);
    }

    /**
     * Returns v's position among its siblings and unchecks every sibling on the way; 0 is returned
     * if v is not found.
     */
    private int extractSelectedIndex( View v) {

        ViewGroup container = (ViewGroup) v.getParent();
        int childCount = container.getChildCount();
        int selectedIndex = 0;

        for(int i =0; i<childCount; i++){
            View currentView = container.getChildAt(i);

            if (v.equals(currentView)){
                selectedIndex = i;
            }
            markSelected(currentView, false);
        }
        return selectedIndex;
    }

    /**
     * Example: tapping the second email row gives index 1, so outputContact.tertiaryPairs becomes
     * a single-element list holding inputContact.tertiaryPairs.get(1). A tag that matches none of
     * the three leaves outputContact unchanged.
     */
    private void updateOutputContact(int selectedIndex, Object containerTag){

        if (EMAIL_CONTAINER_TAG.equals(containerTag)){
            ContactPair pair = inputContact.tertiaryPairs.get(selectedIndex);
            if (outputContact.tertiaryPairs == null){
                outputContact.tertiaryPairs = new ArrayList<>();
            }
            outputContact.tertiaryPairs.clear();
            outputContact.tertiaryPairs.add(pair);
        }else if (PHONE_CONTAINER_TAG.equals(containerTag)){
            ContactPair pair = inputContact.secondaryPairs.get(selectedIndex);
            if (outputContact.secondaryPairs == null){
                outputContact.secondaryPairs = new ArrayList<>();
            }
            outputContact.secondaryPairs.clear();
            outputContact.secondaryPairs.add(pair);
        }else if (NAME_CONTAINER_TAG.equals(containerTag)){
            // Names are cleared and re-added through addPrimaryPair rather than set directly, so a
            // repeat tap still leaves a single primary pair.
            if (outputContact.primaryPairs != null){
                outputContact.primaryPairs.clear();
            }
            outputContact.addPrimaryPair(inputContact.primaryPairs.get(selectedIndex));
        }
    }

    public void setPickListener(PickListener listener){
        this.listener = listener;
    }

    /**
     * The listener receives the outputContact field itself, and then the parent activity's back
     * action closes the picker.
     */
    @OnClick(R.id.continue_btn)
    public void onContinueClick(View v){
        if (listener != null){
            listener.contactPicked(outputContact);
        }
        getParentActivity().onBackPressed();
    }
}
