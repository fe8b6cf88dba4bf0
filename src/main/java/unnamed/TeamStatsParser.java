/*
 * Parses one team's XML reply into a Section2 record and hands it to a ResultListener inside a
 * vector. The root must be E. Its TID, TFN, TFLAG and TDU children fill the team fields, TSN and
 * STY are read and dropped, and each STATS block fills a reused NewsData whose copy is added to
 * the team. The listener is called whether or not parsing succeeds, and the other callback methods
 * have empty bodies.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class TeamStatsParser
    implements Callback
{

    public String name;
    private Vector results;
    /**
     * The team is added to results only after the whole document parses, so on failure the
     * listener gets an empty vector.
     */
    private Section2 teamInfo;
    /**
     * One instance is reused for every STATS block and never reset, so a tag missing from a later
     * block keeps the previous block's value in that copy.
     */
    private NewsData playerStats;
    private ResultListener listener;

    public TeamStatsParser(String name, ResultListener listener)
    {
        teamInfo = new Section2();
        playerStats = new NewsData();
        this.name = name;
        results = new Vector();
        this.listener = listener;
    }

    public final void onParsed(String response)
    {
        try
        {
            byte bytes[] = response.getBytes();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            InputStreamReader inputStreamReader=new InputStreamReader(byteArrayInputStream);
            KXmlParser tagscanner = new KXmlParser();
            tagscanner.setInput(inputStreamReader);
            // nextTag skips whitespace and requires a tag, so non-whitespace text directly under E
            // makes it throw.
            tagscanner.nextTag();
            tagscanner.require(XmlPullParser.START_TAG, null, "E");
            do
            {
                // An END_TAG here is the closing E, which ends the loop.
                if(tagscanner.nextTag() == XmlPullParser.END_TAG)
                {
                    break;
                }
                tagscanner.require(XmlPullParser.START_TAG, null, null);
                String tag;
                if((tag = tagscanner.getName().trim()).equals("STATS"))
                {
                    do
                    {
                        if(tagscanner.nextTag() == XmlPullParser.END_TAG)
                        {
                            break;
                        }
                        tagscanner.require(XmlPullParser.START_TAG, null, null);
                        String statTag;
                        // Each known tag is read with nextText, which leaves the parser on its
                        // END_TAG. An unlisted tag is not consumed, so the require below throws
                        // and abandons the whole parse.
                        if((statTag = tagscanner.getName().trim()).equals("TY"))
                        {
                            playerStats.setId(tagscanner.nextText());
                        } else
                        if(statTag.equals("NOMAT"))
                        {
                            playerStats.setTitle(tagscanner.nextText());
                        } else
                        if(statTag.equals("NOWON"))
                        {
                            playerStats.setSummary(tagscanner.nextText());
                        } else
                        if(statTag.equals("NOLOST"))
                        {
                            playerStats.setImageUrl(tagscanner.nextText());
                        } else
                        if(statTag.equals("NOTIE"))
                        {
                            playerStats.setDate(tagscanner.nextText());
                        } else
                        if(statTag.equals("WL"))
                        {
                            playerStats.setAuthor(tagscanner.nextText());
                        } else
                        if(statTag.equals("AVG"))
                        {
                            playerStats.setCategory(tagscanner.nextText());
                        } else
                        if(statTag.equals("RPO"))
                        {
                            playerStats.setLocation(tagscanner.nextText());
                        } else
                        if(statTag.equals("HS"))
                        {
                            playerStats.setPhone(tagscanner.nextText());
                        } else
                        if(statTag.equals("LS"))
                        {
                            playerStats.setWebsite(tagscanner.nextText());
                        }
                        tagscanner.require(XmlPullParser.END_TAG, null, statTag);
                    } while(true);
                    tagscanner.require(XmlPullParser.END_TAG, null, "STATS");
                    // A copy is stored because playerStats is changed again by the next STATS
                    // block.
                    teamInfo.addEntry(playerStats.copy());
                } else
                if(tag.equals("TID"))
                {
                    teamInfo.setTitle(tagscanner.nextText());
                } else
                if(tag.equals("TFN"))
                {
                    teamInfo.setSubtitle(tagscanner.nextText());
                } else
                if(tag.equals("TSN"))
                {
                    tagscanner.nextText();
                } else
                if(tag.equals("TFLAG"))
                {
                    teamInfo.setCode(tagscanner.nextText());
                } else
                if(tag.equals("TDU"))
                {
                    teamInfo.setImageUrl(tagscanner.nextText());
                } else
                if(tag.equals("STY"))
                {
                    tagscanner.nextText();
                }
                // STATS was already checked against its END_TAG inside its own branch, so only the
                // other tags are checked here; an unlisted tag makes this require throw.
                if(!tag.equals("STATS"))
                {
                    tagscanner.require(XmlPullParser.END_TAG, null, tag);
                }
            } while(true);
            tagscanner.require(XmlPullParser.END_TAG, null, "E");
            results.addElement(teamInfo);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // This runs after the try, so the listener is called once per onParsed call, with one
        // entry on success or none on failure.
        listener.onResult(results);
    }

    public final void onError(Exception exception)
    {
    }

    public final void onImage(Image image, int requestId)
    {
    }

    public final void onImageNamed(Image image, String name)
    {
    }
}
