// Stand-in for the BioPortal web service client classes: one node (term) of an ontology.
package server.stanford.ncbo.org.beans;

/**
 * One node (term) of an ontology, with its id and preferred name.
 */
public class NodeBeanResult
{
	/** The id of the node, e.g. FBcv:0000354 */
	private String id;
	/** The preferred name of the node */
	private String name;

	/**
	 * Create a node bean.
	 * 
	 * @param id - the id of the node
	 * @param name - the preferred name of the node
	 */
	public NodeBeanResult(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/**
	 * @return The id of the node
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return The preferred name of the node
	 */
	public String getName()
	{
		return name;
	}
}
