/*
 * Drives the MIDlet FW inside a headless MicroEmulator, pressing keys and choosing form commands
 * through the emulator's display access, and watches the game thread by reading its stack for
 * methods of M. The emulator starts once in startMidlet, and the jobs share that one MIDlet and
 * M's statics. Name order lets each job start from the key loop that the job before it left. It
 * also puts the rule tests after job99, so they run once the MIDlet has ended. Every wait polls a
 * condition up to a deadline and fails with an AssertionError naming what never appeared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;

/**
 * Each job of SimOne, run once through FW and M with MicroEmulator as the host, headless. The
 * MIDlet starts once for the class; the tests run in name order and the last one ends it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SimOneTest {

    /** The URLs that the MIDlet asked the host to handle. */
    static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startMidlet() throws Exception {
        // As org.microemu.app.Headless, with a context that records the platform requests.
        EmulatorContext context = new EmulatorContext() {
            final DisplayComponent displayComponent = new NoUiDisplayComponent();
            final InputMethod inputMethod = new J2SEInputMethod();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            // The URL is only recorded and no dialer runs, so job08 can compare the list directly.
            public boolean platformRequest(String url) {
                requests.add(url);
                return false;
            }
        };
        Common emulator = new Common(context);
        // An in-memory record store, the system class loader and FW as the MIDlet class; loading
        // FW and M with the test's own loader lets the test read the same M statics the MIDlet
        // uses.
        emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system", "FW")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        emulator.initMIDlet(true);
        // The game thread is found by scanning stacks for M.run, so this waits until that thread
        // has entered it.
        waitFor("the game thread", 10, () -> game() != null);
    }

    // --- the jobs, in the order of the help text ---

    @Test
    public void job01StartPlaysIntroThenGreetsAndRunsTheKeyLoop() {
        // The face blinks only in the key loop, after the intro and the greeting.
        waitFor("the key loop", 40, () -> in("eyes_blink"));
        // showing compares only the centre pixel of the buffer with the centre pixel of the frame.
        waitFor("the face", 5, () -> showing(M.center));
        assertAlive();
    }

    @Test
    public void job02Key1ShowsHelpAndOkReturnsToTheFace() {
        // The char's code is used as the key code, since MIDP's KEY_NUM1 equals '1'.
        press('1');
        Form help = waitForForm("Ok");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < help.size(); i++) {
            // Every item of the help form is taken to be a StringItem; any other item type fails
            // this cast.
            text.append(((StringItem) help.get(i)).getText()).append('\n');
        }
        assertTrue(text.toString(), text.indexOf("[1]Help menu") >= 0);
        assertTrue(text.toString(), text.indexOf("[9]Set the alarm clock") >= 0);
        choose("Ok");
        // Both are needed: the canvas can be current again before the game thread has left
        // help_menu.
        waitFor("the canvas back", 5, () -> current() == M.T && !in("help_menu"));
        assertAlive();
    }

    @Test
    public void job03Key2SaysTheTime() {
        runsToItsEnd('2', "spune_timpul");
    }

    @Test
    public void job04Key3SaysTheDate() {
        runsToItsEnd('3', "spune_data");
    }

    @Test
    public void job05LooksLeftAndRightThenComplainsAfterThreeTurns() {
        // getKeyCode maps the game action to this device's key code.
        press(M.T.getKeyCode(Canvas.LEFT));
        waitFor("look_left", 5, () -> in("look_left"));
        waitFor("the end of look_left", 5, () -> !in("look_left"));
        press(M.T.getKeyCode(Canvas.RIGHT));
        waitFor("look_right", 5, () -> in("look_right"));
        // The third turn after more than 4 idle seconds is answered by the complaint, the only
        // clip that the key loop speaks between the idle phrases at 20 and 25 seconds.
        pause(5000);
        press(M.T.getKeyCode(Canvas.LEFT));
        waitFor("the complaint", 5, SimOneTest::speakingInKeyLoop);
        waitFor("the end of the complaint", 5, () -> !speakingInKeyLoop());
        assertAlive();
    }

    @Test
    public void job07Key7SaysTheLotoNumbers() {
        runsToItsEnd('7', "cifre_loto");
    }

    @Test
    public void job08Key8DialsTheTypedNumberAndBackDialsNothing() {
        press('8');
        waitForForm("Back");
        // The number is typed and then abandoned with Back, so no platform request may follow.
        item(TextField.class).setString("9999");
        choose("Back");
        waitFor("the canvas back", 5, () -> current() == M.T && !in("apeleaza_numar"));

        press('8');
        waitForForm("Ok");
        item(TextField.class).setString("0721");
        choose("Ok");
        waitFor("the platform request", 15, () -> !requests.isEmpty());
        // One element proves that Back requested nothing and Ok requested exactly once, with the
        // tel: prefix.
        assertEquals(Arrays.asList("tel:0721"), requests);
        waitFor("the key loop", 5, () -> !in("apeleaza_numar"));
        assertAlive();
    }

    @Test
    public void job09Key9SetsTheAlarmWhichRingsOnce() {
        setAlarm(1, 2, "Back");
        waitFor("the canvas back", 5, () -> !in("seteaza_alarma"));
        // Back leaves the alarm flag at 0.
        assertEquals(0, M.alarma_setata);

        setAlarm(1, 2, "Ok");
        waitFor("the set time", 10, () -> !in("seteaza_alarma"));
        assertEquals(1, M.ora1);
        assertEquals(2, M.minute1);
        assertEquals(-1, M.alarma_setata);

        // Armed for the current minute, it rings at once, once.
        Calendar now = Calendar.getInstance();
        // Late in a minute, the wait moves into the next one: at second 55 it sleeps 6 s, landing
        // near second 1, so the minute read below still holds when the game thread checks it.
        if (now.get(Calendar.SECOND) > 50) {
            pause((61 - now.get(Calendar.SECOND)) * 1000);
            now = Calendar.getInstance();
        }
        setAlarm(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), "Ok");
        waitFor("the alarm", 10, () -> in("suna_alarma"));
        waitFor("the end of the alarm", 10, () -> !in("suna_alarma"));
        assertEquals(0, M.alarma_setata);
        // Still silent 1.5 s later in the same minute, because the flag went back to 0 after the
        // first ring.
        pause(1500);
        assertFalse("rang again", in("suna_alarma"));
        assertAlive();
    }

    @Test
    public void job10IdleFaceSpeaksThenSleepsUntilAKey() {
        runsToItsEnd('2', "spune_timpul");
        boolean[] spoke = new boolean[1];
        // From 28 idle seconds the closed-eye frame stays; a blink shows it for 80 ms only.
        waitFor("the closed eyes", 40, () -> {
            // The idle phrase is short, so whether it was heard is kept across every poll.
            spoke[0] |= speakingInKeyLoop();
            // Outside eyes_blink the closed frame cannot be a blink, only the steady sleeping
            // face.
            return showing(M.blink2) && !in("eyes_blink");
        });
        pause(1500);
        assertTrue(showing(M.blink2));
        assertTrue("no idle phrase", spoke[0]);
        assertAlive();
        runsToItsEnd('3', "spune_data");
    }

    @Test
    public void job99CentreKeySaysGoodbyeAndEnds() {
        // FIRE is the centre key.
        press(M.T.getKeyCode(Canvas.FIRE));
        waitFor("the goodbye", 5, SimOneTest::speakingInKeyLoop);
        Thread game = game();
        waitFor("the end", 10, () -> !game.isAlive());
        // Once the MIDlet has ended, the emulator's current MIDlet is no longer FW.fw.
        assertTrue(MIDletBridge.getCurrentMIDlet() != FW.fw);
    }

    // --- the rules that the jobs rest on, after the MIDlet ended, since they share its statics ---

    @Test
    public void ruleClipPlayerRefusesWhatItCannotOpen() {
        // The missing resource gives a null stream and so 0.
        assertEquals(0, P.load("/no_such_clip.mp3", "audio/mpeg"));
        // The clip exists but the content type is refused, which takes the exception path and
        // returns 0.
        assertEquals(0, P.load("/Salut.mp3", "audio/no-such-type"));
    }

    @Test
    public void ruleTimeFieldWithNoDateReadsZero() {
        // A new form is needed because FW.F still belongs to the ended MIDlet; a DateField given
        // no date reads null and so 0.
        FW.F = new Form("");
        assertEquals(0, FS.dateSeconds(FS.appendDateField("t", DateField.TIME)));
    }

    // --- helpers ---

    static void runsToItsEnd(char key, String job) {
        press(key);
        // The job must first be seen running before its end means anything.
        waitFor(job, 5, () -> in(job));
        // A missing clip ends the MIDlet and leaves the game thread waiting inside the job.
        waitFor("the end of " + job, 20, () -> !in(job));
        assertAlive();
    }

    /** Key 9: the time field set to hour:minute, then the command chosen. */
    static void setAlarm(int hour, int minute, String command) {
        press('9');
        waitForForm(command);
        // The first DateField of the form is set; time() zeroes everything else.
        item(DateField.class).setDate(time(hour, minute));
        choose(command);
    }

    static void assertAlive() {
        // The MIDlet must still be current and its game thread still running.
        assertTrue("the MIDlet ended", MIDletBridge.getCurrentMIDlet() == FW.fw);
        assertTrue("the game thread ended", game() != null && game().isAlive());
    }

    static void press(int keyCode) {
        // A press followed by a release makes one complete key stroke.
        DisplayAccess display = MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
    }

    static Form waitForForm(String command) {
        // FW.F is one Form object reused by every screen, so the command's label tells which
        // screen is up.
        waitFor("a form with " + command, 5, () -> current() == FW.F && command(command) != null);
        return FW.F;
    }

    static void choose(String label) {
        // Delivered as the host would deliver it, reaching FW.commandAction and so LC.
        MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess().commandAction(command(label), FW.F);
    }

    static Command command(String label) {
        // The commands of whatever UI is current, matched by label.
        Vector<?> commands = MIDletBridge.getMIDletAccess(FW.fw).getDisplayAccess().getCurrentUI().getCommandsUI();
        for (Object ui : commands) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        // Null while no such command is shown, so waitForForm keeps polling.
        return null;
    }

    static <T extends Item> T item(Class<T> type) {
        for (int i = 0; i < FW.F.size(); i++) {
            // Returns the first item of the type, or fails when the form has none.
            if (type.isInstance(FW.F.get(i))) {
                return type.cast(FW.F.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Object current() {
        return Display.getDisplay(FW.fw).getCurrent();
    }

    static java.util.Date time(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Starting from millisecond 0 clears the date, seconds and milliseconds, so only the hour
        // and minute set here can differ, in the default time zone.
        c.setTimeInMillis(0);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    /** Whether the centre of the screen shows the frame. */
    static boolean showing(Image frame) {
        int[] screen = new int[1];
        int[] face = new int[1];
        // One pixel each: the centre of the buffer M.I and the centre of the frame.
        M.I.getRGB(screen, 0, 1, M.w / 2, M.h / 2, 1, 1);
        frame.getRGB(face, 0, 1, frame.getWidth() / 2, frame.getHeight() / 2, 1, 1);
        return screen[0] == face[0];
    }

    static Thread game() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                // The thread is recognised by having M.run on its stack; before it starts or after
                // it ends this finds nothing.
                if (e.getClassName().equals("M") && e.getMethodName().equals("run")) {
                    return t;
                }
            }
        }
        return null;
    }

    static StackTraceElement[] stack() {
        Thread game = game();
        // No game thread gives an empty stack, so in() and speakingInKeyLoop() read false.
        return game == null ? new StackTraceElement[0] : game.getStackTrace();
    }

    /** Whether the game thread is now inside M.method. */
    static boolean in(String method) {
        for (StackTraceElement e : stack()) {
            if (e.getClassName().equals("M") && e.getMethodName().equals(method)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the key loop itself, not a job that it called, is speaking a clip. */
    static boolean speakingInKeyLoop() {
        // The stack runs innermost first, so the first M frame is the method now running and the
        // next M frame is its caller.
        String caller = null;
        for (StackTraceElement e : stack()) {
            if (e.getClassName().equals("M")) {
                if (caller != null) {
                    // talk directly above user_control gives true; talk above spune_timpul, a job,
                    // gives false.
                    return caller.equals("talk") && e.getMethodName().equals("user_control");
                }
                caller = e.getMethodName();
            }
        }
        return false;
    }

    static void waitFor(String what, int seconds, BooleanSupplier condition) {
        // Seconds are widened to long before the multiplication.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " within " + seconds + " s");
            }
            // Polls every 2 ms until the condition holds or the deadline passes.
            pause(2);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure instead of being lost.
            throw new AssertionError(e);
        }
    }
}
