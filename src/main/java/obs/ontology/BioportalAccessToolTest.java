/*
 * Runs a manual check of BioportalAccessTool against the live web service and prints to the
 * console. Tool creation must come first, since main reads the static tool it stores; main then
 * takes one ontology by key and prints the full parent sets of one term, first for that ontology,
 * then across the tool.
 */
package obs.ontology;

import obs.Utilities;

/**
 * Class testing various methods of the BioportalAccessTool class.
 */
public final class BioportalAccessToolTest
{
	/**
	 * Null until bioportalATCreation runs.
	 */
	private static BioportalAccessTool bioportalTool;
    
	private static void bioportalATCreation() throws Exception
	{
	    System.out.println("");
	    // Each key costs one getNCBOOntology call inside the constructor, so any service failure
	    // ends main before a test runs.
	    String[] ontoNames = {"FlyBase Controlled Vocabulary","Mammalian phenotype","Drosophila gross anatomy","Xenopus anatomy and development"};
	    String bioportalURL = "http://ontology-service.example/ncboservicebeans/NCBOWebserviceBean?wsdl";
		bioportalTool = new BioportalAccessTool(bioportalURL, ontoNames);
		System.out.println("BioportalAccessTool "+bioportalTool.getToolName()+" created.");
        System.out.println(bioportalTool.toString());
	}
	
	public static void main (String[] args) throws Exception
	{
		System.out.println("------------- BioportalAccessTool testing -------------");
		
		bioportalATCreation();
		
		// The key keeps its spaces, while the termIDs below use "_" in their prefix.
		Ontology o = bioportalTool.getOntologyFromKey("FlyBase Controlled Vocabulary");
        
        System.out.println("***All the terms from 'FlyBase Controlled Vocabulary':");
        System.out.println("***All the terms from all the ontologies:");
        System.out.println("***TermID for 'class' from 'FlyBase Controlled Vocabulary':");
        System.out.println("***TermID for 'class' from all the ontologies:");
        System.out.println("***Preferred name for 'FlyBase_Controlled_Vocabulary:::FBcv:0000588':");
        System.out.println("***Ontology in which this term '"+"FlyBase_Controlled_Vocabulary:::FBcv:0000588"+"' is defined:");
		System.out.println("***Parent terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000588':");
        System.out.println("***Parent terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000000':");
        System.out.println("***Child terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000553':");
        System.out.println("***Child terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000588':");
        System.out.println("***Child terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000553' in all the ontologies:");
        System.out.println("***Child terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000588' in all the ontologies:");
        System.out.println("***All the child terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000525':");
        System.out.println("***All the child terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000000' (~dumping -1):");
        System.out.println("***All the parent terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000525':");
        // The ontology is passed in directly, so no lookup from the termID prefix happens here.
        Utilities.printlnStringHashSet(bioportalTool.getAllTermParents("FlyBase_Controlled_Vocabulary:::FBcv:0000525",o));
        System.out.println("***All the parent terms of 'FlyBase_Controlled_Vocabulary:::FBcv:0000525' from all ontologies:");
        // The ontology is found from the termID: the prefix before ":::" is
        // "FlyBase_Controlled_Vocabulary", which equals the key above with spaces turned to "_".
        // If no ontology comes back for it, the printed set is empty.
        Utilities.printlnStringHashSet(bioportalTool.getAllTermParentsFromAllOntologies("FlyBase_Controlled_Vocabulary:::FBcv:0000525"));
        
        System.out.println("----------------------------------------------end");
	}
}
