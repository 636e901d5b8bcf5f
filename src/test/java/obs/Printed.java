package obs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.function.ThrowingRunnable;

/**
* What a program prints on standard output, for the tests of the programs.
*/
public final class Printed
{
    public static String by(ThrowingRunnable program) throws Throwable
    {
        // Kept so that the finally block restores it even when the program throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // This swaps the global System.out, so anything other threads print meanwhile is captured
        // too.
        System.setOut(new PrintStream(printed, true));
        try
        {
            program.run();
        }
        finally
        {
            System.setOut(out);
        }
        // Decoded with the platform default charset, the same one the PrintStream used to encode.
        return printed.toString();
    }
}
