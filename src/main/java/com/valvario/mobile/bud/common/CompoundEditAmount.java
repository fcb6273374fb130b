/*
 * Shows an amount field with an optional currency spinner in one row inflated from
 * row_enter_amount. setText reformats raw input as currency, and getAmount parses the field back
 * into cents. Empty or unformattable text becomes null so that the hint stays visible. The
 * spinner's visibility decides the currency: setCurrencyVisible toggles it, and getCurrency reads
 * the selected item only while the spinner is visible.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.filters.DecimalDigitsInputFilter;
import com.valvario.mobile.shared.CurrencyFormat;

/**
 * Compound edit box containing an amount edit text and an optional currency spinner
 */
public class CompoundEditAmount extends BaseCompoundEdit {
    @Bind(R.id.currencySpinnerLayout)
    protected LinearLayout currencySpinnerLayout;
    @Bind(R.id.currencySpinner)
    protected Spinner currencySpinner;

    public CompoundEditAmount(Context context) {
        super(context);
    }

    public CompoundEditAmount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final String getLabel() {
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.row_enter_amount;
    }

    @Override
    public final void setText(CharSequence text) {

        // CharSequence equals is compared with a String here, so a non-String value takes the
        // formatting branch.
        if (text != null && !text.equals("")) {
            try {
                // The String cast and the formatting share one catch of Exception, so a non-String
                // CharSequence is cleared just like an unparseable amount.
                text = CurrencyFormat.formatRawCurrency((String) text);
            } catch (Exception e) {
                // Unparseable amount: clear the field
                text = null;
            }
        } else {
            //Making sure that the hint will be visible
            text = null;
        }
        editInputDialog.setText(text);
    }

    public final long getAmount() {
        // This requires editInputDialog to be an EditAmount; the displayed, formatted text is
        // parsed into cents.
        return EditAmount.parseAmountToCents(((EditAmount) editInputDialog).getText().toString());
    }

    /**
     * The whole filters array is replaced, so any earlier filter on the field is dropped.
     */
    public final void setDecimalPlaces(int decimalPlaces) {
        ((EditAmount) editInputDialog).filters = new InputFilter[]{new DecimalDigitsInputFilter(editInputDialog.getContext(), decimalPlaces)};
    }

    public final void setSelectedCurrency(int index) {
        currencySpinner.setSelection(index);
    }

    public final void setCurrencyVisible(boolean visible) {
        if (visible) {
            currencySpinner.setEnabled(true);
            currencySpinner.setVisibility(View.VISIBLE);
            currencySpinnerLayout.setVisibility(View.VISIBLE);
        } else {
            // Hiding resets the selection to index 0 and leaves the spinner INVISIBLE, which makes
            // getCurrency fall back to "CAD".
            currencySpinner.setSelection(0);
            currencySpinner.setEnabled(false);
            currencySpinner.setVisibility(View.INVISIBLE);
            currencySpinnerLayout.setVisibility(View.GONE);
        }
    }

    public final String getCurrency() {
        // Anything other than VISIBLE, including the INVISIBLE state set by
        // setCurrencyVisible(false), yields "CAD".
        return currencySpinner.getVisibility() == View.VISIBLE ? currencySpinner.getSelectedItem().toString() : "CAD";
    }

    public final void setCurrencyAdapter(SpinnerAdapter adapter) {
        currencySpinner.setAdapter(adapter);
    }

}
