/*
 * Parses a team document whose root is TPS into one TeamInfo and gives it, in a Vector, to a
 * ResultListener. Direct leaf children set team fields on a scratch TeamInfo, and each TPD block
 * fills a scratch PlayerInfo whose copy is added to the team. After the root closes, one copy of
 * the team is appended to teams, and the listener is called even when parsing failed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class TeamParser implements Callback
{
    /**
     * Stored by the constructor; parsing reads only the text passed to onParsed.
     */
    public String url = "";

    /**
     * The same Vector is passed to onResult; it gains one team per successful parse.
     */
    public Vector teams = null;

    /**
     * Scratch team, never reset, so its fields and player list carry over into a second onParsed
     * call.
     */
    private TeamInfo tagBuffer = new TeamInfo();
    /**
     * Scratch player reused across TPD blocks without reset; a field missing from one block keeps
     * the previous player's value in that player's copy.
     */
    private PlayerInfo player = new PlayerInfo();

    private ResultListener listener = null;


    public TeamParser(String url, ResultListener listener)
    {
        this.url = url;
        teams = new Vector();
        this.listener = listener;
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
            scanner.nextTag();
          
            // The root must be a start tag named TPS; require throws otherwise and parsing stops.
            scanner.require(XmlPullParser.START_TAG, null, "TPS");
            
            // One direct child of TPS per pass. For <TPS><TID>7</TID><TPD><PID>1</PID></TPD></TPS>
            // the team id becomes 7, one player with id 1 is added, and one team copy is stored
            // once the root closes.
            while (scanner.nextTag() != XmlPullParser.END_TAG)
            {
                scanner.require(XmlPullParser.START_TAG, null, null);
                
                String b = scanner.getName().trim();
                             
                if (b.equals("TPD"))
                {
                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);

                        String tag = scanner.getName().trim();
                                                                     
                        // Player leaves: PID id, PFN name, PTY type, PPOS position, PSN surname,
                        // PDOB birth date, PMTS match type, PNICK nickname, PBTSTY batting style,
                        // PBOSTY bowling style, PHT height, PED education, PTDEB test debut,
                        // PPHOTO photo.
                        if (tag.equals("PID"))
                        {                                                      
                            player.setId(scanner.nextText());
                        }
                        else if (tag.equals("PFN"))
                        {                                                       
                            player.setName(scanner.nextText());
                        }
                        else if (tag.equals("PTY"))
                        {                                                       
                            player.setType(scanner.nextText());
                        }
                        else if (tag.equals("PPOS"))
                        {                                                       
                            player.setPosition(scanner.nextText());

                        }
                        else if (tag.equals("PSN"))
                        {                                                     
                            player.setSurname(scanner.nextText());
                        }
                        else if (tag.equals("PDOB"))
                        {                                                     
                            player.setBirthDate(scanner.nextText());
                        }
                        else if (tag.equals("PMTS"))
                        {                                                       
                            player.setMatchType(scanner.nextText());
                        }
                        else if (tag.equals("PNICK"))
                        {                                                      
                            player.setNickname(scanner.nextText());
                        }
                        else if (tag.equals("PBTSTY"))
                        {                                                     
                            player.setBattingStyle(scanner.nextText());
                        }
                        else if (tag.equals("PBOSTY"))
                        {                                                    
                            player.setBowlingStyle(scanner.nextText());
                        }
                        else if (tag.equals("PHT"))
                        {                                                    
                            player.setHeight(scanner.nextText());
                        }
                        else if (tag.equals("PED"))
                        {                                                    
                            player.setEducation(scanner.nextText());
                        }
                        else if (tag.equals("PTDEB"))
                        {                                                     
                            player.setTestDebut(scanner.nextText());
                        }
                        else if (tag.equals("PPHOTO"))
                        {                                                     
                            player.setPhoto(scanner.nextText());
                        }
                        
                        // An unlisted name is still on its start tag, so this require throws.
                        scanner.require(XmlPullParser.END_TAG, null, tag);
                        
                    }

                    scanner.require(XmlPullParser.END_TAG, null, "TPD");
                   
                    // One player per TPD block, in document order.
                    tagBuffer.addPlayer(player.copy());
                    // Skips the end-tag check at the bottom of the loop, since </TPD> was already
                    // verified.
                    continue;
                }
                else     if (b.equals("TID"))
                {                                                       
                    // Team leaves: TID id, TP name, TFN full name, TSN short name, TFLAG flag; TDU
                    // is read and dropped.
                    tagBuffer.setId(scanner.nextText());
                }else     if (b.equals("TP"))
                {                                                       
                    tagBuffer.setName(scanner.nextText());
                }

                else     if (b.equals("TFN"))
                {                                                     
                    tagBuffer.setFullName(scanner.nextText());
                }
                
                else     if (b.equals("TSN"))
                {                                                       
                    tagBuffer.setShortName(scanner.nextText());
                }
                else     if (b.equals("TFLAG"))
                {                                                       
                    tagBuffer.setFlag(scanner.nextText());
                }
                else     if (b.equals("TDU"))
                {                                                      
                    scanner.nextText();
                }
                
                // For the leaf branches, nextText leaves the parser on the end tag; an unknown
                // name throws here.
                scanner.require(XmlPullParser.END_TAG, null, b);
            }
            scanner.require(XmlPullParser.END_TAG, null, "TPS");
            
            // Reached only when </TPS> closes the root, so teams gains exactly one entry per
            // successful parse.
            teams.addElement(tagBuffer.copy());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reports teams on both paths; after a failure it holds only entries from earlier
        // successful parses.
        listener.onResult(teams);

    }
    
    

    /**
     * Error and image callbacks do nothing in this parser.
     */
    public final void onError(Exception error)
    {

    }

    public final void onImage(Image image, int requestId)
    {

    }

    public final void onImageNamed(Image image, String name)
    {

    }
}
