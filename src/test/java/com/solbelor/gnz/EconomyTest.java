/*
 * Drives the game's economy screens under Robolectric with GameDriver taps, touches and frame
 * steps, then checks the live counters in PlayerData and the values persisted through PrefStore.
 * Tests read diamonds and coins before acting and assert on deltas rather than on fixed balances.
 * Purchase.setPaidForTest decides whether a purchase completes. The @After hook clears that flag
 * and GlobalFlags.modal so neither carries into the next test. Android dialogs are read through
 * ShadowDialog, while in-game dialogs are looked up as scene nodes by region name.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import com.apsalar.sdk.c;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.state.GlobalFlags;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.service.gift.api.GiftCodeClient;
import com.solbelor.util.prefs.PrefStore;
import java.util.Arrays;
import mm.purchasesdk.Purchase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bank, purchases, gift bag, slot machine, daily tasks, gift code, free-coins offer. */
@RunWith(RobolectricTestRunner.class)
public class EconomyTest {
    /**
     * Runs after every test, failing ones included; a leftover paid flag would make the unpaid
     * branch of the bank test grant its pack.
     */
    @After
    public void unpaid() { Purchase.setPaidForTest(false); GlobalFlags.modal = false; }

    private static int coins() { return PlayerData.coinCounter.getValue(); }
    private static int diamonds() { return PlayerData.diamondCounter.getValue(); }
    /**
     * Reads the persisted value, or -1 when the key is absent, so a missing save cannot match a
     * non-negative balance.
     */
    private static int saved(String key) { return PrefStore.getSecureInt(RuntimeEnvironment.getApplication(), key, -1); }

    @Test
    public void bankPurchaseUnpaidGrantsNothingPaidGrantsThePack() {
        GameDriver g = GameDriver.start();
        int c0 = coins(), d0 = diamonds();
        // The bank node is matched by name prefix only.
        g.tap(g.findStarting("bank_ani_"));
        assertNotNull(g.find("bank_title"));
        g.tap(477, 225); // first diamond pack (20 diamonds) of a non-paid user
        // Lets the main looper run the purchase result before the balances are checked.
        GameDriver.idle(100);
        // Unpaid, the bank still closes but neither balance moves and the paid-user flag stays
        // false.
        assertNull("bank closed", g.find("bank_title"));
        assertEquals(d0, diamonds());
        assertEquals(c0, coins());
        assertFalse(PlayerData.isPaidUser);
        assertFalse("progress hidden", ShadowDialog.getLatestDialog().isShowing());

        Purchase.setPaidForTest(true);
        g.tap(g.findStarting("bank_ani_"));
        g.tap(477, 225);
        GameDriver.idle(100);
        // Paid, the same tap adds the 20-diamond pack and marks the player as paid.
        assertEquals(d0 + 20, diamonds());
        assertTrue(PlayerData.isPaidUser);
        g.tap(g.findStarting("bank_ani_"));
        g.tap("bank_buy"); // coin pack
        GameDriver.idle(100);
        // The coin pack adds 30000 coins, leaves diamonds alone and is saved at once.
        assertEquals(c0 + 30000, coins());
        assertEquals(d0 + 20, diamonds());
        assertEquals(c0 + 30000, saved("PREF_COINS"));
    }

    @Test
    public void exchangeMovesTwoDiamondsToTwoThousandCoinsAndSaves() {
        GameDriver g = GameDriver.start();
        int c0 = coins(), d0 = diamonds();
        g.tap(g.findStarting("bank_ani_"));
        // The exchange runs synchronously with no idle step. For example, 10 diamonds and 500
        // coins become 8 and 2500, and both are persisted.
        g.tap("bank_exchange");
        assertEquals(d0 - 2, diamonds());
        assertEquals(c0 + 2000, coins());
        assertEquals(d0 - 2, saved("PREF_DIAMOND"));
        assertEquals(c0 + 2000, saved("PREF_COINS"));
    }

    @Test
    public void notEnoughDiamondDialogOpensTheBankOrCancels() {
        GameDriver g = GameDriver.start();
        // One diamond is below the two an exchange needs, so the tap must refuse and show the
        // dialog.
        PlayerData.diamondCounter.set(1);
        g.tap(g.findStarting("bank_ani_"));
        g.tap("bank_exchange");
        assertEquals(1, diamonds());
        assertNotNull(g.find("not_enough_diamond"));
        // Back is swallowed while this dialog is up.
        g.back(); // ignored
        assertNotNull(g.find("not_enough_diamond"));
        g.tap("dialog_btn_cancle");
        assertNull(g.find("not_enough_diamond"));
        assertNotNull(g.find("bank_title"));
        g.tap("bank_exchange");
        // After either button the bank itself stays open.
        g.tap("dialog_btn_ok");
        assertNull(g.find("not_enough_diamond"));
        assertNotNull(g.find("bank_title"));
    }

    @Test
    public void giftBagCountsDownSellsTiersAndExpires() {
        GameDriver g = GameDriver.start();
        Node bag = g.findStarting("gift_bag_button_"), arrow = g.find("upgrade_recommend_arrow");
        // The arrow must sit within 1 unit of the bag horizontally, with a Y between the bag's and
        // 480.
        assertTrue("the arrow bobs over the gift bag", Math.abs(arrow.getWorldX() - bag.getWorldX()) < 1
                && arrow.getWorldY() > bag.getWorldY() && arrow.getWorldY() < 480);
        g.tap(bag);
        assertNotNull(g.find("limited_time"));
        // The scene dump is the failure message, so a mismatch shows all the text on screen.
        assertTrue(GameDriver.dump(), GameDriver.dump().contains("text \"7d:0h:0m\"")); // first launch: a week
        Purchase.setPaidForTest(true);
        int d0 = diamonds();
        g.tap("gift__buy"); // tier 0, bought with money
        GameDriver.idle(100);
        // Two frames let the reward be applied to the guns and counters.
        g.frames(2);
        assertEquals(1, PlayerData.giftLevel);
        assertTrue(GunData.guns[2].unlocked && GunData.guns[4].unlocked && GunData.guns[5].unlocked);
        assertEquals(d0 + 100, diamonds());
        assertEquals(d0 + 100, saved("PREF_DIAMOND"));
        // The tap on the next tier waits until the flash has run its 70 frames.
        g.frames(70); // reward flash over
        // 199 is one short of tier 1's price of 200.
        PlayerData.diamondCounter.set(199);
        g.tap("gift__buy"); // tier 1 costs 200
        assertNotNull(g.find("not_enough_diamond"));
        g.tap("dialog_btn_cancle");
        PlayerData.diamondCounter.set(200);
        g.tap("gift__buy");
        assertEquals(2, PlayerData.giftLevel);
        // 200 minus the 200 price, plus the tier's 150-diamond reward, leaves 150.
        assertEquals(150, diamonds());
        assertTrue(GunData.guns[7].unlocked && GunData.guns[9].unlocked && GunData.guns[10].unlocked);
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences(PrefStore.FILE, 0).getInt("gift_level", 0));
        g.frames(70);
        // Subtracting 10081, a week of minutes plus one, puts the start just past the deadline;
        // the next frames hide the bag and clear giftBagOn.
        PlayerData.giftStartTime -= 7 * 24 * 60 + 1; // the week is over
        g.frames(2);
        assertNull(g.find("limited_time"));
        assertFalse(PlayerData.giftBagOn);
    }

    @Test
    public void slotSpinCostsDiamondsAndPaysAPrize() {
        GameDriver g = GameDriver.start();
        PlayerData.diamondCounter.set(9);
        // The button's left edge must lie within 1 of x = 0.
        assertEquals("the whole button on the screen", 0, g.find("slot_button").getMinX(), 1);
        g.tap("slot_button");
        g.tap("slot_price_button"); // third slot: 10 diamonds
        g.frames(80);
        assertEquals(9, diamonds());
        PlayerData.diamondCounter.set(50);
        g.tap("slot_price_button");
        // The price is taken on the tap, before the reels stop: 50 - 10 = 40. The prize arrives
        // only after the spin.
        assertEquals(40, diamonds());
        g.frames(80);
        // Whatever the spin paid is measured against the post-price balance and must be one of the
        // listed amounts.
        int prize = diamonds() - 40;
        assertTrue("prize " + prize, Arrays.asList(2, 5, 8, 10, 16, 46, 999).contains(prize));
        assertEquals(diamonds(), saved("PREF_DIAMOND"));
        assertTrue(c.events.contains("SlotResult index=2 result=" + prize));
        g.tap("close");
        assertNull(g.find("slot_bg"));
    }

    @Test
    public void dailyTaskClaimCreditsItsReward() {
        GameDriver g = GameDriver.start();
        PlayerData.killZombies = 1500; // as Zombie.die counts the 1500th kill
        // One claimable reward is pending.
        PlayerData.takeRewardCount = 1;
        int d0 = diamonds();
        openTasks(g);
        g.frames(2);
        g.tap("btn_take_reward");
        assertEquals(d0 + 2, diamonds());
        // Claiming sets the kill counter to -1 as a claimed marker, drops the pending count to 0
        // and adds 2 diamonds.
        assertEquals(-1, PlayerData.killZombies);
        assertEquals(0, PlayerData.takeRewardCount);
        g.frames(2);
        assertNotNull(g.find("task_finish"));
        assertNull(g.find("btn_take_reward"));
        g.tap("close");
        assertNull(g.find("daily_task_bg"));
    }

    @Test
    public void dailyTasksResetOnANewDay() {
        GameDriver.start();
        PlayerData.killZombies = -1;
        PlayerData.killDogs = 57;
        PlayerData.takeRewardCount = 2;
        // Moving the stored date back a day makes resetIfNewDay see a change. It zeroes the kill
        // counters, the -1 marker included, and the pending claims.
        PlayerData.preDate--;
        com.solbelor.gnz.realistic.bank.DailyTaskDialog.resetIfNewDay();
        assertEquals(0, PlayerData.killZombies);
        assertEquals(0, PlayerData.killDogs);
        assertEquals(0, PlayerData.takeRewardCount);
        PlayerData.killZombies = 5;
        com.solbelor.gnz.realistic.bank.DailyTaskDialog.resetIfNewDay(); // same day: kept
        assertEquals(5, PlayerData.killZombies);
    }

    @Test
    public void giftCodeRefusedShowsFailRegisteredGrants() throws InterruptedException {
        GameDriver g = GameDriver.start();
        // Seven taps on menu_role come before the setting entry opens the gift-code dialog.
        for (int i = 0; i < 7; i++) g.tap("menu_role");
        g.tap("common_setting");
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        ((EditText) gift.findViewById(R.id.edittext_gift_code)).setText("NOPE");
        gift.findViewById(R.id.btn_gift_ok).performClick();
        // The failure answer is a new AlertDialog; the code dialog stays open for another try.
        AlertDialog fail = (AlertDialog) answer(gift);
        assertEquals(g.activity.getString(R.string.gift_fail), shadowTitle(fail));
        assertTrue(gift.isShowing());

        // Registers a code worth 50 diamonds, so the second attempt succeeds.
        GiftCodeClient.registerForTest("GIFT50", 1, 50);
        int d0 = diamonds();
        ((EditText) gift.findViewById(R.id.edittext_gift_code)).setText("GIFT50");
        gift.findViewById(R.id.btn_gift_ok).performClick();
        // The failure dialog is now the latest one, so the wait ends only when a newer dialog
        // appears.
        AlertDialog done = (AlertDialog) answer(fail);
        assertEquals(d0 + 50, diamonds());
        assertFalse(gift.isShowing());
        assertEquals("Gift redeemed: 50 diamonds!", shadowTitle(done));
    }

    /** Lets the gift-code call answer off the main thread and the main looper show the dialog it hands back. */
    private static Dialog answer(Dialog before) throws InterruptedException {
        // Polls up to 300 times, sleeping 10 ms and idling the looper 10 ms each round. If nothing
        // new shows, the old dialog comes back and the caller's checks fail.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before; i++) { Thread.sleep(10); GameDriver.idle(10); }
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the task board above its "check" button. */
    private static void openTasks(GameDriver g) {
        Node b = g.find("daily_task_board");
        // The board's left edge must be within 1 of x = 2 before the tap.
        assertEquals("the whole board on the screen", 2, b.getMinX(), 1);
        // The tap lands 50 units above the board's centre, clear of its check button.
        g.tap(b.getWorldX(), b.getWorldY() + 50);
    }

    private static String shadowTitle(AlertDialog d) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
    }

    @Test
    public void freeCoinsOfferFromTheDailyTasks() {
        GameDriver g = GameDriver.start();
        openTasks(g);
        g.frames(2);
        Node bar = null;
        // The loop keeps the last matching bar, which belongs to the third row.
        for (Node n : GameDriver.visibleNodes()) if ("progress".equals(GameDriver.regionName(n))) bar = n; // row 3 is last
        g.tap(bar);
        assertNotNull(g.find("offwall_title"));
        g.tap("dialog_btn_ok");
        assertNull(g.find("offwall_title"));
        // Confirming closes the offer and records the click against the daily-task page.
        assertTrue(c.events.contains("ClickFreeCoins pageName=dailyTask"));
    }

    @Test
    public void storyPagesShowBeforeADueStageOnly() {
        // Each page shows its own avatar, and a tap on the bottom bar advances; after the second
        // page the overlay is gone.
        GameDriver g = GameDriver.toArmory(36, 5); // US map 7 reached: two pages
        g.armoryNext();
        g.frames(35); // bars slide in
        assertNotNull(g.find("us_a7_1"));
        assertNotNull(g.find("hero_avatar"));
        g.tap("black_bottom");
        assertNotNull(g.find("us_a7_2"));
        assertNotNull(g.find("general_avatar"));
        g.tap("black_bottom");
        assertNull(g.find("black_bottom"));
        // With map 7 already encoded as passed, the next stage loads at level index 6 with no
        // story overlay.
        g = GameDriver.toArmory(Progress.encode(0, 0, 7, 0), 5); // map 7 already passed: no story
        g.armoryNext();
        g.frames(35);
        assertEquals(6, WaveController.levelIndex);
        assertNull(g.find("black_bottom"));
    }

    @Test
    public void tutorialSpotlightPassesOnlyTheNextButton() {
        GameDriver g = GameDriver.toArmory(0, 1);
        assertEquals(1, PlayerData.tutorialStep);
        Node next = g.find("common_next"), mask = g.find("mask_circle");
        // At tutorial step 1 the spotlight mask is centred within 5 units of Next.
        assertEquals(next.getWorldX(), mask.getWorldX(), 5);
        assertEquals(next.getWorldY(), mask.getWorldY(), 5);
        // A tap outside the circle is blocked, so the bank never opens.
        g.tap("shop_entry"); // outside the circle: blocked
        assertNull(g.find("bank_title"));
        g.touch(MotionEvent.ACTION_DOWN, next.getWorldX(), next.getWorldY());
        assertNotNull("Next pressed through the circle", g.find("common_next_press"));
        // Lifting the finger at the origin releases the press away from the button.
        g.touch(MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void giftBagRewardIconsSitApartAndTheBonusGunIsSaved() {
        GameDriver g = GameDriver.start();
        // Two of tier 1's guns are already unlocked, so the purchase adds one bonus gun.
        GunData.guns[7].unlocked = GunData.guns[9].unlocked = true; // two of tier 1's guns
        PlayerData.giftLevel = 1;
        PlayerData.diamondCounter.set(200);
        g.tap(g.findStarting("gift_bag_button_"));
        java.util.List<Node> icons = new java.util.ArrayList<>();
        for (Node n : GameDriver.visibleNodes())
            if (n.getScale() == 0.5f && ("small_gold".equals(GameDriver.regionName(n)) || "diamond".equals(GameDriver.regionName(n)))) icons.add(n);
        assertEquals(2, icons.size());
        assertTrue("apart", Math.abs(icons.get(0).getWorldX() - icons.get(1).getWorldX()) > 40);
        g.tap("gift__buy");
        String saved = PrefStore.getString(RuntimeEnvironment.getApplication(), "PREF_GUN_UNLOCK_STATUS", "");
        for (int i = 0; i < GunData.guns.length; i++) // the bonus gun (11, 12 or 14) too
            assertEquals("gun " + i, GunData.guns[i].unlocked, saved.split(",")[i].startsWith("1"));
    }

    @Test
    public void slotBackKeyWaitsForTheSpinThenBringsTheMenuMusicBack() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the menu
        // music can play under Robolectric.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        GameDriver g = GameDriver.start();
        PlayerData.diamondCounter.set(50);
        g.tap("slot_button");
        g.tap("slot_price_button");
        // Back is ignored while the reels spin, and it closes the slot screen only after the
        // spin's 80 frames.
        g.back(); // during the spin: ignored
        assertNotNull(g.find("slot_bg"));
        g.frames(80);
        assertEquals(diamonds(), saved("PREF_DIAMOND"));
        g.back();
        assertNull(g.find("slot_bg"));
        assertTrue(com.solbelor.gnz.realistic.resource.SoundBank.musicMenu.player.isPlaying());
    }
}
