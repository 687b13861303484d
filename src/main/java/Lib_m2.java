import javax.microedition.io.ConnectionNotFoundException;

/**
 * Requests to the platform that runs the MIDlet.
 */
public class Lib_m2{

    /**
     * Hands the URL, such as "tel:NUMBER", to the host; a host that cannot handle it leaves the
     * request unanswered.
     */
    public static void platform_request(String url)
        {
        try
            {
            // Its answer, whether the MIDlet must exit first, is ignored; other exceptions reach
            // the caller.
            FW.fw.platformRequest(url);
            }
        catch (ConnectionNotFoundException ex)
            {
            }
        }
    }
