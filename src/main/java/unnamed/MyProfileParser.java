/*
 * Parses a profile document whose root is MYP into one PlayerRecord and gives it, inside a Vector,
 * to a ResultListener. onParsed walks the root's direct children, copying each known leaf's text
 * into a scratch PlayerRecord and skipping the nested MYPAC list. Once the root closes, one copy
 * is appended and the listener is called. A parse failure stops the walk, and the listener then
 * receives the Vector as it stands, which has no entry from this call because the append comes
 * last.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class MyProfileParser implements Callback
{
   
    public String name = "";
    
    private Vector results = null;

    /**
     * Scratch record filled tag by tag; only copies are stored. It is never reset, so a second
     * onParsed call starts from the previous document's values.
     */
    private PlayerRecord player = new PlayerRecord();
    
   
    private ResultListener listener = null;
  
    public MyProfileParser(String name, ResultListener listener)
    {
        this.name = name;            
        results = new Vector();
        this.listener = listener;
    }
    
   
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
          
            // The root must be a start tag named MYP; otherwise require throws.
            scanner.require(XmlPullParser.START_TAG, null, "MYP");
            
            while (scanner.nextTag() != XmlPullParser.END_TAG)
            {
                scanner.require(XmlPullParser.START_TAG, null, null);
                
                String tag = scanner.getName().trim();
                             
                // Tag names differ from the setter names: UID sets id, NAME country, BP name, TP
                // photo, TPW team, TPL number, TPA role, LEV age and LEVIMG status.
                if (tag.equals("UID"))
                {                                                      
                    player.setId(scanner.nextText());
                }
                else     if (tag.equals("NAME"))
                {                                                       
                    player.setCountry(scanner.nextText());
                }
                else     if (tag.equals("BP"))
                {                                                       
                    player.setName(scanner.nextText());
                }

                else     if (tag.equals("TP"))
                {                                                     
                    player.setPhoto(scanner.nextText());
                }
                else     if (tag.equals("TPW"))
                {                                                       
                    player.setTeam(scanner.nextText());
                }
                else     if (tag.equals("TPL"))
                {                                                       
                    player.setNumber(scanner.nextText());
                }
                else     if (tag.equals("TPA"))
                {                                                       
                    player.setRole(scanner.nextText());
                }
                else     if (tag.equals("LEV"))
                {                                                       
                    player.setAge(scanner.nextText());
                }
                else     if (tag.equals("LEVIMG"))
                {                                                       
                    player.setStatus(scanner.nextText());
                }
             
                               
                // A separate if rather than else-if; none of the names above is MYPAC, so at most
                // one branch runs.
                if (tag.equals("MYPAC"))
                {
                    // Child entries are read and skipped
                    while (scanner.nextTag() != XmlPullParser.END_TAG)
                    {
                        scanner.require(XmlPullParser.START_TAG, null, null);

                        scanner.nextText();
                        
                        // Accepts any end-tag name, so each MYPAC child must hold only text; a
                        // nested element makes nextText throw.
                        scanner.require(XmlPullParser.END_TAG, null, null);
                    }
                }
                
               
                // Known leaves end on their end tag and MYPAC ends on </MYPAC>; any other name is
                // still on its start tag, so this throws.
                scanner.require(XmlPullParser.END_TAG, null, tag);
            }

            // Reached only when the loop ends at the root's end tag, giving exactly one record per
            // successful parse.
            results.addElement(player.copy());
            
       
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Called whether or not parsing failed.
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
