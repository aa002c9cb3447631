/*
 * Stand-in for FreeHEP's 3D plot class of the same name, which no package registry serves here.
 * It holds only what this project calls, written from its callers.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;

/**
 * Binned data with its values scaled from zMin..zMax to 0..1.
 */
public class NormalizedBinned2DData {
    private final Binned2DData data;

    public NormalizedBinned2DData(Binned2DData data) {
        this.data = data;
    }

    public int xBins() {
        return data.xBins();
    }

    public int yBins() {
        return data.yBins();
    }

    /**
     * The scaled value of a bin, 0 for an index outside the grid.
     */
    public float zAt(int xIndex, int yIndex) {
        if (xIndex < 0 || xIndex >= data.xBins() || yIndex < 0 || yIndex >= data.yBins()) {
            return 0f;
        }
        return (data.zAt(xIndex, yIndex) - data.zMin()) / (data.zMax() - data.zMin());
    }

    public Color3b colorAt(int xIndex, int yIndex) {
        return data.colorAt(xIndex, yIndex);
    }
}
