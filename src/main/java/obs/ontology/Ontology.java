package obs.ontology;

/**
 * Class defining an ontology served by an OntologyAccessTool: its name and the key
 * the tool uses to reach it in its source.
 */
public class Ontology
{
	/** Name of the ontology */
	private String ontologyName;
	/** Key (id) of the ontology in its source */
	private String ontologyKey;
	
	/**
	 * Constructor of an ontology.
	 * 
	 * @param ontologyName - the name of the ontology
	 * @param ontologyKey - the key of the ontology in its source
	 */
	public Ontology(String ontologyName, String ontologyKey)
	{
		// equals and hashCode are not overridden, so sets and map values compare ontologies by
		// identity.
		this.ontologyName = ontologyName;
		this.ontologyKey = ontologyKey;
	}
	
	public String getOntologyName() {return ontologyName;}
	public String getOntologyKey() {return ontologyKey;}
	
	@Override
	public String toString()
	{
		// Example: name "MSH" with key "MSH" gives "MSH (MSH)".
		return ontologyName+" ("+ontologyKey+")";
	}
}
