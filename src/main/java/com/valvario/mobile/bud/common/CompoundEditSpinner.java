/*
 * Shows a tappable selection row built from row_spinner_selector, with a name that doubles as the
 * hint, an optional description and info text, and an optional nested CompoundEditInput. The
 * constructor copies spinnerName into both name and hint and then runs setupViews, so the row
 * starts in the hint state. setNameAndDescription switches between that hint state and a chosen
 * value, and the inputVisible flag decides both where errors appear and whether the nested input
 * mirrors the value. The row's content description is rebuilt from getLabel whenever a value or a
 * row listener is set.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.valvario.mobile.bud.R;

/**
 * Compound edit consisting of a spinner displaying {@code name} at index 0
 */
public class CompoundEditSpinner extends BaseCompoundEdit {
    /**
     * This is reset to false by setupViews and changed only by setInputVisible.
     */
    private boolean inputVisible;

    @Bind(R.id.rowSelect)
    protected LinearLayout rowSelect;
    @Bind(R.id.spinner)
    protected Spinner spinner;
    @Bind(R.id.name)
    protected TextView name;
    @Bind(R.id.hint)
    protected TextView hint;
    @Bind(R.id.spinnerError)
    protected TextView spinnerError;
    @Bind(R.id.compoundEditInput)
    CompoundEditInput compoundEditInput;
    @Bind(R.id.nameInfo)
    TextView nameInfo;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.nameLayout)
    LinearLayout nameLayout;

    protected View.OnClickListener onRowClickListener;


    /**
     * For example, with hint "Province" and input text "Ontario" the label is "Province Ontario "
     * followed by the double-tap-to-change string. With empty input text it is "Province "
     * followed by the double-tap-to-select string.
     */
    @Override
    protected final String getLabel() {
        StringBuilder label = new StringBuilder();
        label.append(getHintText());
        label.append(" ");
        if (!getInputText().equals("")) {
            label.append(getInputText());
            label.append(" ");
            label.append(getResources().getString(R.string.access_double_tap_change));
        } else {
            label.append(getResources().getString(R.string.access_double_tap_select));
        }
        return label.toString();
    }

    public CompoundEditSpinner(Context context) {
        this(context, null);
    }

    public CompoundEditSpinner(Context context, AttributeSet set) {
        // name and hint must already be bound when super returns, since they are read straight
        // after it.
        super(context, set);
        // The spinnerName attribute supplies both the name and the hint, so the row starts out in
        // the hint state.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.CompoundEditSpinner);
        try {
            name.setText(a.getString(R.styleable.CompoundEditSpinner_spinnerName));
            hint.setText(a.getString(R.styleable.CompoundEditSpinner_spinnerName));
        } finally {
            a.recycle();
        }
        // setupViews is overridable, so a subclass version runs here, before that subclass's own
        // constructor body.
        setupViews();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.row_spinner_selector;
    }

    protected void setupViews() {
        // SRC_ATOP tints the spinner's background drawable grey while keeping its shape.
        spinner.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.spinner_grey), PorterDuff.Mode.SRC_ATOP);
        rowSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP fires the row listener. Returning true consumes every touch
                // event, so the row's default click handling never runs.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (onRowClickListener != null) {
                        onRowClickListener.onClick(v);
                    }
                }
                return true;
            }
        });
        inputVisible = false;
        rowSelect.setContentDescription(getLabel());
    }

    public final void setNameAndDescription(String itemValue, String itemDescription) {
        setErrorVisible(false);
        // A null value restores the hint state: the name shows the hint text in hint colour and
        // the nested input is cleared. itemDescription is ignored in this case.
        if (itemValue == null) {
            // Default hint state
            hint.setVisibility(INVISIBLE);
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text));
            name.setText(hint.getText());
            name.setContentDescription(hint.getText());
            compoundEditInput.setText("");
        } else {
            //*Handle if desc is null
            if (itemDescription == null) {
                description.setVisibility(GONE);
                ((LinearLayout.LayoutParams) nameLayout.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) description.getLayoutParams()).weight = 0;
            } else {
                description.setVisibility(View.VISIBLE);
                description.setText(itemDescription);
                ((LinearLayout.LayoutParams) nameLayout.getLayoutParams()).weight = 3.0f / 5;
                ((LinearLayout.LayoutParams) description.getLayoutParams()).weight = 2.0f / 5;
            }
            //*End Handle desc
            // From hint state to no longer hint state
            hint.setVisibility(VISIBLE);
            // Color as highlighted
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.body_text_7));
            // Set the new value
            name.setText(itemValue);
            name.setContentDescription(itemValue);
            // Check for hybrid input view
            if (inputVisible) {
                compoundEditInput.setText("");
            } else {
                compoundEditInput.setText(itemValue);
            }
        }
        rowSelect.setContentDescription(getLabel());
    }

    public final void setNameInfo(String infoAsStr) {
        if (infoAsStr == null) {
            nameInfo.setVisibility(GONE);
        } else {
            nameInfo.setVisibility(VISIBLE);
            nameInfo.setText(infoAsStr);
        }
    }

    public final void setFullWidthName() {
        // Width 0 with weight 1 makes the name fill the space left in the row, and
        // setSingleLine(false) lets it wrap.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        nameLayout.setLayoutParams(textParams);
        name.setSingleLine(false);
    }

    /**
     * Set visibility of the input field (if one exists)
     */
    public final void setInputVisible(boolean visible) {
        // The flag set here also routes errors in setErrorVisible and controls whether
        // setNameAndDescription copies the value into the input.
        if (visible) {
            inputVisible = true;
            compoundEditInput.setVisibility(VISIBLE);
        } else {
            inputVisible = false;
            compoundEditInput.setVisibility(GONE);
        }
    }

    /**
     * Forwards the text watcher to the input field
     */
    @Override
    public final void addTextWatcher(TextWatcher watcher) {
        compoundEditInput.addTextWatcher(watcher);
    }

    public final void setInputDescription(CharSequence description) {
        compoundEditInput.setContentDescription(description);
    }

    public final void setInputLabel(String label) {
        // This sets the hint of this row's textInputLayout, not of the nested compoundEditInput.
        textInputLayout.setHint(label);
    }

    public final void setOnRowClickListener(View.OnClickListener onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
        rowSelect.setContentDescription(getLabel());
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Only the name and hint texts receive the description; the row's own description comes
        // from getLabel instead.
        name.setContentDescription(contentDescription);
        hint.setContentDescription(contentDescription);
    }


    /**
     * See {@link com.valvario.mobile.bud.common.BaseCompoundEdit#setErrorVisible(boolean)}
     *
     * @param visible if true {@code errorText} is displayed
     */
    @Override
    public final void setErrorVisible(boolean visible) {
        if (visible) {
            // The visible path shows only one error view, chosen by inputVisible, and the spinner
            // error is announced to accessibility after a delay.
            if (inputVisible) {
                textInputLayout.setError(errorText);
            } else {
                spinnerError.setText(errorText);
                spinnerError.setContentDescription(errorText);
                spinnerError.setVisibility(VISIBLE);
                UtilsAccessibility.sendLongDelayedAccessibilityEvent(spinnerError);
            }
        } else {
            // Hiding clears both error views whatever inputVisible is, and resets the hint colour.
            hint.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text));
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            spinnerError.setVisibility(GONE);
        }
    }

    public final String getHintText() {
        return hint.getText().toString();
    }

    /**
     * Sets the edit box name. <br>
     *
     * @param name name (header) to be displayed above the edit box
     */
    @Override
    public final void setErrorMessage(String name) {
        // The row's content description is not rebuilt here, so it keeps the old text until the
        // next value or listener is set.
        this.name.setText(name);
        hint.setText(name);
    }
}
