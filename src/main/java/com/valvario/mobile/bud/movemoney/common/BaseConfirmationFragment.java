/*
 * Abstract base for money-movement confirmation screens: it shows a list of rows with a button
 * footer, then switches to a success or failure result with an animated header and, for inline
 * results, a message and a second pair of buttons. Subclasses supply rows through getNewInstance,
 * implement the middle and bottom button handlers, and call animatedSuccess, inlineSuccess,
 * inlineError or inlineEditError once the outcome is known. Each of these records the state,
 * button mode and messages, which onViewCreated reads to redraw the result without animation when
 * the view is rebuilt. The rows are kept as JSON across saved state and are copied back from the
 * list control in onPause.
 */
package com.valvario.mobile.bud.movemoney.common;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvario.mobile.bud.Config;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.UtilsAccessibility;
import com.valvario.mobile.bud.common.controls.AnimatedFavourite;
import com.valvario.mobile.bud.common.controls.AnimatedHeader;
import com.valvario.mobile.bud.common.controls.AnimationCircular;
import com.valvario.mobile.bud.common.controls.AnimationEventListener;
import com.valvario.mobile.bud.common.controls.InformationIcon;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.bud.movemoney.common.viewholders.ListItem;
import com.valvario.mobile.bud.movemoney.upcoming_history.TransactionsFragment;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@FragmentContentView(viewId = R.layout.fragment_move_money_confirmation)
public abstract class BaseConfirmationFragment extends BaseFragment
{
    /**
     * Labels passed to trackScreenHit when the screen reaches a success or failure result.
     */
    public final static String CONFIRMATION_SUCCESS = "Success";
    public final static String CONFIRMATION_FAILURE = "Failure";

    /**
     * Set by setShowFavorites and read by doSuccessAnimation to decide whether the favourite
     * animation follows the header.
     */
    private boolean showFavorites;
    private Drawable startImage;
    /**
     * Footer buttons, found in the separately inflated footer; the inline buttons below replace
     * them as what the getters return once buttonState is Inline.
     */
    public SpinnerButton button_middle;
    Button button_bottom;
    SpinnerButton button_top;

    /**
     * Stays CONFIRMATION until one of the outcome methods moves it to SUCCESS or FAIL.
     */
    public enum State
    {
        CONFIRMATION, SUCCESS, FAIL
    }

    /**
     * Default selects the footer buttons and Inline selects error_button1 and error_button2;
     * getButton_middle and getButton_bottom switch on it.
     */
    public enum ButtonState
    {
        Default, Inline
    }

    @Bind(R.id.confirmationList)
    public ConfirmationListControl confirmationList;
    @Bind(R.id.animated_header_container)
    public AnimatedHeader animatedHeader;
    @Bind(R.id.error_button1)
    protected SpinnerButton button1_inline;
    @Bind(R.id.error_button2)
    protected Button button2_inline;
    @Bind(R.id.idscroll)
    protected ScrollView scrollView;
    @Bind(R.id.txtError)
    TextView txtInlineMessage;
    @Bind(R.id.animated_header_favourite)
    protected AnimatedFavourite af;
    /**
     * Lives in the footer, so onCreateView finds it there by hand; it and informationIconHidden
     * both get this fragment assigned.
     */
    public InformationIcon informationIcon;
    @Bind(R.id.informationIconHidden)
    public InformationIcon informationIconHidden;

    /**
     * onViewCreated reads this together with buttonState, headerMessage and inlineMessage to
     * redraw a finished outcome.
     */
    @InstanceState
    private State state = State.CONFIRMATION;
    /**
     * Cleared when the view is rebuilt in a finished state, so showInlineMessage then fades with
     * zero durations.
     */
    private boolean isAnimated = true;
    @InstanceState
    public String statusCode;

    @InstanceState
    public String child_fragment_tag;

    /**
     * Inflated in onCreateView before the fragment's own view exists, and attached to the list as
     * its footer in onViewCreated.
     */
    protected View footerView;

    public MenuItem menu_item_upcoming_history;

    @InstanceState
    ButtonState buttonState = ButtonState.Default;

    @InstanceState
    private String inlineMessage;

    @InstanceState
    private String headerMessage;

    /**
     * Set by getNewInstance, replaced from saved JSON on restore, and refreshed from the list
     * control in onPause.
     */
    protected List<ListItem> listItems;

    /**
     * Stores the rows on the given fragment and returns that same instance; the rows are not put
     * in the arguments, so they outlive recreation only through onSaveInstanceState.
     */
    public static <T extends BaseConfirmationFragment> T getNewInstance(final T fragment, final List<ListItem> listItems)
    {
        fragment.listItems = listItems;
        return fragment;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        //always need to add a footer view
        footerView = inflater.inflate(R.layout.baseconfirmation_footer, null);
        // The footer is inflated apart from the fragment's layout, so its buttons are looked up
        // and wired by hand here.
        button_middle = (SpinnerButton) footerView.findViewById(R.id.button_middle);
        button_middle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                button_middleClicked();
            }
        });

        button_bottom = (Button) footerView.findViewById(R.id.button_bottom);
        button_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                button_bottomClicked();
            }
        });

        button_top = (SpinnerButton) footerView.findViewById(R.id.button_top);
        // The top button starts hidden, and its handler button_topClicked is empty unless a
        // subclass overrides it.
        button_top.setVisibility(View.GONE);
        button_top.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                button_topClicked();
            }
        });

        informationIcon = (InformationIcon) footerView.findViewById(R.id.informationIcon);
        informationIcon.fragment = this;

        // The footer and its buttons exist before the base creates the fragment's own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves what the list control currently shows, not the listItems field, so rows added
        // later still survive recreation.
        outState.putString("listItems", new Gson().toJson(confirmationList.getAllListItems()));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null)
        {
            // The anonymous TypeToken subclass keeps the generic List<ListItem> type, so Gson
            // builds ListItem objects rather than plain maps.
            listItems = new Gson().fromJson(savedInstanceState.getString("listItems"), new TypeToken<List<ListItem>>()
            {}.getType());
        }
        confirmationList.setFooter(footerView);
        //have to bring the favourite layer to the top.
        af.bringToFront();

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                RelativeLayout.LayoutParams animationWrapperParams = (RelativeLayout.LayoutParams) animatedHeader.getLayoutParams();
                // Pulls the header up by the toolbar's height, minus one pixel, so it sits under
                // the toolbar. For example, a 168px toolbar gives a topMargin of -167. This runs
                // on every layout pass because the toolbar height is only known after measuring;
                // the params are set only when the margin changes, as setting them lays out again.
                final int topMargin = -(toolbar.getMeasuredHeight()) + 1;
                if (animationWrapperParams.topMargin != topMargin) {
                    animationWrapperParams.topMargin = topMargin;
                    animatedHeader.setLayoutParams(animationWrapperParams);
                }
            }
        });

        // The list control is new after each view creation, so the rows are added again from
        // listItems every time.
        setRowItems(listItems);

        // When the favourite animation starts, the toolbar drawer icon is shown.
        setFavoriteListener(new AnimationEventListener()
        {
            @Override
            public void onStart()
            {
                showToolbarDrawerIcon();
            }

            @Override
            public void onFinish()
            {

            }
        });

        informationIconHidden.fragment = this;

        // Gives subclasses' override the current state, including one restored from saved state,
        // before any outcome is redrawn.
        updateButtonStates(state);

        // When restored into a finished state, show the header without animating it
        if (state != State.CONFIRMATION)
        {
            animatedHeader.fadeDuration = 0;
            animatedHeader.slideDuration = 0;
            // For example, a collapsed height of 56dp and an expanded height of 100dp at density 2
            // give a wrapper height of 112 + 200 = 312px.
            final float topHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, animatedHeader.collapsedHeight, animatedHeader.displayMetrics);
            final float bottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, animatedHeader.expandedHeight, animatedHeader.displayMetrics);
            animatedHeader.animationWrapper.getLayoutParams().height = (int) (topHeight + bottomHeight);
            animatedHeader.fadeOutAnim = R.anim.fade_out_zero_time;
            animatedHeader.fadeInAnim = R.anim.fade_in_zero_time;
            animatedHeader.pushUpAnim = R.anim.pushup_zero_time;
            final AnimationCircular circular = animatedHeader.circularAnimation;
            circular.animationDuration = 0;
            circular.transitionDuration = 0;
            circular.scaleInAnimation = R.anim.scalein_zero_time;
            circular.fadeInAnimation = R.anim.fade_in_zero_time;
            circular.scaleOutAnimation = R.anim.scaleout_zero_time;
            // Only a fresh confirmation reports a plain screen hit; a restored outcome reports
            // again through doSuccessAnimation or doFailAnimation when it is replayed below.
            isAnimated = false;
        } else
            trackScreenHit(null);

        // success or error
        if (state == State.SUCCESS)
        {
            // Success is replayed with the same method kind that produced it, chosen by
            // buttonState; every FAIL is replayed through inlineError, including one first shown
            // by inlineEditError.
            if (buttonState == ButtonState.Inline)
                inlineSuccess(headerMessage, inlineMessage, ContextCompat.getDrawable(getContext(), R.drawable.animation_doneicon));
            else
                if (buttonState == ButtonState.Default)
                    animatedSuccess(headerMessage, ContextCompat.getDrawable(getContext(), R.drawable.animation_doneicon));
        } else
            if (state == State.FAIL)
                inlineError(headerMessage, inlineMessage);
    }

    /**
     * Returns false; this class calls trackScreenHit itself, with null on a fresh confirmation and
     * with CONFIRMATION_SUCCESS or CONFIRMATION_FAILURE at an outcome.
     */
    @Override
    public boolean isTrackedScreenHit()
    {
        return false;
    }

    /**
     * Accepts a mixed list: both Pair types add a first/second text row, a ListItem is added as
     * is, and any other element is skipped. A null list adds nothing. For example, a Pair of
     * "Amount" and "5.00" adds one row with those two strings.
     */
    public void setRowItems(final List<?> listItems)
    {
        // Add row items to the list
        if (listItems != null)
            for (final Object item : listItems)
                if (item instanceof android.support.v4.util.Pair)
                {
                    //noinspection unchecked
                    final android.support.v4.util.Pair<String, String> pair = (android.support.v4.util.Pair<String, String>) item;
                    confirmationList.addItem(pair.first, pair.second);
                } else
                    if (item instanceof Pair)
                    {
                        //noinspection unchecked
                        final Pair<String, String> pair = (Pair<String, String>) item;
                        confirmationList.addItem(pair.first, pair.second);
                    } else
                        if (item instanceof ListItem)
                            confirmationList.addItem((ListItem) item);
    }

    // Setup the animation listener for the AnimatedFavourite
    public void setFavoriteListener(final AnimationEventListener listener)
    {
        // Replaces any listener set before, as onViewCreated does on each view creation.
        af.listener = listener;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Snapshots the list control's rows so the next onViewCreated rebuilds them even without
        // saved state.
        listItems = confirmationList.getAllListItems();
    }

    // Update the buttons based on the current state
    protected void updateButtonStates(final State _state)
    {
        // The base version only records the state; subclasses override it to change the buttons
        // for each state.
        state = _state;
    }

    // Override these to define behaviour of the buttons
    @OnClick(R.id.error_button1)
    protected abstract void button_middleClicked();

    @OnClick(R.id.error_button2)
    protected abstract void button_bottomClicked();

    protected void button_topClicked()
    {
    }

    // Reports whether favourites are shown, depending on the configuration
    public boolean setShowFavorites(final boolean show)
    {
        // Favourites stay off while their feature switch is off.
        showFavorites = show && Config.enabled;
        if (Config.enabled)
            return showFavorites;
        else
            return !showFavorites;
    }

    public SpinnerButton getButton_top()
    {
        return button_top;
    }

    public SpinnerButton getButton_middle()
    {
        // Inline mode returns the inline buttons, so callers get whichever pair is on screen.
        if (buttonState == ButtonState.Default)
            return button_middle;
        if (buttonState == ButtonState.Inline)
            return button1_inline;
        return null;
    }

    public Button getButton_bottom()
    {
        if (buttonState == ButtonState.Default)
            return button_bottom;
        if (buttonState == ButtonState.Inline)
            return button2_inline;
        return null;
    }

    public State getState()
    {
        return state;
    }

    public void animatedSuccess(final String headerMessage, final Drawable startImage)
    {
        // buttonState is left as it is here, so an animated success keeps the footer buttons
        // unless an earlier call switched to Inline.
        state = State.SUCCESS;
        this.headerMessage = headerMessage;
        this.startImage = startImage;

        showToolbarDrawerIcon();
        updateButtonStates(State.SUCCESS);

        final Date date = Calendar.getInstance().getTime();
        animatedHeader.setDate(date);
        animatedHeader.setMessage(headerMessage);
        doSuccessAnimation();
        animatedHeader.setIcon(startImage);
        // The header is announced as the message, a full stop and the current date as text.
        animatedHeader.setContentDescription(headerMessage + ". " + date);
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(animatedHeader);
    }

    public void inlineSuccess(final String headerMessage, final String inlineMessage, final Drawable startImage)
    {
        // Stores every value that onViewCreated needs to redraw this inline success after restore.
        state = State.SUCCESS;
        this.headerMessage = headerMessage;
        this.inlineMessage = inlineMessage;
        this.startImage = startImage;

        showToolbarDrawerIcon();
        buttonState = ButtonState.Inline;
        updateButtonStates(State.SUCCESS);
        final Date date = Calendar.getInstance().getTime();
        animatedHeader.setDate(date);
        animatedHeader.setMessage(headerMessage);
        animatedHeader.setIcon(startImage);
        doSuccessAnimation();
        showInlineMessage(inlineMessage);
        animatedHeader.setContentDescription(headerMessage + ". " + date);
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(animatedHeader);
    }

    public void inlineEditError(final String headerMessage, final String inlineMessage)
    {
        // Records the same state as inlineError, so after restore the result is redrawn through
        // inlineError.
        state = State.FAIL;
        this.headerMessage = headerMessage;
        this.inlineMessage = inlineMessage;

        showToolbarDrawerIcon();
        buttonState = ButtonState.Inline;
        updateButtonStates(State.FAIL);
        final Date date = Calendar.getInstance().getTime();
        animatedHeader.setDate(date);
        animatedHeader.setMessage(headerMessage);
        doFailAnimation(headerMessage);
        showInlineMessage(inlineMessage);
        animatedHeader.setContentDescription(headerMessage + ". " + date);
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(animatedHeader);
    }

    public void inlineError(final String headerMessage, final String inlineMessage)
    {
        // When the UI is not active, nothing is recorded or drawn, so a late failure is neither
        // shown nor replayed on restore.
        if (!isUiActive())
            return;
        state = State.FAIL;
        this.headerMessage = headerMessage;
        this.inlineMessage = inlineMessage;

        showToolbarDrawerIcon();
        buttonState = ButtonState.Inline;
        updateButtonStates(State.FAIL);
        final Date date = Calendar.getInstance().getTime();
        animatedHeader.setDate(date);
        animatedHeader.setMessage(headerMessage);
        doFailAnimation(headerMessage);
        showInlineMessage(inlineMessage);
        animatedHeader.setContentDescription(headerMessage + ". " + date);
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(animatedHeader);
    }

    /**
     * Runs the header success display, optionally chains the favourite animation, then reports the
     * success screen hit and calls the onFinished hook.
     */
    void doSuccessAnimation()
    {
        animatedHeader.showSuccess();

        // Reads the field directly; setShowFavorites sets it only while favourites are enabled.
        // When it is set, focus from the header goes to the favourite circle, and the favourite
        // animates once the header animation finishes.
        if (showFavorites)
        {
            animatedHeader.setNextFocusRightId(R.id.fav_circle);
            animatedHeader.setNextFocusDownId(R.id.fav_circle);
            animatedHeader.setNextFocusForwardId(R.id.fav_circle);
            animatedHeader.setNextFocusLeftId(R.id.fav_circle);
            animatedHeader.setNextFocusUpId(R.id.fav_circle);
            // Only set when favourites show; the favourite then appears and animates when the
            // header animation finishes.
            animatedHeader.listener = new AnimationEventListener()
            {
                @Override
                public void onStart()
                {
                }

                @Override
                public void onFinish()
                {
                    af.displayAndAnimateFavorite();
                }
            };
        }

        trackScreenHit(CONFIRMATION_SUCCESS);
        onFinished();
    }

    // Update the view to display the failure message
    void doFailAnimation(final String message)
    {
        final Date date = Calendar.getInstance().getTime();
        animatedHeader.setDate(date);
        animatedHeader.setCurrentDate();
        animatedHeader.setMessage(message);
        animatedHeader.showFailure();
        animatedHeader.setContentDescription(message + ". " + date);
        UtilsAccessibility.sendShortDelayedAccessibilityEvent(animatedHeader);
        trackScreenHit(CONFIRMATION_FAILURE);
        onFinished();
    }

    void showInlineMessage(final String message)
    {
        // Marks inline mode here too, so the getters return the inline buttons even when this is
        // called directly.
        buttonState = ButtonState.Inline;
        inlineMessage = message;
        scrollView.setVisibility(View.VISIBLE);
        txtInlineMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // Any "<" makes the text be read as HTML, for example "Paid <b>5.00</b>" shows bold text;
        // with LinkMovementMethod, links in that HTML can be tapped.
        if (message.contains("<"))
            txtInlineMessage.setText(Html.fromHtml(message));
        else
            txtInlineMessage.setText(message);
        // The list fades out over 500 ms while the message fades in over 500 ms and the two
        // buttons over 1000 ms; all become instant when isAnimated is false.
        int confirmFadeTime = 0;
        int errorFadeDuration = 0;
        // Durations stay zero when animations are turned off
        if (isAnimated)
        {
            confirmFadeTime = 500;
            errorFadeDuration = 1000;
        }
        //animate out the list
        ObjectAnimator.ofFloat(confirmationList, View.ALPHA, 1.0f, 0.0f).setDuration(confirmFadeTime).start();
        // animate the scroll view
        ObjectAnimator.ofFloat(scrollView, View.ALPHA, 0.0f, 1.0f).setDuration(confirmFadeTime).start();
        // animate the txtViewer
        ObjectAnimator.ofFloat(txtInlineMessage, View.ALPHA, 0.0f, 1.0f).setDuration(confirmFadeTime).start();
        // animate the button1
        ObjectAnimator.ofFloat(button1_inline, View.ALPHA, 0.0f, 1.0f).setDuration(errorFadeDuration).start();
        // animate the button2
        ObjectAnimator.ofFloat(button2_inline, View.ALPHA, 0.0f, 1.0f).setDuration(errorFadeDuration).start();
    }

    /**
     * Hook called at the end of both doSuccessAnimation and doFailAnimation.
     */
    protected void onFinished()
    {
    }

    public void goToUpcomingHistory(final PaymentHistoryEnum view_type)
    {
        // Restarts the flow before replacing it with a FlowFragment that hosts
        // TransactionsFragment, passing the view type under the key "view_type".
        restartFlow();

        final Bundle bundle = new Bundle();
        bundle.putSerializable("view_type", view_type);
        replaceFragment(FlowFragment.getNewInstance(TransactionsFragment.class, bundle));
    }

    @Override
    public boolean handlesOnBackPressed()
    {
        // After success, back restarts the flow and is consumed; in the CONFIRMATION and FAIL
        // states the base fragment decides.
        if (getState() == State.SUCCESS)
        {
            restartFlow();
            return true;
        }

        return super.handlesOnBackPressed();
    }
}
