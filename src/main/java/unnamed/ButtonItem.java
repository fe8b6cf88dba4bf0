/*
 * A fixed-size 70×35 button item that paints a raised box with a centred bold label. On pointer
 * release or a FIRE key it calls one of three PredictionForm actions, chosen by comparing the
 * label text. Only "Submit", "Back" and "Sign up" trigger anything; any other label is drawn but
 * does nothing. Two device key codes open the result screen whatever the label.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends CustomItem
{

    private PredictionForm owner;
    private boolean highlighted;
    private String label;

    public ButtonItem(String label, PredictionForm owner)
    {
        super(null);
        this.label = label;
        this.owner = owner;
    }

    /**
     * Minimum and preferred sizes return the same constants, so the layout never grows or shrinks
     * the button.
     */
    public final int getMinContentWidth()
    {
        return 70;
    }

    public final int getMinContentHeight()
    {
        return 35;
    }

    public final int getPrefContentWidth(int height)
    {
        return getMinContentWidth();
    }

    public final int getPrefContentHeight(int width)
    {
        return getMinContentHeight();
    }

    /**
     * The coordinates are ignored; any release inside the item triggers the action for its label.
     */
    protected final void pointerReleased(int x, int y)
    {
        if(label.equals("Submit"))
        {
            owner.submitPoints();
            return;
        }
        if(label.equals("Back"))
        {
            owner.openResultScreen();
            return;
        }
        if(label.equals("Sign up"))
        {
            owner.submitSignup();
            return;
        }
    }

    protected final void keyReleased(int keyCode)
    {
        // Either of these raw key codes returns to the result screen before the game action is
        // checked, even on a Submit or Sign up button.
        if(keyCode == -8 || keyCode == -19)
        {
            owner.openResultScreen();
            return;
        }
        switch(super.getGameAction(keyCode))
        {
        case Canvas.FIRE:
            if(label.equals("Submit"))
            {
                owner.submitPoints();
                return;
            }
            if(label.equals("Back"))
            {
                owner.openResultScreen();
                return;
            }
            if(label.equals("Sign up"))
            {
                owner.submitSignup();
            }
            break;

        default:
            return;
        }
    }

    protected final void paint(Graphics graphics, int width, int height)
    {
        graphics.setColor(11315353);
        // The fill covers only the 70×35 minimum area, while the edges below use the given width
        // and height, so a larger allocation leaves unfilled space inside the frame.
        graphics.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
        // White top and left edges with black bottom and right edges give a raised look.
        graphics.setColor(0xffffff);
        graphics.drawLine(0, 0, width, 0);
        graphics.drawLine(0, 0, 0, height);
        graphics.setColor(0);
        graphics.drawLine(0, height - 1, width, height - 1);
        graphics.drawLine(width - 1, 0, width - 1, height);
        // The label is centred within 70×35 using integer division: a label 40 wide with line
        // height 14 gives x = 35 − 20 = 15 and y = 17 − 7 = 10.
        UiStyles.boldStyle.drawString(graphics, label, getMinContentWidth() / 2 - UiStyles.boldStyle.stringWidth(label) / 2, getMinContentHeight() / 2 - UiStyles.boldStyle.lineHeight / 2);
    }
}
