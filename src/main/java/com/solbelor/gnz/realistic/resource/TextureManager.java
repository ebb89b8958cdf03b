/*
 * Keeps the game's texture atlases in static groups (base, world UI, level UI, zombies, map, menu
 * and the first loading screen) and looks up named regions across them. Each load method queues
 * drawable and JSON pairs on the one shared ResourceLoader and registers a callback that stores
 * the resulting region map and texture entries. Apart from loadBaseTextures, the load methods
 * never call load themselves; loadWithContext, loadWithContextOnGlThread or loadWithCallback must
 * run afterwards. Each unload method hands the stored entries back through addTextures and clears
 * the group's fields in a completion listener. The Context used by those triggers is the one saved
 * by loadFirstLoading, so that call has to come first.
 */
package com.solbelor.gnz.realistic.resource;

import android.content.Context;

import com.solbelor.glengine3d.graphics.texture.Texture;
import com.solbelor.glengine3d.graphics.texture.TextureFactory;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.map.ZombieAnimations;
import com.solbelor.gnz.zww.mm.DebugLog;
import com.solbelor.gnz.zww.mm.ft.R;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager
{
	/**
	 * Each map goes from region name to TextureRegion and is filled by a loader callback. It stays
	 * null until that callback runs and returns to null on unload, which is why getTexture checks
	 * each one for null.
	 */
	private static HashMap<String, TextureRegion> baseTextures;
	private static HashMap<String, TextureRegion> worldTextures;
	private static HashMap<String, TextureRegion> levelTextures;
	private static HashMap<String, TextureRegion> mapTextures;
	private static HashMap<String, TextureRegion> menuTextures;
	private static HashMap<String, TextureRegion> zombieTextures;
	private static HashMap<String, TextureRegion> loadingTextures;
	/**
	 * Saved by loadFirstLoading and used by loadWithContext and loadWithCallback. Until
	 * loadFirstLoading runs, this is null.
	 */
	private static Context context;

	private static Texture loadingBackground;
	/**
	 * Entries handed back to the loader by the matching unload method. A group that was never
	 * loaded passes null to addTextures.
	 */
	private static ResourceLoader.TextureEntry[] worldResources;
	private static ResourceLoader.TextureEntry[] levelResources;
	private static ResourceLoader.TextureEntry[] zombieResources;
	private static ResourceLoader.TextureEntry[] mapResources;
	private static ResourceLoader.TextureEntry[] menuResources;

	/**
	 * One loader shared by every group. Each load method queues entries and sets a callback on it,
	 * so the loader's state at the moment load runs decides which group receives the result.
	 */
	public static final ResourceLoader loader = new ResourceLoader();

	/**
	 * Rows are regions (0 US, 1 Europe, 2 Middle East) and columns are the seven map images. Each
	 * row lines up index for index with the same row of mapImageNames.
	 */
	private static final int[][] mapImageIds = new int[][]{
			new int[]{R.drawable.maps_us_1, R.drawable.maps_us_2, R.drawable.maps_us_3,
					R.drawable.maps_us_4, R.drawable.maps_us_5, R.drawable.maps_us_6,
					R.drawable.maps_us_7,},
			new int[]{R.drawable.maps_europe_1, R.drawable.maps_europe_2, R.drawable.maps_europe_3,
					R.drawable.maps_europe_4, R.drawable.maps_europe_5, R.drawable.maps_europe_6,
					R.drawable.maps_europe_7},
			new int[]{R.drawable.maps_middleeast_1, R.drawable.maps_middleeast_2,
					R.drawable.maps_middleeast_3, R.drawable.maps_middleeast_4,
					R.drawable.maps_middleeast_5, R.drawable.maps_middleeast_6,
					R.drawable.maps_middleeast_7},};
	private static final String[][] mapImageNames = new String[][]{
			new String[]{"maps_us_1.json", "maps_us_2.json", "maps_us_3.json", "maps_us_4.json",
					"maps_us_5.json", "maps_us_6.json", "maps_us_7.json",},
			new String[]{"maps_europe_1.json", "maps_europe_2.json", "maps_europe_3.json",
					"maps_europe_4.json", "maps_europe_5.json", "maps_europe_6.json",
					"maps_europe_7.json",},
			new String[]{"maps_middleeast_1.json", "maps_middleeast_2.json",
					"maps_middleeast_3.json", "maps_middleeast_4.json", "maps_middleeast_5.json",
					"maps_middleeast_6.json", "maps_middleeast_7.json",},};
	/**
	 * Same layout as mapImageIds and mapJsonNames. loadMapTextures reads it with the map index as
	 * the row, so that index picks a whole region.
	 */
	private static final int[][] mapDrawableIds = new int[][]{
			new int[]{R.drawable.maps_us_1, R.drawable.maps_us_2, R.drawable.maps_us_3,
					R.drawable.maps_us_4, R.drawable.maps_us_5, R.drawable.maps_us_6,
					R.drawable.maps_us_7,},
			new int[]{R.drawable.maps_europe_1, R.drawable.maps_europe_2, R.drawable.maps_europe_3,
					R.drawable.maps_europe_4, R.drawable.maps_europe_5, R.drawable.maps_europe_6,
					R.drawable.maps_europe_7},
			new int[]{R.drawable.maps_middleeast_1, R.drawable.maps_middleeast_2,
					R.drawable.maps_middleeast_3, R.drawable.maps_middleeast_4,
					R.drawable.maps_middleeast_5, R.drawable.maps_middleeast_6,
					R.drawable.maps_middleeast_7},};
	private static final String[][] mapJsonNames = new String[][]{
			new String[]{"maps_us_1.json", "maps_us_2.json", "maps_us_3.json", "maps_us_4.json",
					"maps_us_5.json", "maps_us_6.json", "maps_us_7.json",},
			new String[]{"maps_europe_1.json", "maps_europe_2.json", "maps_europe_3.json",
					"maps_europe_4.json", "maps_europe_5.json", "maps_europe_6.json",
					"maps_europe_7.json",},
			new String[]{"maps_middleeast_1.json", "maps_middleeast_2.json",
					"maps_middleeast_3.json", "maps_middleeast_4.json", "maps_middleeast_5.json",
					"maps_middleeast_6.json", "maps_middleeast_7.json",},};
	/**
	 * Only loadMenuTextures uses these US zombie atlases, paired by index with zombieJsonNames.
	 */
	private static int[] zombieDrawableIds = new int[]{R.drawable.zombie_us_1,
			R.drawable.zombie_us_2, R.drawable.zombie_us_3, R.drawable.zombie_us_4,
			R.drawable.zombie_us_5, R.drawable.zombie_us_6,};
	private static String[] zombieJsonNames = new String[]{"zombie_us_1.json", "zombie_us_2.json",
			"zombie_us_3.json", "zombie_us_4.json", "zombie_us_5.json", "zombie_us_6.json"};

	/**
	 * Loads the first loading screen texture directly through TextureFactory, not the shared
	 * loader, and reads its regions from the JSON. It also saves the Context that the later
	 * deferred loads depend on.
	 */
	public static void loadFirstLoading(GL10 gl, Context context)
	{
		TextureManager.context = context;
		loadingBackground = TextureFactory.getInstance().loadTexture(gl, context.getResources(),
				R.drawable.first_loading_bg);
		loadingTextures = TextureFactory.getInstance().loadRegions(context, "first_loading_bg.json",
				loadingBackground);
	}

	/**
	 * Drops the region map before releasing the texture, so getTexture no longer returns regions
	 * of the released texture.
	 */
	public static void releaseFirstLoading()
	{
		loadingTextures = null;
		TextureFactory.getInstance().releaseTexture(loadingBackground);
		loadingBackground = null;
	}

	/**
	 * Queues both world UI atlases. When the loader reports completion, the callback stores the
	 * regions and entries and then runs callback, which must not be null because it is called
	 * without a check.
	 */
	public static void loadWorldUi(final Runnable callback)
	{
		loader.addEntries(new ResourceLoader.ResourceEntry[]{
				new ResourceLoader.ResourceEntry(R.drawable.ui_world1, "ui_world1.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_world2, "ui_world2.json"),});
		loader.setCallback(new ResourceLoader.LoadCallback()
		{
			@Override
			public void onLoaded(HashMap<String, TextureRegion> texturesMap,
					ResourceLoader.TextureEntry[] resources)
			{
				worldResources = resources;
				worldTextures = texturesMap;
				callback.run();
			}
		});
	}

	/**
	 * The completion listener clears both fields and runs callback only when it is non-null. A
	 * null callback is allowed here, unlike in loadWorldUi.
	 */
	public static void unloadWorldUi(final Runnable callback)
	{
		loader.addTextures(worldResources);
		loader.setCompleteListener(new ResourceLoader.CompleteListener()
		{
			@Override
			public void onComplete()
			{
				worldResources = null;
				worldTextures = null;
				if (callback != null)
				{
					callback.run();
				}
			}
		});
	}

	/**
	 * Queues the single level UI atlas. The given callback runs without a null check once the
	 * loader hands over the regions.
	 */
	public static void loadLevelUi(final Runnable callback)
	{
		loader.addEntry(new ResourceLoader.ResourceEntry(R.drawable.ui_level, "ui_level.json"));
		loader.setCallback(new ResourceLoader.LoadCallback()
		{
			@Override
			public void onLoaded(HashMap<String, TextureRegion> texturesMap,
					ResourceLoader.TextureEntry[] resources)
			{
				levelTextures = texturesMap;
				levelResources = resources;
				callback.run();
			}
		});
	}

	/**
	 * Unlike unloadWorldUi, this takes no callback; the listener only clears the level fields.
	 */
	public static void unloadLevelUi()
	{
		loader.addTextures(levelResources);
		loader.setCompleteListener(new ResourceLoader.CompleteListener()
		{
			@Override
			public void onComplete()
			{
				levelResources = null;
				levelTextures = null;
			}
		});
	}

	/**
	 * Queues ten atlases: six for the zombie type and four more for the map, dead zombies, special
	 * zombies and sand. modelType also picks the region row in mapImageIds, so it must be 0 to 2,
	 * and mapIndex must be 0 to 6. For example, modelType 1 and mapIndex 3 queue zombie_europe_1
	 * to zombie_europe_6, then maps_europe_4 and the three shared atlases.
	 */
	public static void loadZombieTextures(final int modelType, final int mapIndex,
			final Runnable callback)
	{
		// These starting arrays are replaced in every case from 0 to 2, so their contents are only
		// used if modelType falls outside the switch.
		String[] textureNames = new String[6];
		int[] textureIds = new int[6];
		// 0 = US, 1 = Europe, 2 = Egypt
		switch (modelType)
		{
		case 2:
			textureNames = new String[]{"zombie_egypt_1.json", "zombie_egypt_2.json",
					"zombie_egypt_3.json", "zombie_egypt_4.json", "zombie_egypt_5.json",
					"zombie_egypt_6.json"};
			textureIds = new int[]{R.drawable.zombie_egypt_1, R.drawable.zombie_egypt_2,
					R.drawable.zombie_egypt_3, R.drawable.zombie_egypt_4, R.drawable.zombie_egypt_5,
					R.drawable.zombie_egypt_6};
			break;
		case 0:
			textureNames = new String[]{"zombie_us_1.json", "zombie_us_2.json",
					"zombie_us_3.json", "zombie_us_4.json", "zombie_us_5.json", "zombie_us_6.json"};
			textureIds = new int[]{R.drawable.zombie_us_1, R.drawable.zombie_us_2,
					R.drawable.zombie_us_3, R.drawable.zombie_us_4, R.drawable.zombie_us_5,
					R.drawable.zombie_us_6};
			break;
		case 1:
			textureNames = new String[]{"zombie_europe_1.json", "zombie_europe_2.json",
					"zombie_europe_3.json", "zombie_europe_4.json", "zombie_europe_5.json",
					"zombie_europe_6.json"};
			textureIds = new int[]{R.drawable.zombie_europe_1, R.drawable.zombie_europe_2,
					R.drawable.zombie_europe_3, R.drawable.zombie_europe_4,
					R.drawable.zombie_europe_5, R.drawable.zombie_europe_6};
			break;
		}
		String[] mapTextureNames = new String[]{mapImageNames[modelType][mapIndex],
				"zombie_dead.json", "special_zombies.json", "zombie_sand.json"};
		int[] mapTextureIds = new int[]{mapImageIds[modelType][mapIndex], R.drawable.zombie_dead,
				R.drawable.special_zombies, R.drawable.zombie_sand};
		// The zombie atlases are queued first and the map and shared atlases after them, which
		// fixes their order in the loader's entry list.
		for (int i = 0; i < textureIds.length; i++)
		{
			loader.addEntry(new ResourceLoader.ResourceEntry(textureIds[i], textureNames[i]));
		}
		for (int i = 0; i < mapTextureIds.length; i++)
		{
			loader.addEntry(new ResourceLoader.ResourceEntry(mapTextureIds[i], mapTextureNames[i]));
		}
		// Stores everything from this batch under zombieTextures, including the map image. A later
		// loadMapTextures fills a separate group.
		loader.setCallback(new ResourceLoader.LoadCallback()
		{
			@Override
			public void onLoaded(HashMap<String, TextureRegion> texturesMap,
					ResourceLoader.TextureEntry[] resources)
			{
				zombieTextures = texturesMap;
				zombieResources = resources;
				callback.run();
			}
		});
	}

	public static void unloadZombieTextures()
	{
		loader.addTextures(zombieResources);
		loader.setCompleteListener(new ResourceLoader.CompleteListener()
		{
			@Override
			public void onComplete()
			{
				zombieResources = null;
				zombieTextures = null;
			}
		});
	}

	/**
	 * Here mapIndex chooses the region row (0 to 2), not one map. All seven images of that region
	 * are queued.
	 */
	public static void loadMapTextures(int mapIndex, final Runnable callback)
	{
		int imageCount = mapDrawableIds[mapIndex].length;
		for (int i = 0; i < imageCount; i++)
		{
			loader.addEntry(new ResourceLoader.ResourceEntry(mapDrawableIds[mapIndex][i],
					mapJsonNames[mapIndex][i]));
		}

		loader.setCallback(new ResourceLoader.LoadCallback()
		{
			@Override
			public void onLoaded(HashMap<String, TextureRegion> texturesMap,
					ResourceLoader.TextureEntry[] resources)
			{
				mapTextures = texturesMap;
				mapResources = resources;
				callback.run();
			}
		});
	}

	/**
	 * Hands the map entries back to the loader, and the listener clears both map fields once the
	 * loader reports completion.
	 */
	public static void unloadMapTextures()
	{
		loader.addTextures(mapResources);
		loader.setCompleteListener(new ResourceLoader.CompleteListener()
		{
			@Override
			public void onComplete()
			{
				mapResources = null;
				mapTextures = null;
			}
		});
	}

	/**
	 * Always queues the six US zombie atlases; the isLand argument does not change which entries
	 * are added.
	 */
	public static void loadMenuTextures(boolean isLand, final Runnable callback)
	{
		int[] drawables = zombieDrawableIds;
		String[] jsons = zombieJsonNames;
		int size = drawables.length;
		for (int i = 0; i < size; i++)
		{
			loader.addEntry(new ResourceLoader.ResourceEntry(drawables[i], jsons[i]));
		}
		loader.setCallback(new ResourceLoader.LoadCallback()
		{
			@Override
			public void onLoaded(HashMap<String, TextureRegion> texturesMap,
					ResourceLoader.TextureEntry[] resources)
			{
				menuTextures = texturesMap;
				menuResources = resources;
				callback.run();
			}
		});
	}

	/**
	 * Hands the menu entries back to the loader, and the listener clears both menu fields once the
	 * loader reports completion.
	 */
	public static void unloadMenuTextures()
	{
		loader.addTextures(menuResources);
		loader.setCompleteListener(new ResourceLoader.CompleteListener()
		{
			@Override
			public void onComplete()
			{
				menuResources = null;
				menuTextures = null;
			}
		});
	}

	/**
	 * Runs whatever is currently queued on the loader, using the Context saved by
	 * loadFirstLoading.
	 */
	public static void loadWithContext()
	{
		loader.load(context);
	}

	/**
	 * Defers the same load to the GL thread through TextureFactory, for callers that are not
	 * already on it.
	 */
	public static void loadWithContextOnGlThread()
	{
		TextureFactory.getInstance().runOnGlThread(new Runnable()
		{
			@Override
			public void run()
			{
				loadWithContext();
			}
		});
	}

	/**
	 * Like loadWithContextOnGlThread, but it uses the loader's progress-reporting load so the
	 * listener can follow each step.
	 */
	public static void loadWithCallback(final ResourceLoader.ProgressListener listener)
	{
		TextureFactory.getInstance().runOnGlThread(new Runnable()
		{
			@Override
			public void run()
			{
				loader.loadWithProgress(context, listener);
			}
		});
	}

	/**
	 * Unlike the other load methods, this starts the load itself, using the given Context rather
	 * than the saved one. It then loads the sound bank and allocates the zombie animation frame
	 * arrays. The callback keeps only the region map; the base entries are not stored, so no
	 * method here hands them back.
	 */
	public static void loadBaseTextures(Context context)
	{
		loader.addEntries(new ResourceLoader.ResourceEntry[]{
				new ResourceLoader.ResourceEntry(R.drawable.hero, "hero.json"),
				new ResourceLoader.ResourceEntry(R.drawable.masks, "masks.json"),
				new ResourceLoader.ResourceEntry(R.drawable.guard_3, "guard_3.json"),
				new ResourceLoader.ResourceEntry(R.drawable.special_zombies, "special_zombies.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_1, "ui_1.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_2, "ui_2.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_3, "ui_3.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_4, "ui_4.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_5, "ui_5.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_6, "ui_6.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_7, "ui_7.json"),
				new ResourceLoader.ResourceEntry(R.drawable.conversation, "conversation.json"),
				new ResourceLoader.ResourceEntry(R.drawable.tutorial_circle, "tutorial_circle.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_weapon_1, "ui_weapon_1.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_weapon_2, "ui_weapon_2.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_update, "ui_update.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_gamein, "ui_gamein.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_other, "ui_other.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_loading_egy, "ui_loading_egy.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_loading_us, "ui_loading_us.json"),
				new ResourceLoader.ResourceEntry(R.drawable.ui_loading_eur, "ui_loading_eur.json"),
				new ResourceLoader.ResourceEntry(R.drawable.guns, "guns.json"),
				new ResourceLoader.ResourceEntry(R.drawable.smoke, "smoke.json"),
				new ResourceLoader.ResourceEntry(R.drawable.guard, "guard.json"),
				new ResourceLoader.ResourceEntry(R.drawable.guard1, "guard1.json"),
				new ResourceLoader.ResourceEntry(R.drawable.slots_task, "slots_task.json"),});
		loader.setCallback(new ResourceLoader.LoadCallback()
		{
			@Override
			public void onLoaded(HashMap<String, TextureRegion> texturesMap,
					ResourceLoader.TextureEntry[] resources)
			{
				baseTextures = texturesMap;
			}
		});
		loader.load(context);
		SoundBank.load(context);
		ZombieAnimations.allocateFrameArrays();
	}

	// Searches every loaded texture group in turn
	public static TextureRegion getTexture(String name)
	{
		// The first group that contains the name wins. If two groups share a name, the earlier
		// group in this order hides the later one. For example, a region in both baseTextures and
		// zombieTextures always comes from base.
		TextureRegion texture = null;
		if (baseTextures != null)
			texture = baseTextures.get(name);
		if (texture == null && worldTextures != null)
		{
			texture = worldTextures.get(name);
		}
		if (texture == null && zombieTextures != null)
		{
			texture = zombieTextures.get(name);
		}
		if (texture == null && levelTextures != null)
		{
			texture = levelTextures.get(name);
		}
		if (texture == null && mapTextures != null)
		{
			texture = mapTextures.get(name);
		}
		if (texture == null && menuTextures != null)
		{
			texture = menuTextures.get(name);
		}
		if (texture == null && loadingTextures != null)
		{
			texture = loadingTextures.get(name);
		}
		// A name found in no loaded group returns null after being logged, so callers must handle
		// a null region.
		if (texture == null)
		{
			DebugLog.log("null texture ----------------------->" + name);
		}
		return texture;
	}
}
