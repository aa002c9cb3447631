/*
 * Stand-in for FreeHEP's 3D plot interface of the same name, which no package registry serves
 * here. It holds only what this project calls, written from its callers.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;

/**
 * Values on a grid of xBins by yBins bins over [xMin, xMax] x [yMin, yMax], with their range and
 * colours.
 */
public interface Binned2DData {
    int xBins();
    int yBins();
    float xMin();
    float xMax();
    float yMin();
    float yMax();
    float zMin();
    float zMax();
    float zAt(int xIndex, int yIndex);
    Color3b colorAt(int xIndex, int yIndex);
}
