// Stand-in for the BioPortal web service client classes: a list of ontologies returned by the service.
package server.stanford.ncbo.org.beans;

/**
 * A list of ontologies returned by the service.
 */
public class NCBOOntologyList
{
	/** The ontologies of the list */
	private NCBOOntology[] result;

	/**
	 * Create an ontology list.
	 * 
	 * @param result - the ontologies of the list
	 */
	public NCBOOntologyList(NCBOOntology[] result)
	{
		this.result = result;
	}

	/**
	 * @return The ontologies of the list
	 */
	public NCBOOntology[] getResult()
	{
		return result;
	}
}
