package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class FeedParser implements Callback {
    private String url;
    /**
     * onParsed only appends to this vector and nothing clears it, so each repeated fetch adds its
     * entries after those of earlier ones.
     */
    private Vector items;
    private HallOfFameEntry itemBuilder;
    private ResultListener listener;

    public FeedParser(final String url, final ResultListener listener) {
        this.itemBuilder = new HallOfFameEntry();
        this.url = url;
        this.items = new Vector();
        this.listener = listener;
    }

    public final void onParsed(final String xml) {
        try {
            byte[] byte_string = xml.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(byte_string);
            InputStreamReader stream = new InputStreamReader(bais);

            final KXmlParser parser = new KXmlParser();
            parser.setInput(stream);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "G");
            while(parser.nextTag() != XmlPullParser.END_TAG) {
                parser.require(XmlPullParser.START_TAG, null, null);
                String name = parser.getName().trim();

                if(name.equals("I")) {
                    while(parser.nextTag() != XmlPullParser.END_TAG) {
                        parser.require(XmlPullParser.START_TAG, null, null);
                        final String tagName = parser.getName().trim();
                        if(tagName.equals("ID")) {
                            itemBuilder.setPlayer(parser.nextText());
                        } else if(tagName.equals("T")) {
                            itemBuilder.setScore(parser.nextText());
                        } else if(tagName.equals("U")) {
                            itemBuilder.setDate(parser.nextText());
                        } else if(tagName.equals("TN")) {
                            parser.nextText();
                        } else if(tagName.equals("TN2")) {
                            itemBuilder.setLevel(parser.nextText());
                        } else if(tagName.equals("CNT")) {
                            parser.nextText();
                        } else if(tagName.equals("C")) {
                            parser.nextText();
                        }
                        // nextText leaves the parser on the child's end tag. For a child tag not
                        // listed above nothing moved past its start tag, so this check throws and
                        // ends the parse.
                        parser.require(XmlPullParser.END_TAG, null, tagName);
                    }
                    parser.require(XmlPullParser.END_TAG, null, "I");
                    this.items.addElement(itemBuilder.copy());
                } else {
                    if(! name.equals("I")) {
                        parser.nextText();
                    }
                    parser.require(XmlPullParser.END_TAG, null, name);
                }
            }
            parser.require(XmlPullParser.END_TAG, null, "G");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try block, so it runs on success and failure alike.
        this.listener.onResult(this.items);
    }

    /**
     * Returns the same vector that onParsed appends to, straight after creating the fetcher,
     * without waiting for any parse.
     */
    public final Vector getItems() {
        new ResourceFetcher(this.url, this, true);
        return this.items;
    }

    public final void onImage(final Image image, final int requestId) {
    }

    public final void onImageNamed(final Image image, final String name) {
    }

    public final void onError(final Exception error) {
    }

    public FeedParser() {
    }

    /**
     * Direction 1 moves up and 0 moves down; other values do nothing. cursorPos and scroll are
     * local copies, so new values reach the caller only through listener.selectItem, which is
     * skipped when the cursor cannot move.
     */
    public static void moveCursor(final KeySelectListener listener, final int direction,
            int cursorPos, int scroll, final int rowsToShow, final int listLength,
            final int moveSize) {
        if(direction == 1) {
            // cursor is moved up and is not at the first element
            if(cursorPos != 0) {
                // cursor moved up, cursorPosition is decremented
                cursorPos -= 1;

                // if cursor moved above the first element of the scroll section
                if(cursorPos == (scroll - 1)) {
                    // the scroll section is moved back
                    scroll -= moveSize;
                }

                listener.selectItem(cursorPos, scroll);
            }
            // cursor is moved down and is not at the last element
        } else if(direction == 0) {
            if(cursorPos + 1 < listLength) {
                // cursor_position is incremented
                cursorPos++;
                // Scrolls only when the cursor lands exactly on rowsToShow, and then sets scroll
                // to rowsToShow. With rowsToShow 5 and scroll 0, moving from 4 to 5 gives scroll
                // 5.
                if(cursorPos == rowsToShow) {
                    if(cursorPos < listLength) {
                        scroll += (rowsToShow - scroll);
                    }
                }
                listener.selectItem(cursorPos, scroll);
            }
        }
    }

    /**
     * Moves like moveCursor except in two cases. Moving up past the top of the window scrolls back
     * by three rows. Moving down from the last element calls exitCallback with true instead of
     * selecting an item.
     */
    public static void moveCursorWithCallback(final KeySelectListener listener, final BooleanCallback exitCallback,
            final int direction, int cursorPos, int scroll, final int rowsToShow,
            final int listLength, final int moveSize) {
        if(direction == 1) {
            // cursor is moved up and is not at the first element
            if(cursorPos != 0) {
                // cursor moved up, cursorPosition is decremented
                cursorPos -= 1;

                // if cursor moved above the first element of the scroll section
                if(cursorPos == (scroll - 1)) {
                    // the scroll section is moved back
                    scroll -= 3;
                }

                listener.selectItem(cursorPos, scroll);
            }
            // cursor is moved down and is not at the last element
        } else if(direction == 0) {
            if(cursorPos + 1 < listLength) {
                // cursor_position is incremented
                cursorPos++;
                if(cursorPos == rowsToShow) {
                    if(cursorPos < listLength) {
                        scroll += (rowsToShow - scroll);
                    }
                }
                listener.selectItem(cursorPos, scroll);
            } else if(cursorPos + 1 == listLength) {
                exitCallback.onResult(true);
            }
        }
    }
}
