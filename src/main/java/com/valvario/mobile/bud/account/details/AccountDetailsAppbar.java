/*
 * Drives the account-details collapsing header. The constructor finds the header views, measures
 * the toolbar and the collapsing toolbar once each after their first layout, and registers this
 * object for the app bar's offset changes. The setters fill the balance, name, nickname and number
 * texts plus their spoken descriptions. As the app bar collapses, onOffsetChanged fades the large
 * balance and its label out and fades the small balance in, using the measured heights. Until
 * those heights are measured, it does nothing.
 */
package com.valvario.mobile.bud.account.details;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.AccountUtils;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

public class AccountDetailsAppbar implements AppBarLayout.OnOffsetChangedListener {

    private TextView accountName;
    private TextView accountNumber;
    private TextView balance;
    private TextView smallBalance;
    private TextView accountNickName;
    public TextView balanceLabel;
    private TextView titleView;
    private int toolbarHeight;
    private float halfToolbarHeight;
    private int collapsingToolbarHeight;
    private ImageView backdropImage;
    private AppBarLayout appBarLayout;
    Toolbar toolbar;

    public AccountDetailsAppbar(String title, View view) {
        backdropImage = (ImageView) view.findViewById(R.id.backdrop);
        backdropImage.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.accountdetails_header));
        backdropImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        titleView.setFocusable(true);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle("");
        toolbar.setContentDescription("");

        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbarHeight = toolbar.getMeasuredHeight();
                // Integer division happens before the value is widened to float, so a toolbar 57
                // pixels tall gives 28, not 28.5.
                halfToolbarHeight = toolbarHeight / 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself so the height is read only once, and later size
                    // changes are not picked up. removeGlobalOnLayoutListener is the older name of
                    // this method, used below Jelly Bean.
                    toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    toolbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });


        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This stays 0 until this first layout, which is the value the guard in
                // onOffsetChanged checks.
                collapsingToolbarHeight = collapsingToolbar.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Registered before the heights are known, so offset events that arrive earlier are
        // ignored by the guard in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

        balance = (TextView) view.findViewById(R.id.balance);
        balanceLabel = (TextView) view.findViewById(R.id.balanceLabel);
        smallBalance = (TextView) view.findViewById(R.id.smallBalance);
        accountNickName = (TextView) view.findViewById(R.id.accountNickName);
        accountName = (TextView) view.findViewById(R.id.accountName);
        accountNumber = (TextView) view.findViewById(R.id.accountNumber);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // accessibility reads the title before the balance
            titleView.setAccessibilityTraversalBefore(R.id.balance);
        }

    }

    /**
     * Both balance views get the same text and the same description. The spoken text reads
     * balanceLabel's current text, so the label must be set before this call.
     */
    public final void setBalance(DollarAmount amount) {
        String balanceString;
        String accessibilityString;

        // A null amount shows the not-applicable string and speaks the not-available string
        // instead of a formatted value.
        if (amount == null) {

            balanceString = backdropImage.getContext().getResources().getString(R.string.not_applicable);
            accessibilityString = backdropImage.getContext().getResources().getString(R.string.access_not_available);

        } else {

            String currencySymbol = amount.getCurrency();
            String currency;

            // The currency is spoken before the amount only when it is non-null and its lowercase
            // form differs from AccountUtils.currencyCode.
            if (currencySymbol != null && !AccountUtils.currencyCode.equals(currencySymbol.toLowerCase()))
                currency = currencySymbol + " ";
            else
                currency = "";

            balanceString = CurrencyFormat.formatCents(amount);
            accessibilityString = this.balanceLabel.getText() + ". " + currency + CurrencyFormat.formatDollars(backdropImage.getContext(), amount);
        }

        balance.setText(balanceString);
        balance.setContentDescription(accessibilityString);

        smallBalance.setText(balanceString);
        smallBalance.setContentDescription(accessibilityString);
    }

    /**
     * Falls back from the product name to the account name and then to an empty string, so setText
     * never receives null.
     */
    public final void setAccountName(RBCAccount account) {

        String name = account.getProductName();

        if (name == null)
            name = account.getName();

        if (name == null)
            name = "";

        accountName.setText(name);
    }

    public final void setAccountNickName(String accountNickNameString) {
        accountNickName.setText(accountNickNameString);
    }

    public final void setAccountNumber(String accountNumberString) {
        accountNumber.setText(accountNumberString);
        // The spoken description is the account-number label, a space, and then the number itself.
        accountNumber.setContentDescription(backdropImage.getContext().getString(R.string.access_account_number) + " " + accountNumberString);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Skips all fading until the collapsing toolbar height has been measured by its layout
        // listener.
        if (collapsingToolbarHeight != 0) {
            int currentScrolledHeight = verticalOffset * -1; //verticalOffset is -ve.
            // Fades from 1 at full expansion to 0 when the scroll equals the collapsing height
            // minus the toolbar height. With heights of 300 and 100, an offset of -100 gives 1 -
            // 100/200 = 0.5, and an offset of -200 gives 0.
            float alpha = 1 - (float) currentScrolledHeight / (collapsingToolbarHeight - toolbarHeight);

            balance.setAlpha(alpha);
            balanceLabel.setAlpha(alpha);

            // The small balance stays hidden for the first half toolbar height of scroll and then
            // fades in. With heights of 300 and 100 and a half height of 50, a scroll of 100 gives
            // 50/150 ≈ 0.33 and a scroll of 200 gives 150/150 = 1.
            if (currentScrolledHeight >= halfToolbarHeight) {
                alpha = (currentScrolledHeight - halfToolbarHeight) / (collapsingToolbarHeight - toolbarHeight - halfToolbarHeight);
                smallBalance.setAlpha(alpha);
            } else {
                smallBalance.setAlpha(0.f);
            }
        }
    }
}
