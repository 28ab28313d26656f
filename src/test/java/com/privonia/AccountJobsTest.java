/*
 * Drives the sign-up, login, home, settings, mines and billionaires screens under Robolectric
 * against the game server AppScreens starts before each test. Players are created and checked
 * through the app's own Retrofit clients, so a test can set server state directly and confirm
 * results on screen or by asking the server again. Server answers are awaited on the main looper
 * with waitUntil or waitForText.
 */
package com.privonia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.privonia.activity.BillionairesActivity;
import com.privonia.activity.HomeActivity;
import com.privonia.activity.LoginActivity;
import com.privonia.activity.SignUpActivity;
import com.privonia.custom.GeneratePassword;
import com.privonia.service.billionaries.ModelBillionaries;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.RetrofitClientRegistration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppScreens {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signUpFromTheLoginScreenCreatesTheAccount() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.buttonSignUp);
        Activity signUp = openNext(login);
        assertTrue(signUp instanceof SignUpActivity);

        type(signUp, R.id.field_email, "ada@mail.example");
        type(signUp, R.id.field_password1, "secret1");
        type(signUp, R.id.field_password2, "secret1");
        click(signUp, R.id.buttonrRegister);
        // Waiting for the success text first means the account exists before the server is asked
        // below.
        waitForText(signUp, "Account Created Succesfully !");

        // The login is checked with the same MD5 hash newPlayer sends; the expected user name is
        // the address part before the @, since no name is typed on the screen.
        String password = new GeneratePassword().md5("secret1");
        assertEquals("ada", RetrofitClientRegistration.getApiService()
                .getLoginResult("ada@mail.example", password).execute().body().getPlayer().getUserName());
    }

    @Test
    public void signUpWithDifferentPasswordsSendsNothing() throws Exception {
        SignUpActivity signUp = open(SignUpActivity.class);
        type(signUp, R.id.field_email, "bob@mail.example");
        type(signUp, R.id.field_password1, "secret1");
        type(signUp, R.id.field_password2, "secret2");
        click(signUp, R.id.buttonrRegister);

        // The mismatch is reported on the second password field, and a null player for the first
        // password shows that nothing reached the server.
        assertEquals("Not Match !", ((EditText) signUp.findViewById(R.id.field_password2)).getError().toString());
        assertNull(RetrofitClientRegistration.getApiService().getLoginResult("bob@mail.example",
                new GeneratePassword().md5("secret1")).execute().body().getPlayer());
    }

    @Test
    public void emailLoginOpensHomeWithThatPlayer() throws Exception {
        // Call.request() only builds the HTTP request, so this checks the scheme without sending
        // anything.
        assertTrue("credentials go over TLS", RetrofitClientRegistration.getApiService()
                .getLoginResult("carol@mail.example", "secret").request().isHttps());
        newPlayer("carol");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.field_email, "carol@mail.example");
        // The login screen's password box is field_password2; "secret1" only matches newPlayer's
        // account if the screen hashes it with the same MD5.
        type(login, R.id.field_password2, "secret1");
        click(login, R.id.buttonlogin);
        // isFinishing turns true once the login screen closes itself after starting home.
        waitUntil("the login to finish", login::isFinishing);

        Activity home = openNext(login);
        assertTrue(home instanceof HomeActivity);
        // New players show this starting balance on home.
        waitForText(home, "1000000 $");
        assertEquals("carol", ((TextView) home.findViewById(R.id.txtheadname)).getText().toString());
    }

    @Test
    public void emailLoginWithAWrongPasswordIsRefused() throws Exception {
        newPlayer("dave");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.field_email, "dave@mail.example");
        type(login, R.id.field_password2, "wrong-secret");
        click(login, R.id.buttonlogin);

        waitForText(login, "Check Your Login Informations!");
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInLogsThePlayerInAndOpensHome() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // the button that Google's SignInButton wraps
        ((android.view.ViewGroup) login.findViewById(R.id.sign_in_button_google)).getChildAt(0).performClick();
        // The intent started for a result must be handed back to receiveResult so the result
        // matches that request.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        assertTrue(google.getComponent().getClassName().contains("SignInHubActivity"));

        // what Google's sign-in screen hands back
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"erin@mail.example\","
                + "\"displayName\":\"Erin\",\"tokenId\":\"token\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"erin\",\"grantedScopes\":[\"email\"]}");
        shadowOf(login).receiveResult(google, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        waitUntil("the login to finish", login::isFinishing);

        Activity home = openNext(login);
        waitForText(home, "Erin");
        // The Google display name lands under "name" in the "userAccount" preferences, the same
        // place logIn writes.
        assertEquals("Erin", context().getSharedPreferences("userAccount", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test
    public void homeShowsThePlayerAndEachTileOpensItsScreen() throws Exception {
        ModelPlayer player = newPlayer("frank");
        logIn(player);
        HomeActivity home = open(HomeActivity.class);
        waitForText(home, "1000000 $");
        assertEquals("frank", ((TextView) home.findViewById(R.id.txtheadname)).getText().toString());

        // These three tiles pass the player id as an int "playerid" extra; with getIntExtra
        // defaulting to 0, a missing extra fails unless the id is 0.
        int[] playerIdTiles = {R.id.home_rl_13, R.id.home_rl_22, R.id.home_rl_21};
        String[] playerIdScreens = {"FarmsActivity", "ApartmentsActivity", "MinesActivity"};
        for (int i = 0; i < playerIdTiles.length; i++) {
            click(home, playerIdTiles[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertTrue(next.getComponent().getClassName().endsWith(playerIdScreens[i]));
            assertEquals(player.getId(), next.getIntExtra("playerid", 0));
        }
        // These three pass the whole player as a Parcelable "parcelObject" extra, compared by id.
        int[] playerTiles = {R.id.home_rl_33, R.id.home_rl_32, R.id.home_rl_23};
        String[] playerScreens = {"FieldActivity", "BillionairesActivity", "OfficesActivity"};
        for (int i = 0; i < playerTiles.length; i++) {
            click(home, playerTiles[i]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertTrue(next.getComponent().getClassName().endsWith(playerScreens[i]));
            assertEquals(player.getId(), ((ModelPlayer) next.getParcelableExtra("parcelObject")).getId());
        }
        click(home, R.id.imageViewSettings);
        Activity settings = openNext(home);
        assertTrue(settings.getClass().getName().endsWith("SettingsActivity"));
        click(settings, R.id.imageViewtoolbarbackicon);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void homeOfflineShowsTheConnectionMessageAndLoadsThePlayerOnceBackOnline() throws Exception {
        logIn(newPlayer("gina"));
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline part.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A controller, rather than open(), keeps hold of the screen so it can later be paused and
        // resumed.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The first letter is left off so either capitalisation of the message matches.
        waitForText(home, "nternet connection");
        settle();
        // settle lets any late answer arrive; an empty balance then shows nothing was loaded while
        // offline.
        assertEquals("", ((TextView) home.findViewById(R.id.txtBankAccount)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Pausing and resuming the same screen is expected to trigger the load now that the
        // network is back.
        controller.pause().resume();
        waitForText(home, "1000000 $");
        assertEquals("gina", ((TextView) home.findViewById(R.id.txtheadname)).getText().toString());
    }

    @Test
    public void billionairesRankThePlayersByBalanceAndReloadOnPull() throws Exception {
        ModelPlayer rich = newPlayer("rich"), poor = newPlayer("poor"), middle = newPlayer("middle");
        ApiServiceBuilding market = RetrofitClientBuilding.getApiService();
        // rich buys a new apartment, lists it for 100000 and it goes to poor; the balance asserted
        // below is 1100000, so rich gains 100000 over the 1000000 new players start with, poor
        // ends at 900000 and middle stays at 1000000.
        market.buyNewApartment(rich.getId(), 1, 1).execute();
        int apartment = market.getAparments(rich.getId()).execute().body().getGetApartmentListResult().get(0).getId();
        market.sellOutApartment(apartment, 100000).execute();
        market.buyNewApartmentFromPlayer(apartment, rich.getId(), poor.getId(), 100000).execute();

        // reload fetches rich's record after the sale, since the one from newPlayer holds the old
        // balance.
        Intent intent = new Intent(context(), BillionairesActivity.class).putExtra("parcelObject", reload(rich));
        BillionairesActivity ranking = open(BillionairesActivity.class, intent);
        // shows is asserted without waiting, so the header must come from the passed player during
        // setup.
        assertTrue(shows(ranking, "rich\nBalance 1100000"));
        ListView list = ranking.findViewById(R.id.list);
        waitUntil("the ranking", () -> list.getAdapter() != null);
        assertEquals("rich middle poor", names(list));

        // the poor player buys it back for more; a pull reloads the ranking
        market.sellOutApartment(apartment, 300000).execute();
        // poor is paid 300000 and middle pays it, giving poor 1200000, rich 1100000 and middle
        // 700000, hence the order "poor rich middle".
        market.buyNewApartmentFromPlayer(apartment, poor.getId(), middle.getId(), 300000).execute();
        pullToRefresh(ranking);
        waitUntil("the new ranking", () -> "poor rich middle".equals(names(list)));
    }

    @Test
    public void aLostServerOffersARetryThatLoadsAgain() throws Exception {
        ModelPlayer player = newPlayer("ruth");
        int port = server.port();
        server.stop();
        BillionairesActivity ranking = open(BillionairesActivity.class,
                new Intent(context(), BillionairesActivity.class).putExtra("parcelObject", player));
        waitForText(ranking, "Data not received! Try Again");
        // a ranking that closes for want of a player puts no retry over the screen below
        assertTrue(open(BillionairesActivity.class).isFinishing());
        // settle lets anything the closing screen started arrive; only one dialog, the first
        // ranking's retry, may be showing.
        settle();
        assertEquals(1, dialogsShowing());

        // The server comes back on the same port and as proxy again, and ruth is signed up on it
        // so the reloaded ranking can list her as its only row.
        server = gameserver.GameServer.start(port).useAsProxy();
        newPlayer("ruth");
        press("Try Again");
        ListView list = ranking.findViewById(R.id.list);
        waitUntil("the ranking", () -> list.getAdapter() != null && "ruth".equals(names(list)));
    }

    /**
     * Joins the user names of the adapter's items in order with single spaces, e.g. "rich middle
     * poor"; it reads items, not drawn rows.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((ModelBillionaries) list.getAdapter().getItem(i)).getUserName());
        }
        return names.toString();
    }

    @Test
    public void minesOpensFromHomeAndClosesWithTheBackIcon() throws Exception {
        logIn(newPlayer("hank"));
        HomeActivity home = open(HomeActivity.class);
        // home_rl_21 is the tile the home check above expects to start MinesActivity.
        click(home, R.id.home_rl_21);
        Activity mines = openNext(home);
        assertTrue(mines.getClass().getName().endsWith("MinesActivity"));
        click(mines, R.id.imageViewtoolbarbackicon);
        assertTrue(mines.isFinishing());
    }
}
