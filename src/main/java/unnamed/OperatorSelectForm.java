/*
 * A form that lets the user pick a mobile operator and saves the proxy property name paired with
 * that choice, both in the settings store and in UiStyles. buildForm must run after construction
 * and before any command, because it creates the choice group that commandAction reads. After the
 * choice is saved, the stored uid and authCode decide the next screen: the home list when both are
 * non-empty, otherwise a registration form.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

public final class OperatorSelectForm extends Form
    implements ItemCommandListener
{

    private StringItem submitItem;
    private Command submitCommand;
    private ChoiceGroup operatorGroup;
    /**
     * Opened in the constructor and closed at the end of commandAction.
     */
    private SettingsStore settings;

    public OperatorSelectForm(String title)
    {
        super(title);
        submitItem = new StringItem(null, "Submit", Item.BUTTON);
        submitCommand = new Command("Submit", Command.ITEM, 1);
        settings = new SettingsStore();
    }

    public final void buildForm()
    {
        // An exclusive group with entries always has one selected, so getSelectedIndex yields a
        // valid index in commandAction.
        operatorGroup = new ChoiceGroup("Select your operator", Choice.EXCLUSIVE);
        operatorGroup.append("Aircel", null);
        operatorGroup.append("Airtel", null);
        operatorGroup.append("BPL", null);
        operatorGroup.append("BSNL (East)", null);
        operatorGroup.append("BSNL (West)", null);
        operatorGroup.append("BSNL (South)", null);
        operatorGroup.append("BSNL (North)", null);
        operatorGroup.append("IDEA", null);
        operatorGroup.append("MTNL (Delhi)", null);
        operatorGroup.append("MTNL (Mumbai)", null);
        operatorGroup.append("Vodafone", null);
        append(operatorGroup);
        // Making submitCommand the item's default command lets activating the button reach
        // commandAction through this listener.
        submitItem.setDefaultCommand(submitCommand);
        submitItem.setLayout(Item.LAYOUT_CENTER);
        submitItem.setItemCommandListener(this);
        append(submitItem);
    }

    public final void commandAction(Command command, Item item)
    {
        if(item == submitItem)
        {
            Alert alert;
            (alert = new Alert("Error", "Unable to connect to the Internet. Please check your settings.", null, AlertType.ERROR)).setTimeout(3000);
            // The error alert is shown with this form as the screen to return to, before the
            // operator is saved; a later setCurrent in this method changes the screen again.
            Predict2Win.display.setCurrent(alert, this);
            // Each branch compares the selected label with a fixed string, which must match the
            // text appended in buildForm or nothing is saved. SettingsStore.put writes a record
            // only when no "operator" entry is cached yet; otherwise the stored value stays as it
            // was.
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("Aircel"))
            {
                settings.put("operator", "aircel_socket_proxy");
                UiStyles.proxyProperty = "aircel_socket_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("Airtel"))
            {
                settings.put("operator", "airtel_socket_proxy");
                UiStyles.proxyProperty = "airtel_socket_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("BPL"))
            {
                settings.put("operator", "bpl_socket_proxy");
                UiStyles.proxyProperty = "bpl_socket_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("BSNL (East)"))
            {
                settings.put("operator", "bsnl_east_proxy");
                UiStyles.proxyProperty = "bsnl_east_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("BSNL (West)"))
            {
                settings.put("operator", "bsnl_west_proxy");
                UiStyles.proxyProperty = "bsnl_west_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("BSNL (South)"))
            {
                settings.put("operator", "bsnl_south_proxy");
                UiStyles.proxyProperty = "bsnl_south_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("BSNL (North)"))
            {
                settings.put("operator", "bsnl_north_proxy");
                UiStyles.proxyProperty = "bsnl_north_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("IDEA"))
            {
                settings.put("operator", "idea_socket_proxy");
                UiStyles.proxyProperty = "idea_socket_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("MTNL (Delhi)"))
            {
                settings.put("operator", "mtnl_delhi_proxy");
                UiStyles.proxyProperty = "mtnl_delhi_proxy";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("MTNL (Mumbai)"))
            {
                settings.put("operator", "mtnl_mumbai_prox");
                UiStyles.proxyProperty = "mtnl_mumbai_prox";
            } else
            if(operatorGroup.getString(operatorGroup.getSelectedIndex()).equals("Vodafone"))
            {
                settings.put("operator", "vodafone_socket_prox");
                UiStyles.proxyProperty = "vodafone_socket_prox";
            }
            // The connection mode is set to 1 whatever operator was chosen.
            UiStyles.connectionMode = 1;
            String uid = settings.get("uid");
            String authCode = settings.get("authCode");
            // The values are read before closing; after close, only the in-memory cache still
            // answers get.
            settings.close();
            // Both values must be non-null and non-empty; if either is missing, the user goes to
            // registration.
            if(uid!=null && !uid.equals("") && authCode != null && !authCode.equals(""))
            {
                MatchListCanvas homeList = RequestFactory.createHomeList();
                Predict2Win.display.setCurrent(homeList);
                // The credentials are copied into UiStyles only after the home list has been
                // created and shown.
                UiStyles.userId=uid;
                UiStyles.authCode=authCode;
            } else
            {
                PredictionForm form;
                (form = new PredictionForm("Registration")).configure(0, "", "", "no", "");
                // This is the same registration setup as in SplashCanvas2, except that "no" is the
                // fourth argument here and the third there.
                Predict2Win.display.setCurrent(form);
            }
        }
    }
}
