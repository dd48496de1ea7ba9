/*
 * Robolectric tests for PreForexRatesActivity. One goes through TestBank and the login screen's
 * llForex click to the intent that screen starts. The other builds the intent itself from a
 * hand-written JSON array. The extra key and the JSON field names come from
 * StringDecryptor.decrypt calls, not from literals.
 */
package com.welrivel.prelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.StringDecryptor.decrypt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.bank.TestBank;
/** The login screen's forex link asks the bank for its rates and PreForexRatesActivity lists them. */
@RunWith(RobolectricTestRunner.class)
public class PreForexRatesTest {

    /** Started as LoginActivityNew.handleLoginSuccess starts it. */
    static PreForexRatesActivity open(Activity login, String rates) {
        Intent preForex = new Intent(login, PreForexRatesActivity.class);
        // The rates travel as a single JSON string extra.
        preForex.putExtra(decrypt(-15587614887448L), rates);
        return Robolectric.buildActivity(PreForexRatesActivity.class, preForex).setup().get();
    }

    @Test
    public void theBanksRatesAreListedOneCurrencyARow() throws Exception {
        // TestBank.start runs before the click, and nextScreen waits up to 10 s for the reply's
        // started intent.
        TestBank.start();
        LoginActivityNew login = LogIn.open();
        login.findViewById(R.id.llForex).performClick();

        PreForexRatesActivity forex = Robolectric.buildActivity(PreForexRatesActivity.class, LogIn.nextScreen(login)).setup().get();

        ListView list = forex.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("USD", ((TextView) row.findViewById(R.id.currency)).getText().toString());
        // The first row is expected to hold USD with 83.10 as the buy rate and 84.25 as the sell
        // rate.
        assertEquals("83.10", ((TextView) row.findViewById(R.id.buyrate)).getText().toString());
        assertEquals("84.25", ((TextView) row.findViewById(R.id.sell_rate)).getText().toString());

        forex.findViewById(R.id.back_txt).performClick();
        assertEquals(true, forex.isFinishing());
    }

    @Test
    public void aRateWithoutAllThreeFieldsLeavesTheListEmpty() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // The object has only two of the three fields.
        String rates = "[{\"" + decrypt(-15604794756632L) + "\":\"USD\",\"" + decrypt(-15643449462296L) + "\":\"83.10\"}]";

        PreForexRatesActivity forex = open(login, rates);

        // The incomplete entry is dropped, so rates is empty.
        assertEquals(0, forex.rates.size());
        // No adapter is set at all, rather than an empty one.
        assertNull(((ListView) forex.findViewById(R.id.list)).getAdapter());
    }
}
