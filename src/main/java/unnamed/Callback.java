/*
 * Receives background-load results: fetched text, errors, and images tagged by request id or photo
 * name.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public interface Callback
{

    public void onParsed(String data);

    public void onError(Exception error);

    public void onImage(Image image, int requestId);

    public void onImageNamed(Image image, String photo);
}
