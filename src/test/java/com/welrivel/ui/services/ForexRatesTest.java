/*
 * Runs the forex request by hand, the way the dashboard does. A SubmitTask sends the encoded forex
 * request from an activity, and its listener turns the reply into support data and passes it to
 * NavigationHelper.openSupportPage. The test then waits for the intent that call starts, builds
 * ForexRatesActivity from it and checks the listed rates. signIn must run first, so the stub bank
 * is up and a customer is logged in before the request goes out.
 */
package com.welrivel.ui.services;

import static com.welrivel.ui.services.Services.nextStarted;
import static com.welrivel.ui.services.Services.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.ui.ForexRatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncodedStrings;
import unnamed.ForexRate;
import unnamed.NavigationHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

/**
 * The dashboard's forex request (DashboardActivity is the dashboard tests' screen, so its request
 * and its success step, NavigationHelper.openSupportPage with the reply's rates, run here as it
 * runs them) opens ForexRatesActivity with the bank's rates.
 */
@RunWith(RobolectricTestRunner.class)
public class ForexRatesTest {

    @Test
    public void theRatesOfTheDayAreListed() throws Exception {
        signIn("tashi1");
        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        SubmitTask task = new SubmitTask();
        // Both fields are set before execute, so that the reply has a listener to reach and that
        // listener has the activity to start the next screen from.
        task.context = dashboard;
        task.listener = new ResponseListener() {
            @Override
            public void handleResponse(String reply) {
                NavigationHelper.openSupportPage(dashboard, new ServerResponse(reply).getSupportData());
            }
        };
        task.execute(RequestParams.encode(RequestFactory.create(dashboard, EncodedStrings.forex)));

        // The request runs on another thread, so nextStarted idles the main looper every 20 ms
        // until the listener has started an activity, and fails with a timeout after ten seconds.
        Intent next = nextStarted(dashboard);
        assertEquals(ForexRatesActivity.class.getName(), next.getComponent().getClassName());
        ForexRatesActivity rates = Robolectric.buildActivity(ForexRatesActivity.class, next).setup().get();
        ListView list = rates.findViewById(R.id.list);
        // The stub bank's reply gives three rates. Row 0 is USD, and its buy-rate text is read
        // from a row view built by the adapter's getView with no recycled view.
        assertEquals(3, list.getAdapter().getCount());
        ForexRate usd = (ForexRate) list.getAdapter().getItem(0);
        assertEquals("USD", usd.currency);
        TextView buy = list.getAdapter().getView(0, null, list).findViewById(R.id.buyrate);
        assertEquals("Buy Rate:- 83.10", buy.getText().toString());
    }
}
