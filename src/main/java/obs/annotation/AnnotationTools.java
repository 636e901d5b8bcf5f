package obs.annotation;

import java.io.File;
import java.util.HashSet;

import obs.ontology.Dictionary;

/**
* The AnnotationTools class implements useful annotation tools for the OBS class.
* The main tools are:
* - an Umich annotation function Java interface
*/
public class AnnotationTools 
{

	///////////////////////////////////////////
	////              Annotation           ////
	///////////////////////////////////////////

	/**
	* Fake annotation function to test the OBS.
	* It returns a fixed set of term IDs whatever the text.
	* @param text String
	* @param dictionary Dictionary
	* @return termIDset HashSet<String>
	*/
	public static HashSet<String> testAnnotationFunction(String text, Dictionary dictionary)
	{
	    HashSet<String> termIDset = new HashSet<String>();
	    
	    // These values are returned no matter what text or dictionary is passed, so results never
	    // depend on the input.
	    termIDset.add("C0001175");
	    termIDset.add("C0000294");
	    termIDset.add("FlyBase_Controlled_Vocabulary:::FBcv:0000525");

	    return termIDset;
	}
	
    /**
	* Umich annotation tool
	* requested on a server through UmichRemoteCall.
	* Return the file with the annotated elements in the UMich function
	* format.
 	* @exception Exception
	* @param dictionaryFile dictionary XML file
	* @param resourceFile resource elements XML file
	* @return umichOutputFile File
	*/
    public static File umichAnnotationFunctionRemote(File dictionaryFile, File resourceFile) throws Exception
    {
        UmichRemoteCall remoteCall = new UmichRemoteCall(dictionaryFile, resourceFile);
        remoteCall.umichAnnotationFunctionRemoteCall();
        
        // The returned path is relative to the working directory, and the file is not checked to
        // exist after the remote call.
        File umichOutputFile = new File("files/resources/" + resourceFile.getName() + ".umich");
        
        return umichOutputFile;
    }
	
	/**
	* Umich annotation tool
	* requested in a local directory
	* Return the file with the annotated elements in the UMich function
	* format.
	* @param dictionaryFile dictionary XML file
	* @param resourceFile resource elements XML file
	* @return umichOutputFile File
	*/
    public static File umichAnnotationFunctionLocal(File dictionaryFile, File resourceFile) throws Exception
    {
	    StringBuffer commandb = new StringBuffer("");
	    commandb.append("/ncbodata/Ontrez/mgrep -w /ncbodata/OBS_project/files/dictionaries/");
	    commandb.append(dictionaryFile.getName());
	    commandb.append(" /ncbodata/OBS_project/files/resources/");
	    commandb.append(resourceFile.getName());
	    commandb.append(" > /ncbodata/OBS_project/files/resources/");
	    commandb.append(resourceFile.getName());
	    commandb.append(".umich");
	    
	    System.out.println("Umich annotation function execution...");
	    System.out.println("command: " + commandb.toString());

        // The command line runs through a shell, so that ">" redirects the output to the .umich file.
        Process p = Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", commandb.toString()});
        // Blocks until the process ends; a nonzero exit status is only printed, and the file is
        // returned anyway.
        int i = p.waitFor();
        if(i != 0)
        {
            System.out.println("Problem during the Umich annotation function execution...");
        }
	    
	    File umichOutputFile = new File("/ncbodata/OBS_project/files/resources/" + resourceFile.getName() + ".umich");
	    
	    return umichOutputFile;
    }
    
}
