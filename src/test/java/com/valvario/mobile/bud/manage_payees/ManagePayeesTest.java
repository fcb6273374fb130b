/*
 * Exercises payee management over a signed-in session against the bank fake that App.payee and
 * App.bank read. Every test starts from payees(), which waits for the bill payee list and its
 * spinner. It then drives the UI through local helpers. type and search set text on inner
 * EditTexts. touch sends raw down and up events to rows that ignore clicks. finger sends a timed
 * gesture through the window so swipe rows can intercept it. row climbs to the enclosing
 * SwipeLayout. Contacts stands in for the device's contacts provider and is registered only by the
 * test that picks a contact.
 */
package com.valvario.mobile.bud.manage_payees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.valvario.mobile.bud.App.payee;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseCompoundEdit;

import java.util.concurrent.TimeUnit;

import bankserver.Bank;
import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the drawer's Manage payees: the three-tab list with swipe to delete, bill payees (company search,
 * details, add, edit, delete), e-Transfer recipients (from the phone's contacts) and other clients of the bank; each
 * new payee is then looked up in its payment form.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePayeesTest {

    /**
     * Every test starts here: the first client's session, the Manage payees screen with its Hydro
     * bill payee listed, and the spinner gone.
     */
    private static App payees() {
        App app = App.signIn("4519010000000001", "secret01").dashboard();
        return loaded(app.drawer("Manage payees").waitFor("Hydro"));
    }

    /** Types into the form field with the id, as the keyboard does. */
    private static App type(App app, int field, String text) {
        // The field id names a BaseCompoundEdit wrapper, so the text goes into its inner EditText.
        // Focus is requested first so listeners that react to focus see the same sequence as real
        // typing.
        EditText edit = ((BaseCompoundEdit) app.view(field)).getEditText();
        edit.requestFocus();
        edit.setText(text);
        // The condition is always true; the call is kept so each helper returns the App for
        // chaining after waitUntil's pass.
        return app.waitUntil(() -> true);
    }

    /** Types the words into the search bar and presses the keyboard's search key. */
    private static App search(App app, String words) {
        EditText search = app.view(R.id.search_edit_frame);
        search.requestFocus();
        search.setText(words);
        // Firing IME_ACTION_SEARCH through onEditorAction reaches the field's editor-action
        // listener, as the keyboard's search key does. setText alone would not submit.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return app.waitUntil(() -> true);
    }

    /** A finger down and up on the view (rows that take touches, not clicks). */
    private static App touch(App app, View view) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The event has down time 0, event time 0, position (1, 1) and no meta state. It goes
            // straight to the view, so parents that intercept touches never see it.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        return app.waitUntil(() -> true);
    }

    /** Waits as a user does while the loading spinner covers the screen. */
    private static App loaded(App app) {
        return app.waitUntil(() -> app.activity.findViewById(R.id.loadingSpinner).getVisibility() != View.VISIBLE);
    }

    /** A finger put on the view, moved (dx, dy) pixels and lifted, through the window as on a device ((0, 0) is a tap). */
    private static App finger(App app, View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is a quarter of the way across and halfway down the view. A 400 by 100
        // view at window position (0, 200) is touched at (100, 250).
        float x = at[0] + view.getWidth() / 4f, y = at[1] + view.getHeight() / 2f;
        View window = app.activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // part runs 0, 0.5, 1, 1 for the four events. With dx of -200, the events land at x,
            // x-100, x-200 and x-200, so the gesture is a steady drag followed by a lift at the
            // end.
            float part = Math.min(i, 2) / 2f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], x + dx * part, y + dy * part, 0);
            // Dispatching through the decor view routes the event down the hierarchy as on a
            // device, so a SwipeLayout parent can intercept the drag.
            window.dispatchTouchEvent(event);
            event.recycle();
            // 40 ms of looper time between events gives the gesture real durations and lets any
            // animations advance.
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
        }
        return app;
    }

    /** The list row that shows the text. */
    private static View row(App app, String text) {
        // The loop climbs from the text's view to the row that swipes act on. If no ancestor is a
        // SwipeLayout, the cast fails once the climb leaves the view hierarchy.
        View view = app.waitFor(text).find(text);
        while (!(view instanceof SwipeLayout)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void swipeDeletesAPayeeFromTheList() {
        // The Clients and Recipients tabs are each loaded before returning to Bill Payees, so the
        // swipe happens after all three tabs have been shown.
        App app = payees().tap("Clients").waitFor("Blair").tap("Recipients").waitFor("Jordan").tap("Bill Payees");
        View phone = row(app, "Phone");
        // A 200-pixel leftward drag opens the row to show its delete confirmation. A tap on that
        // confirmation then deletes the payee.
        finger(app, phone, -200, 0);
        finger(app, phone.findViewById(R.id.confirmDelete), 0, 0).waitUntil(() -> "Payee deleted".equals(ShadowToast.getTextOfLatestToast()));
        app.waitUntil(() -> app.find("Phone") == null);
        // payee reads the bank fake, so this checks the server side and not just the list.
        assertNull(payee("Phone"));
    }

    @Test
    public void editAndDeleteABillPayeeAfterTheAddMenuWasOpenedAndClosed() {
        App app = payees().tap(R.id.fab).waitFor("Add Payee");
        // The add menu is open here. The first tap on the row goes to the menu, and only the
        // second, on a freshly found row, opens the editor.
        finger(app, row(app, "Phone"), 0, 0);
        finger(app, row(app, "Phone"), 0, 0).waitFor("Edit Payee");
        type(app, R.id.nicknameEdit, "Mobile").tap("Save").waitUntil(() -> "Payee updated".equals(ShadowToast.getTextOfLatestToast()));
        // Changing only the nickname keeps the stored account number.
        assertEquals("55443322", payee("Mobile").accountNumber);
        // The first Delete is on the edit screen and the second confirms the deletion.
        app.tap("Delete").tap("Delete").waitUntil(() -> "Payee deleted".equals(ShadowToast.getTextOfLatestToast()));
        app.waitFor("Hydro");
        assertNull(payee("Mobile"));
    }

    @Test
    public void aPayeeWithScheduledPaymentsIsNotDeleted() {
        App app = payees();
        View hydro = row(app, "Hydro");
        finger(app, hydro, -200, 0);
        // Hydro has scheduled payments, so the bank refuses the deletion and its account number is
        // still stored.
        finger(app, hydro.findViewById(R.id.confirmDelete), 0, 0).waitFor("Payee Not Deleted");
        assertEquals("9988776655", payee("Hydro").accountNumber);
    }

    @Test
    public void aBillPayeeNeedsAListedCompanyAndItsAccountNumberFormat() {
        App app = payees().tap(R.id.fab).tap("Add Payee");
        // No company holds "zzz", so the empty-result text must appear before a real search is
        // made.
        search(app, "zzz").waitFor("No payees found.");
        search(app, "hydro").tap("CITY HYDRO");
        type(app, R.id.account_num_edit, "12345").tap("Continue").tap("Confirm")
                .waitFor(app.activity.getString(R.string.MSG_ADD_PAYEE_INVALID_ACCOUNT_NUM));
        // The bank still holds its five payees, so the rejected account number added nothing.
        assertEquals(5, App.bank().payees.size());
    }

    @Test
    public void addABillPayeeFoundBySearch() {
        App app = payees().tap(R.id.fab).tap("Add Payee");
        search(app, "city").waitFor("CITY COLLEGE TUITION");
        // Twelve companies hold the word: the second page comes when the list is scrolled to its end.
        View loading = app.view(R.id.addPayeeSearch_cl).findViewById(R.id.progress_bar);
        // Up to four 300-pixel upward drags are made, stopping as soon as the row appears. Each
        // drag waits for the paging progress bar to hide before the next.
        for (int drag = 0; drag < 4 && app.find("CITY WATER") == null; drag++) {
            finger(app, app.view(R.id.listView), 0, -300).waitUntil(() -> loading.getVisibility() != View.VISIBLE);
        }
        app.tap("CITY WATER").tap("Help with the account number")
                .waitFor("Your account number is the 8-digit number shown at the top of your bill.").activity.onBackPressed();
        type(app.waitFor("CITY WATER"), R.id.nickname_edit, "Water bill");
        type(app, R.id.account_num_edit, "12345678").tap("Continue").tap("Confirm").waitFor("Payee added");
        assertEquals("12345678", payee("Water bill").accountNumber);
        app.drawer("Pay bills").tap("Got it");
        loaded(app);
        // The new payee must be offered in Pay bills' recipient picker, whose row answers touches
        // and not clicks.
        touch(app, app.view(R.id.selectToAccount).findViewById(R.id.rowSelect)).waitFor("Water bill");
    }

    @Test
    public void aSearchRunTwiceLoadsItsSecondPageOnce() {
        App app = payees().tap(R.id.fab).tap("Add Payee");
        search(app, "city").waitFor("CITY COLLEGE TUITION");
        // The same search is run twice before paging. The count below would exceed twelve if a
        // page were loaded more than once.
        search(app, "city").waitFor("CITY COLLEGE TUITION");
        View loading = app.view(R.id.addPayeeSearch_cl).findViewById(R.id.progress_bar);
        for (int drag = 0; drag < 4 && app.find("CITY WATER") == null; drag++) {
            finger(app, app.view(R.id.listView), 0, -300).waitUntil(() -> loading.getVisibility() != View.VISIBLE);
        }
        // Twelve companies hold the word, each listed once.
        assertEquals(12, ((RecyclerView) app.settle().view(R.id.listView)).getAdapter().getItemCount());
    }

    /** The phone's contacts (the device's contacts provider): one contact with a mobile number and an email address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Paths under /contacts/ answer the picked-contact lookup with one row, id 7. Any
            // other path is treated as a phone or email data query. It gets a row only when the
            // first selection argument is "7": the phone number if the path contains "phones", the
            // email otherwise, with a type column of 1.
            MatrixCursor cursor;
            if (uri.getPath().startsWith("/contacts/")) {
                cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                cursor.addRow(new Object[] {7, "Robin Park"});
            } else {
                cursor = new MatrixCursor(new String[] {ContactsContract.Data.DATA1, ContactsContract.Data.DATA2});
                if ("7".equals(args[0])) {
                    cursor.addRow(new Object[] {uri.getPath().contains("phones") ? "(416) 555-0199" : "robin@example.com", 1});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created. The write operations below are stubs
            // that change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void addAnETransferRecipientPickedFromContacts() {
        // Registering under the contacts authority sends the app's resolver queries for contacts
        // to the Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        App app = payees().tap(R.id.fab).tap("Add Recipient").tap(R.id.account_picker);
        // The system asks for the contacts permission and the user allows it; the contacts app returns the one picked.
        ShadowActivity activity = shadowOf(app.activity);
        // The picker first requested permission. Granting it on the shadow application and then
        // calling onRequestPermissionsResult plays the part of the system dialog.
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        shadowOf(app.activity.getApplication()).grantPermissions(asked.requestedPermissions);
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The activity started for a result is the contact picker. Its intent is kept so the
        // result can be matched to it.
        Intent pick = activity.getNextStartedActivityForResult().intent;
        Activity screen = app.activity;
        // Pause and stop come before the result, and restart and resume after it. This is the
        // order in which an activity that left for another app receives its result.
        ReflectionHelpers.callInstanceMethod(screen, "performPause");
        ReflectionHelpers.callInstanceMethod(screen, "performStop", from(boolean.class, false), from(String.class, "pick"));
        // The returned data is the contacts URI with id 7, which the provider's /contacts/ branch
        // answers.
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        ReflectionHelpers.callInstanceMethod(screen, "performRestart", from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(screen, "performResume", from(boolean.class, false), from(String.class, "picked"));
        app.tap("Robin Park").tap("(416) 555-0199").tap("robin@example.com").tap("Continue")
                .waitUntil(() -> app.find("robin@example.com") instanceof EditText && app.find("Phone numbers") == null);
        type(app, R.id.etransfer_question, "First pet");
        type(app, R.id.etransfer_answer, "goldie");
        type(app, R.id.etransfer_confirm_answer, "goldie").tap("Save").waitFor("Notify by");
        // An upward drag scrolls the confirmation list so its Continue button can be reached.
        finger(app, app.view(R.id.payeeConfirmationList), 0, -300).tap("Continue").waitFor("Recipient added");
        Bank.Payee robin = payee("Robin Park");
        assertEquals("robin@example.com", robin.email);
        // The stored mobile number keeps digits only: "(416) 555-0199" becomes "4165550199".
        assertEquals("4165550199", robin.mobileNumber);
        loaded(app.drawer("Move money").tap(R.id.interac_etransfer_option));
        touch(app, app.view(R.id.selectToAccount).findViewById(R.id.rowSelect)).waitFor("Robin Park");
    }

    @Test
    public void addAClientOfTheBankAsPayee() {
        App app = payees().tap(R.id.fab).tap("Add Client");
        type(app, R.id.client_given_name_edit, "Casey");
        type(app, R.id.client_surname_edit, "Stone");
        type(app, R.id.client_branch_edit, "00004");
        type(app, R.id.account_num_edit, "3456789").tap("Continue").tap("Confirm").waitFor("Client added");
        // The branch is stored as text, so its leading zeros survive.
        assertEquals("00004", payee("Casey Stone").branch);
        loaded(app.drawer("Move money").tap(R.id.send_to_another_client_option));
        touch(app, app.view(R.id.selectToAccount).findViewById(R.id.rowSelect)).waitFor("Casey Stone");
    }

    @Test
    public void editAndDeleteAnETransferRecipient() {
        App app = payees().tap("Recipients");
        finger(app, row(app, "Jordan"), 0, 0).waitFor("jordan@example.com");
        type(app, R.id.etransfer_email, "jordan.lee@example.com").tap("Save")
                .waitUntil(() -> "Recipient updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("jordan.lee@example.com", payee("Jordan").email);
        // Jordan was the only recipient, so deleting it leaves the empty-list message.
        app.tap("Delete").tap("Delete").waitFor("You have no e-Transfer recipients yet.");
        assertNull(payee("Jordan"));
    }

    @Test
    public void aRecipientNeedsAName() {
        App app = payees().tap(R.id.fab).tap("Add Recipient");
        // Three spaces make a blank name. The bank refuses it, and the payee count stays at five.
        type(app, R.id.etransfer_name_et, "   ");
        type(app, R.id.etransfer_email, "sam@example.com");
        type(app, R.id.etransfer_question, "First pet");
        type(app, R.id.etransfer_answer, "goldie");
        type(app, R.id.etransfer_confirm_answer, "goldie").tap("Save").waitFor("Notify by");
        finger(app, app.view(R.id.payeeConfirmationList), 0, -300).tap("Continue")
                .waitFor(app.activity.getString(R.string.MP_EPAYEE_202209));
        assertEquals(5, App.bank().payees.size());
    }

    @Test
    public void renameAndDeleteAClientPayee() {
        App app = payees().tap("Clients");
        finger(app, row(app, "Blair"), 0, 0).waitFor("Edit Client");
        type(app, R.id.nicknameEdit, "Blair B").tap("Save").waitUntil(() -> "Client updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2345678", payee("Blair B").accountNumber);
        app.tap("Delete").tap("Delete").waitFor("You have no client payees yet.");
        assertNull(payee("Blair B"));
    }
}
