package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;

/**
 * Reads "E" holding "ED" events, each with scalar fields and "ETMS" team blocks, into Fixture
 * objects.
 */
public final class EventLoader implements Callback {
		
    public String url = "";
	public Vector events = null;

	private Choice teamBuilder = new Choice();
	private Fixture eventBuilder = new Fixture();

	private ResultListener listener = null;

	public EventLoader(String n, ResultListener l) {
		url = n;
		events = new Vector();
		listener = l;
	}

	public final void onParsed(String xml) {

        // "ED" is both the event element and the date field name; date only matches inside an
        // event, where the outer check no longer applies.
        String tag = "E";
        String tag1 = "ED";
        String tag2 = "ETMS";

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
			t.nextTag();
			t.require(2, null, tag);
            boolean done = false;
            while (!done) {
				int token = t.nextTag();
                if (token == 3) {
                    break;
                }
				t.require(2, null, null);
				String thisTag = t.getName().trim();
				if (thisTag.equals(tag1)) {
                    boolean ndone = false;
                    while (!ndone) {
						int token1 = t.nextTag();
                        if (token1 == 3) {
                            break;
                        }
						t.require(2, null, null);
						String ntThisTag = t.getName().trim();
						if (ntThisTag.equals(tag2)) {
                            boolean dndone = false;
                            while (!dndone) {
								int token2 = t.nextTag();
                                if (token2 == 3) {
                                    break;
                                }
								t.require(2, null, null);
								String dntThisTag = t.getName().trim();
                                if (dntThisTag.equals(ID)) {
                                    String temp = t.nextText();
                                    teamBuilder.setName(temp);
                                } else if (dntThisTag.equals(name)) {
                                    String temp = t.nextText();
                                    teamBuilder.setValue(temp);
                                } else if (dntThisTag.equals(label)) {
                                    String temp = t.nextText();
                                    teamBuilder.setLabel(temp);
                                } else if (dntThisTag.equals(detail)) {
                                    String temp = t.nextText();
                                    teamBuilder.setDetail(temp);
                                } else if (dntThisTag.equals(image)) {
                                    String temp = t.nextText();
                                }
								// Every child, known or not, must be closed by a tag of the same
								// name before the next one is read.
								t.require(3, null, dntThisTag);
							}
							t.require(3, null, tag2);
							
							// teamBuilder keeps fields from the previous team; a team lacking a
							// field inherits the earlier value.
							Choice m = teamBuilder.copy();
							// Teams are added to the shared eventBuilder, so each event also
							// carries the teams of all earlier events unless Fixture.copy or
							// addChoice handles that.
							eventBuilder.addChoice(m);
						
						} else if (ntThisTag.equals(title)) {
                            String temp = t.nextText();
                            eventBuilder.setTitle(temp);
						} else if (ntThisTag.equals(subtitle)) {
                            String temp = t.nextText();
                            eventBuilder.setSubtitle(temp);
						} else if (ntThisTag.equals(venue)) {
                            String temp = t.nextText();
                            eventBuilder.setVenue(temp);
						} else if (ntThisTag.equals(date)) {
                            String temp = t.nextText();
                            eventBuilder.setDate(temp);
                        } else if (ntThisTag.equals(status)) {
                            String temp = t.nextText();
                            eventBuilder.setStatus(temp);
						} else if (ntThisTag.equals(result)) {
                            String temp = t.nextText();
                            eventBuilder.setResult(temp);
						} else if (ntThisTag.equals(round)) {
                            String temp = t.nextText();
                            eventBuilder.setRound(temp);
						} else if (ntThisTag.equals(group)) {
                            String temp = t.nextText();
                            eventBuilder.setGroup(temp);
                        } else if (ntThisTag.equals(code)) {
                            String temp = t.nextText();
                            eventBuilder.setCode(temp);
                        }
                        t.require(3, null, ntThisTag);
						
					}
					t.require(3, null, tag1);
				
					// Stored as a copy because eventBuilder is reused for the next event.
					events.addElement(eventBuilder.copy());

                } else if (!thisTag.equals(tag1)) {
					// Other top-level elements are skipped by matching only their closing tag, so
					// they must have no child elements.
					t.require(3, null, thisTag);
				}
				
			}
			t.require(3, null, tag);
		
		} catch (Exception f) {
			f.printStackTrace();
		}
		listener.onResult(events);
	}

    public final void onError(Exception e) {
		
	}
	
	public final void onImage(Image i, int h) { }

	public final void onImageNamed(Image i, String n) {	}

}
