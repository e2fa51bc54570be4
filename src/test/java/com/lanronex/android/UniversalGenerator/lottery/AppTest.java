/*
 * Base for the app's Robolectric tests. Before each test it closes and clears the three settings
 * singletons through reflection, starts a local test server and points BaseSettings at it, and
 * after the test it stops the server. Subclasses usually save a game with saveGame, launch
 * UniversalGeneratorActivity with start, and drive its screens with the click, text, wheel, dialog
 * and menu helpers. Results from background threads reach the screen only through settle and
 * waitFor, which run the main looper while those threads finish.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.MenuItem;
import com.lanronex.baselottery.application.fragments.BaseFragment;
import com.lanronex.baselottery.application.sqlite.AnnouncementSettings;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;
import com.lanronex.baselottery.application.ui.RangeView;
import com.lanronex.baselottery.thirdparty.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Starts the app from its launcher activity, with fresh settings and the stand-in server,
 * and drives it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;
    protected ActivityController<UniversalGeneratorActivity> controller;
    protected UniversalGeneratorActivity activity;

    @Before
    public void freshSettingsAndServer() throws Exception {
        // Each settings class holds its singleton in a static mInstance field. Closing the old
        // helper and nulling the field makes the next getInstance build a new one, so no test sees
        // data left by the previous test.
        for (Class<?> settings : new Class<?>[] {BaseSettings.class, GenSettings.class, AnnouncementSettings.class}) {
            Field instance = settings.getDeclaredField("mInstance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                ((SQLiteOpenHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
        server = StandInServer.start(0);
        // BaseSettings gets the port the server reports, not the 0 passed to start, so the app's
        // requests reach this server.
        BaseSettings.getInstance(context()).setServerLocation("localhost");
        BaseSettings.getInstance(context()).setServerPort(server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Saves a game with balls from 1 to maxBall and draws from minDraw to maxDraw, then makes it
     * the default so that start opens it.
     */
    protected GenGameData saveGame(String name, int maxBall, int minDraw, int maxDraw) {
        GenGameData game = new GenGameData(name, false);
        game.setMinBall(1);
        game.setMaxBall(maxBall);
        game.setMinDraw(minDraw);
        game.setMaxDraw(maxDraw);
        GenSettings.getInstance(context()).updateGame(game);
        BaseSettings.getInstance(context()).setDefaultGame(game.getId());
        return game;
    }

    protected void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible. settle
        // then lets the first background loads post their results.
        controller = Robolectric.buildActivity(UniversalGeneratorActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Runs the posted work and waits for the background tasks to hand in their results. */
    protected void settle() throws Exception {
        // Ten rounds of idling the main looper with a 20 ms sleep give background threads about
        // 200 ms to post back. Anything slower needs waitFor.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds, idling the main looper every 10 ms so posted results are
        // delivered. It then fails with "waited in vain" if the condition still does not hold.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("waited in vain", condition.call());
    }

    /** The screen shown in the given place of the layout. */
    protected BaseFragment screen(int place) {
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(place);
    }

    protected BaseFragment screen() {
        return screen(R.id.main_list);
    }

    protected View view(int id) {
        // Searches only inside the fragment in main_list. Views outside that screen, such as the
        // menu list, need activity.findViewById.
        return screen().getView().findViewById(id);
    }

    protected void click(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static void setWheel(AbstractWheel wheel, int value) {
        // Wheels are positioned by the adapter index that matches the value, not by the value
        // itself.
        wheel.setCurrentItem(wheel.getViewAdapter().getItemPosi(value));
    }

    /** Moves the two wheels of a range, as a user drags them. */
    protected void setRange(int id, int min, int max) {
        RangeView range = (RangeView) view(id);
        setWheel((AbstractWheel) range.findViewById(R.id.range_view_max_wheel), max);
        setWheel((AbstractWheel) range.findViewById(R.id.range_view_min_wheel), min);
    }

    protected AlertDialog dialog() {
        // Returns the last AlertDialog Robolectric recorded, or null if none has been shown, so
        // tests check null before using it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected void openMenu() throws Exception {
        click(R.id.menu_button);
    }

    /** The row of the menu with the given title, as the menu's list shows it. */
    protected View menuRow(String title) {
        ListView list = (ListView) activity.findViewById(R.id.menu_listview);
        ListAdapter adapter = list.getAdapter();
        // Finds the MenuItem whose title matches and builds its row with getView. A click on the
        // returned view runs that row's own listeners, and an unknown title fails the test.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getTitle().equals(title)) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    protected String string(int id) {
        return activity.getString(id);
    }
}
