/*
 * Builds the home list screen: a MatchListCanvas stamped with the current time that has already
 * run checkAnnouncement.
 */
package unnamed;

import java.util.Hashtable;

public final class RequestFactory
{
  private static Hashtable cache = new Hashtable();
  private static int nextId = 20000;
  
  public static MatchListCanvas createHomeList()
  {
    MatchListCanvas canvas;
    (canvas = new MatchListCanvas()).setTimestamp(System.currentTimeMillis());
    canvas.checkAnnouncement();
    return canvas;
  }
}
