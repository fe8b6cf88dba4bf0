/*
 * Parses an XML match list whose root is ML into a Vector of match entries and gives it to a
 * ResultListener. One scratch GameNode, matchInfo, is written by every block. G blocks fill its
 * game fields and team list, while each C, HF and M block attaches its own record, appends a copy
 * of matchInfo to the results and then clears that record. The tree is walked with nextTag/require
 * pairs, so an unexpected layout throws and ends parsing early. load starts the fetch, and the
 * text arrives in onParsed, which reports the entries gathered so far even after a parse error.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class MatchListParser implements Callback
{
    /**
     * Address of the match list; load passes it to ResourceFetcher.
     */
    private String url = "";

    /**
     * Gets one copy of matchInfo per C, HF or M block. The same Vector is handed to the listener,
     * and a second onParsed call would append after the first call's entries.
     */
    private Vector results = null;

    /**
     * Scratch entry for the whole document: each block writes into it, then a copy goes either
     * into the results or into its own child list.
     */
    private GameNode matchInfo = new GameNode();

    /**
     * Scratch team record for the T entries inside TL. It is never reset, so a field missing from
     * one T keeps the previous T's value in that entry's copy.
     */
    private Choice teamInfo = new Choice();

    /**
     * Scratch series record filled from the leaf children of one C block.
     */
    private DataRecord cricketInfo = new DataRecord();

    /**
     * Replaced with a new instance after each HF block, so the record already handed to matchInfo
     * is never filled again by a later HF.
     */
    private HallOfFameEntry headInfo = new HallOfFameEntry();

    /**
     * Replaced with a new instance after each M block, for the same reason as headInfo.
     */
    private MatchInfo matchMisc = new MatchInfo();

    private ResultListener listener = null;

    /**
     * Only stores its arguments; nothing is fetched until load is called.
     */
    public MatchListParser(String url, ResultListener listener)
    {
        this.url = url;
        results = new Vector();
        this.listener = listener;
    }
    
    /**
     * Creates a ResourceFetcher with this parser as its Callback; LoadTask shows such a fetcher
     * passing the fetched text to its listener's onParsed, which is where parsing happens.
     */
    public final void load(){
    	 new ResourceFetcher(url, this, true);
    }

    public final void onParsed(String text)
    {
        try
        {
            // The text goes back to bytes and through InputStreamReader, both in the platform
            // default encoding; characters that encoding cannot represent do not survive the round
            // trip.
            byte[] dataBytes = text.getBytes();

            ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
            InputStreamReader reader = new InputStreamReader(bais);

            KXmlParser scanner = new KXmlParser();
            scanner.setInput(reader);
            // Skips whitespace before the root and stops on its start tag; require then throws
            // unless that tag is ML.
            scanner.nextTag();

            scanner.require(XmlPullParser.START_TAG, null, "ML");

            // Each pass handles one direct child of ML; nextTag returning END_TAG means the
            // closing root tag was reached.
            while (scanner.nextTag() != XmlPullParser.END_TAG)
            {
                scanner.require(XmlPullParser.START_TAG, null, null);

                String b = scanner.getName().trim();

                //Tag G starts parsing here...
                if (b.equals("G"))
                {
                    // Children of G are either the TL team list or leaf elements whose text fills
                    // matchInfo.
                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);

                        String element = scanner.getName().trim();

                        //Tag TL starts parsing here...
                        if (element.equals("TL"))
                        {
                            // Each child of TL is taken to be a T element; its name is checked
                            // only at its end tag, after its leaves.
                            while (scanner.nextTag() != XmlPullParser.END_TAG)
                            {
                                scanner.require(XmlPullParser.START_TAG, null, null);

                                // Leaf children of one T: TID, ICON, SN and FN set teamInfo's
                                // name, detail, label and value. Any other element is left on its
                                // start tag, so the end-tag require right after it throws.
                                while (scanner.nextTag() != XmlPullParser.END_TAG)
                                {
                                    scanner.require(XmlPullParser.START_TAG, null, null);
                                    String tag = scanner.getName().trim();

                                    if (tag.equals("TID"))
                                    {
                                        teamInfo.setName(scanner.nextText());
                                    }
                                    else if (tag.equals("ICON"))
                                    {
                                        teamInfo.setDetail(scanner.nextText());
                                    }
                                    else if (tag.equals("SN"))
                                    {
                                        teamInfo.setLabel(scanner.nextText());
                                    }
                                    else if (tag.equals("FN"))
                                    {
                                        teamInfo.setValue(scanner.nextText());
                                    }

                                    scanner.require(XmlPullParser.END_TAG, null, tag);
                                }
                                // Tag T ends here...
                                scanner.require(XmlPullParser.END_TAG, null, "T");

                                // Each T adds one entry built from teamInfo.copy(); a TL holding
                                // two T elements adds two entries.
                                matchInfo.addGame(teamInfo.copy());
                            }
                        }
                        else if (element.equals("DFLAG"))
                        {
                            // DFLAG, U1 and U2 are read only to move the parser onto their end
                            // tags; their text is dropped.
                            scanner.nextText();
                        }
                        else if (element.equals("DT"))
                        {
                            // DT, VN, GID, STATUS, R and RSTR fill matchInfo's id, code, name,
                            // label, subtitle and description.
                            matchInfo.setId(scanner.nextText());
                        }
                        else if (element.equals("VN"))
                        {
                            String dtype = scanner.nextText();
                            matchInfo.setCode(dtype);
                        }
                        else if (element.equals("GID"))
                        {
                            String matchID = scanner.nextText();
                            matchInfo.setName(matchID);
                        }
                        else if (element.equals("STATUS"))
                        {
                            matchInfo.setLabel(scanner.nextText());
                        }
                        else if (element.equals("R"))
                        {
                            matchInfo.setSubtitle(scanner.nextText());
                        }
                        else if (element.equals("RSTR"))
                        {
                            matchInfo.setDescription(scanner.nextText());
                        }
                        else if (element.equals("RSTR"))
                        {
                            matchInfo.setDescription(scanner.nextText());
                        }
                        else if (element.equals("U1"))
                        {
                            scanner.nextText();
                        }
                        else if (element.equals("U2"))
                        {
                            scanner.nextText();
                        }

                        // Every branch above ends on its element's end tag through nextText; an
                        // unlisted name is still on its start tag, so this require throws.
                        scanner.require(XmlPullParser.END_TAG, null, element);
                    }

                    //tag G parsing ends here....
                    scanner.require(XmlPullParser.END_TAG, null, "G");

                    // The finished G is stored as a copy in matchInfo's own child list, and
                    // clearGames empties the team list before the next G. G blocks add nothing to
                    // results directly.
                    matchInfo.addChild(matchInfo.copy());
                    matchInfo.clearGames();

                }
                if (b.equals("C"))
                {
                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);
                        String name = scanner.getName().trim();

                        // C leaves fill cricketInfo: EID key, N label, ICON value, STATUS detail,
                        // RSTR extra, U1 note, U2 tag.
                        if (name.equals("EID"))
                        {

                            cricketInfo.setKey(scanner.nextText());
                        }
                        else if (name.equals("N"))
                        {

                            cricketInfo.setLabel(scanner.nextText());
                        }
                        else if (name.equals("ICON"))
                        {

                            cricketInfo.setValue(scanner.nextText());
                        }
                        else if (name.equals("STATUS"))
                        {

                            cricketInfo.setDetail(scanner.nextText());
                        }
                        else if (name.equals("RSTR"))
                        {

                            cricketInfo.setExtra(scanner.nextText());
                        }
                        else if (name.equals("U1"))
                        {

                            cricketInfo.setNote(scanner.nextText());
                        }
                        else if (name.equals("U2"))
                        {

                            cricketInfo.setTag(scanner.nextText());
                        }

                        scanner.require(XmlPullParser.END_TAG, null, name);

                    }

                    scanner.require(XmlPullParser.END_TAG, null, "C");

                    // Each C gets a fresh series record, so no field carries over to the next one.
                    matchInfo.setSeries(cricketInfo);
                    // One results entry per C; clearSeries and resetType then prepare matchInfo
                    // for the next block.
                    results.addElement(matchInfo.copy());
                    cricketInfo = new DataRecord();
                    matchInfo.clearSeries();
                    matchInfo.resetType();
                }

                if (b.equals("HF"))
                {
                    scanner.nextTag();
                    scanner.require(XmlPullParser.START_TAG, null, "I");

                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);
                        String tag = scanner.getName().trim();

                        // ID, T, U and TN2 set headInfo's player, score, date and level; TN is
                        // read and discarded.
                        if (tag.equals("ID"))
                        {
                            headInfo.setPlayer(scanner.nextText());
                        }
                        else if (tag.equals("T"))
                        {
                            headInfo.setScore(scanner.nextText());
                        }
                        else if (tag.equals("U"))
                        {
                            headInfo.setDate(scanner.nextText());
                        }
                        else if (tag.equals("TN"))
                        {
                            scanner.nextText();
                        }
                        else if (tag.equals("TN2"))
                        {
                            headInfo.setLevel(scanner.nextText());
                        }

                        scanner.require(XmlPullParser.END_TAG, null, tag);
                    }

                    scanner.require(XmlPullParser.END_TAG, null, "I");
                    scanner.nextTag();
                    scanner.require(XmlPullParser.END_TAG, null, "HF");

                    matchInfo.setHf(headInfo);
                    // One results entry per HF, followed by a fresh headInfo and a reset
                    // matchInfo.
                    results.addElement(matchInfo.copy());
                    headInfo = new HallOfFameEntry();
                    matchInfo.clearHf();
                    matchInfo.resetType();
                }
                //If tag "M"

                if (b.equals("M"))
                {
                    // M leaves: T sets matchMisc's kind, ICON its value, T2 its label.
                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);
                        String tag = scanner.getName().trim();

                        if (tag.equals("T"))
                        {
                            matchMisc.setKind(scanner.nextText());
                        }
                        else if (tag.equals("ICON"))
                        {
                            matchMisc.setValue(scanner.nextText());
                        }
                        else if (tag.equals("T2"))
                        {
                            matchMisc.setLabel(scanner.nextText());
                        }

                        scanner.require(XmlPullParser.END_TAG, null, tag);
                    }

                    scanner.require(XmlPullParser.END_TAG, null, "M");

                    matchInfo.setMatch(matchMisc);
                    results.addElement(matchInfo.copy());
                    matchMisc = new MatchInfo();
                    matchInfo.clearMatch();
                    matchInfo.resetType();
                    // Skips the end-tag check below, since </M> was already verified.
                    continue;
                }

                // G, C and HF verified their own end tags. For any other name the parser still
                // sits on its start tag, so this require throws and parsing ends in the catch.
                if (!b.equals("C") && !b.equals("G") && !b.equals("HF"))
                {
                    scanner.require(XmlPullParser.END_TAG, null, b);
                }
            }
            scanner.require(XmlPullParser.END_TAG, null, "ML");

        }
        catch (Exception e)
        {
            // Any parse or read failure lands here; results keeps the entries already added.
            e.printStackTrace();
        }

        // Called after success and after failure, with the same Vector instance held in results.
        listener.onResult(results);
    }

    /**
     * Error and image callbacks do nothing in this parser.
     */
    public final void onError(Exception error){}

    public final void onImage(Image image, int requestId) {}

    public final void onImageNamed(Image image, String name){}
}
