package obs;

import java.util.HashSet;

/**
* The Utilities class gathers small printing and formatting tools
* used by the other OBS classes.
*/
public final class Utilities
{
    /**
    * Print each element of a set of strings on its own line.
    * @param stringSet HashSet<String>
    */
    public static void printlnStringHashSet(HashSet<String> stringSet)
    {
        // HashSet iteration order is unspecified, so the lines come out in no fixed order.
        for(String s : stringSet)
        {
            System.out.println(s);
        }
    }

    /**
    * Join the elements of an array of strings with a separator.
    * @param array String[]
    * @param separator String
    * @return the joined String
    */
    public static String arrayToString(String[] array, String separator)
    {
        // An empty array gives "", and a null element is written as "null".
        return String.join(separator, array);
    }
}
