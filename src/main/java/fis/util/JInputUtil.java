package fis.util;

import fis.JInput;

/**
 * Static accessors on an input, as the views read it.
 */
public class JInputUtil
{
    public static String getInputName(JInput input){
        return input.getName();
    }
    /**
     * The range as {lower, upper}.
     */
    public static double[] getInputRange(JInput input){
        return new double[]{input.getLower(), input.getUpper()};
    }
}
