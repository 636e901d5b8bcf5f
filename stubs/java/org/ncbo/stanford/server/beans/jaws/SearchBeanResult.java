// Stand-in for the BioPortal web service client classes: the nodes found in one ontology by a search.
package org.ncbo.stanford.server.beans.jaws;

import server.stanford.ncbo.org.beans.NodeBeanResult;

/**
 * The nodes found in one ontology by a node search.
 */
public class SearchBeanResult
{
	/** The nodes found, or null when nothing matches */
	private NodeBeanResult[] nodeBeanArr;

	/**
	 * Create a search result.
	 * 
	 * @param nodeBeanArr - the nodes found, or null when nothing matches
	 */
	public SearchBeanResult(NodeBeanResult[] nodeBeanArr)
	{
		this.nodeBeanArr = nodeBeanArr;
	}

	/**
	 * @return The nodes found, or null when nothing matches
	 */
	public NodeBeanResult[] getNodeBeanArr()
	{
		return nodeBeanArr;
	}
}
