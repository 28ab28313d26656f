package com.privonia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.custom.GeneratePassword;
import com.privonia.data.City;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.RetrofitClientRegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against a fresh game server stand-in per test, and
 * drives them as a player would: taps, dialogs, and waiting for the server's answers on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {

    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0).useAsProxy();
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs up a player with this name through the app's own client, and returns its record. */
    protected static ModelPlayer newPlayer(String name) throws Exception {
        String mail = name + "@mail.example", password = new GeneratePassword().md5("secret1");
        RetrofitClientRegistration.getApiService().getCreateUserResult(name, mail, password, "1").execute();
        return RetrofitClientRegistration.getApiService().getLoginResult(mail, password).execute().body().getPlayer();
    }

    /** The player's record as the server holds it now. */
    protected static ModelPlayer reload(ModelPlayer player) throws Exception {
        return RetrofitClientRegistration.getApiService().getLoginResult(player.getId()).execute().body().getPlayer();
    }

    /** Stores the player as logged in, where the login screens keep it. */
    protected static void logIn(ModelPlayer player) {
        context().getSharedPreferences("userAccount", Context.MODE_PRIVATE).edit()
                .putLong("id", player.getId()).putString("name", player.getUserName()).commit();
    }

    /** Creates, starts and resumes the screen for this intent. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context(), screen));
    }

    /** Opens the screen that this one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static Activity openNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no screen was started from " + from.getClass().getSimpleName());
        }
        return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Runs the main looper until the condition holds, as server answers arrive. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for: " + what);
    }

    /** Lets answers already on their way arrive, and runs them on the main looper. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the app at a server that takes requests and never answers; closing it drops them. */
    protected static ServerSocket holdRequests() throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
        return silent;
    }

    /** How many dialogs show now. */
    protected static long dialogsShowing() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    /** Waits until a text containing this one shows on the screen or in a dialog over it. */
    protected static void waitForText(Activity activity, String text) throws InterruptedException {
        waitUntil("\"" + text + "\"", () -> shows(activity, text));
    }

    protected static boolean shows(Activity activity, String text) {
        if (contains(activity.getWindow().getDecorView(), text)) {
            return true;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The dialog on top whose positive button reads this, once it shows. */
    protected static MaterialDialog dialog(String positive) throws InterruptedException {
        MaterialDialog[] found = new MaterialDialog[1];
        waitUntil("a dialog with " + positive, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing() && d instanceof MaterialDialog
                        && positive.contentEquals(((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).getText())) {
                    found[0] = (MaterialDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Picks the list item at this position in the dialog on top, and confirms it. */
    protected static void choose(String positive, int item) throws InterruptedException {
        MaterialDialog choice = dialog(positive);
        choice.setSelectedIndex(item);
        choice.getActionButton(DialogAction.POSITIVE).performClick();
    }

    protected static void press(String positive) throws InterruptedException {
        dialog(positive).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Picks a country and one of its cities in the screen's two spinners. */
    protected static void pickPlace(Activity activity, int country, int city) throws InterruptedException {
        Spinner countries = activity.findViewById(R.id.spinner_country);
        countries.setSelection(country);
        Spinner cities = activity.findViewById(R.id.spinner_city);
        waitUntil("the cities of the country", () -> cities.getAdapter() != null
                && ((City) cities.getAdapter().getItem(0)).getId() == country * 5 + 1);
        cities.setSelection(city);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the screen's list down, as a finger would, and lets the refresh delay pass. */
    protected static void pullToRefresh(Activity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pull_to_refresh))).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Whether the list's row at this position, drawn by its adapter, shows this text. */
    protected static boolean rowShows(Activity activity, int position, String text) {
        return rowShows(activity.getWindow().getDecorView(), position, text);
    }

    protected static boolean rowShows(View root, int position, String text) {
        ListView list = root.findViewById(R.id.list);
        return list.getAdapter() != null && list.getAdapter().getCount() > position
                && contains(list.getAdapter().getView(position, null, list), text);
    }

    /** Taps the list row at this position. */
    protected static void tapRow(Activity activity, int position) throws InterruptedException {
        tapRow(activity.getWindow().getDecorView(), position);
    }

    protected static void tapRow(View root, int position) throws InterruptedException {
        ListView list = root.findViewById(R.id.list);
        waitUntil("a row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view to click", view != null);
        view.performClick();
    }
}
