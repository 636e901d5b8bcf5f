package obs.annotation;

import com.mysql.jdbc.exceptions.MySQLIntegrityConstraintViolationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import obs.ExecutionTimer;
import obs.ontology.BioportalAccessTool;
import obs.ontology.Dictionary;
import obs.ontology.OntologyAccessTool;
import obs.ontology.UMLSAccessTool;
import obs.user.OBSResultAnnotation;

/**
* The class AnnotationTable implements a java interface to manipulate
* the annotation tables of web databases. This class has to be instanciated to manipulate the annotation table of a web resource.
* The table as to be first created in the MySQL obs database. Then the OBS class
* has to fill the table with the umich function and the user can access to the table with the getAnnotation and getAnnotationNumber
* functions.
*/ 
public class AnnotationTable extends Table
{
    /**
    * Closure table associated with the annotation table.
    */
    private ClosureTable tableClosureTab;
    /**
    * PerparedStatement to add an entry to the annotation table with umich information
    * open with the openAddEntryWithUmichInfoStatement function and close with the
    * closeAddEntryWithUmichInfoStatement.
    * @see openAddEntryWithUmichInfoStatement()
    * @see closeAddEntryWithUmichInfoStatement()
    */
    private PreparedStatement addEntryWithUmichInfoStatement;
    
	/**
    * PreparedStatement to access information in the annotation table.
    * open with the openGetAnnotationStatement function and close with the
    * closeGetAnnotationEntryStatement.
    * @see openGetAnnotationStatement()
    * @see closeGetAnnotationStatement()
    */
    private PreparedStatement getAnnotationStatement;
    /**
    * PreparedStatement to access information in the annotation table with
    * the context information (itemKey).
    * open with the openGetAnnotationWithContextStatement function and close with the
    * closeGetAnnotationWithContextStatement.
    * @see openGetAnnotationWithContextStatement()
    * @see closeGetAnnotationWithContextStatement()
    */
    private PreparedStatement getAnnotationWithContextStatement;
	/**
    * PreparedStatement to access information in the annotation table.
    * open with the openGetAnnotationNumberStatement function and close with the
    * closeGetAnnotationNumberStatement.
    * @see openGetAnnotationNumberStatement()
    * @see closeGetAnnotationNumberStatement()
    */
    private PreparedStatement getAnnotationNumberStatement;
     /**
     * PreparedStatement to access information in the annotation table with
     * the context information (itemKey).
     * open with the openGetAnnotationNumberWithContextStatement function and close with the
     * closeGetAnnotationNumberWithContextStatement.
     * @see openGetAnnotationNumberWithContextStatement()
     * @see closeGetAnnotationNumberWithContextStatement()
     */
     private PreparedStatement getAnnotationNumberWithContextStatement;
    
	///////////////////////////////////////////
    ////            Structure              ////
    ///////////////////////////////////////////
    
	/**
	* Constructor of a annotation table for the corresponding web resource.
    * @param shortname String
	* @param removeTable Boolean
	* @exception Exception
    * @exception SQLException
	*/
	public AnnotationTable(String shortname, Boolean removeTable) throws Exception, SQLException
	{
	    // The "_AT" suffix keeps this name apart from the closure table, which uses "_CT" for the
	    // same shortname.
	    super(shortname + "_AT");
	    // The annotation table must exist before the closure table is built, since the closure
	    // step reads from this table and writes back into it.
	    createSQLAnnotationTable(removeTable);
	    // The same removeTable flag is passed on, so both tables are either reset together or both
	    // kept as they are.
	    tableClosureTab = new ClosureTable(shortname, this, removeTable);
	}
	
	/**
	* Create the SQL table associated to MySQL annotataion table.
	* Delete the old MySQL table with the same name at first.
	* @param removeTable boolean true if you want to reinitialize the table, false if you just want to create and initialize the table if it does not exist.
	* @exception SQLException
	* @see exist()
	* @see executeSQLUpdate()
	*/
	private void createSQLAnnotationTable(boolean removeTable) throws SQLException
	{
		// The UNIQUE key over (elementLocalID, termID, itemKey) is what makes a repeated insert
		// fail, and the add methods rely on that failure to skip duplicates.
		String createQuery = "CREATE TABLE obs." + getTableSQLName()
			+ " (entryID INTEGER UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY, "
			+ "elementLocalID VARCHAR(45) NOT NULL, "
			+ "termID VARCHAR(100) NOT NULL, "
			+ "itemKey VARCHAR(45) NOT NULL, "
			+ "UNIQUE (elementLocalID, termID, itemKey), "
			+ "INDEX " + getTableSQLName() + "Index1 (termID, elementLocalID), "
			+ "INDEX " + getTableSQLName() + "Index2 (termID, elementLocalID));";

		String dropQuery = "DROP TABLE obs." + getTableSQLName() + ";";
		// With removeTable set, any existing rows are discarded and an empty table is recreated;
		// otherwise an existing table and its data are kept untouched.
		if(removeTable)
		{
			// DROP TABLE fails on a table that is absent, so existence is checked before dropping.
			if(exist(getTableConnection(), getTableSQLName()))
			{
				executeSQLUpdate(dropQuery);
			}
			executeSQLUpdate(createQuery);
		}
		else
		{
			if(!exist(getTableConnection(), getTableSQLName()))
			{
				executeSQLUpdate(createQuery);
			}
		}
	}
	
	/**
	* Empty finalize method.
	*/
	public void finalize() throws Throwable
	{
	    super.finalize();
	}

    ///////////////////////////////////////////
    ////               Access              ////
    ///////////////////////////////////////////
    
	/**
	* Open the PreparedStatement for adding entries to the annotation table.
	* @exception SQLException
	* @see addAnnotationEntry()
	* @see closeAddEntryStatement()
	*/
	public void openAddEntryStatement() throws SQLException
	{            
		StringBuffer querybInsert = new StringBuffer("");
			
		querybInsert.append("INSERT INTO ");
		querybInsert.append("obs");
		querybInsert.append(".");
		querybInsert.append(getTableSQLName());
		querybInsert.append(" (elementLocalID, termID, itemKey");
		querybInsert.append(") VALUES (?,?,?);");
	
		// The statement is stored in the inherited slot, and addAnnotationEntry reads it back from
		// there, so this must run before any add.
		setAddEntryStatement(getTableConnection().prepareStatement(querybInsert.toString()));
	}
	
    /**
    * Add a new entry to the annotation table corresponding to the terminology ID 
    * and the description of a resource element. The function openAddEntryStatement
    * has to be called at first. Then this function can be used as much times as possible.
    * If the MySQLException UNIQUE constraint is violated
    * the function catch the exception and nothing happen to the data in the table.
    * @param elementLocalID String
    * @param termID String
    * @param itemKey String
    * @return nb int
    * @exception SQLException
    * @see openAddEntryStatement()
    */
    public int addAnnotationEntry(String elementLocalID, String termID, String itemKey) throws SQLException
    {
	    // Stays 0 when the row is a duplicate, so callers can tell that nothing was inserted.
	    int nbRow = 0;
	        
		getAddEntryStatement().setString(1, elementLocalID);
	    getAddEntryStatement().setString(2, termID);
	    getAddEntryStatement().setString(3, itemKey);
	    
	    // Only a unique-key violation is absorbed; any other SQLException still reaches the
	    // caller.
	    try
	    {
		    nbRow = getAddEntryStatement().executeUpdate();
		}catch(MySQLIntegrityConstraintViolationException e)
		{
		    
		}
		return nbRow;
	}

    /**
    * Open the PerparedStatement for the adding of entries to the annotation table
    * by the umich annotation function. It makes sense only with MEDLINE annotation files.
    * The annotation file has to be saved in the annotation 
    * folder at first, the standard name is the name of the resource, while the 
    * file extension is the name of the resource added to the ".umich" string (similar
    * the import of a flat file).
    * @param sentenceIDTab SentenceIDTable
    * @param dictionary Dictionary
    * @exception SQLException
    * @see closeAddEntryWithUmichInfoStatement()
    * @see addAnnotationEntryWithUmichInfo()
    */
    public void openAddEntryWithUmichInfoStatement(SentenceIDTable sentenceIDTab, Dictionary dictionary) throws SQLException
    {
        StringBuffer querybInsertUmich = new StringBuffer("");
        querybInsertUmich.append("INSERT INTO ");
		querybInsertUmich.append("obs");
		querybInsertUmich.append(".");
		querybInsertUmich.append(this.getTableSQLName());
	    // Each value is filled by a scalar subquery, so every lookup must yield exactly one row:
	    // no row gives NULL and the NOT NULL column rejects the insert, while several rows make
	    // the statement fail.
	    querybInsertUmich.append(" (elementLocalID, termID, itemKey) VALUES ((");
	    // DISTINCT lets several sentence rows share one elementLocalID and still return a single
	    // value.
	    querybInsertUmich.append("SELECT DISTINCT elementLocalID FROM ");
	    querybInsertUmich.append("obs");
		querybInsertUmich.append(".");
	    querybInsertUmich.append(sentenceIDTab.getTableSQLName());
	    querybInsertUmich.append(" WHERE elementLocalIDNumber=");
	    querybInsertUmich.append("?");
	    querybInsertUmich.append("), (");
	    querybInsertUmich.append("SELECT termID FROM ");
	    querybInsertUmich.append("obs");
		querybInsertUmich.append(".");
	    querybInsertUmich.append(dictionary.getDictTable().getTableSQLName());
	    querybInsertUmich.append(" WHERE termIDNumber=");
	    querybInsertUmich.append("?");
	    querybInsertUmich.append("), (");
	    // Again DISTINCT, so a sentence that appears in several rows still gives one itemKey.
	    querybInsertUmich.append("SELECT DISTINCT itemKey FROM ");
	    querybInsertUmich.append("obs");
		querybInsertUmich.append(".");
	    querybInsertUmich.append(sentenceIDTab.getTableSQLName());
		querybInsertUmich.append(" WHERE sentenceID=");
		querybInsertUmich.append("?");
	    querybInsertUmich.append("));");

		addEntryWithUmichInfoStatement = getTableConnection().prepareStatement(querybInsertUmich.toString());
    }

	 /**
   	 * Close the PreparedStatement previously opened with the function
   	 * openAddEntryWithUmichInfoStatement.
     * @exception SQLException
     * @see openAddEntryWithUmichInfoStatement()
     * @see addAnnotationEntryWithUmichInfo()
   	 */
    public void closeAddEntryWithUmichInfoStatement() throws SQLException
    {
    	addEntryWithUmichInfoStatement.close();
    }

     /**
    * Add a new entry to the annotation table with the resource element identification number
    * and term ID string. The function openAddEntryWithUmichInfoStatement
    * has to be called at first. Then this function can be used as much times as necessary.
    * If the MySQLException UNIQUE constraint is violated the function catch the
    * exception and nothing happen to the data in the table.
    * @param elementLocalIDNumber String
    * @param termIDNumber String
    * @param sentenceID String
    * @return nb int
    * @exception SQLException
    * @see openAddEntryWithUmichInfoStatement()
     * @see closeAddEntryWithUmichInfoStatement()
    */
    public int addAnnotationEntryWithUmichInfo(String elementLocalIDNumber, String termIDNumber, String sentenceID) throws SQLException
    {
	    int nbRow = 0;
	        
	    // The numbers come in as text, so a value that is not an integer throws
	    // NumberFormatException before any SQL runs.
	    addEntryWithUmichInfoStatement.setInt(1, Integer.parseInt(elementLocalIDNumber));
	    addEntryWithUmichInfoStatement.setInt(2, Integer.parseInt(termIDNumber));
	    addEntryWithUmichInfoStatement.setInt(3, Integer.parseInt(sentenceID));
	    
	    try
	    {
		    // A duplicate triple is skipped and 0 is returned, just as in addAnnotationEntry.
		    nbRow = addEntryWithUmichInfoStatement.executeUpdate();
		}catch(MySQLIntegrityConstraintViolationException e)
		{
		    
		}
		return nbRow;
    }

     /**
     * Open the PreparedStatement for getting elementLocalIDs of resource elements annotated
     * by a specific termID.
     * @exception SQLException
     * @see closeGetAnnotationStatement()
     * @see getAnnotation()
     */
    public void openGetAnnotationStatement() throws SQLException
    {
		StringBuffer queryb = new StringBuffer("");
		queryb.append("SELECT elementLocalID, itemKey FROM ");
		queryb.append("obs");
		queryb.append(".");
		queryb.append(this.getTableSQLName());
		queryb.append(" WHERE termID=?;");
	
		getAnnotationStatement = getTableConnection().prepareStatement(queryb.toString());
    }
    
    /**
	* Close the PreparedStatement previously opened with the function
	* openGetAnnotationStatement.
	* @exception SQLException
    * @see openGetAnnotationStatement()
	* @see getAnnotation()
	*/
    public void closeGetAnnotationStatement() throws SQLException
    {
    	getAnnotationStatement.close();
    }

    /**
    * Returns the elementLocalIDs of resource elements annotated
    * by a specific termID.
    * @param termID String
    * @return annotationSet ArrayList<OBSResultAnnotation>
    * @exception SQLException
    * @see openGetAnnotationStatement()
    */
    public ArrayList<OBSResultAnnotation> getAnnotation(String termID) throws SQLException
    {
		getAnnotationStatement.setString(1, termID);
		ResultSet annotationRSet = getAnnotationStatement.executeQuery();
	
		ArrayList<OBSResultAnnotation> annotationSet = new ArrayList<OBSResultAnnotation>();
	
		while(annotationRSet.next())
		{
			// One result is built per matching row; an unknown termID gives an empty list, not
			// null.
			annotationSet.add(new OBSResultAnnotation(annotationRSet.getString("elementLocalID"), termID, annotationRSet.getString("itemKey")));
		}
		annotationRSet.close();
		return annotationSet;
    }

    /**
    * Open the PreparedStatement for getting elementLocalIDs of resource elements annotated
    * by a specific termID with context information.
    * @exception SQLException
    * @see closeGetAnnotationWithContextStatement()
    * @see getAnnotationWithContext()
    */
    public void openGetAnnotationWithContextStatement() throws SQLException
    {
		StringBuffer queryb = new StringBuffer("");
		queryb.append("SELECT elementLocalID FROM ");
		queryb.append("obs");
		queryb.append(".");
		queryb.append(this.getTableSQLName());
		queryb.append(" WHERE termID=? AND itemKey=?;");
	
		getAnnotationWithContextStatement = getTableConnection().prepareStatement(queryb.toString());
    }
    
    /**
    * Close the PreparedStatement previously opened with the function
    * openGetAnnotationwithContextStatement.
    * @exception SQLException
    * @see openGetAnnotationWithContextStatement()
    * @see getAnnotationWithContext()
    */
    public void closeGetAnnotationWithContextStatement() throws SQLException
    {
    	getAnnotationWithContextStatement.close();
    }

    /**
    * Returns the elementLocalIDs of resource elements annotated
    * by a specific termID with context (itemKey).
    * @param termID String
    * @param itemKey String
    * @return annotationSet ArrayList<OBSResultAnnotation>
    * @exception SQLException
    * @see openGetAnnotationWithContextStatement()
    */
    public ArrayList<OBSResultAnnotation> getAnnotationWithContext(String termID, String itemKey) throws SQLException
    {
		getAnnotationWithContextStatement.setString(1, termID);
		getAnnotationWithContextStatement.setString(2, itemKey);
		ResultSet annotationRSet = getAnnotationWithContextStatement.executeQuery();
	
		ArrayList<OBSResultAnnotation> annotationSet = new ArrayList<OBSResultAnnotation>();
	
		while(annotationRSet.next())
		{
			// termID is not part of the selected columns, it is the query parameter
			annotationSet.add(new OBSResultAnnotation(annotationRSet.getString("elementLocalID"), termID, itemKey));
		}
		annotationRSet.close();
		return annotationSet;
    }

     /**
     * Open the PreparedStatement for getting the number of elementLocalIDs of resource elements annotated
     * by a specific termID.
     * @exception SQLException
     * @see closeGetAnnotationNumberStatement()
     * @see getAnnotationNumber()
     */
    public void openGetAnnotationNumberStatement() throws SQLException
    {
		StringBuffer queryb = new StringBuffer("");
		queryb.append("SELECT COUNT(*) AS number FROM ");
		queryb.append("obs");
		queryb.append(".");
		queryb.append(this.getTableSQLName());
		queryb.append(" WHERE termID=?;");
	
		getAnnotationNumberStatement = getTableConnection().prepareStatement(queryb.toString());
    }
    
     /**
	* Close the PreparedStatement previously opened with the function
	* openGetAnnotationNumberStatement.
	* @exception SQLException
    * @see openGetAnnotationNumberStatement()
	* @see getAnnotationNumber()
	*/
    public void closeGetAnnotationNumberStatement() throws SQLException
    {
    	getAnnotationNumberStatement.close();
    }

    /**
    * Return the number of elementLocalIDs of resource elements annotated
    * by a specific termID.
    * @param termID String
    * @return number int
    * @exception SQLException
    * @see openGetAnnotationNumberStatement
    */
    public int getAnnotationNumber(String termID) throws SQLException
    {
		getAnnotationNumberStatement.setString(1, termID);
		ResultSet numberRSet = getAnnotationNumberStatement.executeQuery();
		
		// COUNT(*) always returns exactly one row, even when zero entries match, so the cursor can
		// move to the first row directly.
		numberRSet.first();
		String number = numberRSet.getString("number");
		numberRSet.close();
		// The count is read as a string and parsed, so it must fit in an int.
		return Integer.parseInt(number);
    }
    
    /**
    * Open the PreparedStatement for getting the number of elementLocalIDs of resource elements annotated
    * by a specific termID with context information.
    * @exception SQLException
    * @see closeGetAnnotationNumberWithContextStatement()
    * @see getAnnotationNumberWithContext()
    */
    public void openGetAnnotationNumberWithContextStatement() throws SQLException
    {
        StringBuffer queryb = new StringBuffer("");
        queryb.append("SELECT COUNT(*) AS number FROM ");
        queryb.append("obs");
        queryb.append(".");
        queryb.append(this.getTableSQLName());
        queryb.append(" WHERE termID=? AND itemKey=?;");

        getAnnotationNumberWithContextStatement = getTableConnection().prepareStatement(queryb.toString());
    }

    /**
    * Close the PreparedStatement previously opened with the function
    * openGetAnnotationNumberWithContextStatement.
    * @exception SQLException
    * @see openGetAnnotationNumberWithContextStatement()
    * @see getAnnotationNumberWithContext()
    */
    public void closeGetAnnotationNumberWithContextStatement() throws SQLException
    {
        getAnnotationNumberWithContextStatement.close();
    }
    
    /**
    * Return the number of elementLocalIDs of resource elements annotated
    * by a specific termID with context information (itemKey).
    * @param termID String
    * @param itemKey String
    * @return number int
    * @exception SQLException
    * @see openGetAnnotationNumberWithContextStatement
    */
    public int getAnnotationNumberWithContext(String termID, String itemKey) throws SQLException
    {
        getAnnotationNumberWithContextStatement.setString(1, termID);
        getAnnotationNumberWithContextStatement.setString(2, itemKey);
        ResultSet numberRSet = getAnnotationNumberWithContextStatement.executeQuery();

        numberRSet.first();
        String number = numberRSet.getString("number");
        numberRSet.close();
        return Integer.parseInt(number);
    }
    
    /**
    * Return the number of elementLocalIDs of resource elements annotated
    * by a specific termID set.
    * @param termIDs HashSet<String>
    * @return number int
    * @exception SQLException
    */
    public int getAnnotationNumber(HashSet<String> termIDs) throws SQLException
    {
		// The SQL is built for each call because the number of placeholders depends on the size of
		// the set, so no shared prepared statement is used.
		StringBuffer queryb = new StringBuffer("");
		queryb.append("SELECT COUNT(*) AS number FROM ");
		queryb.append("obs");
		queryb.append(".");
		queryb.append(this.getTableSQLName());
		// An empty set produces "WHERE;", which is invalid SQL, so the set must hold at least one
		// termID.
		queryb.append(" WHERE");
		
		Iterator<String> it = termIDs.iterator();
		while(it.hasNext())
		{
	        // Only the element count matters here; the actual values are bound later in the same
	        // iteration order.
	        it.next();
	        // Every term but the last gets a trailing OR. For example, three IDs give "termID=? OR
	        // termID=? OR termID=?".
	        if(it.hasNext())
	        {
			    queryb.append(" termID=? OR");
			}
			else
			{
			    queryb.append(" termID=?");
			}
		}
		queryb.append(";");
		
		PreparedStatement numberStatement = getTableConnection().prepareStatement(queryb.toString());
		int index = 1;
		// The same HashSet is iterated again with no change in between, so the values bind in the
		// same order the placeholders were written.
		for(String termID : termIDs)
		{
		    numberStatement.setString(index++, termID);
		}
		ResultSet numberRSet = numberStatement.executeQuery();
		numberRSet.first();
		String number = numberRSet.getString("number");
		numberRSet.close();
		numberStatement.close();
		
		return Integer.parseInt(number);
    }
    
    /**
    * Return the number of elementLocalIDs of resource elements annotated
    * by a specific termID set and context.
    * @param termIDs HashSet<String>
    * @param itemKey String
    * @return number int
    * @exception SQLException
    */
    public int getAnnotationNumberWithContext(HashSet<String> termIDs, String itemKey) throws SQLException
    {
        StringBuffer queryb = new StringBuffer("");
        queryb.append("SELECT COUNT(*) AS number FROM ");
        queryb.append("obs");
        queryb.append(".");
        queryb.append(this.getTableSQLName());
        // The parentheses matter: without them AND would bind only to the last termID. For
        // example, two IDs give "( termID=? OR termID=?) AND itemKey=?".
        queryb.append(" WHERE (");

        Iterator<String> it = termIDs.iterator();
        while(it.hasNext())
        {
            it.next();
            if(it.hasNext())
            {
                queryb.append(" termID=? OR");
            }
            else
            {
                queryb.append(" termID=?");
            }
        }
        queryb.append(") AND itemKey=?;");

        PreparedStatement numberStatement = getTableConnection().prepareStatement(queryb.toString());
        int index = 1;
        for(String termID : termIDs)
        {
            numberStatement.setString(index++, termID);
        }
        // itemKey takes the placeholder right after the last termID; with two IDs it binds at
        // index 3.
        numberStatement.setString(index, itemKey);
        ResultSet numberRSet = numberStatement.executeQuery();
        numberRSet.first();
        String number = numberRSet.getString("number");
        numberRSet.close();
        numberStatement.close();

        return Integer.parseInt(number);
    }

    /**
    * Function to process the transitive closure of a set of annotations and
    * to fill in the associated ClosureTable.
    * @param ontologyAccessTool OntologyAccessTool
    * @exception SQLException
 	* @exception Exception
	* @see ClosureTable
    */  
    public int transitiveClosure(OntologyAccessTool ontologyAccessTool) throws SQLException, Exception
    {
    	ExecutionTimer timer = new ExecutionTimer();
    	
    	String query = "";
    	// The filter depends on the kind of tool. If the tool is neither UMLS nor Bioportal, the
    	// query stays empty and executing it fails.
    	if(ontologyAccessTool instanceof UMLSAccessTool)
   		{
    		// Only rows whose termID has the form C followed by seven digits are read, so other
    		// identifiers are skipped by this tool.
    		query = "SELECT DISTINCT elementLocalID, termID FROM obs." + this.getTableSQLName() + " WHERE termID REGEXP 'C[[:digit:]]{7}';";
    		System.out.println("Processing transitive closure with UMLSAccessTool " + ontologyAccessTool.getToolName());
   		}
    	if(ontologyAccessTool instanceof BioportalAccessTool)
   		{	    	
    		// Only termIDs that contain the ":::" separator are sent to this tool.
    		query = "SELECT DISTINCT elementLocalID, termID FROM obs." + this.getTableSQLName() + " WHERE termID REGEXP ':::';";
    		System.out.println("Processing transitive closure with BioportalAccessTool " + ontologyAccessTool.getToolName());
   		}
    		
    	ResultSet annotationSet = executeSQLQuery(query);
    	int resetConnection = 0;
    	
    	// The closure insert statement stays open across the whole loop and is closed only after
    	// the loop ends normally; an exception inside the loop leaves it open.
    	tableClosureTab.openAddEntryStatement();
    	timer.start();
    	while(annotationSet.next())
	    {
    		String elementLocalID = annotationSet.getString("elementLocalID");
    		String termID = annotationSet.getString("termID");

            HashSet<String> termParents = ontologyAccessTool.getAllTermParentsFromAllOntologies(termID);
            // Only UMLS lookups are counted, because only that tool gets a reconnect.
            if(ontologyAccessTool instanceof UMLSAccessTool)
            	resetConnection++;
            Iterator<String> it = termParents.iterator();
            while(it.hasNext())
            {
            	// A parent that is already stored for the same element hits the closure table's
            	// unique key and is skipped, so overlapping ancestor sets do not stop the loop.
            	try
            	{
            		tableClosureTab.addClosureEntry(elementLocalID, it.next());
            	}catch(MySQLIntegrityConstraintViolationException e)
            	{
    	    
            	}
            }

            // After every 10,000 UMLS annotations the UMLS connection is closed and reopened, and
            // the counter starts again.
            if(resetConnection == 10000)
            {
            	System.out.println("Reseting UMLS DB connection...");
            	((UMLSAccessTool) ontologyAccessTool).closeAndReopenUMLSConnection();
            	resetConnection = 0;
            }
	    }
        timer.end();
    	tableClosureTab.closeAddEntryStatement();
    	annotationSet.close();
    	
    	System.out.println("ClosureTable filled in : " + timer.millisecondsToTimeString(timer.duration()));
    	
    	// Closure pairs are copied back into the annotation table with itemKey 'closure', but only
    	// where no row with the same element and termID exists under any itemKey.
    	StringBuffer queryb = new StringBuffer("");
    	queryb.append("INSERT INTO obs." + this.getTableSQLName() + " (elementLocalID, termID, itemKey) ");
    	queryb.append("SELECT obs."+ this.tableClosureTab.getTableSQLName() + ".elementLocalID, ");
    	queryb.append("obs" + "." + this.tableClosureTab.getTableSQLName() + ".termID, 'closure' FROM ");
    	queryb.append("obs." + this.tableClosureTab.getTableSQLName() + " WHERE NOT EXISTS ");
    	queryb.append("(SELECT obs." + this.getTableSQLName() + ".elementLocalID, ");
    	queryb.append("obs" + "." + this.getTableSQLName() + ".termID  FROM ");
    	queryb.append("obs." + this.getTableSQLName() + " WHERE ");
    	queryb.append("obs" + "." + this.tableClosureTab.getTableSQLName() +".elementLocalID = ");
    	queryb.append("obs" + "." + this.getTableSQLName() + ".elementLocalID AND ");
    	queryb.append("obs." + this.tableClosureTab.getTableSQLName() +".termID = ");
    	queryb.append("obs" + "." + this.getTableSQLName() + ".termID);");

    	int nbClosure = 0;
    	// A failure here is printed and thrown to the caller, so it is not taken for no new rows.
    	try
    	{
    	    nbClosure = executeSQLUpdate(queryb.toString());
    	}catch(Exception e)
    	{
    	    System.out.println("Problem when inserting closure annotations in " + this.getTableSQLName());
    	    e.printStackTrace();
    	    throw e;
    	}
    	
    	return nbClosure;
    }
    
}
