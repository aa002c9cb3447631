/*
 * Maps raw scatter data into the unit cube for drawing and back again, and gives each point a
 * rainbow colour from its z value. Each axis is padded on both sides by shift times its range
 * before scaling, so with shift 0.1 the data fill 0.0833..0.9167 while the padded edges sit at 0
 * and 1. y is flipped, so a larger raw y gives a smaller normalized y.
 */
package org.freehep.j3d.plot;

import javax.vecmath.Color3b;
import javax.vecmath.Point3f;

/**
 * The class <code>ViewNormalizedUnbinned3DData</code> performs normalization of
 * original data values using linear transformation.
 */
public class ViewNormalizedUnbinned3DData implements Unbinned3DData {

    /**
     * Built over 0..1, the range of fractions colorAt passes to it.
     */
    private Rainbow rainbow;
    private double xdata[];
    private double ydata[];
    private double zdata[];
    /**
     * Unpadded z range, used only for colour.
     */
    private float z_min;
    private float z_max;
    /**
     * Padded ranges; pointAt and denormalizePoint both use them, so the two stay inverses.
     */
    private float ori_xmin, ori_xmax;
    private float ori_ymin, ori_ymax;
    private float ori_zmin, ori_zmax;
    /**
     * Scratch results, overwritten on each pointAt call.
     */
    private float norm_x, norm_y, norm_z;
    private int npoints;

    /**
     * Padding example: an x range of 2..12 with shift 0.1 gives xshift 1, so ori_xmin is 1 and
     * ori_xmax is 13.
     */
    public ViewNormalizedUnbinned3DData(ViewUnbinned3DData data,float shift) {
        xdata = data.getxdata();
        ydata = data.getydata();
        zdata = data.getzdata();
        z_min = data.zMin();
        z_max = data.zMax();
        float xshift=(data.xMax() -data.xMin())*shift;
        float yshift=(data.yMax() -data.yMin())*shift;
        float zshift=(data.zMax() -data.zMin())*shift;
        ori_xmin = data.xMin()-xshift;
        ori_xmax = data.xMax()+xshift;
        ori_ymin = data.yMin()-yshift;
        ori_ymax = data.yMax()+yshift;
        ori_zmin = data.zMin()-zshift;
        ori_zmax = data.zMax()+zshift;
        npoints = data.getNPoints();
        rainbow = new Rainbow(0.0, 1.0);
    }

    /**
     * Fixed bounds of the normalized cube, whatever the data.
     */
    public float xMin() {
        return 0.0f;
    }

    public float xMax() {
        return 1.0f;
    }

    public float yMin() {
        return 0.0f;
    }

    public float yMax() {
        return 1.0f;
    }

    public float zMin() {
        return 0.0f;
    }

    public float zMax() {
        return 1.0f;
    }

    public int getNPoints() {
        return npoints;
    }

    public Point3f pointAt(int index) {
        // A coordinate that does not vary stands in the middle, where its axis shows its one tick.
        norm_x = ori_xmax > ori_xmin ? ((float) xdata[index] - ori_xmin) / (ori_xmax - ori_xmin) : 0.5f;
        // y example: a range of 2..12 with shift 0.1 pads to 1..13, so raw y = 2 gives (13 - 2) /
        // 12 = 0.9167.
        norm_y = ori_ymax > ori_ymin ? (ori_ymax - (float) ydata[index]) / (ori_ymax - ori_ymin) : 0.5f;
        norm_z = ori_zmax > ori_zmin ? ((float) zdata[index] - ori_zmin) / (ori_zmax - ori_zmin) : 0.5f;
        return new Point3f(norm_x, norm_y, norm_z);
    }

    public Color3b colorAt(int index) {
        // Colour uses the unpadded z range: a range of 0..10 and z = 5 give 0.5; a constant z
        // gives 0.5 for every point.
        return rainbow.colorFor(z_max > z_min ? (zdata[index] - z_min) / (z_max - z_min) : 0.5);
    }
    
  /**
     * denormalizePoint()
     * Transforms the normalized data point into its original representation.
     *
     * @param  p normalized Point
     *
     * @return Point denormalized point
     */
    public Point3f denormalizePoint(Point3f p) {
        // Inverse of pointAt: for a padded range of 1..13, x = 0.5 gives 0.5 * 12 + 1 = 7. Changes
        // and returns p itself, and expects the 0..1 frame of pointAt, not the builder's frame
        // with x and y shifted by -0.5.
        p.x=(p.x*(ori_xmax-ori_xmin))+ori_xmin;
        p.y=ori_ymax-(p.y*(ori_ymax-ori_ymin));
        p.z=(p.z*(ori_zmax-ori_zmin))+ori_zmin;
        return (p);
    }
}
