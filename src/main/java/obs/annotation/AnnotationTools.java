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
	    File umichOutputFile = new File("/ncbodata/OBS_project/files/resources/" + resourceFile.getName() + ".umich");

        // The command runs from an argument list: its output goes to the .umich file as ">" says,
        // and its errors to this program's, so no unread pipe can block it.
        ProcessBuilder mgrep = new ProcessBuilder("/ncbodata/Ontrez/mgrep", "-w", "/ncbodata/OBS_project/files/dictionaries/" + dictionaryFile.getName(),
            "/ncbodata/OBS_project/files/resources/" + resourceFile.getName());

	    System.out.println("Umich annotation function execution...");
	    System.out.println("command: " + String.join(" ", mgrep.command()) + " > " + umichOutputFile.getPath());

        mgrep.redirectOutput(umichOutputFile);
        mgrep.redirectError(ProcessBuilder.Redirect.INHERIT);
        Process p = mgrep.start();
        // Blocks until the process ends; a nonzero exit status throws, since the file is then
        // missing or partial.
        if(p.waitFor() != 0)
        {
            throw new Exception("Problem during the Umich annotation function execution...");
        }
	    
	    return umichOutputFile;
    }
    
}
