package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ImageCache
{

    private static Hashtable cache = new Hashtable();
    private static String filemapping[] = {
        "bgimg", "lowerbk", "wait", "news", "my point", "help", "more", "homes", "teams", "prizes", 
        "score", "schedule", "stands", "gamers", "sms"
    };
    private static String icons[] = {
        "/mainbk.png", "/lowerbk.jpg", "/wait-circle.gif", "/i-news.png", "/i-mypts.png", "/i-help.png", "/i-more.png", "/i-home.png", "/i-teams.png", "/i-prizes.png", 
        "/i-scores.png", "/i-schedule.png", "/i-standings.png", "/i-gamers.png", "/i-sendto.png"
    };
    private static String selected_icons[] = {
        "/mainbk.png", "/lowerbk.jpg", "/wait-circle.gif", "/i-news-1.png", "/i-mypts-1.png", "/i-help-1.png", "/i-more-1.png", "/i-home-1.png", "/i-teams-1.png", "/i-prizes-1.png", 
        "/i-scores-1.png", "/i-schedule-1.png", "/i-standings-1.png", "/i-gamers-1.png", "/i-sendto-1.png"
    };


    public static Image loadIcon(String s, boolean flag)
    {
        Image image;
        // Selected icons are cached under the name with a "sel" suffix
        String key = s;
        if(flag)
        {
            key = (new StringBuffer(String.valueOf(s))).append("sel").toString();
        }
        image = (Image)cache.get(key);
        if(image == null)
        {
            int i = 0;
            do
            {
                if(i >= filemapping.length)
                {
                    break;
                }
                if(filemapping[i].equals(s))
                {
                    try
                    {
                        if(!flag)
                        {
                            image = Image.createImage(icons[i]);
                        } else
                        {
                            image = Image.createImage(selected_icons[i]);
                        }
                    }
                    catch(IOException ioexception) { }
                    break;
                }
                i++;
            } while(true);
            if(image != null)
            {
                cache.put(key, image);
            }
        }
        return image;
    }

    public static Image loadImage(String s)
    {
        Image image;
        image = (Image)cache.get(s);
        if(image == null)
        {
            int i = 0;
            do
            {
                if(i >= filemapping.length)
                {
                    break;
                }
                if(filemapping[i].equals(s))
                {
                    try
                    {
                        if(s.equals("bgimg"))
                        {
                            int k = Font.getFont(0, 0, 16).getHeight();
                            image = UiStyles.scaleImage(Image.createImage(icons[i]), Predict2Win.canvasHeight - (65 + k + 6), Predict2Win.canvasWidth);
                        } else
                        {
                            image = Image.createImage(icons[i]);
                        }
                    }
                    catch(IOException ioexception) { }
                    break;
                }
                i++;
            } while(true);
            if(image != null)
            {
                cache.put(s, image);
            }
        }
        return image;
    }

    public ImageCache()
    {
    }
}
