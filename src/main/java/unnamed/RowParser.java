/*
 * Downloads an XML document and fills a two-dimensional grid of cell strings from it, then hands
 * the grid to the listener through onRowsLoaded. The root element is XML. Its ROWCT and COLCT
 * children give the grid size, and each ROW child holds one element per cell. The grid is
 * allocated only when COLCT is read, so ROWCT must come first and ROW elements before COLCT are
 * parsed but dropped. load starts the fetch, and onParsed or onError delivers the result.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class RowParser implements Callback {
  private String url;
  private String[][] rows = null;
  private int rowCount = 0;
  private int columnCount = 0;
  private ResultListener listener = null;
  
  public RowParser(final String url, final ResultListener cb) {
    this.url = url;
    listener = cb;
  }

  public final void load() {
    // The fetcher calls back onParsed with the response text or onError on failure.
    new ResourceFetcher(url, this, true);
  }
  
  public final void onParsed(final String response) {
    try {
      final byte[] bytes = response.getBytes();
      final ByteArrayInputStream in =
        new ByteArrayInputStream(bytes);
      final InputStreamReader reader = new InputStreamReader(in);
      final KXmlParser xml = new KXmlParser();
      xml.setInput(reader);
                            
      xml.nextTag();
      xml.require(XmlPullParser.START_TAG, null, "XML");
      int currentRow = 0;
      // Children of the root are read until its end tag. Each is either a ROW or a size element.
      while (xml.nextTag() != XmlPullParser.END_TAG) {
        xml.require(XmlPullParser.START_TAG, null, null);
        final String tag = xml.getName().trim();
        if (tag.equals("ROW")) {
          int currentCol = 0;
          while (xml.nextTag() != XmlPullParser.END_TAG) {
            xml.require(XmlPullParser.START_TAG, null, null);
            final String colTag = xml.getName().trim();
            final String cell = xml.nextText();
            // Cells outside the allocated grid, or read before allocation, are skipped. Empty
            // cells are stored as a single space.
            if (rows != null && currentRow < rows.length
                && currentCol < rows[currentRow].length) {
              if (!"".equals(cell)) {
                rows[currentRow][currentCol] = cell;
              } else {
                rows[currentRow][currentCol] = " ";
              }
            }
            xml.require(XmlPullParser.END_TAG, null, colTag);
            currentCol++;
          }
          xml.require(XmlPullParser.END_TAG, null, "ROW");
          currentRow++;
        } else {
          // Any other element must be empty, or the require below throws and parsing stops with
          // the rows filled so far.
          if (!tag.equals("ROW") && tag.equals("ROWCT")) {
            rowCount = Integer.parseInt(xml.nextText());
          }
          if (!tag.equals("ROW") && tag.equals("COLCT")) {
            columnCount = Integer.parseInt(xml.nextText());
            if (rowCount > 0 && columnCount > 0
                && (long) rowCount * columnCount <= response.length()) {
              rows = new String[rowCount][columnCount];
            } else {
              // no rows to fill: the listener still gets the (null) result
              listener.onRowsLoaded(rows);
              return;
            }
          }
          
          xml.require(XmlPullParser.END_TAG, null, tag);
        }
      }
      xml.require(XmlPullParser.END_TAG, null, "XML");
      
    } catch (final Exception e) {
      e.printStackTrace();
    }
    // Reached after a full parse or after an exception. The listener gets whatever grid exists,
    // possibly partly filled or null.
    listener.onRowsLoaded(rows);
  }
  
  public final void onError(final Exception e) {
    // A failed fetch reports null, the same as an empty result.
    listener.onRowsLoaded(null);
  }
    
  public final void onImage(final Image image, final int i) {}

  public final void onImageNamed(final Image image,
                                 final String name) {}
}
