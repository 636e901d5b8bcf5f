// Stand-in for the BioPortal web service client classes: the port interface of the service,
// limited to the operations BioportalAccessTool calls.
package server.stanford.ncbo.org.beans;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Port of the ontology web service, as seen by BioportalAccessTool.
 * Ontologies are identified by their display label.
 */
public interface NCBOWebserviceEndpoint extends Remote
{
	/**
	 * List every ontology of the service.
	 * 
	 * @return The list of all ontologies
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	NCBOOntologyList getNCBOOntologies() throws RemoteException;

	/**
	 * Get one ontology from its display label.
	 * 
	 * @param displayLabel - the display label of the ontology
	 * 
	 * @return The ontology, or null if the label is unknown
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	NCBOOntology getNCBOOntology(String displayLabel) throws RemoteException;

	/**
	 * Search the nodes whose id contains a text, one result per ontology.
	 * 
	 * @param ontologies - the display labels of the ontologies to search
	 * @param text - the text looked for; an empty text matches every node
	 * @param option - a search option, ignored by the stand-in
	 * 
	 * @return One SearchBeanResult per ontology label
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	SearchBeanResultList getNodeIdContains(StringList ontologies, String text, boolean option) throws RemoteException;

	/**
	 * Search the nodes whose name contains a text (case-insensitive), one result per ontology.
	 * 
	 * @param ontologies - the display labels of the ontologies to search
	 * @param text - the text looked for; an empty text matches every node
	 * @param option - a search option, ignored by the stand-in
	 * 
	 * @return One SearchBeanResult per ontology label
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	SearchBeanResultList getNodeNameContains(StringList ontologies, String text, boolean option) throws RemoteException;

	/**
	 * Search the nodes whose id equals a text, one result per ontology.
	 * 
	 * @param ontologies - the display labels of the ontologies to search
	 * @param text - the node id looked for
	 * @param option - a search option, ignored by the stand-in
	 * 
	 * @return One SearchBeanResult per ontology label
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	SearchBeanResultList getNodeIdExactMatch(StringList ontologies, String text, boolean option) throws RemoteException;

	/**
	 * Get the direct children of a node.
	 * 
	 * @param ontology - the display label of the ontology
	 * @param nodeId - the id of the parent node
	 * @param relations - the relations to follow, ignored by the stand-in
	 * 
	 * @return The children, with a null result array when there are none
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	AssociationBeanResultList getChildNodes(String ontology, String nodeId, StringList relations) throws RemoteException;

	/**
	 * Get the direct parents of a node.
	 * 
	 * @param ontology - the display label of the ontology
	 * @param nodeId - the id of the child node
	 * @param relations - the relations to follow, ignored by the stand-in
	 * 
	 * @return The parents, with a null result array when there are none
	 * 
	 * @throws RemoteException - if the service cannot answer
	 */
	AssociationBeanResultList getParentNodes(String ontology, String nodeId, StringList relations) throws RemoteException;
}
