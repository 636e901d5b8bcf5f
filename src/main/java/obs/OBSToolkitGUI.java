package obs;

/**
* The OBSToolkitGUI class implements the main graphical user interface 
* allowing the users to perform OBS toolkit tasks.
*/ 
public class OBSToolkitGUI 
{ 
    ///////////////////////////////////////////
    ////           OBS Toolkit             ////
    ///////////////////////////////////////////  
    
    /**
    * OBSTookit instance.
    */
    public OBSToolkit GUItoolkit;
    
     /**
   	 * Display the OBS Toolkit startup banner.
   	 */
    public void displayOBSsartup()
    {        
	    // The banner is written to standard output, so it shows only where the console is visible.
	    System.out.println("---------------------------");
	    System.out.println("Welcomme to the OBS Toolkit");
	    System.out.println("---------------------------");
    }
    
    /**
    * Empty finalize method.
    */
    public void finalize() throws Throwable 
    {
        // Delegates to the superclass finalizer, so instances of this class need no extra cleanup.
        super.finalize();
    }
    
}
