/*
 * Runs the dashboard screen: it places the account overview, payments, tips, credit card and GME
 * card fragments into their containers. It gives itself to each DashboardSectionFragment child as
 * the DashboardDataProvider and serves them the account list. onStart starts an asynchronous
 * AccountListService call when no list is cached; a static completion handler calls back to cache
 * the list, or report failure, to each registered OnAccountsLoadListener. The view lifecycle also
 * crops a header image from the splash drawable, may fade the header in, shows fingerprint
 * prompts, and uses a scroll listener to tell the credit card section when it scrolls into view.
 */
package com.valvario.mobile.bud.dashboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.dashboard.accounts_overview.AccountOverviewCardFragment;
import com.valvario.mobile.bud.dashboard.credit_card.DashboardCreditCardsFragment;
import com.valvario.mobile.bud.dashboard.gme.DashboardGmeFragment;
import com.valvario.mobile.bud.dashboard.tips.DashboardAppTipsFragment;
import com.valvario.mobile.bud.dashboard.upcoming_payments.DashboardPaymentsFragment;
import com.valvario.mobile.bud.fingerprint.FingerprintSharedPreference;
import com.valvario.mobile.bud.fingerprint.FingerprintStateMachine;
import com.valvario.mobile.bud.fingerprint.FingerprintWrapper;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.send_money.MenuFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;
import com.valvario.mobile.webservices.service.AccountList.AccountListService;

import java.util.ArrayList;
import java.util.List;

@FragmentContentView(viewId = R.layout.dashboard_fragment)
public class DashboardFragment extends BaseFragment implements DashboardDataProvider {

	/**
	 * With no arguments onCreate skips the argument checks, so the header does not animate and
	 * onViewCreated hides the cards overlay.
	 */
	public static DashboardFragment getNewInstance()
	{
		return new DashboardFragment();
	}

	/**
	 * The string is stored under DIFFERENT_USER. onCreate acts only on the value DIFFERENT_USER
	 * itself, which shows the different-user alert, or "quickbalance", which shows the business
	 * login dialog; any other value does nothing. ANIMATE_HEADER is absent, so the header does not
	 * animate.
	 */
	public static DashboardFragment getNewInstance(String arg)
	{
		final DashboardFragment fragment = new DashboardFragment( );
		final Bundle bundle = new Bundle( );
		bundle.putString( DIFFERENT_USER, arg );
		fragment.setArguments(bundle);
		return fragment;
	}

	public static final String ANIMATE_HEADER = "animate_header";
	public static final String CREDIT_CARD_FRAGMENT_TAG = "DashboardFragment: " + "CREDIT_CARD_FRAGMENT";

	/**
	 * Only ANIMATE_HEADER is set; onCreate reads it and onViewCreated acts on it. No
	 * DIFFERENT_USER argument is passed, so onCreate shows no dialog.
	 */
	public static DashboardFragment getNewInstance(final boolean animate)
	{
		final DashboardFragment fragment = new DashboardFragment();
		final Bundle bundle = new Bundle();
		bundle.putBoolean(ANIMATE_HEADER, animate);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Serves both as the bundle key and as the value that triggers the different-user alert in
	 * onCreate.
	 */
	public static final String DIFFERENT_USER = "different_user";

	@Bind(R.id.svDashboard)
	NestedScrollView svDashboard;
	/**
	 * Assigned 6 only in createSections, which runs only on a fresh creation, and reported to the
	 * sections through getTotalDashboardCards.
	 */
	@InstanceState
	private int totalDashboardCards;
	private boolean isFailure = false;
	@Bind(R.id.links)
	LinearLayout links;
	@Bind(R.id.tvWelcome)
	TextView tvWelcome;
	@Bind(R.id.dashboard_header_curve)
	ImageView dashboard_header_curve;

	@Bind(R.id.rlPayBillLink)
	LinearLayout rlPayBillLink;
	@Bind(R.id.txtPayBillLink)
	TextView txtPayBillLink;
	@Bind(R.id.rlMoveMoneyLink)
	LinearLayout rlMoveMoneyLink;
	@Bind(R.id.moveMoney_textView)
	TextView moveMoney_textView;
	@Bind(R.id.rlWalletLink)
	LinearLayout rlWalletLink;
	@Bind(R.id.walletTextView)
	TextView walletTextView;

	@Bind(R.id.cards_overlay)
	View mCardsOverlay;

	@Bind(R.id.payments_container)
	protected CardView upcoming_payments_card;

	@Bind(R.id.credit_cards_container)
	CardView creditCardView;

	@Bind(R.id.gme_container)
	CardView gmeContainer;

	@Bind(R.id.rlDashboardHeader)
	FrameLayout flDashboardHeader;

	@Bind(R.id.dashboard_cards_container)
	LinearLayout mCardsContainer;

	@Bind(R.id.headerImage)
	ImageView headerImage;

	/**
	 * Cleared at the end of animateDashboardHeader, so a later onViewCreated on the same instance
	 * skips the animation and hides the overlay.
	 */
	private boolean mAnimateDashboardHeader;

	/**
	 * Both are filled in injectDependencies. onCreateView dereferences wrapper, and the dialog
	 * actions use fingerPrintSharedPrefs, so injection must happen before the view is created.
	 */
	private FingerprintWrapper wrapper;
	private FingerprintSharedPreference fingerPrintSharedPrefs;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// On restore the child FragmentManager brings back the saved child fragments, so new ones
		// are created only on a fresh start. In that case creditCardsFragment stays null until the
		// scroll listener finds the fragment by tag.
		if (savedInstanceState == null)
		{
			createSections();
		}

		if (getArguments() != null)
		{
			mAnimateDashboardHeader = getArguments().getBoolean(DashboardFragment.ANIMATE_HEADER, false);

			String diffUser = getArguments().getString(DashboardFragment.DIFFERENT_USER);

			if (diffUser != null && diffUser.equals(DashboardFragment.DIFFERENT_USER))
			{
				showErrorNotification(getString(R.string.alert_different_user), getActivity());
			}

			// The dismiss button clears application.emptyText. The other button signs out by
			// casting the host to PostAuthMainActivity, so this path requires that host activity.
			if ( diffUser != null && ( diffUser.equals( "quickbalance" ) ) )
			{
				DialogFactory.createHtmlDialog( getActivity( ), "", getString( R.string.qb_af_business_login_msg ),
						new IButtonAction( )
				{
					@Override
					public void performAction( )
					{
						application.emptyText = "";
					}
				},
						new IButtonAction( )
						{
							@Override
							public void performAction( )
							{
								( (PostAuthMainActivity) getParentActivity( ) ).doSignOut( );
							}
						}, getString( R.string.mdc_error_dismiss_button ), getString( R.string.qb_switch_accounts ), "" ).
						show( );
			}
		}
	}

	/**
	 * setupSections can run here because createSections executed its transaction synchronously in
	 * onCreate, so the child fragments are already registered.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setupSections();
		setTitle("");
		this.getParentActivity().setStatusBarColor(Color.BLACK);
		informationIcon.clickListener = new View.OnClickListener( ) {
			@Override
			public void onClick( View v )
			{
				Analytics.trackEvent("Dashboard", "Tap", "Important Information");
			}
		};
		initHeaderContentDescription();
		// The welcome prompt appears each time the view is created while fingerprint is available,
		// isFirstTimeLoad returns false and the client type is not Business. Both dialog actions
		// call setFirstTimeLoad; the positive one navigates to Settings first.
		if(wrapper.isFingerprintAvailable() && !FingerprintSharedPreference.isFirstTimeLoad() && UserSessionInformation.getInstance().getClientType() != ClientType.Business){
			String title = getString( R.string.fingerprint_welcome_title );
			String message = getString( R.string.fingerprint_welcome_msg );
			IButtonAction neutralAction = new IButtonAction( ) {
				@Override
				public void performAction( ) {
					fingerPrintSharedPrefs.setFirstTimeLoad();
				}

			};
			IButtonAction positiveAction = new IButtonAction( ) {
				@Override
				public void performAction( ) {
					getParentActivity().navigateTo(NavDrawerItem.SETTINGS);
					fingerPrintSharedPrefs.setFirstTimeLoad();
				}
			};

			String negativeButtonTitle = getString( R.string.cancel );
			String positiveButtonTitle = getString( R.string.action_settings );
			String neutralButtonTitle = "";

			DialogFactory.createHtmlDialog( getActivity(), title,
					message, neutralAction, positiveAction, negativeButtonTitle, positiveButtonTitle, neutralButtonTitle ).show( );
		}
		return view;
	}

	/**
	 * Loads only when nothing is cached. After a failure the cache is still null, so the next
	 * onStart retries; a successful list is reused for the life of this instance.
	 */
	@Override public void onStart()
	{
		super.onStart();

		if( accountListMessage == null )
		{
			loadAccounts();
		}
	}

	/**
	 * With an active session and the fingerprint state machine in RemovedRegistered, a dialog
	 * appears. Confirming it sends the Unregistration event, the only event this fragment sends to
	 * the state machine.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		final FingerprintStateMachine stateMachine = FingerprintStateMachine.getInstance(Utils.getToken());
		if(ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive() && stateMachine.currentState == FingerprintStateMachine.States.RemovedRegistered) {
			DialogFactory.createCancelableDialog(getActivity(), "", getString(R.string.fingerprint_remove_remembered_card),
					new IButtonAction() {
						@Override
						public void performAction() {
							stateMachine.handleEvent(FingerprintStateMachine.Events.Unregistration);
						}
					}, getString(R.string.ok), false).show();
		}
	}

	@Override protected void injectDependencies()
	{
		super.injectDependencies();
		wrapper = resolve(FingerprintWrapper.class);
		fingerPrintSharedPrefs = resolve(FingerprintSharedPreference.class);

	}

	/**
	 * Builds the spoken label from the text the button shows at the time of the call, followed by
	 * the access_button string and a space. Later text changes do not update it.
	 */
	private void initContentDescriptionForHeaderButton(LinearLayout layout, TextView text){
		layout.setContentDescription( text.getText().toString() + " " + getString(R.string.access_button) + " ");
	}

	private void initHeaderContentDescription(){
		tvWelcome.setContentDescription(getString(R.string.access_dashboard_welcome));
		initContentDescriptionForHeaderButton(rlPayBillLink, txtPayBillLink);
		initContentDescriptionForHeaderButton(rlMoveMoneyLink, moveMoney_textView);
		initContentDescriptionForHeaderButton( rlWalletLink, walletTextView );
	}

	/**
	 * The credit card fragment is kept in a field and tagged with CREDIT_CARD_FRAGMENT_TAG, so the
	 * scroll listener can find it by tag when the field is null after recreation.
	 * executePendingTransactions runs the commit at once, so setupSections in onCreateView sees
	 * every child.
	 */
	private void createSections()
	{
		final FragmentManager fragmentManager = getChildFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.accounts_overview_container, AccountOverviewCardFragment.getNewInstance());
		transaction.replace(R.id.payments_container, DashboardPaymentsFragment.getNewInstance());
		transaction.replace(R.id.tips_container, DashboardAppTipsFragment.getNewInstance());
		creditCardsFragment = DashboardCreditCardsFragment.getNewInstance();
		transaction.replace(R.id.credit_cards_container, creditCardsFragment, CREDIT_CARD_FRAGMENT_TAG);
		transaction.replace(R.id.gme_container, DashboardGmeFragment.getNewInstance());

		totalDashboardCards = 6;

		transaction.commit();
		fragmentManager.executePendingTransactions();
	}

	@Override
	public int getTotalDashboardCards()
	{
		return totalDashboardCards;
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		attachScrollListener();

		setAppBarImage();

		// When animating, the overlay stays visible while animateDashboardHeader fades it from
		// alpha 0.5 to 0. Otherwise it is removed from the layout at once.
		if (mAnimateDashboardHeader)
		{
			animateDashboardHeader();
		}
		else
		{
			mCardsOverlay.setVisibility(View.GONE);
		}
	}

	/*
		Calculates what the new image height should based on the height of the screen and header item sizes.
		Creates a new bitmap based on this height before the image view is built as to load the image witout losing too much quality
	 */

	public void setAppBarImage(){
		// Example with 1080 by 1920 px at density 3: padding is 90 px, so the splash is scaled to
		// 1080 by 1830. The crop then starts at 1830 minus 576 (30% of 1920), which is 1254, and
		// is 576 rows high, ending at the bitmap's bottom edge.
		DisplayMetrics metrics = Utils.getDisplayMetrics( getActivity() );
		float padding = 30 * metrics.density; //In pixels
		int heightOfImage = Math.round( metrics.heightPixels - padding);
		//Create new Bitmap in order to load the image with enough clarity
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources( ), R.drawable.splash );
		Bitmap splashImage = Bitmap.createScaledBitmap(bitmap,metrics.widthPixels,heightOfImage,false);
		//set top padding of the header
		int marginTop = Math.round( metrics.heightPixels * 0.3f) - this.getResources().getDrawable(R.drawable.signin_curve).getIntrinsicHeight(); //30% of screen size
		// Top padding is 30% of the screen height minus the intrinsic height of the signin_curve
		// drawable; on a 1920 px screen that is 576 minus the curve height.
		flDashboardHeader.setPadding(0, marginTop,0,0);
		//Locate y coordinates of the crop rectangle
		float paddingTop = splashImage.getHeight() - metrics.heightPixels * 0.3f;
		int height = Math.round( metrics.heightPixels * 0.3f); //30% of screen size
		// getScaledHeight converts the bitmap height to the display density. When the crop's
		// bottom edge passes that value, height is cut so the rectangle stays inside it. In the
		// example, with bitmap and display density equal, both values are 1830 and no cut happens.
		if((paddingTop + height) > splashImage.getScaledHeight( metrics )){
			height =  Math.round(splashImage.getScaledHeight( metrics ) - paddingTop);
		}
		//Crop new bitmap specifying that we want the bottom 30% of the screen
		splashImage = Bitmap.createBitmap(splashImage,0,Math.round( paddingTop ),splashImage.getScaledWidth( metrics ),height);
		//set image
		headerImage.setImageBitmap(splashImage);
	}

	/**
	 * One Animation drives the welcome text and, through the LayoutAnimationController, each child
	 * of links in layout order. The 0.5 delay starts each child half an animation duration after
	 * the previous one.
	 */
	private void animateDashboardHeader()
	{
		final Animation welcomeFadeIn = AnimationUtils.loadAnimation(getParentActivity(), R.anim.activity_fade_in);
		final float delay = .5f;

		final LayoutAnimationController links_controller
				= new LayoutAnimationController(welcomeFadeIn, delay);

		links_controller.setInterpolator( new AccelerateInterpolator( ) );
		tvWelcome.startAnimation(welcomeFadeIn);

		links_controller.setOrder( LayoutAnimationController.ORDER_NORMAL );
		links.setLayoutAnimation( links_controller );
		links.startLayoutAnimation();

		final ObjectAnimator animator =
				ObjectAnimator.ofFloat(mCardsOverlay, View.ALPHA, 0.5f, 0f);

		// The overlay fades over 650 ms. start and startAnimation return immediately, so the
		// activity is told the sign-in animation is complete while these animations are still
		// running.
		animator.setDuration(650).start();

		( (PostAuthMainActivity) getParentActivity()).signInAnimationComplete();
		mAnimateDashboardHeader = false;
	}

	/**
	 * Only children implementing DashboardSectionFragment receive this fragment as their data
	 * provider. Null entries in the list fail instanceof and are skipped.
	 */
	private void setupSections()
	{
		for(final Fragment f : getChildFragments())
		{
			if(f instanceof DashboardSectionFragment)
			{
				((DashboardSectionFragment) f).setup(this);
			}
		}
	}

	private List<Fragment> getChildFragments()
	{
		return getChildFragmentManager().getFragments();
	}
	/**
	 * Called by the binder's debounced click listener for linkWallet. Like the two handlers below,
	 * it logs an Analytics tap under "Dashboard" before navigating.
	 */
	@OnClick(R.id.linkWallet)
	public void goToWallet()
	{
		Analytics.trackEvent("Dashboard", "Tap", "Wallet");
		launchAppOrStore(getString( R.string.rbc_wallet_app_id));
	}

	@OnClick(R.id.linkMoveMoney)
	public void goToMoveMoney()
	{
		Analytics.trackEvent("Dashboard", "Tap", "Move Money");
		replaceFragment( MenuFragment.getNewInstance() );

	}

	@OnClick(R.id.linkPayBill)
	public void goToPayBill()
	{
		Analytics.trackEvent("Dashboard", "Tap", "Pay Bills");
		replaceFragment(FlowFragment.getNewInstance(PayBillsFragment.class));
	}

	/**
	 * The list is cached before listeners run, so a listener that calls getAccounts inside
	 * onAccountsLoaded sees the new list.
	 */
	private void onAccountsReceived(final AccountListMessage accatList)
	{
		setAccounts(accatList);
		notifyAccountsLoaded(accatList);
	}

	/**
	 * GONE also frees the card's space in the layout; showUpcomingPayments restores it.
	 */
	@SuppressWarnings("unused")
	public void hideUpcomingPayments()
	{
		upcoming_payments_card.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	public void showUpcomingPayments()
	{
		upcoming_payments_card.setVisibility(View.VISIBLE);
	}

	public void hideGme()
	{
		gmeContainer.setVisibility(View.GONE);
	}

	public void showGme()
	{
		gmeContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Null entries are skipped. Listeners must not add or remove listeners from inside the
	 * callback, because the ArrayList iterator would then throw ConcurrentModificationException.
	 */
	private void notifyAccountsLoaded(AccountListMessage accatList)
	{
		for (OnAccountsLoadListener i : accountsLoadListener)
		{
			if (i != null)
			{
				i.onAccountsLoaded(accatList);
			}
		}
	}

	private AccountListMessage accountListMessage;
	private void setAccounts(AccountListMessage accounts)
	{
		accountListMessage = accounts;
	}

	private void onMobilizerError()
	{
		for (OnAccountsLoadListener i : accountsLoadListener)
		{
			if (i != null)
			{
				i.onFailure();
			}
		}
	}

	/**
	 * Leaves any previously cached list in place; only the listeners are told.
	 */
	private void onFailure()
	{
		for (OnAccountsLoadListener i : accountsLoadListener)
		{
			if (i != null)
			{
				i.onFailure();
			}
		}
	}

	@Override
	public AccountListMessage getAccounts()
	{
		return accountListMessage;
	}

	public boolean isFailure()
	{
		return isFailure;
	}

	/**
	 * Set by loadAccounts and cleared by the completion handler in onComplete and
	 * showServiceError. While it is true, further loadAccounts calls are dropped rather than
	 * queued.
	 */
	private boolean isAccountsLoadingInProgress;

	/**
	 * The handler reaches this fragment only through getFragment, and each of its callbacks does
	 * nothing when that returns null.
	 */
	@Override
	public synchronized void loadAccounts()
	{
		if (!isAccountsLoadingInProgress)
		{
			isAccountsLoadingInProgress = true;
			AccountListService accountListService = new AccountListService( getActivity() );
			AccountListCompletionHandler accountListCH = new AccountListCompletionHandler( this );
			accountListService.runAsync( accountListCH );
		}
	}

	private List<OnAccountsLoadListener> accountsLoadListener = new ArrayList<>();

	/**
	 * Duplicates by equals are ignored, so a listener registered twice is notified once. A null
	 * can be stored but is skipped when notifying.
	 */
	@Override
	public void addAccountsLoadListener(OnAccountsLoadListener accountsLoadListener)
	{
		if (!(this.accountsLoadListener.contains(accountsLoadListener)))
		{
			this.accountsLoadListener.add(accountsLoadListener);
		}
	}

	/**
	 * Removes the first equal entry; a listener not in the list leaves it unchanged.
	 */
	public void removeAccountsLoadListener(OnAccountsLoadListener accountsLoadListener)
	{
		this.accountsLoadListener.remove(accountsLoadListener);
	}

	/**
	 * Animates scrollY to the header's height, taking one millisecond per pixel of travel. For
	 * example, a header 600 px high with scrollY 150 gives a distance of 450 and a 450 ms
	 * animation; that duration is also returned.
	 */
	public long focusOnAccountsOverview()
	{
		final int height = flDashboardHeader.getHeight();

		final float distance = Math.abs(height - svDashboard.getScrollY());
		final long duration = (long) distance;

		scrollTo(height, duration);
		return duration;
	}

	/**
	 * With a single target value, ObjectAnimator animates the scroll view's scrollY from its
	 * current value to top, calling its setter on each frame.
	 */
	public final void scrollTo(final int top, final long duration)
	{
		ObjectAnimator animator =
				ObjectAnimator.ofInt(svDashboard, "scrollY", top);

		animator.setDuration(duration).start();
	}
	/**
	 * Static, so it holds no implicit reference to the outer fragment; it reaches the fragment
	 * only through getFragment from ServiceCompletionHandlerImpl.
	 */
	private static class AccountListCompletionHandler extends ServiceCompletionHandlerImpl
	{

		public AccountListCompletionHandler(DashboardFragment fragment)
		{
			super(fragment);
		}

		/**
		 * Unlike showServiceError, this path does not clear isAccountsLoadingInProgress; only
		 * onComplete does.
		 */
		@Override
		public void showMobilizerError(BaseMessage message)
		{
			DashboardFragment fragment = getDashboardFragment();
			if(fragment != null)
			{
				fragment.onFailure();
			}
		}

		@Override
		public void handleSuccess(BaseMessage message)
		{
			// The cast assumes AccountListService delivers an AccountListMessage; any other
			// message type throws ClassCastException here.
			AccountListMessage accatList = (AccountListMessage) message;
			DashboardFragment fragment = getDashboardFragment();
			if(fragment != null)
			{
				fragment.onAccountsReceived(accatList);
			}
		}

		@Override
		public void showServiceError(ServiceError errorMessage)
		{
			DashboardFragment fragment = getDashboardFragment();
			if(fragment != null)
			{
				fragment.onFailure();
				fragment.isAccountsLoadingInProgress = false;
			}
		}

		@Override
		public void onComplete()
		{
			DashboardFragment fragment = getDashboardFragment();
			if(fragment != null)
			{
				fragment.isAccountsLoadingInProgress = false;
			}
		}

		private DashboardFragment getDashboardFragment()
		{
			final Fragment fragment = getFragment();
			return fragment != null ? (DashboardFragment) fragment : null;
		}
	}
	/**
	 * Shows a dialog with a null title, the given message, a null action and a single OK button.
	 */
	@SuppressWarnings( "unused" )
	protected void showErrorNotification(String errorMessage, Context context) {

	    /* Create the Error Dialog*/
		DialogFactory.createSingleButtonDialog(context, null, errorMessage,
				null, getString(R.string.ok)).show();
	}

	/**
	 * Set in createSections. After recreation it is null until the scroll listener looks the
	 * fragment up by CREDIT_CARD_FRAGMENT_TAG.
	 */
	private DashboardCreditCardsFragment creditCardsFragment;

	public ViewTreeObserver.OnScrollChangedListener getOnScrollChangedListener()
	{
		return onScrollChangedListener;
	}

	/**
	 * Fires when the scroll position plus a quarter of the card's measured height passes the
	 * card's top; with top 1200 and height 400 that is once scrollY exceeds 1100. enterCard is
	 * retried on each scroll until it returns true, and then the listener removes itself.
	 */
	ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener()
	{
		@Override
		public void onScrollChanged( )
		{
			if (svDashboard.getScrollY() + (creditCardView.getMeasuredHeight( )/4)> creditCardView.getTop())
			{
				if (creditCardsFragment == null)
				{
					final FragmentManager childFragmentManager = getChildFragmentManager();

					creditCardsFragment =
							(DashboardCreditCardsFragment) childFragmentManager. findFragmentByTag(CREDIT_CARD_FRAGMENT_TAG);
				}

				if (creditCardsFragment != null)
				{
					if(creditCardsFragment.enterCard())
					{
						svDashboard.getViewTreeObserver( ).
								removeOnScrollChangedListener(this);
					}
				}
			}
		}
	};
	/**
	 * Runs on each onViewCreated, adding the same listener object to the current scroll view's
	 * ViewTreeObserver.
	 */
	private void attachScrollListener()
	{
		svDashboard.getViewTreeObserver().addOnScrollChangedListener(
				onScrollChangedListener);
	}

	/**
	 * Sets the toolbar height to 30% of the screen height, truncated to an int, so 1920 px gives
	 * 576. Only the layout params object is changed here; the view picks the new height up at its
	 * next layout pass.
	 */
	protected void resizeAppBarToFitScreen(){
		DisplayMetrics metrics = Utils.getDisplayMetrics(getActivity());
		toolbar.getLayoutParams( ).height =( int )(metrics.heightPixels * 0.3);
	}
}
