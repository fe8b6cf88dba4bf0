package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class NewsLoader implements Callback {

    /**
     * The constructor always overwrites this default with its argument.
     */
    private String url = "http://www.newsfeed.example/GetNews.php";

    /**
     * Shared across calls: a second onParsed appends to the same Vector already delivered.
     */
    private Vector items = null;
	private BookInfo builder = new BookInfo();
	
	private ResultListener listener = null;

    public NewsLoader(String url, ResultListener listener) {
		this.url = url;
		items = new Vector();
		this.listener = listener;
	}

	public final void onParsed(String xml) {
		try {
			byte[] ba = xml.getBytes();
			ByteArrayInputStream bis = new ByteArrayInputStream(ba);
			InputStreamReader bir = new InputStreamReader(bis);
			KXmlParser t = new KXmlParser();
			t.setInput(bir);
			t.nextTag();
			t.require(XmlPullParser.START_TAG, null, "G");
            boolean done = false;
            while (!done) {
                int token = t.nextTag();
                // An end tag ends a level; the loop stops at the parent's closing tag rather than at
                // a flag.
                if (token == XmlPullParser.END_TAG) {break;}
                t.require(XmlPullParser.START_TAG, null, null);
                String name = t.getName().trim();
                if (name.equals("I")) {
                    while (true) {
                        token = t.nextTag();
                        if (token == XmlPullParser.END_TAG) {break;}
                        t.require(XmlPullParser.START_TAG, null, null);
                        name = t.getName().trim();
                        if (name.equals("ID")) {
                            builder.setTitle(t.nextText());
                        } else if (name.equals("T")) {
                            builder.setAuthor(t.nextText());
                        } else if (name.equals("U")) {
                            builder.setYear(t.nextText());
                        } else if (name.equals("TN")) {
                            builder.setIsbn(t.nextText());
                        } else if (name.equals("DU")) {
                            builder.setDescription(t.nextText());
                        } else if (name.equals("CT")) {
                            builder.setUrl(t.nextText());
                        } else if (name.equals("C")) {
                            builder.setPublisher(t.nextText());
                        } else if (name.equals("DT")) {
                            t.nextText();
                        }
                        t.require(XmlPullParser.END_TAG, null, name);
                    }
                    t.require(XmlPullParser.END_TAG, null, "I");
                    items.addElement(builder.copy());
                    continue;
                } else {
                    // Any other child of G must hold only text; its value is consumed and
                    // discarded before its end tag is checked.
                    t.nextText();
                }
                t.require(XmlPullParser.END_TAG, null, name);
            }
            t.require(XmlPullParser.END_TAG, null, "G");
        } catch (Exception e) {
            // Failures are only printed; the items gathered so far still go to the listener below.
            e.printStackTrace();

        }
		listener.onResult(items);
	}
		
	public final void fetch() {
        new ResourceFetcher(url, this, true);
	}
	
	public final void onError(Exception e) {
		
	}
		
	public final void onImage(Image i, int h) { }

	public final void onImageNamed(Image i, String n) { }
	
}
