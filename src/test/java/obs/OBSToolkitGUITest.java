/*
 * Checks that displayOBSsartup prints exactly one text line between two dashed lines, each
 * followed by the platform line separator.
 */
package obs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OBSToolkitGUITest
{
    @Test
    public void startupBannerIsPrinted() throws Throwable
    {
        String line = "---------------------------" + System.lineSeparator();
        assertEquals(line + "Welcomme to the OBS Toolkit" + System.lineSeparator() + line, Printed.by(() -> new OBSToolkitGUI().displayOBSsartup()));
    }
}
