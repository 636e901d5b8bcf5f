package obs.user;

/**
* The OBSMain class is the OBS instance that the main graphical user interface holds.
*/
public class OBSMain
{
}
