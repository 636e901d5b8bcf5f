package obs.ontology;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Abstract class defining a tool accessing a set of ontologies of one source (BioPortal, UMLS),
 * kept by their ontology keys. The subclasses implement the term information, term hierarchy
 * and dictionary building methods for their source.
 */
public abstract class OntologyAccessTool
{
	/** Name of the tool, built from a random UUID and set before any subclass constructor runs */
	private String toolName = UUID.randomUUID().toString().substring(0,8);
	/** The ontologies of the tool, by ontology key */
	private HashMap<String, Ontology> toolOntologies = new HashMap<String, Ontology>();
	
	/**
	 * The name is the first 8 characters of the UUID, so it tells tools apart in logs but is not
	 * guaranteed unique.
	 */
	public String getToolName() {return toolName;}
	public HashMap<String, Ontology> getToolOntologies() {return toolOntologies;}
	
	/**
	 * Add an ontology to the tool.
	 * 
	 * @param o - the ontology to add
	 */
	public void addOntology(Ontology o)
	{
		// Keyed by ontology key, so adding a second ontology with the same key replaces the first.
		toolOntologies.put(o.getOntologyKey(), o);
	}
	
	/**
	 * Remove an ontology from the tool; a null or unknown ontology removes nothing.
	 * 
	 * @param o - the ontology to remove
	 */
	public void removeOntology(Ontology o)
	{
		// Removes the first entry whose value is o. Ontology has no equals, so only the same
		// instance matches, not an equal-looking copy.
		toolOntologies.values().remove(o);
	}
	
	/**
	 * Get an ontology of the tool from its key.
	 * 
	 * @param ontologyKey - the key of the ontology
	 * 
	 * @return the Ontology, or null if the tool does not hold it
	 */
	public Ontology getOntologyFromKey(String ontologyKey)
	{
		// Returns null for a key never added, and also after removeOntology.
		return toolOntologies.get(ontologyKey);
	}
	
	/**
	 * Get all the parent termIDs of a term in one ontology: the transitive closure of getTermParents,
	 * without the term itself.
	 * 
	 * @param termID - the termID of the term that is child of the results
	 * @param o - the ontology in which the relation is investigated
	 * 
	 * @throws Exception - if a problem occurs when accessing the source
	 * 
	 * @return A HashSet<String> containing the termIDs of all the parents of the term 'termID' in o
	 */
	public HashSet<String> getAllTermParents(String termID, Ontology o) throws Exception
	{
		return closure(termID, o, true);
	}
	
	/**
	 * Get all the child termIDs of a term in one ontology: the transitive closure of getTermChildren,
	 * without the term itself.
	 * 
	 * @param termID - the termID of the term that is parent of the results
	 * @param o - the ontology in which the relation is investigated
	 * 
	 * @throws Exception - if a problem occurs when accessing the source
	 * 
	 * @return A HashSet<String> containing the termIDs of all the children of the term 'termID' in o
	 */
	public HashSet<String> getAllTermChildren(String termID, Ontology o) throws Exception
	{
		return closure(termID, o, false);
	}
	
	/**
	 * Breadth-first walk of the parents or the children of a term; each term is visited once,
	 * so a cycle ends the walk.
	 */
	private HashSet<String> closure(String termID, Ontology o, boolean parents) throws Exception
	{
		// found also serves as the visited set: a term is queued only when it is first added here.
		HashSet<String> found = new HashSet<String>();
		LinkedList<String> toVisit = new LinkedList<String>();
		// The start term seeds the queue but is never put into found.
		toVisit.add(termID);
		while (!toVisit.isEmpty())
		{
			String t = toVisit.removeFirst();
			// One source query per visited term, so the cost grows with the size of the closure.
			for (String next : parents ? getTermParents(t, o) : getTermChildren(t, o))
			{
				// Skipping termID keeps the term out of its own result when a cycle leads back to
				// it. Example: A has parent B, B has parent A; from A, found ends as {B}.
				if (!next.equals(termID) && found.add(next))
				{
					toVisit.add(next);
				}
			}
		}
		// Empty when the term has no relation in o.
		return found;
	}
	
	@Override
	public String toString()
	{
		// Example header: "UMLSAccessTool 1a2b3c4d with 2 ontologies:", then one tab-indented line
		// per ontology in HashMap order.
		StringBuffer sb = new StringBuffer(getClass().getSimpleName()+" "+toolName+" with "+toolOntologies.size()+" ontologies:");
		for (Ontology o : toolOntologies.values())
		{
			sb.append("\n\t"+o.toString());
		}
		return sb.toString();
	}
	
	//------------------------------- Methods of each source -----------------------------------------
	
	/** @return True if the termID has the format of the tool's termIDs */
	public abstract boolean isGoodTermID(String termID);
	/** @return the termIDs of the ontology o */
	public abstract HashSet<String> getOntologyTermIDs(Ontology o) throws Exception;
	/** @return the termIDs of o that match the String s */
	public abstract HashSet<String> mapToOntologyTerms(String s, Ontology o) throws Exception;
	/** @return the preferred name of the term */
	public abstract String getTermPreferredName(String termID) throws Exception;
	/** @return the synonyms of the term */
	public abstract HashSet<String> getTermSynonyms(String termID) throws Exception;
	/** @return the ontologies of the tool in which the term is defined */
	public abstract HashSet<Ontology> getTermOntologies(String termID) throws Exception;
	/** @return the direct children of the term in o */
	public abstract HashSet<String> getTermChildren(String termID, Ontology o) throws Exception;
	/** @return the direct parents of the term in o */
	public abstract HashSet<String> getTermParents(String termID, Ontology o) throws Exception;
	/** @return the direct parents of the term in the ontologies of the tool */
	public abstract HashSet<String> getTermParentsFromAllOntologies(String termID) throws Exception;
	/** @return the direct children of the term in the ontologies of the tool */
	public abstract HashSet<String> getTermChildrenFromAllOntologies(String termID) throws Exception;
	/** @return all the parents of the term in the ontologies of the tool */
	public abstract HashSet<String> getAllTermParentsFromAllOntologies(String termID) throws Exception;
	/** @return all the children of the term in the ontologies of the tool */
	public abstract HashSet<String> getAllTermChildrenFromAllOntologies(String termID) throws Exception;
	/** @return the couples {termID,termName} of the dictionary terms of the tool */
	public abstract HashSet<String[]> selectDictionnaryTerms() throws Exception;
	/** @return the number of rows written in the dictionary table */
	public abstract int writeDictionaryTerms(Dictionary dictionary) throws Exception;
}
