/*
 * Checks the app's entry path under Robolectric. The package manager's launch intent must name
 * MainMenu, and building the menu from that intent and clicking start must finish the menu and
 * start MainActivity. The intent the menu started must then build a working player screen. Sounds
 * are registered first, because the player loads a clip when it is created.
 */
package apps.infinite.typingsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a device does: from the launcher intent that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void launcherOpensMainMenuAndItsButtonOpensThePlayer() {
        Host.giveSounds(1000);
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so this fails if the manifest marks a different activity
        // as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class, launch).setup();
        menu.get().findViewById(R.id.start).performClick();
        Intent next = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The menu finishes as it opens the player.
        assertTrue(menu.get().isFinishing());
        menu.destroy();

        // Builds the player from the very intent the menu started, rather than from a fresh one.
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertNotNull(player.get().findViewById(R.id.play));
        player.destroy();
    }
}
