/*
 * A move-money menu that opens one of three transfer flows, or the transfer history from the
 * options menu, each by replacing itself with a FlowFragment that wraps the chosen screen class.
 * An optional source account can arrive under the "from_account" argument; onCreate reads it and
 * getBundle forwards it to each flow. A PaymentMadeEvent from the event bus clears the stored
 * account, so later flows start with no preset source. Click wiring comes from the generated
 * binder, which calls the @OnClick methods.
 */
package com.valvario.mobile.bud.movemoney.send_money;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.OnClick;

import com.valvario.mobile.bud.EventBusEvents.PaymentMadeEvent;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.EnableEventBus;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.framework.TipsOverlayFactory;
import com.valvario.mobile.bud.movemoney.etransfer.EmailTransferFragment;
import com.valvario.mobile.bud.movemoney.transfer3pp.Transfer3ppFragment;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment;
import com.valvario.mobile.bud.movemoney.upcoming_history.TransactionsFragment;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import org.greenrobot.eventbus.Subscribe;

@FragmentContentView(viewId = R.layout.fragment_send_money_home)
@EnableEventBus
public class MenuFragment extends BaseFragment{
    private RBCAccount fromPassedArgRBCAccount;

    /**
     * With the empty bundle set here, extractArgs returns at its size check and no source account
     * is preset.
     */
    public static MenuFragment getNewInstance() {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void extractArgs() {
        Bundle args = getArguments();
        // Null or empty arguments leave the stored account as it is.
        if (args == null || args.size() <= 0) {
            return;
        }

        if (args.containsKey("from_account")) {
            // The stored value must be of the declared account type, or the cast throws.
            this.fromPassedArgRBCAccount = (RBCAccount) args.getSerializable("from_account");
        }
    }

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.nav_move_money));
        // Passes the created view and the welcome text to TipsOverlayFactory.
        TipsOverlayFactory.show(this.getContext(), this.getView(), getString(R.string.tips_movemoney_welcome_text));
    }

    @OnClick(R.id.send_to_another_client_option)
    public void start3ppSendMoney() {
        replaceFragment(FlowFragment.getNewInstance(Transfer3ppFragment.class, getBundle()));
    }

    @OnClick(R.id.transfer_within_own_accounts_option)
    public void startTransferWithinOwnAccountsOption() {
        replaceFragment(FlowFragment.getNewInstance(TransferFundsFragment.class, getBundle()));
    }

    @OnClick(R.id.interac_etransfer_option)
    public void startInteracEtransferOption() {
        replaceFragment(FlowFragment.getNewInstance(EmailTransferFragment.class, getBundle()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read once per creation, so after a PaymentMadeEvent the account stays
        // cleared until the fragment is created again.
        extractArgs();
    }

    private Bundle getBundle() {
        // Each call builds a new bundle that holds the account only when one is set, so each flow
        // gets its own arguments, and an empty bundle after a payment event.
        Bundle bundle = new Bundle();
        if (fromPassedArgRBCAccount != null) {
            bundle.putSerializable("from_account", fromPassedArgRBCAccount);
        }
        return bundle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getParentActivity().getMenuInflater().inflate(R.menu.menu_send_money_3pp, menu);
        MenuItem menuItem = menu.findItem(R.id.action_upcoming_history);
        // Appends a space and the access_button string to the item's existing title.
        menuItem.setTitle(menuItem.getTitle() + " " + getString(R.string.access_button));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, whatever its id, opens the transaction history with the TRANSFERS
        // view type and returns true to mark the selection handled.
        Bundle bundle = new Bundle();
        bundle.putSerializable("view_type", PaymentHistoryEnum.TRANSFERS);
        replaceFragment(FlowFragment.getNewInstance(TransactionsFragment.class, bundle));
        return true;
    }

    @Subscribe
    public void onEvent(PaymentMadeEvent event) {
        // Only clears the preset account; the event's contents are not read.
        if (event != null) {
            fromPassedArgRBCAccount = null;
        }
    }

}
