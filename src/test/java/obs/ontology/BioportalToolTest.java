/*
 * Tests BioportalAccessTool against the ontology service, using one tool with two ontologies and
 * the fbcv ontology object, both built once before all tests. Term ids are the ontology label with
 * spaces turned into underscores, then ":::" and the node id. The tests check direct and
 * transitive children and parents, preferred names, name mapping, the list of term ids, and a
 * label that already holds an underscore.
 */
package obs.ontology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import obs.Printed;

public class BioportalToolTest
{
    private static final String URL = "http://ontology-service.example/ncboservicebeans/NCBOWebserviceBean?wsdl";
    private static final String FBCV = "FlyBase_Controlled_Vocabulary:::FBcv:";
    private static BioportalAccessTool tool;
    private static Ontology fbcv;

    @BeforeClass
    public static void createTool() throws Exception
    {
        tool = new BioportalAccessTool(URL, new String[] {"FlyBase Controlled Vocabulary", "Mammalian phenotype"});
        fbcv = tool.getOntologyFromKey("FlyBase Controlled Vocabulary");
    }

    private static HashSet<String> set(String... termIDs)
    {
        return new HashSet<String>(Arrays.asList(termIDs));
    }

    @Test
    public void programPrintsTheSameParentsBothWays() throws Throwable
    {
        // Captures the output of BioportalAccessToolTest.main and splits it at each "***All the
        // parent terms of" header line. parts[1] is the first list of ids, and parts[2] is the
        // second, cut at the first "-----".
        String[] parts = Printed.by(() -> BioportalAccessToolTest.main(new String[0])).split("\\*\\*\\*All the parent terms of [^\\n]*\\n");
        HashSet<String> inOntology = set(parts[1].trim().split("\\s+"));
        HashSet<String> fromAll = set(parts[2].split("-----")[0].trim().split("\\s+"));
        assertEquals(set(FBCV + "0000553", FBCV + "0000000"), inOntology);
        assertEquals(inOntology, fromAll);
    }

    @Test
    public void hierarchy() throws Exception
    {
        // 553 has the direct children 525 and 588, while 354 has none and gives an empty set, not
        // null.
        assertEquals(set(FBCV + "0000525", FBCV + "0000588"), tool.getTermChildren(FBCV + "0000553", fbcv));
        assertEquals(set(), tool.getTermChildren(FBCV + "0000354", fbcv));
        // Descendants of 000 at every depth: 553, its children 525 and 588, and 354.
        assertEquals(set(FBCV + "0000553", FBCV + "0000525", FBCV + "0000588", FBCV + "0000354"),
            tool.getAllTermChildrenFromAllOntologies(FBCV + "0000000"));
        // a diamond: each ancestor once
        String mp = "Mammalian_phenotype:::MP:000000";
        assertEquals(set(mp + "1", mp + "2", mp + "3"), tool.getAllTermParentsFromAllOntologies(mp + "4"));
        // a prefix of no ontology of the tool
        assertEquals(set(), tool.getAllTermParentsFromAllOntologies("Gene_Ontology:::GO:0008150"));
        // A label before ":::" that the tool does not hold gives an empty set.
        assertEquals(set(), tool.getTermChildrenFromAllOntologies("Unknown:::FBcv:0000553"));
    }

    @Test
    public void termInformation() throws Exception
    {
        assertEquals("behavior defective", tool.getTermPreferredName(FBCV + "0000588"));
        // An unknown number and an id without the label prefix both give null.
        assertEquals(null, tool.getTermPreferredName(FBCV + "9999999"));
        assertEquals(null, tool.getTermPreferredName("FBcv:0000588"));
        // Mapping by name ignores case, so "LETHAL" finds term 354.
        assertEquals(set(FBCV + "0000354"), tool.mapToOntologyTerms("LETHAL", fbcv));
        assertEquals(set(), tool.mapToOntologyTerms("no such term", fbcv));
        HashSet<String> termIDs = tool.getOntologyTermIDs(fbcv);
        // The fbcv ontology holds 5 terms in all.
        assertEquals(5, termIDs.size());
        assertTrue(termIDs.contains(FBCV + "0000525"));
    }

    @Test
    public void ontologyKeyWithAnUnderscore() throws Exception
    {
        File folder = Files.createTempDirectory("obs").toFile();
        Files.write(new File(folder, "cell_type.obo").toPath(),
            Arrays.asList("ontology: Cell_type", "[Term]", "id: CL:1", "name: cell", "[Term]", "id: CL:2", "name: stem cell", "is_a: CL:1"));
        // OntologyFileEndpoint reads this property in a field initializer. The property is cleared
        // right after the tool is built, so the folder is already fixed by then.
        System.setProperty("bioportal.ontologies", folder.getPath());
        BioportalAccessTool cellTool = new BioportalAccessTool(URL, new String[] {"Cell_type"});
        System.clearProperty("bioportal.ontologies");
        // The label comes from the file's "ontology:" header and keeps its underscore, so ids read
        // "Cell_type:::CL:2".
        assertEquals(set("Cell_type:::CL:1"), cellTool.getTermParentsFromAllOntologies("Cell_type:::CL:2"));
        assertEquals("stem cell", cellTool.getTermPreferredName("Cell_type:::CL:2"));
    }
}
