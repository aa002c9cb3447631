package fis;

import java.util.ResourceBundle;

/**
 * Text of the user interface, from the resource bundle fis/LocaleFIS.
 */
public class LocaleFIS
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("fis.LocaleFIS");

    public static String GetString(String key){
        return bundle.getString(key);
    }
}
