/*
 * Shows a move-money error screen whose title and message come from fragment arguments, plus a
 * button that leads to the account summary. getNewInstance stores the texts under the "title" and
 * "text" keys, and onViewCreated reads those same keys after calling the base class. A fragment
 * built without arguments keeps whatever texts the layout defines.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.summary.AccountSummaryFragment;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.common.BaseFragment;

@FragmentContentView(viewId = R.layout.fragment_move_money_error)
public class ErrorFragment extends BaseFragment {
    @Bind(R.id.accountsOverviewButton)
    Button accountsOverviewButton;

    public static ErrorFragment getNewInstance(String errorTitle, String errorText) {
        ErrorFragment errorFragment = new ErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", errorTitle);
        bundle.putString("text", errorText);
        errorFragment.setArguments(bundle);
        return errorFragment;
    }
    @Bind(R.id.txtErrorTitle)
    TextView txtErrorTitle;
    @Bind(R.id.txtError)
    TextView txtError;

    @Override
    public void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);

        Bundle args = getArguments();
        // Without an argument bundle both texts are left as they are instead of being cleared.
        if (args != null) {
            txtErrorTitle.setText(args.getString("title"));
            txtError.setText(args.getString("text"));
        }

        accountsOverviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a new AccountSummaryFragment and passes it to the base
                    // class's replaceFragment.
                    replaceFragment(AccountSummaryFragment.getNewInstance());
                }
            });
    }

}
