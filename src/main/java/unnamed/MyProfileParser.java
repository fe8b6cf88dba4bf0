package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;

/**
 * Parses a MYP document into one player record.
 */
public final class MyProfileParser implements Callback
{
   
    public String name = "";
    
    private Vector results = null;

    private PlayerRecord player = new PlayerRecord();
    
   
    private ResultListener listener = null;
  
    public MyProfileParser(String name, ResultListener listener)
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

            KXmlParser scanner = new KXmlParser();
            scanner.setInput(reader);
            scanner.nextTag();
          
            // The root must be a start tag named MYP; otherwise expect throws.
            scanner.require(2, null, "MYP");
            
            while (scanner.nextTag() != 3)
            {
                scanner.require(2, null, null);
                
                String b = scanner.getName().trim();
                             
                if (b.equals("UID"))
                {                                                      
                    String id = scanner.nextText();

                    player.setId(id);
                }
                else     if (b.equals("NAME"))
                {                                                       
                    String buser = scanner.nextText();

                    // NAME goes to the country field and the remaining tags to unrelated setters;
                    // readers of the record must follow this mapping.
                    player.setCountry(buser);
                }
                else     if (b.equals("BP"))
                {                                                       
                    String pphoto1 = scanner.nextText();

                    player.setName(pphoto1);
                }

                else     if (b.equals("TP"))
                {                                                     
                    String total = scanner.nextText();

                    player.setPhoto(total);
                }
                else     if (b.equals("TPW"))
                {                                                       
                    String correct = scanner.nextText();

                   player.setTeam(correct);
                }
                else     if (b.equals("TPL"))
                {                                                       
                    String correct = scanner.nextText();

                   player.setNumber(correct);
                }
                else     if (b.equals("TPA"))
                {                                                       
                    String wrong = scanner.nextText();

                   player.setRole(wrong);
                }
                else     if (b.equals("LEV"))
                {                                                       
                    String wrong = scanner.nextText();

                  player.setAge(wrong);
                }
                else     if (b.equals("LEVIMG"))
                {                                                       
                    String wrong = scanner.nextText();

                 player.setStatus(wrong);
                }
             
                               
                // MYPAC children each must be a start tag, value and end tag; their values are
                // dropped.
                if (b.equals("MYPAC"))
                {
                    // Child entries are read and skipped
                    while (scanner.nextTag() != 3)
                    {
                        scanner.require(2, null, null);

                        scanner.nextText();
                        
                        scanner.require(3, null, null);
                    }
                }
                
               
                // Every child of MYP, known or not, must close with its own end tag.
                scanner.require(3, null, b);
            }

            // Only one record is produced per document.
            results.addElement(player.copy());
            
       
            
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
