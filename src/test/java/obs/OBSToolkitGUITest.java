package obs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class OBSToolkitGUITest
{
    @Test
    public void startupBannerIsPrinted()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            new OBSToolkitGUI().displayOBSsartup();
        }
        finally
        {
            System.setOut(out);
        }
        String line = "---------------------------" + System.lineSeparator();
        assertEquals(line + "Welcomme to the OBS Toolkit" + System.lineSeparator() + line, printed.toString());
    }
}
