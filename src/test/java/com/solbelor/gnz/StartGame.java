/*
 * Smoke test that starts the game through GameDriver and prints the driver's dump of the screen to
 * standard output for reading by hand. It then checks that the main menu's adventure node is
 * present.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the game as Android would, reaches the main menu and prints what the screen holds. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void reachesTheMainMenu() {
        GameDriver game = GameDriver.start();
        System.out.println(GameDriver.dump());
        assertNotNull("main menu shown", game.find("menu_adventure"));
    }
}
