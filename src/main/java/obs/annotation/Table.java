package obs.annotation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
* The class Table is the base of the java interfaces to the tables of the MySQL
* obs database. It holds the SQL name of the table, a connection to the database
* and the PreparedStatement used to add entries to the table.
* The connection is set by the system properties obs.db.url, obs.db.user and obs.db.password.
*/
public class Table
{
    /**
    * Name of the table in the obs database.
    */
    private String tableSQLName;
    /**
    * Connection to the obs database.
    */
    private Connection tableConnection;
    /**
    * PreparedStatement to add an entry to the table, open with the openAddEntryStatement
    * function of the subclasses and close with closeAddEntryStatement.
    * @see closeAddEntryStatement()
    */
    private PreparedStatement addEntryStatement;

    /**
    * Constructor of a table with its SQL name; opens the connection to the obs database.
    * @param tableSQLName String
    * @exception Exception
    */
    public Table(String tableSQLName) throws Exception
    {
        this.tableSQLName = tableSQLName;
        // Loads the MySQL driver class so DriverManager can find it; a missing driver ends the
        // constructor with ClassNotFoundException.
        Class.forName("com.mysql.jdbc.Driver");
        // Every Table instance opens its own connection. The defaults apply only when a property
        // is unset.
        tableConnection = DriverManager.getConnection(
            System.getProperty("obs.db.url", "jdbc:mysql://localhost:3306/obs"),
            System.getProperty("obs.db.user", "obs"),
            System.getProperty("obs.db.password", "obs"));
    }

    public String getTableSQLName() {return tableSQLName;}
    public Connection getTableConnection() {return tableConnection;}
    public PreparedStatement getAddEntryStatement() {return addEntryStatement;}
    public void setAddEntryStatement(PreparedStatement addEntryStatement) {this.addEntryStatement = addEntryStatement;}

    /**
    * Close the PreparedStatement previously opened with the function openAddEntryStatement.
    * @exception SQLException
    */
    public void closeAddEntryStatement() throws SQLException
    {
        // Needs a statement set through setAddEntryStatement first; otherwise addEntryStatement is
        // null here.
        addEntryStatement.close();
    }

    /**
    * Return true if the table exists in the obs database.
    * @param connection Connection
    * @param tableSQLName String
    * @return boolean
    * @exception SQLException
    */
    public static boolean exist(Connection connection, String tableSQLName) throws SQLException
    {
        // Looks only in the "obs" catalog. The name is a metadata pattern, where '_' and '%' act
        // as wildcards.
        ResultSet tableRSet = connection.getMetaData().getTables("obs", null, tableSQLName, null);
        // True as soon as one matching table row exists.
        boolean exist = tableRSet.next();
        tableRSet.close();
        return exist;
    }

    /**
    * Execute an SQL update query (INSERT, UPDATE, DELETE, CREATE, DROP).
    * @param query String
    * @return the number of rows concerned
    * @exception SQLException
    */
    public int executeSQLUpdate(String query) throws SQLException
    {
        Statement statement = tableConnection.createStatement();
        // The count is 0 for statements that return nothing, such as CREATE or DROP.
        int nbRow = statement.executeUpdate(query);
        statement.close();
        return nbRow;
    }

    /**
    * Execute an SQL select query.
    * @param query String
    * @return the ResultSet, to be closed by the caller
    * @exception SQLException
    */
    public ResultSet executeSQLQuery(String query) throws SQLException
    {
        // The Statement stays open with the ResultSet; callers close it through
        // rs.getStatement().close(), as writeCouples does.
        return tableConnection.createStatement().executeQuery(query);
    }
}
