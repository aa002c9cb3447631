/*
 * Stand-in for FreeHEP's 3D plot interface of the same name, which no package registry serves
 * here. It holds only what this project calls, written from its callers.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;
import javax.vecmath.Point3f;

/**
 * Points in 3D, with their range and colours.
 */
public interface Unbinned3DData {
    float xMin();
    float xMax();
    float yMin();
    float yMax();
    float zMin();
    float zMax();
    int getNPoints();
    Point3f pointAt(int index);
    Color3b colorAt(int index);
}
