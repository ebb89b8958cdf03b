/*
 * Static helpers that look up textures in TextureManager by name and wrap them as texture arrays,
 * TextSprite glyph sets, Animation objects or AnimatedSprite objects, plus small geometry tests
 * and a SHA-1 hex digest. The range builders create names of the form name_i for each i from start
 * to end inclusive, and the animation builders feed that array into a single Animation.
 * segmentTouchesRect shares two static LineSegment objects, and every call overwrites them. Each
 * TextSprite factory pairs its texture array with a character string by position.
 */
package com.solbelor.gnz.realistic.screens;

import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.display.node.sprite.animation.frame.FrameEndListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.math.geometry.LineSegment;
import com.solbelor.glengine3d.util.LineUtils;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.resource.TextureManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SpriteUtil
{
    /**
     * Builds the inclusive range start..end, so the length is end - start + 1. For example, start
     * 3, end 5 and name "fire" give fire_3, fire_4 and fire_5. Passing end = start - 1 gives an
     * empty array, and a smaller end makes the array size negative, which throws
     * NegativeArraySizeException.
     */
    public static TextureRegion[] createSpriteRange(int start, int end, String name)
    {
        TextureRegion[] sprites = new TextureRegion[end - start + 1];

        // j is the output slot and counts from 0, while i walks the requested numbers.
        int j = 0;
        for (int i = start; i <= end; i++)
        {

            sprites[j] = TextureManager.getTexture(name + "_" + i);
            j++;
        }
        return sprites;
    }

    /**
     * Keeps the order of ids and any repeats in them. For example, ids {2, 0, 2} with name "x"
     * give x_2, x_0 and x_2.
     */
    public static TextureRegion[] createSpriteIds(int[] ids, String name)
    {
        TextureRegion[] sprites = new TextureRegion[ids.length];

        for (int i = 0; i < ids.length; i++)
        {
            sprites[i] = TextureManager.getTexture(name + "_" + ids[i]);
        }

        return sprites;
    }

    /**
     * Uses each name exactly as given, with no suffix added, one texture per entry in the same
     * order.
     */
    public static TextureRegion[] createSprites(String[] names)
    {
        TextureRegion[] sprites = new TextureRegion[names.length];

        for (int i = 0; i < names.length; i++)
        {
            sprites[i] = TextureManager.getTexture(names[i]);
        }

        return sprites;
    }

    /**
     * Uses the same inclusive naming and size rule as createSpriteRange but returns only the
     * names, without any texture lookups.
     */
    public static String[] rangeNames(int start, int end, String name)
    {
        String[] names = new String[end - start + 1];

        int j = 0;
        for (int i = start; i <= end; i++)
        {
            names[j] = name + "_" + i;
            j++;
        }

        return names;
    }

    /**
     * Gives the same textures as createSpriteRange, built in two passes through rangeNames and
     * createSprites.
     */
    public static TextureRegion[] createSpritesInRange(int start, int end, String name)
    {
        return createSprites(rangeNames(start, end, name));
    }

    public static TextSprite createDiamondNumber()
    {
        // The TextSprite textures pair with the character string by position: texture i draws
        // character i. Both must stay the same length and in the same order.
        return new TextSprite(new TextureRegion[]
        {TextureManager.getTexture("diamond_num_0"), TextureManager.getTexture("diamond_num_1"),
         TextureManager.getTexture("diamond_num_2"), TextureManager.getTexture("diamond_num_3"),
         TextureManager.getTexture("diamond_num_4"), TextureManager.getTexture("diamond_num_5"),
         TextureManager.getTexture("diamond_num_6"), TextureManager.getTexture("diamond_num_7"),
         TextureManager.getTexture("diamond_num_8"), TextureManager.getTexture("diamond_num_9")}, "0123456789");
    }

    /**
     * Eleven textures pair with eleven characters, so the text "f" draws wave_final, while the
     * digits draw wave_0 to wave_9.
     */
    public static TextSprite createWaveNumber()
    {
        return new TextSprite(new TextureRegion[]
        {TextureManager.getTexture("wave_0"), TextureManager.getTexture("wave_1"),
         TextureManager.getTexture("wave_2"), TextureManager.getTexture("wave_3"),
         TextureManager.getTexture("wave_4"), TextureManager.getTexture("wave_5"),
         TextureManager.getTexture("wave_6"), TextureManager.getTexture("wave_7"),
         TextureManager.getTexture("wave_8"), TextureManager.getTexture("wave_9"),TextureManager.getTexture("wave_final"),}, "0123456789f");

    }

    /**
     * Maps digits only, so any text shown with this sprite can use only the characters 0 to 9.
     */
    public static TextSprite createNumComb()
    {
        return new TextSprite(new TextureRegion[]
        {TextureManager.getTexture("num_comb_0"), TextureManager.getTexture("num_comb_1"),
         TextureManager.getTexture("num_comb_2"), TextureManager.getTexture("num_comb_3"),
         TextureManager.getTexture("num_comb_4"), TextureManager.getTexture("num_comb_5"),
         TextureManager.getTexture("num_comb_6"), TextureManager.getTexture("num_comb_7"),
         TextureManager.getTexture("num_comb_8"), TextureManager.getTexture("num_comb_9"),}, "0123456789");

    }

    /**
     * Sixteen textures pair with sixteen characters: '%' is ss_number_per, 's' is ss_number_s, 'l'
     * is ss_number_level, '.' is ss_number_dot, '-' is ss_number_connector, and 'm' is the
     * unprefixed "max" texture.
     */
    public static TextSprite createSsNumber()
    {
        return new TextSprite(new TextureRegion[]{TextureManager.getTexture("ss_number_0"), TextureManager.getTexture("ss_number_1"),
        		             TextureManager.getTexture("ss_number_2"), TextureManager.getTexture("ss_number_3"),
        		             TextureManager.getTexture("ss_number_4"), TextureManager.getTexture("ss_number_5"),
        		             TextureManager.getTexture("ss_number_6"), TextureManager.getTexture("ss_number_7"),
        		             TextureManager.getTexture("ss_number_8"), TextureManager.getTexture("ss_number_9"),
        		             TextureManager.getTexture("ss_number_per"),TextureManager.getTexture("ss_number_s"),
        		             TextureManager.getTexture("ss_number_level"),TextureManager.getTexture("ss_number_dot"),
        		             TextureManager.getTexture("ss_number_connector"),TextureManager.getTexture("max")},"0123456789%sl.-m");
    }
    
    /**
     * Starts at 1 with no zero glyph, so '1' draws stage_1 and '7' draws stage_7, in seven pairs.
     */
    public static TextSprite createStageNumber()
    {
    	   return new TextSprite(new TextureRegion[]
    	    {TextureManager.getTexture("stage_1"), TextureManager.getTexture("stage_2"),
    		 TextureManager.getTexture("stage_3"), TextureManager.getTexture("stage_4"),
    		 TextureManager.getTexture("stage_5"), TextureManager.getTexture("stage_6"),
    		 TextureManager.getTexture("stage_7")}, "1234567");    	
    }
    
    /**
     * Twelve pairs: the digits, then '.' for price_dot and '$' for price_doller.
     */
    public static TextSprite createPriceNumber() {
		return new TextSprite(new TextureRegion[] { TextureManager.getTexture("price_0"),
				TextureManager.getTexture("price_1"),
				TextureManager.getTexture("price_2"),
				TextureManager.getTexture("price_3"),
				TextureManager.getTexture("price_4"),
				TextureManager.getTexture("price_5"),
				TextureManager.getTexture("price_6"),
				TextureManager.getTexture("price_7"),
				TextureManager.getTexture("price_8"),
				TextureManager.getTexture("price_9"),
				TextureManager.getTexture("price_dot"),
				TextureManager.getTexture("price_doller")}, "0123456789.$");
	}
    
    /**
     * Fourteen pairs. Unlike createSsNumber, this set has no 'l' or '-' glyph, and 'm' again uses
     * the shared "max" texture.
     */
    public static TextSprite createSsYellowNumber()
    {
        return new TextSprite(new TextureRegion[]{TextureManager.getTexture("ss_number_yellow_0"), TextureManager.getTexture("ss_number_yellow_1"),
				             TextureManager.getTexture("ss_number_yellow_2"), TextureManager.getTexture("ss_number_yellow_3"),
				             TextureManager.getTexture("ss_number_yellow_4"), TextureManager.getTexture("ss_number_yellow_5"),
				             TextureManager.getTexture("ss_number_yellow_6"), TextureManager.getTexture("ss_number_yellow_7"),
				             TextureManager.getTexture("ss_number_yellow_8"), TextureManager.getTexture("ss_number_yellow_9"),
				             TextureManager.getTexture("ss_number_yellow_per"),TextureManager.getTexture("ss_number_yellow_s"),
				             TextureManager.getTexture("ss_number_yellow_dot"),TextureManager.getTexture("max")},"0123456789%s.m");
    }
    
    /**
     * Eighteen pairs: after the ten digits, '+', '$', '-', '/', ':', 'd', 'h' and 'm' map in that
     * order to golden_plus through golden_m.
     */
    public static TextSprite createGoldenNumber()
    {
    	return new TextSprite(new TextureRegion[]{	 TextureManager.getTexture("golden_0"), TextureManager.getTexture("golden_1"),
		   		                 TextureManager.getTexture("golden_2"), TextureManager.getTexture("golden_3"),
		   		                 TextureManager.getTexture("golden_4"), TextureManager.getTexture("golden_5"),
		   		                 TextureManager.getTexture("golden_6"), TextureManager.getTexture("golden_7"),
		   		                 TextureManager.getTexture("golden_8"), TextureManager.getTexture("golden_9"),
		   		                 TextureManager.getTexture("golden_plus"), TextureManager.getTexture("golden_doller"),
		   		                 TextureManager.getTexture("golden_minus"), TextureManager.getTexture("golden_sprit"),
		   		                 TextureManager.getTexture("golden_colon"), TextureManager.getTexture("golden_d"),
                                 TextureManager.getTexture("golden_h"), TextureManager.getTexture("golden_m")},
		   		"0123456789+$-/:dhm");
    }

    /**
     * Scratch segments reused on each call instead of new allocations. segmentA holds the tested
     * segment, and segmentB is reset for each rectangle edge.
     */
    private static LineSegment segmentA = new LineSegment();
    private static LineSegment segmentB = new LineSegment();

    // Tests the segment against each of the four edges of the rectangle.
    public static boolean segmentTouchesRect(float startX, float startY, float endX, float endY,
            float x1, float y1, float x2, float y2)
    {
        // Set once, then compared against all four edges.
        segmentA.set(startX, startY, endX, endY);

        // The edge along y1, from (x1, y1) to (x2, y1). Each test returns on the first hit, so
        // later edges are skipped.
        segmentB.set(x1, y1, x2, y1);
        if (LineUtils.intersect(segmentA, segmentB, null))
        {
            return true;
        }

        // The edge along x1, from (x1, y1) to (x1, y2).
        segmentB.set(x1, y1, x1, y2);
        if (LineUtils.intersect(segmentA, segmentB, null))
        {
            return true;
        }

        // The edge along x2, from (x2, y1) to (x2, y2).
        segmentB.set(x2, y1, x2, y2);
        if (LineUtils.intersect(segmentA, segmentB, null))
        {
            return true;
        }

        // The edge along y2, from (x1, y2) to (x2, y2).
        segmentB.set(x1, y2, x2, y2);
        if (LineUtils.intersect(segmentA, segmentB, null))
        {
            return true;
        }

        // Reached only when none of the four edge tests intersect. There is no separate check for
        // a segment lying inside the rectangle.
        return false;
    }

    /**
     * Euclidean distance. The differences are squared, so the order of the points does not matter.
     * For example, (0,0) and (3,4) give sqrt(9 + 16) = 5.
     */
    public static float distance(float x1, float y1, float x2, float y2)
    {
        float x = Math.abs(x1 - x2);
        float y = Math.abs(y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The boundary counts as in range. A bullet at (0,0) and an enemy at (3,4) with radius 5 give
     * a distance of 5, which is <= 5, so the result is true.
     */
    public static boolean isWithinRange(float bulletX, float bulletY, float enemyX, float enemyY,
            float radius)
    {
        return distance(bulletX, bulletY, enemyX, enemyY) <= radius;
    }

    public static AnimatedSprite createDefaultAnimation(int start, int end, String name)
    {
        return createAnimation(start, end, name, GameConfig.defaultAnimState);
    }

    /**
     * Wraps one Animation of the frames name_start to name_end as the only entry of the
     * AnimatedSprite's animation array.
     */
    public static AnimatedSprite createAnimation(int start, int end, String name, AnimationState state)
    {
        Animation keyFrame = new Animation(SpriteUtil.createSpritesInRange(start, end, name), state);

        return new AnimatedSprite(new Animation[]
        {keyFrame});
    }

    /**
     * Same construction as createAnimation, but the sprite hides itself when its animation fires
     * onFrameEnd. Nothing here makes it visible again, so a caller that replays it must restore
     * visibility.
     */
    public static AnimatedSprite createClickableAnimation(int start, int end, String name, AnimationState state)
    {
        Animation keyFrame = new Animation(SpriteUtil.createSpritesInRange(start, end, name), state);
        final AnimatedSprite animation = new AnimatedSprite(new Animation[]
        {keyFrame});

        // The listener is attached after the sprite exists because it captures that sprite. The
        // variable is final so the anonymous class can use it.
        keyFrame.setListener(new FrameEndListener()
        {
            @Override
            public void onFrameEnd()
            {
                animation.setVisible(false);
            }
        });
        return animation;
    }

    public static AnimatedSprite createDefaultClickableAnimation(int start, int end, String name)
    {
        return createClickableAnimation(start, end, name, GameConfig.defaultAnimState);
    }

    /**
     * Returns a bare one-frame Animation, not an AnimatedSprite, so the caller chooses how to wrap
     * it.
     */
    public static Animation createSingleFrame(String spriteName, AnimationState state)
    {
        return new Animation(new TextureRegion[]
        {TextureManager.getTexture(spriteName)}, state);
    }

    /**
     * Returns the same one-element Animation array that createDefaultAnimation places inside its
     * AnimatedSprite, using the default state.
     */
    public static Animation[] createFrameArray(int start, int end, String name)
    {
        return new Animation[]
        {new Animation(SpriteUtil.createSpritesInRange(start, end, name), GameConfig.defaultAnimState)};
    }

    /**
     * Writes two lowercase hex characters per byte, high nibble first, so the output is twice the
     * byte count. For example, 0x3A gives "3a", and -1 (0xFF) gives "ff".
     */
    private static String toHex(byte[] bytes)
    {
        StringBuilder hash = new StringBuilder();
        for (byte b : bytes)
        {
            // The byte is sign-extended to an int before the shift, and & 0x0F keeps only the four
            // high bits of the original byte.
            int halfByte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice. The check two_halfs++ < 1 sees 0 (true) after the high nibble
            // and 1 (false) after the low nibble.
            do
            {
                // Nibble values 0 to 9 map to '0' to '9', and 10 to 15 map to 'a' to 'f'.
                hash.append((0 <= halfByte) && (halfByte <= 9) ? (char) ('0' + halfByte)
                        : (char) ('a' + (halfByte - 10)));
                // Switches to the low nibble for the second pass. On exit it is assigned again but
                // not used.
                halfByte = b & 0x0F;
            }
            while (two_halfs++ < 1);
        }
        return hash.toString();
    }

    /**
     * Hashes the UTF-8 bytes of the text. SHA-1 gives a 20-byte digest, so the result is 40 hex
     * characters. Both checked exceptions pass on to the caller.
     */
    public static String sha1Hex(String text) throws NoSuchAlgorithmException,
            UnsupportedEncodingException
    {
        MessageDigest md;
        // Gets a new digest instance on each call, so calls share no hashing state.
        md = MessageDigest.getInstance("SHA-1");
        md.update(text.getBytes("UTF-8"));
        byte[] sha1hash = md.digest();
        return toHex(sha1hash);
    }
}
