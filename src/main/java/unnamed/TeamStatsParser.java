package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;

public final class TeamStatsParser
    implements Callback
{

    public String name;
    private Vector results;
    private Section2 teamInfo;
    private NewsData playerStats;
    private ResultListener listener;

    public TeamStatsParser(String s, ResultListener resultlistener)
    {
        results = null;
        teamInfo = new Section2();
        playerStats = new NewsData();
        listener = null;
        name = "";
        name = s;
        results = new Vector();
        listener = resultlistener;
    }

    public final void onParsed(String s)
    {
        try
        {
            byte bytes[] = s.getBytes();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            InputStreamReader inputStreamReader=new InputStreamReader(byteArrayInputStream);
            KXmlParser tagscanner = new KXmlParser();
            tagscanner.setInput(inputStreamReader);
            tagscanner.nextTag();
            tagscanner.require(2, null, "E");
            do
            {
                if(tagscanner.nextTag() == 3)
                {
                    break;
                }
                tagscanner.require(2, null, null);
                String s1;
                if((s1 = tagscanner.getName().trim()).equals("STATS"))
                {
                    do
                    {
                        if(tagscanner.nextTag() == 3)
                        {
                            break;
                        }
                        tagscanner.require(2, null, null);
                        String s11;
                        if((s11 = tagscanner.getName().trim()).equals("TY"))
                        {
                            playerStats.setId(tagscanner.nextText());
                        } else
                        if(s11.equals("NOMAT"))
                        {
                            playerStats.setTitle(tagscanner.nextText());
                        } else
                        if(s11.equals("NOWON"))
                        {
                            playerStats.setSummary(tagscanner.nextText());
                        } else
                        if(s11.equals("NOLOST"))
                        {
                            playerStats.setImageUrl(tagscanner.nextText());
                        } else
                        if(s11.equals("NOTIE"))
                        {
                            playerStats.setDate(tagscanner.nextText());
                        } else
                        if(s11.equals("WL"))
                        {
                            playerStats.setAuthor(tagscanner.nextText());
                        } else
                        if(s11.equals("AVG"))
                        {
                            playerStats.setCategory(tagscanner.nextText());
                        } else
                        if(s11.equals("RPO"))
                        {
                            playerStats.setLocation(tagscanner.nextText());
                        } else
                        if(s11.equals("HS"))
                        {
                            playerStats.setPhone(tagscanner.nextText());
                        } else
                        if(s11.equals("LS"))
                        {
                            playerStats.setWebsite(tagscanner.nextText());
                        }
                        tagscanner.require(3, null, s11);
                    } while(true);
                    tagscanner.require(3, null, "STATS");
                    teamInfo.addEntry(playerStats.copy());
                } else
                if(s1.equals("TID"))
                {
                    teamInfo.setTitle(tagscanner.nextText());
                } else
                if(s1.equals("TFN"))
                {
                    teamInfo.setSubtitle(tagscanner.nextText());
                } else
                if(s1.equals("TSN"))
                {
                    tagscanner.nextText();
                } else
                if(s1.equals("TFLAG"))
                {
                    teamInfo.setCode(tagscanner.nextText());
                } else
                if(s1.equals("TDU"))
                {
                    teamInfo.setImageUrl(tagscanner.nextText());
                } else
                if(s1.equals("STY"))
                {
                    tagscanner.nextText();
                }
                if(!s1.equals("STATS"))
                {
                    tagscanner.require(3, null, s1);
                }
            } while(true);
            tagscanner.require(3, null, "E");
            results.addElement(teamInfo);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        listener.onResult(results);
    }

    public final void onError(Exception exception)
    {
    }

    public final void onImage(Image image, int i)
    {
    }

    public final void onImageNamed(Image image, String s)
    {
    }
}
