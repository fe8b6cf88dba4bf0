package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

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

            TagScanner scanner = new TagScanner();
            scanner.open(reader);
            scanner.next();
          
            // The root must be a start tag named MYP; otherwise expect throws.
            scanner.expect(2, null, "MYP");
            
            while (scanner.next() != 3)
            {
                scanner.expect(2, null, null);
                
                String b = scanner.text().trim();
                             
                if (b.equals("UID"))
                {                                                      
                    String id = scanner.value();

                    player.setId(id);
                }
                else     if (b.equals("NAME"))
                {                                                       
                    String buser = scanner.value();

                    // NAME goes to the country field and the remaining tags to unrelated setters;
                    // readers of the record must follow this mapping.
                    player.setCountry(buser);
                }
                else     if (b.equals("BP"))
                {                                                       
                    String pphoto1 = scanner.value();

                    player.setName(pphoto1);
                }

                else     if (b.equals("TP"))
                {                                                     
                    String total = scanner.value();

                    player.setPhoto(total);
                }
                else     if (b.equals("TPW"))
                {                                                       
                    String correct = scanner.value();

                   player.setTeam(correct);
                }
                else     if (b.equals("TPL"))
                {                                                       
                    String correct = scanner.value();

                   player.setNumber(correct);
                }
                else     if (b.equals("TPA"))
                {                                                       
                    String wrong = scanner.value();

                   player.setRole(wrong);
                }
                else     if (b.equals("LEV"))
                {                                                       
                    String wrong = scanner.value();

                  player.setAge(wrong);
                }
                else     if (b.equals("LEVIMG"))
                {                                                       
                    String wrong = scanner.value();

                 player.setStatus(wrong);
                }
             
                               
                // MYPAC children each must be a start tag, value and end tag; their values are
                // dropped.
                if (b.equals("MYPAC"))
                {
                    // Child entries are read and skipped
                    while (scanner.next() != 3)
                    {
                        scanner.expect(2, null, null);

                        scanner.value();
                        
                        scanner.expect(3, null, null);
                    }
                }
                
               
                // Every child of MYP, known or not, must close with its own end tag.
                scanner.expect(3, null, b);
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
