/*
 * Lets the user choose which accounts appear as dashboard tiles by switching one RecyclerView
 * between two modes. Edit mode shows displayedAccounts in a two-column grid with touch handling
 * through an ItemTouchHelper. Picker mode swaps in a vertical list taken from allAccounts, used to
 * add a tile or replace one. Both lists arrive as serialized bundle arguments. Picker rows call
 * back into chooseAccount or deleteAccount, which change displayedAccounts in place and then
 * either return to the grid or finish when the screen was opened from a card. setListener must be
 * called before onResume, or the fragment leaves through goHome.
 */
package com.valvario.mobile.bud.dashboard.accounts_overview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.WrappableGridLayoutManager;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * allAccounts is the full set and displayedAccounts holds the tiles shown; every mutating method
 * edits displayedAccounts in place and never touches allAccounts.
 */
@FragmentContentView(viewId = R.layout.dashboard_accounts_fragment)
public class AccountOverviewEditFragment extends BaseFragment {
    private static final String ACCOUNTLIST_MESSAGE_KEY = "AccountOverviewEditFragment:ACCOUNT_LIST_BUNDLE_KEY";
    private static final String DISPLAYEDLIST_MESSAGE_KEY = "AccountOverviewEditFragment:DISPLAYED_LIST_BUNDLE_KEY";
    private static final String ISFROMCARD_MESSAGE_KEY = "AccountOverviewEditFragment: ISFROMCARD_BUNDLE_KEY";

    @Bind(R.id.account_list_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.txtViewAllAccounts) TextView txtViewAllAccounts;
    @Bind(R.id.txtCustomizeAccounts) TextView txtCustomizeAccounts;//Hidden on this screen
    @Bind(R.id.accounts_overview_picker_title) TextView txtPickerTitle;
    @Bind(R.id.dashboard_account_edit_help) TextView txtHelpText;
    @Bind(R.id.progress_bar) ProgressBar progressBar;
    @Bind(R.id.account_overview_footer_links) LinearLayout llFooterLinks;
    @Bind(R.id.rlAccountCardWrapper) RelativeLayout rlAccountCardWrapper;
    @Bind(R.id.imgDeleteAccount) ImageView imgDelete;
    @Bind(R.id.grid_wrapper) RelativeLayout llGridWrapper;
    @Bind(R.id.separator) View separator;

    /**
     * Only ever read here; each picker list is built from a fresh copy of it.
     */
    private ArrayList<RBCAccount> allAccounts;
    /**
     * Mutated in place by chooseAccount and deleteAccount, and handed to the listener as is when
     * editing finishes.
     */
    private ArrayList<RBCAccount> displayedAccounts;
    private AccountOverviewPickerAdapter listAdapter;
    private AccountsOverviewListEditAdapter gridAdapter;
    private AccountsOverviewTouchHelper callback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Grid height cached the first time a picker opens, so both modes size themselves from the
     * same base; 0 means not yet measured.
     */
    private int recyclerHeight;
    /**
     * Moves the delete icon from its own place to 1.5 parent heights lower, which takes it
     * off-screen; hideDeleteArea checks whether this slide is still running.
     */
    private TranslateAnimation slideDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.5f);

    /**
     * Index of the tile being changed, expected to be set through setEditPosition before a picker
     * row is tapped; chooseAccount treats any index at or past the list size as an add.
     */
    private int editPosition = -1;
    /**
     * True while the list shows picker rows; onCustomizeFinished uses it to choose between
     * cancelling the picker and finishing.
     */
    public boolean isPickerMode = false;
    private AccountOverviewEditFragment.OnCustomizeListener onCustomizeListener;
    private boolean isFromCard = false;

    public interface OnCustomizeListener {
        void onCustomizeFinished(List<RBCAccount> accounts);
    }

    /**
     * Without the flag, extractArgs reads isFromCard as false because getBoolean defaults to false
     * for a missing key.
     */
    public static AccountOverviewEditFragment getNewInstance(ArrayList<RBCAccount> accounts,
                                                             ArrayList<RBCAccount> displayedAccounts) {
        AccountOverviewEditFragment frag = new AccountOverviewEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ACCOUNTLIST_MESSAGE_KEY, accounts);
        args.putSerializable(DISPLAYEDLIST_MESSAGE_KEY, displayedAccounts);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The from-card variant opens straight into the add picker after the first layout pass, and it
     * finishes as soon as an account is chosen.
     */
    public static AccountOverviewEditFragment getNewInstance(ArrayList<RBCAccount> accounts,
                                                             ArrayList<RBCAccount> displayedAccounts,
                                                             boolean isFromCard) {
        AccountOverviewEditFragment frag = new AccountOverviewEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ACCOUNTLIST_MESSAGE_KEY, accounts);
        args.putSerializable(DISPLAYEDLIST_MESSAGE_KEY, displayedAccounts);
        // Stored as a boxed Boolean through putSerializable and read back with getBoolean in
        // extractArgs.
        args.putSerializable(ISFROMCARD_MESSAGE_KEY, isFromCard);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Order matters here: extractArgs must fill the lists before applyEditMode builds the grid
     * adapter from displayedAccounts. The delayed picker also relies on the itemTouchHelper that
     * applyEditMode creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        extractArgs();
        applyEditMode();
        if (isFromCard) {
            showDelayedAddPickerDialog();
        }
        getParentActivity().setStatusBarColor(Color.BLACK);
        txtCustomizeAccounts.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        rlAccountCardWrapper.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.dashboard_accounts_transparent_background));
    }


    /**
     * The listener is only set through setListener and is not restored from the arguments, so a
     * fragment rebuilt from its arguments alone has no one to report to and leaves.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (onCustomizeListener == null){
            goHome();
        }
    }

    /**
     * Any exception while reading, such as getArguments returning null, becomes a
     * RuntimeException. A missing list key does not throw and leaves that field null.
     */
    private void extractArgs(){
        try {
            Bundle args = getArguments();
            allAccounts = (ArrayList<RBCAccount>) args.getSerializable(ACCOUNTLIST_MESSAGE_KEY);
            displayedAccounts = (ArrayList<RBCAccount>) args.getSerializable(DISPLAYEDLIST_MESSAGE_KEY);
            isFromCard = args.getBoolean(ISFROMCARD_MESSAGE_KEY);

        }
        catch (Exception e){
            throw new RuntimeException("Account list is empty");
        }
    }

    /**
     * Collects the displayed tiles' account numbers in display order; for example, tiles A and B
     * give A's number followed by B's.
     */
    private ArrayList<String> createStoredAccountNumberList(){
        ArrayList<String> strings = new ArrayList<>();
        for (RBCAccount account : displayedAccounts){
            strings.add(account.getAccountNumber());
        }
        return strings;
    }

    /**
     * removeAll drops every element equal to a displayed account under RBCAccount.equals; for
     * example, all [A,B,C,D] with displayed [B] gives [A,C,D].
     */
    private ArrayList<RBCAccount> accountPickerAddAccountList(){
        ArrayList<RBCAccount> pickerList = new ArrayList<>(allAccounts);
        pickerList.removeAll(displayedAccounts);
        return pickerList;
    }

    /**
     * Unlike the add list, this keeps the current tile's own account so the picker can show it as
     * selected. For example, all [A,B,C] with displayed [A,B] and current B gives [B,C]; remove
     * drops only the first equal element.
     */
    private ArrayList<RBCAccount> accountPickerEditAccountList(RBCAccount currentAccount){
        ArrayList<RBCAccount> pickerList = new ArrayList<>(allAccounts);
        for (RBCAccount account: displayedAccounts){
            if (!account.equals(currentAccount))
                pickerList.remove(account);
        }
        return pickerList;
    }

    /**
     * Handles both the cancel action in picker mode and the done action in edit mode. The button
     * is disabled first: applyEditMode enables it again, while the finishing path leaves it
     * disabled. When opened from a card, even a cancel in picker mode reports the current list and
     * goes back.
     */
    @OnClick(R.id.txtViewAllAccounts)
    public void onCustomizeFinished(){
        txtViewAllAccounts.setEnabled(false); //Blocks repeated clicks

        if (isPickerMode && !isFromCard){
            applyEditMode();
        }else{
        if(onCustomizeListener != null){
            onCustomizeListener.onCustomizeFinished(displayedAccounts);
        }
        getParentActivity().onBackPressed();}
    }

    /**
     * Lists only accounts not yet shown and uses the adapter constructor without a selected
     * account, so no None row appears.
     */
    public void showAccountAddPickerDialog(){
        txtPickerTitle.setVisibility(View.VISIBLE);
        listAdapter = new AccountOverviewPickerAdapter(this, accountPickerAddAccountList());
        setUpAccountPickerLayout();
    }

    /**
     * Marks the tile's account as selected; the adapter adds a None row only when more than one
     * tile is shown.
     */
    public void showAccountEditPickerDialog(RBCAccount account){
        txtPickerTitle.setVisibility(View.VISIBLE);
        listAdapter = new AccountOverviewPickerAdapter(this, accountPickerEditAccountList(account), account);
        setUpAccountPickerLayout();
    }

    public void setUpAccountPickerLayout() {
        separator.setVisibility(View.VISIBLE);

        // Measured only on the first picker, while the grid is still showing, so later shrinking
        // always starts from the grid height and not from the already shrunk list.
        if(recyclerHeight <= 0)
            recyclerHeight = recyclerView.getMeasuredHeight();

        isPickerMode = true;
        txtPickerTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        txtViewAllAccounts.setEnabled(true);
        txtViewAllAccounts.setText(getString(R.string.dashboard_accounts_cancel));
        txtViewAllAccounts.setContentDescription(txtViewAllAccounts.getText());
        txtHelpText.clearAnimation(); //Stops any running help text animation
        txtHelpText.setVisibility(View.GONE);
        llGridWrapper.setClipChildren(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // measure(0, 0) passes unspecified specs, so the newly visible title reports its natural
        // height before layout. The list then shrinks by that amount; for example, a 600px grid
        // with a 48px title leaves 552px.
        txtPickerTitle.measure(0, 0);
        recyclerView.getLayoutParams().height = recyclerHeight - txtPickerTitle.getMeasuredHeight(); // This is for a set height for the list
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(listAdapter);
        // Detaching the touch helper stops the grid's touch handling from acting on picker rows.
        itemTouchHelper.attachToRecyclerView(null);
    }

    /**
     * Returns to the grid. It is called on create, after a pick, after a cancel and after the None
     * row.
     */
    public void applyEditMode(){
        isPickerMode = false;

        separator.setVisibility(View.GONE);
        txtViewAllAccounts.setEnabled(true);
        showEditTitles();
        setupEditRecycler();
    }

    private void setupEditRecycler(){
        txtViewAllAccounts.setContentDescription(txtViewAllAccounts.getText());
        recyclerView.setHasFixedSize(false);
        llGridWrapper.setClipChildren(false);
        // The adapter and touch helper are created only on the first call and reused after that,
        // so the grid keeps the same adapter across mode switches.
        if( itemTouchHelper != null && gridAdapter != null ) {
            recyclerView.requestLayout();
        }
        else {

            gridAdapter = new AccountsOverviewListEditAdapter(this, displayedAccounts);
            callback = new AccountsOverviewTouchHelper(gridAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
        }

        // Restores the full height taken away in picker mode; before any picker has been shown,
        // recyclerHeight is 0 and the layout height is left as is.
        if(recyclerHeight > 0)
            recyclerView.getLayoutParams().height = recyclerHeight; // This is for a set height for the list

        // A new two-column manager is set each time because picker mode replaced it with a linear
        // one.
        WrappableGridLayoutManager mManager = new WrappableGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mManager);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(gridAdapter);
    }

    private void showEditTitles(){
        txtPickerTitle.setVisibility(View.GONE);
        txtViewAllAccounts.setText(getString(R.string.dashboard_accounts_customize_done));
        // INVISIBLE rather than GONE keeps the help text's space in the layout while the fade-in
        // runs.
        txtHelpText.setVisibility(View.INVISIBLE);
        animateFadeInHelpText();
    }

    /**
     * Appends when editPosition is past the last tile or the screen came from a card; otherwise it
     * replaces the tile at editPosition. Appends stop at four tiles: with four shown, the pick is
     * ignored and updateAccounts is not reached, so the picker stays open. For example, with three
     * tiles, editPosition 3 appends and editPosition 1 replaces the second tile.
     */
    public void chooseAccount(RBCAccount newAccount){
        if (editPosition >= displayedAccounts.size() || isFromCard) {
            if (displayedAccounts.size() < 4){
                displayedAccounts.add(newAccount);
                updateAccounts();
            }
        }else{
            displayedAccounts.set(editPosition, newAccount);
            updateAccounts();}
    }

    public int getEditPosition() {
        return editPosition;
    }


    // Deletes the selected account at edit position
    public void deleteAccount(){
        // Only the list changes here; the None row that calls this follows with applyEditMode.
        displayedAccounts.remove(editPosition);
    }

    /**
     * Points the grid adapter at displayedAccounts and notifies it, then finishes when opened from
     * a card or returns to the grid otherwise.
     */
    public void updateAccounts(){
        gridAdapter.accounts = displayedAccounts;
        gridAdapter.notifyDataSetChanged();
        if (isFromCard){
            onCustomizeFinished();
        }else{
            applyEditMode();}

    }

    public void setEditPosition(int editPosition) {
        this.editPosition = editPosition;
    }

    public void setListener(OnCustomizeListener onCustomizeListener) {
        this.onCustomizeListener = onCustomizeListener;
    }

    @Override
    public boolean handlesOnBackPressed() {
        // With touch exploration on, pressing back reports the current list to the listener; the
        // method returns false in both cases.
        if (UtilsAccessibility.isTouchExplorationEnabled(getParentActivity())) {
            onCustomizeListener.onCustomizeFinished(displayedAccounts);
        }
        return false;
    }

    public int getDisplayedAccountsCount(){
        return displayedAccounts.size();
    }

    public void showDelayedAddPickerDialog(){
        // Waits for a global layout so recyclerView has a measured height before
        // setUpAccountPickerLayout caches it, then removes itself so the picker opens only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showAccountAddPickerDialog();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void slideDownDeleteIcon(){
        // Fill-after keeps the icon at its off-screen end position once the 700 ms slide finishes.
        slideDown.setFillAfter(true);
        slideDown.setDuration(700);
        imgDelete.startAnimation(slideDown);
    }

    public void showDeleteArea(){

        // Gives the touch callback the footer height as its overlap offset and makes the done
        // button unclickable. With one tile or none shown, no fade runs and no delete icon
        // appears.
        callback.overlapOffset = llFooterLinks.getHeight();
        txtViewAllAccounts.setClickable(false);
        if (displayedAccounts.size()>1){
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            txtHelpText.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)  {
                    slideDeleteImageUp();
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fade has no fill-after, so the help text would return to full alpha when
                    // it ends; hiding it keeps it out of the delete icon's way.
                    if (imgDelete.getVisibility() == View.VISIBLE)
                        txtHelpText.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void slideDeleteImageUp(){
        // Starts one parent height below its place and slides up into its layout position over 600
        // ms; it is made visible first so that it draws.
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(600);
        slide.setFillAfter(true);
        imgDelete.setVisibility(View.VISIBLE);
        imgDelete.startAnimation(slide);
    }

    public void hideDeleteArea(){
        // Skips the restore while slideDown is running so the off-screen slide is not cut short;
        // if the slide never started, the restore goes ahead.
        if(!slideDown.hasStarted() || slideDown.hasEnded()) {
            txtViewAllAccounts.setClickable(true);
            imgDelete.clearAnimation();
            animateCrossFadeHelpText();
        }
    }

    public void animateCrossFadeHelpText(){
        // Fades the delete icon out while the help text fades in. UI clicks are blocked for the
        // 500 ms fade and unblocked when it ends, when the icon becomes INVISIBLE.
        if (imgDelete.getVisibility() == View.VISIBLE) {
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            imgDelete.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animateFadeInHelpText();
                    getParentActivity().blockUIClicks();
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    getParentActivity().unblockUIClicks();
                    txtHelpText.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.INVISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void animateFadeInHelpText(){
        // Waits 100 ms and then fades in over 400 ms, so it is done about 500 ms after it starts.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setStartOffset(100);
        anim.setDuration(400);
        txtHelpText.startAnimation(anim);
        anim.setFillAfter(true);
    }

    /**
     * Compares sizes only; for example, 3 shown out of 3 gives true.
     */
    public boolean isShowingAllAccounts(){
        return displayedAccounts.size() == allAccounts.size();
    }
}
