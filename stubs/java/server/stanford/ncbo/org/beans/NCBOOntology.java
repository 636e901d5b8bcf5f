// Stand-in for the BioPortal web service client classes: an ontology known to the service.
package server.stanford.ncbo.org.beans;

/**
 * An ontology of the service, identified by its display label.
 */
public class NCBOOntology
{
	/** The display label of the ontology */
	private String displayLabel;

	/**
	 * Create an ontology bean.
	 * 
	 * @param displayLabel - the display label of the ontology
	 */
	public NCBOOntology(String displayLabel)
	{
		this.displayLabel = displayLabel;
	}

	/**
	 * @return The display label of the ontology
	 */
	public String getDisplayLabel()
	{
		return displayLabel;
	}
}
