package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws translucent rounded boxes into images, the way NewsCanvas2 draws its box image.
 */
public final class PopupBoxRenderer {

    /**
     * Draws a rounded box in fillColor (its top byte is the alpha) over a shadow of shadowColor
     * moved right and down by offset; every other pixel is transparent.
     */
    public static Image createRoundedRectWithShadow(int width, int height, int fillColor,
            int shadowColor, int offset, int arc) {
        // A new mutable image starts all white, so a white fill or shadow color also claims the
        // untouched corners.
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(shadowColor);
        g.fillRoundRect(offset, offset, width - offset, height - offset, arc, arc);
        g.setColor(fillColor & 0x00FFFFFF);
        g.fillRoundRect(0, 0, width - offset, height - offset, arc, arc);
        int[] rgb = new int[width * height];
        img.getRGB(rgb, 0, width, 0, 0, width, height);
        for (int i = 0; i < rgb.length; i++) {
            int color = rgb[i] & 0x00FFFFFF;
            // Pixels are matched by RGB only, so if fill and shadow share it the shadow takes the
            // fill's alpha.
            if (color == (fillColor & 0x00FFFFFF)) {
                rgb[i] = fillColor;
            } else if (color == (shadowColor & 0x00FFFFFF)) {
                // The shadow is made fully opaque whatever its top byte.
                rgb[i] = 0xFF000000 | shadowColor;
            } else {
                rgb[i] = 0;
            }
        }
        return Image.createRGBImage(rgb, width, height, true);
    }
}
