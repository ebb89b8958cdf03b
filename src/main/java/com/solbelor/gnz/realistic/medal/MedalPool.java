package com.solbelor.gnz.realistic.medal;

import com.solbelor.glengine3d.framework.scene.node.GameNode;
import com.solbelor.glengine3d.util.ObjectPool;

public class MedalPool {

    private static ObjectPool<MedalEffect> pool = new ObjectPool<MedalEffect>();

    /**
     * A medal is created only when none is free. It is attached to the parent given at that call,
     * and later reuse keeps that parent.
     */
    public static MedalEffect obtain(GameNode parent) {

        if (pool.isEmpty()) {
            MedalEffect medal = new MedalEffect();
            pool.addFree(medal);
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
