/*
 * Holds the per-level values and current levels of the guard skills numbered 3 to 10 as shared
 * static state, and turns them into numbers, labels and random rolls. Each skill id maps to one
 * level field and one value table, and getRate reads the table entry at level minus one; every
 * other query goes through it. The rolling methods check SkillManager.isUnlocked before comparing
 * a random roll with the current value times 100, so a locked skill never triggers whatever its
 * level.
 */
package com.solbelor.gnz.realistic.guard;

import com.solbelor.util.RandomUtil;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.zombie.Zombie;

import java.math.BigDecimal;

public class SkillStats {

    // Skill 3 values per level
    public static final float[] ranges = {100f, 120f, 150f, 200f, 250f, 300f, 400f, 600f, 800f, 1000f};

    // Skill 4 values per level
    public static final float[] hitRates = {0f, 0.02f, 0.05f, 0.08f, 0.1f, 0.15f, 0.14f, 0.18f, 0.22f, 0.26f, 0.33f};

    // Skill 5 values per level
    public static final float[] explodeRates = {0f, 0.05f, 0.1f, 0.18f, 0.28f, 0.4f, 0.55f, 0.68f, 0.8f, 1f};

    // Skill 6 values per level
    public static final float[] chillRates = {0.05f, 0.06f, 0.07f, 0.08f, 0.1f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f};

    // Skill 7 values per level
    public static final float[] stunRates = {0.02f, 0.04f, 0.08f, 0.12f, 0.2f, 0.35f, 0.5f, 0.6f, 0.75f, 1f};

    // Skill 8 values per level
    public static final float[] burnRates = {0.02f, 0.04f, 0.08f, 0.12f, 0.24f, 0.36f, 0.5f, 0.68f, 0.84f, 1f};

    // Skill 9 values per level
    public static final float[] spreadRates = {0.02f, 0.04f, 0.06f, 0.08f, 0.12f, 0.16f, 0.2f, 0.25f, 0.3f, 0.35f};

    // Skill 10 values per level
    public static final float[] pierceRates = {0.02f, 0.04f, 0.06f, 0.08f, 0.12f, 0.16f, 0.2f, 0.25f, 0.3f, 0.35f};

    // Current level of each skill (1-based)
    public static int level3 = 1;
    /**
     * No method here bounds these fields; a level below 1 or beyond a table's length makes getRate
     * throw ArrayIndexOutOfBoundsException for that skill.
     */
    public static int level8 = 1;
    public static int level7 = 1;
    public static int level6 = 1;
    public static int level10 = 1;
    public static int level9 = 1;
    public static int level5 = 1;
    public static int level4 = 1;

    // ========== Level Access ==========

    public static int getLevel(int skillId) {
        // Unknown ids fall through the switch and get 0, a value no skill field holds while levels
        // stay at 1 or above.
        switch (skillId) {
            case 3: return level3;
            case 4: return level4;
            case 5: return level5;
            case 6: return level6;
            case 7: return level7;
            case 8: return level8;
            case 9: return level9;
            case 10: return level10;
        }
        return 0;
    }

    public static void setLevel(int skillId, int level) {
        // Ids outside 3 to 10 are ignored without error, and the level is stored as given.
        switch (skillId) {
            case 3: level3 = level; break;
            case 4: level4 = level; break;
            case 5: level5 = level; break;
            case 6: level6 = level; break;
            case 7: level7 = level; break;
            case 8: level8 = level; break;
            case 9: level9 = level; break;
            case 10: level10 = level; break;
        }
    }

    public static void upgradeLevel(int skillId) {
        // There is no cap against SkillManager.getMaxLevel here, so callers stop at the maximum
        // themselves; once a level passes its table length, getRate for that skill throws.
        switch (skillId) {
            case 3: level3++; break;
            case 4: level4++; break;
            case 5: level5++; break;
            case 6: level6++; break;
            case 7: level7++; break;
            case 8: level8++; break;
            case 9: level9++; break;
            case 10: level10++; break;
        }
    }

    // ========== Rate Queries ==========

    public static float getCurrentRate(int skillId) {
        return getRate(skillId, false);
    }

    public static float getRate(int skillId, boolean nextLevel) {
        // nextLevel looks one entry ahead for the upgrade preview: with level5 at 3 the current
        // value is explodeRates[2] = 0.1 and the next is explodeRates[3] = 0.18. At the last entry
        // the lookahead index is out of range, which getNextText avoids by checking the max level
        // first.
        switch (skillId) {
            case 3: {
                int lvl = level3;
                if (nextLevel) lvl++;
                return ranges[lvl - 1];
            }
            case 4: {
                int lvl = level4;
                if (nextLevel) lvl++;
                return hitRates[lvl - 1];
            }
            case 5: {
                int lvl = level5;
                if (nextLevel) lvl++;
                return explodeRates[lvl - 1];
            }
            case 6: {
                int lvl = level6;
                if (nextLevel) lvl++;
                return chillRates[lvl - 1];
            }
            case 7: {
                int lvl = level7;
                if (nextLevel) lvl++;
                return stunRates[lvl - 1];
            }
            case 8: {
                int lvl = level8;
                if (nextLevel) lvl++;
                return burnRates[lvl - 1];
            }
            case 9: {
                int lvl = level9;
                if (nextLevel) lvl++;
                return spreadRates[lvl - 1];
            }
            case 10: {
                int lvl = level10;
                if (nextLevel) lvl++;
                return pierceRates[lvl - 1];
            }
            // Ids without a table read as zero.
            default:
                return 0f;
        }
    }

    public static float getFireDelayReduction() {
        // Returns skill 7's current table value, e.g. 0.2 with level7 at 5.
        return getRate(7, false);
    }

    public static float getDamageBonus() {
        // Returns skill 8's current table value, e.g. 0.24 with level8 at 5.
        return getRate(8, false);
    }

    public static String getPercentText(int skillId) {
        // Skill 3 is printed as the whole-number part of its raw value, e.g. "200" with level3 at
        // 4; every other skill is scaled to a percentage.
        if (skillId == 3) {
            return "" + (int) getRate(skillId, false);
        }
        float rate = getRate(skillId, false) * 100f;
        // ROUND_DOWN truncates rather than rounds, so a float product just under a whole number,
        // such as 27.99998, prints as 27%.
        BigDecimal bd = new BigDecimal(rate).setScale(0, BigDecimal.ROUND_DOWN);
        return bd.intValue() + "%";
    }

    public static String getNextText(int skillId) {
        // At the maximum level there is no next entry to preview, so the marker "m" is returned
        // before getRate is asked to look ahead.
        if (getLevel(skillId) == SkillManager.getMaxLevel(skillId)) {
            return "m";
        }

        if (skillId == 3) {
            return "" + (int) getRate(skillId, true);
        }
        float rate = getRate(skillId, true) * 100f;
        BigDecimal bd = new BigDecimal(rate).setScale(0, BigDecimal.ROUND_DOWN);
        return bd.intValue() + "%";
    }

    // ========== Skill Rolling (6/9/10) ==========

    /** each slot: 0=not hit, 1=hit */
    public static int[] rollHits() {
        // Slots 0, 1 and 2 stand for skills 6, 9 and 10; each is rolled on its own, so any mix of
        // hits can come back. With level6 at 1 the rate is 0.05, so slot 0 hits only on rolls
        // below 5.
        int[] hits = {0, 0, 0};
        if (SkillManager.isUnlocked(6) && RandomUtil.nextInt(100) < getCurrentRate(6) * 100) {
            hits[0] = 1;
        }
        if (SkillManager.isUnlocked(9) && RandomUtil.nextInt(100) < getCurrentRate(9) * 100) {
            hits[1] = 1;
        }
        if (SkillManager.isUnlocked(10) && RandomUtil.nextInt(100) < getCurrentRate(10) * 100) {
            hits[2] = 1;
        }
        return hits;
    }

    /**
     * These read the slots filled by rollHits: first is skill 6, second skill 9, third skill 10.
     */
    public static boolean isFirstHit(int[] hits) {
        return hits[0] == 1;
    }

    public static boolean isSecondHit(int[] hits) {
        return hits[1] == 1;
    }

    public static boolean isThirdHit(int[] hits) {
        return hits[2] == 1;
    }

    /**
     * Rolls skill 5 and then skill 4 for the given zombie.
     * The zombie is removed unless skill 4 triggers.
     */
    public static void applySkill(Zombie zombie) {
        // Skill 5 is rolled first, and when it triggers the method returns early, so skill 4 is
        // never rolled for that zombie.
        if (SkillManager.isUnlocked(5)) {
            int roll = RandomUtil.nextInt(100);
            if (roll > 0 && roll < getCurrentRate(5) * 100) {
                // Skill 5 triggered: damage by the zombie's health
                zombie.takeDamage(zombie.hp, -999f, false, false, false);
                // The wall is hit with the zombie's hp as read after takeDamage has run.
                GameLauncher.gameScene.currentGame.hitWall(zombie.hp);
                return;
            }
        }

        // When skill 4 triggers the zombie only shows its miss text and the wall takes nothing;
        // otherwise, and whenever skill 4 is locked, the wall takes the zombie's maxAttack.
        if (SkillManager.isUnlocked(4)) {
            int roll = RandomUtil.nextInt(100);
            if (roll > 0 && roll < getCurrentRate(4) * 100) {
                zombie.showMissText();
            } else {
                GameLauncher.gameScene.currentGame.hitWall(zombie.maxAttack);
            }
        } else {
            GameLauncher.gameScene.currentGame.hitWall(zombie.maxAttack);
        }
    }
}
