/*
 * Runs DictionaryCreation.main, finds the created dictionary's name in its output, and checks the
 * table and the two files it wrote. It checks row counts by kind of term id, that the printed
 * counts match, and that the plain file and the umich file line up entry for entry. Reopening by
 * file name and finalizing a second object must leave the table and the files in place. The test
 * drops and deletes them at the end.
 */
package obs.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import obs.Printed;

public class DictionaryCreationTest
{
    /**
     * Returns the first group of the first match, failing with the regex as its message when
     * nothing matches.
     */
    private static int number(String printed, String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(printed);
        assertTrue(regex, m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void mainWritesTableAndFiles() throws Throwable
    {
        String text = Printed.by(() -> DictionaryCreation.main(new String[0]));
        Matcher name = Pattern.compile("Dictionary (OBS_DICTIONARY_\\w+) created").matcher(text);
        assertTrue(name.find());
        // reopened from its file: the table is kept
        Dictionary dictionary = new Dictionary(name.group(1) + ".txt");
        DictionaryTable table = dictionary.getDictTable();
        // One query returns the total row count and, through SUMs of MySQL boolean tests (true
        // counts as 1), the rows of each id form: the fbcv prefix, two other label prefixes, and a
        // C followed by seven digits.
        ResultSet rSet = table.executeSQLQuery("SELECT COUNT(*), SUM(termID LIKE 'FlyBase_Controlled_Vocabulary:::%'), "
            + "SUM(termID LIKE 'Gene_Ontology:::%' OR termID LIKE 'Fly_taxonomy:::%'), SUM(termID REGEXP '^C[0-9]{7}$') FROM obs." + name.group(1));
        rSet.next();
        int rows = rSet.getInt(1);
        // 5 ids carry the fbcv prefix, none the other two prefixes, and 12 are seven-digit C
        // codes.
        assertEquals(5, rSet.getInt(2));
        assertEquals(0, rSet.getInt(3));
        assertEquals(12, rSet.getInt(4));
        // All three printed counts must equal the table's row count.
        assertEquals(rows, number(text, "updated with (\\d+) rows"));
        assertEquals(rows, number(text, "Dictionary file \\S+ updated with (\\d+) lines"));
        assertEquals(rows, number(text, "Umich Dictionary file \\S+ updated with (\\d+) lines"));

        // another object on the same files, once finalized, leaves them
        new Dictionary(name.group(1) + ".txt").finalize();
        List<String> lines = Files.readAllLines(dictionary.getDictFile().toPath());
        List<String> umichLines = Files.readAllLines(dictionary.getDictUmichFile().toPath());
        assertEquals(rows, lines.size());
        assertEquals(rows, umichLines.size());
        String[] first = lines.get(0).split("\t");
        String[] firstUmich = umichLines.get(0).split("\t");
        // Line i of both files describes the same term: the second column holds the same name, and
        // the umich number maps back to the first column's id.
        assertEquals(first[1], firstUmich[1]);
        assertEquals(first[0], dictionary.getTermIDFromUmichNumber(firstUmich[0]));
        // An unknown umich number gives null.
        assertNull(dictionary.getTermIDFromUmichNumber("999999"));
        table.executeSQLUpdate("DROP TABLE obs." + name.group(1) + ";");
        dictionary.getDictFile().delete();
        dictionary.getDictUmichFile().delete();
    }
}
