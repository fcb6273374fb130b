/*
 * Wraps a Button and a ProgressBar inflated from progress_spinner; setLoading swaps the label for
 * the spinner and disables the button, then restores both. savedText holds the label while
 * loading, so getButtonText and setButtonText work in either state. Enabled state and click
 * listener are forwarded to the inner button, not this layout.
 */
package com.valvario.mobile.bud.common.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvario.mobile.bud.R;

/**
 * A Button that displays a progress indicator when 'loading'.
 *
 */
public class SpinnerButton extends RelativeLayout {

	public Button button;
	ProgressBar progressBar;
	String savedText;
	boolean loading;


	public SpinnerButton(Context context) {
        super(context);

		init(context, null);
	}

	public SpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
	}

	public SpinnerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
	}

	/**
	 * super is not called, so the layout's own enabled flag is unchanged; isEnabled reports the
	 * button's.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return button.isEnabled();
	}

	public final void setLoading(boolean isLoading) {
		// Repeating the same state does nothing, so a second setLoading(true) cannot save the
		// blanked label over the real one.
		if (this.loading != isLoading) {
			if (isLoading) {
				loading = true;
				savedText = button.getText().toString();
				button.setText(null);
				button.setEnabled(false);
				progressBar.setVisibility(VISIBLE);
			} else {
				loading = false;
				button.setText(savedText);
				// Ending loading always enables the button, whatever its state before loading.
				button.setEnabled(true);
				progressBar.setVisibility(INVISIBLE);
			}
			// Keeps the progress bar drawn above the button.
			progressBar.bringToFront();
			refreshDrawableState();
		}
	}

	public final String getButtonText() {
		if (loading){
			return savedText;
		}else{
			return button.getText().toString();
		}
	}

	/**
	 * While loading the text is only stored and appears when loading ends.
	 */
	public final void setButtonText(String buttonText) {
		this.savedText = buttonText;
		if (!loading) {
			button.setText(buttonText);
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	private void init(Context context, AttributeSet attrs) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.progress_spinner, this);

        button = (Button) findViewById(R.id.button);
        progressBar = (ProgressBar) findViewById(R.id.progress);

		// attrs is null from the one-argument constructor; both hasValue checks then fail and the
		// layout defaults stay.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressButton);
		if (a.hasValue(R.styleable.ProgressButton_buttonText)) {
			button.setText(a.getString(R.styleable.ProgressButton_buttonText));
		}
		if (a.hasValue(R.styleable.ProgressButton_buttonEnabled)) {
			button.setEnabled(a.getBoolean(R.styleable.ProgressButton_buttonEnabled, true));
		}
		a.recycle();

	}

	/**
	 * Switches this button to the secondary button style.
	 */
	public final void applySecondaryStyle() {
		button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_secondary1));
		button.setAllCaps(true);
		button.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
	}
}
