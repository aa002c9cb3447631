/*
 * Reads the JVM's sun.arch.data.model property once at class load and exposes it raw and as 32- or
 * 64-bit flags.
 */
package util.lang;

import org.apache.commons.lang.StringUtils;

public class JavaArchitectureConstants
{
  private static final String SUN_ARCH_DATA_MODEL = System.getProperty("sun.arch.data.model");

  public static final String JAVA_ARCHITECTURE = SUN_ARCH_DATA_MODEL;

  /**
   * StringUtils.equals handles null, so both flags are false when the property is absent or holds
   * any other value.
   */
  public static final boolean IS_32_BIT_JAVA_ARCHITECTURE = StringUtils.equals(SUN_ARCH_DATA_MODEL, "32");

  public static final boolean IS_64_BIT_JAVA_ARCHITECTURE = StringUtils.equals(SUN_ARCH_DATA_MODEL, "64");
}
