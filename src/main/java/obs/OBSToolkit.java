package obs;

/**
* The OBSToolkit class implements an OBS toolkit.
*/ 
public final class OBSToolkit 
{   
    /**
    * Empty finalize method.
    */
    public void finalize() throws Throwable 
    {
        // Kept so any finalization defined above this class still runs.
        super.finalize();
    }
    
    /**
     * Has no body, so calling it creates no index and leaves the database unchanged.
     */
    public static void indexCreation()
    {
    }
	
}
