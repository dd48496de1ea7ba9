package com.welrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.welrivel.R;
import com.welrivel.ui.locateUs.LocatorMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import stub.bank.TestBank;
import stub.maps.StandInMap;
import unnamed.BranchItem;
import unnamed.LocationDelayThread;
import unnamed.LocationHelper;
import unnamed.LocationResultCallback;
import unnamed.JsonSimpleParser;
import unnamed.ResultList;

/**
 * The start screen's location button, the location permission and a GPS fix lead to the map
 * screen with the branches and ATMs that the replacement server finds nearest to the fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatorTest {

    /** A fix by the Clock Tower; the nearest places in stubs/branches.json, in order. */
    static final double LAT = 27.4715;
    static final double LON = 89.6410;
    static final String[] NEAREST = {"Clock Tower ATM", "Main Street Branch", "Market ATM",
            "Hospital Road ATM", "North Valley Branch", "Airport Branch"};

    @Before
    public void startServer() throws Exception {
        TestBank.start();
    }

    @Test
    public void locationButtonShowsTheNearestBranchesAndAtmsOnTheMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user grants what the start screen asks for (its permission names are hidden, so
        // these are their placeholders).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(main.requiredPermissions);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        main.findViewById(R.id.loc_button).performClick();
        assertSame("with the permissions held the lookup starts", main, LocationHelper.activity);

        // startLocationLookup asks getSystemService for the location service under a hidden name,
        // which a placeholder can't reach; its next step is started as it starts it.
        LocationHelper.loadingDialog = new ProgressDialog(main);
        LocationHelper.loadingDialog.show();
        new LocationDelayThread().start();
        waitFor(() -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LON);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        Intent next = waitForStartedActivity(main);
        assertEquals(TBankMapsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(LocationHelper.loadingDialog.isShowing());

        TBankMapsActivity maps = Robolectric.buildActivity(TBankMapsActivity.class, next).setup().get();
        List<BranchItem> rows = TBankMapsActivity.locationAdapter.allItems;
        assertEquals(NEAREST.length, rows.size());
        for (int i = 0; i < NEAREST.length; i++) {
            assertTrue(rows.get(i).name + " is number " + (i + 1),
                    rows.get(i).name.startsWith(String.valueOf(i + 1)) && rows.get(i).name.endsWith(NEAREST[i]));
        }

        // The map: once Play services has a map it calls onMapReady; here the stand-in map does.
        StandInMap map = new StandInMap();
        maps.onMapReady(map.map);
        assertEquals(1 + NEAREST.length, map.markers.size());
        MarkerOptions here = map.markers.get(0);
        assertEquals(LAT, here.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.nearby, StandInMap.iconOf(here));
        assertEquals(LAT, map.cameraTarget.latitude, 1e-9);
        for (int i = 0; i < NEAREST.length; i++) {
            MarkerOptions marker = map.markers.get(i + 1);
            assertEquals(NEAREST[i], NEAREST[i].endsWith("ATM") ? R.drawable.atm : R.drawable.branch,
                    StandInMap.iconOf(marker));
        }

        // The list shows while a search is typed; a row opens directions to that place.
        ListView list = maps.findViewById(R.id.mapListView);
        assertEquals(View.GONE, list.getVisibility());
        ((EditText) maps.findViewById(R.id.searchlocation)).setText("clock tower");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        String destination = LocationHelper.getKey(maps);
        assertTrue(destination, destination.startsWith("27.4712") && destination.endsWith("89.6415"));
        Intent directions = shadowOf(maps).getNextStartedActivity();
        assertNotNull(directions.getData());

        ((EditText) maps.findViewById(R.id.searchlocation)).setText("");
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void locatorErrorClosesTheDialogAndStaysOnTheStartScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationHelper.activity = main;
        // A fix the locator refuses (no such latitude): it answers with an error, not a list.
        LocationHelper.latitude = 95.0;
        LocationHelper.longitude = LON;
        LocationHelper.loadingDialog = new ProgressDialog(main);
        LocationHelper.loadingDialog.show();

        new LocationHelper.LocationRequestTask().execute();
        waitFor(() -> !LocationHelper.loadingDialog.isShowing());

        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void noFixClosesTheDialogWithoutARequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationHelper.activity = main;
        LocationHelper.loadingDialog = new ProgressDialog(main);
        LocationHelper.loadingDialog.show();

        // What LocationFinder reports when neither provider gave a fix within its 20 s.
        new LocationResultCallback().onLocationFound(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LocationHelper.loadingDialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void locatorMenuBranchSearchIsAnsweredAtTheServerSettingAndOpensTheMap() throws Exception {
        LocatorMenu menu = Robolectric.buildActivity(LocatorMenu.class).setup().get();
        // Its font asset (MyriadPro-Bold.otf) is not in the project, so onCreate stops before it
        // fills the list; row 0 ("Search by Branch") is tapped as the list would tap it.
        menu.onItemClick(null, null, 0, 0);

        Intent next = waitForStartedActivity(menu);
        assertEquals(TBankMapsActivity.class.getName(), next.getComponent().getClassName());

        ResultList places = (ResultList) new JsonSimpleParser().parseString(
                menu.getSharedPreferences("myPrefs", 0).getString("VALUELIST", null));
        assertEquals(3, places.size());
        for (Object place : places) {
            assertTrue(place.toString(), place.toString().contains("Branch"));
        }
    }

    static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds; the lookup and the request use real threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
