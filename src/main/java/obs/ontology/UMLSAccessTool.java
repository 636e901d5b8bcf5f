package obs.ontology;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Class implementing the accesses to the UMLS sources (SNOMEDCT, MSH, NCI...) through a MySQL
 * database holding the UMLS tables MRCONSO (concept names) and MRREL (relations between concepts).
 * Each source abbreviation (SAB) is an Ontology of the tool, with the abbreviation as name and key.
 * The termIDs are the UMLS concept identifiers (CUI), e.g. C0001175, shared by all the sources.
 * Only English names are returned, and the dictionary holds the concept preferred name.
 */
public class UMLSAccessTool extends OntologyAccessTool
{
	/** The connection parameters: JDBC URL, user and password */
	private String[] connParameters;
	/** The connection to the UMLS database */
	private Connection umlsConnection;
	
	//---------------------------------------------------------------------------
	//CONSTRUCTORS
	
	/**
	 * The constructor opening the connection to the UMLS database and adding one Ontology
	 * per source abbreviation.
	 * 
	 * @param connParameters - the JDBC URL, the user and the password of the UMLS database
	 * @param ontoKeys - the UMLS source abbreviations (SAB) of the ontologies the tool will contain
	 * 
	 * @throws Exception - if the JDBC driver is missing or the connection cannot be opened
	 */
	public UMLSAccessTool(String[] connParameters, String[] ontoKeys) throws Exception
	{
		// Kept so closeAndReopenUMLSConnection can reconnect. The array must hold at least URL,
		// user and password, in that order.
		this.connParameters = connParameters;
		// Connector/J 5.0.8 does not register itself, so the driver class is loaded by hand.
		Class.forName("com.mysql.jdbc.Driver");
		// This connection is separate from the obs database connections opened by Table.
		umlsConnection = DriverManager.getConnection(connParameters[0], connParameters[1], connParameters[2]);
		// A repeated key collapses into one Ontology, since the map is keyed by it.
		for (String key : ontoKeys)
		{
			super.addOntology(new Ontology(key, key));
		}
		// getToolName is already set here, because superclass field initializers run before this
		// constructor body.
		System.out.println("UMLSAccessTool "+this.getToolName()+" created.");
	}
	
	/**
	 * Close the connection to the UMLS database and open a new one with the same parameters
	 * (long runs such as the transitive closure call it to avoid a timed out connection).
	 * 
	 * @throws SQLException - if the connection cannot be reopened
	 */
	public void closeAndReopenUMLSConnection() throws SQLException
	{
		// Closing comes first, so a failed reconnect leaves the field on the closed connection,
		// and queries fail until a later call succeeds.
		umlsConnection.close();
		umlsConnection = DriverManager.getConnection(connParameters[0], connParameters[1], connParameters[2]);
	}
	
	/**
	 * Run a query selecting one column, the values being given as String parameters.
	 * 
	 * @param query - the SQL query with one '?' per parameter
	 * @param parameters - the values of the parameters, in order
	 * 
	 * @return the distinct values of the column
	 * 
	 * @throws SQLException - if a problem occurs when querying the database
	 */
	private HashSet<String> selectColumn(String query, String... parameters) throws SQLException
	{
		// A set, so repeated values collapse and row order is lost.
		HashSet<String> values = new HashSet<String>();
		// try-with-resources closes the statement and result set even when the query throws.
		try (PreparedStatement statement = umlsConnection.prepareStatement(query))
		{
			for (int i = 0; i < parameters.length; i++)
			{
				// JDBC parameters are 1-based, so parameters[0] binds the first '?'.
				statement.setString(i+1, parameters[i]);
			}
			try (ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					// Only the first column is read; a SQL NULL adds null to the set.
					values.add(rs.getString(1));
				}
			}
		}
		return values;
	}
	
	/**
	 * Check if the termID has the format of a UMLS CUI: 'C' followed by seven digits.
	 * 
	 * @param termID - the termID to be checked
	 * 
	 * @return True if the format is good and False otherwise
	 */
	@Override
	public boolean isGoodTermID(String termID)
	{
		// Needs the whole string to match: "C0001175" passes, but "c0001175" and "C000117" fail.
		// Java's \d accepts only ASCII 0-9.
		return termID != null && termID.matches("C\\d{7}");
	}
	
	/**
	 * Get the list of all the termIDs (CUIs) of one Ontology.
	 * 
	 * @param o - Ontology contained in this OntologyAccessTool
	 * 
	 * @return A list of termID
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 */
	@Override
	public HashSet<String> getOntologyTermIDs(Ontology o) throws Exception
	{
		// No LAT filter here, so concepts that have only non-English names in this source are
		// included.
		return selectColumn("SELECT DISTINCT CUI FROM MRCONSO WHERE SAB=?", o.getOntologyKey());
	}
	
	/**
	 * Map a String to the termIDs of an Ontology having a name (of any language) that contains it.
	 * 
	 * @param s - the String that will be converted in a list of termIDs
	 * @param o - the Ontology which the termIDs will be mapped with
	 * 
	 * @return a list of termIDs appearing in o that match the String s
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 */
	@Override
	public HashSet<String> mapToOntologyTerms(String s, Ontology o) throws Exception
	{
		// The LIKE wildcards of s are escaped so that s is searched literally.
		String pattern = "%"+s.replace("!", "!!").replace("%", "!%").replace("_", "!_")+"%";
		// "!" is escaped first so that the escape characters added for '%' and '_' are not
		// doubled. Example: "10%_a!" becomes "%10!%!_a!!%".
		return selectColumn("SELECT DISTINCT CUI FROM MRCONSO WHERE SAB=? AND STR LIKE ? ESCAPE '!'", o.getOntologyKey(), pattern);
	}
	
	//------------------------------- Term Information Methods -----------------------------------------
	
	/**
	 * Find the preferred name of a term 'termID': its English name with TS='P', STT='PF' and ISPREF='Y'.
	 * 
	 * @param termID - the termID of the term
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A string corresponding to the term name, or null if the term has none
	 */
	@Override
	public String getTermPreferredName(String termID) throws Exception
	{
		// Without ORDER BY, LIMIT 1 takes any one matching row when several exist, so the set
		// holds at most one name.
		HashSet<String> names = selectColumn("SELECT STR FROM MRCONSO WHERE CUI=? AND LAT='ENG' AND TS='P' AND STT='PF' AND ISPREF='Y' LIMIT 1", termID);
		// null when the concept has no English preferred name.
		return names.isEmpty() ? null : names.iterator().next();
	}
	
	/**
	 * Get the synonyms of a term: its English names other than the preferred name.
	 * 
	 * @param termID - a term termID
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> of synonyms, empty if the term has none
	 */
	@Override
	public HashSet<String> getTermSynonyms(String termID) throws Exception
	{
		// No DISTINCT in SQL: the set keeps names that differ only by case or accents.
		HashSet<String> synonyms = selectColumn("SELECT STR FROM MRCONSO WHERE CUI=? AND LAT='ENG'", termID);
		// A second query. When the preferred name is null, removing it changes nothing and every
		// English name is returned.
		synonyms.remove(getTermPreferredName(termID));
		return synonyms;
	}
	
	/**
	 * Get the ontologies of this tool in which the term is defined.
	 * 
	 * @param termID - the termID of the term to be tested
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<Ontology> of the tool's ontologies among the sources of the term
	 */
	@Override
	public HashSet<Ontology> getTermOntologies(String termID) throws Exception
	{
		HashSet<Ontology> termOntologies = new HashSet<Ontology>();
		// Sources without an Ontology in this tool are dropped, and each Ontology comes from the
		// map, so it appears once.
		for (String sab : selectColumn("SELECT DISTINCT SAB FROM MRCONSO WHERE CUI=?", termID))
		{
			Ontology o = getOntologyFromKey(sab);
			if (o != null) termOntologies.add(o);
		}
		return termOntologies;
	}
	
	//-----------------------------------Term Hierarchy Methods-------------------------------------------
	
	/**
	 * Get the terms related to a term in one source. In MRREL, REL is the relation of CUI2 to CUI1:
	 * REL='PAR' means CUI2 is a parent of CUI1, REL='CHD' that CUI2 is a child of CUI1.
	 */
	private HashSet<String> getRelatedTerms(String termID, Ontology o, String rel) throws SQLException
	{
		// Scoped by SAB, so relations asserted by other sources are ignored. With the REL
		// convention above, asking "CHD" yields children of termID.
		return selectColumn("SELECT DISTINCT CUI2 FROM MRREL WHERE CUI1=? AND SAB=? AND REL=?", termID, o.getOntologyKey(), rel);
	}
	
	/**
	 * Get the direct children termIDs of a term in one ontology.
	 * 
	 * @param termID - the termID of the term that is parent to each of the results termIDs
	 * @param o - the ontology in which the relation is investigated
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> containing the termIDs of the children of the term 'termID' for Ontology 'o'
	 */
	@Override
	public HashSet<String> getTermChildren(String termID, Ontology o) throws Exception
	{
		return getRelatedTerms(termID, o, "CHD");
	}
	
	/**
	 * Get the direct parent termIDs of a term in one ontology.
	 * 
	 * @param termID - the termID of the term that is child of each of the results termIDs
	 * @param o - the ontology in which the relation is investigated
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> containing the termIDs of the parents of the term 'termID' in Ontology o
	 */
	@Override
	public HashSet<String> getTermParents(String termID, Ontology o) throws Exception
	{
		return getRelatedTerms(termID, o, "PAR");
	}
	
	/**
	 * Get the direct parent termIDs of a term in all the ontologies of this tool.
	 * 
	 * @param termID - the termID of the term that is child of the results
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> containing the termIDs of the parents of the term termID
	 */
	@Override
	public HashSet<String> getTermParentsFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> parents = new HashSet<String>();
		// One query per ontology; a term with no relation anywhere gives an empty set.
		for (Ontology o : getToolOntologies().values()) parents.addAll(getTermParents(termID, o));
		return parents;
	}
	
	/**
	 * Get the direct child termIDs of a term in all the ontologies of this tool.
	 * 
	 * @param termID - the termID of the term that is parent to the results
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> containing the termIDs of the children of the term 'termID'
	 */
	@Override
	public HashSet<String> getTermChildrenFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> children = new HashSet<String>();
		for (Ontology o : getToolOntologies().values()) children.addAll(getTermChildren(termID, o));
		return children;
	}
	
	/**
	 * Get all the parent termIDs of a term: the union of getAllTermParents over the ontologies of this tool.
	 * 
	 * @param termID - the termID of the term that is child of the results
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> containing the termIDs of all the parents of the term 'termID'
	 */
	@Override
	public HashSet<String> getAllTermParentsFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> parents = new HashSet<String>();
		// The closures run within each ontology and are then unioned, so a chain whose links come
		// from two different sources is not followed across them.
		for (Ontology o : getToolOntologies().values()) parents.addAll(getAllTermParents(termID, o));
		return parents;
	}
	
	/**
	 * Get all the child termIDs of a term: the union of getAllTermChildren over the ontologies of this tool.
	 * 
	 * @param termID - the termID of the term that is parent of the results
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String> containing the termIDs of all the children of the term 'termID'
	 */
	@Override
	public HashSet<String> getAllTermChildrenFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> children = new HashSet<String>();
		for (Ontology o : getToolOntologies().values()) children.addAll(getAllTermChildren(termID, o));
		return children;
	}
	
	//--------------------------------------------------------------------------------------------------
	//--------------------------- Dictionary building methods ------------------------------------------
	
	/**
	 * Get the couples {termID,termName} of one Ontology, the name being the term preferred name.
	 * 
	 * @param o - Ontology contained in this OntologyAccessTool
	 * 
	 * @return A list of {termID,termName}, one per termID
	 * 
	 * @throws SQLException - if a problem occurs when querying the UMLS database
	 */
	private HashSet<String[]> getOntologyCouples(Ontology o) throws SQLException
	{
		HashSet<String[]> couples = new HashSet<String[]>();
		// s selects the concepts of the source, and p takes their English preferred name from any
		// source. Concepts with no such name are left out.
		String query = "SELECT DISTINCT s.CUI, p.STR FROM MRCONSO s JOIN MRCONSO p ON p.CUI=s.CUI"
				+" WHERE s.SAB=? AND p.LAT='ENG' AND p.TS='P' AND p.STT='PF' AND p.ISPREF='Y'";
		try (PreparedStatement statement = umlsConnection.prepareStatement(query))
		{
			statement.setString(1, o.getOntologyKey());
			try (ResultSet rs = statement.executeQuery())
			{
				while (rs.next())
				{
					// HashSet<String[]> compares arrays by identity, so only the SQL DISTINCT
					// merges equal couples. A CUI with two preferred strings yields two couples.
					couples.add(new String[]{rs.getString(1), rs.getString(2)});
				}
			}
		}
		return couples;
	}
	
	/**
	 * Generate a 'dictionnary' of term preferred names from the Ontologies of this OntologyAccessTool.
	 * It returns an HashSet of String[2] (couples) of {termID,termName}, one per termID.
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database
	 * 
	 * @return A HashSet<String[]> of {termID,termName}
	 */
	@Override
	public HashSet<String[]> selectDictionnaryTerms() throws Exception
	{
		// Keyed by termID, as a term of several sources comes once per source.
		HashMap<String, String[]> couples = new HashMap<String, String[]>();
		for (Ontology o : getToolOntologies().values())
		{
			// For a termID in several ontologies, the couple from the ontology iterated last is
			// kept, and HashMap order decides which that is.
			for (String[] couple : getOntologyCouples(o)) couples.put(couple[0], couple);
		}
		// Exactly one couple per termID.
		return new HashSet<String[]>(couples.values());
	}
	
	/**
	 * Write in the dictionary table the couples {termID,termName} of each ontology of this tool.
	 * Calls getOntologyCouples(o) for each ontology.
	 * 
	 * @param dictionary - the Dictionary in which the terms must be written
	 * 
	 * @return the sum of the numbers of rows returned by the table writings of each ontology
	 * 
	 * @throws Exception - if a problem occurs when querying the UMLS database or writing the table
	 */
	@Override
	public int writeDictionaryTerms(Dictionary dictionary) throws Exception
	{
		// A sum over ontologies, not a count of distinct terms.
		int nbRows = 0;
		for (Ontology o : getToolOntologies().values())
		{
			System.out.println("Ontology to dump: "+o.getOntologyName()+"...");
			// Unlike selectDictionnaryTerms, nothing is merged here: a term shared by several
			// ontologies is passed once for each.
			nbRows += dictionary.writeDictionaryTable(getOntologyCouples(o));
			System.out.println("Ontology just dumped: "+o.getOntologyName()+".");
		}
		return nbRows;
	}
}
