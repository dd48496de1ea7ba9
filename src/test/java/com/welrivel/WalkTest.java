package com.welrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.DashboardActivity;
import com.welrivel.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import stub.bank.TestBank;
import unnamed.AppUtils;

/**
 * Goes in from the start by touch on a phone of 360 by 740 dp: the start screen, the login, the
 * screen the login opens, the dashboard with its first-run dialog, a tab and the drawer, the
 * profile the drawer opens and the accounts list of the grid's first entry.
 * On each screen every shown control must have a size, lie on the screen (scrolled to, where it
 * scrolls) and be the view a touch at its centre reaches. Pictures go to target/screenshots/walk-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class WalkTest {

    @Test
    public void everyControlOnTheWayInHasASizeLiesOnTheScreenAndTakesATouch() throws Exception {
        TestBank.start();
        LogIn.startProviders();
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivityNew login = (LoginActivityNew) open(touchTo(look(main, "start"), main.findViewById(R.id.login_btn)));
        touch(look(login, "login"), login.userNameEdit);
        assertTrue(login.userNameEdit.hasFocus());
        login.userNameEdit.setText("tashi1");
        touch(login, login.passwordEdit);
        assertTrue(login.passwordEdit.hasFocus());
        login.passwordEdit.setText("1357");
        Activity landing = open(touchTo(login, login.findViewById(R.id.login_btn)));
        DashboardActivity dashboard = (DashboardActivity) open(touchTo(look(landing, "landing"), landing.findViewById(R.id.home_btn)));

        Dialog offer = ShadowDialog.getLatestDialog();
        controls(offer.getWindow().getDecorView());
        touch(offer.getWindow().getDecorView(), offer.findViewById(R.id.cancel));
        assertFalse(offer.isShowing());

        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        touch(look(dashboard, "dashboard"), tabs.getTabAt(1).view);
        assertEquals(1, dashboard.viewPager.getCurrentItem());

        touch(dashboard, dashboard.findViewById(R.id.menuIcon));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The drawer slides while the screen draws.
        StartTest.screenshot(dashboard, new File("target/screenshots/walk-drawer.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        check(dashboard.getWindow().getDecorView(), dashboard.findViewById(R.id.nav_view));
        look(open(touchTo(dashboard, dashboard.profileLayout)), "profile");
        drawer.closeDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        Activity accounts = look(open(touchTo(dashboard, dashboard.gridView.getChildAt(0))), "accounts");
        assertEquals("com.welrivel.ui.MyAccounListActivity", accounts.getClass().getName());
    }

    /** Checks the screen's controls and writes its picture. */
    static <A extends Activity> A look(A activity, String name) throws Exception {
        controls(activity.getWindow().getDecorView());
        StartTest.screenshot(activity, new File("target/screenshots/walk-" + name + ".png"));
        return activity;
    }

    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Every shown control: a size, on the screen once scrolled to, and the view its centre's touch reaches. */
    static void controls(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        check(root, root);
    }

    static void check(View root, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText || view instanceof Spinner || view instanceof CompoundButton) {
            reachable(root, view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i));
            }
        }
    }

    /** The centre of the control on the screen, after it is scrolled to, where a touch there reaches it. */
    static Rect reachable(View root, View view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        assertTrue(name + " " + place.toShortString() + " lies off the screen",
                new Rect(0, 0, root.getWidth(), root.getHeight()).contains(place));
        View reached = target(root, place.centerX(), place.centerY());
        // A list takes the touches for its rows.
        boolean row = reached instanceof android.widget.AdapterView && isInside(reached, view);
        assertTrue(name + " is covered by " + reached, row || reached == view || isInside(view, reached));
        return place;
    }

    /** The view that takes a touch at the point, as a window hands it down: the topmost clickable one. */
    static View target(View view, int x, int y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = target(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    static boolean isInside(View outer, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** Touches the control's centre as a finger does, after a pause (the app drops a tap close behind another). */
    static void touch(Activity activity, View view) {
        touch(activity.getWindow().getDecorView(), view);
    }

    static void touch(View root, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Rect place = reachable(root, view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, place.centerX(), place.centerY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the control and returns the screen it opens, once the server's reply has come. */
    static Intent touchTo(Activity activity, View view) throws InterruptedException {
        touch(activity, view);
        Intent next;
        do {
            next = LogIn.nextScreen(activity);
        } while (next.getComponent() == null); // a permission request the screen made on its own
        return next;
    }
}
