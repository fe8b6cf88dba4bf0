package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Parses a PSTATUS document into one status node holding a stats entry per PSTAT block.
 */
public final class PlayerStatsParser implements Callback
{
 
    public String name = "";
    
    private Vector results = null;

    private ListNode status= new ListNode();
    private NewsItem stats = new NewsItem();
    
   
    private ResultListener listener = null;
  
    public PlayerStatsParser(String name, ResultListener listener)
    {
        this.name = name;            
        results = new Vector();
        this.listener = listener;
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
          
            // The root must be a start tag named PSTATUS; otherwise expect throws.
            scanner.expect(2, null, "PSTATUS");
            
            while (scanner.next() != 3)
            {
                scanner.expect(2, null, null);
                
                String b = scanner.text().trim();
               
                // A PSTAT block holds batting and bowling figures stored in the generic setters of
                // the stats item.
                if (b.equals("PSTAT"))
                {
                    // stats is reused across blocks, so a field absent from a later PSTAT keeps
                    // the earlier value.
                    while (scanner.next() != 3)
                    {
                        scanner.expect(2, null, null);

                        String text1 = scanner.text().trim();
                              
                        if (text1.equals("PSTY"))
                        {                                                      
                            String syncPosition = scanner.value();

                            stats.setId(syncPosition);
                        }
                        else if (text1.equals("PTMPL"))
                        {                                                       
                            String syncPosition = scanner.value();

                            stats.setCategory(syncPosition);
                        }
                        else if (text1.equals("BFA_Innings"))
                        {                                                       
                            String syncPosition = scanner.value();

                            stats.setTitle(syncPosition);
                        }
                        else if (text1.equals("BFA_NotOut"))
                        {                                                     
                            String syncPosition = scanner.value();

                            stats.setDate(syncPosition);
                        }
                        else if (text1.equals("BFA_Runs"))
                        {                                                       
                            String syncPosition = scanner.value();

                            stats.setContent(syncPosition);
                        }
                        else if (text1.equals("BFA_Highest_Score"))
                        {                                                       
                            String syncPosition = scanner.value();

                            stats.setThumbnail(syncPosition);
                        }
                        else if (text1.equals("BFA_Average"))
                        {                                                     
                            String syncPosition = scanner.value();

                             stats.setUrl(syncPosition);
                        }
                        else if (text1.equals("BFA_BF"))
                        {                                                       
                            String syncPosition = scanner.value();

                            stats.setSubtitle(syncPosition);
                        }
                        else if (text1.equals("BFA_Strike_Rate"))
                        {                                                      
                            String syncPosition = scanner.value();

                           stats.setImage(syncPosition);
                        }
                        else if (text1.equals("BFA_100"))
                        {                                                     
                            String syncPosition = scanner.value();

                            
                            stats.setLink(syncPosition);
                        }
                        else if (text1.equals("BFA_50"))
                        {                                                    
                            String syncPosition = scanner.value();

                           stats.setAuthor(syncPosition);
                        }
                        else if (text1.equals("BFA_4s"))
                        {                                                    
                            String syncPosition = scanner.value();

                           stats.setLocation(syncPosition);
                        }
                        else if (text1.equals("BFA_6s"))
                        {                                                     
                            String syncPosition = scanner.value();

                             stats.setVenue(syncPosition);
                        }
                        else if (text1.equals("BFA_CT"))
                        {                                                     
                            String syncPosition = scanner.value();

                        stats.setScore(syncPosition);
                        }
                        
                        else if (text1.equals("BFA_ST"))
                        {                                                    
                            String syncPosition = scanner.value();

                       stats.setOpponent(syncPosition);
                        }
                        else if (text1.equals("BOA_Balls"))
                        {                                                       
                            String syncPosition = scanner.value();

                            stats.setResult(syncPosition);
                        }
                        else if (text1.equals("BOA_Runs"))
                        {                                                       
                            String syncPosition = scanner.value();

                       stats.setLeague(syncPosition);
                        }
                        else if (text1.equals("BOA_Wickets"))
                        {                                                     
                            String syncPosition = scanner.value();

                      stats.setSeason(syncPosition);
                        }
                        else if (text1.equals("BOA_bbi"))
                        {                                                       
                            String syncPosition = scanner.value();

                     stats.setRound(syncPosition);
                        }
                        else if (text1.equals("BOA_bbm"))
                        {                                                     
                            String syncPosition = scanner.value();

                    stats.setTag(syncPosition);
                        }
                        else if (text1.equals("BOA_Average"))
                        {                                                     
                            String syncPosition = scanner.value();

                   stats.setBanner(syncPosition);;
                        }
                        
                        else if (text1.equals("BOA_Economy"))
                        {                                                    
                            String syncPosition = scanner.value();

                   stats.setVideo(syncPosition);
                        }
                        else if (text1.equals("BOA_Strike_Rate"))
                        {                                                       
                            String syncPosition = scanner.value();

                 stats.setAudio(syncPosition);
                        }
                        else if (text1.equals("BOA_4"))
                        {                                                     
                            String syncPosition = scanner.value();

                stats.setExtra(syncPosition);
                        }
                        else if (text1.equals("BOA_5"))
                        {                                                    
                            String syncPosition = scanner.value();

          stats.setNote(syncPosition);
                        }
                        else if (text1.equals("BOA_10"))
                        {                                                    
                            String syncPosition = scanner.value();

       stats.setRank(syncPosition);
                        }
                        
                        // Every field, including unknown ones, must end with its own end tag.
                        scanner.expect(3, null, text1);
                        
                    }

                    // PSTAT's end tag is checked here, which is why the generic check below skips
                    // PSTAT.
                    scanner.expect(3, null, "PSTAT");
                    
                    // A copy is stored because stats is reused for the next block.
                    status.addItem(stats.copy());

                }
                else     if (b.equals("PID"))
                { 
                    // Values of PID, PSN, TFN, TSN, TFLAG, TDU, head_bat and head_bol are read and
                    // discarded.
                    scanner.value();
                }
                else if (b.equals("PFN"))
                {                            
                    status.setTitle(scanner.value());
                }

                else     if (b.equals("PSN"))
                {                                                     
                    scanner.value();
                    
                }
                else     if (b.equals("PPHOTO"))
                {
                    String photo = scanner.value();
                    status.setSubtitle(photo);
                       
                }
                
                else     if (b.equals("PDU"))
                {                                          
                    String path = scanner.value();
                    status.setImagePath(path);
                    
                }
                else     if (b.equals("PTID"))
                {                                                      
                    status.setLink(scanner.value());
                }
                else     if (b.equals("TFN"))
                {                                                     
                    scanner.value();
                }
                
                else     if (b.equals("TSN"))
                {                                                       
                    scanner.value();
                }
                else     if (b.equals("TFLAG"))
                {                                                       
                    scanner.value();
                }
                else     if (b.equals("TDU"))
                {                                                      
                    scanner.value();
                }
                else     if (b.equals("head_bat"))
                {                                                      
                    scanner.value();
                }
                else     if (b.equals("head_bol"))
                {                                                      
                    scanner.value();
                }
             
                // PSTAT's end tag was already consumed above; checking again would fail.
                if (!b.equals("PSTAT"))
                {
                    scanner.expect(3, null, b);
                }
            
            }
            scanner.expect(3, null, "PSTATUS");

            // status itself is added, not a copy, so later changes to this parser's node show
            // through.
            results.addElement(status);
     
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        listener.onResult(results);

    }

    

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
