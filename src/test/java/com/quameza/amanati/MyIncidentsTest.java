package com.quameza.amanati;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.amanati.model.ValidateOTPResult;
import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.MyIncidentsActivity;
import com.quameza.amanati.ui.adapters.IncidentsAdapter;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My incidents by role, paging, search and the row actions. */
public class MyIncidentsTest extends AppTestBase {

    @Test
    public void publicUserSeesOwnIncidentsAndScrollsToTheEleventh() throws Exception {
        activate("Ahmed Ali", "0512345678");
        // Three more reports make eleven, one more than the first page holds.
        for (int n = 0; n < 3; n++) {
            report(n);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_my_incidents));
        MyIncidentsActivity screen = follow(home, MyIncidentsActivity.class);

        assertEquals("All|Opened|Approved|Closed", titles(screen));
        RecyclerView list = list(screen, 0);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(3);
        idle();
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("19100008", text(row, R.id.tv_incident_number));
        assertEquals("08-10-2019 21:10:00", text(row, R.id.tv_date));
        assertEquals("Closed", text(row, R.id.tv_status));
        assertEquals("Flickering street light", text(row, R.id.tv_comments));
        assertEquals("Checked and closed", text(row, R.id.tv_feedback));
        assertEquals("Street 18, Industrial Area", text(row, R.id.tv_address));
        assertEquals("0512345678", text(row, R.id.tv_caller_id));

        // Fast scrolling past the second page and the empty third loads each page once.
        flick(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        flick(list);
        settle();
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        idle();
        assertEquals("19100001", text(list.findViewHolderForAdapterPosition(10).itemView, R.id.tv_incident_number));

        // A report made meanwhile shows on top after a search is cleared and the list pulled down.
        String ticket = report(4);
        search(screen, 0, "19100008").setText("");
        list.scrollToPosition(0);
        idle();
        pull((ViewGroup) list.getParent());
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        assertEquals(ticket, text(list.getChildAt(0), R.id.tv_incident_number));
    }

    @Test
    public void contractorSeesCountsSearchesAndUsesARow() {
        contractor();
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        waitUntil(() -> titles(screen).equals("All (6)|Opened (2)|Approved (2)|Closed (2)"));

        RecyclerView list = list(screen, 0);
        waitUntil(() -> list.getAdapter().getItemCount() >= 8);
        int all = list.getAdapter().getItemCount();
        EditText search = search(screen, 0, "19100005");
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("19100005", text(row, R.id.tv_incident_number));
        assertEquals("05-10-2019 11:00:00", text(row, R.id.tv_date));
        assertEquals("Street 15, Market Square", text(row, R.id.tv_address));
        assertEquals("Pothole near the market gate", text(row, R.id.tv_comments));
        assertEquals("Fixed by the maintenance team", text(row, R.id.tv_feedback));

        click(row.findViewById(R.id.btn_expand));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ExpandableLayout) row.findViewById(R.id.expandable_layout)).isExpanded());

        click(row.findViewById(R.id.btn_call));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512345678", dial.getDataString());

        RecyclerView attachments = row.findViewById(R.id.rv_attachments);
        waitUntil(() -> attachments.getAdapter().getItemCount() == 2 && attachments.getChildCount() == 2);
        click(attachments.getChildAt(1).findViewById(R.id.iv_attachment));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Sent by: Faisal Contracting", ((TextView) popup.findViewById(R.id.tv_popup_created_by)).getText().toString());

        search.setText("");
        idle();
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    // a tall screen shows more rows than the list keeps for reuse, so a reload without stable ids sets the top row's holder aside
    @Config(qualifiers = "h800dp")
    public void rowOpenedWhileAPageLandsStaysOpenAndTheScreenUp() throws InterruptedException {
        contractor();
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        waitUntil(() -> list.getChildCount() > 0);
        settle();
        // the next page is fetched, and lands on the main thread just after More is tapped
        ((IncidentsAdapter) list.getAdapter()).getOnLoadMoreListener().onLoadMore();
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await();
        View row = list.getChildAt(0);
        String ticket = text(row, R.id.tv_incident_number);
        click(row.findViewById(R.id.btn_expand));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        // once the page has landed, the tapped row is still the one open
        for (int n = 0; n < list.getChildCount(); n++) {
            View child = list.getChildAt(n);
            assertEquals(ticket.equals(text(child, R.id.tv_incident_number)),
                    ((ExpandableLayout) child.findViewById(R.id.expandable_layout)).isExpanded());
        }
    }

    @Test
    public void aPageJoinsTheListOnlyWhenItIsShown() throws InterruptedException {
        activate("Ahmed Ali", "0512345678");
        CountDownLatch network = new CountDownLatch(1);
        hold(new CountDownLatch(1), network);
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        // the page comes over the network while the main thread is still busy
        CountDownLatch fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        network.countDown();
        fetched.await();
        assertEquals(0, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    }

    @Test
    public void pullWhileOfflineEmptiesTheListAndStopsTheSpinner() throws Exception {
        activate("Sara Hassan", "0555555555");
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        waitUntil(() -> list.getChildCount() > 0);
        settle();
        idle();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        pull(layout);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), latestToast());
        assertFalse(layout.isRefreshing());
        assertEquals(0, list.getChildCount());
    }

    @Test
    // a short screen, so the rows that scrolled off the top are reused for the rows coming in
    @Config(qualifiers = "h300dp")
    public void observerScrollingDownSeesEachRowsOwnActions() {
        activate("Ahmed Ali", "0512345678");
        new Preferences(RuntimeEnvironment.getApplication()).setObserver(true);
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        waitUntil(() -> list.getChildCount() > 0);
        settle();
        idle();
        // Ready to close offers close and reopen, Approved close alone, Opened and Closed neither.
        for (int step = 0; step < 40; step++) {
            for (int n = 0; n < list.getChildCount(); n++) {
                View row = list.getChildAt(n);
                String status = text(row, R.id.tv_status);
                assertEquals(status, status.equals("Ready to close") || status.equals("Approved"), row.findViewById(R.id.btn_close).getVisibility() == View.VISIBLE);
                assertEquals(status, status.equals("Ready to close"), row.findViewById(R.id.btn_reopen).getVisibility() == View.VISIBLE);
            }
            list.scrollBy(0, 60);
            settle();
            idle();
        }
    }

    @Test
    public void rowScrolledBackShowsOnlyItsOwnAttachments() {
        contractor();
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        RecyclerView list = list(screen, 0);
        waitUntil(() -> list.getChildCount() > 0);
        settle();
        idle();
        // On a slow network the list is scrolled to the end, where 19100005, 19100003 and 19100001
        // have attachments, and back to the top before the answers come.
        CountDownLatch slow = new CountDownLatch(1);
        hold(new CountDownLatch(1), slow);
        scroll(list, 60);
        CountDownLatch endRowsAnswered = new CountDownLatch(1);
        CountDownLatch topRowsAnswer = new CountDownLatch(1);
        // endRowsAnswered opens once the answers asked for at the end have come
        hold(endRowsAnswered, topRowsAnswer);
        scroll(list, -60);
        slow.countDown();
        try {
            waitUntil(() -> endRowsAnswered.getCount() == 0);
            idle();
            // the top rows have none of their own, and none of another row's
            for (int n = 0; n < list.getChildCount(); n++) {
                View row = list.getChildAt(n);
                assertEquals(text(row, R.id.tv_incident_number), 0, ((RecyclerView) row.findViewById(R.id.rv_attachments)).getAdapter().getItemCount());
            }
        } finally {
            topRowsAnswer.countDown();
        }
        settle();
        idle();
    }

    @Test
    public void supervisorSeesApprovedAndClosedTabsWithCounts() {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setUserID(3);
        preferences.setSupervisor(true);
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        waitUntil(() -> titles(screen).equals("All (9)|Approved (3)|Closed (3)"));
        RecyclerView approved = list(screen, 1);
        waitUntil(() -> approved.getAdapter().getItemCount() == 3 && approved.getChildCount() == 3);
        for (int n = 0; n < 3; n++) {
            assertEquals("Approved", text(approved.getChildAt(n), R.id.tv_status));
        }
    }

    @Test
    public void observerGetsDirectionsToAnIncident() {
        activate("Sara Hassan", "0555555555");
        new Preferences(RuntimeEnvironment.getApplication()).setObserver(true);
        MyIncidentsActivity screen = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        assertEquals("All|Ready to close|Approved", titles(screen));

        RecyclerView list = list(screen, 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("19100011", text(row, R.id.tv_incident_number));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_navigate).getVisibility());
        click(row.findViewById(R.id.btn_navigate));
        Intent directions = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?f=d&daddr=24.482,39.594", directions.getDataString());
    }

    private static String report(int n) {
        return new SOAPRequest().InsertAndroidIncidents(prefs().getString("token", ""), 21, "Ahmed Ali", "0512345678",
                "39.58", "24.52", 201, "Pothole " + n, "", "", "University Road", 0);
    }

    /** Scrolls down in small steps while the page asked for is still on its way, as a fast finger does. */
    private static void flick(RecyclerView list) throws InterruptedException {
        CountDownLatch network = new CountDownLatch(1);
        hold(new CountDownLatch(1), network);
        for (int n = 0; n < 5; n++) {
            list.scrollBy(0, 30);
        }
        network.countDown();
    }

    /** Scrolls the whole list in steps of the given pixels, as a finger does. */
    private static void scroll(RecyclerView list, int step) {
        for (int n = 0; n < 20; n++) {
            list.scrollBy(0, step);
            idle();
        }
    }

    /** Holds the background work queued after it until release, as a slow network does. */
    private static void hold(CountDownLatch reached, CountDownLatch release) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            reached.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Drags the list down by most of the screen and lets go, as a finger would. */
    private static void pull(ViewGroup layout) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 640; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 640, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs the spinner's animation to its end but does not tell the spinner view,
        // as Android's drawing does; that call is what starts the refresh.
        Method animationEnded = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnded.setAccessible(true);
        animationEnded.invoke(layout.getChildAt(1));
        idle();
    }

    /** Logs in as the seed's contractor (user 2), as the user name login does. */
    static void contractor() {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setUserID(2);
        preferences.setContractor(true);
    }

    /** Activates a mobile as the verification screen does: the code the server sent, then ValidateOTP. */
    static void activate(String name, String mobile) {
        SOAPRequest soap = new SOAPRequest();
        assertTrue(soap.GetActivationCode(name, mobile));
        ValidateOTPResult result = soap.validateOTP(mobile, server.lastCode(mobile));
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setToken(result.getToken());
        preferences.setName(name);
        preferences.setMobile(mobile);
        preferences.setActivated(true);
    }

    /** The incident list on the given tab. */
    static RecyclerView list(MyIncidentsActivity screen, int tab) {
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** Types a ticket number in the tab's search field and presses the keyboard's search key. */
    static EditText search(MyIncidentsActivity screen, int tab, String ticket) {
        EditText field = ((View) list(screen, tab).getParent().getParent()).findViewById(R.id.et_search_view);
        field.setText(ticket);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return field;
    }

    static String titles(MyIncidentsActivity screen) {
        TabLayout tabs = screen.findViewById(R.id.tablayout);
        StringBuilder titles = new StringBuilder();
        for (int n = 0; n < tabs.getTabCount(); n++) {
            titles.append(n > 0 ? "|" : "").append(tabs.getTabAt(n).getText());
        }
        return titles.toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
