package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class PrizeListLoader implements ErrorListener {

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
			TagScanner parser = new TagScanner();

			// event type 2 opens a tag, 3 closes it
			parser.open(reader);
			parser.nextToken();
			parser.next(2, null, "PRIZE");
			// Each loop body consumes one child of PRIZE, until the closing tag (3) is reached.
			while(parser.nextToken() != 3) {
				parser.next(2, null, null);
				String tagName = parser.text().trim();
				if(tagName.equals("PR")) {
					while(parser.nextToken() != 3) {            
						parser.next(2, null, null);
						tagName = parser.text().trim();
						if(tagName.equals("PID")) {
							prizeBuilder.setId(parser.value());
						} else if(tagName.equals("PN")) {
							prizeBuilder.setName(parser.value());
						} else if(tagName.equals("PINF")) {
							prizeBuilder.setInfo(parser.value());
						} else if(tagName.equals("SPEC")) {
							prizeBuilder.setSpec(parser.value());
						} else if(tagName.equals("PIMG")) {
							prizeBuilder.setImage(parser.value());
						}
						parser.next(3, null, tagName);
					}
					parser.next(3, null, "PR");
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
