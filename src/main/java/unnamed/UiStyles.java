/*
 * Holds app-wide static state: user id, auth code, connection mode and proxy and event strings. It
 * also holds shared fonts and BitmapFont styles built once in the static initializer. Three
 * helpers sit alongside: nearest-pixel image scaling, choosing where to cut text that is too wide,
 * and minimal percent-encoding of URL text.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiStyles
{
    /**
     * Session strings, set to empty by the static initializer until a caller assigns them.
     */
    public static String userId;
    public static String authCode;

    public static final Font largeFont;
    public static final Font smallFont;

    public static int connectionMode;

    public static String proxyProperty;
    public static String currentEventId;

    public static final BitmapFont plainStyle;
    public static final BitmapFont boldStyle;
    public static final BitmapFont plainWhiteStyle;
    public static final BitmapFont boldWhiteStyle;
    public static final BitmapFont boldOrangeStyle;

    /**
     * Runs once, on the class's first use, so the fonts and styles exist before any caller reads
     * them; the final fields are assigned only here.
     */
    static
    {
        new Object();
        new Random();
        
        userId = "";
        authCode = "";

        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        connectionMode = 0;

        plainStyle = new BitmapFont("tahoma", "", "");
        boldStyle = new BitmapFont("tahoma", "BOLD", "");
        plainWhiteStyle = new BitmapFont("tahoma", "", "ffffff");
        boldWhiteStyle = new BitmapFont("tahoma", "BOLD", "ffffff");
        new BitmapFont("tahoma", "", "99cc00");
        new BitmapFont("tahoma", "BOLD", "99cc00");
        boldOrangeStyle = new BitmapFont("tahoma", "BOLD", "cc6600");
    }

    /**
     * Prevents instances; every member is static.
     */
    private UiStyles()
    {
        
    }

    /**
     * Scales by nearest pixel into a new mutable image of the target size. Height comes before
     * width in the parameters.
     */
    public static Image scaleImage(Image source, int targetHeight, int targetWidth)
    {
        Image image = null;

        int sourceHeight = source.getHeight();
        int sourceWidth = source.getWidth();

        // -1 keeps the source aspect ratio: a source 100 wide and 200 high scaled to width 50 gets
        // height 50*200/100 = 100.
        if (targetHeight == -1)
        {
            targetHeight = (sourceHeight * targetWidth) / sourceWidth;
        }

        image = Image.createImage(targetWidth, targetHeight);

        Graphics graphics = image.getGraphics();

        // Copies one source pixel per target pixel through a 1x1 clip
        for (int y = 0; y < targetHeight; y++)
        {
            for (int x = 0; x < targetWidth; x++)
            {
                graphics.setClip(x, y, 1, 1);

                // Drawing the whole source shifted by x minus sx, where sx =
                // x*sourceWidth/targetWidth, puts source column sx under the 1x1 clip at x.
                // Scaling width 100 to 50, x=10 picks column 20 by drawing at dx=-10; rows work
                // the same way.
                int dx = x - (x * sourceWidth / targetWidth);
                int dy = y - (y * sourceHeight / targetHeight);

                graphics.drawImage(source, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }

        return image;
    }

    /**
     * Where a run of text too wide for its space is cut: at its last space, or before its last
     * character when it has none.
     */
    public static int cutIndex(StringBuffer text)
    {
        int lastSpace = text.toString().lastIndexOf(' ');
        // For "go home now" this gives 7, for "abcd" it gives 3, and for an empty buffer it gives
        // -1.
        return lastSpace != -1 ? lastSpace : text.length() - 1;
    }

    /**
     * Percent-encodes only space, < and >, and copies every other character unchanged, including %
     * and &; "a b<c" becomes "a%20b%3Cc".
     */
    public static String urlEncode(String text)
    {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < text.length(); i++)
        {
            switch (text.charAt(i))
            {
                case ' ': {
                    buffer.append("%20");
                    break;
                }
                case '<': {
                    buffer.append("%3C");
                    break;
                }
                case '>': {
                    buffer.append("%3E");
                    break;
                }
                default: {
                    buffer.append(text.charAt(i));
                    break;
                }
            }
        }

        return buffer.toString();
    }       
}
