/*
 * Downloads one image over HTTP on its own thread and hands it, tagged with a caller-chosen key,
 * to the listener's onImageNamed. The constructor starts the thread at once, so the url, listener
 * and key must be final when it is called. closeAll stops loaders in a Vector that are still
 * running by closing their connections, reports a null image for each, and then empties the
 * Vector.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class ImageLoader2 extends Thread {
	private String url = "";

	private Callback listener;

	private String key = "";

	private Image image = null;

	private HttpConnection connection = null;

	public ImageLoader2(String url, Callback listener, String key) {
		this.url = url;
		this.listener = listener;
		this.key = key;
		this.start();
	}

	public final void run() {
		try {
			// With a null or empty url no connection is opened, and the listener is not called at
			// all.
			if (url != null && !url.equals("")) {
				connection = (HttpConnection) Connector.open(url);
				try {
					image = Image.createImage(connection.openInputStream());
				} catch (Exception e) {
					try {
						connection.close();
						listener.onImageNamed(null, "NoImage");
					} catch (IOException e1) {
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (connection != null) {
			try {
				connection.close();
				listener.onImageNamed(image, key);
			} catch (IOException e) {
			}
		}

	}

	public static void closeAll(Vector v) {
		if (v != null) {
			ImageLoader2 loader;
			for (int i = 0; i < v.size(); i++) {
				loader = (ImageLoader2) v.elementAt(i);
				if (loader.isAlive()) {
					if (loader.connection != null) {
						try {
							loader.connection.close();
							loader.listener.onImageNamed(null, loader.key);
						} catch (IOException ioe) {
						}
					}
				}
			}
			v.removeAllElements();
		}
	}

}
