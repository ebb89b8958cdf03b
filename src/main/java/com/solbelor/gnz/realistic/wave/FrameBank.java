package com.solbelor.gnz.realistic.wave;

public class FrameBank
{
    public WaveRound[] frames;

    public FrameBank(int worldIndex)
    {
        // Always six rounds, each round gets worldIndex and its own index.
        this.frames = new WaveRound[6];
        for (int j = 0; j < this.frames.length; j++)
        {
            this.frames[j] = new WaveRound(worldIndex, j);
        }
    }
}
