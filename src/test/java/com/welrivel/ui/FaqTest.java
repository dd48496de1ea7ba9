/*
 * Follows the start screen's scan_pay button to FAQActivity, builds that screen from the started
 * intent and checks that its web view loads a URL under AppUtils.serverUrl, then that its back
 * button starts MainActivity again.
 */
package com.welrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.welrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;

/** The start screen's FAQ button opens the FAQ page from the bank's server address setting. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Test
    public void faqButtonOpensThePageOnTheServerAndBackReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.scan_pay).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), next.getComponent().getClassName());
        // The start screen has finished at this point, so the FAQ's back button is expected to
        // start a new MainActivity, as the last check asserts.
        assertTrue(main.isFinishing());

        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, next).setup().get();
        WebView web = faq.findViewById(R.id.webview);
        // Only the prefix is compared, so the page path after the server address can change
        // without breaking this check.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppUtils.serverUrl));
        // The error text shows only once a load has failed.
        assertEquals(View.GONE, faq.findViewById(R.id.webErrorMsg).getVisibility());

        faq.findViewById(R.id.back_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
    }
}
