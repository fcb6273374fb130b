/*
 * A compound text-input widget that inflates a layout into itself, binds an EditText and its
 * TextInputLayout wrapper, and forwards text, focus, IME, listener and error calls to them. Each
 * constructor ends in initView, which inflates getLayoutId(), binds the views, then calls onInit;
 * the base getLayoutId returns -1, so a subclass must override it with a layout holding the three
 * bound ids. Instance state keeps every child's hierarchy state inside this view's own SavedState
 * instead of the shared container, so sibling instances with identical child ids don't overwrite
 * one another.
 */
package com.valvario.mobile.bud.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class BaseCompoundEdit extends BaseCompound {

    @Bind(R.id.entire_layout)
    protected LinearLayout topLevelTag;

    @Bind(R.id.textInputLayout)
    protected TextInputLayout textInputLayout;

    @Bind(R.id.enter_input_dialog)
    protected EditText editInputDialog;

    protected String editTextId = "EditText_ID";
    protected String errorText;
    protected TextWatcher textWatcher;

    public BaseCompoundEdit(Context context) {
        this(context, null);
    }

    public BaseCompoundEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root the layout's views become children of this LinearLayout, and the
        // returned view is this itself.
        View v = li.inflate(getLayoutId(), this);
        ButterKnife.bind(v, this);
        // Runs from the superclass constructor chain, so an overriding onInit, like getLayoutId,
        // executes before subclass field initializers; the bound fields are already set.
        onInit(context, attrs);
    }

    protected void onInit(Context context, AttributeSet attrs) {
        // Called when view is inflated, to be used to stash attributes if need be.
    }

    public final void setDoneImeOption() {
        editInputDialog.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public final void setErrorText(String errorText) {
        this.errorText = errorText;
        setErrorVisible(true);
    }

    public final void setErrorTextRes(@StringRes int errorTextRes) {
        this.errorText = getResources().getString(errorTextRes);
        setErrorVisible(true);
    }

    /**
     * Showing uses whatever errorText was last stored, so the setters store first; hiding clears
     * the message and also turns error display off.
     */
    public void setErrorVisible(boolean visible) {
        if (visible) {
            textInputLayout.setError(errorText);
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Focuses on the input.
     */
    public final void focusInput() {
        editInputDialog.requestFocus();
    }


    public void setText(CharSequence text) {
        editInputDialog.setText(text);
    }

    public final String getInputText() {
        return editInputDialog.getText().toString();
    }

    public final EditText getEditText() {
        return editInputDialog;
    }

    public final void setCursorPosition(int position) {
        editInputDialog.setSelection(position);
    }

    /**
     * Only the newest watcher is kept in textWatcher, yet every watcher passed here stays attached
     * to the EditText because none is removed.
     */
    public void addTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
        editInputDialog.addTextChangedListener(textWatcher);
    }

    public final void setEditorActionListener(TextView.OnEditorActionListener listener) {
        editInputDialog.setOnEditorActionListener(listener);
    }

    /**
     * Forwarded to the inner EditText so focus traversal lands on the input.
     */
    @Override
    public void setNextFocusForwardId(int nextId) {
        editInputDialog.setNextFocusForwardId(nextId);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        textInputLayout.setContentDescription(contentDescription);
    }

    @Override
    public void clearFocus() {
        editInputDialog.clearFocus();
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    /**
     * Sets the hint, not the error. Text containing '<' is parsed as HTML, so "Enter <b>PIN</b>"
     * shows PIN in bold, while "Enter PIN" is set unchanged; a null argument throws on contains.
     */
    public void setErrorMessage(String errorText) {
        if (errorText.contains("<")) {
            textInputLayout.setHint(Html.fromHtml(errorText));
        } else {
            textInputLayout.setHint(errorText);
        }

    }

    @Override
    protected String getLabel() {
        return null;
    }

    static class SavedState extends BaseSavedState {
        SparseArray viewStates;

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in, ClassLoader classLoader) {
            super(in);
            // Reads with the given loader so child state classes can be resolved.
            viewStates = in.readSparseArray(classLoader);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSparseArray(viewStates);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, loader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return createFromParcel(source, null); // Shouldn't be
                // called but
                // required for
                // API < 13
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Each child writes its whole subtree into this fresh array, keyed by view id, so the
        // states travel inside this view's parcel.
        ss.viewStates = new SparseArray();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).saveHierarchyState(ss.viewStates);
        }
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the Parcelable came from onSaveInstanceState above; any other type fails this
        // cast.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).restoreHierarchyState(ss.viewStates);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Stores only this view's own state in the shared container and skips children, whose
        // states already sit in SavedState.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
