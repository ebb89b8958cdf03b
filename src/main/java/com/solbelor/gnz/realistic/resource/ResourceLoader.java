/*
 * Loads a batch of textures from Android resources and builds texture atlases from them. Callers
 * queue resource entries and may also queue textures already loaded. loadWithProgress reuses a
 * queued texture whose key equals an entry's id instead of loading it again, and loads the rest.
 * It then passes the atlas map and the named textures to the callback, deletes queued textures
 * nothing matched, and calls reset. Because reset also drops the callback and listener, both must
 * be set again before each load.
 */
package com.solbelor.gnz.realistic.resource;

import android.content.Context;
import android.content.res.Resources;

import com.solbelor.glengine3d.graphics.texture.Texture;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.graphics.texture.TextureFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class ResourceLoader {
    private ArrayList<ResourceEntry> entries;
    private ArrayList<TextureEntry> pendingTextures;
    private ArrayList<TextureEntry> matchedTextures;
    private LoadCallback callback;
    private CompleteListener completeListener;

    public interface CompleteListener {
        void onComplete();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public ResourceLoader() {
        entries = new ArrayList<>();
        pendingTextures = new ArrayList<>();
        matchedTextures = new ArrayList<>();
    }

    public void reset() {
        entries.clear();
        pendingTextures.clear();
        matchedTextures.clear();
        callback = null;
        completeListener = null;
    }

    /**
     * Pairs a raw resource id with the name handed to the atlas loader for that texture.
     */
    public static class ResourceEntry {
        public final int id;
        public final String name;

        public ResourceEntry(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * A loaded texture with its name; a queued one is matched to an entry by its Integer key.
     */
    public static class TextureEntry {
        public final Texture texture;
        public final String name;

        public TextureEntry(Texture texture, String name) {
            this.texture = texture;
            this.name = name;
        }
    }

    public void addEntry(ResourceEntry entry) {
        entries.add(entry);
    }

    public void addEntries(ResourceEntry[] entries) {
        for (int i = 0; i < entries.length; i++) {
            addEntry(entries[i]);
        }
    }

    public void addTexture(TextureEntry texture) {
        pendingTextures.add(texture);
    }

    public void addTextures(TextureEntry[] textures) {
        for (int i = 0; i < textures.length; i++) {
            addTexture(textures[i]);
        }
    }

    public void setCallback(LoadCallback cb) {
        this.callback = cb;
    }

    public void setCompleteListener(CompleteListener listener) {
        this.completeListener = listener;
    }

    private void notifyProgress(ProgressListener listener, float progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public void load(Context context) {
        loadWithProgress(context, null);
    }

    public void loadWithProgress(Context context, ProgressListener listener) {
        Resources resources = context.getResources();

        matchedTextures.clear();

        // Entries whose texture is already loaded reuse it instead of loading again
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Both loops run backwards, so removing at the current index does not shift elements
            // still to visit. Each entry takes at most one texture.
            ResourceEntry resourceEntry = entries.get(i);
            for (int j = pendingTextures.size() - 1; j >= 0; j--) {
                TextureEntry texEntry = pendingTextures.get(j);
                // The key must be an Integer; it is unboxed and compared with the entry id.
                if ((Integer) texEntry.texture.getKey() == resourceEntry.id) {
                    matchedTextures.add(texEntry);
                    entries.remove(i);
                    pendingTextures.remove(j);
                    break;
                }
            }
        }

        notifyProgress(listener, 0.1f);

        // Each name sits at the same index as its texture: freshly loaded entries first, then
        // reused ones.
        Texture[] textures = new Texture[entries.size() + matchedTextures.size()];
        String[] names = new String[entries.size() + matchedTextures.size()];

        int total = textures.length;
        int count = 0;
        for (int i = 0; i < entries.size(); i++) {
            ResourceEntry resourceEntry = entries.get(i);
            textures[count] = TextureFactory.getInstance().loadTexture(resources, resourceEntry.id);
            names[count] = resourceEntry.name;
            count++;
            // 0.7f * count is a float before the division, so progress runs from 0.1 to 0.8, e.g.
            // 0.275 after one of four textures. With nothing to load, the loops never divide.
            notifyProgress(listener, 0.1f + 0.7f * count / total);
        }

        for (int j = 0; j < matchedTextures.size(); j++) {
            TextureEntry texEntry = matchedTextures.get(j);
            textures[count] = texEntry.texture;
            names[count] = texEntry.name;
            count++;
            notifyProgress(listener, 0.1f + 0.7f * count / total);
        }

        HashMap<String, TextureRegion> configMap = TextureFactory.getInstance().loadAtlases(context, names, textures);
        notifyProgress(listener, 0.9f);

        if (callback != null) {
            // The callback gets the textures before unmatched queued ones are deleted below.
            callback.onLoaded(configMap, createTextures(textures, names));
        }

        // Textures that no entry asked for are released
        for (int i = 0; i < pendingTextures.size(); i++) {
            TextureFactory.getInstance().deleteTexture(pendingTextures.get(i).texture);
        }

        // The completion listener runs before progress reaches 1.0 and before reset clears the
        // queues.
        if (completeListener != null) {
            completeListener.onComplete();
        }

        notifyProgress(listener, 1.0f);
        reset();
    }

    private TextureEntry[] createTextures(Texture[] texs, String[] jsons) {
        if (texs.length != jsons.length) {
            throw new IllegalArgumentException("texs size should be equal with jsons");
        }

        TextureEntry[] textures = new TextureEntry[texs.length];
        for (int i = 0; i < texs.length; i++) {
            textures[i] = new TextureEntry(texs[i], jsons[i]);
        }

        return textures;
    }

    public interface LoadCallback {
        void onLoaded(HashMap<String, TextureRegion> config, TextureEntry[] textures);
    }
}
