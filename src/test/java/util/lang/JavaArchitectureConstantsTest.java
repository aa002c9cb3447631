/*
 * Checks that JavaArchitectureConstants reports the JVM's sun.arch.data.model property and derives
 * the 32-bit and 64-bit flags from it.
 */
package util.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JavaArchitectureConstantsTest {
    @Test
    public void flagsFollowTheRunningDataModel() {
        String model = System.getProperty("sun.arch.data.model");
        assertEquals(model, JavaArchitectureConstants.JAVA_ARCHITECTURE);
        assertEquals("32".equals(model), JavaArchitectureConstants.IS_32_BIT_JAVA_ARCHITECTURE);
        assertEquals("64".equals(model), JavaArchitectureConstants.IS_64_BIT_JAVA_ARCHITECTURE);
    }
}
