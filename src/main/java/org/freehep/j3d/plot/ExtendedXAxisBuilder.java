package org.freehep.j3d.plot;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * The x axis, from -0.5 to 0.5 along the bottom edge at y = -0.5.
 */
public class ExtendedXAxisBuilder extends ExtendedAxisBuilder {
    protected Point3f pointAt(float fraction) {
        return new Point3f(fraction - 0.5f, -0.5f, 0f);
    }

    protected Vector3f getOutside() {
        return new Vector3f(0f, -1f, 0f);
    }
}
