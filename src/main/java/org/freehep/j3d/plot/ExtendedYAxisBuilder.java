package org.freehep.j3d.plot;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * The y axis along the bottom edge at x = 0.5, its minimum at y = 0.5 and its maximum at -0.5, as
 * the data lay their y values.
 */
public class ExtendedYAxisBuilder extends ExtendedAxisBuilder {
    protected Point3f pointAt(float fraction) {
        return new Point3f(0.5f, 0.5f - fraction, 0f);
    }

    protected Vector3f getOutside() {
        return new Vector3f(1f, 0f, 0f);
    }
}
