/*
 * Turns CompoundEditSpinner into a plain dropdown: tapping the row opens the spinner. When the
 * adapter's data changes, the row's name shows the adapter's first item, or returns to the hint
 * state if the adapter is empty. When an item is selected, the name shows that item. setupViews,
 * which runs from the parent constructor, also widens the name to the full row.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class CompoundEditSpinnerDropdown extends CompoundEditSpinner {

    /**
     * This is set only by setAdapter and read by both listeners, so setAdapter must run before any
     * selection arrives.
     */
    private ArrayAdapter<String> adapter;

    public CompoundEditSpinnerDropdown(Context context) {
        super(context);
    }

    public CompoundEditSpinnerDropdown(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();
        setFullWidthName();
    }

    public final Spinner getSpinner() {
        return spinner;
    }

    public final void setAdapter(final ArrayAdapter<String> arrayAdapter) {
        adapter = arrayAdapter;
        spinner.setAdapter(arrayAdapter);
        // Each call registers another observer on the given adapter. Data changes then drive the
        // row text without a selection event.
        arrayAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(arrayAdapter.getCount() == 0) {
                    setNameAndDescription(null, null);
                } else {
                    setNameAndDescription(adapter.getItem(0), null);
                }
            }
        });
        setOnRowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick opens the spinner's dropdown as if it had been tapped directly.
                spinner.performClick();
            }
        });
    }

    public final void setItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The row text is updated before the caller's listener runs, and the
                        // caller's listener must not be null.
                        setNameAndDescription(adapter.getItem(position), null);
                        listener.onItemSelected(parent, view, position, id);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }
}
