package org.freehep.j3d.plot;

import com.sun.j3d.utils.picking.PickIntersection;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.Color;
import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.Light;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class SurfacePlot2 extends ExtendedPlot3D {
    private OutputInferBinned2DData data;

    private SurfaceBuilder2 builder;

    private Group g, extraLightsGroup;
    
    private ExtendedXAxisBuilder xAxis = null;

    private ExtendedYAxisBuilder yAxis = null;

    private ExtendedZAxisBuilder zAxis = null;

    //QuadArray classes to build the default zone and the section
    //rectangles
    private QuadArray CarreDefaut, CarreSection;

    private Appearance app1;

    private PolygonAttributes polyAttrib1;

    private TransparencyAttributes transpAttrib;

    private boolean isSectionVisible;
    
    private double xmin;

    private double xmax;
    
    private double ymin;

    private double ymax;

    private double zmin;

    private double zmax;

    private boolean drawSurface = true;

    private String[] Axislabels = { "x", "y", "z" };

    //Set the initial values of the section level
    //and the default zone level
    private float initial_sectionvalue = .5f;

    public float initial_defaultzonevalue = 0;

    public boolean writeimg_;

    public SurfacePlot2() {
        super();
    }

    /**
     * @param Axislabels
     *            the x, y and z axis labels
     */
    public SurfacePlot2(String[] Axislabels) {
        super();
        this.Axislabels = Axislabels;
    }

    /**
     * @param Axislabels
     *            the x, y and z axis labels
     */
    public void setAxes(String[] Axislabels) {
        this.Axislabels = Axislabels;
    }

    /**
     * add the extra lights to the scene
     */

    protected void setupLights(BranchGroup root) {
        super.setupLights(root);
        //first set up light D2, add it to the extra lights group
        extraLightsGroup = new Group();
        DirectionalLight lightD2 = new DirectionalLight();
        lightD2.setDirection(new Vector3f(1.0f, 1.0f, 0.0f));
        lightD2.setInfluencingBounds(getDefaultBounds());
        lightD2.setUserData("D2");
        lightD2.setCapability(Light.ALLOW_STATE_READ);
        lightD2.setCapability(Light.ALLOW_STATE_WRITE);
        extraLightsGroup.addChild(lightD2);
        //set up light D3
        DirectionalLight lightD3 = new DirectionalLight();
        lightD3.setDirection(new Vector3f(-1.0f, -1.0f, 0.0f));
        lightD3.setInfluencingBounds(getDefaultBounds());
        lightD3.setUserData("D3");
        lightD3.setCapability(Light.ALLOW_STATE_READ);
        lightD3.setCapability(Light.ALLOW_STATE_WRITE);
        extraLightsGroup.addChild(lightD3);
        //set up light D4
        DirectionalLight lightD4 = new DirectionalLight();
        lightD4.setDirection(new Vector3f(1.0f, 0.0f, 0.0f));
        lightD4.setInfluencingBounds(getDefaultBounds());
        lightD4.setUserData("D4");
        lightD4.setCapability(Light.ALLOW_STATE_READ);
        lightD4.setCapability(Light.ALLOW_STATE_WRITE);
        extraLightsGroup.addChild(lightD4);
        //set up light D5
        DirectionalLight lightD5 = new DirectionalLight();
        lightD5.setDirection(new Vector3f(-1.0f, 0.0f, 0.0f));
        lightD5.setInfluencingBounds(getDefaultBounds());
        lightD5.setUserData("D5");
        lightD5.setCapability(Light.ALLOW_STATE_READ);
        lightD5.setCapability(Light.ALLOW_STATE_WRITE);
        extraLightsGroup.addChild(lightD5);

        extraLightsGroup.setCapability(Group.ALLOW_CHILDREN_READ);
        extraLightsGroup.setCapability(Group.ALLOW_CHILDREN_WRITE);

        //add the extra lights group to the scene
        root.addChild(extraLightsGroup);
        //By default, deactivate extra light, they will be used when the canvas
        //is in wireframe mode
        enableExtraLights(false);
    }

    /**
     * switch the extra directional lights on or off through their setEnable
     * property
     */
    protected void enableExtraLights(boolean enable) {
        int extraLightsNodeNb = scene.indexOfChild(extraLightsGroup);
        Enumeration e = ((Group) scene.getChild(extraLightsNodeNb))
                .getAllChildren();
        while (e.hasMoreElements())
            ((DirectionalLight) e.nextElement()).setEnable(enable);
    }
    
    public void addDefaultValueIndicator(double min_value){
        // Add a rectangle at z=0.2 to the plot
        QuadArray CarreDefaut=new QuadArray(4,QuadArray.COORDINATES);
        CarreDefaut.setCoordinate(0,new Point3f(-0.5f,-0.5f,0.2f));
		CarreDefaut.setCoordinate(1,new Point3f(0.5f,-0.5f,0.2f));
		CarreDefaut.setCoordinate(2,new Point3f(0.5f,0.5f,0.2f));
		CarreDefaut.setCoordinate(3,new Point3f(-0.5f,0.5f,0.2f));
		// The scene is live by now: it takes only a BranchGroup, in the group of the whole plot, as
		// the switch shows its first child alone.
		BranchGroup indicator = new BranchGroup();
		indicator.addChild(new Shape3D(CarreDefaut));
		g.addChild(indicator);
    }

    /**
     * set the model for this plot
     * 
     * @param newBinned2D
     *            the data to plot
     * @param newAxisLabels
     *            the new axis labels, or null to keep the current ones
     * @param donotCalculateAxis
     *            if true, the axes are not recalculated
     */
    public void setData(OutputInferBinned2DData newBinned2D,
            String[] newAxisLabels, boolean donotCalculateAxis) {
        data = newBinned2D;
        if (init) {
            builder.updatePlot(new NormalizedBinned2DData(newBinned2D));
            if (!donotCalculateAxis) {
                //because we're drawing on fill, deactivate light D2...D5
                if (drawSurface)
                    enableExtraLights(false);
                if (newBinned2D.xMin() != xmin
                        || newBinned2D.xMax() != xmax) {
                    xmin = newBinned2D.xMin();
                    xmax = newBinned2D.xMax();
                    xAxis.createLabelsNTicks(xmin, xmax);
                    xAxis.apply();
                }
                if (newBinned2D.yMin() != ymin
                        || newBinned2D.yMax() != ymax) {
                    ymin = newBinned2D.yMin();
                    ymax = newBinned2D.yMax();
                    yAxis.createLabelsNTicks(ymin, ymax);
                    yAxis.apply();
                }
                if (newBinned2D.zMin() != zmin
                        || newBinned2D.zMax() != zmax) {
                    zmin = newBinned2D.zMin();
                    zmax = newBinned2D.zMax();
                    zAxis.createLabelsNTicks(zmin, zmax);
                    zAxis.apply();
                }
                if (newAxisLabels != null)
                    Axislabels = newAxisLabels;
                if (xAxis != null && yAxis != null && zAxis != null) {
                    setXAxisLabel(Axislabels[0]);
                    setYAxisLabel(Axislabels[1]);
                    setZAxisLabel(Axislabels[2]);
                }
            } else {
                if (!drawSurface)
                    enableExtraLights(true);//because we're
                //drawing wireframe, switch
                //light D2...D5 to light the plot
            }
        }
    }

    public String getXAxisLabel() {
        return Axislabels[0];
    }

    public void setXAxisLabel(String s) {
        Axislabels[0] = s;
        xAxis.setLabel(s);
        xAxis.apply();
    }

    public String getYAxisLabel() {
        return Axislabels[1];
    }

    public void setYAxisLabel(String s) {
        Axislabels[1] = s;
        yAxis.setLabel(s);
        yAxis.apply();
    }

    public String getZAxisLabel() {
        return Axislabels[2];
    }

    public void setZAxisLabel(String s) {
        Axislabels[2] = s;
        zAxis.setLabel(s);
        zAxis.apply();
    }

    /**
     * create the plot
     * 
     * @return the group holding the plot, the axes, the default zone and the
     *         section
     */
    protected Node createPlot() {
        builder = new SurfaceBuilder2();
        Node box = builder.buildOutsideBox();
        box.setPickable(false);
        plot = builder.buildContent(new NormalizedBinned2DData(data));
        plot.setPickable(true);
        plot.setCapability(Node.ENABLE_PICK_REPORTING);
        plot.setCapability(Group.ALLOW_CHILDREN_READ);
        plot.setCapability(Group.ALLOW_CHILDREN_WRITE);
        xAxis = new ExtendedXAxisBuilder();
        yAxis = new ExtendedYAxisBuilder();
        zAxis = new ExtendedZAxisBuilder();

        xAxis.createLabelsNTicks(data.xMin(), data.xMax());
        yAxis.createLabelsNTicks(data.yMin(), data.yMax());
        zAxis.createLabelsNTicks(data.zMin(), data.zMax());

        //set the axis labels
        setXAxisLabel(Axislabels[0]);
        setYAxisLabel(Axislabels[1]);
        setZAxisLabel(Axislabels[2]);

        //update the axes nodes, set them as non-pickable
        xAxis.apply();
        xAxis.setAxisNonPickable();
        yAxis.apply();
        yAxis.setAxisNonPickable();
        zAxis.apply();
        zAxis.setAxisNonPickable();

        //initialize the default zone plot, and the section
        CarreDefaut = new QuadArray(4, QuadArray.COORDINATES);
        CarreDefaut.setCapability(QuadArray.ALLOW_COORDINATE_READ);
        CarreDefaut.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
        setDefaultzoneCoordinates(initial_defaultzonevalue);
        Appearance app = new Appearance();
        PolygonAttributes polyAttrib = new PolygonAttributes();
        polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);//make the plane
        // "double-faced"
        polyAttrib.setPolygonMode(PolygonAttributes.POLYGON_LINE);//we need it
        // as a
        // wireframe
        LineAttributes lineAttrib = new LineAttributes();
        lineAttrib.setLinePattern(LineAttributes.PATTERN_DASH);
        app.setPolygonAttributes(polyAttrib);
        app.setLineAttributes(lineAttrib);
        Shape3D default_level = new Shape3D(CarreDefaut, app);
        default_level.setPickable(false);

        //initialize the square that represents the section
        CarreSection = new QuadArray(4, QuadArray.COORDINATES);
        CarreSection.setCapability(QuadArray.ALLOW_COORDINATE_READ);
        CarreSection.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
        setSectionCoordinates(initial_sectionvalue, 0);
        app1 = new Appearance();
        app1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        app1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        app1.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
        app1.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
        polyAttrib1 = new PolygonAttributes();
        polyAttrib1.setCapability(PolygonAttributes.ALLOW_MODE_READ);
        polyAttrib1.setCapability(PolygonAttributes.ALLOW_MODE_WRITE);
        transpAttrib = new TransparencyAttributes();
        transpAttrib.setCapability(TransparencyAttributes.ALLOW_MODE_READ);
        transpAttrib.setCapability(TransparencyAttributes.ALLOW_MODE_WRITE);
        transpAttrib.setCapability(TransparencyAttributes.ALLOW_VALUE_READ);
        transpAttrib.setCapability(TransparencyAttributes.ALLOW_VALUE_WRITE);

        polyAttrib1.setCullFace(PolygonAttributes.CULL_NONE);//make the plane
        //"double-faced"
        //initially set the section invisible
        transpAttrib.setTransparency(0.7f);
        setSectionVisible(false);
        app1.setPolygonAttributes(polyAttrib1);
        app1.setTransparencyAttributes(transpAttrib);
        Shape3D section_level = new Shape3D(CarreSection, app1);
        section_level.setPickable(false);

        //add Nodes to the main Group
        g = new Group();
        g.setCapability(Group.ALLOW_CHILDREN_EXTEND);
        g.addChild(applyShape3DColor((Shape3D) box, Color.black));
        g.addChild(plot);
        g.addChild(xAxis.getNode());
        g.addChild(yAxis.getNode());
        g.addChild(zAxis.getNode());
        g.addChild(default_level);
        g.addChild(section_level);
        return g;
    }

    /**
     * 
     * @param b:
     *            if true, draw the surface plot; if false, draw a wireframe
     * 
     */
    public void setDrawSurface(boolean b) {
        drawSurface = b;
        if (drawSurface)
            enableExtraLights(false);//disactivate the extra lights
        else
            enableExtraLights(true);//activate the extra lights
        if (builder != null) {
            builder.setDrawSurface(b);
            if (data != null)
                setData(data, null, !b);
        } //builder != null
    }

    /**
     * 
     * Set the desired level of the default value zone
     */
    public void setDefaultzoneCoordinates(float defautZoneLevel) {

        if (CarreDefaut != null) {
            CarreDefaut.setCoordinate(0, new Point3f(-.5f, -.5f, defautZoneLevel));
            CarreDefaut.setCoordinate(1, new Point3f(.5f, -.5f, defautZoneLevel));
            CarreDefaut.setCoordinate(2, new Point3f(.5f, .5f, defautZoneLevel));
            CarreDefaut.setCoordinate(3, new Point3f(-.5f, .5f, defautZoneLevel));
        } // end of if ()
    }

    /**
     * 
     * Set the desired level of the section
     */
    public void setSectionCoordinates(float sectionLevel, int whichXorYaxis) {
        if (whichXorYaxis == 0) {
            CarreSection.setCoordinate(0, new Point3f(-.5f, sectionLevel, 0));
            CarreSection.setCoordinate(1, new Point3f(.5f, sectionLevel, 0));
            CarreSection.setCoordinate(2, new Point3f(.5f, sectionLevel, 1));
            CarreSection.setCoordinate(3, new Point3f(-.5f, sectionLevel, 1));
        } else {
            CarreSection.setCoordinate(0, new Point3f(sectionLevel, -.5f, 0));
            CarreSection.setCoordinate(1, new Point3f(sectionLevel, .5f, 0));
            CarreSection.setCoordinate(2, new Point3f(sectionLevel, .5f, 1));
            CarreSection.setCoordinate(3, new Point3f(sectionLevel, -.5f, 1));
        } // end of else
    }

    /**
     * 
     * Set section transparent or opaque
     */
    public void setSectionVisible(boolean setVisible) {
        if (setVisible) {
            polyAttrib1.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            transpAttrib.setTransparencyMode(TransparencyAttributes.BLENDED);
            app1.setPolygonAttributes(polyAttrib1);
            app1.setTransparencyAttributes(transpAttrib);
            isSectionVisible = true;
        } // end of if ()
        else {
            polyAttrib1.setPolygonMode(PolygonAttributes.POLYGON_LINE);
            transpAttrib.setTransparencyMode(TransparencyAttributes.NONE);
            app1.setPolygonAttributes(polyAttrib1);
            app1.setTransparencyAttributes(transpAttrib);
            isSectionVisible = false;
        } // end of else
    }

    /**
     * 
     * returns true if the section is visible, false otherwise
     */
    public boolean isSectionVisible() {
        return isSectionVisible;
    }

    /**
     * 
     * Set the needed Capabilities for those shape classes that participate
     * within picking
     */
    public void setPickCapability() {
        Enumeration e = g.getAllChildren();
        while (e.hasMoreElements()) {
            Object el = e.nextElement();
            try {
                if (el instanceof Shape3D) {
                    PickTool.setCapabilities(((Shape3D) el),
                            PickTool.INTERSECT_FULL);
                }
            } catch (Throwable t) {
                System.out.println(t.getMessage());
            }
        }
    }

    /**
     * set the mouse position on the plot
     */
    public void setMousePosition(int x, int y) {
        super.setMousePosition(x, y);
    }

    /**
     * called when a mouse ray has intersected the plot
     *  
     */
    public void processIntersection(PickResult pr) { //empty
    }

    /**
     * called when a mouse ray has not intersected the plot
     *  
     */
    public void processNoIntersection() { //empty
    }

    /**
     * called on a left click
     *  
     */
    public void processLeftClick(PickResult pr1) {//empty
    }

    /**
     * called on a right click
     *  
     */
    public void processRightClick(PickResult pr1) {//empty
    }

    /**
     * called on a center click
     *  
     */
    public void processCenterClick(PickResult pr1) {//empty
    }
    
    public void processLeftDoubleClick(PickResult pr1){//empty
    }

    /**
     * returns the closest vertex of the nearest intersection, converted to a
     * data point
     *  
     */
    public Point3f getPickIntersectionPoint(PickResult pr) {

        double distance = Double.MAX_VALUE;
        PickIntersection inter = null;
        for (int i = 0; i < pr.numIntersections(); i++) {
            if (pr.getIntersection(i).getDistance() < distance) {
                distance = pr.getIntersection(i).getDistance();
                inter = pr.getIntersection(i);
            }
        }
        return (data.localPointToInferedPoint(inter
                .getClosestVertexCoordinates()));
    }
}
