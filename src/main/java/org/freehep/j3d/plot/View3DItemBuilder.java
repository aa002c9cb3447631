/*
 * Turns one data point into a small 3D cross of three crossing rectangular rods, coloured from the
 * point's value when active or grey when not, and rebuilds it when the data or the activity
 * changes. The raw data is wrapped in a ViewNormalizedUnbinned3DData. buildContent and
 * updateItemPos look up a normalized point; buildGeometry shifts it, setitem_coords lays out 72
 * quad vertices, setItemColor fills per-vertex colours and NormalGenerator adds normals.
 * current_item and cb_tmp are shared state: setItemColor reads current_item to pick the colour and
 * leaves its colours in cb_tmp, which buildGeometry then copies, so current_item must be set
 * before any colouring call.
 */
package org.freehep.j3d.plot;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.io.IOException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3b;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * A subclass of the AbstractPlotBuilder class. The View3DItemBuilder class
 * builds a three dimensional Shape3D object. This class-implentation generates 
 * three dimensional boxes at given position, color-highlighted
 * or grey ( if inactive).  
 */
public class View3DItemBuilder extends AbstractPlotBuilder {

    /**
     * Normalized view of the raw data; updateData replaces it, and every geometry build and every
     * active colour reads it.
     */
    private ViewNormalizedUnbinned3DData norm_data;
    /**
     * Index whose colour setItemColor uses for an active item; buildContent, updateItemPos and
     * setCurrentItem set it.
     */
    private int current_item;
    private Shape3D shape;
    /**
     * Half-thickness (c1) and half-length (c2) of each rod, recomputed by setitem_coords from
     * scale_factor.
     */
    private float c1, c2;
    private float scale_factor;
    /**
     * Per-vertex colours written by the last setItemColor call and read back by buildGeometry for
     * the GeometryInfo.
     */
    private Color3b cb_tmp[];

    /**
     * shift is the fraction of each axis range added as margin on both sides; the scatter plot
     * passes the same shift it uses for its axis ranges, so crosses and ticks share one frame.
     */
    public View3DItemBuilder(ViewUnbinned3DData raw_data, float shift) throws IOException {
        norm_data = new ViewNormalizedUnbinned3DData(raw_data, shift);
        calculate_scale_factor();
    }

    /**
     * Builds the content for the given item, color-highlighted or grey.
     * @param item_number ID of box to build
     * @param active indicator to color the box.
     */
    public Node buildContent(int item_number, boolean active) {
        // Set first, because setItemColor, reached through buildGeometry, colours with
        // colorAt(current_item).
        current_item = item_number;
        shape = createShape();
        // Geometry read and write capabilities let updateItemPos swap in new geometry after the
        // shape is live.
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        // pointAt returns a fresh point, so the -0.5 shift applied inside buildGeometry leaves
        // norm_data untouched.
        QuadArray geom = (QuadArray) buildGeometry(norm_data.pointAt(current_item), active);
        setGeometryCapabilities(geom);
        shape.setGeometry(geom);
        return shape;
    }

    /**
     * Lets setItemColor and picking reach the geometry once it is live.
     */
    private Geometry setGeometryCapabilities(Geometry geom) {
        // ALLOW_COLOR_WRITE is what lets setItemActive recolour a live shape in place through
        // setItemColor; the geometry is returned so updateItemPos can pass it straight to
        // setGeometry.
        geom.setCapability(GeometryArray.ALLOW_COLOR_WRITE);
        geom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        geom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        geom.setCapability(GeometryArray.ALLOW_COUNT_READ);
        geom.setCapability(GeometryArray.ALLOW_COUNT_WRITE);
        return geom;
    }

    /**
     * Calculates the scale factor
     */
    private void calculate_scale_factor() {
        // Always 1, so setitem_coords gets c1 = 0.003 and c2 = 0.0175 in the normalized cube.
        scale_factor = 1.0f;
    }

    /**
     * Set current item to display
     * @param new_current_item ID of item to activate
     */
    public void setCurrentItem(int new_current_item) {
        // Only selects the colour source; nothing on screen changes until setItemColor runs or the
        // geometry is rebuilt.
        current_item = new_current_item;
    }

    /**
     * Update data set
     * @param new_raw_data the new data set
     */
    public void updateData(ViewUnbinned3DData new_raw_data, float shift) {
        // Shapes already built keep their old geometry until updateItemPos is called for each
        // index.
        norm_data = new ViewNormalizedUnbinned3DData(new_raw_data, shift);
        
    }

    /**
     * Creates a new Shape3D object for rendering geometry.
     */
    Shape3D createShape() {
        Shape3D surface = new Shape3D();
        surface.setAppearance(createMaterialAppearance());

        return surface;
    }

    /**
     * Method to create an appearance object, using material and polygon
     * attributes.
     */
    private Appearance createMaterialAppearance() {
        // Create the Appearance object.
        Appearance materialAppear = new Appearance();
        PolygonAttributes polyAttrib = new PolygonAttributes();
        polyAttrib.setCullFace(PolygonAttributes.CULL_NONE); // Needed for double-sided Polygons
        materialAppear.setPolygonAttributes(polyAttrib);
        // Create a default Material
        Material material = new Material();
        // Diffuse red is the material colour; the geometry built later also carries per-vertex
        // colours.
        material.setDiffuseColor(new Color3f(1.0f, 0.0f, 0.0f));
        
        // Set the Material object in materialAppear.
        materialAppear.setMaterial(material);
        return materialAppear;
    }

    private Geometry buildGeometry(Point3f point_coord, boolean active) {

        // Moves x and y from the normalized 0..1 range to -0.5..0.5 while z stays in 0..1, e.g.
        // (0.25, 0.8, 0.4) becomes (-0.25, 0.3, 0.4); the argument itself is changed.
        point_coord.x -= 0.5f;
        point_coord.y -= 0.5f;

        // 72 vertices = 3 rods x 6 faces x 4 corners.
        QuadArray quad = new QuadArray(6 * 4 * 3, GeometryArray.COORDINATES | GeometryArray.COLOR_3 | GeometryArray.NORMALS);

        Point3f pf[] = setitem_coords(point_coord);
        // This QuadArray only supplies setItemColor's vertex count and receives its colours; the
        // array returned is the one GeometryInfo builds.
        quad.setCoordinates(0, pf);

        // Must run before geom.setColors below, which reads the cb_tmp this call fills.
        setItemColor(quad, active);

        GeometryInfo geom = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        geom.setCoordinates(pf);
        geom.setColors(cb_tmp);
        NormalGenerator ng = new NormalGenerator();
        // The coordinates carry no normals, so they are computed from the quad faces.
        ng.generateNormals(geom);

        return geom.getGeometryArray();
    }

    /**
     * Each block of 24 vertices is one box: 0-23 has z as its long axis, 24-47 has y and 48-71 has
     * x, so the three boxes cross at point_coord. Within a box each run of four vertices is one
     * face, e.g. 0-3 lie on y = -c1 and 16-19 on z = -c2.
     */
    private Point3f[] setitem_coords(Point3f point_coord) {
        // With scale_factor 1, each rod is 0.006 thick and 0.035 long.
        c1 = 0.003f * scale_factor;
        c2 = 0.0175f * scale_factor;

        Point3f pf[] = new Point3f[6 * 4 * 3];

        pf[0] = new Point3f(point_coord.x - c1, point_coord.y - c1, point_coord.z - c2);
        pf[1] = new Point3f(point_coord.x + c1, point_coord.y - c1, point_coord.z - c2);
        pf[2] = new Point3f(point_coord.x + c1, point_coord.y - c1, point_coord.z + c2);
        pf[3] = new Point3f(point_coord.x - c1, point_coord.y - c1, point_coord.z + c2);
        pf[4] = new Point3f(point_coord.x - c1, point_coord.y + c1, point_coord.z - c2);
        pf[5] = new Point3f(point_coord.x + c1, point_coord.y + c1, point_coord.z - c2);
        pf[6] = new Point3f(point_coord.x + c1, point_coord.y + c1, point_coord.z + c2);
        pf[7] = new Point3f(point_coord.x - c1, point_coord.y + c1, point_coord.z + c2);
        pf[8] = new Point3f(point_coord.x - c1, point_coord.y - c1, point_coord.z - c2);

        pf[9] = new Point3f(point_coord.x - c1, point_coord.y + c1, point_coord.z - c2);
        pf[10] = new Point3f(point_coord.x - c1, point_coord.y + c1, point_coord.z + c2);
        pf[11] = new Point3f(point_coord.x - c1, point_coord.y - c1, point_coord.z + c2);

        pf[12] = new Point3f(point_coord.x + c1, point_coord.y - c1, point_coord.z - c2);
        pf[13] = new Point3f(point_coord.x + c1, point_coord.y + c1, point_coord.z - c2);
        pf[14] = new Point3f(point_coord.x + c1, point_coord.y + c1, point_coord.z + c2);

        pf[15] = new Point3f(point_coord.x + c1, point_coord.y - c1, point_coord.z + c2);
        pf[16] = new Point3f(point_coord.x - c1, point_coord.y - c1, point_coord.z - c2);
        pf[17] = new Point3f(point_coord.x + c1, point_coord.y - c1, point_coord.z - c2);

        pf[18] = new Point3f(point_coord.x + c1, point_coord.y + c1, point_coord.z - c2);
        pf[19] = new Point3f(point_coord.x - c1, point_coord.y + c1, point_coord.z - c2);

        pf[20] = new Point3f(point_coord.x - c1, point_coord.y - c1, point_coord.z + c2);
        pf[21] = new Point3f(point_coord.x + c1, point_coord.y - c1, point_coord.z + c2);
        pf[22] = new Point3f(point_coord.x + c1, point_coord.y + c1, point_coord.z + c2);
        pf[23] = new Point3f(point_coord.x - c1, point_coord.y + c1, point_coord.z + c2);

        // Second box, long along y: 24-27 lie on y = -c2 and 28-31 on y = +c2.
        pf[24] = new Point3f(point_coord.x - c1, point_coord.y - c2, point_coord.z - c1);
        pf[25] = new Point3f(point_coord.x + c1, point_coord.y - c2, point_coord.z - c1);
        pf[26] = new Point3f(point_coord.x + c1, point_coord.y - c2, point_coord.z + c1);
        pf[27] = new Point3f(point_coord.x - c1, point_coord.y - c2, point_coord.z + c1);
        pf[28] = new Point3f(point_coord.x - c1, point_coord.y + c2, point_coord.z - c1);
        pf[29] = new Point3f(point_coord.x + c1, point_coord.y + c2, point_coord.z - c1);
        pf[30] = new Point3f(point_coord.x + c1, point_coord.y + c2, point_coord.z + c1);
        pf[31] = new Point3f(point_coord.x - c1, point_coord.y + c2, point_coord.z + c1);
        pf[32] = new Point3f(point_coord.x - c1, point_coord.y - c2, point_coord.z - c1);

        pf[33] = new Point3f(point_coord.x + c1, point_coord.y - c2, point_coord.z - c1);
        pf[34] = new Point3f(point_coord.x + c1, point_coord.y + c2, point_coord.z - c1);
        pf[35] = new Point3f(point_coord.x - c1, point_coord.y + c2, point_coord.z - c1);

        pf[36] = new Point3f(point_coord.x - c1, point_coord.y - c2, point_coord.z + c1);
        pf[37] = new Point3f(point_coord.x + c1, point_coord.y - c2, point_coord.z + c1);
        pf[38] = new Point3f(point_coord.x + c1, point_coord.y + c2, point_coord.z + c1);
        pf[39] = new Point3f(point_coord.x - c1, point_coord.y + c2, point_coord.z + c1);

        pf[40] = new Point3f(point_coord.x - c1, point_coord.y - c2, point_coord.z - c1);
        pf[41] = new Point3f(point_coord.x - c1, point_coord.y + c2, point_coord.z - c1);

        pf[42] = new Point3f(point_coord.x - c1, point_coord.y + c2, point_coord.z + c1);
        pf[43] = new Point3f(point_coord.x - c1, point_coord.y - c2, point_coord.z + c1);

        pf[44] = new Point3f(point_coord.x + c1, point_coord.y - c2, point_coord.z - c1);
        pf[45] = new Point3f(point_coord.x + c1, point_coord.y + c2, point_coord.z - c1);
        pf[46] = new Point3f(point_coord.x + c1, point_coord.y + c2, point_coord.z + c1);

        pf[47] = new Point3f(point_coord.x + c1, point_coord.y - c2, point_coord.z + c1);
        // Third box, long along x: 48-51 lie on x = -c2 and 52-55 on x = +c2.
        pf[48] = new Point3f(point_coord.x - c2, point_coord.y - c1, point_coord.z - c1);
        pf[49] = new Point3f(point_coord.x - c2, point_coord.y + c1, point_coord.z - c1);
        pf[50] = new Point3f(point_coord.x - c2, point_coord.y + c1, point_coord.z + c1);
        pf[51] = new Point3f(point_coord.x - c2, point_coord.y - c1, point_coord.z + c1);
        pf[52] = new Point3f(point_coord.x + c2, point_coord.y - c1, point_coord.z - c1);
        pf[53] = new Point3f(point_coord.x + c2, point_coord.y + c1, point_coord.z - c1);
        pf[54] = new Point3f(point_coord.x + c2, point_coord.y + c1, point_coord.z + c1);
        pf[55] = new Point3f(point_coord.x + c2, point_coord.y - c1, point_coord.z + c1);

        pf[56] = new Point3f(point_coord.x - c2, point_coord.y - c1, point_coord.z - c1);
        pf[57] = new Point3f(point_coord.x + c2, point_coord.y - c1, point_coord.z - c1);
        pf[58] = new Point3f(point_coord.x + c2, point_coord.y - c1, point_coord.z + c1);
        pf[59] = new Point3f(point_coord.x - c2, point_coord.y - c1, point_coord.z + c1);

        pf[60] = new Point3f(point_coord.x - c2, point_coord.y + c1, point_coord.z - c1);
        pf[61] = new Point3f(point_coord.x + c2, point_coord.y + c1, point_coord.z - c1);
        pf[62] = new Point3f(point_coord.x + c2, point_coord.y + c1, point_coord.z + c1);
        pf[63] = new Point3f(point_coord.x - c2, point_coord.y + c1, point_coord.z + c1);

        pf[64] = new Point3f(point_coord.x - c2, point_coord.y - c1, point_coord.z - c1);
        pf[65] = new Point3f(point_coord.x + c2, point_coord.y - c1, point_coord.z - c1);
        pf[66] = new Point3f(point_coord.x + c2, point_coord.y + c1, point_coord.z - c1);
        pf[67] = new Point3f(point_coord.x - c2, point_coord.y + c1, point_coord.z - c1);

        pf[68] = new Point3f(point_coord.x - c2, point_coord.y - c1, point_coord.z + c1);
        pf[69] = new Point3f(point_coord.x + c2, point_coord.y - c1, point_coord.z + c1);
        pf[70] = new Point3f(point_coord.x + c2, point_coord.y + c1, point_coord.z + c1);
        pf[71] = new Point3f(point_coord.x - c2, point_coord.y + c1, point_coord.z + c1);

        return pf;

    }

    /**
     * Updates the item position
     */
    public void updateItemPos(Shape3D item, int pos, boolean active) {

        // Set before building so the active colour comes from this item's z value.
        current_item = pos;
        Point3f point_coord = norm_data.pointAt(pos);
        // Builds a fresh geometry rather than moving the old one; the shape needs
        // ALLOW_GEOMETRY_WRITE, as buildContent sets.
        item.setGeometry(setGeometryCapabilities(buildGeometry(point_coord, active)));
        
    }

    /**
     * Sets the color for the item. Active items will be highlighted, inactive
     * ones will get grey color
     */
    public void setItemColor(Geometry geom_array, boolean setActive) {
        // The cast requires a QuadArray argument; each call fills a new colour array sized to the
        // geometry's vertex count and keeps it in cb_tmp.
        QuadArray geom = (QuadArray) geom_array;
        cb_tmp = new Color3b[geom.getVertexCount()];
        int i;
        if (setActive) {
            for (i = 0; i < geom.getVertexCount(); i++) {
                // Every vertex gets the one Color3b from colorAt, so the whole cross takes a
                // single rainbow colour from its z value.
                cb_tmp[i] = norm_data.colorAt(current_item);
            }
        } else {
            // 127 on each channel gives the same grey to every vertex of an inactive item.
            byte b = 127;
            for (i = 0; i < geom.getVertexCount(); i++) {
                cb_tmp[i] = new Color3b(b, b, b);
            }
        }
        // Writes from vertex 0; on a live geometry this needs ALLOW_COLOR_WRITE.
        geom.setColors(0, cb_tmp);
    }
}
