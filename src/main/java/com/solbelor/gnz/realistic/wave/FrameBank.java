package com.solbelor.gnz.realistic.wave;

public class FrameBank
{
    public WaveRound[] rounds;

    public FrameBank(int worldIndex)
    {
        // Always six rounds, each round gets worldIndex and its own index.
        this.rounds = new WaveRound[6];
        for (int j = 0; j < this.rounds.length; j++)
        {
            this.rounds[j] = new WaveRound(worldIndex, j);
        }
    }
}
