/*
 * Drives the farm and field screens under Robolectric against the game server. State is set up
 * through the farm and field Retrofit services; the tests then check what each screen shows, which
 * screen it starts and what the server holds afterwards. The two Intent helpers cover the two ways
 * screens receive the player: as an id, or as the whole parcelled ModelPlayer. Like the building
 * tests, these rely on server lists coming back in creation order.
 */
package com.privonia;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.activity.FarmDetailActivity;
import com.privonia.activity.FarmsActivity;
import com.privonia.activity.FieldActivity;
import com.privonia.activity.NewFarmActivity;
import com.privonia.activity.NewFieldActivity;
import com.privonia.service.farm.ApiServiceFarm;
import com.privonia.service.farm.ModelFarm;
import com.privonia.service.farm.RetrofitClientFarm;
import com.privonia.service.field.ApiServiceField;
import com.privonia.service.field.ModelField;
import com.privonia.service.field.RetrofitClientField;
import com.privonia.service.login.ModelPlayer;
import com.privonia.ui.EdittextMicrogramma;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FarmJobsTest extends AppScreens {

    /**
     * Both services run their calls synchronously through execute, so all setup is finished before
     * a screen opens.
     */
    private final ApiServiceFarm farms = RetrofitClientFarm.getApiService();
    private final ApiServiceField fields = RetrofitClientField.getApiService();

    /**
     * For screens that read only the id under playerid, such as the farm overview and the farm buy
     * screen.
     */
    private static Intent withPlayerId(Class<?> screen, ModelPlayer player) {
        return new Intent(context(), screen).putExtra("playerid", player.getId());
    }

    /**
     * For screens that read the parcelled player under parcelObject, such as the field list and
     * the field buy screen.
     */
    private static Intent withPlayer(Class<?> screen, ModelPlayer player) {
        return new Intent(context(), screen).putExtra("parcelObject", player);
    }

    private List<ModelFarm> farmsOf(ModelPlayer player) throws Exception {
        return farms.getFarms(player.getId()).execute().body().getGetFarmListResult();
    }

    /**
     * Three farms in city 1 with sizes 1 to 3; the first two are named and set to product 1, and
     * the third stays without a product. The overview must count one product type and one empty
     * farm, and group the two product 1 farms together.
     */
    @Test
    public void overviewGroupsTheFarmsByProduct() throws Exception {
        ModelPlayer player = newPlayer("ivy");
        for (int size = 1; size <= 3; size++) {
            farms.buyNewFarm(player.getId(), 1, size).execute();
        }
        List<ModelFarm> bought = farmsOf(player);
        farms.updateFarm(bought.get(0).getId(), "East", 1).execute();
        farms.updateFarm(bought.get(1).getId(), "West", 1).execute();

        FarmsActivity overview = open(FarmsActivity.class, withPlayerId(FarmsActivity.class, player));
        waitForText(overview, "My Farms (3)");
        waitForText(overview, "1000000 $");
        assertTrue(shows(overview, "1 types of product you are growing \nEmpty farm: 1"));
        // CORN on a small and a medium farm: 5 + 10
        assertTrue(shows(overview, "CORN"));
        assertTrue(shows(overview, "Farms: 2\nTotal grow: 15"));
    }

    @Test
    public void overviewWithoutFarmsAsksToBuyOne() throws Exception {
        FarmsActivity overview = open(FarmsActivity.class, withPlayerId(FarmsActivity.class, newPlayer("jack")));
        waitForText(overview, "You have no farm yet. Buy a new one !");
    }

    /**
     * Tapping the farm opens the Seed dialog prefilled with the server's farm name. Spinner
     * position 2 must be saved as product 3, which the detail shows as WHEAT with no harvest yet.
     */
    @Test
    public void detailRenamesAndReseedsAFarm() throws Exception {
        ModelPlayer player = newPlayer("kate");
        farms.buyNewFarm(player.getId(), 2, 1).execute();
        FarmsActivity overview = open(FarmsActivity.class, withPlayerId(FarmsActivity.class, player));
        waitForText(overview, "My Farms (1)");
        click(overview, R.id.txt_farms);
        Activity detail = openNext(overview);
        assertTrue(detail instanceof FarmDetailActivity);

        tapRow(detail, 0);
        MaterialDialog grow = dialog("Seed");
        EdittextMicrogramma name = grow.getCustomView().findViewById(R.id.edit_farmname);
        assertEquals(farmsOf(player).get(0).getFarmName(), name.getText().toString());
        name.setText("North Field");
        ((Spinner) grow.getCustomView().findViewById(R.id.spinner_seedfarm)).setSelection(2);
        press("Seed");

        // The update is reported only by a toast, so the test polls the latest toast text before
        // reading the list.
        waitUntil("the update", () -> "Farm updated!".equals(ShadowToast.getTextOfLatestToast()));
        waitForText(detail, "North Field");
        assertTrue(shows(detail, "Product: WHEAT"));
        assertTrue(shows(detail, "Last harvest: -"));
        assertEquals(3, farmsOf(player).get(0).getProduct());
    }

    /**
     * Uses place positions 2 and 1 and the second size option; the farm must come back with size
     * 2, and a freshly opened overview must count it.
     */
    @Test
    public void newFarmIsBoughtAndShowsInTheOverview() throws Exception {
        ModelPlayer player = newPlayer("liam");
        FarmsActivity overview = open(FarmsActivity.class, withPlayerId(FarmsActivity.class, player));
        click(overview, R.id.btn_new_field);
        Activity buy = openNext(overview);
        assertTrue(buy instanceof NewFarmActivity);

        pickPlace(buy, 2, 1);
        click(buy, R.id.newfarmlayout2);
        click(buy, R.id.button_buy_farm);
        waitForText(buy, "New Farm Bought !");
        assertEquals(2, farmsOf(player).get(0).getSize());

        waitForText(open(FarmsActivity.class, withPlayerId(FarmsActivity.class, player)), "My Farms (1)");
    }

    /**
     * Without a size, the buy button must only prompt, leaving the player with no farm.
     */
    @Test
    public void newFarmWithoutASizeSendsNothing() throws Exception {
        ModelPlayer player = newPlayer("mia");
        NewFarmActivity buy = open(NewFarmActivity.class, withPlayerId(NewFarmActivity.class, player));
        pickPlace(buy, 0, 0);
        click(buy, R.id.button_buy_farm);
        waitForText(buy, "Select farm size !");
        assertTrue(farmsOf(player).isEmpty());
    }

    /**
     * Two fields in cities 6 and 26 appear with their city names. A third field, added behind the
     * screen's back, appears only after pull to refresh, as the third row. The floating button
     * must start the new field screen with the same player parcelled.
     */
    @Test
    public void fieldsListTheirCitiesAndReloadOnPull() throws Exception {
        ModelPlayer player = newPlayer("noah");
        fields.newField(player.getId(), 6, 1).execute();
        fields.newField(player.getId(), 26, 2).execute();

        FieldActivity screen = open(FieldActivity.class, withPlayer(FieldActivity.class, player));
        // The header comes from the parcelled player rather than from a load, so it is checked
        // without waiting.
        assertTrue(shows(screen, "noah\nBalance 1000000"));
        waitForText(screen, "You have 2 field");
        assertTrue(shows(screen, "Paris"));
        assertTrue(shows(screen, "Amsterdam"));

        fields.newField(player.getId(), 11, 3).execute();
        pullToRefresh(screen);
        waitForText(screen, "You have 3 field");
        assertTrue(rowShows(screen, 2, "Istanbul"));

        ((FloatingActionButton) screen.findViewById(R.id.fab)).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("NewFieldActivity"));
        assertEquals(player.getId(), ((ModelPlayer) next.getParcelableExtra("parcelObject")).getId());

        // a load that fails after the player left puts no retry over the screen below
        try (ServerSocket held = holdRequests()) {
            // The screen is opened and left through the toolbar back icon inside the try block,
            // before the held requests are let go.
            FieldActivity left = open(FieldActivity.class, withPlayer(FieldActivity.class, player));
            left.findViewById(R.id.imageViewtoolbarbackicon).performClick();
        }
        settle();
        assertEquals(0, dialogsShowing());
    }

    /**
     * Place positions 3 and 2 must give city 18 (3 * 5 + 2 + 1 under the numbering RulesTest
     * checks), and the third size option must give size 3; the fab buys the field.
     */
    @Test
    public void newFieldIsBoughtAndShowsInTheList() throws Exception {
        ModelPlayer player = newPlayer("olga");
        NewFieldActivity buy = open(NewFieldActivity.class, withPlayer(NewFieldActivity.class, player));
        pickPlace(buy, 3, 2);
        click(buy, R.id.newfarmlayout3);
        click(buy, R.id.fab);
        waitForText(buy, "New Field Bought !");

        List<ModelField> bought = fields.getUserAllFieldList(player.getId()).execute().body().getArrayList();
        assertEquals(1, bought.size());
        assertEquals(18, bought.get(0).getCity());
        assertEquals(3, bought.get(0).getSize());
        waitForText(open(FieldActivity.class, withPlayer(FieldActivity.class, player)), "Munich");
    }
}
