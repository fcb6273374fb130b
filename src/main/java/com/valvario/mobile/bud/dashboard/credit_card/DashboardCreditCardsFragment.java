/*
 * Shows the credit-card section of the dashboard: a swipeable pager of per-card detail pages, a
 * ring that draws the current card's balance against its limit, a row of page dots, limit and
 * minimum-payment figures, and pay buttons. Account data arrives from the shared dashboard data
 * provider through onAccountsLoaded and is held in accountList. onDataReady turns the usable
 * credit accounts into at most CREDIT_CARD_MAX detail pages, or into an empty state. Each page
 * reports back through onDetailsLoaded, and once all have done so the ring and footer appear;
 * startAnim and setData then fill in the figures for whichever page is current. A failed load
 * replaces the content with an error overlay whose retry reloads the accounts.
 */
package com.valvario.mobile.bud.dashboard.credit_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.DateUtils;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.analytics.Analytics;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.DollarAmountUtils;
import com.valvario.mobile.bud.common.FlowFragment;
import com.valvario.mobile.bud.common.controls.CreditCardCanvasView;
import com.valvario.mobile.bud.common.controls.DotView;
import com.valvario.mobile.bud.dashboard.DashboardDataProvider;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.dashboard.DashboardSectionFragment;
import com.valvario.mobile.bud.dashboard.FragmentViewCreatedListener;
import com.valvario.mobile.bud.framework.BannerFactory;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.locator.NetworkConnectivity;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.models.accounts.AccountGroup;
import com.valvario.mobile.webservices.models.accounts.AccountType;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Serves as the listener for the ring's dots, the provider's account loads, each detail page's
 * loaded signal and the error overlay's retry, so all of these callbacks land on this one
 * instance.
 */
@FragmentContentView(viewId = R.layout.dashboard_credit_cards_fragment)
public class DashboardCreditCardsFragment extends DashboardSectionFragment implements
		CreditCardCanvasView.DotClickListener, DashboardDataProvider.OnAccountsLoadListener,
		DashboardCreditCardDetailFragment.CreditCardDetailListener, ErrorOverlayInterface {
	/**
	 * Found by id in onViewCreated rather than bound. Its startXOffset holds the limit and its
	 * startYOffset the balance, both in cents, which startAnim uses to size the ring.
	 */
	protected CreditCardCanvasView balanceInfoGraphic;
	protected ViewPager viewPager;

	/**
	 * Kept across view recreation so pages added earlier are reused. onDataReady only fills it
	 * while it is empty.
	 */
	private DashboardCreditCardsViewPagerAdapter adapter;
	/**
	 * The detail page currently shown. It is set on page change, or by enterCard when still unset,
	 * and is read by setData, startAnim and both pay handlers.
	 */
	private DashboardCreditCardDetailFragment currentPage;

	@Bind(R.id.credit_accounts)
	TextView creditAccounts;

	@Bind(R.id.creditCardViewpager)
	RelativeLayout creditCardViewpager;

	@Bind(R.id.no_card_layout)
	protected FrameLayout noCardLayout;

	@Bind(R.id.no_card_description)
	TextView no_card_description;

	@Bind(R.id.open_credit_card_button)
	protected Button openCreditCardButton;

	@Bind(R.id.progress_bar)
	protected ProgressBar progressBar;

	@Bind(R.id.dashboard_emptyview)
	protected View emptyImageview;

	@Bind(R.id.credit_limit_text_top)
	protected TextView creditLimitTextTop;

	@Bind(R.id.credit_limit_text_amount_dollars)
	protected TextView creditLimitTextAmountDollars;

	@Bind(R.id.credit_limit_text_amount_cents)
	protected TextView creditLimitTextAmountCents;

	@Bind(R.id.min_payment_text_top)
	protected TextView minPaymentTextTop;

	@Bind(R.id.min_payment_text_bottom)
	protected TextView minPaymentTextBottom;

	@Bind(R.id.min_payment_text_amount_dollars)
	protected TextView minPaymentTextAmountDollars;

	@Bind(R.id.min_payment_text_amount_cents)
	protected TextView minPaymentTextAmountCents;

	@Bind(R.id.credit_card_footer)
	RelativeLayout footerView;

	@Bind(R.id.pay_now_button)
	protected Button payNowButton;

	@Bind(R.id.pay_back_with_points_button)
	protected Button payBackWithPointsButton;

	@Bind(R.id.credit_limit_id)
	protected RelativeLayout current_balance_id;

	@Bind(R.id.min_payment_id)
	protected RelativeLayout min_payment_id;

	protected RelativeLayout displayLayout;

	Gson gson = new Gson();

	/**
	 * Banner returned by the error overlay in onFailure. It is removed and cleared on the next
	 * load.
	 */
	private BannerFactory.Banner outageBanner = null;

	@InstanceState
	private List<RBCAccount> accountList = null;
	/**
	 * areDetailsLoaded becomes true once detailsLoaded, counted in onDetailsLoaded, reaches
	 * cardCount. enterCard waits for it.
	 */
	boolean areDetailsLoaded = false;
	int detailsLoaded = 0;
	int cardCount = 0;

	/**
	 * Caps the number of pages built and also sets the pager's offscreen page limit, so every
	 * built page stays alive.
	 */
	int CREDIT_CARD_MAX = 6;

	private static FragmentViewCreatedListener onViewCreatedListener;
	/**
	 * Taken from the parent DashboardFragment in onAttach and invoked by onDetailsLoaded when the
	 * ring and footer become visible.
	 */
	private ViewTreeObserver.OnScrollChangedListener onScrollChangeListener;

	public static DashboardCreditCardsFragment getNewInstance() {
		new Bundle();
		return new DashboardCreditCardsFragment();
	}

	@Override
	public boolean isTrackedScreenHit() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.setContentDescription(getString(R.string.credit_accounts));

		// Tints the spinner with the accent colour. SRC_IN keeps the drawable's shape and replaces
		// its colour.
		progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_accent),
				PorterDuff.Mode.SRC_IN);

		balanceInfoGraphic = (CreditCardCanvasView) getView().findViewById(R.id.balance_info_graphic);

		// Dot taps on the ring reach onDotClickListener, which moves the pager.
		balanceInfoGraphic.dotClickListener = this;

		viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
		// A recreated view keeps the existing adapter and its pages. A new adapter is made only
		// the first time.
		if (adapter == null) {
			adapter = new DashboardCreditCardsViewPagerAdapter(getChildFragmentManager());
		}

		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(CREDIT_CARD_MAX);
		// With no list yet, the ring is hidden and whatever the provider already holds is used.
		// Otherwise the kept list is drawn at once with the footer shown.
		if (null == accountList) {
			balanceInfoGraphic.setVisibility(View.GONE);
			initIfDataReady();
		} else {
			footerView.setVisibility(View.VISIBLE);
			onDataReady();
		}

		// Only onPageSelected adds behaviour; the other overrides just pass through to the base
		// class.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);

				// The adapter's item at the selected position becomes the current page, which
				// setData and the pay handlers then read.
				currentPage = (DashboardCreditCardDetailFragment) ((DashboardCreditCardsViewPagerAdapter) viewPager
						.getAdapter()).getItem(position);
				// Accessibility: send a focus event for the current view.
				if(null != currentPage.getView()){
					currentPage.getView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				}
				startAnim(position);
				Analytics.trackEvent("Dashboard", "Slide", "View Credit Cards - Carousel");
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}
		});

		// Opens the web view activity with the CREDIT_CARD_OPEN extra set to its own key name.
		openCreditCardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Analytics.trackEvent("Dashboard", "Tap", "Apply Now - No Credit Card");
				final Intent labelIntent = new Intent(getActivity(), WebViewBaseActivity.class);
				labelIntent.putExtra(WebViewBaseActivity.CREDIT_CARD_OPEN, WebViewBaseActivity.CREDIT_CARD_OPEN);
				startActivity(labelIntent);
			}
		});

		setAccessibilityForTitle(creditAccounts, 4, this.getDataProvider().getTotalDashboardCards());

		// Marks the next ring animation as the first one, so enterCard can play the intro sweep
		// once.
		balanceInfoGraphic.showFirstRing = true;
	}

	/**
	 * If the provider is unset or has not loaded yet, nothing happens here; the listener
	 * registered in setup delivers the data later.
	 */
	private void initIfDataReady() {
		if (getDataProvider() != null && getDataProvider().getAccounts() != null) {
			onAccountsLoaded(getDataProvider().getAccounts());
		}
	}

	/**
	 * Fills the ring offsets, the minimum payment with its due date, and the credit limit for one
	 * account, cross-fading every text change. A null account leaves everything unchanged. It is
	 * called from startAnim with the current page's account.
	 */
	private void setData(final RBCAccount account) {
		if (account != null) {
			final String dec_sep = getString(R.string.cents_separator);
			DollarAmount limit = account.getCreditLimit();
			DollarAmount balance = account.getBalance();
			final String NULL_VALUE = this.getString(R.string.not_applicable);

			if (limit != null) {
				// The cents string is parsed as a long. A missing limit becomes 0, which startAnim
				// treats as no limit and draws as a full ring.
				balanceInfoGraphic.startXOffset = Long.parseLong(limit.getAmountInCents());
			} else {
				balanceInfoGraphic.startXOffset = 0;
			}
			// Accounts reach the pager only through validAccount, which admits only accounts with
			// a non-null balance.
			balanceInfoGraphic.startYOffset = Long.parseLong(balance.getAmountInCents());

			final String ownerType = account.getownerType();
			// Owner types "LimitedAuthUser" and "UnlimitedAuthUser" hide the whole minimum-payment
			// block.
			if (ownerType.equals("LimitedAuthUser") || ownerType.equals("UnlimitedAuthUser")) {
				min_payment_id.setVisibility(View.GONE);
			} else {
				min_payment_id.setVisibility(View.VISIBLE);
				crossFadeSetText(minPaymentTextTop, getString(R.string.min_payment));

				// This stays empty when there is no due date or the date fails to parse, so the
				// spoken text built below then carries no date.
				String date_created = "";
				try {
					if (null == account || null == account.getDueDate()) {
						crossFadeSetText(minPaymentTextBottom, getString(R.string.dashboard_due_date));
					} else {
						// A ParseException from convertDate jumps to the catch, which blanks the
						// bottom line.
						date_created = convertDate(account.getDueDate());
						crossFadeSetText(minPaymentTextBottom,
								getString(R.string.dashboard_due_date) + " " + date_created);
					}
				} catch (ParseException e) {
					crossFadeSetText(minPaymentTextBottom, "");
				}

				// Spoken prefix for the block, made of the min-payment label, " due ", the date
				// and a space; the amount or the not-applicable text is appended below.
				String string_min = getString(R.string.min_payment) + " due " + date_created.toString() + " ";
				if (account.getMinimumPayment() == null) {
					crossFadeSetText(minPaymentTextAmountDollars, NULL_VALUE);
					crossFadeSetText(minPaymentTextAmountCents, "");
					min_payment_id.setContentDescription(string_min + NULL_VALUE);
				} else {
					// Wrapped in a DollarAmount so DollarAmountUtils can split it into dollars and
					// cents, with the cents prefixed by the cents separator.
					DollarAmount cardMinPay = new DollarAmount(account.getMinimumPayment(), false);
					// Set dollars
					crossFadeSetText(minPaymentTextAmountDollars, DollarAmountUtils.getDollars(cardMinPay));
					// Set cents
					crossFadeSetText(minPaymentTextAmountCents, dec_sep + DollarAmountUtils.getCents(cardMinPay));
					min_payment_id.setContentDescription(string_min + CurrencyFormat.formatCurrency(getContext(), cardMinPay));
				}
			}

			// The separator is escaped because split takes a regular expression. For example, if
			// formatCents gives "1234.56" with "." as separator, cents[0] is "1234" and cents[1]
			// is "56".
			String[] cents = null;
			if (limit != null) {
				// Get cents into array
				cents = CurrencyFormat.formatCents(limit).split("\\" + dec_sep);
			}

			String limitText = getString(R.string.dashboard_accounts_view_credit_limit);
			// Only the "LimitedAuthUser" owner type gets the my-card-limit heading instead of the
			// credit-limit one.
			if (ownerType.equals("LimitedAuthUser")) {
				limitText = getString(R.string.dashboard_accounts_view_my_card_limit);
			}

			crossFadeSetText(creditLimitTextTop, limitText);

			String currDesp = getString(R.string.dashboard_accounts_view_credit_limit_acc) + " ";
			if (cents != null) {
				// Set dollars
				crossFadeSetText(creditLimitTextAmountDollars, cents[0]);
				// Set cents
				crossFadeSetText(creditLimitTextAmountCents, dec_sep + cents[1]);
				current_balance_id.setContentDescription(currDesp + CurrencyFormat.formatCurrency(getContext(), limit));
			} else {
				// Set dollars
				crossFadeSetText(creditLimitTextAmountDollars, NULL_VALUE);
				current_balance_id.setContentDescription(currDesp + NULL_VALUE);
				// Set cents
				crossFadeSetText(creditLimitTextAmountCents, "");
			}

			// The pay buttons are chosen from the current page's account, which is the same
			// account when this runs from startAnim.
			showHidePayNowButtons(currentPage.getAccountDetails());

		}
	}

	/**
	 * Registers this fragment as the provider's account-load listener.
	 */
	@Override
	public void setup(DashboardDataProvider dataProvider) {
		super.setup(dataProvider);
		getDataProvider().addAccountsLoadListener(this);
	}

	/**
	 * Asks the provider to reload. The outcome comes back through onAccountsLoaded or onFailure.
	 */
	@Override
	public void refresh() {
		getDataProvider().loadAccounts();
	}

	/**
	 * Any earlier outage banner is removed first. A message without a group leaves the previous
	 * accountList in place.
	 */
	@Override
	public void onAccountsLoaded(AccountListMessage message) {
		if (this.outageBanner != null) {
			this.outageBanner.remove();
			this.outageBanner = null;
		}

		if (message != null) {
			AccountGroup accountGroup = message.getVsaGroup();
			if (accountGroup != null) {
				this.accountList = accountGroup.getAccounts();
			}
		}

		// The callback can arrive after the view is gone, when the bound views may be unset; the
		// kept list is shown when the view is created again.
		if (!isUiActive() || getView() == null) {
			return;
		}

		onDataReady();
	}

	@Override
	public void onFailure() {
		if (!isUiActive()) {
			return;
		}

		Analytics.trackEvent("Dashboard", "Capture", "Cards Load Fail");

		// hide previous view
		emptyImageview.setVisibility(View.GONE);
		// Hides everything shown so far and lays the error overlay over the pager area. The banner
		// is kept so the next load can remove it, and its retry calls onErrorOverlayClicked.
		progressBar.setVisibility(View.GONE);
		balanceInfoGraphic.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		outageBanner = showErrorOverlay(getString(R.string.MSG_RESPONSE_NULL), R.string.try_again, creditCardViewpager,
				this).hideBottomBorder();
	}

	/**
	 * Counts the usable accounts, builds pages only while the adapter is empty, then shows the
	 * empty state if no page exists. When the adapter is already filled, as on a recreated view,
	 * it only hides the spinner.
	 */
	public void onDataReady() {

		cardCount = 0;
		if (accountList != null) {
			for (RBCAccount account : accountList) {
				if (validAccount(account) != null) {
					cardCount++;
				}
			}
		}

		// The ring and footer stay invisible until every page has reported onDetailsLoaded.
		if (accountList != null && adapter.getCount() == 0) {
			balanceInfoGraphic.setVisibility(View.INVISIBLE);
			footerView.setVisibility(View.INVISIBLE);

			// Child fragments left from an earlier view are removed before the new pages are
			// added.
			cleanChildFragments(this.getChildFragmentManager());
			int index = 0;
			for (RBCAccount account : accountList) {
				if (validAccount(account) == null) {
					continue;
				} else if (adapter.getCount() < CREDIT_CARD_MAX) {
					DashboardCreditCardDetailFragment fragment = DashboardCreditCardDetailFragment.newInstance(account,
							cardCount, ++index);
					fragment.setCreditCardDetailListener(this);
					adapter.addFrag(fragment);
				}
			}

			// cardCount becomes the number of pages actually built, which onDetailsLoaded waits
			// for; eight usable accounts give 6.
			cardCount = adapter.getCount();
		} else {
			progressBar.setVisibility(View.GONE);
		}

		if (adapter.getCount() == 0) {

			creditCardViewpager.setVisibility(View.GONE);

			progressBar.setVisibility(View.GONE);
			noCardLayout.setVisibility(View.VISIBLE);
			emptyImageview.setVisibility(View.VISIBLE);

			UserSessionInformation session = UserSessionInformation.getInstance();
			// The apply button is shown only for the "Personal" client type when the entitlement
			// is not "5".
			if (session.getClientType() != null) {
				if (!session.getEntitlement().equalsIgnoreCase("5")
						&& session.getClientType().name().equalsIgnoreCase("Personal")) {
					openCreditCardButton.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Returns the account when it is a credit account, its name does not contain "Mobile" and it
	 * has a balance; otherwise returns null.
	 */
	private RBCAccount validAccount(RBCAccount account) {
		if (account.getTypeName() != AccountType.CreditAccount || account.getName().contains("Mobile")
				|| account.getBalance() == null) {
			return null;
		} else {
			return account;
		}
	}

	@Override
	public void onErrorOverlayClicked(int tag) {
		progressBar.setVisibility(View.VISIBLE);
		refresh();
	}

	/**
	 * Plays the first ring animation once a current page exists and all details are loaded. It
	 * returns true only on that first run, after which showFirstRing is false. If no page has been
	 * selected yet, it takes the pager's current item.
	 */
	public boolean enterCard() {
		if (currentPage == null && viewPager.getAdapter().getCount() > 0) {
			currentPage = (DashboardCreditCardDetailFragment) ((DashboardCreditCardsViewPagerAdapter) viewPager
					.getAdapter()).getItem(viewPager.getCurrentItem());
		}

		if (balanceInfoGraphic != null && balanceInfoGraphic.showFirstRing && currentPage != null && areDetailsLoaded) {
			startAnim(viewPager.getCurrentItem());

			balanceInfoGraphic.showFirstRing = false;
			return true;
		}

		return false;
	}

	/**
	 * Refreshes the figures for the current page, animates the ring, and rebuilds one dot per page
	 * with the current one highlighted.
	 */
	public void startAnim(int position) {
		if (balanceInfoGraphic != null) {
			setData(currentPage.getAccountDetails());

			float drawAngleToLimit = balanceInfoGraphic.startYOffset / balanceInfoGraphic.startXOffset;

			// A negative balance draws no arc, and a zero limit draws the full ring, overriding
			// the earlier value.
			if (balanceInfoGraphic.startYOffset < 0) {
				drawAngleToLimit = 0;
			}

			// If no limit on the account then show full ring
			if (balanceInfoGraphic.startXOffset == 0) {
				drawAngleToLimit = 1;
			}

			CreditCardCanvasView.CircleAngleAnimation animation;
			// On the first showing, a run to angle 0 plays first, and when it ends a second
			// animation sweeps to the real value. Later calls go straight to the value.
			if (balanceInfoGraphic.showFirstRing) {
				animation = balanceInfoGraphic.createAngleAnimation(0);
				animation.setRepeatMode(Animation.INFINITE);
				animation.setRepeatCount(1);

				final float finalDrawAngleToLimit = drawAngleToLimit;
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(android.view.animation.Animation arg0) {
						CreditCardCanvasView.CircleAngleAnimation animation2 = balanceInfoGraphic.createAngleAnimation(finalDrawAngleToLimit);
						balanceInfoGraphic.startAnimation(animation2);
					}

					public void onAnimationRepeat(android.view.animation.Animation animation) {
					}

					public void onAnimationStart(android.view.animation.Animation animation) {
					}
				});
			} else {
				animation = balanceInfoGraphic.createAngleAnimation(drawAngleToLimit);
			}

			balanceInfoGraphic.startAnimation(animation);

			// Dots
			balanceInfoGraphic.layoutDots();
			// selectedDot holds the number of pages and hoverDot the current position, which gets
			// the dark colour.
			balanceInfoGraphic.selectedDot = viewPager.getAdapter().getCount();
			balanceInfoGraphic.hoverDot = (position + 1) - 1;
			// Half the width of the dot row: for 3 dots of diameter d with gap g, the offset is
			// (3d + 2g) / 2.
			balanceInfoGraphic.dotStartOffset = ((balanceInfoGraphic.dotDiameter * balanceInfoGraphic.selectedDot)
					+ (balanceInfoGraphic.dotGap * (balanceInfoGraphic.selectedDot - 1))) / 2f;

			// The dots are rebuilt on every call, so the old ones are dropped first.
			balanceInfoGraphic.dots.clear();

			int i = 0;
			while (i < balanceInfoGraphic.selectedDot) {
				DotView newDot = new DotView(balanceInfoGraphic.viewContext);

				// Set initial color
				if (balanceInfoGraphic.hoverDot == i) {
					newDot.setColorResource(R.color.dashboard_credit_account_darkblue);
				} else {
					newDot.setColorResource(R.color.dashboard_credit_account_ltbluegray);
				}

				// Set on-click handler
				final int index = i;
				newDot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (balanceInfoGraphic.dotClickListener != null) {
							balanceInfoGraphic.dotClickListener.onDotClickListener(index);
						}
					}
				});

				// Each dot is read aloud as the credit label, its position, the "of" word, the
				// total and the double-tap hint, for example position 2 of 3.
				int selectedDotContent = balanceInfoGraphic.selectedDot;

				// Set description for dot
				newDot.setContentDescription(balanceInfoGraphic.viewContext.getResources()
						.getString(R.string.access_credit_card_view_credit)
						+ " "
						+ (index + 1)
						+ " "
						+ balanceInfoGraphic.viewContext.getResources().getString(R.string.access_credit_card_view_of)
						+ " "
						+ selectedDotContent
						+ " "
						+ balanceInfoGraphic.viewContext.getResources().getString(R.string.access_double_tap_select));

				balanceInfoGraphic.dots.add(newDot);
				i++;
			}
		}
	}

	/**
	 * Show or hide the pay now and pay with points buttons based on the
	 * account's reward points, balance currency and the user's entitlement.
	 */
	private void showHidePayNowButtons(RBCAccount account) {

		String entitlementCode = UserSessionInformation.getInstance().getEntitlement();
		// The cases are checked in order. First, 4300 or more reward points together with a USD
		// balance or entitlement "99" shows only pay-with-points. Second, 4300 or more points
		// otherwise shows both buttons. Third, fewer or no points with USD or "99" makes both
		// invisible but keeps their space. Anything else shows only pay now.
		if (null != account.getRewardPoints()
				&& Integer.parseInt(account.getRewardPoints()) >= 4300
				&& (account.getBalance() != null && account.getBalance().getCurrency()
						.equals("USD")
						|| entitlementCode != null && entitlementCode
								.equalsIgnoreCase("99"))) {
			payNowButton.setVisibility(View.GONE);
			payBackWithPointsButton.setVisibility(View.VISIBLE);

		} else if (null != account.getRewardPoints()
				&& Integer.parseInt(account.getRewardPoints()) >= 4300) {
			payNowButton.setVisibility(View.VISIBLE);
			payBackWithPointsButton.setVisibility(View.VISIBLE);
		} else if (account.getBalance() != null
				&& account.getBalance().getCurrency().equals("USD")
				|| entitlementCode != null && entitlementCode.equalsIgnoreCase("99")) {
			payNowButton.setVisibility(View.INVISIBLE);
			payBackWithPointsButton.setVisibility(View.INVISIBLE);
		} else {
			payNowButton.setVisibility(View.VISIBLE);
			payBackWithPointsButton.setVisibility(View.GONE);
		}

		// The handlers are set on every call and read currentPage when clicked.
		payBackWithPointsButton.setOnClickListener(payPointsHandler);
		payNowButton.setOnClickListener(payNowHandler);

	}

	/**
	 * Handle pay now buton's click
	 */
	private View.OnClickListener payNowHandler = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Analytics.trackEvent("Dashboard", "Tap", "Credit Card Pay Now - Carousel");

			Bundle parameters = new Bundle();
			// Passes the current card as "to_account" to a transfer-funds flow that replaces this
			// screen.
			RBCAccount account = currentPage.getAccountDetails();

			parameters.putSerializable("to_account", account);
			// navigate to transfer funds
			FlowFragment fragment = FlowFragment.getNewInstance(
					com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment.class, parameters);
			replaceFragment(fragment);

		}
	};

	/**
	 * Pay with point onclick Listner
	 */
	private View.OnClickListener payPointsHandler = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			Analytics.trackEvent("Dashboard", "Tap", "Credit Card Pay Back With Points - Carousel");

			RBCAccount account = currentPage.getAccountDetails();

			Intent intent = new Intent(getActivity(), WebViewBaseActivity.class);
			intent.putExtra(WebViewBaseActivity.PAY_WITH_POINTS_SHORT_NUMBER_KEY, account.getShortNumber());

			// The account type sent is "V" for credit accounts and empty otherwise.
			String accountTypeCode = "";
			if (account.getTypeName() == AccountType.CreditAccount) {
				accountTypeCode = "V";
			}
			intent.putExtra(WebViewBaseActivity.PAY_WITH_POINTS_ACCOUNT_TYPE_KEY, accountTypeCode);

			// The activity starts the web view, so the result is delivered to the activity's
			// onActivityResult. Without a network, a one-button dialog whose action does nothing
			// is shown instead.
			if (NetworkConnectivity.isNetworkAvailable(getActivity().getApplicationContext()) != false) {
				getActivity().startActivityForResult(intent, WebViewBaseActivity.PAY_WITH_POINTS_REQUEST_CODE);
			} else {
				DialogFactory.createSingleButtonDialog(getActivity(),
						null, getString(R.string.no_internet_connectivity_message), new IButtonAction() {
							@Override
							public void performAction() {

							}
						}, getString(R.string.ok)).show();
			}

		}
	};

	/**
	 * Fades the view to half opacity over 400 ms, swaps the text when that fade ends, then fades
	 * back to full over 300 ms. Fill-after holds the half opacity until the fade-in starts.
	 */
	private void crossFadeSetText(final TextView v, final String text) {
		final Animation in = new AlphaAnimation(0.5f, 1.0f);
		in.setDuration(300);

		final Animation out = new AlphaAnimation(1.0f, 0.5f);
		out.setDuration(400);
		out.setFillAfter(true);

		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setText(text);
				v.startAnimation(in);
			}
		});
		v.startAnimation(out);
	}

	/**
	 * Parses with the pattern from the dateformat string resource, in the default locale and time
	 * zone, and then formats the result through DateUtils. Input that does not match the pattern
	 * throws ParseException.
	 */
	private String convertDate(String utcDateString) throws ParseException {
		String dateFormatString = getString(R.string.dateformat);
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormatString);
		Date srcDate = sdf.parse(utcDateString);

		String formattedString = DateUtils.formatDate(getResources(), srcDate);
		return formattedString;
	}

	/**
	 * Counts page reports. When the count equals cardCount, the spinner is hidden and the ring and
	 * footer appear; this fires only on the exact match.
	 */
	@Override
	public void onDetailsLoaded() {
		detailsLoaded++;
		if (detailsLoaded == cardCount) {
			areDetailsLoaded = true;
			progressBar.setVisibility(View.GONE);
			balanceInfoGraphic.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			onScrollChangeListener.onScrollChanged();
		}
	}

	@Override
	public void onDotClickListener(int index) {
		viewPager.setCurrentItem(index);
	}

	/**
	 * Clean up fragments
	 */
	private void cleanChildFragments(FragmentManager fragmentManager) {
		final List<Fragment> fragments = fragmentManager.getFragments();

		// A null or empty list starts no transaction.
		if (fragments != null && !fragments.isEmpty()) {

			final FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment fragment : fragments) {
				transaction.remove(fragment);
			}
			// commitAllowingStateLoss does not throw if state was already saved, but the removal
			// may then be lost on restore.
			transaction.commitAllowingStateLoss();
		}
	}
	/**
	 * The parent must be a DashboardFragment, or the cast throws.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		onScrollChangeListener = ((DashboardFragment) getParentFragment()).getOnScrollChangedListener();
	}
}
