/*
 * Loads images from application resources by short name and keeps them in one static table shared
 * by both loaders. A name is looked up in filemapping, and its index selects the resource path in
 * icons or, for selected icons, in selected_icons, so the three arrays must stay aligned. Unknown
 * names and failed loads return null and are not cached, so they are tried again on the next call.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache
{

    private static Hashtable cache = new Hashtable();
    /**
     * These are parallel arrays indexed together; the first three entries are identical in both
     * icon arrays, so those names give the same image whether selected or not.
     */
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


    /**
     * An unselected icon shares its cache key with loadImage, so whichever loader runs first
     * decides the image the other returns for that name.
     */
    public static Image loadIcon(String name, boolean selected)
    {
        Image image;
        // Selected icons are cached under the name with a "sel" suffix
        String key = name;
        if(selected)
        {
            key = (new StringBuffer(String.valueOf(name))).append("sel").toString();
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
                if(filemapping[i].equals(name))
                {
                    // A missing resource leaves image null, which ends the search without caching
                    // anything.
                    try
                    {
                        if(!selected)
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

    public static Image loadImage(String name)
    {
        Image image;
        image = (Image)cache.get(name);
        if(image == null)
        {
            int i = 0;
            do
            {
                if(i >= filemapping.length)
                {
                    break;
                }
                if(filemapping[i].equals(name))
                {
                    try
                    {
                        if(name.equals("bgimg"))
                        {
                            int fontHeight = UiStyles.largeFont.getHeight();
                            // The background is scaled to the canvas height minus 65, the large
                            // font height and 6, by the full canvas width; a 320-high canvas with
                            // a 16-pixel font gives 320 − 87 = 233. The canvas size comes from
                            // SplashCanvas2.paint, and once the image is cached it is not
                            // rescaled.
                            image = UiStyles.scaleImage(Image.createImage(icons[i]), Predict2Win.canvasHeight - (65 + fontHeight + 6), Predict2Win.canvasWidth);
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
                cache.put(name, image);
            }
        }
        return image;
    }

    public ImageCache()
    {
    }
}
