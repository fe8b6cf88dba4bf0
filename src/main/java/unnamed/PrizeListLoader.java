/*
 * Parses an XML reply into a Vector of prize objects and passes that Vector to a ResultListener.
 * onParsed is the working callback: under a PRIZE root, each PR child's PID, PN, PINF, SPEC and
 * PIMG texts go into one reused PrizeBuilder, whose build() result is then appended to prizes. The
 * error and image callbacks do nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class PrizeListLoader implements Callback {

	public String source;
	/**
	 * Never cleared, so repeated onParsed calls on the same loader keep appending to the same
	 * Vector.
	 */
	public Vector prizes;
	private PrizeBuilder prizeBuilder;
	private ResultListener listener;

	public PrizeListLoader(String url, ResultListener listener) {
		prizeBuilder = new PrizeBuilder();
		this.source = url;
		this.prizes = new Vector();
		this.listener = listener;
	}

	public final void onParsed(String result) {
		try {
			// getBytes and InputStreamReader both use the platform default encoding, so the text
			// round-trips to the parser unchanged.
			byte[] bytes = result.getBytes();
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);				
			InputStreamReader reader = new InputStreamReader(stream);
			KXmlParser parser = new KXmlParser();

			parser.setInput(reader);
			parser.nextTag();
			// Throws if the first tag is not PRIZE; the catch below swallows it and the listener
			// gets an empty list.
			parser.require(XmlPullParser.START_TAG, null, "PRIZE");
			// Each loop body consumes one child of PRIZE, until the closing tag is reached.
			while(parser.nextTag() != XmlPullParser.END_TAG) {
				parser.require(XmlPullParser.START_TAG, null, null);
				String tagName = parser.getName().trim();
				if(tagName.equals("PR")) {
					while(parser.nextTag() != XmlPullParser.END_TAG) {            
						parser.require(XmlPullParser.START_TAG, null, null);
						tagName = parser.getName().trim();
						if(tagName.equals("PID")) {
							prizeBuilder.setId(parser.nextText());
						} else if(tagName.equals("PN")) {
							prizeBuilder.setName(parser.nextText());
						} else if(tagName.equals("PINF")) {
							prizeBuilder.setInfo(parser.nextText());
						} else if(tagName.equals("SPEC")) {
							prizeBuilder.setSpec(parser.nextText());
						} else if(tagName.equals("PIMG")) {
							prizeBuilder.setImage(parser.nextText());
						}
						// nextText leaves the parser on the element's end tag, which this checks
						// against the name just read.
						parser.require(XmlPullParser.END_TAG, null, tagName);
					}
					parser.require(XmlPullParser.END_TAG, null, "PR");
				}
				// Runs once for each child of PRIZE, whatever its name.
				prizes.addElement(prizeBuilder.build());
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		// Runs after a parse error too, so the listener receives whatever prizes were added before
		// the failure.
		listener.onResult(prizes);
	}

	public final void onError(Exception error) {
		
	}

	public final void onImage(Image image, int responseCode) {
	}

	public final void onImageNamed(Image image, String key) {
		
	}

	/**
	 * Leaves builder, list and listener null, so onParsed needs the two-argument constructor.
	 */
	public PrizeListLoader() {
	}
}
