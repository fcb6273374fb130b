/*
 * Connects ReceiveEmtDepositFragment's view fields to the views in its inflated layout, and
 * releases them again. It extends the base fragment's binder, so inherited fields are handled as
 * well. bind looks up each of eight required views by resource id, casts it to the field's type
 * and stores it on the target. unbind sets the same eight fields back to null. bind has to run
 * before the fragment reads these fields, and unbind once the view is gone.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinner;

public class ReceiveEmtDepositFragment$$ViewBinder<T extends ReceiveEmtDepositFragment> extends BaseFragment$$ViewBinder<T> {
    /**
     * The parent binder runs first. Each description string names its field, so a failed required
     * lookup can report which view was missing from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.spinnerSelectToAccount = finder.castView((View) finder.findRequiredView(source, R.id.selectToAccount, "field 'spinnerSelectToAccount'"), R.id.selectToAccount, "field 'spinnerSelectToAccount'");
        target.amountView = finder.castView((View) finder.findRequiredView(source, R.id.amount_field, "field 'amountView'"), R.id.amount_field, "field 'amountView'");
        target.fromView = finder.castView((View) finder.findRequiredView(source, R.id.from_field, "field 'fromView'"), R.id.from_field, "field 'fromView'");
        target.depositButton = finder.castView((View) finder.findRequiredView(source, R.id.depositButton, "field 'depositButton'"), R.id.depositButton, "field 'depositButton'");
        target.declineButton = finder.castView((View) finder.findRequiredView(source, R.id.declineButton, "field 'declineButton'"), R.id.declineButton, "field 'declineButton'");
        target.cancelButton = finder.castView((View) finder.findRequiredView(source, R.id.cancelButton, "field 'cancelButton'"), R.id.cancelButton, "field 'cancelButton'");
        target.messageEditTextCount = finder.castView((View) finder.findRequiredView(source, R.id.editTextCountMessage, "field 'messageEditTextCount'"), R.id.editTextCountMessage, "field 'messageEditTextCount'");
        target.frameLayout = finder.castView((View) finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'"), R.id.frameLayout, "field 'frameLayout'");
    }

    /**
     * Clears exactly the fields that bind assigned, so the fragment keeps no view references after
     * unbinding. Reading any of these fields afterwards gives null.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.spinnerSelectToAccount = null;
        target.amountView = null;
        target.fromView = null;
        target.depositButton = null;
        target.declineButton = null;
        target.cancelButton = null;
        target.messageEditTextCount = null;
        target.frameLayout = null;
    }
}
