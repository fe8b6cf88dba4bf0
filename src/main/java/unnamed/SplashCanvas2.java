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
        int i = getHeight();
        int j = getWidth();
        Predict2Win.canvasHeight = getHeight();
        Predict2Win.canvasWidth = getWidth();
        int k = j;
        int l = UiStyles.largeFont.getHeight() + 6;
        graphics.setFont(UiStyles.largeFont);
        graphics.setColor(3560979);
        graphics.fillRect(0, 0, k, l);
        graphics.setColor(0xffffff);
        graphics.drawString("Cricket Predict 2 Win", 3, 3, 0);
        try
        {
            Image image = Image.createImage("/splash.png");
            image = UiStyles.scaleImage(image, i - l, j);
            graphics.drawImage(image, 0, l, 0);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    public final void showNotify()
    {
        if(splashTask != null)
        {
            splashTask.cancel();
        }
        if(timer == null)
        {
            timer = new Timer();
        }
        splashTask = new StartupCheckTask(this);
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

    public final void checkForUpdate(SettingsStore settingsstore) throws IOException
    {
        HttpConnection httpconnection;
        InputStream inputstream;
        String s;
        httpconnection = null;
        inputstream = null;
        s = "http://www.matchapp.example//update_LG.xml";
        try
        {
            try
            {
                httpconnection = (HttpConnection)Connector.open(s);
                inputstream = httpconnection.openInputStream();
                StringBuffer stringbuffer = new StringBuffer("");
                int i;
                while((i = inputstream.read()) != -1) 
                {
                    stringbuffer.append((char)i);
                }

                httpconnection.close();
                httpconnection = null;
                inputstream.close();
                inputstream = null;
                String s1 = stringbuffer.toString();
                if(s1.indexOf("VERSION") != -1)
                {
                    latestVersion = s1.substring(s1.indexOf("<VERSION>") + "<VERSION>".length(), s1.indexOf("</VERSION>"));
                }
                if(s1.indexOf("VERSION_URL") != -1)
                {
                    updateUrl = s1.substring(s1.indexOf("<VERSION_URL>") + "<VERSION_URL>".length(), s1.indexOf("</VERSION_URL>"));
                }
                if(s1.indexOf("VERSION_MSG") != -1)
                {
                    updateMessage = s1.substring(s1.indexOf("<VERSION_MSG>") + "<VERSION_MSG>".length(), s1.indexOf("</VERSION_MSG>"));
                }
                if(s1.indexOf("FORCE") != -1)
                {
                    forceUpdate = s1.substring(s1.indexOf("<FORCE>") + "<FORCE>".length(), s1.indexOf("</FORCE>"));
                }
                if(latestVersion != null && updateUrl != null && updateUrl.length() > 1 && latestVersion.length() > 1)
                {
                    SettingsStore settingsstore1 = settingsstore;
                    String s3 = SplashCanvas2.this.latestVersion;
                    try
                    {
                        String s4 = settingsstore1.get("version");
                        String s5 = settingsstore1.get("uid");
                        String s6 = settingsstore1.get("authCode");
                        Date date = new Date();
                        if(s4 == null && s3 != null && !s3.equals("") && s5 != null && !s5.equals(""))
                        {
                            settingsstore1.put("version", s3);
                            settingsstore1.put("checktime", (new StringBuffer()).append(date.getTime()).toString());
                            PredictionForm predictionform;
                            (predictionform = new PredictionForm("Registration")).configure(0, "", "no", "", "");
                            Predict2Win.display.setCurrent(predictionform);
                        } else
                        {
                            if(s4 != null && !s4.equals("") && !s4.equals(s3))
                            {
                                PredictionForm predictionform1;
                                (predictionform1 = new PredictionForm("Update Available")).configure(3, updateUrl, forceUpdate, latestVersion, updateMessage);
                                Predict2Win.display.setCurrent(predictionform1);
                            } else
                            if(s5 != null && !s5.equals("") && s6 != null && !s6.equals(""))
                            {
                                UiStyles.userId=s5;
                                UiStyles.authCode=s6;                        
                                RequestFactory.createHomeList();
                            } else
                            {
                                PredictionForm predictionform2;
                                (predictionform2 = new PredictionForm("Registration")).configure(0, "", "no", "", "");
                                Predict2Win.display.setCurrent(predictionform2);
                            }
                            settingsstore1.replace("checktime", (new StringBuffer()).append(date.getTime()).toString());
                        }
                        settingsstore1.close();
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
            catch(SecurityException securityexception)
            {
                Alert alert;
                (alert = new Alert("Error", "Connection permission denied", null, AlertType.ERROR)).setTimeout(300000);
                Predict2Win.display.setCurrent(alert, this);
            }
            catch(Exception exception2)
            {
                Alert alert1;
                (alert1 = new Alert("Error", "Unable to connect please try after some time..", null, AlertType.ERROR)).setTimeout(300000);
                Predict2Win.display.setCurrent(alert1, this);
            }
            finally
            {
                if(httpconnection != null)
                {
                    httpconnection.close();
                }
                if(inputstream != null)
                {
                    inputstream.close();
                }
            }
        }
        catch(IOException exception3)
        {
            // Failures while closing propagate without being declared
            throw rethrow(exception3);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }
}
