package fenrelia.logger;

/**
 * Logging of the lock screen, handed on to android.util.Log.
 */
public class Log
{
    public static void v(String tag, String msg)
    {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg)
    {
        android.util.Log.d(tag, msg);
    }
}
