// Stand-in for the maker's 2D engine (no renderer): registry of scene layers, drawn and ticked in the order added.
package com.solbelor.glengine3d.engine.layer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LayerManager {
    private static final LayerManager INSTANCE = new LayerManager();
    final LinkedHashMap<String, Layer> layers = new LinkedHashMap<>();

    public static LayerManager getInstance() { return INSTANCE; }
    public Layer getLayer(String name) { return layers.get(name); }
    public Layer addLayer(String name) { Layer l = new Layer(); layers.put(name, l); return l; }
    public List<Layer> getLayers() { return new ArrayList<>(layers.values()); }
}
