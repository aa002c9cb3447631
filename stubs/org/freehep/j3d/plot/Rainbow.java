/*
 * Stand-in for FreeHEP's 3D plot class of the same name, which no package registry serves here.
 * It holds only what this project calls, written from its callers.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;

/**
 * Colours for values over [min, max]: blue at min, through green, to red at max.
 */
public class Rainbow {
    private final double min;
    private final double max;

    public Rainbow(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Values outside [min, max] get the colour of the nearer end.
     */
    public Color3b colorFor(double value) {
        double t = Math.min(Math.max((value - min) / (max - min), 0.0), 1.0);
        double red = Math.max(2 * t - 1, 0.0);
        double blue = Math.max(1 - 2 * t, 0.0);
        return new Color3b(toByte(red), toByte(1 - red - blue), toByte(blue));
    }

    private static byte toByte(double channel) {
        return (byte) Math.round(channel * 255);
    }
}
