/*
 * Shows a splash with a wait icon while the score text at the given URL is fetched, then moves the
 * display to a form for texting that score to a phone number. The constructor starts
 * ResourceFetcher with this canvas as Callback and makes itself current. onParsed builds the form
 * and clears showingSplash, after which the next paint hands the display to the form. Send passes
 * the number and the score text to SmsSender, while Back and onError open the score page for the
 * stored match id.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class ScoreShareCanvas extends Canvas
implements Callback, CommandListener
{	
	private String scoreText;
	private Command sendCommand;
	private Command backCommand;
	private TextField recipientField;
	/**
	 * True until onParsed has built messageForm; paint shows the wait screen while it is set.
	 */
	private boolean showingSplash;
	private Form messageForm;
	
	private Image backgroundImage;
	/**
	 * Match id appended to the score page URL when going back.
	 */
	private String matchId;
	
	public ScoreShareCanvas(String scoreUrl, String matchId)
	{
		sendCommand = new Command("Send", Command.SCREEN, 1);
		backCommand = new Command("Back", Command.EXIT, 1);
		showingSplash = true;
		
		backgroundImage = null;
		
		this.matchId = matchId;
		
		try
		{
			this.setFullScreenMode(true);
			
			// If loading fails, backgroundImage stays null and the splash shows only the wait
			// icon.
			backgroundImage = Image.createImage("/mainbk.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		if(backgroundImage != null)
		{
			// scale the image
			backgroundImage = UiStyles.scaleImage(backgroundImage, this.getHeight(), this.getWidth());
		}
			
		// fetch the scores
		new ResourceFetcher(scoreUrl, this, true);
		
		// display
		Predict2Win.display.setCurrent(this);
	}
	
	public final void commandAction(Command cmd, Displayable displayable)
	{
		// Any command other than Send, which on this form is Back, opens the score page.
		if(cmd == sendCommand)
		{
			// send the sms here
			SmsSender sender = new SmsSender(recipientField.getString());
			
			sender.sendSms(scoreText);
		}
		else
		{		
			// go the the score page
			ScoreCanvas canvas = new ScoreCanvas("score", "Scores", "http://www.scoreservice.example/match-status.php?format=ht&size=S&orientation=L&action=getmatchstatusinnings&matchid=" + matchId, "Scores");
			canvas.loadData();
			
			Predict2Win.display.setCurrent(canvas);
		}
	}
	
	public final void onError(Exception exception)
	{
		// no score to send: back to the score page, as the Back command does
		commandAction(backCommand, this);
	}
	
	public final void onParsed(String text)
	{
		// display a score sending page
		scoreText = text;
		
		messageForm = new Form("Text Message");
		
		recipientField = new TextField("To", "", 100, TextField.PHONENUMBER);
		
		StringItem scoreItem = new StringItem("Score", scoreText, StringItem.LAYOUT_LEFT);
		
		messageForm.append(recipientField);
		messageForm.append(scoreItem);
		
		// add the send command
		messageForm.addCommand(sendCommand);
		messageForm.addCommand(backCommand);
		
		messageForm.setCommandListener(this);
		
		// cleared last, so a paint in between never shows a form that is not built yet
		showingSplash = false;
	}
	
	/**
	 * Image callbacks are not used by this screen.
	 */
	public final void onImage(Image image, int index)
	{
		
	}
	
	public final void onImageNamed(Image image, String name)
	{
		
	}
	
	protected final void paint(Graphics graphics)
	{
		if(showingSplash)
		{
			if(backgroundImage != null)
			{
				graphics.drawImage(backgroundImage, 0, 0, 0);
			}
			
			try
			{
				WaitIndicator.drawWaitIcon(graphics, this.getWidth(), this.getHeight());
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
			
			// Keeps asking for paints while the splash is up, so the first paint after onParsed
			// hands the display to the form.
			this.repaint();
		}
		else
		{
			// go to the messaging form
			Predict2Win.display.setCurrent(messageForm);
		}
	}
}
