/*
 * Runs a full-screen talking-head program on a MIDP canvas: run calls R, which loads the face
 * images, plays an intro in animation and then stays in user_control until the FIRE game action
 * ends it. All static drawing goes through G into the off-screen image I, which paint copies to
 * the screen, and each drawing step is followed by repaint and serviceRepaints so the frame is
 * visible before the next sleep. Spoken output is a chain of clips: each is loaded, looped once
 * and started on P, then timed by talk, which moves the mouth frames for the clip's length. Key
 * codes pass from the event thread to the game thread through KC, while the help, alarm and
 * phone-number forms are shown through FW and block the game thread until a command arrives. The
 * alarm hour, minute and armed flag are shared statics that seteaza_alarma writes and user_control
 * checks on every pass.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Apart from the constructor, paint, run and the key callbacks, every member is static and acts on
 * the one canvas held in T, so only one instance of this class can be driven at a time.
 */
public class M extends GameCanvas implements Runnable{

    /*===================*\
|      Declaration      |
\*===================*/

    public static Random RNG;

    /**
     * Off-screen image that all drawing lands in; paint copies it to the screen, and R takes the
     * screen size w and h from its dimensions, so it must be assigned before run starts.
     */
    public static Image I;
    /**
     * Canvas on which every repaint, serviceRepaints and getGameAction call is made; after each
     * form FW.CD is set back to it.
     */
    public static M T;
    /**
     * Graphics used by every static drawing call; like I, it must be set before R runs, because
     * animation draws through it at once.
     */
    public static Graphics G;

    /**
     * Key code of the last press. keyPressed writes it on the event thread, and user_control takes
     * it and sets it to 0. Both do so only inside synchronized(M.class), so a press is neither
     * lost nor handled twice.
     */
    public static int KC;
    /**
     * Key code held right now: set on press and cleared to 0 on release, without the lock.
     */
    public static int KP;

    public static int[] IC;
    /**
     * Neutral face frame; look_left, look_right and eyes_blink start and end on it, and its size
     * fixes poz_x and poz_y.
     */
    public static Image center;
    public static Image blink1;
    /**
     * Equals -1 while an alarm is armed and 0 otherwise. seteaza_alarma sets it to -1 and
     * suna_alarma sets it back to 0, so each armed alarm rings once.
     */
    public static int alarma_setata;
    public static Image blink2;
    public static Image left;
    public static int h;
    /**
     * First of the four mouth frames that talk cycles; it is loaded from the same file as center,
     * so when talk ends on it the face looks neutral again.
     */
    public static Image fr1;
    public static Image fr2;
    public static Image fr3;
    public static Image fr4;
    /**
     * In-between frame drawn on the way from center to left and back.
     */
    public static Image left_i;
    public static Image right;
    /**
     * Left edge of the face images, set by R to centre them on the screen; every face frame is
     * drawn at poz_x, poz_y.
     */
    public static int poz_x;
    /**
     * Alarm hour, 0 to 23, taken from Calendar.HOUR_OF_DAY of the time the user entered.
     */
    public static int ora1;
    /**
     * Alarm minute, 0 to 59; values below 10 get an extra clip before the number when spoken.
     */
    public static int minute1;
    public static int poz_y;
    /**
     * In-between frame drawn on the way from center to right and back.
     */
    public static Image right_i;
    public static int w;
    /**
     * Current time in whole seconds, refreshed on every pass of the user_control loop just before
     * the alarm check.
     */
    public static int timp;


    /**
     * Passing false to GameCanvas keeps the key events flowing to keyPressed and keyReleased,
     * which the input path depends on; full-screen mode leaves the whole display to I.
     */
    public M()
        {
        super(false);
        setFullScreenMode(true);
        }

    public void paint(Graphics g)
        {
        g.drawImage(I,0,0,Graphics.TOP | Graphics.LEFT);
        }

    /**
     * Body of the game thread. When R returns, the thread ends. Any exception from R, such as an
     * image that fails to load, is caught and dropped, so the thread stops with no message.
     */
    public void run()
        {
        try
            {
            R();

            }
        catch (Exception ex)
            {
            }

        }

    /**
     * Runs on the event thread. KC is written under the same lock that user_control takes when it
     * reads and clears it.
     */
    public void keyPressed(int keyCode)
        {
        synchronized(M.class)
            {KC = keyCode;}
        KP = keyCode;
        }


    /**
     * Clears only KP; KC keeps a pending press until user_control takes it.
     */
    public void keyReleased(int keyCode)
        {
        KP = 0;
        }

    /**
     * Plays the start-up intro in three stages, each followed by a flush to the screen: two small
     * header lines, a fading title, then a two-colour word and a fade of the whole screen to
     * black.
     */
    public static void animation()
            throws Exception
        {
        {G.setColor(255,255,255);G.fillRect(0,0,I.getWidth(),I.getHeight());}
        {G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL));}
        {G.setColor(142,105,52);G.drawString("Java2 MicroEdition",(I.getWidth()-G.getFont().stringWidth("Java2 MicroEdition"))/2,5, Graphics.TOP | Graphics.LEFT);G.drawString("www.freeapps.example",(I.getWidth()-G.getFont().stringWidth("www.freeapps.example"))/2,20, Graphics.TOP | Graphics.LEFT);}
        {T.repaint();T.serviceRepaints();}
        {G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));}

        // Fade-in of the two title lines on white. k drops by 3 per step, 252, 249 and so on down
        // to 0, so there are 85 frames and the text ends black. Each frame draws over the last, so
        // no clear is needed.
        int k = 255;
        do
            {
            k = k-3;
            G.setColor(k,k,k);
            G.drawString("Sample Works",(I.getWidth()-G.getFont().stringWidth("Sample Works"))/2,I.getHeight()/2-10, Graphics.TOP | Graphics.LEFT);
            G.drawString("presents",(I.getWidth()-G.getFont().stringWidth("presents"))/2,I.getHeight()/2+10, Graphics.TOP | Graphics.LEFT);
            T.repaint();T.serviceRepaints();
            }
        while(k>0);
        // Holds the finished title before the area from y 40 down is cleared; the two header lines
        // above stay.
        Thread.sleep(1500);
        {G.setColor(255,255,255);G.fillRect(0,40,I.getWidth(),I.getHeight());}
        {G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));}
        {G.setColor(142,105,52);G.drawString("SIM",(I.getWidth()-G.getFont().stringWidth("SIMulation"))/2,I.getHeight()/2-10, Graphics.TOP | Graphics.LEFT);}
        {G.setColor(219,187,138);G.drawString("ulation",(I.getWidth()-G.getFont().stringWidth("SIMulation"))/2+G.getFont().stringWidth("SIM"),I.getHeight()/2-10, Graphics.TOP | Graphics.LEFT);}
        {G.setColor(142,105,52);G.drawString("ONE",(I.getWidth()-G.getFont().stringWidth("SIMulation"))/2+10,I.getHeight()/2+10, Graphics.TOP | Graphics.LEFT);}
        {T.repaint();T.serviceRepaints();}
        // The word drawn above in two colours reads as one: both parts start from the x that
        // centres the whole word, and the second part is shifted right by the width of the first.
        // The line under it is offset 10 pixels from that x.
        Thread.sleep(3000);

        // Second fade: the whole screen is filled with grey k, from 252 down to 0 in 85 frames, so
        // it goes from white to black.
        k = 255;
        do
            {
            k = k-3;
            G.setColor(k,k,k);
            G.fillRect(0,0,I.getWidth(),I.getHeight());
            T.repaint();T.serviceRepaints();
            }
        while(k>0);
        {G.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));}
        {G.setColor(255,255,255);}
        // Returns with the small plain font and white still set on G; user_control measures its
        // key prompt with that font.
        return;
        }

    /**
     * Shows the key list on a new form and blocks the game thread until any command arrives, then
     * puts the canvas back on the display.
     */
    public static void help_menu()
            throws Exception
        {
        int[] dimensiuni = new int[15];
        // A new form replaces FW.F on each call. Its commands go to FW.fw, and the wait loop reads
        // them from FW.LC.
        FW.F = new Form("");
        FW.F.setCommandListener(FW.fw);
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        // FW.CD records the displayable now shown; commands are added to it and removed from it,
        // so it must match what setCurrent was given.
        FW.CD = FW.F;
        // A BACK-type command, so the device may place it on its back key; any command ends the
        // wait, so its type does not change the result.
        Command OK = new Command("Ok",Command.BACK,1);

        FW.CD.addCommand(OK);

        dimensiuni[1-1] = FW.F.append("SimOne ver 1.1.0 Copyright Sample Works, 2007");
        dimensiuni[2-1] = FW.F.append("<>      <>");
        dimensiuni[3-1] = FW.F.append("<SIMulation ONE> is an intelligent roBot, able to simulate human gestures and expressions. The SIMONEs base of knowledge can be accessed by pressing the appropiate shortcut key:");
        dimensiuni[4-1] = FW.F.append("[1]Help menu");
        dimensiuni[5-1] = FW.F.append("[2]Say current time ");
        dimensiuni[6-1] = FW.F.append("[3]Say current date ");
        dimensiuni[7-1] = FW.F.append("[4]/Left Look left ");
        dimensiuni[8-1] = FW.F.append("[5]/Center Exit program ");
        dimensiuni[9-1] = FW.F.append("[6]/Right Look right ");
        dimensiuni[10-1] = FW.F.append("[7]Say the lucky Loto numbers ");
        dimensiuni[11-1] = FW.F.append("[8]Call a number ");
        dimensiuni[12-1] = FW.F.append("[9]Set the alarm clock");
        dimensiuni[13-1] = FW.F.append("<>     <>");
        dimensiuni[14-1] = FW.F.append("More free projects on www.freeapps.example");

        // Shows the form again now that all entries are appended, and points FW.CD at it before
        // the wait.
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;
        // Blocks the game thread until any command arrives; FW.LC is cleared once a command is read,
        // so that it is not seen again. Clearing it on a pass that read nothing would wipe a command
        // that the listener stored between the read and the clear.
        do
            {
            Command LC = FW.LC;
            if(LC != null)
                {FW.LC = null;}
            if((LC == null? 0:-1)!=0)
                {break;}
            }
        while(true);
        // OK is removed while FW.CD still points at the form. Then the canvas is shown and
        // recorded in FW.CD, so later drawing and key events reach this canvas again.
        FW.CD.removeCommand(OK);
        Display.getDisplay(FW.fw).setCurrent(T);
        FW.CD = T;
        return;
        }

    /**
     * Loops the four mouth frames, 70 ms apart, until more than milsec milliseconds have passed,
     * then leaves the face on fr1. A cycle takes about 280 ms; for milsec 1000, three cycles reach
     * about 840 ms, so a fourth runs and it stops near 1120 ms.
     */
    public static void talk(int milsec)
            throws Exception
        {
        int time;
        // Only the low 32 bits of the clock are kept. The int subtraction below still gives the
        // right gap across a wrap: 2147483600 and 2147484600, cut to int, differ by exactly 1000.
        time = (int)System.currentTimeMillis();
        // A do-while, so at least one full cycle runs even when milsec is zero or negative, for
        // instance when a clip is shorter than the 300 ms subtracted by callers.
        do
            {
            {G.drawImage(fr1,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
            Thread.sleep(70);
            {G.drawImage(fr2,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
            Thread.sleep(70);
            {G.drawImage(fr3,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
            Thread.sleep(70);
            {G.drawImage(fr4,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
            Thread.sleep(70);
            }
        while(!((int)System.currentTimeMillis()-time>milsec));
        {G.drawImage(fr1,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        return;
        }

    /**
     * Asks for a time of day on a form. On Back it returns and changes nothing. On any other
     * command it stores the hour and minute, arms the alarm, shows the time at the top left and
     * speaks it as clips.
     */
    public static void seteaza_alarma()
            throws Exception
        {
        String string;
        int a;
        int b;
        Command COK;
        Command CBACK;
        Command m_back;
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;
        FW.F = new Form("");
        FW.F.setCommandListener(FW.fw);
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;
        // FS.appendDateField returns an index that is later passed to FS.dateSeconds to read the
        // chosen time; DateField.TIME means only a time is entered.
        b = FS.appendDateField(" Alarm Clock Set ",DateField.TIME);
        COK = new Command("Ok",Command.SCREEN,1);
        m_back = new Command("Back",Command.BACK,1);
        FW.CD.addCommand(COK);
        FW.CD.addCommand(m_back);
        // Ends on the first non-null command. The first test catches Back, the second any other
        // command, so the loop never ends on null.
        do
            {
            Command LC = FW.LC;
            if(LC != null)
                {FW.LC = null;}
            // The command read is kept in CBACK after the loop, so the code can tell Back from Ok
            // once the form is gone.
            CBACK = LC;
            if(!((CBACK == m_back? 0:-1)!=0))
                {break;}
            if((CBACK == null? 0:-1)!=0)
                {break;}
            }
        while(true);
        // The commands are removed and the canvas is restored before any result is acted on, so
        // Back and Ok both leave the display in the same state.
        FW.CD.removeCommand(COK);
        FW.CD.removeCommand(m_back);
        Display.getDisplay(FW.fw).setCurrent(T);
        FW.CD = T;

        // Back returns with alarma_setata unchanged, so any alarm set earlier stays armed.
        if(!((CBACK == m_back? 0:-1)!=0))
            {return;}
        // a counts seconds; the cast to long comes before the multiply by 1000, so a value such as
        // 1,000,000,000 gives 10^12 ms instead of an int overflow.
        a = FS.dateSeconds(b);


        {Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)a * 1000));ora1 = date1.get(Calendar.HOUR_OF_DAY);}
        {Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)a * 1000));minute1 = date1.get(Calendar.MINUTE);}


        // From now on every pass of user_control compares the clock with ora1 and minute1.
        alarma_setata = -1;
        {G.setColor(0,0,0);G.fillRect(0,0,w,h);}
        {string = "(A) "+ora1+':'+minute1;}
        {G.setColor(222,185,132);G.drawString(string,0,0, Graphics.TOP | Graphics.LEFT);}
        {T.repaint();T.serviceRepaints();}
        // P.load, P.setLoopCount and P.start return -1 on success, so ~result is 0 and the branch
        // is skipped; any other result ends the application. The same three-step pattern (load,
        // start, finish) is used for every clip in this class.
        if(~P.load("/alarma_setata_la_ora.mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            // join on the current thread waits for that same thread to end, so it does not return
            // and the game thread stays blocked after destroyApp.
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        // talk animates the mouth for the clip length from P.duration() minus 300 ms, so the mouth
        // closes slightly before the audio ends.
        talk(P.duration()-300);
        // A short gap so two clips don't run together; the same pattern follows most clips below.
        Thread.sleep(100);
        // The hour clip is named by its number alone: hour 7 loads "/7.mp3", so there must be one
        // clip for each hour 0 to 23.
        if(~P.load("/"+String.valueOf(ora1)+".mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration()-300);
        Thread.sleep(100);
        // True only for minutes 0 to 9. Minute 5 plays "/o.mp3" and then "/5.mp3", while minute 30
        // plays only "/30.mp3". The extra clip is cut 400 ms short instead of 300.
        if((-1&(minute1<0?0:-1)&(minute1>=10?0:-1))!=0)
            {
            if(~P.load("/o.mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-400);
            }
        // One clip for each minute value 0 to 59, named like the hour clips.
        if(~P.load("/"+String.valueOf(minute1)+".mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration()-300);
        Thread.sleep(100);
        return;
        }

    /**
     * Rings the alarm: it disarms first, clears the screen, then plays the same clip three times
     * with an 800 ms pause after each one, blocking the user_control loop meanwhile.
     */
    public static void suna_alarma()
            throws Exception
        {
        // Disarming comes first because the minute still matches when user_control checks again
        // after this returns; left armed, it would ring again.
        alarma_setata = 0;
        {G.setColor(0,0,0);G.fillRect(0,0,w,h);}
        {T.repaint();T.serviceRepaints();}
        int ii = 1;
        do
            {
            if(~P.load("/atentie_suna_alarma.mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            Thread.sleep(800);
            // ii runs 1, 2, 3 and the loop stops once it reaches 3, so the clip plays exactly
            // three times.
            if(!((ii>=3?0:-1)!=0))
                {break;}
            ii++;
            }
        while(true);
        return;
        }

    /**
     * One blink: center, blink1, blink2, then center again, 80 ms apart, followed by a 650 ms
     * hold, so each call blocks the game loop for about 890 ms.
     */
    public static void eyes_blink()
            throws Exception
        {
        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(80);
        {G.drawImage(blink1,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(80);
        {G.drawImage(blink2,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(80);
        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(650);
        return;
        }

    /**
     * Draws blink2 and returns at once. user_control calls it on every pass once the idle count
     * reaches 28, so the face stays on that frame until a key resets the count.
     */
    public static void sleep()
            throws Exception
        {
        {G.drawImage(blink2,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        return;
        }

    /**
     * Asks for a phone number. On Back it returns without doing anything; otherwise it speaks an
     * intro clip, each digit and a closing clip, then hands a tel: URI with the typed text to
     * Lib_m2.platform_request.
     */
    public static void apeleaza_numar()
            throws Exception
        {
        int a;
        Command COK;
        Command CBACK;
        Command m_back;
        String string;
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;
        FW.F = new Form("");
        FW.F.setCommandListener(FW.fw);
        Display.getDisplay(FW.fw).setCurrent(FW.F);
        FW.CD = FW.F;

        FW.F.append(" = Call Contact Number = ");
        FW.F.append(new Spacer(10,10));
        // A NUMERIC field holding up to 20 characters; the returned index a is what FS.text reads
        // back later.
        a = FS.appendTextField("Type the phone number:","",20,TextField.NUMERIC);
        COK = new Command("Ok",Command.OK,1);
        m_back = new Command("Back",Command.BACK,1);

        FW.CD.addCommand(COK);
        FW.CD.addCommand(m_back);
        // Same wait as in seteaza_alarma: any non-null command ends it, and Back is told apart
        // afterwards.
        do
            {
            Command LC = FW.LC;
            if(LC != null)
                {FW.LC = null;}
            CBACK = LC;
            if(!((CBACK == m_back? 0:-1)!=0))
                {break;}
            if((CBACK == null? 0:-1)!=0)
                {break;}
            }
        while(true);


        // The text is read while the form is still current, before its commands are removed and
        // the canvas takes over.
        string = FS.text(a);
        FW.CD.removeCommand(COK);
        FW.CD.removeCommand(m_back);
        Display.getDisplay(FW.fw).setCurrent(T);
        FW.CD = T;

        // Back returns here, so nothing is spoken or dialled.
        if(!((CBACK == m_back? 0:-1)!=0))
            {return;}
        // string2 keeps the whole number, because string is reused below for one character at a
        // time.
        String string2 = string;

        if(~P.load("/apelez_numarul.mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration()-300);
        Thread.sleep(200);
        // speak each digit of the number
        for(int i = 0; i<=string2.length()-1; i++)
            {
            // Takes one character; the test below lets through only "0" to "9", so any other
            // character, such as a minus sign, is skipped silently.
            string = string2.substring(i,i+1);
            if((-1&(string.compareTo("0")<0?0:-1)&(string.compareTo("9")>0?0:-1))!=0)
                {if(~P.load("/"+string+".mp3","audio/mpeg")!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.setLoopCount(1)!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.start()!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                talk(P.duration()-300);}
            }


        // A pause between the last digit and the closing clip.
        Thread.sleep(500);
        if(~P.load("/confirma_apelul.mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration()-300);
        // The number goes out exactly as typed, including any characters that were not spoken.
        Lib_m2.platform_request("tel:"+string2);
        {T.repaint();T.serviceRepaints();}
        return;
        }

    /**
     * Speaks an intro clip, then six numbers drawn from RNG, each played from a clip named by the
     * number.
     */
    public static void cifre_loto()
            throws Exception
        {


        int r;
        if(~P.load("/varianta_loto.mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration()-300);
        Thread.sleep(200);

        // tt counts 1 to 6, and the loop stops once tt reaches 6, so exactly six numbers are
        // spoken.
        int tt = 1;
        do
            {
            // Masking the sign bit makes the value non-negative before % 49, so r is 0 to 48. For
            // example, nextInt -5 becomes 2147483643, and 2147483643 % 49 is 39.
            r = (RNG.nextInt() & Integer.MAX_VALUE)%49;
            // RNG is replaced by a new Random after each draw; the retry below and the next pass
            // draw from the new one.
            RNG = new Random();
            if(!((r!=0?0:-1)!=0))
                {
                }
            else
                {
                r = (RNG.nextInt() & Integer.MAX_VALUE)%49; // retry once when the number drawn was 0
                }
            // Needs a clip for each value that can be drawn, from "/0.mp3" to "/48.mp3", because a
            // retry can still give 0.
            if(~P.load("/"+r+".mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            Thread.sleep(200);

            // Ends after the sixth number.
            if(!((tt>=6?0:-1)!=0))
                {break;}
            tt++;
            }
        while(true);
        return;
        }

    /**
     * Speaks today's date as three clips: an intro, a clip named after the month, and one named by
     * the day of the month.
     */
    public static void spune_data()
            throws Exception
        {
        String string;
        int luna;
        int c;
        string = "";
        c = (int)(System.currentTimeMillis()/1000);

        int a2;
        {Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)c * 1000));a2 = date1.get(Calendar.DATE);}
        {Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)c * 1000));luna = date1.get(Calendar.MONTH);}
        // Each test is true when luna equals the month index it names. Calendar.MONTH counts from
        // 0, so luna 0 picks the first name and luna 2 sets "martie", loaded later as
        // "/martie.mp3". If no branch matched, string would stay empty.
        if((luna!=0?0:-1)!=0)
            {string = "ianuarie";}
        else
            {if((luna!=1?0:-1)!=0)
                {string = "februarie";}
            else
                {if((luna!=2?0:-1)!=0)
                    {string = "martie";}
                else
                    {if((luna!=3?0:-1)!=0)
                        {string = "aprilie";}
                    else
                        {if((luna!=4?0:-1)!=0)
                            {string = "mai";}
                        else
                            {if((luna!=5?0:-1)!=0)
                                {string = "iunie";}
                            else
                                {if((luna!=6?0:-1)!=0)
                                    {string = "iulie";}
                                else
                                    {if((luna!=7?0:-1)!=0)
                                        {string = "august";}
                                    else
                                        {if((luna!=8?0:-1)!=0)
                                            {string = "septembrie";}
                                        else
                                            {if((luna!=9?0:-1)!=0)
                                                {string = "octombrie";}
                                            else
                                                {if((luna!=10?0:-1)!=0)
                                                    {string = "noiembrie";}
                                                else
                                                    {if((luna!=11?0:-1)!=0)
                                                        {string = "decembrie";}
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // The loop exits once tt is at least 1, which holds on the first pass, so its body runs
        // exactly once.
        int tt = 1;
        do
            {
            if(~P.load("/astazi_este.mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            Thread.sleep(200);
            // The month clip is chosen by the name set in the chain above.
            if(~P.load("/"+string+".mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            Thread.sleep(200);
            if(~P.load("/"+a2+".mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            if(!((tt>=1?0:-1)!=0))
                {break;}
            tt++;
            }
        while(true);
        return;
        }

    /**
     * Speaks the current time: an intro clip, the hour by number, the clip "/o.mp3" for minutes
     * below 10, then the minute by number. It uses the same clip naming as seteaza_alarma.
     */
    public static void spune_timpul()
            throws Exception
        {
        int hours;
        int minutes;
        int c;
        // The time is rounded down to whole seconds here and turned back into milliseconds below;
        // only hour and minute are read, so the dropped part does not matter.
        c = (int)(System.currentTimeMillis()/1000);
        {Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)c * 1000));hours = date1.get(Calendar.HOUR_OF_DAY);}
        {Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)c * 1000));minutes = date1.get(Calendar.MINUTE);}
        int tt = 1;
        // As in spune_data, the exit test holds on the first pass, so the clips are spoken once.
        do
            {
            if(~P.load("/acum_e_ora.mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            // A longer 300 ms gap after the intro than between the hour and minute clips.
            Thread.sleep(300);
            if(~P.load("/"+String.valueOf(hours)+".mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            Thread.sleep(100);
            // True for minutes 0 to 9 only, the same rule as in seteaza_alarma.
            if((-1&(minutes<0?0:-1)&(minutes>=10?0:-1))!=0)
                {if(~P.load("/o.mp3","audio/mpeg")!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.setLoopCount(1)!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.start()!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                talk(P.duration()-400);}
            if(~P.load("/"+String.valueOf(minutes)+".mp3","audio/mpeg")!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.setLoopCount(1)!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            if(~P.start()!=0)
                {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
                }
            talk(P.duration()-300);
            Thread.sleep(200);
            if(!((tt>=1?0:-1)!=0))
                {break;}
            tt++;
            }
        while(true);
        return;
        }

    /**
     * Turns the eyes left and back: center, left_i, left held 300 ms, left_i, center. center and
     * left_i are drawn with no pause between them, so the call lasts about 440 ms.
     */
    public static void look_left()
            throws Exception
        {
        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        {G.drawImage(left_i,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(70);
        {G.drawImage(left,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(300);
        {G.drawImage(left_i,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(70);
        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        return;
        }

    /**
     * Mirror of look_left, using right_i and right.
     */
    public static void look_right()
            throws Exception
        {
        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        {G.drawImage(right_i,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(70);
        {G.drawImage(right,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(300);
        {G.drawImage(right_i,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        Thread.sleep(70);
        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        return;
        }

    /**
     * The main loop. Each pass takes one key press, counts idle seconds in j, reacts to head-turn
     * keys and the digit shortcuts, checks the alarm, and plays idle clips or frames at set values
     * of j. It returns after FIRE, once the farewell clip has played.
     */
    public static void user_control()
            throws Exception
        {
        int i;
        int d;
        // c: time of the last idle tick, j: idle seconds, r: head turns
        int c;
        int r;
        int j;
        // c starts at 0, so the first pass always counts a tick: either the clipped clock is more
        // than 1000 ahead of 0, or it is negative and so below c.
        c = 0;
        j = 0;
        r = 0;

        {G.drawImage(center,poz_x,poz_y, Graphics.TOP | Graphics.LEFT);T.repaint();T.serviceRepaints();}
        // The two opening clips pass the full duration to talk, not duration minus 300 as
        // elsewhere.
        if(~P.load("/Salut.mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration());
        Thread.sleep(300);
        if(~P.load("/apasa_tasta1.mp3","audio/mpeg")!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.setLoopCount(1)!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        if(~P.start()!=0)
            {
            FW.fw.destroyApp(true);
            Thread.currentThread().join();
            Thread.sleep(1000);
            }
        talk(P.duration());
        {G.setColor(222,185,132);G.drawString("Press key [1]",(I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);}
        // The prompt at the bottom centre is drawn and erased four times, 200 ms apart, and ends
        // erased. Each erase starts at the prompt's corner with size w by h, so it reaches the
        // bottom right of the screen.
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}

        {G.setColor(0,0,0);G.fillRect((I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(),w,h);}
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}
        {G.setColor(222,185,132);G.drawString("Press key [1]",(I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);}
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}

        {G.setColor(0,0,0);G.fillRect((I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(),w,h);}
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}
        {G.setColor(222,185,132);G.drawString("Press key [1]",(I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);}
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}

        {G.setColor(0,0,0);G.fillRect((I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(),w,h);}
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}
        {G.setColor(222,185,132);G.drawString("Press key [1]",(I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);}
        Thread.sleep(200);
        {T.repaint();T.serviceRepaints();}
        {G.setColor(0,0,0);G.fillRect((I.getWidth()-G.getFont().stringWidth("Press key [1]"))/2,I.getHeight()-G.getFont().getHeight(),w,h);}

        // Runs until a pass sees the FIRE game action; everything a pass triggers, clips, forms
        // and animations, blocks the pass until it is done.
        do
            {
            // KC is consumed and cleared here so that one key press is handled on exactly one
            // pass; keyPressed sets it again from the event thread. The read and the clear hold
            // the lock that keyPressed takes, so a key pressed in between is not wiped.
            synchronized(M.class)
                {
                d = KC;
                KC = 0;
                }
            // one idle tick per second, also after the millisecond counter wrapped
            if((((int)System.currentTimeMillis()-c <= 1000?0:-1)|((int)System.currentTimeMillis() >= c?0:-1))!=0)
                {
                // c moves to the current time only on a tick, so j rises by at most one per pass,
                // even after a long clip.
                c = ((int)System.currentTimeMillis());
                j = j+1;
                }
            // A pass with no press gets 0, which matches none of LEFT, RIGHT or FIRE, because
            // those game-action constants are non-zero.
            i = (d!=0? T.getGameAction(d):0);
            if((i!=Canvas.LEFT?0:-1)!=0)
                {r = r+1;look_left();}
            else if((i!=Canvas.RIGHT?0:-1)!=0)
                {r = r+1;look_right();}
            // After three head turns the counters are cleared. The clip plays first only if more
            // than 4 idle seconds have passed since j was last reset; three quick turns just reset
            // r and j with no clip.
            if((r<3?0:-1)!=0)
                {if((j<=4?0:-1)!=0)
                    {if(~P.load("/inceteaza.mp3","audio/mpeg")!=0)
                        {
                        FW.fw.destroyApp(true);
                        Thread.currentThread().join();
                        Thread.sleep(1000);
                        }
                    if(~P.setLoopCount(1)!=0)
                        {
                        FW.fw.destroyApp(true);
                        Thread.currentThread().join();
                        Thread.sleep(1000);
                        }
                    if(~P.start()!=0)
                        {
                        FW.fw.destroyApp(true);
                        Thread.currentThread().join();
                        Thread.sleep(1000);
                        }
                    talk(P.duration()-300);
                    }
                r = 0;j = 0;}
            else
                {}
            // True only while j equals 20. Clearing r here means turns made before the clip don't
            // count toward the next group of three.
            if(((j<20?0:-1)&(j>=21?0:-1))!=0)
                {if(~P.load("/nu_zici_nimic.mp3","audio/mpeg")!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.setLoopCount(1)!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.start()!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                talk(P.duration()-300);
                r = 0;}
            else
                {}
            // FIRE plays the farewell clip, and the loop test then ends the loop after this same
            // pass, which finishes its remaining checks first.
            if((i!=Canvas.FIRE?0:-1)!=0)
                {if(~P.load("/la_revedere.mp3","audio/mpeg")!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.setLoopCount(1)!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.start()!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                talk(P.duration()-300);
                Thread.sleep(800);
                }
            else
                {}
            timp = (int)(System.currentTimeMillis()/1000);
            // Checked only while armed. Both hour and minute must match: ora1 7 and minute1 5 ring
            // on the first pass during 07:05, and suna_alarma disarms it so later passes in that
            // minute do nothing.
            if((alarma_setata!=-1?0:-1)!=0)
                {
                Calendar date1 = Calendar.getInstance();date1.setTime(new Date((long)timp * 1000));
                // Equals -1 when the hour matches and 0 otherwise; it is ANDed with the same kind
                // of flag for the minute.
                int hourMatch = date1.get(Calendar.HOUR_OF_DAY)!=ora1?0:-1;
                Calendar date2 = Calendar.getInstance();date2.setTime(new Date((long)timp * 1000));
                if((hourMatch&(date2.get(Calendar.MINUTE)!=minute1?0:-1))!=0)
                    {suna_alarma();}
                else
                    {}
                }
            else
                {}

            // d is the raw key code, compared with character codes; in MIDP the number keys' codes
            // equal those of the characters '1' to '9'. Each shortcut sets j to 0 first, so idle
            // counting starts again after the action.
            if((d!='1'?0:-1)!=0)
                {j = 0;help_menu();}
            else
                {}
            if((d!='2'?0:-1)!=0)
                {j = 0;spune_timpul();}
            else
                {}
            if((d!='3'?0:-1)!=0)
                {j = 0;spune_data();}
            else
                {}
            if((d!='7'?0:-1)!=0)
                {j = 0;cifre_loto();}
            else
                {}
            if((d!='8'?0:-1)!=0)
                {j = 0;apeleaza_numar();}
            else
                {}
            if((d!='9'?0:-1)!=0)
                {j = 0;seteaza_alarma();}
            else
                {}

            // True when j is a multiple of 3 below 30, which includes 0, so eyes_blink also runs
            // right after a shortcut has reset j.
            if(((j%3!=0?0:-1)&(j>=30?0:-1))!=0)
                {eyes_blink();}
            else
                {}

            // True only while j equals 25, five seconds after the idle clip at 20.
            if(((j<25?0:-1)&(j>=26?0:-1))!=0)
                {if(~P.load("/eu_ma_odihnesc.mp3","audio/mpeg")!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.setLoopCount(1)!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                if(~P.start()!=0)
                    {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                    }
                talk(P.duration()-300);}
            else
                {}
            // From 28 idle seconds on, every pass draws the blink2 frame. Any key press, even one
            // with no action, sets j back to 0 and so ends this state.
            if((j<28?0:-1)!=0)
                {sleep();
                if((d==0?0:-1)!=0)
                    {j = 0;}
                else
                    {}}
            else
                {}
            }
        while((i!=Canvas.FIRE?0:-1)==0);
        return;
        }
    /**
     * Loads the face images, works out the screen size and the face position, plays the intro,
     * clears the screen to black, then hands over to user_control; when that returns, it calls
     * destroyApp(true).
     */
    public static void R()
            throws Exception
        {


        RNG = new Random();                 // Create random object

        IC = new int[25];
        KC = 0;
        KP = 0;
        // These fields get 1x1 images first and are then assigned the loaded JPEGs below. If one
        // of the loads throws, R stops there and run drops the exception.
        center = Image.createImage(1,1);
        left = Image.createImage(1,1);
        left_i = Image.createImage(1,1);
        right = Image.createImage(1,1);
        right_i = Image.createImage(1,1);
        w = 0;
        h = 0;
        fr1 = Image.createImage(1,1);
        fr2 = Image.createImage(1,1);
        fr3 = Image.createImage(1,1);
        fr4 = Image.createImage(1,1);
        blink1 = Image.createImage(1,1);
        blink2 = Image.createImage(1,1);
        poz_x = 0;
        poz_y = 0;
        ora1 = 0;
        minute1 = 0;
        alarma_setata = 0;
        timp = 0;
        {center = Image.createImage("/center.jpg");}
        {left = Image.createImage("/left.jpg");}
        {right = Image.createImage("/right.jpg");}
        {left_i = Image.createImage("/left_i.jpg");}
        {right_i = Image.createImage("/right_i.jpg");}

        {fr1 = Image.createImage("/center.jpg");}//TALK
        {fr2 = Image.createImage("/bz1.jpg");}
        {fr3 = Image.createImage("/bz2.jpg");}
        {fr4 = Image.createImage("/bz3.jpg");}
        {blink1 = Image.createImage("/blink1.jpg");}
        {blink2 = Image.createImage("/blink2.jpg");}

        // w and h come from I, not from the canvas, so every drawing size follows the off-screen
        // image.
        w = I.getWidth();
        h = I.getHeight();
        // Centres the face: with w 240 and a 176-pixel-wide center image, poz_x is (240-176)/2 =
        // 32; all face frames are drawn at the same corner, so they must share center's size.
        poz_x = (w-center.getWidth())/2;
        poz_y = (h-center.getHeight())/2;

        // The intro runs before the screen is cleared to black, the background that user_control's
        // prompt and erases expect.
        animation();
        {G.setColor(0,0,0);G.fillRect(0,0,w,h);}
        alarma_setata = 0;

        // Blocks until the user presses FIRE.
        user_control();


        FW.fw.destroyApp(true);
        return;
        }
    }
