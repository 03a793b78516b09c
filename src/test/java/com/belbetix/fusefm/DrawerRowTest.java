/*
 * Exercises what tapping each drawer row does. The home row is highlighted, and product rows open
 * SubMenu_Webview_Activity with a full URL and title. Rows without a URL store empty values, a
 * product with submenus lists them and opens each file type, and login-only rows and items are
 * gated behind a sign-in dialog. Results are read from the next started activity, the "Login"
 * shared preferences, the rows' backgrounds, and the latest dialog or toast. The sign-in test
 * depends on order: a refused password must leave user_id empty before the correct one stores it.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belbetix.fusefm.Fragments.EventFragment;
import com.belbetix.fusefm.Utils.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerRowTest extends AppRun {
    /**
     * Tapped rows leave url, key and subMenuList here, and a successful sign-in leaves user_id, as
     * the tests below read them back.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    private Intent nextWebView() {
        // Consumes the next started activity, so each call checks a different launch; it throws if
        // nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubMenu_Webview_Activity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homepageRowShowsTheHomeHighlightedAndClosesTheDrawer() {
        launch();
        // Contact is opened first so that the highlight has moved off Homepage before Homepage is
        // tapped again.
        tapRow("Contact");
        nextWebView();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so that the Homepage row can be tapped at once.
        drawer.openDrawer(GravityCompat.START, false);
        tapRow("Homepage");
        // the drawer slides shut as frames are drawn
        waitFor(() -> {
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // Homepage shows the home view in place and starts no activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The tapped row takes the shop colour, while the previously chosen row goes back to grey.
        assertEquals(Color.rgb(0, 110, 190), ((ColorDrawable) row("Homepage").getBackground()).getColor());
        assertEquals(Color.rgb(32, 32, 32), ((ColorDrawable) row("Contact").getBackground()).getColor());
    }

    @Test
    public void productWithAUrlOpensTheWebViewUnderItsName() {
        launch();
        tapRow("Contact");
        Intent intent = nextWebView();
        // the server gives a path on itself: the whole address is opened
        assertEquals(URLs.BASE_URL + "/files/contact.html", intent.getStringExtra("url"));
        assertEquals("Contact", intent.getStringExtra("title"));
        // Building the web activity from the captured intent checks the receiving side: it loads
        // the same URL and shows the title in its action bar.
        SubMenu_Webview_Activity web = Robolectric.buildActivity(SubMenu_Webview_Activity.class, intent).setup().get();
        assertEquals(URLs.BASE_URL + "/files/contact.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Contact", web.getSupportActionBar().getTitle());
    }

    @Test
    public void aRowWithoutUrlStoresAnEmptyOneAndOpensNothing() {
        launch();
        // Contact is tapped first so that Gallery's empty url replaces a value already stored
        // rather than leaving the key absent.
        tapRow("Contact");
        nextWebView();
        tapRow("Gallery");
        // An empty string, not the null default, proves that the value was written.
        assertEquals("", prefs().getString("url", null));
        assertEquals("", prefs().getString("subMenuList", null));
        // The key stored is the app's gallery string resource.
        assertEquals(activity.getString(R.string.gallery), prefs().getString("key", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void productWithSubmenusListsThemAndEachTypeOpens() {
        launch();
        tapRow("Club news");
        // only this product's submenus are stored, matched by key
        assertFalse(prefs().getString("subMenuList", "").contains("product2_label"));
        ListView list = submenus();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getChildCount());
        assertEquals("Club rules", ((TextView) list.getChildAt(0).findViewById(R.id.submenu_title)).getText().toString());
        // Only the first submenu shows its image; the second hides it with GONE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.submenu_image).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.submenu_image).getVisibility());
        // The first four submenus are files with different extensions, and each should open the
        // web view on its full server path.
        String[] files = {"rules.pdf", "fixtures.html", "results.xml", "radio.wav"};
        for (int i = 0; i < files.length; i++) {
            // Each pass consumes one started activity through nextWebView, so the launches are
            // checked in click order.
            clickSubmenu(i);
            assertEquals(URLs.BASE_URL + "/files/" + files[i], nextWebView().getStringExtra("url"));
        }
        // The fifth submenu carries no file; the web activity renders HTML content passed as data
        // instead of loading a URL.
        clickSubmenu(4);
        Intent cms = nextWebView();
        assertEquals("About us", cms.getStringExtra("title"));
        SubMenu_Webview_Activity web = Robolectric.buildActivity(SubMenu_Webview_Activity.class, cms).setup().get();
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<h1>About us</h1>"));
    }

    private void signIn(String username, String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the user name field at child 0 and the password field at child
        // 1.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(username);
        ((EditText) fields.getChildAt(1)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loginOnlyRowsAndItemsAskToSignInFirst() {
        launch();
        // Submenu 0 of Members needs a login, so with no user stored a dialog appears instead of a
        // screen.
        tapRow("Members");
        clickSubmenu(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The Members area row itself is login-only: tapping it opens the dialog and starts
        // nothing.
        tapRow("Members area");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty password is refused with a toast, and the dialog stays open.
        signIn("anna", "");
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The wrong password's toast arrives later, so it is waited for, and user_id stays empty.
        signIn("anna", "wrong");
        waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getString("user_id", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The correct password closes the dialog, stores the member's id and then opens the row's
        // URL.
        signIn("anna", "anna-pass");
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("101", prefs().getString("user_id", ""));
        assertEquals(URLs.BASE_URL + "/files/members.html", nextWebView().getStringExtra("url"));

        // Once signed in, the same login-only item replaces the body container with the event
        // fragment.
        tapRow("Members");
        clickSubmenu(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof EventFragment);
    }
}
