/*
 * Pool of SmokeEffect sprites, one per entry in LevelFactory.cellCoords, all held in one
 * NodeGroup. init must run before update. update(index) starts the smoke for that cell only if its
 * sprite is not already playing.
 */
package com.solbelor.gnz.realistic.effect;

import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.gnz.realistic.map.LevelFactory;

public class SmokeEffectManager
{
  private static SmokeEffect[] effects;
  public static NodeGroup group;
  private static float[] tmpPos = new float[2];
  
  /**
   * Each effect starts hidden, which update treats as free to restart.
   */
  public static void init()
  {
    int total = LevelFactory.cellCoords.length;
    effects = new SmokeEffect[total];
    group = new NodeGroup();
    for (int i = 0; i < total; i++)
    {
      effects[i] = new SmokeEffect();
      group.addChild(effects[i]);
      effects[i].setVisible(false);
    }
  }
  
  public static void update(int index)
  {
    SmokeEffect effect = effects[index];
    // A visible effect is still animating, so repeated calls for the same cell do not restart it.
    // tmpPos is one shared buffer filled by setCellCenter on each call.
    if (!effect.isVisible())
    {
      LevelFactory.setCellCenter(LevelFactory.cellCoords[index][0], LevelFactory.cellCoords[index][1], tmpPos);
      
      effect.setPosition(tmpPos[0], tmpPos[1]);
      effect.reset();
    }
  }
}
