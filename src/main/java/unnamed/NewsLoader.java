package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;

/**
 * Turns a feed of "G" holding "I" items into BookInfo objects and hands them all to the listener
 * in one call.
 */
public final class NewsLoader implements Callback {

    private String url1 = "http://www.newsfeed.example/GetNews.php";

    private Vector items = null;
	private BookInfo builder = new BookInfo();
	
	private ResultListener listener = null;

    public NewsLoader(String n, ResultListener l) {
		url1 = n;
		items = new Vector();
		listener = l;
	}

	public final void onParsed(String xml) {
		try {
			byte[] ba = xml.getBytes();
			ByteArrayInputStream bis = new ByteArrayInputStream(ba);
			InputStreamReader bir = new InputStreamReader(bis);
			KXmlParser t = new KXmlParser();
			t.setInput(bir);
			t.nextTag();
			t.require(2, null, "G");
            boolean done = false;
            while (!done) {
                int token = t.nextTag();
                // Token 3 ends a level; the loop stops at the parent's closing tag rather than at
                // a flag.
                if (token == 3) {break;}
                t.require(2, null, null);
                String name = t.getName().trim();
                if (name.equals("I")) {
                    while (true) {
                        token = t.nextTag();
                        if (token == 3) {break;}
                        t.require(2, null, null);
                        name = t.getName().trim();
                        if (name.equals("ID")) {
                            String temp = t.nextText();
                            builder.setTitle(temp);
                        } else if (name.equals("T")) {
                            String temp = t.nextText();
                            builder.setAuthor(temp);
                        } else if (name.equals("U")) {
                            String temp = t.nextText();
                            builder.setYear(temp);
                        } else if (name.equals("TN")) {
                            String temp = t.nextText();
                            builder.setIsbn(temp);
                        } else if (name.equals("DU")) {
                            String temp = t.nextText();
                            builder.setDescription(temp);
                        } else if (name.equals("CT")) {
                            String temp = t.nextText();
                            builder.setUrl(temp);
                        } else if (name.equals("C")) {
                            String temp = t.nextText();
                            builder.setPublisher(temp);
                        } else if (name.equals("DT")) {
                            String temp = t.nextText();
                        }
                        t.require(3, null, name);
                    }
                    t.require(3, null, "I");
                    // builder is reused and never reset, so a field missing from one item keeps
                    // the previous item's value; the copy is what gets stored.
                    BookInfo s = builder.copy();
                    items.addElement(s);
                    continue;
                } else {
                    // Consumes the value of a non-"I" element so the closing tag that follows can
                    // be matched.
                    String temp = t.nextText();
                }
                t.require(3, null, name);
            }
            t.require(3, null, "G");
        } catch (Exception e) {
            e.printStackTrace();

        }
		// Runs on success and on failure alike, so the listener always gets the same Vector,
		// possibly empty.
		listener.onResult(items);
	}
		
	/**
	 * The fetcher is given this object as its callback; results arrive later through onParsed.
	 */
	public final void fetch() {
        ResourceFetcher t = new ResourceFetcher(url1, this, true);
	}
	
	public final void onError(Exception e) {
		
	}
		
	public final void onImage(Image i, int h) { }

	public final void onImageNamed(Image i, String n) { }
	
}
