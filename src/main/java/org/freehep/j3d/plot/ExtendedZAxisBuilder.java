package org.freehep.j3d.plot;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * The z axis, from 0 to 1 along the vertical edge at x = -0.5, y = -0.5.
 */
public class ExtendedZAxisBuilder extends ExtendedAxisBuilder {
    protected Point3f pointAt(float fraction) {
        return new Point3f(-0.5f, -0.5f, fraction);
    }

    protected Vector3f getOutside() {
        return new Vector3f(-1f, 0f, 0f);
    }

    /**
     * Above the top of the axis.
     */
    protected Point3f getLabelPosition(float reach) {
        return pointAt(1.15f);
    }
}
