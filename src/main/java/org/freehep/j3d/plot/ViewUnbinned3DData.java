package org.freehep.j3d.plot;

import javax.vecmath.Color3b;
import javax.vecmath.Point3f;

public class ViewUnbinned3DData implements Unbinned3DData {
   private Rainbow rainbow;
    
    
    private double[] xdata;
    private double[] ydata;
    private double[] zdata;
    
    // it's true if a point is active and false in the other case//
    private boolean[] active_array = null;
    
    
    // minimum and maximum values of the points//
    private float xmin;
    private float xmax;
    private float ymin;
    private float ymax;
    private float zmin;
    private float zmax;
    
    /** Creates a new instance of ViewUnbinned3DData */
    public ViewUnbinned3DData(double[] xdata_r, double[] ydata_r, double[] zdata_r) {
        init(xdata_r, ydata_r, zdata_r);
    }
    
    public ViewUnbinned3DData(double[] xdata_r, double[] ydata_r, double[] zdata_r, boolean[] active_array) {
        // checks the length of the arrays//
        if (active_array.length <= xdata_r.length || active_array.length <= ydata_r.length
                || active_array.length <= zdata_r.length) {
            this.active_array = active_array;
        }
        
        init(xdata_r, ydata_r, zdata_r);
    }
    
    private void init(double[] xdata_r, double[] ydata_r, double[] zdata_r) {
        
        // nmax is the length of the array: it is the length of the biggest array
        int nmax = (xdata_r.length>=ydata_r.length)?xdata_r.length:ydata_r.length;
        nmax = (zdata_r.length>=nmax)?zdata_r.length:nmax;
        // end of nmax detection//
        // allocates the arrays//
        this.xdata = new double[nmax];
        this.ydata = new double[nmax];
        this.zdata = new double[nmax];
        
        // active array allocation: all true if not given as argument of the constructor//
        if (active_array == null) {
            active_array = new boolean[nmax];
            for (int i=0; i<nmax; active_array[i++] = true);
        }
        // end of active array allocation//
        
        for (int i=0; i<nmax; i++) {
            xdata[i] = 0.0;
            ydata[i] = 0.0;
            zdata[i] = 0.0;
        }
        
        for (int i=0; i<xdata_r.length; i++) xdata[i] = xdata_r[i];
        for (int i=0; i<ydata_r.length; i++) ydata[i] = ydata_r[i];
        for (int i=0; i<zdata_r.length; i++) zdata[i] = zdata_r[i];
        this.CalculateMinsAndMaxs();
        
    }
    
    
    private void CalculateMinsAndMaxs() {
        // calculates xMin now//
        this.xmin = (float)xdata[0];
        for (int i=1;i<this.xdata.length;i++) {
            if (this.xdata[i] < xmin) this.xmin = (float)xdata[i];
        }
        
        // calculates xMax now//
        this.xmax = (float)xdata[0];
        for (int i=1;i<this.xdata.length;i++) {
            if (this.xdata[i] > xmax) this.xmax = (float)xdata[i];
        }
        
        // calculates yMin now//
        this.ymin = (float)ydata[0];
        for (int i=1;i<this.ydata.length;i++) {
            if (this.ydata[i] < ymin) this.ymin = (float)ydata[i];
        }
        
        // calculates yMax now//
        this.ymax = (float)ydata[0];
        for (int i=1;i<this.ydata.length;i++) {
            if (this.ydata[i] > ymax) this.ymax = (float)ydata[i];
        }
        
        // calculates zMin now//
        this.zmin = (float)zdata[0];
        for (int i=1;i<this.zdata.length;i++) {
            if (this.zdata[i] < zmin) this.zmin = (float)zdata[i];
        }
        
        // calculates zMax now//
        this.zmax = (float)zdata[0];
        for (int i=1;i<this.zdata.length;i++) {
            if (this.zdata[i] > zmax) this.zmax = (float)zdata[i];
        }
        
        //generates the Rainbow now//
        rainbow = new Rainbow(this.zmin, this.zmax);
    }
    
    public float xMin() {
        return this.xmin;
    }
    
    public float xMax() {
        return this.xmax;
    }
    
    public float yMin() {
        return this.ymin;
    }
    
    public float yMax() {
        return this.ymax;
    }
    
    public float zMin() {
        return this.zmin;
    }
    
    public float zMax() {
        return this.zmax;
    }
    
    public int getNPoints() {
        if (xdata.length > ydata.length) {
            if (ydata.length > zdata.length) return zdata.length;
            return ydata.length;
        } else {
            if (xdata.length > zdata.length) return zdata.length;
            return xdata.length;
        }
    }
    
    public boolean getActiveAt(int index) {
        if (active_array == null) return true;
        if (index<0) return true;
        if (index>=active_array.length) return true;
        return active_array[index];
    }
    
    public Point3f pointAt(int index) {
        return new Point3f((float)this.xdata[index], (float)this.ydata[index], (float)this.zdata[index]);
    }
    
    public Color3b colorAt(int index) {
        return rainbow.colorFor(this.zdata[index]);
    }
    
    public double[] getxdata() {
        return this.xdata;
    }
    
    public double[] getydata() {
        return this.ydata;
    }
    
    public double[] getzdata() {
        return this.zdata;
    }
    
}
