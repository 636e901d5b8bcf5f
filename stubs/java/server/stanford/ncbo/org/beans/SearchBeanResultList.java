// Stand-in for the BioPortal web service client classes: the answer of a node search.
package server.stanford.ncbo.org.beans;

import org.ncbo.stanford.server.beans.jaws.SearchBeanResult;

/**
 * The answer of a node search, one SearchBeanResult per ontology searched.
 */
public class SearchBeanResultList
{
	/** One result per ontology searched */
	private SearchBeanResult[] result;

	/**
	 * Create a search answer.
	 * 
	 * @param result - one result per ontology searched
	 */
	public SearchBeanResultList(SearchBeanResult[] result)
	{
		this.result = result;
	}

	/**
	 * @return One result per ontology searched
	 */
	public SearchBeanResult[] getResult()
	{
		return result;
	}
}
