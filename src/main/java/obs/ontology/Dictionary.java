package obs.ontology;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import obs.Utilities;

/**
 * Class defining a term dictionary, an object serving to contain (in a DictionaryTable describe in its listed attribute, 
 * a .txt file and a UMICH file) the references to thousands of terms from not cooperating ontologies.
 * They are integrated in one dictionary to allow the programmer to consider them as one item.
 * The dictionary can be use to find a term information from its termID.
 */
public class Dictionary
{	
	/** UUID of the object */
	private UUID dictID = UUID.randomUUID();
	
	/** Name of the dictionary */
	private String dictName;
	/** File storing term names and termID */
	private File dictFile;
	/** File storing term numbers (as requested by U. Michigan) and termID */
	private File dictUmichFile;
	/** Table storing dictionary terms informations in the db */
	private DictionaryTable dictTable;
	
	/** String prefix in front of the folder */
	private static final String FOLDER_PREFIX = "files/dictionaries/";	
	/** String prefix in front of the dictionary table and file */
	private static final String NAME_PREFIX = "OBS_DICTIONARY_";
	
	/**
	 * Constructor creating a dictionary with a name including the first characters of a random UUID,
	 * its files and its dictionary table.
	 * 
	 * @throws Exception - if a problem occurs when creating the dictionary table
	 * @throws IOException - if a problem occur when creating the dictionary file
	 */
	public Dictionary() throws IOException, Exception
	{
		// Only the first 4 hex characters of the UUID go into the name, so two dictionaries can
		// end up with the same name and collide on files and table.
		dictName = NAME_PREFIX+dictID.toString().substring(0,4);
		dictFile = new File(FOLDER_PREFIX+dictName+".txt");
		// createNewFile leaves an existing file alone and throws IOException if the
		// files/dictionaries folder is missing.
		dictFile.createNewFile();
		dictUmichFile = new File(FOLDER_PREFIX+dictName+"_UMICH.txt");
		dictUmichFile.createNewFile();
		dictTable = new DictionaryTable(dictName);
	}
	
	/**
	 * Constructor creating a dictionary from an already existing saved dictionary file of term informations.
	 * dictName = fileName.split("\\.txt")[0].
	 * 
	 * @param fileName - the name of the dictionary file (with its extension .txt).
	 * 
	 * @throws Exception - if a problem occurs when creating the dictionary table
	 * @throws IOException
	 */
	public Dictionary(String fileName) throws IOException, Exception
	{
		// Splits on the literal ".txt". Example: "OBS_DICTIONARY_ab12.txt" becomes the name
		// "OBS_DICTIONARY_ab12". The files are not created here; they are expected to exist
		// already.
		String[] fileNameTab = fileName.split("\\.txt");
		dictName = fileNameTab[0];
		dictFile = new File(FOLDER_PREFIX+fileName);
		dictUmichFile = new File(FOLDER_PREFIX+dictName+"_UMICH.txt");
		dictTable = new DictionaryTable(dictName);
	}
	
	/** Finalize method */
	@Override
	public void finalize() throws Throwable
	{
        // Only a text file left empty is deleted, so written or saved dictionaries are kept. The
        // UMICH file and the table are kept.
        super.finalize();
		// The dictionary file is destroyed if nothing was written in it
		if (dictFile.length() == 0)
			dictFile.delete();
	}
	
	public String getDictName() {return dictName;}
	public File getDictFile() {return dictFile;}
	public DictionaryTable getDictTable() {return dictTable;}
	public File getDictUmichFile() {return dictUmichFile;}
	
	//-------------------------------Dictionary table methods--------------------------------------------
    
	/**
	 * Fills the dictionary table with term references given toolTerms as HashSet<String[]> couples {TermID,Term}.
	 * Return the number of entries written in dictTable.
	 * 
	 * @param dicterms - terms to store in the dictionary formated in couples {TermID,TermName}
	 * @return the number of rows written in the dictionary table
	 * @throws SQLException if a problem occurs when reusing the dictionary table
	 * @throws Exception - if a problem occurs when creating the DBConnexion
	 */
	public int writeDictionaryTable(HashSet<String[]> dicterms) throws Exception
	{
		System.out.println("DictionaryTable writting...");
		int nbRows = 0;
        String[] termcouple;
        // The statement must be opened before any entry is added and closed afterwards. An
        // exception in between skips the close.
        dictTable.openAddEntryStatement();
		Iterator<String[]> it = dicterms.iterator();
		while (it.hasNext())
        {
			termcouple = it.next();
			// nbRows is the running total of the rows written by addDictionaryEntry.
			nbRows += dictTable.addDictionaryEntry(termcouple[0],termcouple[1]);
        } 
		dictTable.closeAddEntryStatement();
		return nbRows;
	}

    /**
     * Write the dictionary table content in dictFile.
     * Each line contains termID,termName.
     *  
     * @throws Exception if an error occurs when reusing the dictionary table
     * 
     * @return int - number of lines written in dictFile
     */
    public int writeDictionaryFile() throws Exception
    {
        System.out.println("File writting...");
        return dictTable.writeTermIDTermNameCouples(dictFile);
    }

    /**
     * Write the dictionary table content in dictUmichFile in the U. Michigan format.
     * Each line contains termIDNumber,termName.
     *  
     * @throws Exception if an error occurs when reusing the dictionary table
     * 
     * @return int - number of lines written in dictUmichFile
     */
    public int writeUmichDictionaryFile() throws Exception
    {
        System.out.println("File writting...");
        return dictTable.writeTermIDNumberTermNameCouples(dictUmichFile);
    }

    /**
	 * Return the termID of a a term from the termIDNumber allocated by the staff of U. Michigan.
	 * 
	 * @param termIDNumber - the term identifier allocated by U. Michigan
	 * 
	 * @return The termID in the dictionary 
	 * 
	 * @throws SQLException if an error occurred in the demand
	 */
    public String getTermIDFromUmichNumber(String termIDNumber) throws SQLException
    {
        // Reads from the table, not from the UMICH file.
        return dictTable.getTermIDFromTermIDNumber(termIDNumber);
    }
    
	//-------------------------------Other methods--------------------------------------------
    
	@Override
	public String toString()
	{
		String[] dictString = new String[7];
		dictString[0] = "----------------------------------";
		dictString[1] = "Object Dictionnary:";
		dictString[2] = "UUID: \t\t"+dictID.toString();
		dictString[3] = "Dictionary name: \t\t"+dictName;
		dictString[4] = "File name: \t\t"+dictFile.getName();
        dictString[5] = "Umich file name: \t\t"+dictUmichFile.getName();
		dictString[6] = "----------------------------------";
		return Utilities.arrayToString(dictString,"\n");
	}
}
