// Stand-in for the BioPortal web service client classes: a list of strings sent to the service.
package server.stanford.ncbo.org.beans;

/**
 * A list of strings sent to the service, such as ontology display labels.
 */
public class StringList
{
	/** The strings of the list */
	private String[] stringArr;

	/**
	 * Create an empty list; fill it with setStringArr.
	 */
	public StringList()
	{
	}

	/**
	 * @param stringArr - the strings of the list
	 */
	public void setStringArr(String[] stringArr)
	{
		this.stringArr = stringArr;
	}

	/**
	 * @return The strings of the list
	 */
	public String[] getStringArr()
	{
		return stringArr;
	}
}
