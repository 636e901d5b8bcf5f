package obs.ontology;

import com.mysql.jdbc.exceptions.MySQLIntegrityConstraintViolationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import obs.annotation.Table;

/**
 * Class implementing a java interface to the dictionary table of a Dictionary in the obs database.
 * Each term has a termIDNumber (the number requested by U. Michigan), a termID and a termName.
 * The table is created when it does not exist and kept otherwise, so that a Dictionary can be
 * reopened from its file.
 */
public class DictionaryTable extends Table
{
	/**
	 * Constructor of the dictionary table of a dictionary.
	 * 
	 * @param dictName - the name of the dictionary, used as the table name
	 * 
	 * @throws Exception - if a problem occurs when connecting to the database
	 */
	public DictionaryTable(String dictName) throws Exception
	{
		// Unlike SentenceIDTable, the table name is the dictionary name itself, with no suffix.
		super(dictName);
		if (!exist(getTableConnection(), getTableSQLName()))
		{
			// AUTO_INCREMENT numbers terms in insertion order. UNIQUE(termID) makes a second
			// insert of a termID fail, which addDictionaryEntry turns into 0.
			executeSQLUpdate("CREATE TABLE obs." + getTableSQLName()
				+ " (termIDNumber INTEGER UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "termID VARCHAR(100) NOT NULL, "
				+ "termName TEXT NOT NULL, "
				+ "UNIQUE (termID));");
		}
	}
	
	/**
	 * Open the PreparedStatement for adding entries to the dictionary table.
	 * 
	 * @throws SQLException
	 */
	public void openAddEntryStatement() throws SQLException
	{
		StringBuffer querybInsert = new StringBuffer("");
		querybInsert.append("INSERT INTO ");
		querybInsert.append("obs");
		querybInsert.append(".");
		querybInsert.append(getTableSQLName());
		querybInsert.append(" (termID, termName) VALUES (?,?);");
		// Must be called before addDictionaryEntry; closeAddEntryStatement releases the statement.
		setAddEntryStatement(getTableConnection().prepareStatement(querybInsert.toString()));
	}
	
	/**
	 * Add a term to the dictionary table. A termID already in the table is skipped.
	 * 
	 * @param termID - the termID of the term
	 * @param termName - the name of the term
	 * 
	 * @return the number of rows written, 0 for a termID already in the table
	 * 
	 * @throws SQLException
	 */
	public int addDictionaryEntry(String termID, String termName) throws SQLException
	{
		// The parameters go on the one shared statement, so entries must be added one at a time.
		getAddEntryStatement().setString(1, termID);
		getAddEntryStatement().setString(2, termName);
		try
		{
			// A single-row insert, so the result is 1 or 0.
			return getAddEntryStatement().executeUpdate();
		}catch(MySQLIntegrityConstraintViolationException e)
		{
			// Only the integrity violation, such as a duplicate termID, is absorbed; any other
			// SQLException reaches the caller.
			return 0;
		}
	}
	
	/**
	 * Write one line termID TAB termName per row of the table in a file.
	 * 
	 * @param file - the file to write
	 * 
	 * @return the number of lines written
	 * 
	 * @throws SQLException
	 * @throws IOException
	 */
	public int writeTermIDTermNameCouples(File file) throws SQLException, IOException
	{
		return writeCouples(file, "termID");
	}
	
	/**
	 * Write one line termIDNumber TAB termName per row of the table in a file (U. Michigan format).
	 * 
	 * @param file - the file to write
	 * 
	 * @return the number of lines written
	 * 
	 * @throws SQLException
	 * @throws IOException
	 */
	public int writeTermIDNumberTermNameCouples(File file) throws SQLException, IOException
	{
		return writeCouples(file, "termIDNumber");
	}
	
	/**
	 * idColumn is concatenated into the SQL, so it must be a column name; only "termID" and
	 * "termIDNumber" are passed.
	 */
	private int writeCouples(File file, String idColumn) throws SQLException, IOException
	{
		int nbLines = 0;
		// Both files are ordered by termIDNumber, so their lines follow the same insertion order.
		ResultSet rSet = executeSQLQuery("SELECT " + idColumn + ", termName FROM obs." + getTableSQLName() + " ORDER BY termIDNumber;");
		// Overwrites the file and writes in the platform default charset.
		FileWriter writer = new FileWriter(file);
		while (rSet.next())
		{
			// Example: termIDNumber 12 with termName "heart" gives the line "12\theart". A tab or
			// newline inside a name would break this format.
			writer.write(rSet.getString(1) + "\t" + rSet.getString(2) + "\n");
			nbLines++;
		}
		writer.close();
		// Closing the statement from executeSQLQuery also closes its result set.
		rSet.getStatement().close();
		return nbLines;
	}
	
	/**
	 * Return the termID of the term with a termIDNumber.
	 * 
	 * @param termIDNumber - the termIDNumber of the term
	 * 
	 * @return the termID, or null if the table holds no such number
	 * 
	 * @throws SQLException
	 */
	public String getTermIDFromTermIDNumber(String termIDNumber) throws SQLException
	{
		PreparedStatement statement = getTableConnection().prepareStatement("SELECT termID FROM obs." + getTableSQLName() + " WHERE termIDNumber=?;");
		// The number is bound as a string, and MySQL converts it to compare with the integer
		// column.
		statement.setString(1, termIDNumber);
		ResultSet rSet = statement.executeQuery();
		// At most one row can match, because termIDNumber is the primary key.
		String termID = rSet.next() ? rSet.getString("termID") : null;
		rSet.close();
		statement.close();
		return termID;
	}
}
