/*
 * Drives the signed-in app through the App helper against the accounts held in App.bank(),
 * changing the bank's data between steps to see the screens follow it. Tests sign in with
 * DashboardTest, then move on with the drawer, taps and scrolls, waiting on shown text rather than
 * on fixed delays. Several tests add or remove accounts or transactions for the client with card
 * "4519010000000001", some before signing in and some after. Two end in WebViewBaseActivity and
 * check the URL and headers the page was loaded with. Tests with a 360 by 1200 dp qualifier get a
 * tall screen, so more of the summary shows at once.
 */
package com.valvario.mobile.bud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.account.pay_with_points.WebViewBaseActivity;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.dashboard.DashboardTest;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;

import bankserver.Bank;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The account summary, an account's details and transactions, and the card web pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Returns the list element itself, so changing its fields changes the data the bank holds for
     * later requests.
     */
    private static Bank.Account account(int index) {
        return App.bank().client("4519010000000001").accounts.get(index);
    }

    /**
     * Counts shown TextViews whose text equals the given text exactly, and descends only into
     * shown groups, so a hidden group adds nothing even if its children carry the text; two shown
     * "Pay bills" labels give 2.
     */
    private static int count(View view, String text) {
        int n = view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void theSummaryGroupsTheAccountsWithTotalsFromTheBank() {
        App app = DashboardTest.signIn(App.start());
        // a bill paid meanwhile, as another part of the app would pay it
        account(0).balance -= 5000;
        // The summary is opened only after the balance change, so its figures must reflect the
        // lowered balance.
        DashboardTest.drawer(app, "My accounts").waitFor("Banking").waitFor("6,473.45").waitFor("1,473.45").waitFor("5,000.00");
        app.waitFor("Credit cards").waitFor("4500–1234–1234–1234").waitFor("Investments").waitFor("12,500.00");
    }

    @Test
    public void aSessionEndedAtTheBankTakesTheUserBackToSignIn() {
        App app = DashboardTest.signIn(App.start());
        String cookie = DefaultCredentialTokenManager.getInstance().sessionId;
        // Ends the bank session by its id, the cookie without its "JSESSIONID=" prefix; the
        // summary request that follows must bring the user back to PreAuthMainActivity's sign-in.
        App.bank().end(App.bank().sessionById(cookie.replaceFirst("^JSESSIONID=", "")));
        DashboardTest.drawer(app, "My accounts").waitUntil(() -> app.activity instanceof PreAuthMainActivity).waitFor("Sign in");
    }

    @Test
    public void detailsListTheTransactionsAndScrollingLoadsMoreHistory() {
        // Waiting on the first transaction and the balance shows the details have loaded before
        // the list is scrolled.
        App app = DashboardTest.signIn(App.start()).tap("Everyday").waitFor("COFFEE SHOP").waitFor("1,523.45");
        RecyclerView list = app.view(R.id.listView);
        // The scroll is inside the condition, so each poll scrolls the list another 2000 pixels
        // and lets the app run, until the older "ATM WITHDRAWAL" row shows.
        app.waitUntil(() -> {
            list.scrollBy(0, 2000);
            return app.find("ATM WITHDRAWAL") != null;
        });
        // Exactly one shown "Pay bills" label must remain after the extra rows are added.
        assertEquals(1, count(app.activity.getWindow().getDecorView(), "Pay bills"));
    }

    @Test
    public void theDetailsMenuHidesItsUpcomingAndHistoryItem() {
        App app = DashboardTest.signIn(App.start()).tap("Everyday").waitFor("COFFEE SHOP");
        // the screen asks for no options menu, so the menu is made here as the activity would make it
        Fragment details = ((PostAuthMainActivity) app.activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container);
        // A PopupMenu gives an empty Menu tied to the activity; the shown list view is only its
        // anchor.
        Menu menu = new PopupMenu(app.activity, app.view(R.id.listView)).getMenu();
        details.onCreateOptionsMenu(menu, app.activity.getMenuInflater());
        // The fragment may add the item, but it must come out hidden.
        assertFalse(menu.findItem(R.id.action_upcoming_history).isVisible());
    }

    @Test
    public void aCardShowsItsAvailableCreditAndTodaysAuthorizedPurchases() {
        App app = DashboardTest.signIn(App.start());
        // A purchase dated today, put first in the card's list, and the balance raised by the same
        // 2000, so the list and the balance agree.
        account(2).transactions.add(0, new Bank.Transaction(LocalDate.now().toString(), "CORNER STORE", 2000, true));
        account(2).balance += 2000;
        app.tap("Visa").waitFor("Available credit").waitFor("4,930.00").tap("Transactions").waitFor("CORNER STORE");
    }

    @Test
    public void anAccountClosedMeanwhileShowsTheErrorNotACrash() {
        App app = DashboardTest.drawer(DashboardTest.signIn(App.start()), "My accounts").waitFor("Rainy day");
        // The account is removed after the summary has shown it, so "Rainy day" is still tappable,
        // but the bank no longer has it and the error with its try-again text must show.
        App.bank().client("4519010000000001").accounts.remove(1);
        app.tap("Rainy day").waitFor(app.activity.getString(R.string.errmsgblkcode))
                .waitFor(app.activity.getString(R.string.try_again));
    }

    @Test
    public void aLoanWithAWholeNumberRateShowsItsDetails() {
        App app = App.start();
        Bank.Account loan = new Bank.Account();
        loan.accountNumber = "5550001";
        loan.branchId = "00002";
        loan.typeName = "OLN";
        loan.secondaryType = "PL";
        loan.shortNumber = "001";
        loan.name = "Personal loan";
        loan.alias = "Car loan";
        loan.currency = "CAD";
        loan.balance = 800000;
        // A rate with no decimal part; the details must still show "5%".
        loan.details.put("interestRate", "5");
        // Added before signing in, so the account list the app fetches already has it; scrollTo is
        // needed because it is added after the other accounts.
        App.bank().client("4519010000000001").accounts.add(loan);
        DashboardTest.drawer(DashboardTest.signIn(app), "My accounts").waitFor("Banking").scrollTo("Car loan")
                .tap("Car loan").waitFor("5%");
    }

    /**
     * Builds an OLN account whose number is "55" followed by the short number, for example "5000"
     * gives "555000"; the calls differ only in short number, secondary type and alias.
     */
    private static Bank.Account creditLine(String shortNumber, String secondaryType, String alias) {
        Bank.Account line = new Bank.Account();
        line.accountNumber = "55" + shortNumber;
        line.branchId = "00002";
        line.typeName = "OLN";
        line.secondaryType = secondaryType;
        line.shortNumber = shortNumber;
        line.name = "Line of credit";
        line.alias = alias;
        line.currency = "CAD";
        line.balance = 100000;
        return line;
    }

    /** A secured credit line is a credit line, listed by its number among them, whatever order the bank sends. */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void aSecuredCreditLineIsListedByItsNumberAmongTheCreditLines() {
        App app = App.start();
        // The secured line is added first with number "5000", the open line after it with "6000".
        App.bank().client("4519010000000001").accounts.add(creditLine("5000", "RCLSEC", "Secured line"));
        App.bank().client("4519010000000001").accounts.add(creditLine("6000", "RCL", "Open line"));
        DashboardTest.drawer(DashboardTest.signIn(app), "My accounts").waitFor("Banking").scrollTo("Open line").waitFor("Secured line");
        int[] secured = new int[2], open = new int[2];
        app.find("Secured line").getLocationOnScreen(secured);
        app.find("Open line").getLocationOnScreen(open);
        // A smaller y is higher on the screen, so the secured line must be listed above the open
        // line.
        assertTrue(secured[1] < open[1]);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void applyForACreditCardOpensTheApplicationInTheSession() {
        App app = DashboardTest.drawer(DashboardTest.signIn(App.start()), "My accounts").tap("Apply for a credit card");
        app.waitUntil(() -> app.activity instanceof WebViewBaseActivity);
        // The shadow keeps the last URL and the extra headers the app passed when loading the
        // page.
        ShadowWebView page = Shadows.shadowOf((WebView) app.view(R.id.webPage));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/creditcards/apply"));
        Map<String, String> headers = page.getLastAdditionalHttpHeaders();
        // The Cookie header, with its "JSESSIONID=" prefix removed, must name a bank session of
        // the signed-in card, so the page opens in the app's own session.
        assertEquals("4519010000000001",
                App.bank().sessionById(headers.get("Cookie").replaceFirst("^JSESSIONID=", "")).client.cardNumber);
    }

    @Test
    public void payWithPointsOpensTheCardsPageAndComesBackToTheAccounts() {
        App app = DashboardTest.signIn(App.start());
        Activity dashboard = app.activity;
        // the card's buttons come to life once the user scrolls down to it
        app.waitUntil(() -> {
            // Scrolling inside the condition repeats until the button is both shown and has a
            // click listener.
            app.view(R.id.svDashboard).scrollBy(0, 10000);
            View button = app.activity.findViewById(R.id.pay_back_with_points_button);
            return button.isShown() && button.hasOnClickListeners();
        });
        app.tap("Pay with points").waitUntil(() -> app.activity instanceof WebViewBaseActivity);
        WebView webView = app.view(R.id.webPage);
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().endsWith("/rewards/paywithpoints?type=V&card=1234"));
        // the page's "back to my accounts" link
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "invoke:ViewAccounts");
        // Following the link must finish the web activity with RESULT_OK.
        assertTrue(app.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(app.activity).getResultCode());
        // The result is handed to the dashboard by hand, and app.activity is set back to it,
        // because App follows only activities the app starts, not a return to an earlier one.
        Shadows.shadowOf(dashboard).receiveResult(app.activity.getIntent(), Activity.RESULT_OK, null);
        app.activity = dashboard;
        app.waitFor("Banking").waitFor("Rainy day");
    }
}
