/*
 * Full-screen loading screen that makes itself the current display when constructed and paints a
 * header with a loading message, a background image, a footer image and a wait icon. Its callback
 * and command methods do nothing.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Callback, CommandListener {
	
	public SplashCanvas() {
		setFullScreenMode(true);
		Predict2Win.display.setCurrent(this);
	}
		
	public final void commandAction(Command c, Displayable s) { }
		
	public final void onError(Exception e) { }

	public final void onParsed(String xml) { }
		
	public final void onImage(Image i, int h) { }

	public final void onImageNamed(Image i, String n) { }
	
	protected final void paint(Graphics g) {
        // Header height is the large font's height plus 6, for example 22 for a 16-pixel font, and
        // the background is drawn from that y downwards.
        int headerHeight = UiStyles.largeFont.getHeight() + 6;
		try {
			g.setFont(UiStyles.largeFont);
			g.setColor(0x365613);
			g.fillRect(0, 0, Predict2Win.canvasWidth, headerHeight);
			g.setColor(0xFFFFFF);
			g.drawString("Loading....",3,3,0);
			
			// The footer fills the bottom 65 pixels, starting at y 255 on a 320-pixel-high canvas;
			// its image is loaded and scaled again on every paint.
			int footerY = Predict2Win.canvasHeight - 65;
			Image background = ImageCache.loadImage("bgimg");
			g.drawImage(background, 0, headerHeight, 0);
			
			Image footer = Image.createImage("/lowerbk.jpg");
			Image scaledFooter = UiStyles.scaleImage(footer, 65, Predict2Win.canvasWidth);
			g.drawImage(scaledFooter, 0, footerY, 0);

            WaitIndicator.drawWaitIcon(g, getWidth(), getHeight());

		} catch (Exception e) {
			// An exception, such as a missing image resource, stops the rest of the drawing for
			// this paint.
			e.printStackTrace();
		}
	}
	
}
