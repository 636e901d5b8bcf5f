package obs;

/**
* The ExecutionTimer class measures the time spent between a start and an end.
*/
public class ExecutionTimer
{
    /** Start time in milliseconds. */
    private long startTime;
    /** End time in milliseconds. */
    private long endTime;

    /**
    * Record the start time.
    */
    public void start()
    {
        // Wall-clock time, so a system clock change between start() and end() changes the
        // duration.
        startTime = System.currentTimeMillis();
    }

    /**
    * Record the end time.
    */
    public void end()
    {
        endTime = System.currentTimeMillis();
    }

    /**
    * Return the time between start and end.
    * @return duration long in milliseconds
    */
    public long duration()
    {
        // Meaningful only after start() and then end(); both fields start at 0.
        return endTime - startTime;
    }

    /**
    * Return a duration in milliseconds as readable text, e.g. "1h 2min 3s 4ms".
    * @param milliseconds long
    * @return the duration String
    */
    public String millisecondsToTimeString(long milliseconds)
    {
        // Hours are not wrapped into days. Example: 3723004 gives "1h 2min 3s 4ms".
        return (milliseconds / 3600000) + "h " + (milliseconds / 60000 % 60) + "min "
            + (milliseconds / 1000 % 60) + "s " + (milliseconds % 1000) + "ms";
    }
}
