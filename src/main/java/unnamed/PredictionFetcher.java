/*
 * Requests an address through ResourceFetcher with this object as callback, parses the XML reply
 * with kXML into a Section that holds CopyableItem predictions, and passes the results vector to
 * the listener. fetch returns that vector at once, and it is the same object onParsed later fills
 * and hands to onResult. Section fields come from the simple children of the MYP root, and each
 * PRL child adds one prediction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class PredictionFetcher
        implements  Callback {
    private String url = "";
    private Vector results = null;
    private ResultListener listener = null;
    
    
    /**
     * Reused builders, never reset between blocks: each PRL stores predictionBuilder.copy() and
     * the reply stores scoreBuilder.copy(), so a field whose tag is missing keeps the value from
     * an earlier block.
     */
    private Section scoreBuilder = new Section();
    private CopyableItem predictionBuilder = new CopyableItem();
    
    public PredictionFetcher(String url, ResultListener listener) {
        this.url = url;
        
        this.results = new Vector();
        this.listener = listener;
    }
    
    public final Vector fetch() {
        new ResourceFetcher(this.url, this, true);
        return results;
    }

    
    public final void onParsed(String response) {
        // A reply containing "No results found" is not parsed, but the listener is still called
        // with the vector as it stands, which is empty on a first fetch.
        if (response.indexOf("No results found") == -1) {
            try {
                byte[] bytesOut = response.getBytes();
                
                ByteArrayInputStream input = new ByteArrayInputStream(bytesOut);
                InputStreamReader reader = new InputStreamReader(input);
                KXmlParser scanner = new KXmlParser();
                scanner.setInput(reader);
                // The first nextTag moves to the root element; require throws unless it is a MYP
                // start tag, and the catch below then prints the error.
                scanner.nextTag();
                String tagName;
                scanner.require(XmlPullParser.START_TAG, null, "MYP");
                // Visits each child of MYP until its end tag. For a simple child, nextText reads
                // its text and leaves the parser on that child's end tag, which the require at the
                // bottom of the loop checks.
                while (scanner.nextTag() != XmlPullParser.END_TAG) {
                    scanner.require(XmlPullParser.START_TAG, null, null);
                    tagName = scanner.getName().trim();
                    if (tagName.equals("ACTION")) {
                        scoreBuilder.setName(scanner.nextText());
                    } else if (tagName.equals("UID")) {
                        scoreBuilder.setDescription(scanner.nextText());
                    } else if (tagName.equals("T")) {
                        scoreBuilder.setUrl(scanner.nextText());
                    } else if (tagName.equals("MYPT")) {
                        scoreBuilder.setImagePath(scanner.nextText());
                    }
                    // A PRL child holds nested elements, one per prediction field; when its end
                    // tag is reached one prediction is added to the section, so each PRL yields
                    // one item.
                    if (tagName.equals("PRL")) {
                        while (scanner.nextTag() != XmlPullParser.END_TAG) {
                            scanner.require(XmlPullParser.START_TAG, null, null);
                            String innerTag = scanner.getName().trim();
                            if (innerTag.equals("E")) {
                                predictionBuilder.setCode(scanner.nextText());
                            } else if (innerTag.equals("PDT")) {
                                predictionBuilder.setDate(scanner.nextText());
                            } else if (innerTag.equals("PTYPE")) {
                                predictionBuilder.setType(scanner.nextText());
                            } else if (innerTag.equals("PTABLE")) {
                                predictionBuilder.setTable(scanner.nextText());
                            } else if (innerTag.equals("PPT")) {
                                predictionBuilder.setPoints(scanner.nextText());
                            } else if (innerTag.equals("ODS")) {
                                predictionBuilder.setOdds(scanner.nextText());
                            }
                            scanner.require(XmlPullParser.END_TAG, null, innerTag);
                        }
                        scanner.require(XmlPullParser.END_TAG, null, "PRL");
                        scoreBuilder.addItem(predictionBuilder.copy());
                    }
                    scanner.require(XmlPullParser.END_TAG, null, tagName);
                }
                // One section is added per parsed reply, only after the whole MYP element has been
                // read; if any step throws, nothing is added for this reply.
                results.addElement(scoreBuilder.copy());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached on every path, including a failed parse, so the listener always receives the
        // vector.
        this.listener.onResult(this.results);
    }
    
    /**
     * Fetch errors stop here, so the listener gets no onResult for them.
     */
    public final void onError(Exception e) {
    }
    
    public final void onImage(Image img, int index) {
    }
    
    public final void onImageNamed(Image img, String name) {
    }
}
