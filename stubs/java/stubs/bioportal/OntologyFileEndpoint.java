// Stand-in for the BioPortal web service: the service port, answering from OBO-style ontology
// files (*.obo) in the folder named by system property bioportal.ontologies (default
// stubs/bioportal). Each file's header line "ontology: <display label>" names its ontology.
package stubs.bioportal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

import org.ncbo.stanford.server.beans.jaws.SearchBeanResult;

import server.stanford.ncbo.org.beans.AssociationBeanResult;
import server.stanford.ncbo.org.beans.AssociationBeanResultList;
import server.stanford.ncbo.org.beans.NCBOOntology;
import server.stanford.ncbo.org.beans.NCBOOntologyList;
import server.stanford.ncbo.org.beans.NCBOWebserviceEndpoint;
import server.stanford.ncbo.org.beans.NodeBeanResult;
import server.stanford.ncbo.org.beans.SearchBeanResultList;
import server.stanford.ncbo.org.beans.StringList;

/**
 * Service port answering from local ontology files, loaded once on first use.
 * Ontologies are identified by display label; unknown labels and empty answers give null arrays.
 */
public class OntologyFileEndpoint implements NCBOWebserviceEndpoint
{
	/** The folder holding the *.obo files */
	private final File folder = new File(System.getProperty("bioportal.ontologies", "stubs/bioportal"));
	/** Display label -> (term id -> term name), in file order */
	private Map<String, Map<String, String>> names;
	/** Display label -> (term id -> is_a target ids), in file order */
	private Map<String, Map<String, List<String>>> parents;

	/**
	 * Read every *.obo file of the folder, in file name order, unless already done.
	 * 
	 * @throws RemoteException - if the folder or a file cannot be read
	 */
	private synchronized void load() throws RemoteException
	{
		if (names != null)
			return;
		File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(".obo"));
		if (files == null)
			throw new RemoteException("Cannot read ontology folder " + folder.getAbsolutePath());
		Arrays.sort(files);
		Map<String, Map<String, String>> allNames = new LinkedHashMap<String, Map<String, String>>();
		Map<String, Map<String, List<String>>> allParents = new LinkedHashMap<String, Map<String, List<String>>>();
		for (File file : files)
		{
			List<String> lines;
			try {
				lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			}
			catch (IOException e) {
				throw new RemoteException("Cannot read ontology file " + file, e);
			}
			String label = file.getName().replaceAll("\\.obo$", "");
			Map<String, String> termNames = new LinkedHashMap<String, String>();
			Map<String, List<String>> termParents = new LinkedHashMap<String, List<String>>();
			String stanza = null; // null in the header
			String id = null;
			for (String line : lines)
			{
				line = line.trim();
				if (line.startsWith("["))
				{
					stanza = line;
					id = null;
					continue;
				}
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String tag = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).replaceAll("\\s!.*$", "").trim();
				if (stanza == null && tag.equals("ontology"))
					label = value;
				else if ("[Term]".equals(stanza) && tag.equals("id"))
				{
					id = value;
					termNames.putIfAbsent(id, null);
					termParents.putIfAbsent(id, new ArrayList<String>());
				}
				else if ("[Term]".equals(stanza) && id != null && tag.equals("name"))
					termNames.put(id, value);
				else if ("[Term]".equals(stanza) && id != null && tag.equals("is_a"))
					termParents.get(id).add(value);
			}
			allNames.put(label, termNames);
			allParents.put(label, termParents);
		}
		names = allNames;
		parents = allParents;
	}

	/**
	 * Build the node bean of a term.
	 * 
	 * @param label - the display label of the term's ontology
	 * @param id - the term id
	 * 
	 * @return The node bean, with a null name if the term is not defined in the ontology
	 */
	private NodeBeanResult node(String label, String id)
	{
		return new NodeBeanResult(id, names.get(label).get(id));
	}

	/**
	 * Search each ontology for the terms matching a test.
	 * 
	 * @param ontologies - the display labels of the ontologies to search
	 * @param matches - the test, given the term id and name
	 * 
	 * @return One result per label, with a null node array where nothing matches
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	private SearchBeanResultList search(StringList ontologies, BiPredicate<String, String> matches) throws RemoteException
	{
		load();
		String[] labels = ontologies.getStringArr();
		SearchBeanResult[] results = new SearchBeanResult[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			List<NodeBeanResult> found = new ArrayList<NodeBeanResult>();
			if (names.containsKey(labels[i]))
			{
				for (Map.Entry<String, String> term : names.get(labels[i]).entrySet())
				{
					if (matches.test(term.getKey(), term.getValue()))
						found.add(new NodeBeanResult(term.getKey(), term.getValue()));
				}
			}
			results[i] = new SearchBeanResult(found.isEmpty() ? null : found.toArray(new NodeBeanResult[0]));
		}
		return new SearchBeanResultList(results);
	}

	/**
	 * Wrap related nodes as an association answer.
	 * 
	 * @param nodes - the related nodes
	 * 
	 * @return One association holding the nodes, or a null result array when there are none
	 */
	private AssociationBeanResultList associations(List<NodeBeanResult> nodes)
	{
		if (nodes.isEmpty())
			return new AssociationBeanResultList(null);
		return new AssociationBeanResultList(new AssociationBeanResult[] { new AssociationBeanResult(nodes.toArray(new NodeBeanResult[0])) });
	}

	/**
	 * @return Every ontology, in file name order
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public NCBOOntologyList getNCBOOntologies() throws RemoteException
	{
		load();
		List<NCBOOntology> ontologies = new ArrayList<NCBOOntology>();
		for (String label : names.keySet())
			ontologies.add(new NCBOOntology(label));
		return new NCBOOntologyList(ontologies.toArray(new NCBOOntology[0]));
	}

	/**
	 * @param displayLabel - the display label of the ontology
	 * 
	 * @return The ontology, or null if the label is unknown
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public NCBOOntology getNCBOOntology(String displayLabel) throws RemoteException
	{
		load();
		return names.containsKey(displayLabel) ? new NCBOOntology(displayLabel) : null;
	}

	/**
	 * @param ontologies - the display labels of the ontologies to search
	 * @param text - the text the term ids must contain; empty matches every term
	 * @param option - ignored
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public SearchBeanResultList getNodeIdContains(StringList ontologies, String text, boolean option) throws RemoteException
	{
		return search(ontologies, (id, name) -> id.contains(text));
	}

	/**
	 * @param ontologies - the display labels of the ontologies to search
	 * @param text - the text the term names must contain, ignoring case; empty matches every term
	 * @param option - ignored
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public SearchBeanResultList getNodeNameContains(StringList ontologies, String text, boolean option) throws RemoteException
	{
		String lowerText = text.toLowerCase(Locale.ROOT);
		return search(ontologies, (id, name) -> name != null && name.toLowerCase(Locale.ROOT).contains(lowerText));
	}

	/**
	 * @param ontologies - the display labels of the ontologies to search
	 * @param text - the term id looked for
	 * @param option - ignored
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public SearchBeanResultList getNodeIdExactMatch(StringList ontologies, String text, boolean option) throws RemoteException
	{
		return search(ontologies, (id, name) -> id.equals(text));
	}

	/**
	 * @param ontology - the display label of the ontology
	 * @param nodeId - the id of the parent term
	 * @param relations - ignored
	 * 
	 * @return The terms whose is_a names nodeId, with a null result array when there are none
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public AssociationBeanResultList getChildNodes(String ontology, String nodeId, StringList relations) throws RemoteException
	{
		load();
		List<NodeBeanResult> children = new ArrayList<NodeBeanResult>();
		if (parents.containsKey(ontology))
		{
			for (Map.Entry<String, List<String>> term : parents.get(ontology).entrySet())
			{
				if (term.getValue().contains(nodeId))
					children.add(node(ontology, term.getKey()));
			}
		}
		return associations(children);
	}

	/**
	 * @param ontology - the display label of the ontology
	 * @param nodeId - the id of the child term
	 * @param relations - ignored
	 * 
	 * @return The is_a targets of nodeId, with a null result array when there are none
	 * 
	 * @throws RemoteException - if the ontology files cannot be read
	 */
	@Override
	public AssociationBeanResultList getParentNodes(String ontology, String nodeId, StringList relations) throws RemoteException
	{
		load();
		List<NodeBeanResult> found = new ArrayList<NodeBeanResult>();
		if (parents.containsKey(ontology) && parents.get(ontology).containsKey(nodeId))
		{
			for (String parentId : parents.get(ontology).get(nodeId))
				found.add(node(ontology, parentId));
		}
		return associations(found);
	}
}
