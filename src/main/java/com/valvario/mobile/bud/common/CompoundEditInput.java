/*
 * Builds a labelled text input row from row_enter_input whose edit text is configured from XML
 * attributes read in onInit. When either filtering flag is set, initView attaches a watcher to the
 * edit text. On every change the watcher hides the error, cuts the last character off input that
 * breaks the special-character or allowed-character rule, and forwards the callbacks to
 * textWatcher. validate applies a separate blocked-word check on demand and shows or hides the
 * error to match. Key listeners go to the inner edit text, not to the container.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.valvario.mobile.bud.R;

/**
 * Compound edit consisting of a text view name field and a edit text input field
 */

public class CompoundEditInput extends BaseCompoundEdit {

    /**
     * This is the counter maximum used when inputCounterEnabled is true but no charLimit attribute
     * is given.
     */
    private final int defaultCharLimit = 500;
    /**
     * This is the fallback only if the maxLines attribute is present but cannot be read as an int.
     */
    private final int defaultMaxLines = 10;

    /**
     * Allow validating (validateOnChange) and filtering of special characters (filterInput) in the input field
     */
    boolean validateOnChange;
    /**
     * Both flags start false and are set only from XML in onInit; initView reads them once to
     * decide whether to attach the watcher.
     */
    boolean filterInput;

    public CompoundEditInput(Context context) {
        super(context);
    }

    public CompoundEditInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Code to allow filtering of special characters
     */
    @Override
    protected final void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // The flags are checked once, after super.initView has run, so setting either flag later
        // attaches no watcher.
        if (validateOnChange || filterInput) {
            getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (textWatcher != null) {
                        textWatcher.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit, filtered or not, hides the current error first.
                    setErrorVisible(false);
                    // The offending character is taken to be the last one typed: for example
                    // "abc$" is cleared and "abc" appended back. The append fires this watcher
                    // again with the shorter text.
                    if (filterInput && ValidationUtils.containsSpecialCharacters(s.toString())) {
                        String selection = s.toString();
                        setText("");
                        getEditText().append(selection.substring(0, selection.length() - 1));
                        if (textWatcher != null) {
                            // textWatcher receives the trimmed text but the original start, before
                            // and count values.
                            textWatcher.onTextChanged(selection.substring(0, selection.length() - 1), start, before, count);
                        }
                    }
                    // This uses the same trim-and-forward step as the filter branch, for text
                    // containing characters outside the allowed set. When both flags are set, both
                    // branches can run for one change.
                    if (validateOnChange && !ValidationUtils.hasOnlyAllowedCharacters(s.toString())) {
                        String selection = s.toString();
                        setText("");
                        getEditText().append(selection.substring(0, selection.length() - 1));
                        if (textWatcher != null) {
                            textWatcher.onTextChanged(selection.substring(0, selection.length() - 1), start, before, count);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // afterTextChanged is always forwarded, whether or not either branch trimmed
                    // the text.
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(s);
                    }
                }
            });
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.row_enter_input;
    }

    @Override
    protected final void onInit(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CompoundEditInput);
        // Only attributes actually set in XML are visited.
        for (int x = 0; x < styledAttrs.getIndexCount(); x++) {
            int attr = styledAttrs.getIndex(x);
            switch (attr) {
                case R.styleable.CompoundEditInput_errorMessage:
                    setErrorMessage(styledAttrs.getString(R.styleable.CompoundEditInput_errorMessage));
                    break;
                case R.styleable.CompoundEditInput_maxLines:
                    getEditText().setMaxLines(styledAttrs.getInt(R.styleable.CompoundEditInput_maxLines, defaultMaxLines));
                    // no break: the IME options are applied as well
                case R.styleable.CompoundEditInput_imeOptions:
                    // When maxLines is set without imeOptions, this fallthrough still runs and
                    // sets the IME options to 0.
                    getEditText().setImeOptions(styledAttrs.getInt(R.styleable.CompoundEditInput_imeOptions, 0));
                    break;
                case R.styleable.CompoundEditInput_inputSingleLine:
                    getEditText().setSingleLine();
                    break;
                case R.styleable.CompoundEditInput_charLimit:
                    // A missing or negative limit leaves the filters untouched, while a valid one
                    // replaces every existing filter with a single LengthFilter. For example,
                    // charLimit 40 stops input after 40 characters.
                    int charLimit = styledAttrs.getInt(R.styleable.CompoundEditInput_charLimit, -1);
                    if (charLimit >= 0) {
                        getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(charLimit)});
                    }
                    break;
                case R.styleable.CompoundEditInput_inputType:
                    getEditText().setInputType(styledAttrs.getInt(R.styleable.CompoundEditInput_inputType, InputType.TYPE_NULL));
                    break;
                case R.styleable.CompoundEditInput_inputCounterEnabled:
                    if (styledAttrs.getBoolean(R.styleable.CompoundEditInput_inputCounterEnabled, false)) {
                        textInputLayout.setCounterEnabled(true);
                        // Reuses the charLimit attribute as the counter limit, defaulting to 500 when
                        // no char limit is set.
                        int limit = styledAttrs.getInt(R.styleable.CompoundEditInput_charLimit, defaultCharLimit);
                        textInputLayout.setCounterMaxLength(limit);
                    }
                    break;
                case R.styleable.CompoundEditInput_errorText:
                    errorText = styledAttrs.getString(R.styleable.CompoundEditInput_errorText);
                    break;
                case R.styleable.CompoundEditInput_filterInput:
                    // These two values take effect only through initView's check, as described at
                    // the fields.
                    filterInput = styledAttrs.getBoolean(R.styleable.CompoundEditInput_filterInput, false);
                    break;
                case R.styleable.CompoundEditInput_validateOnChange:
                    validateOnChange = styledAttrs.getBoolean(R.styleable.CompoundEditInput_validateOnChange, false);
                    break;
            }
        }
        // All reads happen before recycle, since a TypedArray must not be used after it is
        // recycled.
        styledAttrs.recycle();
    }

    public final void setTextSilently(String text) {
        // Hint animation is turned off around setText and then back on, so only the text change
        // itself happens without it.
        textInputLayout.setHintAnimationEnabled(false);
        getEditText().setText(text);
        textInputLayout.setHintAnimationEnabled(true);
        // Labelling the layout with the edit text's id ties the two together for accessibility
        // after the text change.
        textInputLayout.setLabelFor(getEditText().getId());
    }

    public final boolean validate() {
        String text = getEditText().getText().toString();
        boolean valid = false;
        // Empty text counts as valid and leaves the error display as it was; non-empty text is
        // valid only when the blocked-word check passes.
        if (!text.isEmpty()) {
            if (!ValidationUtils.isNotBlocked(text)) { //not-allowed word
                setErrorVisible(true);
            } else {
                setErrorVisible(false);
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        getEditText().setOnKeyListener(listener);
    }
}
