/*
 * Turns an XML string into a Vector of event records and hands it to the listener given at
 * construction. onParsed walks the document with a pull parser: each ED element under the root E
 * fills eventBuilder from its child tags, and each ETMS element inside it fills teamBuilder, a
 * copy of which is added to eventBuilder as a choice. When ED closes, a copy of eventBuilder is
 * appended to events. The listener's onResult is called once per onParsed call, after parsing ends
 * or fails. The image and error callbacks do nothing here.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class EventLoader implements Callback {
		
    public String url = "";
	/**
	 * Collects every parsed event; created in the constructor and appended to by each onParsed
	 * call, so a second parse adds to the first one's results in the same Vector.
	 */
	public Vector events = null;

	/**
	 * Reused scratch objects filled tag by tag; only their copy() results go into an event or into
	 * events, since the builders themselves keep being written to by later tags.
	 */
	private Choice teamBuilder = new Choice();
	private Fixture eventBuilder = new Fixture();

	private ResultListener listener = null;

	public EventLoader(String url, ResultListener listener) {
		this.url = url;
		events = new Vector();
		this.listener = listener;
	}

	public final void onParsed(String xml) {

        // Element names compared as they stand: tag is the root, tag1 one event and tag2 one team
        // inside an event; date has the same text as tag1 but is only compared against tags nested
        // inside an event.
        String tag = "E";
        String tag1 = "ED";
        String tag2 = "ETMS";

        // Child tags of a team element; the TDU text is read and discarded.
        String ID = "TID";
        String name = "TFN";
        String label = "TSN";
        String detail = "TFLAG";
        String image = "TDU";

        String title = "EID";
        String subtitle = "EN";
        String venue = "EV";
        String date = "ED";
        String status = "ESDT";
        String result = "EEDT";
        String round = "ETY";
        String group = "ESTATUS";
        String code = "EDSF";

		try {
			byte[] ba = xml.getBytes();
			ByteArrayInputStream bis = new ByteArrayInputStream(ba);
			InputStreamReader bir = new InputStreamReader(bis);
			KXmlParser t = new KXmlParser();
			t.setInput(bir);
			// Moves to the first start tag and throws unless it is the root element, which sends
			// control to the catch block and delivers events as they stand.
			t.nextTag();
			t.require(XmlPullParser.START_TAG, null, tag);
            boolean done = false;
            while (!done) {
				// nextTag skips whitespace and returns the next start or end tag; at this level an
				// end tag can only be the root's closing tag, so it ends the loop.
				int token = t.nextTag();
                if (token == XmlPullParser.END_TAG) {
                    break;
                }
				t.require(XmlPullParser.START_TAG, null, null);
				String thisTag = t.getName().trim();
				if (thisTag.equals(tag1)) {
                    boolean ndone = false;
                    while (!ndone) {
						int token1 = t.nextTag();
                        if (token1 == XmlPullParser.END_TAG) {
                            break;
                        }
						t.require(XmlPullParser.START_TAG, null, null);
						String ntThisTag = t.getName().trim();
						if (ntThisTag.equals(tag2)) {
                            boolean dndone = false;
                            while (!dndone) {
								int token2 = t.nextTag();
                                if (token2 == XmlPullParser.END_TAG) {
                                    break;
                                }
								t.require(XmlPullParser.START_TAG, null, null);
								String dntThisTag = t.getName().trim();
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, which the require after this chain then
                                // checks.
                                if (dntThisTag.equals(ID)) {
                                    teamBuilder.setName(t.nextText());
                                } else if (dntThisTag.equals(name)) {
                                    teamBuilder.setValue(t.nextText());
                                } else if (dntThisTag.equals(label)) {
                                    teamBuilder.setLabel(t.nextText());
                                } else if (dntThisTag.equals(detail)) {
                                    teamBuilder.setDetail(t.nextText());
                                } else if (dntThisTag.equals(image)) {
                                    t.nextText();
                                }
								t.require(XmlPullParser.END_TAG, null, dntThisTag);
							}
							t.require(XmlPullParser.END_TAG, null, tag2);
							
							// Copying before adding keeps each choice in the event a distinct
							// object, even though teamBuilder is reused for the next team.
							Choice team = teamBuilder.copy();
							eventBuilder.addChoice(team);
						
						} else if (ntThisTag.equals(title)) {
                            eventBuilder.setTitle(t.nextText());
						} else if (ntThisTag.equals(subtitle)) {
                            eventBuilder.setSubtitle(t.nextText());
						} else if (ntThisTag.equals(venue)) {
                            eventBuilder.setVenue(t.nextText());
						} else if (ntThisTag.equals(date)) {
                            eventBuilder.setDate(t.nextText());
                        } else if (ntThisTag.equals(status)) {
                            eventBuilder.setStatus(t.nextText());
						} else if (ntThisTag.equals(result)) {
                            eventBuilder.setResult(t.nextText());
						} else if (ntThisTag.equals(round)) {
                            eventBuilder.setRound(t.nextText());
						} else if (ntThisTag.equals(group)) {
                            eventBuilder.setGroup(t.nextText());
                        } else if (ntThisTag.equals(code)) {
                            eventBuilder.setCode(t.nextText());
                        }
                        t.require(XmlPullParser.END_TAG, null, ntThisTag);
						
					}
					t.require(XmlPullParser.END_TAG, null, tag1);
				
					// Appended only after the closing ED tag is confirmed, so an event cut off
					// part way through is not added.
					events.addElement(eventBuilder.copy());

                } else if (!thisTag.equals(tag1)) {
					t.require(XmlPullParser.END_TAG, null, thisTag);
				}
				
			}
			t.require(XmlPullParser.END_TAG, null, tag);
		
		} catch (Exception e) {
			// Any parser or I/O failure, including a null xml string, is only printed; parsing
			// stops and the events gathered so far are still delivered below.
			e.printStackTrace();
		}
		// Runs on success and failure alike, so the listener gets exactly one callback per
		// onParsed call and cannot assume the Vector is complete.
		listener.onResult(events);
	}

    public final void onError(Exception e) {
		
	}
	
	public final void onImage(Image i, int h) { }

	public final void onImageNamed(Image i, String n) {	}

}
