package org.freehep.j3d.plot;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PointArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.vecmath.Color3b;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Builds a Switch whose child 0 shows normalized data spanning -0.5..0.5 in x and y, either as a
 * colored surface or as points.
 */
public class SurfaceBuilder2 extends AbstractPlotBuilder {

	// Main Control Variables
    private boolean drawSurface=true;

	// Constants
	private static final Vector3f xnormal=new Vector3f(1.0f,0.0f,0.0f); //  The x normal vector for the points
	/**
	 * Above this many bins, point plots sample only every binInc-th bin per axis; see
	 * calcXYfactors.
	 */
	private int numWireLines=600; //  The number of bins lines one axis will contain		
	private int popBins=0;
	private static final int fullPlotChild =0;
	
	//General Variables
	private Shape3D shape;
	private Shape3D pointShape;
	private Switch targetSwitch;

    //For creating the geometry Array
    private PointArray point;
    private int bcur;

    //For making the ShapeBuilder act as a PlotBuilder (only if shape is a surface)
    private boolean shapeIsSurface = false;	

	
	public Node buildContent (NormalizedBinned2DData data) {
		// Switch write capability lets the visible child be changed after the scene graph is live.
		targetSwitch = new Switch();
		targetSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);



        // Full Plot of non-binned data (surface)
		if(drawSurface){
			shape = createShape();
			shapeIsSurface = true;
			// Geometry write lets updatePlot swap the geometry on the live shape. The read
			// capabilities let PickResult compute intersections on it.
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			GeometryArray geom = (GeometryArray) buildGeometry(data);
			geom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);	
			geom.setCapability(GeometryArray.ALLOW_COUNT_READ);
			geom.setCapability(GeometryArray.ALLOW_FORMAT_READ);
			shape.setGeometry(geom);
		}
        // Full Plot of non-binned data (point plot)
		else{
			shape = createPointShape(); 
			shapeIsSurface = false;
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

			//Set binInc values
			popBins =calcPopBins(data);
			// Here every bin is sampled, regardless of numWireLines.
			int binInc[]={1,1};
			
			shape.setGeometry(buildPointGeometry( data,binInc ));
		} 

		pointShape = createPointShape(); 
		pointShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);

						
		// Child order matters: fullPlotChild selects index 0, which is shape.
		targetSwitch.addChild(this.shape);
		targetSwitch.addChild(this.pointShape);
		// userData says the reduced version can not be drawn yet
		targetSwitch.setUserData(Boolean.FALSE); 
		targetSwitch.setWhichChild(fullPlotChild); //the full plot is the first child of targetSwitch
		return targetSwitch;

	}

	public void updatePlot(NormalizedBinned2DData NewData) {
		if (drawSurface) {
			GeometryArray geom = (GeometryArray) buildGeometry(NewData);
			geom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			geom.setCapability(GeometryArray.ALLOW_COUNT_READ);
			geom.setCapability(GeometryArray.ALLOW_FORMAT_READ);
			shape.setGeometry(geom);
		} else {
			shape.setGeometry(buildPointGeometry(NewData));
		}
	}

	public void setDrawSurface(boolean b) {
		drawSurface = b;
	}

	private Geometry buildGeometry(NormalizedBinned2DData data) {

		// Get the number of hist bins that need to be plot from the calling function
		int nXbins;
		nXbins = data.xBins();

		int nYbins;
		nYbins = data.yBins();

		//Set binsize
		float xBinWidth=1.0f/nXbins;
		float yBinWidth=1.0f/nYbins;

		// One quad is built per pair of neighboring bins in x and y, with four vertices each:
		// 10x10 bins give 9*9*4=324 vertices. With fewer than two bins on an axis, no quad is
		// built.
		Point3d[] bcoord = new Point3d[(nXbins - 1) * (nYbins - 1) * 4];
		Color3b[] bcolor = new Color3b[(nXbins - 1) * (nYbins - 1) * 4];
		int i;
		for (i = 0; i < (nXbins - 1) * (nYbins - 1) * 4; i++) {
			bcoord[i] = new Point3d();
			bcolor[i] = new Color3b();
		}

		// run through the points and set their coordinates
		
		int bcur = 0;

		int k = 0;
		int l;
        float x=-0.5f;
        float y;

        // Normalized data ranges from (-1/2,-1/2) to (1/2,1/2)
        // This section sets the geometry             
		while (k < (nXbins - 1)) {
            l = 0;
            y=-0.5f;
			while (l < (nYbins - 1)) {
				// Vertices sit at bin centers, so the surface runs from the first to the last bin
				// center, not the full -0.5..0.5. Every quad is wound (k,l), (k,l+1), (k+1,l+1),
				// (k+1,l); the generated normals and their reversal below depend on this winding.
				bcoord[bcur].x = x+xBinWidth/2;
				bcoord[bcur].y = y+yBinWidth/2;
				bcoord[bcur].z = data.zAt(k, l);
				bcolor[bcur] = data.colorAt(k,l);
				bcur++;
				
				bcoord[bcur].x = x+xBinWidth/2;
				bcoord[bcur].y = y+((1.5f)*yBinWidth);
				bcoord[bcur].z = data.zAt(k, (l + 1));
				bcolor[bcur] = data.colorAt(k,(l+1));
				bcur++;
				
				bcoord[bcur].x = x+((1.5f)*xBinWidth);
				bcoord[bcur].y = y+((1.5f)*yBinWidth);
				bcoord[bcur].z = data.zAt((k + 1), (l + 1));
				bcolor[bcur] = data.colorAt((k+1),(l+1));
				bcur++;
				
				bcoord[bcur].x = x+((1.5f)*xBinWidth);
				bcoord[bcur].y = y+yBinWidth/2;
				bcoord[bcur].z = data.zAt((k + 1), l);
				bcolor[bcur] = data.colorAt((k+1),l);
				bcur++;
				l++;
				y=y+ yBinWidth;
			}		
			k++;
			x=x + xBinWidth;
		}

		GeometryInfo geom = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		geom.setCoordinates(bcoord);
		geom.setColors(bcolor);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(geom);
        // The generated normals make the surface appear backwards, so they are reversed here.
        Vector3f[] normals=geom.getNormals();
        for (i=0;i<normals.length;i++){
            normals[i].x=-normals[i].x;
            normals[i].y=-normals[i].y;
            normals[i].z=-normals[i].z;
        }
        geom.setNormals(normals);

		// Normals are generated before stripifying, so the strips carry the reversed normals.
		Stripifier st = new Stripifier();
		st.stripify(geom);

		geom.recomputeIndices();

		return geom.getGeometryArray();
	}

	private Geometry buildPointGeometry(NormalizedBinned2DData NewData) {

        int nXbins, nYbins;
		nXbins = NewData.xBins();
		nYbins = NewData.yBins();

		int wireBinInc[]=calcXYfactors(nXbins,nYbins);

		return buildPointGeometry(NewData,wireBinInc);
		}

	private Geometry buildPointGeometry(NormalizedBinned2DData NewData,
										int wireBinInc[]) {
		float x, y, z, z0;


        int nXbins, nYbins;
		nXbins = NewData.xBins();
		nYbins = NewData.yBins();

		//Reset the point counter used by drawVPoint
        bcur = 0; 

		// This is an upper bound: at most one point per sampled bin is written, and the remaining
		// slots keep their defaults. 10x10 bins with binInc 1 give 11*11*3*2+8 = 734.
		int maxpoints = (((nXbins / wireBinInc[0]) + 1) * ((nYbins / wireBinInc[1]) + 1)* 3)* 2 +  //  Sides
				8;  //  Corners

		Color3b curColor;
		GeometryArray geom = new PointArray(maxpoints, GeometryArray.COORDINATES | GeometryArray.COLOR_3| GeometryArray.NORMALS);

		point = (PointArray) geom;

        // Normalized data ranges from (-1/2,-1/2) to (1/2,1/2)
		// This section sets the geometry 
		float xBinWidth=((float)wireBinInc[0])/nXbins;
		float yBinWidth=((float)wireBinInc[1])/nYbins;

		x=-0.5f;
		int k=0;
        int l;
		while(k < nXbins) {
			y=-0.5f;
			l=0;
			while (l< nYbins){
				z = NewData.zAt(k,l);
				curColor = NewData.colorAt( k,l);
				// Only bins with a nonzero value get a point

				if (z != 0.0f){
					z0 = 0.0f;
					drawVPoint (x+xBinWidth/2,y+yBinWidth/2,z0, z, curColor,xnormal);
				}

				l=l+wireBinInc[1];
				y=y+yBinWidth;
			}
			k=k+wireBinInc[0];
			x=x+xBinWidth;
		}
		return geom;
	}



	/**
	 * Writes one point at bcur and advances bcur; only z2 sets the height. The number of calls per
	 * build must stay below the size of the PointArray.
	 */
	private void drawVPoint(float x,float y,float z1,float z2,
							Color3b lineColor, Vector3f normal){

		point.setCoordinate(bcur,new Point3f (x,y,z2));
		point.setColor(bcur,lineColor);
		point.setNormal(bcur,normal);
		bcur++;
	}

	Shape3D createShape () {
		Shape3D surface = new Shape3D ();
		surface.setAppearance (createMaterialAppearance ());
		return surface;
	}

	Shape3D createPointShape () {
		Shape3D PointShape = new Shape3D ();
		PointShape.setAppearance (createPointAppearance ());
		return PointShape;
	}


	private Appearance createMaterialAppearance () {
		Appearance materialAppear = new Appearance ();

		// Set up the material properties
		PolygonAttributes polyAttrib = new PolygonAttributes();
		// With no culling both faces are drawn, so the surface stays visible from below.
		polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
		materialAppear.setPolygonAttributes(polyAttrib);


		Material material = new Material ();

		// All of the HEP analysis material properties are the same
		// until someone convinces us otherwise.
		material.setDiffuseColor (new Color3f (1.0f, 0.0f, 0.0f));	
		materialAppear.setMaterial (material);

		return materialAppear;
	}


	private Appearance createPointAppearance () {
		Appearance materialAppear = new Appearance ();
		Material material = new Material ();
		material.setEmissiveColor (new Color3f (1.0f, 1.0f, 1.0f));
		material.setShininess (128.0f);
		materialAppear.setMaterial (material);

		return materialAppear;
	}


	private int[] calcXYfactors(int nXbins,int nYbins){

		int binInc[]={1,1} ;

		//  Some maintance for large numbers of bins
		//  I should probably be checking whether the binsize is even greater than the data range as well
		//  But this may never be an issue in practice
		if (nXbins*nYbins > numWireLines){
			double xyBinRatio = (double)nXbins/(double)nYbins;
			// Aims for about sqrt(numWireLines) sampled bins per side, skewed by the aspect ratio.
			// For 100x100 bins, sqrt(600)=24.49 and 100/24.49 gives binInc 4, so 25x25 bins are
			// sampled.
			binInc[0] = (int)(nXbins / ( Math.sqrt(numWireLines)/xyBinRatio ));
			binInc[1] = (int)(nYbins /  (Math.sqrt(numWireLines) * xyBinRatio));
			if (binInc[0]<1) //make sure the increment value isn't zero
				binInc[0]=1;
			if (binInc[1]<1)
				binInc[1]=1;
		}
		return binInc;
	}

	private int calcPopBins(NormalizedBinned2DData data){

        // Get the number of hist bins that need to be plot from the calling function
        int nXbins;
        nXbins = data.xBins();

        int nYbins;
        nYbins = data.yBins();

		float x,y;
		int k,l, numPopBins=0;

		// Counts the bins with a nonzero value
		x=(-1.0f/nXbins)-0.5f;
		k=-1;
		while(k < nXbins) {
			y=(-1.0f/nYbins)-0.5f;
			l=-1;
			while (l< nYbins){
				float z = data.zAt( k,l);
				if (z != 0.0f){
					numPopBins++;
				}
				l++;
				y=y+ (1.0f/nYbins);
			}
            k++;
			x=x + (1.0f/nXbins);
		}

		return numPopBins;

	}
}
