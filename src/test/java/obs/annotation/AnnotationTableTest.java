/*
 * Tests AnnotationTable in the obs schema. It covers entries added through opened statements,
 * counts and lookups by term and by context, entries resolved from umich numbers through a
 * SentenceIDTable and a Dictionary, and the transitive closure computed with both ontology tools.
 * Each test builds its table with removeTable true, which leaves it empty. Every open...Statement
 * call comes before the add or get calls that use it.
 */
package obs.annotation;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import obs.ontology.BioportalAccessTool;
import obs.ontology.Dictionary;
import obs.ontology.UMLSAccessTool;

public class AnnotationTableTest
{
    /**
     * Prefix of the closure test's term ids: the ontology label with underscores, then ":::" and
     * the node id. The test appends seven-digit numbers to it.
     */
    private static final String FBCV = "FlyBase_Controlled_Vocabulary:::FBcv:";

    private static HashSet<String> set(String... termIDs)
    {
        return new HashSet<String>(Arrays.asList(termIDs));
    }

    /**
     * Counts the rows of a table, qualified by the obs schema, that satisfy a raw SQL condition;
     * the condition "1" counts every row.
     */
    private static int count(Table table, String where) throws Exception
    {
        ResultSet rSet = table.executeSQLQuery("SELECT COUNT(*) FROM obs." + table.getTableSQLName() + " WHERE " + where + ";");
        rSet.next();
        return rSet.getInt(1);
    }

    @Test
    public void addAndCountAnnotations() throws Exception
    {
        AnnotationTable table = new AnnotationTable("test_counts", true);
        table.openAddEntryStatement();
        // A new (element, term, context) triple returns 1. The same triple again returns 0, so it
        // is stored only once.
        assertEquals(1, table.addAnnotationEntry("e1", "T1", "title"));
        assertEquals(0, table.addAnnotationEntry("e1", "T1", "title"));
        table.addAnnotationEntry("e1", "T1", "abstract");
        table.addAnnotationEntry("e2", "T1", "title");
        table.addAnnotationEntry("e2", "T2", "title");
        table.addAnnotationEntry("e3", "T3", "abstract");
        table.closeAddEntryStatement();

        table.openGetAnnotationNumberStatement();
        table.openGetAnnotationNumberWithContextStatement();
        // T1 annotates e1 twice (title and abstract) and e2 once, giving 3; in the title context
        // only e1 and e2 remain, giving 2.
        assertEquals(3, table.getAnnotationNumber("T1"));
        assertEquals(2, table.getAnnotationNumberWithContext("T1", "title"));
        assertEquals(0, table.getAnnotationNumber("T9"));
        // For a set, the counts add up over its terms: T1 has 3 rows and T2 has 1, giving 4.
        assertEquals(4, table.getAnnotationNumber(set("T1", "T2")));
        // AND binds to the whole set of terms, not to the last one
        assertEquals(2, table.getAnnotationNumberWithContext(set("T1", "T3"), "abstract"));
        // Title rows of T1 (e1, e2) plus the title row of T2 (e2) give 3.
        assertEquals(3, table.getAnnotationNumberWithContext(set("T1", "T2"), "title"));

        // Each lookup has its own statement, which is opened just before its first use.
        table.openGetAnnotationWithContextStatement();
        assertEquals("e1", table.getAnnotationWithContext("T1", "abstract").get(0).getElementLocalID());
        table.openGetAnnotationStatement();
        assertEquals("e3", table.getAnnotation("T3").get(0).getElementLocalID());
        // getAnnotation returns OBSResultAnnotation objects, so the context of e3's row can be
        // read back.
        assertEquals("abstract", table.getAnnotation("T3").get(0).getItemKey());

        // removeTable false keeps the rows, true empties the table
        assertEquals(5, count(new AnnotationTable("test_counts", false), "1"));
        assertEquals(0, count(new AnnotationTable("test_counts", true), "1"));
    }

    @Test
    public void addAnnotationsWithUmichInfo() throws Exception
    {
        // The dictionary holds one term; its termIDNumber is read back because the umich entry
        // names the term by that number, not by its id.
        Dictionary dictionary = new Dictionary();
        HashSet<String[]> terms = new HashSet<String[]>();
        terms.add(new String[] {"C0001175", "Acquired Immunodeficiency Syndrome"});
        dictionary.writeDictionaryTable(terms);
        ResultSet rSet = dictionary.getDictTable().executeSQLQuery("SELECT termIDNumber FROM obs." + dictionary.getDictName() + " WHERE termID='C0001175';");
        rSet.next();
        int termIDNumber = rSet.getInt(1);

        SentenceIDTable sentences = new SentenceIDTable("test_umich", true);
        // The two sentence rows share PMID42 and 7 and differ in their first value (10, 11) and
        // their context.
        sentences.executeSQLUpdate("INSERT INTO obs." + sentences.getTableSQLName() + " VALUES (10, 'PMID42', 7, 'abstract'), (11, 'PMID42', 7, 'title');");
        AnnotationTable table = new AnnotationTable("test_umich", true);
        table.openAddEntryWithUmichInfoStatement(sentences, dictionary);
        // Sentence 11 resolves to element PMID42 and context title, and the number resolves back
        // to C0001175. The second call with the same values adds nothing.
        assertEquals(1, table.addAnnotationEntryWithUmichInfo("7", "" + termIDNumber, "11"));
        assertEquals(0, table.addAnnotationEntryWithUmichInfo("7", "" + termIDNumber, "11"));
        table.closeAddEntryWithUmichInfoStatement();
        assertEquals(1, count(table, "elementLocalID='PMID42' AND termID='C0001175' AND itemKey='title'"));
        // The test drops the dictionary table itself, since no table here removes it.
        dictionary.getDictTable().executeSQLUpdate("DROP TABLE obs." + dictionary.getDictName() + ";");
    }

    @Test
    public void transitiveClosureWithBothTools() throws Throwable
    {
        AnnotationTable table = new AnnotationTable("test_closure", true);
        table.openAddEntryStatement();
        table.addAnnotationEntry("e1", FBCV + "0000354", "title");
        table.addAnnotationEntry("e1", FBCV + "0000588", "title");
        table.addAnnotationEntry("e2", FBCV + "0000553", "abstract");
        table.addAnnotationEntry("e2", "C0001175", "abstract");
        table.addAnnotationEntry("e3", "C0000294", "title");
        table.closeAddEntryStatement();
        // Table on test_closure_CT, where the closure rows build up: 4 after the first tool and 4
        // + 8 = 12 after the second.
        Table closure = new Table("test_closure_CT");

        BioportalAccessTool bioportal = new BioportalAccessTool("http://ontology-service.example/ncboservicebeans/NCBOWebserviceBean?wsdl",
            new String[] {"FlyBase Controlled Vocabulary"});
        // e1: 525, 553, 000 (553 and 000 shared by both terms); e2: 000
        assertEquals(4, table.transitiveClosure(bioportal));
        // The returned count equals the rows now in the closure table.
        assertEquals(4, count(closure, "1"));
        // The closure also writes rows into the annotation table with itemKey 'closure': three for
        // e1.
        assertEquals(3, count(table, "elementLocalID='e1' AND itemKey='closure'"));

        // The connection parameters are the JDBC URL followed by two credentials, and the source
        // keys choose the ontologies.
        UMLSAccessTool umls = new UMLSAccessTool(new String[] {"jdbc:mysql://localhost:3306/umls", "obs", "obs"},
            new String[] {"SNOMEDCT", "RXNORM", "MMX", "NDFRT", "MSH", "NCI"});
        // e2: 5 ancestors of C0001175 in SNOMEDCT and MSH; e3: 3 in NDFRT and RXNORM
        assertEquals(8, table.transitiveClosure(umls));
        assertEquals(12, count(closure, "1"));
        // UMLS ancestors land in the annotation table too, one row per element and ancestor.
        assertEquals(1, count(table, "elementLocalID='e2' AND termID='C0012634' AND itemKey='closure'"));
        assertEquals(1, count(table, "elementLocalID='e3' AND termID='C0013227' AND itemKey='closure'"));

        // another object on the same closure table, once finalized, leaves its rows
        new ClosureTable("test_closure", table, false).finalize();
        assertEquals(12, count(closure, "1"));
    }
}
