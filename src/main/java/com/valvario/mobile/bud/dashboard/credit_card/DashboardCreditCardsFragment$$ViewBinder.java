/*
 * Connects the credit-card dashboard fragment's view fields to the views of its inflated layout,
 * and disconnects them again, for ButterKnife to use with this fragment type. bind first lets the
 * base binder fill the inherited fields. It then looks up each required id under the given source,
 * casts the view to the field's declared widget type and assigns it. unbind reverses this by
 * nulling the same fields after the base unbind. bind must run after the layout exists and before
 * the fragment reads any of these fields.
 */
package com.valvario.mobile.bud.dashboard.credit_card;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;

/**
 * The type parameter lets subclasses of the fragment use this binder, since every field is reached
 * through T.
 */
public class DashboardCreditCardsFragment$$ViewBinder<T extends DashboardCreditCardsFragment> extends BaseFragment$$ViewBinder<T> {
    /**
     * findRequiredView throws with a message naming the field when the id is absent from the
     * source, so every id listed here must be in the layout. castView throws with the same
     * description when the view is of another type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so fields declared in the base fragment are set before this
        // class's own.
        super.bind(finder, target, source);
        target.creditAccounts = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_accounts, "field 'creditAccounts'"), R.id.credit_accounts, "field 'creditAccounts'");
        target.creditCardViewpager = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.creditCardViewpager, "field 'creditCardViewpager'"), R.id.creditCardViewpager, "field 'creditCardViewpager'");
        target.noCardLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.no_card_layout, "field 'noCardLayout'"), R.id.no_card_layout, "field 'noCardLayout'");
        target.no_card_description = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.no_card_description, "field 'no_card_description'"), R.id.no_card_description, "field 'no_card_description'");
        target.openCreditCardButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.open_credit_card_button, "field 'openCreditCardButton'"), R.id.open_credit_card_button, "field 'openCreditCardButton'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'");
        // emptyImageview is declared as a plain View, so it needs no cast and accepts any view
        // type.
        target.emptyImageview = (View) finder.findRequiredView(source, R.id.dashboard_emptyview, "field 'emptyImageview'");
        target.creditLimitTextTop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_limit_text_top, "field 'creditLimitTextTop'"), R.id.credit_limit_text_top, "field 'creditLimitTextTop'");
        target.creditLimitTextAmountDollars = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_limit_text_amount_dollars, "field 'creditLimitTextAmountDollars'"), R.id.credit_limit_text_amount_dollars, "field 'creditLimitTextAmountDollars'");
        target.creditLimitTextAmountCents = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.credit_limit_text_amount_cents, "field 'creditLimitTextAmountCents'"), R.id.credit_limit_text_amount_cents, "field 'creditLimitTextAmountCents'");
        target.minPaymentTextTop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.min_payment_text_top, "field 'minPaymentTextTop'"), R.id.min_payment_text_top, "field 'minPaymentTextTop'");
        target.minPaymentTextBottom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.min_payment_text_bottom, "field 'minPaymentTextBottom'"), R.id.min_payment_text_bottom, "field 'minPaymentTextBottom'");
        target.minPaymentTextAmountDollars = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.min_payment_text_amount_dollars, "field 'minPaymentTextAmountDollars'"), R.id.min_payment_text_amount_dollars, "field 'minPaymentTextAmountDollars'");
        target.minPaymentTextAmountCents = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.min_payment_text_amount_cents, "field 'minPaymentTextAmountCents'"), R.id.min_payment_text_amount_cents, "field 'minPaymentTextAmountCents'");
        target.footerView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.credit_card_footer, "field 'footerView'"), R.id.credit_card_footer, "field 'footerView'");
        target.payNowButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.pay_now_button, "field 'payNowButton'"), R.id.pay_now_button, "field 'payNowButton'");
        target.payBackWithPointsButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.pay_back_with_points_button, "field 'payBackWithPointsButton'"), R.id.pay_back_with_points_button, "field 'payBackWithPointsButton'");
        // Field current_balance_id takes the view with id credit_limit_id. Renaming either the
        // field or the id must update both this line and the fragment's @Bind.
        target.current_balance_id = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.credit_limit_id, "field 'current_balance_id'"), R.id.credit_limit_id, "field 'current_balance_id'");
        target.min_payment_id = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.min_payment_id, "field 'min_payment_id'"), R.id.min_payment_id, "field 'min_payment_id'");
    }

    /**
     * Nulling each field drops the references to the old view hierarchy. Any field added to bind
     * must also be cleared here.
     */
    @Override
    public void unbind(T target) {
        // The base binder clears its own fields before this class clears the ones it set.
        super.unbind(target);
        target.creditAccounts = null;
        target.creditCardViewpager = null;
        target.noCardLayout = null;
        target.no_card_description = null;
        target.openCreditCardButton = null;
        target.progressBar = null;
        target.emptyImageview = null;
        target.creditLimitTextTop = null;
        target.creditLimitTextAmountDollars = null;
        target.creditLimitTextAmountCents = null;
        target.minPaymentTextTop = null;
        target.minPaymentTextBottom = null;
        target.minPaymentTextAmountDollars = null;
        target.minPaymentTextAmountCents = null;
        target.footerView = null;
        target.payNowButton = null;
        target.payBackWithPointsButton = null;
        target.current_balance_id = null;
        target.min_payment_id = null;
    }
}
