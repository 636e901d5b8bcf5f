package obs.ontology;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

import org.ncbo.stanford.server.beans.jaws.SearchBeanResult;

import server.stanford.ncbo.org.beans.AssociationBeanResult;
import server.stanford.ncbo.org.beans.AssociationBeanResultList;
import server.stanford.ncbo.org.beans.NCBOOntology;
import server.stanford.ncbo.org.beans.NCBOOntologyList;
import server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint;
import server.stanford.ncbo.org.beans.NodeBeanResult;
import server.stanford.ncbo.org.beans.SearchBeanResultList;
import server.stanford.ncbo.org.beans.StringList;

/**
 * Class implementing the accesses to Bioportal set of ontologies through the Bioportal web service.
 * Bioportal ontologies sometimes link to UMLS and thus contain several synonyms for the same term.
 * In OBS dictionary we chose to have one preferred name on write mode in dictionary and to list all possible synonyms 
 * on read mode in users files on which we apply the dictionary in order to quantify the presence of a term in an object.
 * Here we therefore only use the preferred names of Bioportal's terms, no synonyms are returned.
 */
public class BioportalAccessTool extends OntologyAccessTool
{
	/** A URL string allowing to create the NCBOWebservice */
	private String toolStringURL;
	/** The NCBOWebservice used to access the Bioportal ontologies */
	private NCBOWebserviceEndpoint toolWS;
	
	//---------------------------------------------------------------------------
    //CONSTRUCTORS AND FINALIZE
    
	/**
	 * The constructor creating the toolWS webservice from the URL.
	 * 
	 * @param toolStringURL - the URL string to access the webservices
	 * 
	 * @throws Exception - if the endpoints addresses are not valid
	 */
	public BioportalAccessTool( String toolStringURL ) throws Exception
	{
		//Creation of the URL from its string
		this.toolStringURL = toolStringURL;
		// Left unassigned here so that the catch block below can supply a replacement URL; every
		// path out of the try either assigns it or throws.
		URL url;
		try {
			url = new URL(this.toolStringURL);
		}
		catch (MalformedURLException e) {
			// A malformed URL string never aborts construction: it is logged and replaced by the
			// fixed endpoint below. Only a failure to build that fixed URL escapes to the caller.
			e.printStackTrace();
			String bioportalDefaultURL = "http://ontology-service.example/ncboservicebeans/NCBOWebserviceBean?wsdl";
			System.out.println("Problem when creating the URL for BioportalAccessTool creation. The default " +
							"Bioportal Web service URL has been returned ("+bioportalDefaultURL+")");
			// This can still throw MalformedURLException, which leaves the constructor through its
			// throws clause.
			url = new URL(bioportalDefaultURL);
		}
		
		// Creation of the toolWS webservice from the URL
		QName qname = new QName( "http://org.ncbo.stanford.server/beans", "NCBOService" );
		// The QName namespace and local part must match the service declared in the WSDL at the
		// URL, or createService cannot locate the port.
		ServiceFactory factory = ServiceFactory.newInstance();
		Service remote = factory.createService( url, qname );
		// Every later call in this class goes through this port, so the constructor has to finish
		// before any ontology lookup or term query can be made.
		toolWS = (NCBOWebserviceEndpoint) remote.getPort( NCBOWebserviceEndpoint.class );
		
        // getToolName comes from the superclass, so at this point it reports whatever name the
        // superclass already holds.
        System.out.println("BioportalAccessTool "+this.getToolName()+" created.");
	}
	
	/**
	 * This constructor is used to construct the Tool with the list of Ontologies it contain
	 * and that will be extract from the source by the Tool. In this case, only the Ontologies
	 * of the BioPortal listed with their ontologyKeys will be retrieved for the terms search
	 * process.
	 * 
	 * @param toolStringURL - the URL string to access the webservices
	 * @param ontologyKeys - the String keys (id) of the ontologies the OntologyAccessTool will contain
	 */
	public BioportalAccessTool(String toolStringURL, String[] ontologyKeys) throws Exception
	{
		// The web service must exist before addNCBOOntologies runs, because each key is resolved
		// through toolWS.
		this(toolStringURL);
		// Each key triggers one remote call. A null array fails before any ontology is added. A
		// key that fails part way leaves the earlier ontologies already added.
		this.addNCBOOntologies(ontologyKeys);
	}
	
	
	//---------------------------------------------------------------------------
	//CLASSES METHODS
	
	/**
	 * Add automatically all the Bioportal Ontologies to the BioportalAccessTool.
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 */
	public void addAllNCBOOntologies() throws Exception
	{
		// One remote call returns every ontology the service lists. All of them are added, and
		// callers remove the unwanted ones afterwards.
		NCBOOntologyList ontologyList = toolWS.getNCBOOntologies();
		NCBOOntology[] ncboOntologies = ontologyList.getResult();
		for ( int i = 0; i < ncboOntologies.length; i++ )
		{
			Ontology o = createOntologyFromNCBOOntology( ncboOntologies[i] );
			super.addOntology(o);
		}	
	}
	
	/**
	 * Add to the BioportalAccessTool the BioPortal Ontologies listed with their ontologyKeys
	 * 
	 * @param ontologyKeys - the String keys (id) of the Bioportal ontologies it will contain
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 */
	public void addNCBOOntologies( String ontologyKeys[] ) throws Exception
	{
		for ( int i = 0; i < ontologyKeys.length; i++ )
		{
			// The key is sent to the service as it stands. The stored Ontology is named from the
			// returned display label, which may differ from the key.
			NCBOOntology ncboOntology = toolWS.getNCBOOntology(ontologyKeys[i]);
			Ontology o = createOntologyFromNCBOOntology(ncboOntology);
			super.addOntology(o);
		}	
	}

	/**
	 * Create an OBS extension of ontology from a Bioportal extension of ontology.
	 * 
	 * @param ncboOntology - An NCBOOntology from Bioportal to convert in an Ontology
	 * 
	 * @return An Ontology
	 */
	private Ontology createOntologyFromNCBOOntology( NCBOOntology ncboOntology )
	{
		// The display label serves as both constructor arguments. getOntologyKey therefore returns
		// the label, and that label is what later goes into termIDs and search requests.
		String name = ncboOntology.getDisplayLabel();
		Ontology ontology = new Ontology(name, name);
		return ontology;
	}
	
	/**
	 * Check if the termID attributed for this OntologyAccessTool respects the good format.
	 * termID format here now: ONTOLOGYNAME:::BPID, e..g: Fly_taxonomy:::TAXON:37789
	 * 
	 * @param termID - the termID to be checked
	 * 
	 * @return True if the format is good and False otherwise
	 */
	@Override
	public boolean isGoodTermID(String termID)
	{
		// Only the presence of the ":::" separator is checked. An empty ontology part or an empty
		// local part still passes.
		if (termID.indexOf(":::") != -1)
			return true;
		else return false;
	}

	/**
	 * Get the list of all the term termIDs for one Ontology.
	 * 
	 * @param o - Ontology extension contained in this OntologyAccessTool
	 * 
	 * @return A list of termID
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 */
	@Override
	public HashSet<String> getOntologyTermIDs(Ontology o) throws Exception
	{
		HashSet<String> ontologyTermIDs = new HashSet<String>();
		Iterator<String[]> it = getOntologyCouples(o).iterator();
		while (it.hasNext())
		{
			// Only the termID half of each couple is kept, so the returned set drops any term
			// names.
			String[] couple = it.next();
			ontologyTermIDs.add(couple[0]);
		}
		return ontologyTermIDs;
	}

	/**
	 * Get the list of couples termIDs/term names for one Ontology.
	 * 
	 * @param o - Ontology extension contained in this OntologyAccessTool
	 * 
	 * @return A list of {termID,termName}
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 */
	private HashSet<String[]> getOntologyCouples(Ontology o) throws Exception
	{
		// String[] uses identity equality, so this set never merges two couples with the same
		// termID; duplicates from the service all survive.
		HashSet<String[]> ontologyCouples = new HashSet<String[]>();
		StringList slist = new StringList(); // Creation of the list of ontologyKeys as StringList format
		String[] sarray = new String[1];
		sarray[0] = o.getOntologyKey();
		slist.setStringArr(sarray);
	
		// An empty search string is passed, so the node-id "contains" search matches every node of
		// the ontology and the whole ontology comes back in one call.
		SearchBeanResultList resultList = toolWS.getNodeIdContains(slist, "", false);
		SearchBeanResult[] barray = resultList.getResult();
		// Only the first result is read, since exactly one ontology key was sent. An empty or null
		// result makes this line throw.
		SearchBeanResult b = barray[0];
		NodeBeanResult[] narray = b.getNodeBeanArr();
		for ( int i = 0; i < narray.length; i++ )
		{
			String[] couple = new String[2];
			NodeBeanResult node = narray[i];
			// The ontology key, with spaces turned into underscores, becomes the termID prefix.
			// Example: "Fly taxonomy" with node id TAXON:37789 gives "Fly_taxonomy:::TAXON:37789".
			couple[0] = makeTermID(node, o.getOntologyKey());
			couple[1] = node.getName();
			ontologyCouples.add(couple);
		}
		return ontologyCouples;
	}
	
	/**
	 * Get all the couples for every Ontology extensions of this OntologyAccessTool.
	 * 
	 * @return A list of {termID,termName} from all ontologies
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 */
	private HashSet<String[]> getOntologiesCouples() throws Exception
	{
		HashSet<String[]> ontologiesCouples = new HashSet<String[]>();
		Iterator<Ontology> it = this.getToolOntologies().values().iterator();
		while (it.hasNext())
		{
			Ontology o = it.next();
			// Each ontology is fetched completely before the next one, so a failure in one
			// ontology discards everything gathered so far.
			System.out.println("Ontology to dump: "+o.getOntologyName()+"...");
			ontologiesCouples.addAll(getOntologyCouples(o));
			System.out.println("Ontology just dumped: "+o.getOntologyName()+".");			
		}
		return ontologiesCouples;
	}	
	
	/**
	 * Map a String to a list of termIDs appearing in an Ontology.
	 * 
	 * @param s - the String that will be converted in a list of termIDs
	 * @param o - the Ontology which the termIDs will be mapped with
	 * 
	 * @return a list of termIDs appearing in o that match the String s
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 */
	@Override
	public HashSet<String> mapToOntologyTerms(String s, Ontology o) throws Exception
	{
		HashSet<String> termIDSet = new HashSet<String>();
		StringList slist = new StringList();
		String[] sarray = new String[1];
		sarray[0] = o.getOntologyKey();
		slist.setStringArr(sarray);
		try
		{
			// A result without nodes is no match and yields an empty set; a null anywhere else in
			// the response chain is an incomplete response and throws below.
			SearchBeanResultList resultList = toolWS.getNodeNameContains(slist, s, false);
			SearchBeanResult[] barray = resultList.getResult();
			// Only the first result is read because only one ontology key was sent.
			SearchBeanResult b = barray[0];
			NodeBeanResult[] narray = b.getNodeBeanArr();
			for ( int i = 0; narray != null && i < narray.length; i++ )
			{
				NodeBeanResult node = narray[i];
				termIDSet.add(makeTermID(node,o.getOntologyKey()));
			}
		}
		catch(NullPointerException e)
		{
			throw new Exception("Incomplete response of the Bioportal web service when searching '"+s+"' in "+o.getOntologyKey(), e);
		}
		return termIDSet;
	}

	//------------------------------- Term Information Methods -----------------------------------------
	
	/**
	 * Find the Preferred Name (label) of a term 'termID'
	 * 
	 * @param termID - the termID of the term
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A string corresponding to the term name
	 */
	@Override
	public String getTermPreferredName(String termID) throws Exception
	{
		String nodeName = null;
        
        // A termID without ":::" skips the lookup entirely and returns null.
        if (this.isGoodTermID(termID))
		{
			StringList slist = new StringList();
			String[] sarray = new String[1];
			// The ontology key is found back from the termID prefix, see getOntologyPart.
			sarray[0] = this.getOntologyPart(termID);
			slist.setStringArr(sarray);
			
			try
			{
				SearchBeanResultList resultList = toolWS.getNodeIdExactMatch(slist, this.getLocalIDPart(termID), false);
				SearchBeanResult[] barray = resultList.getResult();
				SearchBeanResult b = barray[0];
				NodeBeanResult[] narray = b.getNodeBeanArr();
				// Only the first node of the exact-match result is used; any further matches are
				// ignored.
				NodeBeanResult node = narray[0];
				nodeName = node.getName();
			} 
			// No term found, or a null part in the response: null, as for a termID of another format.
			catch(NullPointerException e){ nodeName = null;}
		}
        return nodeName;
	}

	/**
	 * Bioportal synonyms term information is not implemented here because for a specifc termID in a specific
	 * Ontology, there is only one preferre name.
	 * 
	 * @param termID - a term termID
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return An empty HashSet<String>
	 */
	@Override
	public HashSet<String> getTermSynonyms(String termID) throws Exception
	{
		// Always a fresh empty set, so callers may modify it without affecting anything else.
		HashSet<String> termSynonyms = new HashSet<String>(); //Here termSynonyms is always an empty HashSet
		return termSynonyms;		
	}
	
	/**
	 * Create a term termID from an object NodeBeanResult and the String name of its ontology.
	 * 
	 * @param - node is an NodeBeanResult obtained with the Bioportal webservice possessing a BioportalID
	 * 
	 * @return A String which is the concatenation: ontologyName+":::"+nodeID
	 */
	private String makeTermID(NodeBeanResult node, String ontoName)
	{
        // Every space becomes "_". getOntologyPart finds the key back among the ontologies of
        // the tool, so a key that already contains "_" still matches its ontology.
        return ontoName.replaceAll(" ", "_")+":::"+node.getId();
	}
	
	/**
	 * Extract the local termID from a termID. See past description of termID format.
	 * 
	 * @param termID - the termID of a term from which the local termID will be extracted
	 * 
	 * @return A String corresponding to the Bioportal termID of the termID
	 */
	private String getLocalIDPart(String termID)
	{
		String[] sarray = termID.split(":::");
		// Throws ArrayIndexOutOfBoundsException when there is no ":::" or nothing follows it. Any
		// text after a second ":::" is dropped.
		return sarray[1];
	}
	
	/**
	 * Extract the Ontology name from a termID. See past description of termID format.
	 * Return the key of the ontology of this tool whose termID prefix it is, or else a string with space 
	 * replacing '_' that may appear in an Ontology stringName as they are not allowed in the termID structure.
	 * 
	 * @param termID - the termID of a term from which the Ontology name will be extracted
	 * 
	 * @return A String corresponding to the ontology name of the term termID
	 */
	private String getOntologyPart(String termID)
	{
		String[] sarray = termID.split(":::");
		Iterator<Ontology> it = this.getToolOntologies().values().iterator();
		while (it.hasNext())
		{
			String ontologyKey = it.next().getOntologyKey();
			if (ontologyKey.replaceAll(" ", "_").equals(sarray[0]))
				return ontologyKey;
		}
		// An ontology that is not in this tool: any "_" becomes a space.
		return sarray[0].replaceAll("_", " ");
	}

	/**
	 * Method returning the Ontology hosting the term termID tested.
	 * 
	 * @param termID - the termID of the term to be tested
	 * 
	 * @return A HashSet<Ontology> containing the ontology found from the ontology part of termID
	 */
	@Override
	public HashSet<Ontology> getTermOntologies(String termID)
	{
		HashSet<Ontology> termOntologies = new HashSet<Ontology>();
		// If no ontology matches the decoded name, a null is added to the set.
		termOntologies.add(this.getOntologyFromKey(getOntologyPart(termID)));
		return termOntologies;
	}

	//-----------------------------------Term Hierarchy Methods-------------------------------------------

	/**
	 * Get all the children termIDs of a term in one ontology.
	 * 
	 * @param termID - the termID of the term that is parent to each of the results termIDs
	 * @param o - the ontology in which the relation is investigated
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String> containing the termIDs of the children of the term 'termID' for Ontology 'o'
	 */
	@Override
	public HashSet<String> getTermChildren(String termID, Ontology o) throws Exception
	{
		// The ontology is taken from o, not from the prefix of termID, so only the local id part
		// of termID matters here.
		AssociationBeanResultList result = toolWS.getChildNodes( o.getOntologyKey(), this.getLocalIDPart(termID), null );
		HashSet<String> children = new HashSet<String>();
        // A null result array means there are no children and gives an empty set, not an error.
        if (result.getResult() != null)
        {
            AssociationBeanResult[] associations = result.getResult();
    		for (int i = 0; i < associations.length; i++)
    		{
                // An association with no nodes is skipped rather than treated as a failure.
                if	(associations[i].getNodeBeanResultArr() != null)
                {
        			NodeBeanResult[] narray = associations[i].getNodeBeanResultArr();
        			for (int j = 0; j < narray.length; j++)
        			{
        				children.add(makeTermID(narray[j], o.getOntologyKey()));
        			}
                }
            }
        	return children;
        }
        else return children;
	}

	/**
	 * Get at most all the direct parent termIDs of a term in one ontology.
	 * 
	 * @param termID - the termID of the term that is child of each of the results termIDs
	 * @param o - the ontology in which the relation is investigated
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String> containing the termIDs of the parents of the term 'termID' in Ontology o
	 */
	@Override
	public HashSet<String> getTermParents(String termID, Ontology o) throws Exception
	{
		HashSet<String> parents = new HashSet<String>();
		// As with children, only the local part of termID is sent, together with the key of o.
		AssociationBeanResultList result = toolWS.getParentNodes( o.getOntologyKey(), this.getLocalIDPart(termID), null );
		if (result.getResult() != null)
		{
            AssociationBeanResult[] associations = result.getResult();
            for (int i = 0; i < associations.length; i++)
    		{
    			if (associations[i].getNodeBeanResultArr() != null)
    			{
                    NodeBeanResult[] narray = associations[i].getNodeBeanResultArr();
                    for (int j = 0; j < narray.length; j++)
        			{
        				parents.add(makeTermID(narray[j],o.getOntologyKey()));
        			}
                }
            }
            return parents;
        }
        else return parents;
	}

	/**
	 * Get all the parent termIDs of a term in an ontology belonging to this tool.
	 * 
	 * @param termID - the termID of the term that is child of the results
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String> containing the termIDs of the parents of the term termID
	 */
	@Override
	public HashSet<String> getTermParentsFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> parentsFromAllOntologies = new HashSet<String>();
		// The ontology comes from the termID prefix. An unknown prefix gives an empty set and
		// makes no remote call.
		Ontology ontology = getOntologyFromKey(getOntologyPart(termID));
		if (ontology != null)
		{
			parentsFromAllOntologies.addAll(this.getTermParents(termID, ontology));
		}
		return parentsFromAllOntologies;
	}

	/**
	 * Get all the child termIDs of a term in an ontology belonging to this tool.
	 * 
	 * @param termID - the termID of the term that is parent to the results
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String> containing the termIDs of the children of the term 'termID'
	 */
	@Override
	public HashSet<String> getTermChildrenFromAllOntologies(String termID) throws Exception 
	{
		HashSet<String> childrenFromAllOntologies = new HashSet<String>();
		Ontology ontology = this.getOntologyFromKey(getOntologyPart(termID));
		if (ontology != null)
		{
			childrenFromAllOntologies.addAll(this.getTermChildren(termID, ontology));
		}
		return childrenFromAllOntologies;		
	}

	/**
	 * Get the termIDs returned by getAllTermParents for a term, in the ontology of the term
	 * belonging to this tool.
	 * 
	 * @param the termID of the term that is child of the results
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String> containing the termIDs of all the parents of the term 'termID'
	 */
	@Override
	public HashSet<String> getAllTermParentsFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> allParentsFromAllOntologies = new HashSet<String>();
		Ontology ontology = this.getOntologyFromKey(getOntologyPart(termID));
		if (ontology != null)
		{
			// getAllTermParents comes from the superclass; this method only chooses the ontology
			// it runs in.
			allParentsFromAllOntologies.addAll(this.getAllTermParents(termID, ontology));
		}
		return allParentsFromAllOntologies;
	}

	/**
	 * Get the termIDs returned by getAllTermChildren for a term, in the ontology of the term
	 * belonging to this tool.
	 * 
	 * @param the termID of the term that is parent of the results
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String> containing the termIDs of all the children of the term 'termID'
	 */
	@Override
	public HashSet<String> getAllTermChildrenFromAllOntologies(String termID) throws Exception
	{
		HashSet<String> allChildrenFromAllOntologies = new HashSet<String>();
		Ontology ontology = this.getOntologyFromKey(getOntologyPart(termID));
		if (ontology != null)
		{
			allChildrenFromAllOntologies.addAll(this.getAllTermChildren(termID, ontology));
		}
		return allChildrenFromAllOntologies;	
	}

	
	//--------------------------------------------------------------------------------------------------
	//--------------------------- Dictionary building methods ------------------------------------------
	
	/**
	 * Generate a 'dictionnary' of term preferred names from the Ontologies of this OntologyAccessTool.
	 * It returns an HashSet of String[2] (couples) of {termID,termName}.
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @return A HashSet<String[]> of {termID,termName}
	 */
	@Override
	public HashSet<String[]> selectDictionnaryTerms() throws Exception 
	{
		return getOntologiesCouples();
	}
	
	/**
	 * Write in the dictionary table the couples {termID,termName} of each ontology of this tool.
	 * The term names only serve to guarantee some assurance of the good metadata extraction.
	 * Calls getOntologyCouples(o) for each ontology.
	 * 
	 * @param dictionary - the Dictionary in which the terms must be written
	 * 
	 * @return the number of rows written for all the ontologies.
	 * 
	 * @throws Exception - if an communication problem occurs with the BioPortal webservice
	 * 
	 * @throws SQLException - if a problem occurs when connecting to the database
	 */
	@Override
	public int writeDictionaryTerms(Dictionary dictionary) throws Exception
	{
		int nbRows = 0;
		// Each ontology's couples are written straight away, so terms from one ontology stay in
		// the table even if a later ontology fails.
		Iterator<Ontology> it = this.getToolOntologies().values().iterator(); 
		while (it.hasNext()) 
		{
			Ontology o = it.next();
			System.out.println("Ontology to dump: "+o.getOntologyName()+"...");
			// nbRows adds up the counts of every ontology, or stays 0 when the tool holds no ontologies.
			nbRows += dictionary.writeDictionaryTable(getOntologyCouples(o));
			System.out.println("Ontology just dumped: "+o.getOntologyName()+".");			
		}
		return nbRows;
	}

}
