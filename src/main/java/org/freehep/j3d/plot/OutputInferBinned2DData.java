package org.freehep.j3d.plot;

import java.io.IOException;

import javax.vecmath.Color3b;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Table of 2D data points to be plotted
 *
 */
public class OutputInferBinned2DData implements Binned2DData {
	private int	xBins;
	private int	yBins;
	private float	data[][];
	private Rainbow	rainbow;
	private float	Xmin;
	private float	Xmax;
	private float 	Ymin;
	private float 	Ymax;
	private float 	Zmin;
	private float 	Zmax;
	// The following is needed in case the data in local mins and maxes are not -0.5 to 0.5.
	// which would be the case automatically if these are set to the correct values via 
	// setLocalMinsAnsMax.
	private double local_xmin=-0.5;
    private double local_ymin=-0.5;
	private double local_xmax=0.5;
    private double local_ymax=0.5;

	// The first two values in the array are the number of x and y bins respectively.
	// After that come all the bins.
	public OutputInferBinned2DData( double[] inferdata, double Xmin, double Xmax,
									double Ymin, double Ymax) throws IOException {

		this.Xmin = (float)Xmin;
		this.Xmax = (float)Xmax;
		this.Ymin = (float)Ymin;
		this.Ymax = (float)Ymax;
		int count=2;
		float zmin, zmax;

		// inferdata must hold at least 2 + xBins*yBins values. For 3x2 bins that is 8 values, with
		// the bins at indices 2..7.
		xBins = (int)inferdata[0];
		yBins = (int)inferdata[1];
		data = new float[xBins][yBins];

		// The range is seeded with the first bin value rather than 0, so all-positive or
		// all-negative data keeps a tight z range.
		zmin = zmax = (float)inferdata[2];
		for (int i = 0; i < xBins; i++) {
			// Within each x column the values fill y from the highest index down, so the first
			// value of column i lands in data[i][yBins-1].
			for (int j = yBins - 1; j >= 0; j--) {
				data[i][j] = (float)inferdata[count];
				if (data[i][j] < zmin) {
					zmin = data[i][j];
				}
				if (data[i][j] > zmax) {
					zmax = data[i][j];
				}
				count++;
			}
		}

	
		// Equal zmin and zmax would give Rainbow an empty range, so a flat surface is colored over
		// 0..1 instead.
		if (zmin == zmax) {
			zmin = 0.f;
			zmax = 1.f;
		}

		this.Zmin = zmin;
		this.Zmax = zmax;
		rainbow = new Rainbow (Zmin, Zmax);
	}

	public int xBins() {
		return xBins;
	}

	public int yBins() {
		return yBins;
	}

	public float xMin() {
		return Xmin;
	}

	public float xMax() {
		return Xmax;
	}

	public float yMin() {
		return Ymin;
	}

	public float yMax() {
		return Ymax;
	}

	public float zMin() {
		return Zmin;
	}

	public float zMax() {
		return Zmax;
	}

	public float zAt(int xIndex, int yIndex) {
                return data[xIndex][yIndex];
	}

	// A function to set the minimum and maximum values of our local coord data.
	public void setLocalMinsAnsMax(double local_xmin,double local_xmax,
								   double local_ymin,double local_ymax){
		this.local_xmin = local_xmin;
		this.local_xmax = local_xmax;
		this.local_ymin = local_ymin;
		this.local_ymax = local_ymax;
	}
	

	// given a point in the local coord system of the data.  ( -0.5 to 0.5 typically )
	// it returns a 3D point in the reference frame of the image.
	// If the data is being displayed by such that actual values in the local coord
	// system is -0.5 to 0.5 then for localPointToInferedPoint( new Point3d(-0.5,-0.5,0) )
	// it will return the min x and min y of the image along with the z-value at that point.  
	public Point3f localPointToInferedPoint(Point3d local_point){
	   
		// xbin takes values from 0 to c-1, for c=xBins, while centering the lower left
		// bin at (-0.5,-0.5)
		double xbin = Math.floor((local_point.x-local_xmin)/((local_xmax-local_xmin)/xBins)); 
		// Precondition: local_xmin <= x < local_xmax, and likewise for y, so the bin indices stay
		// within 0..xBins-1 and 0..yBins-1. With 10 bins over -0.5..0.5, x=0.05 gives
		// floor(0.55/0.1)=5.
		double ybin = Math.floor((local_point.y-local_ymin)/((local_ymax-local_ymin)/yBins));
		// Bin 0 maps to Xmin and bin xBins-1 maps to Xmax. For example, xBins=11, Xmin=0 and
		// Xmax=100 give 10 per bin, so bin 5 sits at 50.
		float xAt = (float)(Xmin + (Xmax-Xmin)/(xBins-1)*xbin); 
		// need to invert y position (top of image has lowest index)
		float yAt = (float)(Ymax-(Ymax-Ymin)/(yBins-1)*ybin); 
		float zAt = zAt((int)xbin,(int)ybin);
			
		return new Point3f (xAt,yAt,zAt);
	}
	
	public Color3b colorAt(int xIndex, int yIndex) {
		return rainbow.colorFor( zAt (xIndex, yIndex) );
	}
}
