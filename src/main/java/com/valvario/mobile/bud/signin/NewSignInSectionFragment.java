/*
 * Runs the sign-in screen's legal-entity chooser, where a header shows the chosen entity and a
 * card with three entity choices slides down over the login fields and back up. The chosen entity
 * is read from and written to the preference manager, and choosing one reloads the stored card
 * list and the prefilled account id. The shared flags entitySelectorVisible and hidefooter,
 * together with the card's translation, track whether the chooser is open. Header and item click
 * listeners are removed at the start of each animation and put back only by the animation end
 * listeners. Accessibility importance and content descriptions switch at the same points, so
 * screen readers reach either the chooser or the login fields.
 */
package com.valvario.mobile.bud.signin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.DynamicBuildConfig;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.mobile_enrollment.MobileEnrolmentFragment;
import com.valvario.mobile.bud.signin.model.EntityType;

@FragmentContentView(viewId = R.layout.fragment_new_signin_section)
public class NewSignInSectionFragment extends SignInSectionFragment {

    public static final String TAG = "NewSignInSectionFragment";
    /**
     * Duration in milliseconds for both the show and the hide animation of the selector card.
     */
    protected static final int ENTITY_SELECTOR_SHOW_DURATION = 750;

    @Bind(R.id.btnServiceNoticeSeperator)
    protected View btnServiceNoticeSeperator;

    @Bind(R.id.enrol_now)
    protected TextView btnEnrollNow;

    @Bind(R.id.btnServiceNotice)
    protected TextView btnServiceNotice;

    @Bind(R.id.btnAccountList)
    protected FrameLayout btnAccountList;

    /**
     * Set by getNewInstance and hideFooter and cleared by showFooterButtons, and onViewCreated
     * reads it to hide the footer once the view exists.
     */
    @InstanceState
    protected boolean hidefooter;

    @Bind(R.id.signin_footer_buttons)
    protected LinearLayout footerbuttons;

    @Bind(R.id.entityNameHolder)
    protected View entityNameContainer;

    @Bind(R.id.txtEntityName)
    protected TextView txtEntityName;

    @Bind(R.id.imgDropDownArrow)
    protected ImageView txtEntitySelector;

    @Bind(R.id.rbc_type_clip_rect)
    protected RelativeLayout rbcTypeClipRect;

    @Bind(R.id.rbc_type_cardview)
    protected CardView rbcTypeCardview;

    @Bind(R.id.rbc_type_holder)
    protected LinearLayout rbcTypeContainer;

    @Bind(R.id.rbc_type_login)
    View loginFieldsContainer;

    /**
     * The selector card is parked this many pixels above its place. Showing moves it to its place
     * and hiding back to -2000, so a move begun while the other still runs ends in place too.
     */
    protected static final int ENTITY_SELECTOR_SHOW_OFFSET = 2000;
    /**
     * One holder per entity card, filled in setupEntitySelectors, where the index equals the
     * entity value that is stored with setLastEntity and checked by the highlight code.
     */
    protected EntityItemHolder[] entityItems = new EntityItemHolder[3];
    protected boolean entitySelectorShowAnimationInProgress = false;
    /**
     * True while the card is shown or being shown, and handlesBackPressed uses it to close the
     * card instead of passing the press on.
     */
    protected boolean entitySelectorVisible = false;

    /**
     * Kept in a field so the listener can remove itself after its first call.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener globalLayoutListenerForSection;

    /**
     * The view returned by the parent's onCreateView, in which the entity cards are looked up.
     */
    protected View mView;
    public NewSignInSectionFragment() {
        super();

    }

    /**
     * Sets the flag before any view exists, and onViewCreated later applies it.
     */
    public static NewSignInSectionFragment getNewInstance(final boolean hidefooters) {
        final NewSignInSectionFragment fragment = new NewSignInSectionFragment();
        fragment.hidefooter = hidefooters;
        return fragment;
    }

    public static NewSignInSectionFragment getNewInstance() {
        return getNewInstance(false);
    }

    /**
     * The flag is recorded even without a view so onViewCreated can apply it later, and with a
     * view the footer is hidden at once rather than faded.
     */
    public void hideFooter() {
        hidefooter = true;
        if(getView() != null) {
            footerbuttons.setVisibility(View.GONE);
        }
    }

    /**
     * Only alpha is animated, from 1 to 0 over 500 ms, so the footer keeps its space and
     * visibility state and hidefooter is left unchanged.
     */
    public void hideFooterButtons() {
        ObjectAnimator enrollButtonHide = ObjectAnimator.ofFloat(footerbuttons, LinearLayout.ALPHA, 1f, 0f);
        enrollButtonHide.setDuration(500).start();
    }

    /**
     * Clears hidefooter and fades alpha back in, but a footer already set GONE by hideFooter stays
     * GONE because visibility is not touched.
     */
    private void showFooterButtons() {
        hidefooter = false;
        ObjectAnimator enrollButtonShow = ObjectAnimator.ofFloat(footerbuttons, LinearLayout.ALPHA, 0f, 1f);
        enrollButtonShow.setDuration(500).start();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a hide that was requested before the view existed.
        if(hidefooter) {
            footerbuttons.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean isTrackedScreenHit() {
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Everything below uses bound fields and mView, so it must follow the parent's
        // onCreateView.
        mView = super.onCreateView(inflater, container, savedInstanceState);

        // Sizes the entity item text containers once, after the first layout pass
        globalLayoutListenerForSection = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener fires on a later layout pass, after setupEntitySelectors has filled
                // entityItems, so every holder is present by then.
                for(int i = 0; i < 3; i++) {
                    final LinearLayout holder = (LinearLayout) entityItems[i].itemView.findViewById(R.id.inst_item_text_container);
                    // Converts 80 dp to pixels, for example 240 px at density 3.0, and the cast
                    // truncates any fraction.
                    final int entityItemHeightPixels = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80,
                            getParentActivity().getResources().getDisplayMetrics()
                    );
                    final int entityItemPaddingPixels = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            40,
                            getParentActivity().getResources().getDisplayMetrics());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The left margin is 40 dp and the right margin half of that, for example 120
                    // px and 60 px at density 3.0.
                    params.setMargins(entityItemPaddingPixels, 0, entityItemPaddingPixels / 2, 0);
                    params.height = entityItemHeightPixels;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    holder.setLayoutParams(params);

                    holder.setMinimumHeight(entityItemHeightPixels);

                }

                root.requestLayout();
                // Removing the listener keeps the sizing to one run, and without this step every
                // later layout pass would reset the params and request another layout.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListenerForSection);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListenerForSection);

        // Entity setup must come first, because setupAccessibility reads entityType and walks
        // entityItems.
        setupEntitySelectors();
        setupAccessibility();

        return mView;
    }

    private void setupEntitySelectors() {
        // A view keeps only one click listener, so this replaces any listener set earlier on the
        // header.
        txtEntityName.setOnClickListener(entityClickListener);
        entityType = EntityType.fromInteger(preferenceManager.getLastEntity());
        if (null != entityType) {
            // With a saved entity, the card is parked off screen above its place.
            rbcTypeCardview.setTranslationY(-ENTITY_SELECTOR_SHOW_OFFSET);
            txtEntityName.setText(EntityType.toString(getContext(), entityType));
        }

        final int[] entityItemViewIds = new int[] {
                R.id.rbc_bank,
                R.id.rbc_di,
                R.id.rbc_domsec,
        };

        // The three ids pair with entityItems by index, so both arrays must keep the same length.
        for (int index = 0; index < entityItems.length; index++) {
            entityItems[index] = new EntityItemHolder();

            final int resId = entityItemViewIds[index];
            entityItems[index].itemView = mView.findViewById(resId);
            entityItems[index].title  = (TextView)  entityItems[index].itemView.findViewById(R.id.textInsTitle);
            entityItems[index].subtitle = (TextView)  entityItems[index].itemView.findViewById(R.id.textInsSubTitle);
            entityItems[index].highlight = (ImageView) entityItems[index].itemView.findViewById(R.id.entityItemHighlight);
            entityItems[index].subtitleAccessible = (TextView) entityItems[index].itemView.findViewById(R.id.textInsSubTitleAccessable);
        }

        entityItems[0].title.setText(getResources().getString(R.string.signin_entity_royal_bank));
        entityItems[0].subtitle.setText(getResources().getString(R.string.signin_entity_subtitle_royal_bank));

        entityItems[1].title.setText(getResources().getString(R.string.signin_entity_direct_investing));
        entityItems[1].subtitle.setText(getResources().getString(R.string.signin_entity_subtitle_direct_investing));

        entityItems[2].title.setText(getResources().getString(R.string.signin_entity_rbc_dominion_services));
        entityItems[2].subtitle.setText(getResources().getString(R.string.signin_entity_subtitle_rbc_dominion_services));

        for (int index = 0; index < entityItems.length; index++) {
            // The index is copied to a final local so the anonymous listener can capture it.
            final int i = index;
            // These listeners differ from the ones enableEntityItemOnClick installs only in that
            // they do not call showLoginFieldsForAccessibility directly.
            entityItems[index].itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Picking any entity other than index 0 while application.emptyText is
                    // non-empty asks for confirmation first, and the switch happens only when the
                    // user confirms. Either way, the selector is marked closed and the footer is
                    // shown right away.
                    if (application.emptyText.length() > 0 && i != 0) {
                        final Dialog dialog = DialogFactory.createConfirmDialog(
                                getActivity(),
                                getString(R.string.qb_leave_without_saving_title),
                                getString(R.string.qb_leave_without_saving_body),
                                new IButtonAction() {
                                    @Override
                                    public final void performAction() {
                                        application.emptyText = "";
                                        // Runs only after the user confirms, and it stores index i
                                        // and sends the card back up.
                                        animateHideEntityType(i);
                                    }
                                }
                        );
                        dialog.show();
                    } else {
                        animateHideEntityType(i);
                    }

                    entitySelectorVisible = false;
                    showFooterButtons();
                }
            });
        }
        // The saved entity is read a second time, now that the holders exist, so the highlight can
        // be set. With no entity saved, the footer fades out so the user must pick one first, and
        // the header stays inert, as while the selector is open, since the card is not parked.
        entityType = EntityType.fromInteger(preferenceManager.getLastEntity());
        if (entityType != null) {
            rbcTypeCardview.setTranslationY(-ENTITY_SELECTOR_SHOW_OFFSET);
            txtEntityName.setText(EntityType.toString(getContext(), entityType));
            // A valid type gives 0 to 2 here, and setSelectedEntityHighlight ignores any other
            // value.
            setSelectedEntityHighlight(entityType.getValue());
        } else {
            hideFooterButtons();
            enableEntityHeaderOnClick(false);
        }
    }

    /**
     * Must run after entityItems are filled, because both branches below loop over them.
     */
    public void setupAccessibility() {
        String accessRememberedCardsButton = getResources().getString(R.string.access_remembered_client_cards_button);
        String accessDoubleTapToSelect = getResources().getString(R.string.access_double_tap_select);
        btnAccountList.setContentDescription(accessRememberedCardsButton + ". " + accessDoubleTapToSelect);

        // With no entity chosen, screen readers are pointed at the chooser, and otherwise at the
        // login fields.
        if (null == entityType) {
            hideLoginFieldsForAccessibility();
        } else {
            showLoginFieldsForAccessibility();
        }
        setAccessibilityForLink();
    }

    /**
     * Header tap handler, which entityClickListener also calls after stopping fingerprint.
     */
    @OnClick(R.id.txtEntityName)
    public void animateShowEntityType(View v)
    {
            animateShowEntityType();
            entitySelectorVisible = true;
            hideFooterButtons();
    }

    /**
     * Disabling only clears the listener, so taps do nothing while the view may stay clickable,
     * and enabling sets clickable explicitly.
     */
    private void enableEntityHeaderOnClick(boolean enable) {
        if (enable) {
            txtEntityName.setClickable(true);
            txtEntityName.setOnClickListener(entityClickListener);
        } else {
            txtEntityName.setOnClickListener(null);
        }
    }


    /**
     * Header listener that setupEntitySelectors installs and that the hide animation's end
     * listener restores once the card is parked.
     */
    View.OnClickListener entityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            stopFingerprint();
            entitySelectorVisible = true;
            animateShowEntityType(v);
            hideFooterButtons();
        }
    };

    /**
     * The inverse of showLoginFieldsForAccessibility, called as the card opens, and it leaves the
     * login fields and all their descendants out of the accessibility tree.
     */
    public void hideLoginFieldsForAccessibility() {
        rbcTypeClipRect.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        loginFieldsContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        for (EntityItemHolder entityItem : entityItems) {
            entityItem.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // The description joins the first string and the card title with no space between them;
        // for example, value 1 gives that string, the second card's title, a space and the suffix,
        // and value -1 leaves the title out.
        if (null != entityType) {
            int entityTypeValue = entityType.getValue();
            rbcTypeContainer.setContentDescription(
                    getResources().getString(R.string.access_signin_showing_items_1_to_3)
                            + (entityTypeValue == -1 ? "" : entityItems[entityTypeValue].title.getText())
                            + " " + getResources().getString(R.string.access_selected_nav_item_suffix));
            UtilsAccessibility.sendLongDelayedAccessibilityEvent(rbcTypeContainer);
        }
    }

    public void showLoginFieldsForAccessibility() {
        rbcTypeClipRect.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        loginFieldsContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        for (EntityItemHolder entityItem : entityItems) {
            entityItem.itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(txtEntityName);
    }

    private void announceSelectedEntity() {
        // Descriptions are rebuilt only while touch exploration is on and an entity is chosen, and
        // otherwise they keep their earlier text.
        if (UtilsAccessibility.isTouchExplorationEnabled(getActivity())) {
            final Resources resources = getResources();
            if (null != entityType) {
                for (int i = 0; i < 3; i++) {
                    EntityItemHolder holder = entityItems[i];
                    // The chosen card gets the selected suffix joined with spaces, while the other
                    // cards get the not-selected suffix joined with commas.
                    if (entityType.getValue() == i) {
                        holder.itemView.setContentDescription(
                                holder.title.getText() + " " +
                                        holder.subtitle.getText() + " " +
                                        resources.getString(R.string.access_selected_nav_item_suffix) + " " +
                                        resources.getString(R.string.access_double_tap_select));
                    } else {
                        holder.itemView.setContentDescription(
                                holder.title.getText() + " " +
                                        holder.subtitle.getText() + ", " +
                                        resources.getString(R.string.access_selected_nav_item_suffix_not) + ", " +
                                        resources.getString(R.string.access_double_tap_select));
                    }
                }
            }
        }
    }

    /**
     * Called with false at the start of each animation and when hiding ends, and with true only
     * when showing ends, so the cards take taps only while fully shown.
     */
    private void enableEntityItemOnClick(boolean enable) {
        if (enable) {
            for (int index = 0; index < entityItems.length; index++) {
                final int i = index;
                entityItems[index].itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same rule as the listeners in setupEntitySelectors, and after any tap
                        // these also expose the login fields to accessibility again.
                        if (application.emptyText.length() > 0 && i != 0) {
                            final Dialog dialog = DialogFactory.createConfirmDialog(
                                    getActivity(),
                                    getString(R.string.qb_leave_without_saving_title),
                                    getString(R.string.qb_leave_without_saving_body),
                                    new IButtonAction() {
                                        @Override
                                        public final void performAction() {
                                            application.emptyText = "";
                                            animateHideEntityType(i);
                                        }
                                    }
                            );
                            dialog.show();
                        } else {
                            animateHideEntityType(i);
                        }

                        entitySelectorVisible = false;
                        showFooterButtons();
                        showLoginFieldsForAccessibility();
                    }
                });
            }
        } else {
            for (int index = 0; index < entityItems.length; index++) {
                entityItems[index].itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * A typeId of -1 closes the card without a choice, as back handling does, so nothing is stored
     * and fingerprint is tried again.
     */
    private void animateHideEntityType(int typeId)
    {
        // Both click paths are cut before the card moves, and EndHideRbcTypeCardView later
        // restores only the header.
        enableEntityHeaderOnClick(false);
        enableEntityItemOnClick(false);
        storeEntityTypeAndUpdateUI(typeId);
        if(typeId == -1)    {
            tryStartFingerprint();
        }
        // When this ends, the listener sets the card INVISIBLE and gives the header its listener
        // back.
        rbcTypeCardview.animate().
                translationY(-ENTITY_SELECTOR_SHOW_OFFSET).
                setDuration(ENTITY_SELECTOR_SHOW_DURATION).
                setListener(new EndHideRbcTypeCardView());
        showLoginFieldsForAccessibility();
    }

    /**
     * Ignores -1, and any other value saves the choice, updates the header text and highlight, and
     * reloads the stored cards.
     */
    private void storeEntityTypeAndUpdateUI(int typeId)
    {
        if (typeId != -1) {
            // entityType has to be set first, because refreshAccountList reads it.
            entityType = EntityType.fromInteger(typeId);
            txtEntityName.setText(EntityType.toString(getContext(), entityType));
            preferenceManager.setLastEntity(entityType.getValue());
            setSelectedEntityHighlight(typeId);
            refreshAccountList();
        }
    }

    /**
     * When the entity has no card list, accountId becomes null and findCard is still called with
     * it, and its result is passed to prefillAccountId.
     */
    private void refreshAccountList() {
        cardList = storedCardsManager.getCardList(entityType);
        if (cardList != null) {
            accountId = cardList.defaultAccountId;
        } else {
            accountId = null;
        }

        storedCard = storedCardsManager.findCard(entityType, accountId);
        prefillAccountId(storedCard);
    }

    private void animateShowEntityType()
    {
        // Both click paths stay off during the slide, and items accept taps only after
        // EndShowRbcTypeCardView runs.
        enableEntityHeaderOnClick(false);
        enableEntityItemOnClick(false);
        rbcTypeCardview.setEnabled(false);
        // The card becomes visible before it moves to translation 0, so it slides down from its
        // parked position into view.
        rbcTypeCardview.setVisibility(View.VISIBLE);
        enableEntityItemOnClick(false);
        rbcTypeCardview.animate().
                translationY(0).
                setDuration(ENTITY_SELECTOR_SHOW_DURATION).
                setListener(new EndShowRbcTypeCardView());
        hideLoginFieldsForAccessibility();
        announceSelectedEntity();
        Analytics.trackEvent("Sign In", "Tap", "Select Northbridge Legal Entity");
    }

    /**
     * The range 0 to 2 matches the three cards, so a value such as -1 leaves every highlight as it
     * was.
     */
    private void setSelectedEntityHighlight(int entityType)
    {
        if(entityType < 0 || entityType > 2)
            return;

        // All highlights are cleared before one is set, so after a valid call exactly one is
        // visible.
        for(EntityItemHolder holder : entityItems)
        {
            holder.highlight.setVisibility(View.INVISIBLE);
        }

        entityItems[entityType].highlight.setVisibility(View.VISIBLE);

        if (UtilsAccessibility.isTouchExplorationEnabled(getActivity())) {
            UtilsAccessibility.sendShortDelayedAccessibilityEvent(entityItems[entityType].highlight);
        }
    }

    /**
     * Returns true only when the open chooser was closed here, and otherwise the parent's handler
     * runs and false is returned.
     */
    public boolean handlesBackPressed()
    {
        boolean handledBackPress = false;
        if (entitySelectorVisible) {
            // -1 closes the card while leaving the saved entity unchanged.
            animateHideEntityType(-1);
            entitySelectorVisible = false;
            showFooterButtons();
            handledBackPress = true;
        } else {
            super.handlesOnBackPressed();
        }
        return handledBackPress;
    }

    @Override
    protected void showServiceNotice() {
        super.showServiceNotice();
        // The separator is shown together with the notice that the parent method displays.
        btnServiceNoticeSeperator.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.enrol_now)
    void mobileEnrol() {
        final String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device's ANDROID_ID replaces every occurrence of the ${1} placeholder in the
        // configured link.
        final String enrolmentLink = DynamicBuildConfig.getInstance().getMobileEnrolmentLink().replace("${1}", androidId);
        replaceFragment(MobileEnrolmentFragment.getNewInstance(enrolmentLink));
        Analytics.trackEvent("Sign In", "Tap", Analytics.buildLabel("Enrol Now", "Unauthenticated"));

    }

    /**
     * The null checks let this run before the view is bound, and entityType is set in either case,
     * while header text changes only when the view exists. Unlike setMobileBankingEntityType,
     * nothing is written to preferences.
     */
    public void forceMobileBankingEntity() {
        if (null != txtEntitySelector) {
            txtEntitySelector.setEnabled(false);
            txtEntitySelector.setVisibility(View.GONE);
        }
        entityType = EntityType.MOBILEBANKING;
        if (null != txtEntityName) {
            txtEntityName.setEnabled(false);
            txtEntityName.setText(EntityType.toString(getContext(), entityType));
        }
    }

    private void setAccessibilityForLink() {
        String buttonNameEN = getString(R.string.signin_enrol_now);
        String buttonTypeEN = getString(R.string.access_nav_drawer_alert_role);
        btnEnrollNow.setContentDescription(buttonNameEN + " " + buttonTypeEN);

        String buttonName = getString(R.string.impinfo_important_info);
        String buttonType = getString(R.string.access_nav_drawer_alert_role);
        btnServiceNotice.setContentDescription(buttonName + " " + buttonType);
    }

    /**
     * Goes through storeEntityTypeAndUpdateUI with 0, so the choice is saved, highlighted and the
     * card list refreshed without any animation.
     */
    public void setMobileBankingEntityType() {
        storeEntityTypeAndUpdateUI(0);
    }

    public void setAccessibleFocusOnSignInFields() {
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(txtEntityName);
    }

    /**
     * Runs when the hide animation ends, hiding the card and leaving only the header listening for
     * taps.
     */
    public class EndHideRbcTypeCardView extends BaseAnimationListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            rbcTypeCardview.setVisibility(View.INVISIBLE);
            enableEntityHeaderOnClick(true);
            enableEntityItemOnClick(false);
        }
    }

    /**
     * Runs when the show animation ends, so the header stops listening and the cards begin taking
     * taps.
     */
    public class EndShowRbcTypeCardView extends BaseAnimationListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            rbcTypeContainer.setEnabled(true);
            enableEntityHeaderOnClick(false);
            enableEntityItemOnClick(true);
        }
    }

    /**
     * Per-card view references that setupEntitySelectors looks up once.
     */
    private class EntityItemHolder {
        View itemView;
        TextView title;
        TextView subtitle;
        ImageView highlight;
        TextView subtitleAccessible;
    }
}
