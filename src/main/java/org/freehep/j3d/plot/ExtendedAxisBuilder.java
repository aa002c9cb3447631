package org.freehep.j3d.plot;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * An axis along an edge of the plot box: its line, ticks, tick values and label. The node of
 * getNode can be rebuilt by apply, also when it is live.
 */
public abstract class ExtendedAxisBuilder {
    private static final Color3f BLACK = new Color3f(0f, 0f, 0f);
    private static final float TICK_SIZE = 0.03f;
    private final BranchGroup node = new BranchGroup();
    private double min = 0.0;
    private double max = 1.0;
    private double[] ticks = {};
    private String tickFormat = "%.0f";
    private String label = "";

    protected ExtendedAxisBuilder() {
        node.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        node.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    }

    /**
     * The point of the axis at fraction of its length, from 0 at the minimum to 1 at the maximum.
     */
    protected abstract Point3f pointAt(float fraction);

    /**
     * The direction, out of the box, of the ticks and their values.
     */
    protected abstract Vector3f getOutside();

    /**
     * Four or fewer round tick values over [min, max].
     */
    public void createLabelsNTicks(double min, double max) {
        this.min = min;
        this.max = max;
        if (!(max > min)) {
            ticks = new double[] { min };
            return;
        }
        // The smallest step of 1, 2 or 5 times a power of ten that leaves four ticks or fewer.
        int power = (int) Math.floor(Math.log10(max - min)) - 1;
        double step = Math.pow(10, power);
        for (int i = 1; Math.floor(max / step + 1e-9) - Math.ceil(min / step - 1e-9) >= 4; i++) {
            step = Math.pow(10, power + i / 3) * new int[] { 1, 2, 5 }[i % 3];
        }
        long first = (long) Math.ceil(min / step - 1e-9);
        long last = (long) Math.floor(max / step + 1e-9);
        ticks = new double[(int) (last - first + 1)];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = (first + i) * step;
        }
        tickFormat = "%." + (int) Math.max(0, -Math.floor(Math.log10(step))) + "f";
    }

    public double[] getTicks() {
        return ticks;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Rebuilds the node from the ticks and the label.
     */
    public void apply() {
        BranchGroup content = new BranchGroup();
        content.setCapability(BranchGroup.ALLOW_DETACH);
        Vector3f outside = getOutside();
        LineArray lines = new LineArray(2 + 2 * ticks.length, LineArray.COORDINATES);
        lines.setCoordinate(0, pointAt(0f));
        lines.setCoordinate(1, pointAt(1f));
        for (int i = 0; i < ticks.length; i++) {
            Point3f tick = pointAt(max > min ? (float) ((ticks[i] - min) / (max - min)) : 0f);
            lines.setCoordinate(2 + 2 * i, tick);
            lines.setCoordinate(3 + 2 * i, offset(tick, outside, TICK_SIZE));
            content.addChild(text(String.format(tickFormat, ticks[i]), offset(tick, outside, 3 * TICK_SIZE)));
        }
        Shape3D line = new Shape3D(lines);
        content.addChild(line);
        if (label.length() > 0) {
            content.addChild(text(label, getLabelPosition()));
        }
        node.removeAllChildren();
        node.addChild(content);
    }

    /**
     * Where the label is centred: out of the box from the middle of the axis.
     */
    protected Point3f getLabelPosition() {
        return offset(pointAt(0.5f), getOutside(), 8 * TICK_SIZE);
    }

    private static Point3f offset(Point3f point, Vector3f direction, float distance) {
        Point3f moved = new Point3f(direction);
        moved.scale(distance);
        moved.add(point);
        return moved;
    }

    /**
     * The text, centred on position.
     */
    private static Node text(String text, Point3f position) {
        Text2D shape = new Text2D(text, BLACK, "SansSerif", 36, Font.PLAIN);
        Point3d size = new Point3d();
        new BoundingBox(shape.getBounds()).getUpper(size);
        Transform3D at = new Transform3D();
        at.setTranslation(new Vector3d(position.x - size.x / 2, position.y - size.y / 2, position.z));
        TransformGroup group = new TransformGroup(at);
        group.addChild(shape);
        return group;
    }

    public void setAxisNonPickable() {
        node.setPickable(false);
    }

    public Node getNode() {
        return node;
    }
}
