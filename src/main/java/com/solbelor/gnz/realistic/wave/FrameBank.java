package com.solbelor.gnz.realistic.wave;

public class FrameBank
{
    public WaveRound[] frames;

    public FrameBank(int count)
    {
        // Always six rounds, whatever count is; each round gets count and its own index.
        this.frames = new WaveRound[6];
        for (int j = 0; j < this.frames.length; j++)
        {
            this.frames[j] = new WaveRound(count, j);
        }
    }
}
