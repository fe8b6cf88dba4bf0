package unnamed;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends CustomItem
{

    private PredictionForm owner;
    private boolean highlighted;
    private String label;

    public ButtonItem(String s, PredictionForm predictionform)
    {
        super(null);
        highlighted = false;
        label = null;
        owner = null;
        label = s;
        owner = predictionform;
    }

    public final int getMinContentWidth()
    {
        return 70;
    }

    public final int getMinContentHeight()
    {
        return 35;
    }

    public final int getPrefContentWidth(int i)
    {
        return getMinContentWidth();
    }

    public final int getPrefContentHeight(int i)
    {
        return getMinContentHeight();
    }

    protected final void pointerReleased(int i, int j)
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

    protected final void keyReleased(int i)
    {
        if(i == -8 || i == -19)
        {
            owner.openResultScreen();
            return;
        }
        switch(super.getGameAction(i))
        {
        case 8: // FIRE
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

    protected final void paint(Graphics graphics, int i, int j)
    {
        graphics.setColor(11315353);
        graphics.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
        graphics.setColor(0xffffff);
        graphics.drawLine(0, 0, i, 0);
        graphics.drawLine(0, 0, 0, j);
        graphics.setColor(0);
        graphics.drawLine(0, j - 1, i, j - 1);
        graphics.drawLine(i - 1, 0, i - 1, j);
        UiStyles.boldStyle.drawString(graphics, label, getMinContentWidth() / 2 - UiStyles.boldStyle.stringWidth(label) / 2, getMinContentHeight() / 2 - UiStyles.boldStyle.lineHeight / 2);
    }
}
