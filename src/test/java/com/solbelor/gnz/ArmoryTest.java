/*
 * Robolectric tests that start the game through GameDriver as a returning player, open the armory
 * from the main menu's arms button, and check browsing, buying, the equip slots, the bank and
 * dialogs, and the skill-upgrade tree. Each test first rewrites the static equipped-gun and
 * unlocked-skill state, which outlives a test, and the saved preferences that the game loads on
 * start. The game is driven by taps on named nodes or screen points and by frames() to let
 * animations and tweens advance, and the results are read back from static data (GunData,
 * PlayerData, SkillManager) and the saved preferences.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.guard.SkillStats;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.popup.UpgradeTreeScreen;
import com.solbelor.gnz.realistic.weapon2.Gun;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Armory: reached from the main menu's arms button as a returning player. */
@RunWith(RobolectricTestRunner.class)
public class ArmoryTest {
    /**
     * The game's preferences file, written before the game starts so its load picks up these
     * values.
     */
    private SharedPreferences prefs;

    @Before
    public void returningPlayer() {
        // Static slots would keep the guns a previous test equipped, so they are cleared before
        // the load refills them.
        GunData.equippedGuns = new Gun[4];
        SkillManager.unlocked.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", 0);
        // Tutorial done (arms button shown); the UZI and the M870P are unlocked by progress, not bought.
        prefs.edit().putInt("PREF_TUTORIAL_STEP", 4).putString("PREF_GUN_UNLOCK_STATUS",
                "1:1,1:0,1:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,").commit();
    }

    /**
     * Ten frames let the armory build; medal_bg is the node that shows it is open.
     */
    private GameDriver openArmory() {
        GameDriver game = GameDriver.start();
        game.tap("arms");
        game.frames(10);
        assertNotNull(game.find("medal_bg"));
        return game;
    }

    /**
     * One character per slot, the gun's index or '-' when empty; for example "01--" is UMP then
     * UZI.
     */
    private static String slots() {
        StringBuilder b = new StringBuilder();
        for (Gun g : GunData.equippedGuns) b.append(g == null ? "-" : "" + g.index);
        return b.toString();
    }

    /** Taps slot i of the bottom bar (slots sit 69 apart from -100 in the bar). */
    private static void tapSlot(GameDriver game, int i) {
        Node bar = game.find("weapon_bottom_bar");
        // Slot 0 is at the bar's x minus 100, slot 1 at minus 31, and so on, 4 px above the bar's
        // y.
        game.tap(bar.getWorldX() + i * 69 - 100, bar.getWorldY() + 4);
        game.frames(10);
    }

    @Test
    public void browseShowsTheTappedWeapon() {
        GameDriver game = openArmory();
        assertNotNull(game.find("gun_des_image_ump"));
        // Nineteen guns minus the three unlocked in the saved status leave 16 locks.
        assertEquals("locked guns show a lock", 16, game.findAll("lock_gun_frame").size());
        // The tap uses the title's x and the icon's y, a point inside the UZI row.
        game.tap(game.find("gun_title_uzi").getWorldX(), game.find("gun_icon_uzi").getWorldY());
        assertNotNull(game.find("gun_des_image_uzi"));
        assertNull(game.find("gun_des_image_ump"));
    }

    @Test
    public void boughtWeaponCostsCoinsAndStaysBoughtAfterRestart() {
        GameDriver game = openArmory();
        game.tap(game.findAll("weapons_buy").get(0)); // the UZI row: 5000 coins
        game.frames(60);
        // 3000 is the starting 8000 coins less the UZI's 5000.
        assertEquals(3000, PlayerData.coinCounter.getValue());
        assertNotNull("equip button replaces buy", game.find("weapon_equip"));

        // The activity is taken down and the static slots cleared, so the reopened game reads the
        // purchase only from saved data.
        game.controller.pause().stop().destroy();
        GunData.equippedGuns = new Gun[4];
        game = openArmory();
        assertEquals(3000, PlayerData.coinCounter.getValue());
        assertTrue(GunData.guns[1].bought);
        // With the UZI bought, the M870P is the only unlocked gun still unbought.
        assertEquals("only the M870P is still for sale", 1, game.findAll("weapons_buy").size());
    }

    @Test
    public void theLastRowScrollsIntoViewAndIsBought() {
        // The saved status also has its last entry set to 1:0, so guns[18] is unlocked but not
        // bought.
        prefs.edit().putString("PREF_GUN_UNLOCK_STATUS", "1:1,1:0,1:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,1:0,").commit();
        GameDriver game = openArmory();
        // Both counters are raised so the price is covered in either currency.
        PlayerData.coinCounter.set(9999999);
        PlayerData.diamondCounter.set(99999);
        // Each pass drags down from y 120 to 420 in 30 px steps; up to 30 passes run until the
        // gold RPG icon is at y 90 or above.
        for (int i = 0; i < 30 && game.find("gun_icon_gold_rpg").getWorldY() < 90; i++) {
            game.touch(MotionEvent.ACTION_DOWN, 150, 120);
            for (int y = 150; y <= 420; y += 30) game.touch(MotionEvent.ACTION_MOVE, 150, y);
            game.touch(MotionEvent.ACTION_UP, 150, 420);
            game.frames(2);
        }
        Node icon = game.find("gun_icon_gold_rpg"), buy = null;
        // Between the 80-high bottom bar and y 400, the row is in view and tappable.
        assertTrue("above the 80-high bottom bar: " + icon.getWorldY(), icon.getWorldY() > 80 && icon.getWorldY() < 400);
        // The buy button of the same row is the one within 60 px of the icon's y.
        for (Node n : game.findAll("weapons_buy")) if (Math.abs(n.getWorldY() - icon.getWorldY()) < 60) buy = n;
        game.tap(buy);
        game.frames(5);
        assertTrue(GunData.guns[18].bought);
        Node tip = game.find("new_weapon_tip");
        assertTrue("the tip shows by the row", Math.abs(tip.getWorldY() - icon.getWorldY()) < 100 && tip.getWorldX() > 0);
    }

    @Test
    public void notEnoughCoinsOpensTheDialog() {
        GameDriver game = openArmory();
        // One coin short of the UZI's 5000.
        PlayerData.coinCounter.set(4999);
        game.tap(game.findAll("weapons_buy").get(0));
        assertNotNull(game.find("not_enough_coins"));
        assertEquals(4999, PlayerData.coinCounter.getValue());
        assertFalse(GunData.guns[1].bought);
        game.tap("dialog_btn_ok");
        assertNotNull("OK opens the bank", game.find("bank_title"));
    }

    @Test
    public void equipAndArrangeTheSlots() {
        GameDriver game = openArmory();
        game.tap(game.findAll("weapons_buy").get(0));
        game.frames(60);
        // The UZI goes into the first free slot, after the UMP already in slot 0.
        game.tap("weapon_equip");
        assertEquals("01--", slots());

        tapSlot(game, 0); // pick the UZI for slot 0: the two swap
        game.tap(game.findAll("gun_icon_uzi").get(game.findAll("gun_icon_uzi").size() - 1));
        assertEquals("10--", slots());
        assertNull("popup closed", game.find("gun_list_pointer"));

        // Slot 1 now holds the UMP after the swap.
        tapSlot(game, 1); // remove the UMP; its row gets one equip button
        game.tap("gun_list_item_remove");
        assertEquals("1---", slots());
        game.tap("weapon_equip");
        assertEquals("10--", slots());
        assertNull("no stale equip button on the UMP row", game.find("weapon_equip"));

        tapSlot(game, 0);
        game.tap("gun_list_item_remove");
        tapSlot(game, 1);
        game.tap("gun_list_item_remove");
        // Removing slot 0 empties it; the second removal, of the UMP in slot 1, is refused because
        // it is the last gun left.
        assertEquals("the last gun stays", "-0--", slots());
    }

    @Test
    public void shopOpensTheBank() {
        GameDriver game = openArmory();
        game.tap("shop_entry");
        assertNotNull(game.find("bank_title"));
        // The back key closes only the bank; the armory stays.
        game.back();
        assertNull(game.find("bank_title"));
        assertNotNull(game.find("medal_bg"));
    }

    @Test
    public void giftBagOpensFromTheArmory() {
        GameDriver game = openArmory();
        game.frames(30);
        Node bag = game.findStarting("gift_bag_button"), arrow = game.find("upgrade_recommend_arrow");
        // The arrow must be within 1 px of the bag's x, above it, and below the screen's top at
        // 480.
        assertTrue("the arrow bobs over the gift bag", Math.abs(arrow.getWorldX() - bag.getWorldX()) < 1
                && arrow.getWorldY() > bag.getWorldY() && arrow.getWorldY() < 480);
        game.tap(bag);
        assertNotNull(game.find("daily_task_bg"));
    }

    @Test
    public void backButtonAndBackKeyLeaveTheArmory() {
        GameDriver game = openArmory();
        // The on-screen back button and the back key must both return to the main menu.
        game.tap("back");
        assertNull(game.find("medal_bg"));
        assertNotNull(game.find("menu_adventure"));
        game.tap("arms");
        game.back();
        assertNull(game.find("medal_bg"));
        assertNotNull(game.find("menu_adventure"));
    }

    @Test
    public void skillUpgradeCostsTheTablePriceAndIsSaved() {
        GameDriver game = openArmory();
        game.tap("weapon_upgrade");
        Node tree = game.find("upgrade_frame").getParent();
        // The wall tile is skill 3, raised here from level 1 to 2.
        game.tap("ss_tree_wall");
        game.tap("btn_upgrade");
        game.frames(30);
        // Both wings are 160 px from x 427, one to the left and one to the right.
        OutcomeTest.assertCentre("the level-up wings slide in", 267, 300, game.find("levelup_left"));
        OutcomeTest.assertCentre("mirrored about the middle", 587, 300, game.find("levelup_right"));
        // The cost is read from the same table the upgrade tree uses, for skill 3 at level 1.
        assertEquals(8000 - UpgradeTreeScreen.upgradeCosts[3][0], PlayerData.coinCounter.getValue());
        assertEquals(2, SkillManager.getLevel(3));
        assertTrue(prefs.getString("PREF_UPGRADE_LEVELS", "").startsWith("1,1,1,2,"));
        assertTrue("dodge unlocked by wall 2", prefs.getString("PREF_UNLOCKS_STATUS", "").startsWith("10011"));
        game.frames(120);
        // After 120 more frames the tree must be back at its resting offset of -427, -240.
        assertEquals("level-up shake leaves the tree in place", -427f, tree.getX(), 0.01f);
        assertEquals(-240f, tree.getY(), 0.01f);

        // 100 coins is too little for the next level, so the level must stay 2.
        PlayerData.coinCounter.set(100);
        game.tap("btn_upgrade");
        assertNotNull(game.find("not_enough_coins"));
        assertEquals(2, SkillManager.getLevel(3));
    }

    @Test
    public void firstPayGrantAtMaxLevelOpensTheTree() {
        // Skill 0 is already at level 10, and the saved paid-user flag triggers the first-pay
        // grant when the tree opens.
        prefs.edit().putString("PREF_UPGRADE_LEVELS", "10,1,1,1,1,1,1,1,1,1,1,").putBoolean("upgrade_tree_change", false)
                .putBoolean("PREF_IS_PAID_USER", true).commit();
        GameDriver game = openArmory();
        game.tap("weapon_upgrade");
        assertEquals(10, SkillManager.getLevel(0));
        assertTrue("ghost king granted", SkillManager.isUnlocked(1));
        assertNull("no buy button at max level", game.find("btn_upgrade"));
    }

    @Test
    public void skillRollsFireAtTheTableRate() {
        SkillManager.unlocked.clear();
        for (int i = 0; i < 11; i++) SkillManager.unlocked.add(i == 6);
        SkillStats.setLevel(6, 10); // chillRates[9] = 0.5
        int hits = 0;
        // Each roll adds rollHits()[0]; at a rate of 0.5, 2000 rolls average 1000, and the band
        // allows 150 either way.
        for (int i = 0; i < 2000; i++) hits += SkillStats.rollHits()[0];
        assertTrue("about half: " + hits, hits > 850 && hits < 1150);
    }

    @Test
    public void levelNineHellMessengerCostsItsTablePrice() {
        prefs.edit().putString("PREF_UPGRADE_LEVELS", "9,1,1,1,1,1,1,1,1,1,1,").putBoolean("upgrade_tree_change", false).commit();
        GameDriver game = openArmory();
        PlayerData.coinCounter.set(2000000);
        game.tap("weapon_upgrade");
        game.tap("btn_upgrade");
        assertEquals(10, SkillManager.getLevel(0));
        // Level 9 to 10 of skill 0 costs 1640000 coins.
        assertEquals(2000000 - 1640000, PlayerData.coinCounter.getValue());
    }

    @Test
    public void firstPayGrantWithAMaxedTileSelectedLeavesTheOthersUnmaxed() {
        prefs.edit().putString("PREF_UPGRADE_LEVELS", "1,1,1,10,1,1,1,1,1,1,1,").putBoolean("upgrade_tree_change", false).commit();
        GameDriver game = openArmory();
        game.tap("weapon_upgrade");
        game.tap("ss_tree_wall");
        // The paid flag is set while the tree is open; going to the arms page and back rebuilds
        // the tree, and the grant applies then.
        PlayerData.isPaidUser = true;
        game.tap("weapon_arms");
        game.tap("weapon_upgrade"); // the grant raises skills 0-2 to at most level 2
        assertEquals(2, SkillManager.getLevel(0));
        assertEquals("only the wall tile is maxed", 1, game.findAll("upgrade_tree_max").size());
    }
}
