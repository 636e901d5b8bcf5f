package obs.user;

/**
* The OBSResultAnnotation class holds one annotation result: a resource element
* (elementLocalID) annotated by a term (termID) in a context (itemKey).
*/
public class OBSResultAnnotation
{
    /**
     * Set only by the constructor; no setter exists, so an instance keeps these values once built.
     */
    private String elementLocalID;
    private String termID;
    private String itemKey;

    /**
    * Constructor of an annotation result.
    * @param elementLocalID String
    * @param termID String
    * @param itemKey String
    */
    public OBSResultAnnotation(String elementLocalID, String termID, String itemKey)
    {
        // No argument is checked: a null is stored as given and returned by its getter.
        this.elementLocalID = elementLocalID;
        this.termID = termID;
        this.itemKey = itemKey;
    }

    public String getElementLocalID() {return elementLocalID;}
    public String getTermID() {return termID;}
    public String getItemKey() {return itemKey;}
}
