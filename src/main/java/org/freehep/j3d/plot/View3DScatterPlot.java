/*
 * Builds and updates a 3D scatter plot: each data point becomes a pickable cross from
 * View3DItemBuilder, placed inside a black outside box with three labelled axes. setData must run
 * before createPlot, because createPlot reads data and the margins xshift, yshift and zshift that
 * setData computes. Once the inherited init flag is set, later setData calls re-tick changed axes
 * and rebuild every cross's geometry in place. Axes span each data range widened by shift (10%) on
 * both sides, the same margin the builder uses to normalize points, so crosses line up with ticks;
 * setItemActive recolours one cross without rebuilding it.
 */
package org.freehep.j3d.plot;

import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.Color;
import java.util.Enumeration;

import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

/**
 * Plotting class for view three-dimensional unbinned data. The point originally
 * is represented by coordinates and correspondent color values.
 */
public class View3DScatterPlot extends ExtendedPlot3D {

    private ViewUnbinned3DData data;
    private View3DItemBuilder builder;
    /**
     * Each node corresponds to one data point
     */
    public Node plot[];
    private ExtendedXAxisBuilder xAxis=null;
    private ExtendedYAxisBuilder yAxis=null;
    private ExtendedZAxisBuilder zAxis=null;
    /**
     * Kept by reference, so an array passed in is the same one the set*AxisLabel methods write
     * into.
     */
    private String[] Axislabels={ "x", "y", "z" };
    /**
     * Ranges last applied by setData; they start at 0, so the first setData after init re-ticks
     * any axis whose range is not exactly 0..0.
     */
    private double xmin,xmax,ymin,ymax,zmin,zmax;
    /**
     * Margin fraction per side: a range of 2..12 gets 1.0 added at each end, giving an axis of
     * 1..13.
     */
    private float shift=0.1f;
    float xshift,yshift,zshift;
    /**
     * items holds only the crosses; g is the whole plot root and is what setPickCapability
     * searches.
     */
    public Group items;
    public Group g;
    
    public View3DScatterPlot() {
    }
    public View3DScatterPlot( String[] Axislabels ) {
    	this.Axislabels=Axislabels;
    }

	public void setAxes( String[] Axislabels ) {
		this.Axislabels=Axislabels;
	}
    
    /**
     * Updates the data and refreshes the plot
     */    
    public void setData(ViewUnbinned3DData data) {
        this.data = data;
    	xshift=(data.xMax() -data.xMin())*shift;
    	yshift=(data.yMax() -data.yMin())*shift;
    	zshift=(data.zMax() -data.zMin())*shift;
           // Before the plot is built, only the data and margins are stored; the axes and shapes
           // do not exist yet.
           if (init) {
        	// An axis gets new ticks only when its data range changed since the last call.
        	if (data.xMin()!=xmin || data.xMax()!=xmax) {
        		xmin=data.xMin();xmax=data.xMax();
        		xAxis.createLabelsNTicks(data.xMin()-xshift, data.xMax()+xshift);
        		xAxis.apply();
        	}
        	if (data.yMin()!=ymin || data.yMax()!=ymax) {		
        		ymin=data.yMin();ymax=data.yMax();
        		yAxis.createLabelsNTicks(data.yMin()-yshift, data.yMax()+yshift);
        		yAxis.apply();
        	}
        	if (data.zMin()!=zmin || data.zMax()!=zmax) {
        		zmin=data.zMin();zmax=data.zMax();
        		zAxis.createLabelsNTicks(data.zMin()-zshift, data.zMax()+zshift);
        		zAxis.apply();
        	}
			if (xAxis!=null && yAxis!=null && zAxis!=null) {
				setXAxisLabel( Axislabels[0] );
				setYAxisLabel( Axislabels[1] );
				setZAxisLabel( Axislabels[2] );
			}
			// The builder is re-normalized before the rebuild so each cross gets its new position
			// and colour; only the plot.length shapes made by createPlot are rebuilt, so the shape
			// count never changes here.
			builder.updateData(this.data,shift);
            for (int i = 0; i < plot.length; i++) {
                builder.updateItemPos((Shape3D) plot[i], i, data.getActiveAt(i));
            }
        }
    }
    public String getXAxisLabel() {
    	return Axislabels[0];
    }
    /**
     * Needs createPlot to have run, since xAxis is null before then.
     */
    public void setXAxisLabel( String s) {
    	Axislabels[0]=s;
    	xAxis.setLabel(s);
    	xAxis.apply();
    }
    public String getYAxisLabel() {
    	return Axislabels[1];
    }
    public void setYAxisLabel( String s) {
    	Axislabels[1]=s;
    	yAxis.setLabel(s);
    	yAxis.apply();
    } 
    public String getZAxisLabel() {
    	return Axislabels[2];
    }
    public void setZAxisLabel( String s) {
    	Axislabels[2]=s;
    	zAxis.setLabel(s);
    	zAxis.apply();
    }    
    
      /**
     * Creates the default plot content elements. i.e. axis items, scatter plot
     * items, background box.
     */
    protected Node createPlot() {
        try {
            // A failure is printed, then rethrown unchecked with the original as its cause.
            builder = new View3DItemBuilder(data, shift);
        } catch (Throwable t) {
            System.out.println(t.getMessage());
            throw new IllegalStateException(t);
        }
        Node box = builder.buildOutsideBox();
       // The box and the axes are made non-pickable, so picks can land only on crosses.
       box.setPickable(false);

        plot = new Node[data.getNPoints()];

        for (int item_i = 0; item_i < plot.length; item_i++) {
            plot[item_i] = builder.buildContent(item_i, data.getActiveAt(item_i));
            // The index is stored as user data so a pick result can be mapped back to its data
            // point.
            plot[item_i].setUserData(item_i);
            plot[item_i].setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_WRITE);
            plot[item_i].setPickable(true);
            plot[item_i].setCapability(Node.ENABLE_PICK_REPORTING);
            plot[item_i].setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        }

        /*
         * plot axes
         */
        xAxis=new ExtendedXAxisBuilder();
        yAxis=new ExtendedYAxisBuilder();
        zAxis=new ExtendedZAxisBuilder();
        // Axis ranges use the same margins as the normalization, so tick positions match cross
        // positions.
        xAxis.createLabelsNTicks(data.xMin()-xshift, data.xMax()+xshift);
        yAxis.createLabelsNTicks(data.yMin()-yshift, data.yMax()+yshift);
        zAxis.createLabelsNTicks(data.zMin()-zshift, data.zMax()+zshift);
       xAxis.setLabel(Axislabels[0]);
       yAxis.setLabel(Axislabels[1]);
       zAxis.setLabel(Axislabels[2]);
       
        	xAxis.apply();
        	xAxis.setAxisNonPickable();
        	yAxis.apply();
           	yAxis.setAxisNonPickable();
        	zAxis.apply();
           	zAxis.setAxisNonPickable();
        
        g = new Group();
        // Children of g in order: the black box, the items group, then the three axis nodes.
        g.addChild(applyShape3DColor((Shape3D) box, Color.black));
        items = new Group();
        for (int i = 0; i < plot.length; i++) {
            items.addChild(plot[i]);
        }
        g.addChild(items);
        g.addChild(xAxis.getNode());
        g.addChild(yAxis.getNode());
        g.addChild(zAxis.getNode());

        return g;
    }

     /**
     * Sets the Pick capability for the data items
     */
    public void setPickCapability() {
        // Finds the items group as the child Group whose child count equals the number of data
        // points, then sets full-intersection picking on each cross; the cast requires every child
        // of that group to be a Shape3D.
        for (Enumeration e = g.getAllChildren(); e.hasMoreElements();) {
            Object el = e.nextElement();
            if (el instanceof Group) {
                if (((Group) el).numChildren() == data.getNPoints()) {
                    for (Enumeration e1 = ((Group) el).getAllChildren(); e1.hasMoreElements();) {
                        PickTool.setCapabilities((Shape3D) e1.nextElement(), PickTool.INTERSECT_FULL);
                    }
                }
            }
        }
    }

    
    /*
     * The following methods are required interfaces from the BehaviorPlot,
     * passing from the Behavior Class where they will be implemented
     */
    public void processIntersection(PickResult result) {
    };

    public void processNoIntersection() {
    };

    public void processLeftClick(PickResult result) {
    };

    public void processRightClick(PickResult result) {
    };

    public void processCenterClick(PickResult result) {
    };

    public void processLeftDoubleClick(PickResult result) {
    };

    /**
     * Returns a copy of the original, unnormalized coordinates.
     */
    public Point3f getItemData(int item_number) {
        Point3f p = new Point3f();
        p.x = data.pointAt(item_number).x;
        p.y = data.pointAt(item_number).y;
        p.z = data.pointAt(item_number).z;
        return (p);
    }

    public void setItemActive(int it,boolean setActive) {
       // Order matters: setItemColor takes the active colour from the builder's current item.
       builder.setCurrentItem(it);
       builder.setItemColor(((Shape3D) plot[it]).getGeometry(),setActive);
	}
}
