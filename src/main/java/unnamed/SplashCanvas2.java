/*
 * A full-screen splash canvas that draws a header bar and a scaled splash image, records the
 * canvas size for other screens, and schedules a startup task five seconds after it is shown.
 * checkForUpdate fetches an update document over HTTP and cuts version, link, message and force
 * values out of it. It uses them with the stored version, uid and authCode to choose between an
 * update notice, the home list and registration. Failures show an error alert that returns to this
 * canvas.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas2 extends Canvas
{

    /**
     * These four fields hold text cut from the update document and stay null when their tag is
     * absent.
     */
    private String forceUpdate;
    private String latestVersion;
    private String updateUrl;
    private String updateMessage;
    private Timer timer;
    private TimerTask splashTask;

    public SplashCanvas2()
    {
        Font.getFont(0, 0, 16);
        setFullScreenMode(true);
    }

    public final void paint(Graphics graphics)
    {
        int height = getHeight();
        int width = getWidth();
        // The real canvas size goes into shared fields; ImageCache reads them when it scales the
        // background image, which is then cached at that size.
        Predict2Win.canvasHeight = getHeight();
        Predict2Win.canvasWidth = getWidth();
        // The header is the large font height plus 6, so with a 16-pixel font the bar is 22 high
        // and the image fills the rest.
        int headerHeight = UiStyles.largeFont.getHeight() + 6;
        graphics.setFont(UiStyles.largeFont);
        graphics.setColor(0x365613);
        graphics.fillRect(0, 0, width, headerHeight);
        graphics.setColor(0xffffff);
        graphics.drawString("Cricket Predict 2 Win", 3, 3, 0);
        try
        {
            Image image = Image.createImage("/splash.png");
            image = UiStyles.scaleImage(image, height - headerHeight, width);
            graphics.drawImage(image, 0, headerHeight, 0);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    public final void showNotify()
    {
        // Cancelling any earlier task leaves only one pending check each time the canvas is shown.
        if(splashTask != null)
        {
            splashTask.cancel();
        }
        if(timer == null)
        {
            timer = new Timer();
        }
        splashTask = new StartupCheckTask(this);
        // The task runs once, 5000 ms later, unless hideNotify cancels it first because the canvas
        // left the screen.
        timer.schedule(splashTask, 5000L);
    }

    public final void hideNotify()
    {
        if(splashTask != null)
        {
            splashTask.cancel();
        }
        splashTask = null;
        timer = null;
    }

    public final void checkForUpdate(SettingsStore settings) throws IOException
    {
        HttpConnection connection = null;
        InputStream input = null;
        try
        {
            try
            {
                connection = (HttpConnection)Connector.open("http://www.matchapp.example//update_LG.xml");
                input = connection.openInputStream();
                StringBuffer buffer = new StringBuffer("");
                int c;
                // Each byte read becomes one char, so the response is treated as single-byte text.
                while((c = input.read()) != -1) 
                {
                    buffer.append((char)c);
                }

                // Both handles are closed and set to null here so the finally block does not close
                // them a second time.
                connection.close();
                connection = null;
                input.close();
                input = null;
                String response = buffer.toString();
                if(response.indexOf("VERSION") != -1)
                {
                    // The value is the text between the opening and closing tags:
                    // "<VERSION>2.1</VERSION>" gives "2.1".
                    latestVersion = response.substring(response.indexOf("<VERSION>") + "<VERSION>".length(), response.indexOf("</VERSION>"));
                }
                if(response.indexOf("VERSION_URL") != -1)
                {
                    updateUrl = response.substring(response.indexOf("<VERSION_URL>") + "<VERSION_URL>".length(), response.indexOf("</VERSION_URL>"));
                }
                if(response.indexOf("VERSION_MSG") != -1)
                {
                    updateMessage = response.substring(response.indexOf("<VERSION_MSG>") + "<VERSION_MSG>".length(), response.indexOf("</VERSION_MSG>"));
                }
                if(response.indexOf("FORCE") != -1)
                {
                    forceUpdate = response.substring(response.indexOf("<FORCE>") + "<FORCE>".length(), response.indexOf("</FORCE>"));
                }
                // Both the version and the link must be longer than one character; a one-character
                // version such as "2" skips every screen change below.
                if(latestVersion != null && updateUrl != null && updateUrl.length() > 1 && latestVersion.length() > 1)
                {
                    try
                    {
                        String storedVersion = settings.get("version");
                        String uid = settings.get("uid");
                        String authCode = settings.get("authCode");
                        Date date = new Date();
                        // With no stored version but a known uid, the fetched version and the
                        // current time in milliseconds are saved and registration is shown.
                        if(storedVersion == null && latestVersion != null && !latestVersion.equals("") && uid != null && !uid.equals(""))
                        {
                            settings.put("version", latestVersion);
                            settings.put("checktime", (new StringBuffer()).append(date.getTime()).toString());
                            PredictionForm form;
                            (form = new PredictionForm("Registration")).configure(0, "", "no", "", "");
                            Predict2Win.display.setCurrent(form);
                        } else
                        {
                            // A stored version that differs from the fetched one opens the update
                            // form in mode 3, with the link, force flag, version and message.
                            if(storedVersion != null && !storedVersion.equals("") && !storedVersion.equals(latestVersion))
                            {
                                PredictionForm form;
                                (form = new PredictionForm("Update Available")).configure(3, updateUrl, forceUpdate, latestVersion, updateMessage);
                                Predict2Win.display.setCurrent(form);
                            } else
                            if(uid != null && !uid.equals("") && authCode != null && !authCode.equals(""))
                            {
                                UiStyles.userId=uid;
                                UiStyles.authCode=authCode;                        
                                // Unlike OperatorSelectForm, this method creates the home list but
                                // does not make it current itself.
                                RequestFactory.createHomeList();
                            } else
                            {
                                PredictionForm form;
                                (form = new PredictionForm("Registration")).configure(0, "", "no", "", "");
                                Predict2Win.display.setCurrent(form);
                            }
                            // Every path in this branch overwrites the check time, but replace
                            // does nothing when the store has no records.
                            settings.replace("checktime", (new StringBuffer()).append(date.getTime()).toString());
                        }
                        // The store is closed only when the fetched version and link pass the
                        // check above.
                        settings.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch(SecurityException e)
            {
                // A permission refusal and any other failure show different alerts, each kept for
                // 300000 ms before returning to this canvas.
                Alert alert;
                (alert = new Alert("Error", "Connection permission denied", null, AlertType.ERROR)).setTimeout(300000);
                Predict2Win.display.setCurrent(alert, this);
            }
            catch(Exception e)
            {
                Alert alert;
                (alert = new Alert("Error", "Unable to connect please try after some time..", null, AlertType.ERROR)).setTimeout(300000);
                Predict2Win.display.setCurrent(alert, this);
            }
            finally
            {
                if(connection != null)
                {
                    connection.close();
                }
                if(input != null)
                {
                    input.close();
                }
            }
        }
        catch(IOException e)
        {
            // Failures while closing propagate without being declared
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is unchecked and erased at run time, so the original throwable is thrown
     * unchanged; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }
}
