package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;

public class PrizeListLoader implements Callback {

	public String source;
	public Vector prizes;
	private PrizeBuilder prizeBuilder;
	private ResultListener listener;

	public PrizeListLoader(String url, ResultListener listener) {
		source = "";
		prizes = null;
		prizeBuilder = new PrizeBuilder();
		this.listener = null;
		this.source = url;
		this.prizes = new Vector();
		this.listener = listener;
	}

	public final void onParsed(String result) {
		try {
			byte[] bytes = result.getBytes();
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);				
			InputStreamReader reader = new InputStreamReader(stream);
			KXmlParser parser = new KXmlParser();

			// event type 2 opens a tag, 3 closes it
			parser.setInput(reader);
			parser.nextTag();
			parser.require(2, null, "PRIZE");
			// Each loop body consumes one child of PRIZE, until the closing tag (3) is reached.
			while(parser.nextTag() != 3) {
				parser.require(2, null, null);
				String tagName = parser.getName().trim();
				if(tagName.equals("PR")) {
					while(parser.nextTag() != 3) {            
						parser.require(2, null, null);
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
						parser.require(3, null, tagName);
					}
					parser.require(3, null, "PR");
				}
				// One builder is reused for every entry, so any field missing from a PR keeps the
				// value from the previous entry. A non-PR child also adds an element.
				prizes.addElement(prizeBuilder.build());
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		listener.onResult(prizes);
	}

	public final void onError(Exception error) {
		
	}

	public final void onImage(Image image, int responseCode) {
	}

	public final void onImageNamed(Image image, String key) {
		
	}

	public PrizeListLoader() {
	}
}
