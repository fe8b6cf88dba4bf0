package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Parses an ML document; each C, HF or M entry adds a snapshot of the shared match node to
 * results.
 */
public final class MatchListParser implements Callback
{
    private String url = "";

    private Vector results = null;

    private GameNode matchInfo = new GameNode();

    private TeamEntry teamInfo = new TeamEntry();

    private DataRecord cricketInfo = new DataRecord();

    private HallOfFameEntry headInfo = new HallOfFameEntry();

    private MatchInfo matchMisc = new MatchInfo();

    private ResultListener listener = null;

    public MatchListParser(String url, ResultListener listener)
    {
        this.url = url;
        results = new Vector();
        this.listener = listener;
    }
    
    /**
     * Starts the fetch with this parser as callback.
     */
    public final void load(){
    	 new ResourceFetcher(url, this, true);
    }

    /**
     * Always calls the listener, even after a parse error.
     */
    public final void onParsed(String text)
    {
        try
        {
            byte[] dataBytes = text.getBytes();

            ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
            InputStreamReader reader = new InputStreamReader(bais);

            TagScanner scanner = new TagScanner();
            scanner.open(reader);
            scanner.next();

            scanner.expect(2, null, "ML");

            while (scanner.next() != 3)
            {
                scanner.expect(2, null, null);

                String b = scanner.text().trim();

                //Tag G starts parsing here...
                if (b.equals("G"))
                {
                    while (scanner.next() != 3)
                    {
                        scanner.expect(2, null, null);

                        String element = scanner.text().trim();

                        //Tag TL starts parsing here...
                        if (element.equals("TL"))
                        {
                            // Each TL child is a T block whose fields fill the shared teamInfo.
                            while (scanner.next() != 3)
                            {
                                scanner.expect(2, null, null);

                                while (scanner.next() != 3)
                                {
                                    scanner.expect(2, null, null);
                                    String text1 = scanner.text().trim();

                                    if (text1.equals("TID"))
                                    {
                                        teamInfo.setName(scanner.value());
                                    }
                                    else if (text1.equals("ICON"))
                                    {
                                        teamInfo.setDetail(scanner.value());
                                    }
                                    else if (text1.equals("SN"))
                                    {
                                        teamInfo.setLabel(scanner.value());
                                    }
                                    else if (text1.equals("FN"))
                                    {
                                        teamInfo.setValue(scanner.value());
                                    }

                                    scanner.expect(3, null, text1);
                                }
                                // Tag T ends here...
                                scanner.expect(3, null, "T");

                                // Copied because teamInfo is reused for the next team.
                                matchInfo.addGame(teamInfo.copy());
                            }
                        }
                        else if (element.equals("DFLAG"))
                        {
                            scanner.value();
                        }
                        else if (element.equals("DT"))
                        {
                            matchInfo.setId(scanner.value());
                        }
                        else if (element.equals("VN"))
                        {
                            String dtype = scanner.value();
                            matchInfo.setCode(dtype);
                        }
                        else if (element.equals("GID"))
                        {
                            String matchID = scanner.value();
                            matchInfo.setName(matchID);
                        }
                        else if (element.equals("STATUS"))
                        {
                            matchInfo.setLabel(scanner.value());
                        }
                        else if (element.equals("R"))
                        {
                            matchInfo.setSubtitle(scanner.value());
                        }
                        else if (element.equals("RSTR"))
                        {
                            matchInfo.setDescription(scanner.value());
                        }
                        else if (element.equals("RSTR"))
                        {
                            matchInfo.setDescription(scanner.value());
                        }
                        else if (element.equals("U1"))
                        {
                            scanner.value();
                        }
                        else if (element.equals("U2"))
                        {
                            scanner.value();
                        }

                        scanner.expect(3, null, element);
                    }

                    //tag G parsing ends here....
                    scanner.expect(3, null, "G");

                    // A G entry is added as a child of the match node itself and games cleared, so
                    // no result is added until a C, HF or M.
                    matchInfo.addChild(matchInfo.copy());
                    matchInfo.clearGames();

                }
                // These are separate ifs, so a G entry then falls through to the C, HF and M
                // checks, which fail harmlessly.
                if (b.equals("C"))
                {
                    while (scanner.next() != 3)
                    {
                        scanner.expect(2, null, null);
                        String name = scanner.text().trim();

                        if (name.equals("EID"))
                        {

                            cricketInfo.setKey(scanner.value());
                        }
                        else if (name.equals("N"))
                        {

                            cricketInfo.setLabel(scanner.value());
                        }
                        else if (name.equals("ICON"))
                        {

                            cricketInfo.setValue(scanner.value());
                        }
                        else if (name.equals("STATUS"))
                        {

                            cricketInfo.setDetail(scanner.value());
                        }
                        else if (name.equals("RSTR"))
                        {

                            cricketInfo.setExtra(scanner.value());
                        }
                        else if (name.equals("U1"))
                        {

                            cricketInfo.setNote(scanner.value());
                        }
                        else if (name.equals("U2"))
                        {

                            cricketInfo.setTag(scanner.value());
                        }

                        scanner.expect(3, null, name);

                    }

                    scanner.expect(3, null, "C");

                    // The series object is shared, not copied, so the copy relies on clearSeries
                    // not changing it.
                    matchInfo.setSeries(cricketInfo);
                    results.addElement(matchInfo.copy());
                    matchInfo.clearSeries();
                    matchInfo.resetType();
                }

                if (b.equals("HF"))
                {
                    scanner.next();
                    scanner.expect(2, null, "I");

                    while (scanner.next() != 3)
                    {
                        scanner.expect(2, null, null);
                        String text2 = scanner.text().trim();

                        if (text2.equals("ID"))
                        {
                            headInfo.setPlayer(scanner.value());
                        }
                        else if (text2.equals("T"))
                        {
                            headInfo.setScore(scanner.value());
                        }
                        else if (text2.equals("U"))
                        {
                            headInfo.setDate(scanner.value());
                        }
                        else if (text2.equals("TN"))
                        {
                            scanner.value();
                        }
                        else if (text2.equals("TN2"))
                        {
                            headInfo.setLevel(scanner.value());
                        }

                        scanner.expect(3, null, text2);
                    }

                    scanner.expect(3, null, "I");
                    // Moves to the tag after I, which must be HF's end tag.
                    scanner.next();
                    scanner.expect(3, null, "HF");

                    matchInfo.setHf(headInfo);
                    results.addElement(matchInfo.copy());
                    matchInfo.clearHf();
                    matchInfo.resetType();
                }
                //If tag "M"

                if (b.equals("M"))
                {
                    while (scanner.next() != 3)
                    {
                        scanner.expect(2, null, null);
                        String text3 = scanner.text().trim();

                        if (text3.equals("T"))
                        {
                            matchMisc.setKind(scanner.value());
                        }
                        else if (text3.equals("ICON"))
                        {
                            matchMisc.setValue(scanner.value());
                        }
                        else if (text3.equals("T2"))
                        {
                            matchMisc.setLabel(scanner.value());
                        }

                        scanner.expect(3, null, text3);
                    }

                    scanner.expect(3, null, "M");

                    matchInfo.setMatch(matchMisc);
                    results.addElement(matchInfo.copy());
                    matchInfo.clearMatch();
                    matchInfo.resetType();
                    // Skips the generic end-tag check because M already consumed its end tag.
                    continue;
                }

                // C, G and HF closed their own end tags; any other tag must close here.
                if (!b.equals("C") && !b.equals("G") && !b.equals("HF"))
                {
                    scanner.expect(3, null, b);
                }
            }
            scanner.expect(3, null, "ML");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        listener.onResult(results);
    }

    public final void onError(Exception error){}

    public final void onImage(Image image, int requestId) {}

    public final void onImageNamed(Image image, String name){}
}
