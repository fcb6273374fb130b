/*
 * Binds a list of payees to swipeable RecyclerView rows for one tab of the manage-payees screen,
 * and sends row taps and swipe-to-delete back to the owning ManagePayeesFragment.
 * onCreateViewHolder inflates a row, and CustomViewHolder looks up its views once.
 * onBindViewHolder fills in the name, account number, stripe colour and accessibility text, and
 * wires the delete buttons. A tap on the row surface opens the update screen that tabType selects.
 * Confirming a delete calls fragment.deletePayee and swaps the controls for a spinner until the
 * row closes. All rows share one tap-debounce timestamp.
 */
package com.valvario.mobile.bud.manage_payees;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.manage_payees.client.ClientUpdateFragment;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeUpdateFragment;
import com.valvario.mobile.bud.manage_payees.payee.PayeeUpdateFragment;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.List;

public class ManagePayeesListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Read by position on every bind and tap, so it must stay in step with whatever the
     * RecyclerView was last notified about.
     */
    List<Payee> payees;
    ManagePayeesFragment fragment;

    /**
     * Decides both whether the account number is shown and which update screen a tap opens: 0
     * payee, 1 client, 2 e-transfer; any other value opens nothing.
     */
    @ManagePayeesFragment.TabType
    int tabType;

    /**
     * Elapsed realtime of the last accepted row tap. The adapter holds one value for all rows, so
     * a tap on any row within a second of a tap on another row is also dropped.
     */
    private long lastClickTime = 0;

    /**
     * Both flags are sampled once in the constructor, so changing accessibility settings later
     * does not affect an adapter that already exists.
     */
    boolean accessibilityEnabled;
    boolean touchExplorationEnabled;

    public ManagePayeesListAdapter(ManagePayeesFragment fragment, List<Payee> payees, @ManagePayeesFragment.TabType int tabType) {
        this.payees = payees;
        this.tabType = tabType;
        this.fragment = fragment;
        // Single mode lets only one row be swiped open at a time; the mItemManger.bind call in
        // onBindViewHolder enrols each row in that tracking.
        setMode(Attributes.Mode.Single);

        AccessibilityManager am = (AccessibilityManager) fragment.getParentActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityEnabled = am.isEnabled();
        touchExplorationEnabled = am.isTouchExplorationEnabled();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_payees_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final Context c = holder.itemView.getContext();
        final Payee payee = payees.get(position);
        final CustomViewHolder viewHolder = (CustomViewHolder) holder;

        // Stays empty on the e-transfer tab, so the row description there is just the name
        // followed by ". ".
        String contentDesc = "";
        // A nickname, when present, is shown instead of the name.
        if(null != payee.getNickName()){
            viewHolder.payeeNameText.setText(payee.getNickName());
        } else {
            viewHolder.payeeNameText.setText(payee.getName());
        }
        // Tab 2 lists e-transfer recipients, which have no account number
        if(tabType != 2){
            viewHolder.accountNumberText.setText(payee.getAccountNumber());
            // The spaced-out form is used only as spoken text; the visible text keeps the raw
            // account number.
            contentDesc = CurrencyFormat.spaceOutCharacters(payee.getAccountNumber());
            viewHolder.accountNumberText.setContentDescription(contentDesc);
        } else {
            viewHolder.accountNumberText.setVisibility(View.GONE);
        }

        // Alternating stripes by position: row 0 is dark, row 1 light, row 2 dark again.
        if(position % 2 == 0) {
            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(c, R.color.list_item_bg_dark));
        } else {
            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(c, R.color.list_item_bg_light));
        }

        String nameText = viewHolder.payeeNameText.getText().toString();
        // The combined description lets the whole row be read as one item: the name, a period,
        // then the spaced account number.
        viewHolder.itemLayout.setContentDescription(nameText + ". " + contentDesc);

        // Must run on every bind because holders are recycled; it ties this view to its new
        // position in the swipe manager's open-row tracking.
        this.mItemManger.bind(holder.itemView, position);

        viewHolder.cancelDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.swipeLayout.close();
            }
        });

        viewHolder.confirmDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment performs the deletion itself. Here the row only switches to a busy
                // state, and hiding the buttons keeps them from being pressed again.
                fragment.deletePayee(payee);
                viewHolder.deleteText.setVisibility(View.GONE);
                viewHolder.cancelDeleteText.setVisibility(View.GONE);
                viewHolder.confirmDeleteText.setVisibility(View.GONE);
                viewHolder.trashIcon.setVisibility(View.GONE);
                viewHolder.swipeProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Disable swipe actions if accessibility options are enabled.
        if (accessibilityEnabled && touchExplorationEnabled) {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }

        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {}

            @Override
            public void onClose(SwipeLayout layout) {
                // The spinner is visible only after a confirmed delete. Closing the row then
                // brings the delete controls back, so the view is usable again if the row stays or
                // is recycled.
                if (viewHolder.swipeProgressBar.getVisibility() == View.VISIBLE) {
                    viewHolder.swipeProgressBar.setVisibility(View.GONE);
                    viewHolder.deleteText.setVisibility(View.VISIBLE);
                    viewHolder.cancelDeleteText.setVisibility(View.VISIBLE);
                    viewHolder.confirmDeleteText.setVisibility(View.VISIBLE);
                    viewHolder.trashIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {}
        });
    }

    @Override
    public int getItemCount() {
        return payees.size();
    }


    /**
     * Holds the row's views, found once per inflated row, and serves as the click listener for the
     * swipe layout's surface view.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected LinearLayout itemLayout;
        protected TextView payeeNameText;
        protected TextView accountNumberText;
        protected SwipeLayout swipeLayout;
        protected RelativeLayout swipeViewLayout;
        protected TextView deleteText;
        protected TextView confirmDeleteText;
        protected TextView cancelDeleteText;
        protected ProgressBar swipeProgressBar;
        protected ImageView trashIcon;

        public CustomViewHolder(View view) {
            super(view);
            payeeNameText = (TextView) view.findViewById(R.id.txtPayeeName);
            accountNumberText = (TextView) view.findViewById(R.id.txtPayeeAccountNumber);
            confirmDeleteText = (TextView) view.findViewById(R.id.confirmDelete);
            cancelDeleteText = (TextView) view.findViewById(R.id.cancelDelete);
            itemLayout = (LinearLayout) view.findViewById(R.id.llManagePayeeListItem);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            swipeViewLayout = (RelativeLayout) view.findViewById(R.id.rlSwipeView);
            deleteText = (TextView) view.findViewById(R.id.deleteText);
            swipeProgressBar = (ProgressBar) view.findViewById(R.id.swipeProgressBar);
            trashIcon = (ImageView) view.findViewById(R.id.trash);

            // Tints the indeterminate spinner white once per holder, since the tint does not
            // change between binds.
            swipeProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            swipeLayout.getSurfaceView().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Debounce example: taps at 5000 ms and 5600 ms of elapsed realtime keep only the
            // first, while a tap at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // getAdapterPosition can be NO_POSITION (-1) during a layout change, so such a tap is
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The payee is looked up by adapter position at tap time rather than captured at bind
            // time, so it reflects any moves since the last bind.
            Payee payee = payees.get(position);
            // Each tab opens its own update fragment for the tapped payee; a tabType outside 0 to
            // 2 does nothing.
            switch (tabType) {
                case 0 : {
                    PayeeUpdateFragment payeeUpdateFragment = PayeeUpdateFragment.getNewInstance(payee);
                    fragment.replaceFragment(payeeUpdateFragment);
                    break;
                }
                case 1 : {
                    ClientUpdateFragment clientUpdateFragment = ClientUpdateFragment.getNewInstance(payee);
                    fragment.replaceFragment(clientUpdateFragment);
                    break;
                }
                case 2 : {
                    ETransferPayeeUpdateFragment eTransferUpdateFragment = ETransferPayeeUpdateFragment.getNewInstance(payee);
                    fragment.replaceFragment(eTransferUpdateFragment);
                    break;
                }
            }
        }
    }
}
