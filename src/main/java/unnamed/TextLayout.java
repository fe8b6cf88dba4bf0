/*
 * Holds text-formatting state: style flags, spacing, wrapping, centring, link and suffix. The page
 * width is copied from the parent screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;

final class TextLayout {
    boolean isBold = false;
    boolean isItalic = false;
    boolean isUnderlined = false;
    int baseSize = 0;
    int lineHeight = this.baseSize;
    int spacing = 5;
    int pageWidth = 0;
    boolean isWrapped = false;
    boolean isCentered = false;
    boolean isHidden = false;
    String link = null;
    String suffix = null;
    int face = Font.FACE_SYSTEM;
    int style = Font.STYLE_PLAIN;
    int size = Font.SIZE_MEDIUM;
    Menu form = null;
    MenuItem select = null;
    /**
     * Built from the defaults when the object is created, so later changes to face or style do not
     * update it.
     */
    Font font = Font.getFont(this.face, this.style, Font.SIZE_MEDIUM);

    TextLayout(final MainScreen owner, final MainScreen parent) {
        this.pageWidth = parent.pageWidth;
    }
}
