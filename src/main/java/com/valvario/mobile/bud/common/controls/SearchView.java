/*
 * Inflates the search bar into itself and reports input to a SearchViewListener three ways: each
 * change at once via onTextChanged, onQueryChanged after queryDelaySeconds without further typing,
 * and onSearchButtonClicked on the keyboard search action. Each change cancels the queued
 * pendingQuery on handler and posts a new one, so only the last text within the delay is
 * delivered. Text shorter than minQueryLength is delivered as null. The content description is
 * rebuilt after each edit.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.InstanceState;

/**
 * Standard search bar with a clear icon and delayed query callbacks.
 *
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class SearchView extends RelativeLayout {

    // With 4, a delayed query of "abc" arrives as null and "abcd" as itself.
    public int minQueryLength = 4;
    // Multiplied by 1000 for postDelayed, so 1 means 1000 ms; read at each post, so changes apply
    // to the next keystroke.
    public int queryDelaySeconds = 1;
    public SearchViewListener listener;

    Context context;

    @Bind(R.id.search_edit_frame)
    protected EditText searchEditText;
    @Bind(R.id.delete_icon)
    protected ImageView deleteIcon;

    Runnable pendingQuery;
    // A Handler made with no argument uses the constructing thread's Looper, so queries are
    // delivered on that thread.
    Handler handler = new Handler();

    @InstanceState
    @SuppressWarnings("FieldCanBeLocal")
    private boolean savedEnabled = true;

    // When false the clear icon stays hidden.
    boolean showClearIcon = true;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.search_bar_layout, this, true);
        // inflate with attachToRoot returns the root, this view, so bind fills the @Bind fields
        // here; the listeners below need them non-null.
        ButterKnife.bind(view, this);

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearQuery();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the keyboard before passing the text; returning true consumes the
                    // search action, other actions are left to the default handling.
                    InputMethodManager in = (InputMethodManager) SearchView.this.context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(getWindowToken(), 0);
                    // listener has no null check here, so it must be set
                    // before the user searches.
                    listener.onSearchButtonClicked(searchEditText.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Uses the hint present now; a later setHintResId does not rebuild this text.
        setContentDescription(getHint() + ", " + getResources().getString(R.string.access_search_role));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(String.valueOf(s));
                }

                if (showClearIcon && !TextUtils.isEmpty(s) && s.length() > 0) {
                    deleteIcon.setVisibility(VISIBLE);
                } else {
                    deleteIcon.setVisibility(GONE);
                }

                // Captured so the delayed runnable delivers the text of this change, not later
                // edits.
                final String text = s.toString();

                if (pendingQuery != null) {
                    handler.removeCallbacks(pendingQuery);
                }

                pendingQuery = new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !TextUtils.isEmpty(text) && text.length() >= minQueryLength) {
                            listener.onQueryChanged(text);
                        } else if (listener != null) {
                            listener.onQueryChanged(null);
                        }

                        // Cleared so the next change has nothing to cancel.
                        pendingQuery = null;
                    }
                };

                handler.postDelayed(pendingQuery, queryDelaySeconds * 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    setContentDescription(getResources().getString(R.string.access_search) + ", " + getResources()
                        .getString(R.string.access_search_role));
                } else {
                    setContentDescription(getResources().getString(R.string.access_search) + ", " + getResources()
                        .getString(R.string.access_search_role) + " " + s + " " + getResources()
                        .getString(R.string.access_search_box_currently_editing));
                }
            }
        });
    }

    public interface SearchViewListener{

        void onSearchButtonClicked(String searchText);

        void onTextChanged(String searchText);

        void onQueryChanged(String text);

    }

    public final void setHintResId(int id) {
        searchEditText.setHint(id);
    }

    public final String getHint() {
        return searchEditText.getHint() != null ? searchEditText.getHint().toString() : "";
    }

	// setText also triggers the watcher, so the listener gets this query now, unfiltered, and
	// again after the delay, filtered by minQueryLength.
	public final void setQuery(String query) {
		searchEditText.setText(query);
		if (listener != null) {
			listener.onQueryChanged(query);
		}
	}

	// Runs through the watcher: the icon hides and the listener receives null after the delay.
	public final void clearQuery() {
		searchEditText.setText("");
	}
}
