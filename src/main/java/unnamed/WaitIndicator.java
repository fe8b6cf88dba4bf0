/*
 * Draws the cached wait image near the screen centre, moved 5 pixels right and down; the image
 * width sets both the horizontal and vertical offsets.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class WaitIndicator {

	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	}

	public static void drawWaitIcon(Graphics g, int screenWidth, int screenHeight) {
		int xpos = screenWidth / 2
				- ImageCache.loadImage("wait").getWidth() / 2;
		int ypos = screenHeight / 2
				- ImageCache.loadImage("wait").getWidth() / 2;

		g.drawImage(ImageCache.loadImage("wait"), xpos + 5, ypos + 5,
				0);
	}

}
