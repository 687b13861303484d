import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the sound clips, one at a time. load, setLoopCount and start answer -1 when they succeeded
 * and 0 when they did not.
 */
public class P{

    private static Player player;

    /**
     * Closes the clip before it, then opens the resource from the MIDlet jar as a realized Player
     * of that content type.
     */
    public static int load(String resource, String type)
        {
        // Only one Player is held; the old one is closed before the next opens.
        if(player != null)
            {
            player.close();
            player = null;
            }
        try
            {
            InputStream in = P.class.getResourceAsStream(resource);
            if(in == null)
                {return 0;}
            player = Manager.createPlayer(in,type);
            if(player == null)
                {return 0;}
            player.realize();
            return -1;
            }
        catch (Exception ex)
            {
            // With no player, setLoopCount and start throw inside their try and answer 0.
            player = null;
            return 0;
            }
        }

    /**
     * Sets how many times the clip plays.
     */
    public static int setLoopCount(int count)
        {
        try
            {
            // A count of 0 throws and answers 0; -1 loops without end.
            player.setLoopCount(count);
            return -1;
            }
        catch (Exception ex)
            {
            return 0;
            }
        }

    /**
     * Starts the clip and returns at once.
     */
    public static int start()
        {
        try
            {
            player.start();
            return -1;
            }
        catch (Exception ex)
            {
            return 0;
            }
        }

    /**
     * The clip's length in milliseconds; 0 when the host does not know it.
     */
    public static int duration()
        {
        long d = player == null? 0:player.getDuration();
        // getDuration is in microseconds and -1 when unknown: 2500000 reads 2500 ms.
        return d<0? 0:(int)(d/1000);
        }
    }
