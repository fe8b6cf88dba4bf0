/*
 * Draws text with a proportional font stored as one row of glyph images in a PNG resource. The
 * constructor picks the resource name and one of two width tables, then sums the widths into
 * per-glyph x offsets. drawString clips to each glyph's cell and draws the whole image shifted
 * left by that offset, while stringWidth and charWidth measure text from the same width table.
 * Characters are found by their index in charset, so charset, glyphWidths and glyphOffsets must
 * stay in the same order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * A very simple bitmap font.
 * The glyphs are placed side by side in a single row of a PNG image; every glyph
 * has its own width, and all glyphs share the same line height.
 * 
 * The character set is not the full 7 bit ASCII charset, but only the most common characters
 * that appear in normal text.
 */
public final class BitmapFont {

private Image image;
private String charset;
private byte[] glyphWidths;
/**
 * X position of each glyph's left edge in the image, the running sum of the preceding widths:
 * widths 12, 10, 10 give offsets 0, 12, 22.
 */
private short[] glyphOffsets;

int lineHeight;

private int charCount;
private int cursor;

//-----------------------------------------------------------------------

public BitmapFont(String fontName, String style, String encoding) {
    
    image = null;
    
    // style must be non-null; for example "tahoma" with "BOLD" and no encoding loads
    // "/tahoma_bold.png".
    if( style.equals("BOLD") )
    	fontName += "_bold";
    
    if( encoding != null && !encoding.equals("") )
        fontName += "_" + encoding;
    
    
    try {  
        // On failure the stack trace is printed and image stays null.
        image = Image.createImage("/" + fontName + ".png");
    } 
    catch( Exception ex ) {
        ex.printStackTrace();
    }
    
    // Names containing "tahoma_b" other than plain "tahoma", such as "tahoma_bold", get the wider
    // table; every other name uses the narrower one.
    if( !fontName.equals("tahoma") && fontName.indexOf("tahoma_b") != -1)
    {
	    charset = "@©®?$&_+-'\"(),./\\:;!<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz%*|[]= "; 
	    glyphWidths = new byte[]{12,10,10,7,6,9,8,7,4,3,6,4,4,3,3,4,4,3,3,3,7,7,7,5,7,7,7,7,7,7,7,7,8,8,8,8,7,6,8,8,3,7,8,7,10,8,9,8,9,9,8,7,8,10,13,9,9,7,7,7,7,7,7,6,7,7,3,4,7,3,11,7,7,7,7,5,7,5,7,8,10,7,8,6,9,4,2,4,4,7,3};
    	lineHeight = 12;
    }
    else
    {
	    charset = "@©®?$&_+-'\"(),./\\:;!<>0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz%*|[]= "; 
	    glyphWidths = new byte[]{12,10,10,6,6,8,8,6,4,2,4,4,4,2,2,4,4,2,2,2,6,6,6,4,6,6,6,6,6,6,6,6,8,7,8,8,7,6,8,8,2,6,8,7,8,8,8,7,8,8,7,8,8,8,12,8,8,8,6,6,5,6,6,5,6,6,2,3,6,2,10,6,6,6,6,4,6,4,6,6,10,6,6,6,10,6,2,3,3,7,3};
    	lineHeight = 12;
    }
    
    // Find out the correct offset for drawing each single glyph
    cursor = 0;

    charCount = charset.length();
    this.glyphOffsets = new short[charCount];
    short newOffset = 0;
    
    for( int ch=0; ch<charCount; ++ch ) {
        int w = glyphWidths[ch];
        this.glyphOffsets[ch] = newOffset;
        newOffset += w;
    }
}

//-----------------------------------------------------------------------

public final void drawString(Graphics g, String text, int x, int y) {

    charCount = text.length();
    int[] glyphs = new int[charCount];
    
    for(int i=charCount-1; i>=0; --i) 
    {
    	char charAt = text.charAt(i);
    	glyphs[i] = charset.indexOf(charAt);
    }
    
    short[] offsets = new short[glyphs.length];
    byte[] widths = new byte[glyphs.length];
    
    int glyph;
    for( int i=0; i<glyphs.length; ++i ) {
        // Characters missing from charset keep width 0 and offset 0, so they draw nothing and do
        // not move x.
        if( (glyph = glyphs[i]) != -1 ) {
            offsets[i] = glyphOffsets[glyph]; 
            widths[i] = glyphWidths[glyph];
        }                                                        
    }
    
    int[] oldClip = new int[4];
    oldClip[0] = g.getClipX();
    oldClip[1] = g.getClipY();
    oldClip[2] = g.getClipWidth();
    oldClip[3] = g.getClipHeight();
    
    for( int i=0; i<widths.length; ++i ) {
        int gWidth = widths[i];
        // clipRect intersects with the current clip, so each glyph cell is also limited to the
        // caller's clip; the setClip below restores the saved clip before the next cell.
        g.clipRect(x, y, gWidth, lineHeight);
        
        int offX = x - offsets[i];
        int offY = y - 0 * lineHeight;
        // minus because positive offsets move the pointer forward in the image
        g.drawImage(image, offX, offY, Graphics.TOP | Graphics.LEFT );
        
        x += gWidth;
        
        g.setClip( oldClip[0], oldClip[1], oldClip[2], oldClip[3] );
    } 
}

//-----------------------------------------------------------------------

public final int stringWidth(String text) {

	charCount = text.length();
    
    int w = 0;
    char charAt;
    int index;
    for(int i=charCount-1; i>=0; --i) 
    {
    	charAt = text.charAt(i);
    	// Characters missing from charset are measured as '?'.
    	if((index = charset.indexOf(charAt)) == -1)
    		index = charset.indexOf("?");
        w += glyphWidths[index];
    }
    return w;
}

//-----------------------------------------------------------------------

public final int getHeight() {
    return lineHeight;
}

public final int charWidth(char ch) {

    int pos;
    if((pos = charset.indexOf(ch)) == -1)
    	pos = charset.indexOf("?");
    return glyphWidths[pos];    
}

} // BitmapFont
