/*
 * Parses a player statistics document whose root is PSTATUS into one ListNode and gives it, in a
 * Vector, to a ResultListener. Each PSTAT child fills a scratch NewsItem from its leaf elements
 * and adds a copy of it to the ListNode. Other direct children either set header fields on the
 * ListNode or are read and dropped. After the closing PSTATUS tag the ListNode itself, not a copy,
 * is appended, and the listener is called whether or not parsing succeeded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class PlayerStatsParser implements Callback
{
 
    public String name = "";
    
    /**
     * Gets the ListNode once per successful parse; it is the same Vector passed to the listener.
     */
    private Vector results = null;

    /**
     * Holds the header fields and one row per PSTAT. It is never replaced, so a second onParsed
     * call would add rows to the same node and append it again.
     */
    private ListNode status= new ListNode();
    /**
     * Scratch stat row, not reset between PSTAT blocks, so an element missing from one block keeps
     * the previous block's value. If the first PSTAT has BFA_100 and the second lacks it, the
     * second row's link still holds the first block's value.
     */
    private NewsItem stats = new NewsItem();
    
   
    private ResultListener listener = null;
  
    public PlayerStatsParser(String name, ResultListener listener)
    {
        this.name = name;            
        results = new Vector();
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
          
            // The root must be a start tag named PSTATUS; otherwise require throws.
            scanner.require(XmlPullParser.START_TAG, null, "PSTATUS");
            
            // One direct child of PSTATUS per pass. For
            // <PSTATUS><PFN>A</PFN><PSTAT><PSTY>x</PSTY></PSTAT></PSTATUS> the title becomes A,
            // one row with id x is added, and the node is stored once the root closes.
            while (scanner.nextTag() != XmlPullParser.END_TAG)
            {
                scanner.require(XmlPullParser.START_TAG, null, null);
                
                String b = scanner.getName().trim();
               
                // PSTAT is a block of leaf elements; every other child is a single leaf read with
                // nextText.
                if (b.equals("PSTAT"))
                {
                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);

                        String tag = scanner.getName().trim();
                              
                        // Leaf names map to NewsItem setters: PSTY id and PTMPL category. The BFA_
                        // leaves from BFA_Innings to BFA_ST fill, in tag order, title, date,
                        // content, thumbnail, url, subtitle, image, link, author, location, venue,
                        // score and opponent.
                        if (tag.equals("PSTY"))
                        {                                                      
                            String syncPosition = scanner.nextText();

                            stats.setId(syncPosition);
                        }
                        else if (tag.equals("PTMPL"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                            stats.setCategory(syncPosition);
                        }
                        else if (tag.equals("BFA_Innings"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                            stats.setTitle(syncPosition);
                        }
                        else if (tag.equals("BFA_NotOut"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                            stats.setDate(syncPosition);
                        }
                        else if (tag.equals("BFA_Runs"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                            stats.setContent(syncPosition);
                        }
                        else if (tag.equals("BFA_Highest_Score"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                            stats.setThumbnail(syncPosition);
                        }
                        else if (tag.equals("BFA_Average"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                             stats.setUrl(syncPosition);
                        }
                        else if (tag.equals("BFA_BF"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                            stats.setSubtitle(syncPosition);
                        }
                        else if (tag.equals("BFA_Strike_Rate"))
                        {                                                      
                            String syncPosition = scanner.nextText();

                           stats.setImage(syncPosition);
                        }
                        else if (tag.equals("BFA_100"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                            
                            stats.setLink(syncPosition);
                        }
                        else if (tag.equals("BFA_50"))
                        {                                                    
                            String syncPosition = scanner.nextText();

                           stats.setAuthor(syncPosition);
                        }
                        else if (tag.equals("BFA_4s"))
                        {                                                    
                            String syncPosition = scanner.nextText();

                           stats.setLocation(syncPosition);
                        }
                        else if (tag.equals("BFA_6s"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                             stats.setVenue(syncPosition);
                        }
                        else if (tag.equals("BFA_CT"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                        stats.setScore(syncPosition);
                        }
                        
                        else if (tag.equals("BFA_ST"))
                        {                                                    
                            String syncPosition = scanner.nextText();

                       stats.setOpponent(syncPosition);
                        }
                        else if (tag.equals("BOA_Balls"))
                        {                                                       
                            // The BOA_ leaves continue the mapping: Balls result, Runs league,
                            // Wickets season, bbi round, bbm tag, Average banner, Economy video,
                            // Strike_Rate audio, 4 extra, 5 note, 10 rank.
                            String syncPosition = scanner.nextText();

                            stats.setResult(syncPosition);
                        }
                        else if (tag.equals("BOA_Runs"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                       stats.setLeague(syncPosition);
                        }
                        else if (tag.equals("BOA_Wickets"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                      stats.setSeason(syncPosition);
                        }
                        else if (tag.equals("BOA_bbi"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                     stats.setRound(syncPosition);
                        }
                        else if (tag.equals("BOA_bbm"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                    stats.setTag(syncPosition);
                        }
                        else if (tag.equals("BOA_Average"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                   stats.setBanner(syncPosition);;
                        }
                        
                        else if (tag.equals("BOA_Economy"))
                        {                                                    
                            String syncPosition = scanner.nextText();

                   stats.setVideo(syncPosition);
                        }
                        else if (tag.equals("BOA_Strike_Rate"))
                        {                                                       
                            String syncPosition = scanner.nextText();

                 stats.setAudio(syncPosition);
                        }
                        else if (tag.equals("BOA_4"))
                        {                                                     
                            String syncPosition = scanner.nextText();

                stats.setExtra(syncPosition);
                        }
                        else if (tag.equals("BOA_5"))
                        {                                                    
                            String syncPosition = scanner.nextText();

          stats.setNote(syncPosition);
                        }
                        else if (tag.equals("BOA_10"))
                        {                                                    
                            String syncPosition = scanner.nextText();

       stats.setRank(syncPosition);
                        }
                        
                        // Each branch's nextText leaves the parser on the element's end tag. An
                        // unlisted name is still on its start tag, so this require throws and the
                        // catch ends parsing.
                        scanner.require(XmlPullParser.END_TAG, null, tag);
                        
                    }

                    // Confirms the inner loop stopped at </PSTAT> and not at some other end tag.
                    scanner.require(XmlPullParser.END_TAG, null, "PSTAT");
                    
                    // One row per PSTAT block, in document order; two blocks give the node two
                    // rows.
                    status.addItem(stats.copy());

                }
                else     if (b.equals("PID"))
                { 
                    // PID, PSN, TFN, TSN, TFLAG, TDU, head_bat and head_bol are read only to reach
                    // their end tags; their text is dropped.
                    scanner.nextText();
                }
                else if (b.equals("PFN"))
                {                            
                    // PFN sets the node's title, PPHOTO its subtitle, PDU its image path and PTID
                    // its link.
                    status.setTitle(scanner.nextText());
                }

                else     if (b.equals("PSN"))
                {                                                     
                    scanner.nextText();
                    
                }
                else     if (b.equals("PPHOTO"))
                {
                    String photo = scanner.nextText();
                    status.setSubtitle(photo);
                       
                }
                
                else     if (b.equals("PDU"))
                {                                          
                    String path = scanner.nextText();
                    status.setImagePath(path);
                    
                }
                else     if (b.equals("PTID"))
                {                                                      
                    status.setLink(scanner.nextText());
                }
                else     if (b.equals("TFN"))
                {                                                     
                    scanner.nextText();
                }
                
                else     if (b.equals("TSN"))
                {                                                       
                    scanner.nextText();
                }
                else     if (b.equals("TFLAG"))
                {                                                       
                    scanner.nextText();
                }
                else     if (b.equals("TDU"))
                {                                                      
                    scanner.nextText();
                }
                else     if (b.equals("head_bat"))
                {                                                      
                    scanner.nextText();
                }
                else     if (b.equals("head_bol"))
                {                                                      
                    scanner.nextText();
                }
             
                // PSTAT already checked its own end tag. Every other child is checked here, which
                // throws for names not handled above.
                if (!b.equals("PSTAT"))
                {
                    scanner.require(XmlPullParser.END_TAG, null, b);
                }
            
            }
            scanner.require(XmlPullParser.END_TAG, null, "PSTATUS");

            // The node itself is stored, so it is the same object this parser keeps filling on
            // later calls.
            results.addElement(status);
     
        }
        catch (Exception e)
        {
            // A failure before the append leaves results without an entry from this call; the
            // listener still gets the Vector.
            e.printStackTrace();
        }

        // Called on success and failure alike.
        listener.onResult(results);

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
