package obs;

import obs.user.OBSMain;

/**
* The OBSMainGUI class implements the main graphical user interface 
* allowing the users to perform data management tasks.
*/ 
public class OBSMainGUI 
{   
    ///////////////////////////////////////////
    ////               OBS                 ////
    ///////////////////////////////////////////  
    
    /**
    * OBS instance.
    */
    public OBSMain m_OBSMain;
    
    /**
	* Empty finalize method.
	*/
	public void finalize() throws Throwable 
	{
		// The superclass finalizer is kept in the chain so this override changes no cleanup
		// behaviour.
		super.finalize();
	}

}
