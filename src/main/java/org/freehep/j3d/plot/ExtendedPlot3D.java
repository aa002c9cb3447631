package org.freehep.j3d.plot;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Base of the 3D plots: a canvas that shows the node of createPlot, the box x and y from -0.5 to
 * 0.5 and z from 0 to 1, seen from above at an angle on a white background. Dragging the mouse
 * rotates it, and mouse moves and clicks over it are picked by a PickAndClickBehavior that reports
 * to this plot.
 */
public abstract class ExtendedPlot3D extends Canvas3D implements PickAndClickProcessable {
    /**
     * True once the scene is live.
     */
    protected boolean init = false;
    /**
     * The root of the scene, with the background, the lights and the behaviors.
     */
    protected BranchGroup scene;
    protected Node plot;
    /**
     * The last pointer position given by setMousePosition.
     */
    protected int mouseX, mouseY;

    public ExtendedPlot3D() {
        super(SimpleUniverse.getPreferredConfiguration());
    }

    /**
     * Builds the scene the first time the canvas is shown, with the data set before that.
     */
    public void addNotify() {
        super.addNotify();
        if (!init) {
            SimpleUniverse universe = new SimpleUniverse(this);
            universe.getViewingPlatform().setNominalViewingTransform();
            scene = new BranchGroup();
            scene.setCapability(Group.ALLOW_CHILDREN_READ);
            Background background = new Background(new Color3f(Color.white));
            background.setApplicationBounds(getDefaultBounds());
            scene.addChild(background);
            setupLights(scene);
            // Rotates about the centre of the box: the box is moved there first.
            Transform3D tilt = new Transform3D();
            tilt.rotX(-Math.PI / 3);
            Transform3D turn = new Transform3D();
            turn.rotZ(-Math.PI / 6);
            tilt.mul(turn);
            tilt.setScale(0.75);
            TransformGroup rotated = new TransformGroup(tilt);
            rotated.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            rotated.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            Transform3D centre = new Transform3D();
            centre.setTranslation(new Vector3d(0, 0, -0.5));
            TransformGroup centred = new TransformGroup(centre);
            centred.addChild(createPlot());
            rotated.addChild(centred);
            scene.addChild(rotated);
            MouseRotate rotate = new MouseRotate(rotated);
            rotate.setSchedulingBounds(getDefaultBounds());
            scene.addChild(rotate);
            setPickCapability();
            PickAndClickBehavior pickAndClick = new PickAndClickBehavior(this, this, scene);
            pickAndClick.setSchedulingBounds(getDefaultBounds());
            scene.addChild(pickAndClick);
            universe.addBranchGraph(scene);
            init = true;
        }
    }

    /**
     * The plot's content, in the box; called once, before the scene goes live.
     */
    protected abstract Node createPlot();

    /**
     * An ambient and a directional light.
     */
    protected void setupLights(BranchGroup root) {
        AmbientLight ambient = new AmbientLight(new Color3f(0.5f, 0.5f, 0.5f));
        ambient.setInfluencingBounds(getDefaultBounds());
        root.addChild(ambient);
        DirectionalLight directional = new DirectionalLight(
                new Color3f(Color.white), new Vector3f(0f, 0f, -1f));
        directional.setInfluencingBounds(getDefaultBounds());
        root.addChild(directional);
    }

    protected Bounds getDefaultBounds() {
        return new BoundingSphere(new Point3d(), 100.0);
    }

    /**
     * Gives the shape the flat colour color, and returns it.
     */
    protected Shape3D applyShape3DColor(Shape3D shape, Color color) {
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(
                new ColoringAttributes(new Color3f(color), ColoringAttributes.FASTEST));
        shape.setAppearance(appearance);
        return shape;
    }

    public void setMousePosition(int x, int y) {
        mouseX = x;
        mouseY = y;
    }
}
