/*
 * Holds one rectangle, its link url and its text, all zero or empty until same-package code sets
 * them; toString prints every field.
 */
package unnamed;

public final class MapArea {
    int startX = 0;
    int startY = 0;
    int endX = 0;
    int endY = 0;
    
    String url = "";
    String text = "";
    
    public MapArea(RichTextGrid table) {
    }
    
    public String toString() {
        return ("startX "+startX+" startY "+startY + " endX "+endX+ " endY "+endY +" url "+url +" text "+text);
    }
}
