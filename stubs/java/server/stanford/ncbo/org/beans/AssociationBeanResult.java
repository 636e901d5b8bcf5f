// Stand-in for the BioPortal web service client classes: the nodes related to a node.
package server.stanford.ncbo.org.beans;

/**
 * The nodes related to a node (its children or its parents).
 */
public class AssociationBeanResult
{
	/** The related nodes */
	private NodeBeanResult[] nodeBeanResultArr;

	/**
	 * Create an association bean.
	 * 
	 * @param nodeBeanResultArr - the related nodes
	 */
	public AssociationBeanResult(NodeBeanResult[] nodeBeanResultArr)
	{
		this.nodeBeanResultArr = nodeBeanResultArr;
	}

	/**
	 * @return The related nodes
	 */
	public NodeBeanResult[] getNodeBeanResultArr()
	{
		return nodeBeanResultArr;
	}
}
