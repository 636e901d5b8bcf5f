/*
 * Tests both umich annotation calls on a two-term dictionary and a three-element resource,
 * comparing the written .umich file line by line with EXPECTED. The local call works in the
 * dictionaries and resources folders under SERVER_FILES. The remote call takes its files from a
 * temporary folder and writes under the relative files/resources folder. Each test first deletes
 * the output it expects, so a file left by an earlier run cannot pass.
 */
package obs.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AnnotationToolsTest
{
    /**
     * Absolute folder whose dictionaries and resources subfolders the local call reads and writes.
     */
    private static final String SERVER_FILES = "/ncbodata/OBS_project/files/";
    /** A match, a match only inside longer words (e2) and no match (e3). */
    private static final List<String> EXPECTED = Arrays.asList("e1\t1", "e1\t2");

    private static File write(String folder, String name, String content) throws Exception
    {
        File file = new File(folder, name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private static File dictionary(String folder) throws Exception
    {
        // Lines are a number, a tab and a name; a match is written as the element, a tab and that
        // number, so e1 gives "e1\t1" and "e1\t2".
        return write(folder, "OBS_TEST_UMICH.txt", "1\tcell\n2\tgrowth\n");
    }

    private static File resource(String folder) throws Exception
    {
        return write(folder, "obs_test_resource.txt", "e1\tAbnormal Cell growth\ne2\tcells and overgrowth\ne3\tnothing here\n");
    }

    @Test
    public void localCallWritesTheUmichFile() throws Exception
    {
        // Removes the output before the call so the file read back is new.
        new File(SERVER_FILES + "resources/obs_test_resource.txt.umich").delete();
        File resource = resource(SERVER_FILES + "resources");
        File output = AnnotationTools.umichAnnotationFunctionLocal(dictionary(SERVER_FILES + "dictionaries"), resource);
        assertEquals(new File(SERVER_FILES + "resources/obs_test_resource.txt.umich"), output);
        assertEquals(EXPECTED, Files.readAllLines(output.toPath()));
        // mgrep fails on a dictionary that is not in the server folder
        assertThrows(Exception.class, () -> AnnotationTools.umichAnnotationFunctionLocal(new File("OBS_TEST_MISSING.txt"), resource));
    }

    @Test
    public void remoteCallWritesTheUmichFile() throws Exception
    {
        new File("files/resources/obs_test_resource.txt.umich").delete();
        // The inputs go to a fresh temporary folder, while the output is still expected under
        // files/resources.
        File folder = Files.createTempDirectory("obs").toFile();
        File output = AnnotationTools.umichAnnotationFunctionRemote(dictionary(folder.getPath()), resource(folder.getPath()));
        assertEquals(new File("files/resources/obs_test_resource.txt.umich"), output);
        assertEquals(EXPECTED, Files.readAllLines(output.toPath()));
    }
}
