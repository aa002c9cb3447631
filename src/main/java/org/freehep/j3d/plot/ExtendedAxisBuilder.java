package org.freehep.j3d.plot;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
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
    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 36);
    private static final FontMetrics METRICS = new Canvas().getFontMetrics(FONT);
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
        float reach = 0f;
        LineArray lines = new LineArray(2 + 2 * ticks.length, LineArray.COORDINATES);
        lines.setCoordinate(0, pointAt(0f));
        lines.setCoordinate(1, pointAt(1f));
        for (int i = 0; i < ticks.length; i++) {
            Point3f tick = pointAt(max > min ? (float) ((ticks[i] - min) / (max - min)) : 0.5f);
            lines.setCoordinate(2 + 2 * i, tick);
            lines.setCoordinate(3 + 2 * i, offset(tick, outside, TICK_SIZE));
            String value = String.format(tickFormat, ticks[i]);
            float half = halfExtent(value, outside);
            content.addChild(text(value, offset(tick, outside, 2 * TICK_SIZE + half)));
            reach = Math.max(reach, 2 * TICK_SIZE + 2 * half);
        }
        Shape3D line = new Shape3D(lines);
        content.addChild(line);
        if (label.length() > 0) {
            content.addChild(text(label, getLabelPosition(reach)));
        }
        node.removeAllChildren();
        node.addChild(content);
    }

    /**
     * Where the label is centred: out of the box from the middle of the axis, past the tick values,
     * which reach that far out.
     */
    protected Point3f getLabelPosition(float reach) {
        return offset(pointAt(0.5f), getOutside(), reach + 2 * TICK_SIZE + halfExtent(label, getOutside()));
    }

    private static Point3f offset(Point3f point, Vector3f direction, float distance) {
        Point3f moved = new Point3f(direction);
        moved.scale(distance);
        moved.add(point);
        return moved;
    }

    /**
     * The width and height of the text. Text2D draws it at the bottom left of a larger rectangle,
     * whose sides are powers of two, 1/256 a unit to a pixel.
     */
    private static Vector3f size(String text) {
        return new Vector3f(METRICS.stringWidth(text) / 256f, METRICS.getHeight() / 256f, 0f);
    }

    /**
     * Half the extent of the text along direction, in the XY plane.
     */
    private static float halfExtent(String text, Vector3f direction) {
        Vector3f size = size(text);
        return (Math.abs(direction.x) * size.x + Math.abs(direction.y) * size.y) / 2;
    }

    /**
     * The text, centred on position.
     */
    private static Node text(String text, Point3f position) {
        Text2D shape = new Text2D(text, BLACK, FONT.getName(), FONT.getSize(), FONT.getStyle());
        Vector3f size = size(text);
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
