import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts: it makes the canvas M and its off-screen buffer, shows it and
 * runs the game thread, and hands the commands of M's forms to that thread through LC.
 */
public class FW extends MIDlet implements CommandListener{

    public static FW fw;
    // The Form that M's screens build.
    public static Form F;
    // The Displayable now shown.
    public static Displayable CD;
    // The command chosen last; M polls and clears it from the game thread.
    public static volatile Command LC;

    private Thread game;

    public void startApp()
        {
        // Set before the early return, so Lib_m2 still reaches the MIDlet after a resume.
        fw = this;
        // After pauseApp the host calls startApp again; the game thread is started only once.
        if(game != null)
            {return;}
        M.T = new M();
        // The buffer takes the canvas size once, at the first start only.
        M.I = Image.createImage(M.T.getWidth(),M.T.getHeight());
        M.G = M.I.getGraphics();
        Display.getDisplay(this).setCurrent(M.T);
        CD = M.T;
        game = new Thread(M.T);
        game.start();
        }

    public void pauseApp()
        {
        }

    public void destroyApp(boolean unconditional)
        {
        notifyDestroyed();
        }

    public void commandAction(Command c, Displayable d)
        {
        // Called on the host's event thread; volatile lets the game thread see it. A second choice
        // made before the poll overwrites the first.
        LC = c;
        }
    }
