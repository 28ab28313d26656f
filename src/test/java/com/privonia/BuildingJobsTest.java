/*
 * Runs the apartment and office jobs end to end against the game server and its screens under
 * Robolectric, once per kind through the parameterized runner. The flag set in the constructor
 * picks, in every private helper, which of two parallel server calls or activity classes to use,
 * so each test body is written once. Tests first set up state directly through the shared Retrofit
 * service (new players, purchases, sale offers). They then open a screen with the extras it reads
 * and drive its dialogs through helpers inherited from AppScreens. Finally they check both the
 * text on screen and the server's lists again, relying on those lists coming back in the order the
 * buildings or sales were made.
 */
package com.privonia;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privonia.activity.ApartmentDetailActivity;
import com.privonia.activity.ApartmentsActivity;
import com.privonia.activity.ForSaleApartmentActivity;
import com.privonia.activity.ForSaleOfficeActivity;
import com.privonia.activity.NewApertmentActivity;
import com.privonia.activity.NewOfficeActivity;
import com.privonia.activity.OfficeDetailsActivity;
import com.privonia.activity.OfficesActivity;
import com.privonia.data.CityList;
import com.privonia.fragment.FragmentMySaleApartment;
import com.privonia.fragment.FragmentMySaleOffices;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.ModelBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.building.sales.ModelBuildingForSale;
import com.privonia.service.login.ModelPlayer;
import com.privonia.ui.EdittextMicrogramma;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apartments and offices go through the same screens' flows on two sets of server calls: each
 * test runs once for each.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BuildingJobsTest extends AppScreens {

    /**
     * Each row is one constructor argument; the name pattern labels each run by that kind, so a
     * failure reads as Apartment or Office.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> kinds() {
        return Arrays.asList(new Object[][]{{"Apartment"}, {"Office"}});
    }

    /**
     * Chooses, in every helper below, between the apartment and the office call or screen; it is
     * true only for the exact string Apartment.
     */
    private final boolean apartment;
    /**
     * Lowercased kind, spliced into expected messages such as "You Have 1 apartment".
     */
    private final String kind;
    /**
     * One Retrofit service for both kinds; the helpers call execute, which runs each request
     * synchronously, so the next line already sees its result.
     */
    private final ApiServiceBuilding server = RetrofitClientBuilding.getApiService();

    public BuildingJobsTest(String kind) {
        this.apartment = "Apartment".equals(kind);
        this.kind = kind.toLowerCase();
    }

    // the two sets of calls

    private void buyNew(ModelPlayer player, int city, int type) throws Exception {
        (apartment ? server.buyNewApartment(player.getId(), city, type).execute()
                : server.buyNewOffice(player.getId(), city, type).execute()).body();
    }

    /**
     * Tests pick buildings by index, such as get(1) for the second one bought, so this relies on
     * the server returning them in purchase order.
     */
    private List<ModelBuilding> buildingsOf(ModelPlayer player) throws Exception {
        return apartment ? server.getAparments(player.getId()).execute().body().getGetApartmentListResult()
                : server.getOffices(player.getId()).execute().body().getGetOfficeListResult();
    }

    /**
     * Offers the building for sale by its id directly on the server, the setup that the market
     * tests start from.
     */
    private void sellOut(ModelBuilding building, int price) throws Exception {
        (apartment ? server.sellOutApartment(building.getId(), price).execute()
                : server.sellOutOffice(building.getId(), price).execute()).body();
    }

    /**
     * Every sale of this kind from all players, in listing order; the my-sales test reads index 0
     * as the other player's offer and index 1 as the player's own.
     */
    private List<ModelBuildingForSale> onSale() throws Exception {
        return apartment ? server.getApartmentsForSaleList().execute().body().get()
                : server.getOfficesForSaleList().execute().body().get();
    }

    // the two sets of screens

    private Activity overview(ModelPlayer player) {
        // The two overview screens take the player differently: apartments read only the id under
        // playerid, offices the whole player parcelled under parcelObject.
        return apartment
                ? open(ApartmentsActivity.class, new Intent(context(), ApartmentsActivity.class).putExtra("playerid", player.getId()))
                : open(OfficesActivity.class, new Intent(context(), OfficesActivity.class).putExtra("parcelObject", player));
    }

    /**
     * Detail screen for one building type from 1 to 3; both kinds read playerid and type.
     */
    private Activity detail(ModelPlayer player, int type) {
        Class<? extends Activity> screen = apartment ? ApartmentDetailActivity.class : OfficeDetailsActivity.class;
        return open(screen, new Intent(context(), screen).putExtra("playerid", player.getId()).putExtra("type", type));
    }

    /**
     * Both kinds pass the ids of the player's own buildings under officeids; the market test
     * checks that the for-sale tab then leaves the player's own offers out.
     */
    private Activity market(ModelPlayer player) throws Exception {
        Class<? extends Activity> screen = apartment ? ForSaleApartmentActivity.class : ForSaleOfficeActivity.class;
        ArrayList<Integer> own = new ArrayList<>();
        for (ModelBuilding building : buildingsOf(player)) {
            own.add(building.getId());
        }
        return open(screen, new Intent(context(), screen).putExtra("playerid", player.getId()).putExtra("officeids", own));
    }

    /**
     * Maps a type from 1 to 3 to its display-name resource, for example type 2 to names[1]; any
     * other type throws ArrayIndexOutOfBoundsException.
     */
    private String typeName(int type) {
        int[] names = apartment ? new int[]{R.string.apartment_type1, R.string.apartment_type2, R.string.apartment_type3}
                : new int[]{R.string.office_type1, R.string.office_type2, R.string.office_type3};
        return context().getString(names[type - 1]);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * screen has no view with that id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Three buildings: two of type 1 in cities 1 and 7, one of type 3 in city 13, none of type 2.
     * The type 1 row must show count 2 with both rents summed, type 2 a zero count and zero rent,
     * and type 3 the third building's rent alone. Tapping a type row starts the detail screen with
     * that type and player id.
     */
    @Test
    public void overviewCountsEachTypeAndItsRent() throws Exception {
        ModelPlayer player = newPlayer("pia");
        buyNew(player, 1, 1);
        buyNew(player, 7, 1);
        buyNew(player, 13, 3);
        List<ModelBuilding> bought = buildingsOf(player);

        Activity overview = overview(player);
        waitForText(overview, apartment ? "My Apartments (3)" : "My Offices (3)");
        waitForText(overview, "1000000 $");
        // Assumes the first two listed buildings are the two type 1 purchases.
        long rent1 = bought.get(0).getRent() + bought.get(1).getRent();
        assertTrue(text(overview, R.id.textViewOffice1).startsWith(typeName(1)));
        assertTrue(text(overview, R.id.textViewOffice1).endsWith(": 2\nTotal Rent:  " + rent1 + " $ /hr"));
        assertTrue(text(overview, R.id.textViewOffice2).endsWith(" : 0\nTotal Rent:  0 $ /hr"));
        assertTrue(text(overview, R.id.textViewOffice3).endsWith(" : 1\nTotal Rent:  " + bought.get(2).getRent() + " $ /hr"));

        click(overview, R.id.rl_office_3);
        Intent type3 = shadowOf(overview).getNextStartedActivity();
        assertEquals(3, type3.getIntExtra("type", 0));
        assertEquals(player.getId(), type3.getIntExtra("playerid", 0));
        // The title link also starts the detail screen, but with type 911 instead of a single
        // type.
        click(overview, apartment ? R.id.txt_apartments : R.id.txt_offices);
        assertEquals(911, shadowOf(overview).getNextStartedActivity().getIntExtra("type", 0));
    }

    /**
     * Id 999 is set on a bare ModelPlayer that newPlayer never created, so the first load must end
     * in the retry dialog; pressing Try Again must load again and end on an empty overview.
     */
    @Test
    public void overviewOfAPlayerTheServerDoesNotKnowCanBeRetried() throws Exception {
        ModelPlayer unknown = new ModelPlayer();
        unknown.setId(999);
        Activity overview = overview(unknown);
        waitForText(overview, "Data Not Received!");
        press("Try Again");
        waitForText(overview, apartment ? "My Apartments (0)" : "My Offices (0)");
    }

    /**
     * The type dialog's second choice leads to the buy screen. There, place positions 4 and 3 must
     * give city 24, matching 4 * 5 + 3 + 1 under the city numbering RulesTest checks, and
     * newfarmlayout2 must give type 2.
     */
    @Test
    public void newBuildingIsBoughtFromTheOverview() throws Exception {
        ModelPlayer player = newPlayer("quinn");
        Activity overview = overview(player);
        click(overview, apartment ? R.id.btn_new_apertment : R.id.btn_new_offices);
        choose("Done", 1);
        Activity buy = openNext(overview);
        assertTrue(buy instanceof NewApertmentActivity || buy instanceof NewOfficeActivity);

        pickPlace(buy, 4, 3);
        click(buy, R.id.newfarmlayout2);
        click(buy, apartment ? R.id.button_buy_apartment : R.id.button_buy_office);
        waitForText(buy, apartment ? "New Apartment Bought !" : "New Office Bought !");

        ModelBuilding bought = buildingsOf(player).get(0);
        assertEquals(24, bought.getCity());
        assertEquals(2, bought.getType());
        waitForText(overview(player), apartment ? "My Apartments (1)" : "My Offices (1)");
    }

    /**
     * Opens the buy screen directly and picks a place but no type; the buy button must only show
     * the prompt, leaving the server with no building.
     */
    @Test
    public void newBuildingWithoutATypeSendsNothing() throws Exception {
        ModelPlayer player = newPlayer("rosa");
        Class<? extends Activity> screen = apartment ? NewApertmentActivity.class : NewOfficeActivity.class;
        Activity buy = open(screen, new Intent(context(), screen).putExtra("playerid", player.getId()));
        pickPlace(buy, 0, 0);
        click(buy, apartment ? R.id.button_buy_apartment : R.id.button_buy_office);
        waitForText(buy, "Select " + kind + " type !");
        assertTrue(buildingsOf(player).isEmpty());
    }

    /**
     * Two buildings of types 1 and 2, so the detail for type 2 lists one. A price of 1000 lies
     * below both kinds' ranges (apartments 50000 to 400000, offices 20000 to 200000) and must put
     * nothing on sale. 120000 lies inside both, so the same steps must list the type 2 building at
     * that price.
     */
    @Test
    public void detailSellsTheTappedBuildingOutAtATypedPrice() throws Exception {
        ModelPlayer player = newPlayer("sam");
        buyNew(player, 1, 1);
        buyNew(player, 2, 2);
        ModelBuilding type2 = buildingsOf(player).get(1);

        Activity detail = detail(player, 2);
        waitForText(detail, "You Have 1 " + kind);
        assertEquals(typeName(2), text(detail, R.id.toolbarText));

        sellOutThroughDialogs(detail, "1000");
        waitForText(detail, apartment ? "Apartment sell price must be 50.000$ - 400.000$"
                : "Office sell price must be 20.000$ -200.000$");
        assertTrue(onSale().isEmpty());

        sellOutThroughDialogs(detail, "120000");
        waitForText(detail, "Your " + kind + " now on the sales list !");
        List<ModelBuildingForSale> sales = onSale();
        assertEquals(1, sales.size());
        assertEquals(type2.getId(), sales.get(0).getId());
        assertEquals(120000, sales.get(0).getPrice());
    }

    /**
     * Taps the first building, takes the dialog's first option, types the price into the custom
     * alert's field, then confirms with Ok and Sell; each step acts on the dialog the previous one
     * opened.
     */
    private static void sellOutThroughDialogs(Activity detail, String price) throws Exception {
        tapRow(detail, 0);
        choose("Done", 0);
        ((EditText) dialog("Ok").getCustomView().findViewById(R.id.editText_custom_alert_input)).setText(price);
        press("Ok");
        press("Sell");
    }

    /**
     * Choice 1 sells the tapped building at once instead of listing it; of the type 1 and type 3
     * buildings, only the type 1 one must remain.
     */
    @Test
    public void detailSellsTheTappedBuildingNow() throws Exception {
        ModelPlayer player = newPlayer("tom");
        buyNew(player, 1, 1);
        buyNew(player, 2, 3);
        Activity detail = detail(player, 3);
        waitForText(detail, "You Have 1 " + kind);

        tapRow(detail, 0);
        choose("Done", 1);
        press("Ok");
        waitForText(detail, "Your " + kind + " has been sold !");
        waitForText(detail, "You Have 0 " + kind);
        List<ModelBuilding> left = buildingsOf(player);
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).getType());
    }

    /**
     * The seller offers a type 3 building from city 21 at 150000, and the buyer offers its own at
     * 90000. Opened with the buyer's ids, the for-sale tab must show the seller's offer and not
     * the buyer's. Buying it moves it to the buyer, leaves the buyer's own offer as the only sale,
     * and sets the account to 850000: the 1000000 start less the 150000 price.
     */
    @Test
    public void marketSellsOtherPlayersBuildingsToTheBuyer() throws Exception {
        ModelPlayer seller = newPlayer("uma"), buyer = newPlayer("vic");
        buyNew(seller, 21, 3);
        buyNew(buyer, 22, 1);
        ModelBuilding offered = buildingsOf(seller).get(0);
        sellOut(offered, 150000);
        sellOut(buildingsOf(buyer).get(0), 90000);

        Activity market = market(buyer);
        View forSale = fragmentView(market, 0);
        // The list fills asynchronously, so the test polls until row 0 shows the city name and the
        // price.
        waitUntil("the buildings on sale", () -> rowShows(forSale, 0, new CityList().getCityByid(21) + ": 150000 $"));
        assertTrue("the buyer's own sale is left out", !rowShows(forSale, 1, "90000 $"));

        tapRow(forSale, 0);
        assertTrue(shows(market, "Type: " + typeName(3)));
        press("Buy");
        waitForText(market, apartment ? "New Apartment Bought !" : "New Office Bought !");
        // Two buildings: the one just bought plus the buyer's own, which stays owned while on
        // offer.
        assertEquals(2, buildingsOf(buyer).size());
        assertTrue(buildingsOf(seller).isEmpty());
        assertEquals(1, onSale().size());
        assertEquals(850000, reload(buyer).getBankAccount());

        // without the player's own ids the market leaves nothing out
        Class<? extends Activity> screen = market.getClass();
        // Only the 90000 offer is still on sale, so without officeids it must appear at row 0.
        View all = fragmentView(open(screen, new Intent(context(), screen).putExtra("playerid", buyer.getId())), 0);
        waitUntil("every building on sale", () -> rowShows(all, 0, "90000 $"));
    }

    /**
     * The other player's 60000 offer is made first and the player's 70000 second, so onSale index
     * 0 is the other's and index 1 the player's. Choice 0 opens a price dialog prefilled with the
     * current price; an empty value must change nothing, and 99000 must update only this sale.
     * Choice 1 followed by Yes cancels the sale, and the player must still own the building.
     */
    @Test
    public void mySalesChangeThePriceOfTheTappedSaleAndCancelIt() throws Exception {
        ModelPlayer other = newPlayer("wes"), player = newPlayer("xena");
        buyNew(other, 1, 1);
        buyNew(player, 2, 2);
        sellOut(buildingsOf(other).get(0), 60000);
        ModelBuilding mine = buildingsOf(player).get(0);
        sellOut(mine, 70000);

        Activity market = market(player);
        View mySales = fragmentView(market, 1);
        waitUntil("the player's own sale", () -> rowShows(mySales, 0, "70000 $"));

        tapRow(mySales, 0);
        choose("Done", 0);
        EdittextMicrogramma price = dialog("Done").getCustomView().findViewById(R.id.edit_farmname);
        assertEquals("70000", price.getText().toString());
        price.setText("");
        press("Done");
        assertEquals("an empty price sends nothing", 70000, onSale().get(1).getPrice());

        tapRow(mySales, 0);
        choose("Done", 0);
        price = dialog("Done").getCustomView().findViewById(R.id.edit_farmname);
        price.setText("99000");
        press("Done");
        waitForText(market, "Your sale was updated !");
        waitUntil("the new price", () -> rowShows(mySales, 0, "99000 $"));
        assertEquals("the other player's sale stays", 60000, onSale().get(0).getPrice());

        tapRow(mySales, 0);
        choose("Done", 1);
        press("Yes");
        waitForText(market, "Your sale was canceled !");
        List<ModelBuildingForSale> left = onSale();
        assertEquals(1, left.size());
        assertTrue(left.get(0).getId() != mine.getId());
        assertEquals(1, buildingsOf(player).size());
    }

    /**
     * Builds the market and runs it through setup, pause, stop and destroy while holdRequests is
     * held, so its list loads are still pending when it closes. The number of dialogs showing is
     * taken inside the block. After settle lets the pending loads finish, the closed screen must
     * have added none.
     */
    @Test
    public void marketClosedBeforeItsListsArriveShowsNothingWhenTheyFail() throws Exception {
        ModelPlayer player = newPlayer("yves");
        Class<? extends Activity> screen = apartment ? ForSaleApartmentActivity.class : ForSaleOfficeActivity.class;
        long showing;
        try (ServerSocket held = holdRequests()) {
            Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("playerid", player.getId())
                    .putExtra("officeids", new ArrayList<Integer>())).setup().pause().stop().destroy();
            showing = dialogsShowing();
        }
        settle();
        assertEquals("no retry over a closed market", showing, dialogsShowing());
    }

    /** The view of the market's tab at this position: 0 for sale, 1 the player's own sales. */
    private View fragmentView(Activity market, int tab) {
        // Tab 1 is the fragment of this kind's my-sale class; any other tab number takes the first
        // attached fragment that is not of that class.
        Class<?> mine = apartment ? FragmentMySaleApartment.class : FragmentMySaleOffices.class;
        for (Fragment fragment : ((FragmentActivity) market).getSupportFragmentManager().getFragments()) {
            if (mine.isInstance(fragment) == (tab == 1)) {
                return fragment.getView();
            }
        }
        // Fails the test instead of returning null, so a missing tab is not mistaken for an empty
        // list.
        throw new AssertionError("no tab " + tab);
    }
}
