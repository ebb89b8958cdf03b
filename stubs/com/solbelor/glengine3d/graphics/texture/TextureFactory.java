// Stand-in for the maker's 2D engine (no renderer): texture loading (image size only) and atlas json parsing.
package com.solbelor.glengine3d.graphics.texture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.solbelor.glengine3d.framework.GLGameActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import javax.microedition.khronos.opengles.GL10;

public class TextureFactory {
    private static final TextureFactory instance = new TextureFactory();

    private TextureFactory() {}

    public static TextureFactory getInstance() { return instance; }

    /** Decodes only the image bounds; the stand-in draws nothing, so no pixels are kept. */
    public Texture loadTexture(GL10 gl, Resources res, int drawableId) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        o.inScaled = false;
        BitmapFactory.decodeResource(res, drawableId, o);
        return new Texture(res.getResourceEntryName(drawableId), drawableId, Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
    }

    public Texture loadTexture(Resources res, int drawableId) { return loadTexture(null, res, drawableId); }

    /** Reads assets/json: {"regions":[{"name":..,"x":..,"y":..,"w":..,"h":..},...]}. */
    public HashMap<String, TextureRegion> loadRegions(Context ctx, String json, Texture tex) {
        HashMap<String, TextureRegion> map = new HashMap<>();
        try (InputStream in = ctx.getAssets().open(json); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray a = new JSONObject(s.hasNext() ? s.next() : "{}").getJSONArray("regions");
            for (int i = 0; i < a.length(); i++) {
                JSONObject r = a.getJSONObject(i);
                String name = r.getString("name");
                map.put(name, new TextureRegion(name, tex.getKey(), r.getInt("x"), r.getInt("y"), r.getInt("w"), r.getInt("h")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("atlas " + json + " unreadable", e);
        }
        return map;
    }

    /** One map for all pairs (jsons[k] describes textures[k]); on a duplicate name the first wins. */
    public HashMap<String, TextureRegion> loadAtlases(Context ctx, String[] jsons, Texture[] textures) {
        HashMap<String, TextureRegion> map = new HashMap<>();
        for (int k = 0; k < jsons.length; k++) {
            for (TextureRegion r : loadRegions(ctx, jsons[k], textures[k]).values()) map.putIfAbsent(r.getName(), r);
        }
        return map;
    }

    /** Nothing is uploaded (no renderer), so there is no memory to free. */
    public void releaseTexture(Texture tex) {}

    public void deleteTexture(Texture tex) { releaseTexture(tex); }

    /** GL work runs on the engine's frame queue (main looper, start of the next frame). */
    public void runOnGlThread(Runnable r) { GLGameActivity.queueGlTask(r); }
}
