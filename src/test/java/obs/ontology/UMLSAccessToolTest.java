/*
 * Tests UMLSAccessTool against a small UMLS database through six source keys, using one tool built
 * before all tests. The hierarchy tests compare one source with the union of all sources, and
 * direct relations with transitive ones. The other tests check names and synonyms, name search
 * within one source, the sources that hold a term, the dictionary's term pairs, and queries after
 * the connection is reopened.
 */
package obs.ontology;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests of UMLSAccessTool against the UMLS sample of stubs/umls.sql (loaded by setup.sh).
 */
public class UMLSAccessToolTest
{
	/**
	 * Shared by every test, so a test that reopens the connection affects the ones that follow.
	 */
	private static UMLSAccessTool umlsTool;

	@BeforeClass
	public static void umlsToolCreation() throws Exception
	{
		String[] ontoKeys = {"SNOMEDCT","RXNORM","MMX","NDFRT","MSH", "NCI"};
		// The JDBC URL, followed by two credentials.
		String[] connParameters = {"jdbc:mysql://localhost:3306/umls","obs","obs"};
		umlsTool = new UMLSAccessTool(connParameters, ontoKeys);
	}

	@SafeVarargs
	private static <T> Set<T> set(T... s) {return new HashSet<T>(Arrays.asList(s));}
	/**
	 * Looks up the Ontology object of a source key. The tests compare these objects by equality in
	 * getTermOntologies.
	 */
	private static Ontology onto(String key) {return umlsTool.getOntologyFromKey(key);}

	@Test
	public void parentsFollowPARInEachSourceAndUniteTheSources() throws Exception
	{
		// In SNOMEDCT, C0001175 has one direct parent; across all sources C0019693 is added.
		assertEquals(set("C0021051"), umlsTool.getTermParents("C0001175", onto("SNOMEDCT")));
		assertEquals(set("C0021051", "C0019693"), umlsTool.getTermParentsFromAllOntologies("C0001175"));
		// Following parents in SNOMEDCT adds C0021053 and C0012634. All sources add C0019693 and
		// C0042769, five ancestors in all.
		assertEquals(set("C0021051", "C0021053", "C0012634"), umlsTool.getAllTermParents("C0001175", onto("SNOMEDCT")));
		assertEquals(set("C0021051", "C0021053", "C0019693", "C0042769", "C0012634"),
				umlsTool.getAllTermParentsFromAllOntologies("C0001175"));
		// Relations in NDFRT and RXNORM only
		assertEquals(set("C0043474", "C0003451", "C0013227"), umlsTool.getAllTermParentsFromAllOntologies("C0000294"));
		// C0012634 has no parent in any source.
		assertEquals(set(), umlsTool.getAllTermParentsFromAllOntologies("C0012634"));
	}

	@Test
	public void childrenFollowCHD() throws Exception
	{
		// In SNOMEDCT, C0012634 has two children; across all sources C0042769 is added.
		assertEquals(set("C0021053", "C0024115"), umlsTool.getTermChildren("C0012634", onto("SNOMEDCT")));
		assertEquals(set("C0021053", "C0024115", "C0042769"), umlsTool.getTermChildrenFromAllOntologies("C0012634"));
		assertEquals(set("C0043474", "C0000294"), umlsTool.getAllTermChildrenFromAllOntologies("C0003451"));
		// C0000294 has no children, so it gives an empty set.
		assertEquals(set(), umlsTool.getAllTermChildrenFromAllOntologies("C0000294"));
	}

	@Test
	public void namesAreEnglishAndPreferredNameIsNoSynonym() throws Exception
	{
		assertEquals("Acquired Immunodeficiency Syndrome", umlsTool.getTermPreferredName("C0001175"));
		// The synonyms leave out the preferred name, and a term without synonyms gives an empty
		// set.
		assertEquals(set("AIDS", "Acquired immune deficiency syndrome"), umlsTool.getTermSynonyms("C0001175"));
		assertEquals(set(), umlsTool.getTermSynonyms("C0000294"));
		// An unknown id gives null.
		assertNull(umlsTool.getTermPreferredName("C9999999"));
	}

	@Test
	public void mappingSearchesTheNamesOfOneSource() throws Exception
	{
		// "deficiency" matches two SNOMEDCT names, one of them without regard to case.
		assertEquals(set("C0001175", "C0021051"), umlsTool.mapToOntologyTerms("deficiency", onto("SNOMEDCT")));
		assertEquals(set("C0043474", "C0000294"), umlsTool.mapToOntologyTerms("Zidovudine", onto("RXNORM")));
		// A text holding '%' must match no RXNORM name.
		assertEquals(set(), umlsTool.mapToOntologyTerms("100%", onto("RXNORM")));
	}

	@Test
	public void termOfOtherSourcesGivesNothingInSNOMEDCT() throws Exception
	{
		Ontology snomed = onto("SNOMEDCT");
		assertEquals(set(), umlsTool.mapToOntologyTerms("Zidovudine", snomed));
		assertEquals(set(), umlsTool.getAllTermParents("C0000294", snomed));
		// The term list of SNOMEDCT leaves out a term that only other sources hold.
		assertFalse(umlsTool.getOntologyTermIDs(snomed).contains("C0000294"));
		// C0000294 belongs to three sources, and C0001175 to three others.
		assertEquals(set(onto("RXNORM"), onto("NDFRT"), onto("MMX")), umlsTool.getTermOntologies("C0000294"));
		assertEquals(set(snomed, onto("MSH"), onto("NCI")), umlsTool.getTermOntologies("C0001175"));
	}

	@Test
	public void dictionaryHoldsEachTermOnceWithItsPreferredName() throws Exception
	{
		HashSet<String[]> couples = umlsTool.selectDictionnaryTerms();
		// Each term appears once, as 12 pairs of an id and its preferred name.
		assertEquals(12, couples.size());
		for (String[] c : couples) assertEquals(umlsTool.getTermPreferredName(c[0]), c[1]);
	}

	@Test
	public void queriesWorkAfterReopeningTheConnection() throws Exception
	{
		// After the connection is closed and reopened, the same tool must still answer queries.
		umlsTool.closeAndReopenUMLSConnection();
		assertEquals("Zidovudine", umlsTool.getTermPreferredName("C0043474"));
	}
}
