package com.solbelor.gnz.realistic.medal;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.util.ObjectPool;

public class MedalPool {

    private static ObjectPool<MedalEffect> pool = new ObjectPool<MedalEffect>();

    /**
     * A medal is created only when none is free. Each call attaches it to the parent given, so a
     * reused medal moves to the current battle.
     */
    public static MedalEffect obtain(Node parent) {

        if (pool.isEmpty()) {
            pool.addFree(new MedalEffect());
        }

        MedalEffect medal = pool.obtain();
        parent.addChild(medal);

        medal.bringToFront();

        return medal;
    }

    public static void recycle(MedalEffect medal) {
        pool.release(medal);
    }
}
