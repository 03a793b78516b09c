/*
 * Checks what the first launch builds from the shop data: the drawer's row names in order, the
 * toolbar and menu colours, and the home screen text. It also checks the order and login flags of
 * the flattened submenu list and the toast shown when the server cannot be reached. rows() and
 * colour() read the static drawer list and a view's ColorDrawable background.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Modal.Food;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest extends AppRun {
    private static List<String> rows() {
        // Collects the names from the static foodlist, which holds the latest load.
        List<String> names = new ArrayList<>();
        for (Food food : FragmentDrawer.foodlist) {
            names.add(food.getName());
        }
        return names;
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsTheShopMenuInItsColour() {
        launch();
        // product5..9 have empty labels and "radio" is no token the drawer knows: both left out
        assertEquals(Arrays.asList("Homepage", "Club news", "Members", "Club shop", "Members area", "Contact",
                "Gallery", "Social Media", "Notification"), rows());
        // The toolbar and the menu label share the colour built from the shop's channels.
        assertEquals(Color.rgb(0, 110, 190), colour(activity.mToolbar));
        assertEquals(Color.rgb(0, 110, 190), colour(activity.findViewById(R.id.tv_menu)));
    }

    @Test
    public void homeShowsTheShopsNameAndAddress() {
        launch();
        assertEquals("Harbour Sports Club", ((TextView) activity.findViewById(R.id.home_shop_name)).getText().toString());
        assertEquals("1 Quay Street, Portsmouth PO1 2AB", ((TextView) activity.findViewById(R.id.home_address)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home).getVisibility());
    }

    @Test
    public void anEmptyColourChannelGivesGrey() {
        // Emptying only the green channel is enough for both views to fall back to grey.
        shop().addProperty("green", "");
        launch();
        assertEquals(Color.rgb(32, 32, 32), colour(activity.mToolbar));
        assertEquals(Color.rgb(32, 32, 32), colour(activity.findViewById(R.id.tv_menu)));
    }

    @Test
    public void submenusKeepProductOrderAndMemberLoginForcesLogin() {
        launch();
        List<String> titles = new ArrayList<>();
        // subMenuList is static and flattened over all products, so each item's key tells which
        // product it came from.
        for (Food food : FragmentDrawer.subMenuList) {
            // Key, title and login flag are joined with colons so a single list comparison checks
            // both order and values.
            titles.add(food.getKey() + ":" + food.getSubmenu_title() + ":" + food.getLogin_required());
        }
        // the data lists product2 before product1; "My events" has login 0 but member_login_require "1"
        assertEquals(Arrays.asList("product1_label:Club rules:0", "product1_label:Fixtures:0", "product1_label:Results feed:0",
                "product1_label:Club radio:0", "product1_label:About us:0",
                "product2_label:My events:1", "product2_label:My reports:1"), titles);
    }

    @Test
    public void anUnreachableServerShowsTheErrorToast() {
        // The server is stopped before any activity exists, so the very first menu load fails.
        server.stop();
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A failed load leaves the drawer with no rows.
        assertTrue(FragmentDrawer.foodlist.isEmpty());
    }
}
