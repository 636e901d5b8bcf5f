// Stand-in for the BioPortal web service client classes: the answer of a children or parents request.
package server.stanford.ncbo.org.beans;

/**
 * The answer of a children or parents request.
 */
public class AssociationBeanResultList
{
	/** The associations, or null when there are none */
	private AssociationBeanResult[] result;

	/**
	 * Create an association answer.
	 * 
	 * @param result - the associations, or null when there are none
	 */
	public AssociationBeanResultList(AssociationBeanResult[] result)
	{
		this.result = result;
	}

	/**
	 * @return The associations, or null when there are none
	 */
	public AssociationBeanResult[] getResult()
	{
		return result;
	}
}
