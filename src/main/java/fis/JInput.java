package fis;

/**
 * One input of a fuzzy inference system: its name, its range and its fuzzy partition.
 * Each fuzzy set of the partition has a trapezoidal membership function (a, b, c, d): 0 outside
 * (a, d), 1 on [b, c] and linear between. b = c makes a triangle, a = b or c = d a shoulder.
 */
public class JInput
{
    //private
    private final String name;
    private final double lower;
    private final double upper;
    private final double[][] trapezoids;
    //constructor
    public JInput(String name, double lower, double upper, double[]... trapezoids)
    {
        this.name = name;
        this.lower = lower;
        this.upper = upper;
        this.trapezoids = trapezoids;
    }
    //public
    public String getName(){
        return name;
    }
    public double getLower(){
        return lower;
    }
    public double getUpper(){
        return upper;
    }
    public int getNbMF(){
        return trapezoids.length;
    }
    /**
     * Membership degree of x in the fuzzy set of index mf.
     */
    public double getMembershipDegree(int mf, double x){
        double[] t = trapezoids[mf];
        if(x >= t[1] && x <= t[2])
            return 1.0;
        if(x <= t[0] || x >= t[3])
            return 0.0;
        return x < t[1] ? (x - t[0]) / (t[1] - t[0]) : (t[3] - x) / (t[3] - t[2]);
    }
}
