/*
 * Hosts the signed-in part of the app: it routes navigation drawer choices and incoming intent
 * extras to top-level fragments or other activities, and returns to PreAuthMainActivity on
 * sign-out, timeout or certain activity results. Intent extras are read once by hasiEMTIntent,
 * which also wipes the intent, so onPostCreate falls back to goHome only when no fragment exists
 * and that method returns false. Two asynchronous services report through inner completion
 * handlers: one opens a web view activity for result, whose result code onActivityResult then
 * maps, and one checks an alert's surrogate id before showing it. The activity listens for session
 * timeouts between onResume and onPause.
 */
package com.valvario.mobile.bud.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeService;
import com.valvario.mobile.bud.AboutFragment;
import com.valvario.mobile.bud.Config;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.account.summary.AccountSummaryFragment;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.ActivityFragmentContent;
import com.valvario.mobile.bud.common.BaseActivity;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.GlobalData;
import com.valvario.mobile.bud.common.NavDrawerItem;
import com.valvario.mobile.bud.common.NavigationFragment;
import com.valvario.mobile.bud.common.RegisterListener;
import com.valvario.mobile.bud.common.SSOClientSessionManager;
import com.valvario.mobile.bud.common.SignOutUtility;
import com.valvario.mobile.bud.common.SoonFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.system_util.AndroidUtil;
import com.valvario.mobile.bud.contactus.ContactUsMainFragment;
import com.valvario.mobile.bud.contactus.gme.GmeWrapperFragment;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.di_ds.DirectInvestingFragment;
import com.valvario.mobile.bud.framework.Application;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.ServiceLocator;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.framework.services.IServiceFactory;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.bud.help.HelpFragment;
import com.valvario.mobile.bud.locator.LocatorFragment;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.bud.manage_payees.ManagePayeesFragment;
import com.valvario.mobile.bud.movemoney.mdc.MDCInputFragment;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.receiveemt.ReceiveEmtBaseFragment;
import com.valvario.mobile.bud.movemoney.send_money.MenuFragment;
import com.valvario.mobile.bud.native_alerts.AlertFragment;
import com.valvario.mobile.bud.quickview.QBSetUpFragment;
import com.valvario.mobile.bud.quickview.SettingFragment;
import com.valvario.mobile.bud.signin.model.EntityType;
import com.valvario.mobile.bud.tools_calculators.ToolsCalculatorsFragment;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.shared.session.ClientType;
import com.valvario.mobile.shared.session.TimeoutSessionManager;
import com.valvario.mobile.shared.session.TimeoutSessionManagerImpl;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.service.DIDSSessionService.DIdsSessionMessage;
import com.valvario.mobile.webservices.service.DIDSSessionService.DidsSessionService;

import java.util.ArrayList;
import java.util.List;

@ActivityFragmentContent(containerId = R.id.main_fragment_container)
public class PostAuthMainActivity extends BaseActivity implements RegisterListener, TimeoutSessionManager.TimeoutListener {

	//*********************************************** Instance variables *********************************************************\\

	@Bind(R.id.tipsOverlay_container) protected RelativeLayout mTipsOverlayContainer;
	@Nullable @Bind(R.id.flDashboardHeader) protected FrameLayout flDashboardHeader;
	@Bind(R.id.main_content) protected LinearLayout mainContent;
	@Bind(R.id.blankScreen) protected RelativeLayout blankScreen;
	/**
	 * Product code taken from the EXTRA_DI_DS extra; it stays empty unless such an intent arrived,
	 * and that emptiness both picks the contact screen and skips sign-out tracking.
	 */
	private String dids = "";

	private Dialog signOutDialog;
	/**
	 * Recomputed on every back press; the sign-out dialog's key listener reads it to decide
	 * whether back signs out or only dismisses.
	 */
	private boolean isMainScreen = false;
	IServiceFactory serviceFactory;
	/**
	 * Set from a successful session response and forwarded as extras to the web view.
	 */
	private String didsUrl;
	private String signOutUrl;

	/**
	 * Passed to getAlertContentDescription on resume and on drawer open; true appends the unread
	 * note to the alerts item's accessibility text.
	 */
	boolean isAlertAvailable = false;

	EntityType entityType;
	//*********************************************** Inherited methods *********************************************************\\

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A re-delivered intent's extras go through the same routing as at startup, which may
		// replace the top fragment or start another activity.
		hasiEMTIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView, since binding looks up views in the inflated layout and the
		// three required ones would otherwise be absent.
		ButterKnife.bind(this);

		// When a live session belongs to a different client than the stored SSO token, a
		// one-button notice is shown and the token is updated to this client, so the same check on
		// resume no longer matches.
		if (ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()
				&& SSOClientSessionManager.getInstance().isDifferentSession(UserSessionInformation.getInstance().getClientID())) {
			DialogFactory.createSingleButtonDialog(this, null, getString(R.string.sso_from_wallet_msg), new IButtonAction() {
				@Override
				public void performAction() {

				}
			}, getString(R.string.ok)).show();
			SSOClientSessionManager.getInstance().setSessionToken(UserSessionInformation.getInstance().getClientID());
		}
		removeActivityTransitions();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// A fragment already in the container, for example one restored from saved state, means a
		// screen is already set.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);

		// The && short-circuit calls hasiEMTIntent only when no fragment exists; it handles and
		// clears the extras, and goHome runs when it returns false, as with no extras or with
		// animate_signin set.
		if (fragment == null && hasiEMTIntent(getIntent()) == false) {
			goHome();
		}

		// Rebuilds the alerts item's accessibility text each time the drawer opens, after the base
		// listener's handling.
		navDrawerFragment.setDrawerListener(new NavDrawerListener(){

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getAlertContentDescription(isAlertAvailable);
			} 
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Unregisters so timeouts are not delivered while paused; onResume adds the listener back.
		TimeoutSessionManagerImpl.getInstance().listeners.remove(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(!preferenceManager.isFirstSignInDone()){
			preferenceManager.setFirstSignInDone();
		}

		// An expired session signs out and normally finishes this activity through
		// showTimedoutDialog.
		if(!ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()){
			showTimedoutDialog();
		}

		// Independent of the check above: with an active session and a changed client id, the
		// token is updated and the dashboard replaces the current screen, unless the activity is
		// already finishing.
		if(ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive()){
			if(SSOClientSessionManager.getInstance().isDifferentSession(UserSessionInformation.getInstance().getClientID())){
				if(!isFinishing()){
					SSOClientSessionManager.getInstance().setSessionToken(UserSessionInformation.getInstance().getClientID());
					setTopLevelFragment(DashboardFragment.getNewInstance());
				}
			}
		}

		//Add a timeout listener
		TimeoutSessionManagerImpl.getInstance().listeners.add(this);
		// The listener is re-added on each resume to pair with its removal in onPause, and the
		// alerts accessibility text is refreshed here as well as on drawer open.
		getAlertContentDescription(isAlertAvailable);
	}

	@Override
	public void showTimedoutDialog(){
		// The main content is swapped for the blank screen before the sign-out call, so the
		// account screens are hidden while it runs.
		mainContent.setVisibility(View.GONE);
		blankScreen.setVisibility(View.VISIBLE);
		// Passing null gives no completion callback, so navigation to PreAuthMainActivity follows
		// immediately rather than after sign-out finishes.
		SignOutUtility.signOut(null);
		// If the activity is already finishing, the blank screen stays visible and no new activity
		// is started.
		if (!isFinishing()) {
			findViewById(R.id.blankScreen).setVisibility(View.GONE);
			blankScreen.setVisibility(View.GONE);
			Intent preAuthMainActivity = new Intent(this, PreAuthMainActivity.class);
			startActivity(preAuthMainActivity);
			finish();
		}
	}

	@Override
	public void onTimeout(){
		// Same sign-out path as an expired session found in onResume, preceded by
		// AndroidUtil.handleTimeout.
		AndroidUtil.handleTimeout();
		showTimedoutDialog();
	}


	@Override
	public void onBackPressed() {
		BaseFragment currentFragment = fmUtil.getCurrentFragment();
		int count = fmUtil.fragmentManager.getBackStackEntryCount();

		isMainScreen = currentFragment instanceof DashboardFragment;

		// Back on the dashboard with an empty back stack offers sign-out instead of leaving: the
		// first press shows the dialog, a press while it is showing signs out at once; any other
		// screen or a non-empty back stack gets the default behaviour.
		if (currentFragment != null && isMainScreen  &&  count == 0 ) {
			if (signOutDialog != null && signOutDialog.isShowing()) {
				doSignOut();
			} else {
				showSignOutDialog();
			}
		} else {
			super.onBackPressed();
		}

		// The tips overlay is emptied on every back press, whichever branch ran.
		mTipsOverlayContainer.removeAllViews();
	}

	/**
	 * Has the View-taking signature of a layout onClick handler; its empty body lets a view
	 * swallow taps without any effect.
	 */
	public void preventClicks(View v) {
		//EMPTY
	}

	@Override
	protected void injectDependencies() {
		super.injectDependencies();

		serviceFactory = ServiceLocator.getInstance().get(IServiceFactory.class);
	}

	@Override
	protected boolean isSignedIn() {
		// Reports signed-in unconditionally to the base class.
		return true;
	}

	public void showSignOutDialog() {
		// The dialog is built once and reused, so onBackPressed can ask this same instance whether
		// it is showing; later calls only re-show it.
		if (signOutDialog == null) {
			signOutDialog = DialogFactory.createHtmlDialog(this, null, getString(R.string.sign_out_body), new IButtonAction() {
				@Override
				public void performAction() {
					doSignOut();
				}
			}, null, getString(R.string.dialog_yes), getString(R.string.dialog_no), "");

			// Back inside the dialog signs out when isMainScreen is true and dismisses it in every
			// case; returning true consumes every key event, so other keys do nothing while it is
			// open.
			signOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (isMainScreen) {
							doSignOut();
						}
						signOutDialog.dismiss();
					}

					return true;
				}
			});
		}
		if (!signOutDialog.isShowing()) {
			signOutDialog.show();
		}
	}

	@Override
	protected void handleFragmentClick(NavDrawerItem item) {

		// The tips overlay is cleared before any navigation from the drawer.
		mTipsOverlayContainer.removeAllViews();

		// Show the screen for the chosen navigation drawer item.
		switch (item) {
			case SIGN_OUT:
				showSignOutDialog();
				break;
			case HOME:
				setTopLevelFragment(DashboardFragment.getNewInstance(mAnimateSignIn));
				// Only the first HOME pass carries the sign-in animation flag; clearing it means
				// later HOME taps show no animation.
				mAnimateSignIn = false;
				break;
			case ACCOUNTS:
				setTopLevelFragment(new AccountSummaryFragment());
				break;
			case PAY_BILLS:
				setTopLevelFragment(FlowFragment.getNewInstance(PayBillsFragment.class));
				break;
			case MOVE_MONEY:
				setTopLevelFragment(MenuFragment.getNewInstance());
				break;
			case CHEQUE_DEPOSIT:
				setTopLevelFragment(FlowFragment.getNewInstance(MDCInputFragment.class));
				break;
			case HELP:
				setTopLevelFragment(FlowFragment.getNewInstance(HelpFragment.class));
				break;
			case FIND_US :
				setTopLevelFragment(LocatorFragment.getNewInstance(getApplicationContext()));
				break;
			case MANAGE_PAYEES:
				setTopLevelFragment(ManagePayeesFragment.getNewInstance());
				break;
			case ALERTS:
				setTopLevelFragment(AlertFragment.getNewInstance());
				break;
			case SETTINGS :
				setTopLevelFragment(SettingFragment.getNewInstance());
				break;
			case WALLET :
				launchApp(getString(R.string.rbc_wallet_app_id));
				break;
			case REWARDS:
				launchApp(getString(R.string.rbc_rewards_app_id));
				break;
			case CONTACT_US:
				// An empty dids, meaning no product extra was received, selects the wrapper
				// screen; any product code selects the contact-us main screen.
				if(dids.equals("")) {
					setTopLevelFragment(GmeWrapperFragment.getNewInstance(false));
				}else {
					setTopLevelFragment(ContactUsMainFragment.getNewInstance(true));
				}
				break;
			case TOOLS_CALC:
				setTopLevelFragment(ToolsCalculatorsFragment.getNewInstance());
				break;
			case ABOUT_RBC_MOBILE:
				setTopLevelFragment(new AboutFragment());
				break;
			case POST_AUTH_DIRECT_INVESTING:
				// The spinner is hidden by DidsSessionCompletionHandler on success, on a mobilizer
				// error and on a service error; the DS case below differs only in the product code
				// passed.
				showLoadingSpinner();
				final DidsSessionService diSessionService = new DidsSessionService(getApplicationContext());
				diSessionService.runAsync(DirectInvestingFragment.DI, new DidsSessionCompletionHandler(this, DirectInvestingFragment.DI));
				break;
			case POST_AUTH_DOMINION_SECURITIES:
				showLoadingSpinner();
				final DidsSessionService dsSessionService = new DidsSessionService(getApplicationContext());
				dsSessionService.runAsync(DirectInvestingFragment.DS, new DidsSessionCompletionHandler(this, DirectInvestingFragment.DS));
				break;
			default:
				// Drawer items with no case here, such as FAVOURITES, POST_AUTH_LEGAL and
				// PRIVACY_SECURITY, open a placeholder screen with an empty argument.
				setTopLevelFragment(SoonFragment.getNewInstance(""));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// An OK pay-with-points result navigates to accounts through a Handler post, so the switch
		// runs after this callback returns rather than inside it.
		if (requestCode == WebViewBaseActivity.PAY_WITH_POINTS_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {
				// Run the navigation on the next message loop pass.
				Runnable mPendingAction = new Runnable() {
					@Override
					public void run() {
						handleFragmentClick(NavDrawerItem.ACCOUNTS);
					}
				};
				Handler mHandler = new Handler();
				mHandler.post(mPendingAction);

			}
		} else if (requestCode == WebViewBaseActivity.DI_DS_REQUEST_CODE && Activity.RESULT_OK != resultCode) {
			//Canceled on the webview
			if (Activity.RESULT_CANCELED == resultCode) {
				Intent goHomeIntent = new Intent(this, PreAuthMainActivity.class);
				goHomeIntent.putExtra("cancel", true);
				startActivity(goHomeIntent);
				finish();
			} else if (WebViewBaseActivity.LINKED_CARD == resultCode) {
				goHome();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected NavigationFragment.Item createNavDrawerStickyItem() {
		return new NavigationFragment.Item(NavDrawerItem.SIGN_OUT.tag, NavDrawerItem.SIGN_OUT.title);
	}

	@Override
	protected List<NavigationFragment.Item> createNavDrawerListItems() {
		// List order is drawer order and the three colours group items into bands; FAVOURITES is
		// added only when Config.enabled is true.
		List<NavigationFragment.Item> navDrawerItems = new ArrayList<NavigationFragment.Item>();

		navDrawerItems.add(newNavItem(NavDrawerItem.HOME, R.color.nav_drawer_item_bg1));
		navDrawerItems.add(newNavItem(NavDrawerItem.ACCOUNTS, R.color.nav_drawer_item_bg1));
		navDrawerItems.add(newNavItem(NavDrawerItem.PAY_BILLS, R.color.nav_drawer_item_bg1));
		navDrawerItems.add(newNavItem(NavDrawerItem.MOVE_MONEY, R.color.nav_drawer_item_bg1));

		if(Config.enabled){
			navDrawerItems.add(newNavItem(NavDrawerItem.FAVOURITES, R.color.nav_drawer_item_bg1));
		}
		navDrawerItems.add(newNavItem(NavDrawerItem.CHEQUE_DEPOSIT, R.color.nav_drawer_item_bg1));
		navDrawerItems.add(newNavItem(NavDrawerItem.MANAGE_PAYEES, R.color.nav_drawer_item_bg2));
		navDrawerItems.add(newNavItem(NavDrawerItem.ALERTS, R.color.nav_drawer_item_bg2));
		navDrawerItems.add(newNavItem(NavDrawerItem.SETTINGS, R.color.nav_drawer_item_bg2));
		navDrawerItems.add(newNavItem(NavDrawerItem.WALLET, R.color.nav_drawer_item_bg2));
		navDrawerItems.add(newNavItem(NavDrawerItem.REWARDS, R.color.nav_drawer_item_bg2));
		navDrawerItems.add(newNavItem(NavDrawerItem.FIND_US, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.HELP, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.CONTACT_US, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.TOOLS_CALC, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.POST_AUTH_DIRECT_INVESTING, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.POST_AUTH_DOMINION_SECURITIES, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.ABOUT_RBC_MOBILE, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.POST_AUTH_LEGAL, R.color.nav_drawer_item_bg3));
		navDrawerItems.add(newNavItem(NavDrawerItem.PRIVACY_SECURITY, R.color.nav_drawer_item_bg3));

		return navDrawerItems;
	}

	@Override
	protected NavDrawerItem getHomeNavItem() {
		return NavDrawerItem.HOME;
	}

	@Override
	protected boolean isHome(BaseFragment fragment) {
		return fragment instanceof DashboardFragment;
	}

	/**
	 * Builds the alerts label, a space, the role text and a space, then the unread note when
	 * unreadAlert is true, and sets it on the drawer item's view cast to ViewGroup; it relies on
	 * the ALERTS item added in createNavDrawerListItems.
	 */
	final void getAlertContentDescription(boolean unreadAlert) 
	{   // set contentDescription on alerts in nav menu for accessibility
		NavigationFragment.Item item = navDrawerFragment.getItemByTag(NavDrawerItem.ALERTS.tag);
		ViewGroup alertContentUl = (ViewGroup)item.view;
		StringBuilder alertContentDesc = new StringBuilder();
		alertContentDesc.append(getString(R.string.access_nav_drawer_alerts));
		alertContentDesc.append(" ");
		alertContentDesc.append(getString(R.string.access_nav_drawer_alert_role));
		alertContentDesc.append(" ");
		if (unreadAlert) {

			alertContentDesc.append(getString(R.string.access_nav_drawer_unread_available));
		}
		alertContentUl.setContentDescription(alertContentDesc.toString());
	}

	public void doSignOut() {
		// track sign out event
		if(dids != null && !"".equals(dids)){
			Analytics.trackEvent(dids, "Tap", "Sign Out");
		}
		// Navigation and finish are triggered before the sign-out call, which has no callback, and
		// the spinner is then shown on the finishing activity.
		onSignoutReady();

		SignOutUtility.signOut(null);
		showLoadingSpinner();
	}

	public void onSignoutReady(){

		Intent signOutInt = new Intent(this,PreAuthMainActivity.class);
		startActivity(signOutInt);
		finish();

	}

	public void signInAnimationComplete() {
		mAnimateSignIn = false;
	}

	/**
	 * Static so any activity can be sent back: it clears the SSO session token, starts
	 * PreAuthMainActivity and finishes the caller.
	 */
	public static void returnToSignIn(Activity activity) {
		SSOClientSessionManager.getInstance().setSessionToken(null);
		Intent intent = new Intent(activity, PreAuthMainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Receives the DidsSessionService result for one product code, DI or DS, which decides dialog
	 * text, the stored last entity and the web view extras.
	 */
	public class DidsSessionCompletionHandler extends ServiceCompletionHandlerImpl {

		String productType;

		public DidsSessionCompletionHandler(Activity activity, String productType) {
			super(activity);
			this.productType = productType;
		}

		@Override
		public void showMobilizerError(BaseMessage response) {
			DIdsSessionMessage serviceMessage = (DIdsSessionMessage) response;
			hideLoadingSpinner();
			IServiceFactory factory = ServiceLocator.getInstance().get(IServiceFactory.class);
			// Agreement not accepted: the positive action opens di_online_url in a viewer app and
			// does not sign out.
			if(serviceMessage != null && serviceMessage.getStatusCode().equals(DirectInvestingFragment.ERROR_CODE_AGREEMENT_NOT_ACCEPTED)) {
				DialogFactory.createHtmlDialog(PostAuthMainActivity.this, null, Html.fromHtml(getString(StatusCodes.getErrorMessageIdFromString(serviceMessage.getStatusCode()))).toString(), new IButtonAction() {
					@Override
					public void performAction() {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.di_online_url)));
						startActivity(intent);
					}
				}, null, getString(R.string.di_dialog_online_url), getString(R.string.later), "").show();
			}else if (serviceMessage != null && serviceMessage.getStatusCode().equals(DirectInvestingFragment.ERROR_CODE_NOT_VALID_CLIENT_CARD)) {
				// Invalid client card: the message depends on productType and stays empty for any
				// other code; confirming signs out, records DI or DS as the last entity, then
				// returns to PreAuthMainActivity.
				String message = "";

				if(productType != null && productType.equals(DirectInvestingFragment.DI)){
					message = getString(R.string.di_rbc_login_olb);
				}else if(productType != null && productType.equals(DirectInvestingFragment.DS)){
					message = getString(R.string.ds_rbc_login_olb);
				}

				DialogFactory.createHtmlDialog(PostAuthMainActivity.this, null, message, new IButtonAction() {
					@Override
					public void performAction() {
						SignOutUtility.signOut(new SignOutUtility.signOutInterface() {
							@Override
							public void onSignedOut() {
								if(productType != null && productType.equals(DirectInvestingFragment.DI)){
									preferenceManager.setLastEntity(EntityType.DI.getValue());
								}else if(productType != null && productType.equals(DirectInvestingFragment.DS)){
									preferenceManager.setLastEntity(EntityType.DS.getValue());
								}
								Intent preAuthMainActivity = new Intent(PostAuthMainActivity.this, PreAuthMainActivity.class);
								startActivity(preAuthMainActivity);
								finish();
							}
						});
					}
				}, null, getString(R.string.dialog_yes), getString(R.string.dialog_no), "").show();
			}else{
				// This branch also runs when serviceMessage is null, and the unhandled-error message
				// is then shown.
				DialogFactory.createHtmlDialog(PostAuthMainActivity.this, null, getString(serviceMessage != null ? StatusCodes.getErrorMessageIdFromString(serviceMessage.getStatusCode()) : R.string.MSG_UNHANDLED_EXCEPTION), new IButtonAction() {
					@Override
					public void performAction() {

						SignOutUtility.signOut(new SignOutUtility.signOutInterface() {
							@Override
							public void onSignedOut() {
								Intent preAuthMainActivity = new Intent(PostAuthMainActivity.this, PreAuthMainActivity.class);
								startActivity(preAuthMainActivity);
								finish();
							}
						});
					}
				}, null, getString(R.string.dialog_yes), getString(R.string.dialog_no), "").show();
			}
		}

		@Override
		public void showServiceError(ServiceError serviceError) {
			hideLoadingSpinner();
		}

		@Override
		public void handleSuccess(BaseMessage message) {
			DIdsSessionMessage serviceMessage = (DIdsSessionMessage) message;

			hideLoadingSpinner();
			// Unlike the intent route in hasiEMTIntent, which sets ORIGIN to the product code and
			// passes no URLs, this path passes both URLs and sets ORIGIN to MOBILEBANKING.
			didsUrl = serviceMessage.getDidsUrl();
			signOutUrl = serviceMessage.getLogoutUrl();
			Intent pointsIntent = new Intent(PostAuthMainActivity.this, WebViewBaseActivity.class);
			if(productType != null && productType.equals(DirectInvestingFragment.DI)){
				pointsIntent.putExtra(WebViewBaseActivity.DIRECT_INVESTING, WebViewBaseActivity.DIRECT_INVESTING);
			}else if(productType != null && productType.equals(DirectInvestingFragment.DS)){
				pointsIntent.putExtra(WebViewBaseActivity.DOMINIO_SECURITIES, WebViewBaseActivity.DOMINIO_SECURITIES);
			}
			pointsIntent.putExtra(DirectInvestingFragment.DIDSURL, didsUrl);
			pointsIntent.putExtra(DirectInvestingFragment.DIDSLOGOUTURL, signOutUrl);
			pointsIntent.putExtra(DirectInvestingFragment.ORIGIN, DirectInvestingFragment.MOBILEBANKING);
			// Connectivity is checked just before launch; when offline, a one-button message is
			// shown instead and no activity starts.
			boolean connection = NetworkConnectivity.isConnected(PostAuthMainActivity.this);
			if (connection) {
				startActivityForResult(pointsIntent, WebViewBaseActivity.DI_DS_REQUEST_CODE);
			} else {
				DialogFactory.createSingleButtonDialog(PostAuthMainActivity.this,
						null, getString(R.string.no_internet_connectivity_message),
						new IButtonAction() {
							@Override
							public void performAction() {

							}
						}, getString(R.string.ok)).show();
			}
		}

	}

	/**
	 * Opens a notified alert only when the surrogate id from the service equals the one in the
	 * notification extras; otherwise, including a null id from the service, the dashboard opens
	 * with "different_user".
	 */
	public class GetidAttributeCompletionHandler extends AlertServiceCompletionHandlerImpl {

		Bundle alertExtras;

		public GetidAttributeCompletionHandler(Context context, Bundle alertExtras) {
			super(context);
			this.alertExtras = alertExtras;
		}

		@Override
		public void handleSuccess(BaseMessage message) {
			IdAttributeMessage serviceMessage = (IdAttributeMessage) message;

			// The base handler runs before the extras are compared.
			super.handleSuccess(serviceMessage);
			String surrogateIdService = serviceMessage.surrogateId;
			String alertNotificationType = alertExtras.getString(AlertFragment.EXTRA_ALERT);
			String alertSurrogateId = alertExtras.getString(AlertFragment.EXTRA_SURROGATE_ID);
			String alertId = alertExtras.getString(AlertFragment.EXTRA_ALERT_ID);
			if(surrogateIdService != null && surrogateIdService.equals(alertSurrogateId)){
				setTopLevelFragment(AlertFragment.getNewInstance(alertId ,surrogateIdService));
			}else{
				setTopLevelFragment(DashboardFragment.getNewInstance("different_user"));
			}
		}
	}


	/**
	 * Returns true whenever extras existed, except when animate_signin is true. Branch order sets
	 * priority: alert, then EXTRA_IEMT, DI/DS, quick balance, then the token check.
	 */
	private boolean hasiEMTIntent(Intent intent) {
		boolean hasIntent = false;
		Bundle extras = intent.getExtras();
		// getExtras returns a copy, so the extras stay readable after the intent is cleared, while
		// any later getIntent finds nothing to route.
		clearIntent(intent);

		if (extras != null) {
			hasIntent = true;
			// The alert branch requires EXTRA_ALERT's value to equal its own key; the id check is
			// asynchronous and GetidAttributeCompletionHandler picks the screen.
			if(extras.getString(AlertFragment.EXTRA_ALERT) != null && AlertFragment.EXTRA_ALERT.equals(extras.getString(AlertFragment.EXTRA_ALERT))){
				IdAttributeService idAttributeService = new IdAttributeService(this);
				idAttributeService.requestSurrogateId(new GetidAttributeCompletionHandler(this, extras));
			}else if (extras.getString(ReceiveEmtBaseFragment.EXTRA_IEMT) != null) {

				setTopLevelFragment(ReceiveEmtBaseFragment.getNewInstance(extras
						.getString(ReceiveEmtBaseFragment.EXTRA_IEMT)));
			}else if(extras.getString(DirectInvestingFragment.EXTRA_DI_DS) != null){

				// Storing the product code here later enables sign-out tracking and the contact-us
				// main screen.
				dids = extras.getString(DirectInvestingFragment.EXTRA_DI_DS);
				Intent pointsIntent = new Intent(this, WebViewBaseActivity.class);
				if(dids.equals(DirectInvestingFragment.DI)){
					pointsIntent.putExtra(WebViewBaseActivity.DIRECT_INVESTING, WebViewBaseActivity.DIRECT_INVESTING);
					pointsIntent.putExtra(DirectInvestingFragment.ORIGIN, DirectInvestingFragment.DI);
				}else if(dids.equals(DirectInvestingFragment.DS)){
					pointsIntent.putExtra(WebViewBaseActivity.DOMINIO_SECURITIES, WebViewBaseActivity.DOMINIO_SECURITIES);
					pointsIntent.putExtra(DirectInvestingFragment.ORIGIN, DirectInvestingFragment.DS);
				}
				startActivityForResult(pointsIntent, WebViewBaseActivity.DI_DS_REQUEST_CODE);

			}else if(extras.getString(QBSetUpFragment.EXTRA_QUICK_BALANCE) != null){
				String source = extras.getString(QBSetUpFragment.EXTRA_QUICK_BALANCE);
				// Personal clients land on settings with the application's emptyText cleared;
				// other clients get the dashboard with "quickbalance" and HOME selected.
				if(PreAuthMainActivity.clientType.equals(ClientType.Personal)){
					setTopLevelFragment(SettingFragment.getNewInstance());
					 ((Application)getApplication()).emptyText = "";

				}else{
					setTopLevelFragment(DashboardFragment.getNewInstance("quickbalance"));
					navigateTo(NavDrawerItem.HOME);
				}
			}else{
				// animate_signin makes the method return false, so onPostCreate then calls goHome.
				if (extras.getBoolean("animate_signin", false)) {
					hasIntent = false;
				}else if(!"".equals(extras.getString(Utils.getToken(),""))){
					setTopLevelFragment(SettingFragment.getNewInstance());
					navigateTo(NavDrawerItem.SETTINGS);
					GlobalData.getInstance().remove(Utils.getToken());
				}
			}
		}

		return hasIntent;
	}

	/**
	 * Resets extras, action, data and flags on the same Intent object, so a later read of it finds
	 * nothing to route.
	 */
	private void clearIntent(Intent intent) {
		intent.replaceExtras(new Bundle());
		intent.setAction("");
		intent.setData(null);
		intent.setFlags(0);
	}
}
