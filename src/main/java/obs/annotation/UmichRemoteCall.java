package obs.annotation;

import java.io.File;

/**
* The UmichRemoteCall class runs the Umich annotation function (mgrep) on the annotation
* server: it copies the dictionary and resource files to the server with scp, runs mgrep
* there with ssh and writes its output in the local file files/resources/[resource].umich.
* The server is given by the system property obs.umich.host.
*/
public class UmichRemoteCall
{
    /**
    * Folder of the OBS files on the annotation server.
    */
    private static final String SERVER_FOLDER = "/ncbodata/OBS_project/files/";

    private File dictionaryFile;
    private File resourceFile;

    /**
    * Constructor of a remote call for a dictionary and a resource file.
    * @param dictionaryFile File
    * @param resourceFile File
    */
    public UmichRemoteCall(File dictionaryFile, File resourceFile)
    {
        this.dictionaryFile = dictionaryFile;
        this.resourceFile = resourceFile;
    }

    /**
    * Copy the files to the annotation server, run the Umich annotation function there
    * and write its output in files/resources/[resource].umich.
    * @exception Exception if a copy or the execution fails
    */
    public void umichAnnotationFunctionRemoteCall() throws Exception
    {
        String host = System.getProperty("obs.umich.host", "annotation-server.example");
        // BatchMode=yes makes scp fail instead of prompting for a password, so an unattended run
        // ends with a nonzero status rather than waiting. -q turns off the progress output.
        run(new ProcessBuilder("scp", "-q", "-o", "BatchMode=yes", dictionaryFile.getPath(), host + ":" + SERVER_FOLDER + "dictionaries/"));
        // Both copies must succeed before mgrep runs, since run throws on a nonzero status.
        run(new ProcessBuilder("scp", "-q", "-o", "BatchMode=yes", resourceFile.getPath(), host + ":" + SERVER_FOLDER + "resources/"));

        StringBuffer commandb = new StringBuffer("");
        // The remote command uses only the file names under SERVER_FOLDER, matching where the two
        // copies above put the files.
        commandb.append("/ncbodata/Ontrez/mgrep -w ");
        commandb.append(SERVER_FOLDER + "dictionaries/" + dictionaryFile.getName());
        commandb.append(" " + SERVER_FOLDER + "resources/" + resourceFile.getName());
        System.out.println("Umich annotation function remote execution on " + host + "...");
        System.out.println("command: " + commandb.toString());

        // -n gives ssh an empty standard input so it does not read from this process.
        ProcessBuilder mgrep = new ProcessBuilder("ssh", "-n", "-o", "BatchMode=yes", host, commandb.toString());
        // The path is relative to the working directory, and an existing .umich file is
        // overwritten.
        mgrep.redirectOutput(new File("files/resources/" + resourceFile.getName() + ".umich"));
        run(mgrep);
    }

    /**
    * Run a command and wait for its end.
    * @param command ProcessBuilder
    * @exception Exception if the command ends with a nonzero exit status
    */
    private void run(ProcessBuilder command) throws Exception
    {
        // Error output of scp, ssh and the remote mgrep goes to this process's console.
        command.redirectError(ProcessBuilder.Redirect.INHERIT);
        // waitFor has no timeout, so a stalled copy or remote run blocks this call.
        if(command.start().waitFor() != 0)
        {
            throw new Exception("Problem during the Umich annotation function remote call: " + command.command());
        }
    }
}
