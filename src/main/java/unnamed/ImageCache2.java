package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Cache images.
 */
public final class ImageCache2 {
    /**
     * Keys are url of images corresponding to their respective images.
     */
    private static Vector keys = new Vector();

    /**
     * Images holds all images.
     */
    private static Vector images = new Vector();

    /**
     * Returns null for a null url or one shorter than 3 characters. A bundled resource "/" + url
     * is tried before the network. Only non-null images are cached, so a url that fails is tried
     * again on every call; keys and images stay index-paired.
     */
    public static Image getImage(final String url) {
        Image image = null;
        if(url != null && url.length() > 2) {
            if(keys.contains(url)) {
                image = (Image) images.elementAt(keys.indexOf(url));
            } else {
                //Check if this is an embedded image
                try {
                    image = Image.createImage("/" + url);
                } catch(IOException e) {
                    image = ResourceFetcher.loadImage("http://im.contest.example/" + url);
                }

                if(image != null) {
                    keys.addElement(url);
                    images.addElement(image);
                }
            }
        }

        return image;
    }
}
