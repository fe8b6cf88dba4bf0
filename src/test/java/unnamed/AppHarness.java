package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import com.jalvovik.mobile.j2me.main.Predict2Win;

/**
 * Runs the MIDlet as the emulator does (headless, MIDlet classes from the test class path) with
 * its HTTP proxy pointed at the stand-in server of stubs/server, started on a free port. One app
 * per test JVM: surefire forks a JVM for each test class.
 */
final class AppHarness {

    /**
     * The temp directory of the running app; non-null also marks that the app was started.
     */
    static File run;
    /** The urls the app handed to the phone (MIDlet.platformRequest), in order. */
    static final List<String> platformRequests = new java.util.Vector<>();
    private static Process server;
    /**
     * The emulator reports each platformRequest as a message with this prefix followed by the url.
     */
    private static final String PLATFORM_REQUEST = "MIDlet requests that the device handle the following URL: ";

    /** Starts the stand-in server and the MIDlet; returns once the splash is showing. */
    static void start() throws Exception {
        run = Files.createTempDirectory("p2w-run").toFile();
        // The server is given port 0 and writes the port it got to server.port; its output goes to
        // server.out, which served reads.
        server = new ProcessBuilder("java", "stubs/server/StubServer.java", "0", "stubs/server/data",
                run.getPath()).redirectErrorStream(true).redirectOutput(new File(run, "server.out")).start();
        // Stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        File port = new File(run, "server.port");
        waitFor("stand-in server", () -> port.length() > 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The file's content is used as it stands, so it must hold only the port number.
        System.setProperty("http.proxyPort", read(port));
        // Points the home directory at the run directory, so files kept under it start fresh for
        // each run.
        System.setProperty("user.home", run.getPath());
        Message.addListener((level, title, text, error) -> {
            if (text != null && text.startsWith(PLATFORM_REQUEST)) {
                platformRequests.add(text.substring(PLATFORM_REQUEST.length()));
            }
        });
        // A 240 x 320 device; the tap coordinates below assume that size.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--resizableDevice", "240", "320",
                Predict2Win.class.getName()});
        waitFor("splash", () -> current() instanceof SplashCanvas2);
    }

    /** Starts the app and registers a new user through the Registration form. */
    static void startRegistered() throws Exception {
        // A second call in the same JVM does nothing, so each test class registers once.
        if (run != null) {
            return;
        }
        start();
        register();
    }

    /** Fills and sends the Registration form, then answers No to the announcement. */
    static void register() throws Exception {
        waitFor("registration form", () -> current() instanceof PredictionForm);
        PredictionForm form = (PredictionForm) current();
        // The values go to the form's first three text fields, in order.
        fill(form, "Asha", "asha@mail.example", "1234567890");
        form.submitSignup();
        waitFor("announcement", () -> "Announcement".equals(current().getTitle()));
        pressItem("No");
        waitFor("home list", () -> current() instanceof MatchListCanvas);
    }

    /** Activates the button of the current form that shows the text. */
    static void pressItem(String text) throws InterruptedException {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            // A matching item is passed to the form's own ItemCommandListener with a null Command,
            // so the form must implement that interface.
            if (item instanceof StringItem && text.equals(((StringItem) item).getText())) {
                ((ItemCommandListener) form).commandAction(null, item);
                settle();
                return;
            }
        }
        // Fails when no StringItem shows exactly this text.
        throw new AssertionError("no item " + text + " on " + form.getTitle());
    }

    static void fill(Form form, String... values) {
        int next = 0;
        // Values fill text fields in order; other items are skipped, spare fields keep their text
        // and spare values are ignored.
        for (int i = 0; i < form.size() && next < values.length; i++) {
            Item item = form.get(i);
            if (item instanceof TextField) {
                ((TextField) item).setString(values[next++]);
            }
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        // Null while the MIDlet or its display is not up yet, so waitFor can poll during start.
        return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
    }

    /** Presses and releases a key as the phone's keypad does, and lets the screen repaint. */
    static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        // Repaints after the press and again after the release.
        settle();
        display().keyReleased(keyCode);
        settle();
    }

    /** Taps "more" on the footer bar, then the grid cell of the section at column, row. */
    static void openSection(int column, int row) throws Exception {
        // The place of the "more" button on the 240 x 320 footer.
        tap(183, 290);
        waitFor("more", () -> current() instanceof HomeGridCanvas);
        Thread.sleep(300);
        // Cells are 70 pixels apart; e.g. column 1, row 2 taps 125, 235.
        tap(55 + 70 * column, 95 + 70 * row);
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        settle();
        display().pointerReleased(x, y);
        settle();
    }

    static void drag(int x, int fromY, int toY) throws InterruptedException {
        display().pointerPressed(x, fromY);
        // Moves through the midpoint in two steps. On a MainScreen, a move of more than 5 pixels
        // makes the release end a drag, not a tap.
        display().pointerDragged(x, (fromY + toY) / 2);
        display().pointerDragged(x, toY);
        settle();
        display().pointerReleased(x, toY);
        settle();
    }

    static void command(String label) throws InterruptedException {
        Displayable screen = current();
        for (Command c : commands(screen)) {
            if (c.getLabel().equals(label)) {
                // The first command with exactly this label is used.
                display().commandAction(c, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    @SuppressWarnings("unchecked")
    private static List<Command> commands(Displayable screen) {
        try {
            // getCommands is not public, so it is reached by reflection; the result is copied into
            // a new list.
            java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return new java.util.ArrayList<>((java.util.Vector<Command>) m.invoke(screen));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void settle() throws InterruptedException {
        // waits at most 5 s: an exception that ends the emulator's event thread then fails the
        // test instead of stalling it
        Thread paint = new Thread(() -> display().serviceRepaints());
        paint.setDaemon(true);
        paint.start();
        paint.join(5000);
        if (paint.isAlive()) {
            throw new AssertionError("the screen no longer paints; showing " + current());
        }
        // A further 150 ms lets the screen change before the next step.
        Thread.sleep(150);
    }

    /** Waits up to 20 s for the condition, repainting the screen meanwhile. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // An exception thrown by the condition ends the wait at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; showing " + current());
            }
            if (current() != null) {
                settle();
            } else {
                Thread.sleep(100);
            }
        }
    }

    static String read(File file) throws IOException {
        // A missing file reads as an empty string.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Every url the stand-in server was asked for, with its status. */
    static String served() throws IOException {
        return read(new File(run, "server.out"));
    }

    /** What the app sent to register.php and prediction_add.php. */
    static String requests() throws IOException {
        return read(new File(run, "requests.log"));
    }
}
