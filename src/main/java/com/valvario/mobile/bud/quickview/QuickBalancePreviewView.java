/*
 * A LinearLayout that inflates the quick-balance preview layout into itself, binds its children
 * with ButterKnife, and gives the list a vertical LinearLayoutManager. Callers configure it by
 * writing public fields directly. showErrorState reads context and state, and the error-action tap
 * reads errorClickListener and state, so those fields must be assigned before the error panel is
 * shown or tapped. showErrorState chooses a message and action text for the current QBStateEnum,
 * shows the error panel and hides the list.
 */
package com.valvario.mobile.bud.quickview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.signin.QuickBalanceListFragment;

public class QuickBalancePreviewView extends LinearLayout {

    @Bind(R.id.recyclerviewQBPreview) public RecyclerView recyclerviewQBPreview;
    @Bind(R.id.qb_title) public TextView txtQbTitle;
    @Bind(R.id.llContent) LinearLayout llContent;
    @Bind(R.id.llError) public LinearLayout llError;
    @Bind(R.id.txtErrorAction) TextView txtErrorAction;
    @Bind(R.id.txtErrorMsg) TextView txtErrorMsg;

    /**
     * This field is separate from the constructor's context and is not assigned here.
     * showErrorState dereferences it, so it must be set first.
     */
    public Context context;
    public QuickBalanceListFragment.qbErrorClickInterface errorClickListener;
    public QBStateEnum state;

    /**
     * These flags and the adapter are never read inside this class; they hold state for the code
     * that owns the view.
     */
    public boolean qbEnabled = false;
    public QuickBalanceListAdapter adapter = null;
    public boolean hasLoaded = false;
    public boolean isOffline = false;
    public boolean hasMultilineHeader = false;

    public QuickBalancePreviewView(Context context) {
        // Passing null attrs sends this constructor through the two-argument one, so initView runs
        // exactly once on every construction path.
        this(context, null);
    }

    public QuickBalancePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickBalancePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children here and returns
        // this same view. Binding against it therefore finds the children that were just added.
        View view = inflater.inflate(R.layout.quickview_account_preview, this);
        ButterKnife.bind(view, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // setHasFixedSize tells RecyclerView that adapter changes will not alter the list's own
        // size, so it can skip relayout of its parent.
        recyclerviewQBPreview.setHasFixedSize(true);
        recyclerviewQBPreview.setLayoutManager(linearLayoutManager);
    }

    public final void showErrorState() {

        // For example, SWITCH_OFF gets the turned-off message and action. FAILURE and EMPTYLIST
        // reuse the new-setup action text. A state with no branch, including null, keeps whatever
        // text was there before, but the panel is still shown.
        if(state==QBStateEnum.NEW_SETUP) {
            txtErrorMsg.setText(context.getString(R.string.qb_af_new_setup_msg));
            txtErrorAction.setText(context.getString(R.string.qb_af_new_setup_action));
        } else if(state==QBStateEnum.SWITCH_OFF) {
            txtErrorMsg.setText(context.getString(R.string.qb_af_turned_off_msg));
            txtErrorAction.setText(context.getString(R.string.qb_af_turned_off_action));
        } else if(state==QBStateEnum.NOT_LOGGED_IN) {
            txtErrorMsg.setText(context.getString(R.string.qb_af_need_signin_msg));
            txtErrorAction.setText(context.getString(R.string.qb_af_need_signin_action));
        } else if(state==QBStateEnum.CARD_LOCKED) {
            txtErrorMsg.setText(context.getString(R.string.qb_af_locked_msg));
            txtErrorAction.setText(context.getString(R.string.qb_af_locked_action));
        } else if(state==QBStateEnum.KILL_SWITCH) {
            txtErrorMsg.setText(context.getString(R.string.qb_af_kill_msg));
            txtErrorAction.setText(context.getString(R.string.qb_af_kill_action));
        } else if(state==QBStateEnum.FAILURE) {
            txtErrorMsg.setText(context.getString(R.string.qb_af_failure));
            txtErrorAction.setText(context.getString(R.string.qb_af_new_setup_action));
        } else if(state==QBStateEnum.EMPTYLIST) {
            txtErrorMsg.setText(context.getString(R.string.qb_no_token));
            txtErrorAction.setText(context.getString(R.string.qb_af_new_setup_action));
        }
        llError.setVisibility(VISIBLE);
        recyclerviewQBPreview.setVisibility(GONE);
    }

    @OnClick(R.id.txtErrorAction)
    public void txtErrorActionClick() {
        // The current state is passed along so the listener can choose what the action does. A
        // missing listener throws here.
        errorClickListener.onErrorClick(state);
    }
}
