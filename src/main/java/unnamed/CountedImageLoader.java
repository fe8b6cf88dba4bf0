/*
 * Runnable that downloads one image over HTTP and reports it to a Callback with the caller's
 * request id. It increments the shared counter pendingCount before the fetch and pendingStart
 * after it. The image is decoded straight from the connection stream, and onImage is called only
 * after the stream and connection are closed.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

final class CountedImageLoader implements Runnable
{

    private Image image;
    private final String url;
    private final Callback listener;  
    private final int requestId;
     
    CountedImageLoader(String url, Callback listener, int requestId)
    {
        this.url = url;
        this.listener = listener;
        this.requestId = requestId;
        this.image = null;    
    }

    public final void run()
    {
    	Predict2Win.pendingCount++;
        HttpConnection connection = null;
        InputStream in = null;

        try
        {
            if ((url != null && (!url.equals(""))))
            {
                connection = (HttpConnection) Connector.open(url);
                in = connection.openInputStream();
                image = Image.createImage(in);

            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // connection stays null when the URL is null or empty or when Connector.open threw, so no
        // callback happens then; if decoding failed after the connection opened, onImage gets a
        // null image.
        if (connection != null)
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                connection.close();
            }
            catch (IOException e)
            {
            }

            listener.onImage(image, requestId);
        }
        // Reached on the paths that skip the callback as well as the one that makes it.
        Predict2Win.pendingStart++; 
        
     
 }
}
