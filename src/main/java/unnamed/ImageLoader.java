/*
 * Runnable that downloads one image over HTTP and hands it to a Callback's onImageNamed, under the
 * photo name given at construction.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class ImageLoader implements Runnable
{

    private Image image;
    private final String url;
    private final Callback listener;  
    private final String photo;
     
    ImageLoader(String url, Callback listener, String photo)
    {
        this.url = url;
        this.listener = listener;
        this.photo = photo;
        this.image = null;    
    }

    public final void run()
    {
        HttpConnection connection = null;

        try
        {
            if ((url != null && (!url.equals(""))))
            {
                connection = (HttpConnection) Connector.open(url);
                image = Image.createImage(connection.openInputStream());

            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        if (connection != null)
        {
            try
            {
                connection.close();

                // Runs only if close succeeded, so a null or empty URL, a failed open or a close
                // that throws IOException means no callback at all; a failed decode still reports
                // a null image.
                listener.onImageNamed(image, photo);

            }
            catch (IOException e)
            {
            }
        }
    }
}
