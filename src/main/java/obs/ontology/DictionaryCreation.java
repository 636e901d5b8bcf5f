package obs.ontology;

/**
 * This abstract class gather all the lines of code needed to create a Dictionary.
 * It creates OntologyAccessTool for BioPortal and UMLS that implement dictionary writting methods.
 */
public abstract class DictionaryCreation
{
	private static BioportalAccessTool bioportalTool;
	private static UMLSAccessTool umlsTool; 
	private static Dictionary dictionary;
						
	/**
	 * Main Methods creating an OBS dictionary and updating it.
	 * Currently this method needs the manual insertion of the kept ontologies.
	 * 
	 * @param args - none
	 * @throws Exception if an error occurred
	 */
	public static void main (String[] args) throws Exception
	{
		System.out.println("---------- Welcome to the OBS dictionary creation program ----------");
		bioportalToolCreation();
		umlsToolCreation();
		dictionaryCreation();
        // Order matters: both tools and the dictionary must exist before the update, which reads
        // all three static fields.
        updateDictionary();
	}
	
	/** Finalize method */
	@Override
	public void finalize() throws Throwable
	{
        super.finalize();
	}
	
	/**
	 * Creation of the Bioportal Tool with all the Bioportal ontologies selected. 
	 * 
	 * @throws Exception
	 */
	private static void bioportalToolCreation() throws Exception
	{
		System.out.println("\nBioportalAccessTool creation...");
		String bioportalURL = "http://ontology-service.example/ncboservicebeans/NCBOWebserviceBean?wsdl";
		bioportalTool = new BioportalAccessTool(bioportalURL);
		// New addition of the selected Ontologies in the Bioportal Tool
        bioportalTool.addAllNCBOOntologies();
        // Each label must match a display label exactly. If one is missing, getOntologyFromKey's
        // result, possibly null, is passed to removeOntology.
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("eVOC (Expressed Sequence Annotation for Humans)"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Fly taxonomy"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("teleost anatomy and development"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Tick gross anatomy"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("SNP-Ontology"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("PRotein Ontology (PRO)"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("ICD9"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Ontology for Biomedical Investigations"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Loggerhead nesting"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("OBO relationship types"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Problem-Oriented Medical Record Ontology"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("C. elegans phenotype"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Microarray experimental conditions"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Animal natural history and life history"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("NMR-instrument specific component of metabolomics investigations"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("SO-Pharm"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Habronattus courtship"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Systems Biology"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("C. elegans gross anatomy"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Unit"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Foundational Model of Anatomy (\"Lite\" version)"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Protein Ontology"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Sample processing and separation techniques"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Event (INOH pathway ontology)"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("FMA"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("FMA DL"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Gene Ontology"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Biological imaging methods"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("NCI Thesaurus"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Chemical entities of biological interest"));
        bioportalTool.removeOntology(bioportalTool.getOntologyFromKey("Proteomics data and process provenance"));
        System.out.println("BioportalAccessTool "+bioportalTool.getToolName()+" created.");
	}

	/**
	 * Creation of the UMLSTool with all the selected ontologies. 
	 * 
	 * @throws Exception
	 */
	private static void umlsToolCreation() throws Exception
	{
		System.out.println("\nUMLSAccessTool creation...");
		String[] ontoKeys = {"SNOMEDCT","RXNORM","MMX","NDFRT","MSH", "NCI"};
        // Connection URL, user and password, in the order UMLSAccessTool expects.
        String[] connParameters = {System.getProperty("umls.db.url", "jdbc:mysql://umls-db.example:3306/umls"),System.getProperty("umls.db.user", "DB_USER"),System.getProperty("umls.db.password", "DB_PASSWORD")};
		umlsTool = new UMLSAccessTool(connParameters, ontoKeys);
		System.out.println("UMLSAccessTool "+umlsTool.getToolName()+" created.");		
	}
	
	
	/**
	 * Creation of the dictionary.
	 * 
	 * @throws Exception
	 */
	private static void dictionaryCreation() throws Exception
	{
		System.out.println("\nDictionary creation...");
		dictionary = new Dictionary();
		System.out.println("Dictionary "+dictionary.getDictName()+" created.");
	}
	
	/**
	 * Update the dictionary table with the terms coming from the ontologies provided
	 * by bioportalTool and umlsTool, then write the dictionary files.
	 * 
	 * @throws Exception
	 */
	public static void updateDictionary() throws Exception
	{
		System.out.println("\nDictionary update...");
		// Each tool returns the number of rows it wrote for all its ontologies.
		int cc1 = bioportalTool.writeDictionaryTerms(dictionary);
		int cc2 = umlsTool.writeDictionaryTerms(dictionary);
		System.out.println("Dictionary "+dictionary.getDictName()+" updated with "+(cc1+cc2)+" rows.");
		// The files are written from the table after both tools have filled it, so they include
		// the BioPortal and the UMLS terms.
		cc1 = dictionary.writeDictionaryFile();
		System.out.println("Dictionary file "+dictionary.getDictFile().getName()+" updated with "+cc1+" lines.");
        cc2 = dictionary.writeUmichDictionaryFile();
        System.out.println("Umich Dictionary file "+dictionary.getDictUmichFile().getName()+" updated with "+cc2+" lines.");
	}
}
