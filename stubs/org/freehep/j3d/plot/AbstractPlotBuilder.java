/*
 * Stand-in for FreeHEP's 3D plot base class of the same name, which no package registry serves
 * here. It holds only what this project calls, written from its callers.
 */
package org.freehep.j3d.plot;

import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 * Base of the plot builders, which lay their content in the box x and y from -0.5 to 0.5, z from
 * 0 to 1.
 */
public abstract class AbstractPlotBuilder {
    /**
     * A Shape3D of the box's 12 edges.
     */
    public Node buildOutsideBox() {
        LineArray edges = new LineArray(24, LineArray.COORDINATES);
        int vertex = 0;
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                float u = a - 0.5f, v = b - 0.5f;
                // One edge along each axis through this (u, v).
                edges.setCoordinate(vertex++, new Point3f(-0.5f, u, b));
                edges.setCoordinate(vertex++, new Point3f(0.5f, u, b));
                edges.setCoordinate(vertex++, new Point3f(u, -0.5f, b));
                edges.setCoordinate(vertex++, new Point3f(u, 0.5f, b));
                edges.setCoordinate(vertex++, new Point3f(u, v, 0f));
                edges.setCoordinate(vertex++, new Point3f(u, v, 1f));
            }
        }
        return new Shape3D(edges);
    }
}
