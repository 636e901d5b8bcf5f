package obs.annotation;

import java.sql.SQLException;

/**
* The class ClosureTable implements a java interface to manipulate
* the closure tables in the OBS database. As for the AnnotationTable class
* the instanciation of a ClosureTable needs the creation of a table in the
* MySQL database which can be done when the AnnotationTable class is instanciated.
*/ 
public class ClosureTable extends Table
{
	///////////////////////////////////////////
    ////               Structure           ////
    ///////////////////////////////////////////  
    
	/**
	* Constructor with field string associated with a specific
	* ontology and resource.
 	* @exception Exception
    * @exception SQLException
	*/
	public ClosureTable(String shortname, AnnotationTable tableAnnotTab, Boolean removeTable) throws Exception, SQLException
	{
		// The "_CT" suffix pairs this table with the "_AT" table of the same shortname; the
		// AnnotationTable argument is not stored.
		super(shortname + "_CT");
		createSQLClosureTable(removeTable);
    }
	
	/**
	* Create the SQL table associated to MySQL closure table.
	* Delete the old MySQL table with the same name at first.
	* @param removeTable boolean true if you want to reinitialize the table, false if you just want to create and initialize the table if it does not exist.
	* @exception SQLException
	* @see exist()
	* @see executeSQLUpdate()
	*/
	private void createSQLClosureTable(boolean removeTable) throws SQLException
	{
		String createQuery = "CREATE TABLE obs." + getTableSQLName()
			+ " (entryID INTEGER UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY, "
			+ "elementLocalID VARCHAR(45) NOT NULL, "
			+ "termID VARCHAR(100) NOT NULL, "
			+ "UNIQUE (elementLocalID, termID), "
			+ "INDEX " + getTableSQLName() + "Index (elementLocalID, termID));";

		String dropQuery = "DROP TABLE obs." + getTableSQLName() + ";";
		// Follows the same rules as the annotation table: reset the table when asked, otherwise
		// create it only if it is missing.
		if(removeTable)
		{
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
	* Finalize method; the MySQL table associated and its closure rows are kept, as other
	* objects may use the same table.
	*/
	public void finalize() throws Throwable
	{
	    super.finalize();
	}
	
	///////////////////////////////////////////
    ////               Access              ////
    ///////////////////////////////////////////
     
	/**
	* Open the PreparedStatement for adding entries to the closure table.
	* @exception SQLException
	* @see addClosureEntry()
	* @see closeAddEntryStatement()
	*/
	public void openAddEntryStatement() throws SQLException
	{            
		StringBuffer querybInsert = new StringBuffer("");
			
		querybInsert.append("INSERT INTO ");
		querybInsert.append("obs");
		querybInsert.append(".");
		querybInsert.append(this.getTableSQLName());
		querybInsert.append(" (elementLocalID, termID) VALUES (?,?);");
	
		setAddEntryStatement(getTableConnection().prepareStatement(querybInsert.toString()));
	}
	
    /**
    * Add a new entry in the closure table for each resource element annotations
    * with all closure parent annotations.
    * @param elementLocalID String
    * @param termID String
    * @return nb int
    * @exception SQLException
    * @see openAddEntryStatement()
    */
    public int addClosureEntry(String elementLocalID, String termID) throws SQLException
    {
		getAddEntryStatement().setString(1, elementLocalID);
        getAddEntryStatement().setString(2, termID);
        
        // Unlike addAnnotationEntry, this method does not catch the unique-key violation, so a
        // duplicate pair throws to the caller.
        return getAddEntryStatement().executeUpdate();
    }  

}
