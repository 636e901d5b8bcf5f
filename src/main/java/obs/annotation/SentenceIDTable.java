package obs.annotation;

import java.sql.SQLException;

/**
* The class SentenceIDTable implements a java interface to the sentence ID tables
* in the OBS database. A sentence ID table links the sentences (sentenceID) annotated by
* the umich function to their resource elements (elementLocalID, elementLocalIDNumber)
* and context (itemKey). AnnotationTable reads it when it adds entries with umich information.
*/
public class SentenceIDTable extends Table
{
	/**
	* Constructor of a sentence ID table for the corresponding web resource.
	* @param shortname String
	* @param removeTable Boolean true to reinitialize the table, false to create it only if it does not exist
	* @exception Exception
	* @exception SQLException
	*/
	public SentenceIDTable(String shortname, Boolean removeTable) throws Exception, SQLException
	{
		// The table name is the shortname plus "_ST", so "GEO" gives the table obs.GEO_ST.
		super(shortname + "_ST");
		// Dropping first makes the existence check below recreate the table empty.
		if(removeTable && exist(getTableConnection(), getTableSQLName()))
		{
			executeSQLUpdate("DROP TABLE obs." + getTableSQLName() + ";");
		}
		if(!exist(getTableConnection(), getTableSQLName()))
		{
			// sentenceID is the primary key, so each sentence maps to one element. The index
			// serves lookups by elementLocalIDNumber.
			executeSQLUpdate("CREATE TABLE obs." + getTableSQLName()
				+ " (sentenceID INTEGER UNSIGNED NOT NULL PRIMARY KEY, "
				+ "elementLocalID VARCHAR(45) NOT NULL, "
				+ "elementLocalIDNumber INTEGER UNSIGNED NOT NULL, "
				+ "itemKey VARCHAR(45) NOT NULL, "
				+ "INDEX " + getTableSQLName() + "Index (elementLocalIDNumber));");
		}
	}
}
