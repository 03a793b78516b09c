/*
 * Runs the app once for a look at it rather than for checks: it asserts nothing and fails only if
 * a step throws or the drawer never loads. Unlike the AppRun tests, it builds its own ShopServer
 * and activity controller. The native graphics mode and the fixed screen qualifiers let the window
 * be drawn to a real bitmap.
 */
package com.belbetix.fusefm;

import static com.belbetix.fusefm.AppRun.layout;
import static com.belbetix.fusefm.AppRun.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Modal.Food;
import com.belbetix.fusefm.Utils.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;

import shopserver.ShopServer;

/**
 * The start (README): serves the shop on the port URLs.BASE_URL names, launches MainActivity under
 * Robolectric, prints the toolbar's title and the drawer's rows, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The port is parsed from BASE_URL so the app's requests reach this server.
        ShopServer server = new ShopServer(URI.create(URLs.BASE_URL).getPort());
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // foodlist is static and filled asynchronously, so the wait ends once the menu has
            // loaded.
            waitFor(() -> !FragmentDrawer.foodlist.isEmpty());
            System.out.println("Toolbar: " + activity.mToolbar.getTitle());
            for (Food food : FragmentDrawer.foodlist) {
                System.out.println("Drawer row: " + food.getName());
            }
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            View root = activity.getWindow().getDecorView();
            // Layout gives every view its size and position before the draw below.
            layout(root);
            // 720 by 1280 pixels matches the 360 by 640 dp screen at xhdpi, which scales by 2.
            Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/screen.png");
        } finally {
            // Stopped in finally so the port is released even when a step throws.
            server.stop();
        }
    }
}
