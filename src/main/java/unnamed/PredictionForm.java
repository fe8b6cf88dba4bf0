/*
 * Builds one of four form layouts chosen by mode and sends what the user enters to remote
 * endpoints: mode 0 sign-up fields, mode 1 email and password, mode 2 prediction points, and mode
 * 3 a Yes/No prompt showing verString. configure must run before any item is selected, because it
 * creates the fields the handlers read. Item selections reach commandAction, which validates
 * input, shows the loading screen and starts a ResourceFetcher with this form as the Callback.
 * onParsed scans response text for tags by substring and reports through showError, an alert, or a
 * switch to the result or match-list screen.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class PredictionForm extends Form implements Callback, ItemCommandListener {
    private TextField nameField = null;
    private TextField emailField = null;
    private TextField passwordField = null;
    private TextField mobileField = null;
    private ChoiceGroup rememberChoice = null;
    private TextField pointsField = null;
    private Command loginCommand = null;
    /**
     * Static, so every PredictionForm shares the mode set by the latest configure call. onParsed
     * and showError branch on it, so a response is handled according to that latest mode.
     */
    private static int mode;
    /**
     * In mode 3 this holds the address opened by the Yes button. Submitting points or signing up
     * overwrites it with the request URL.
     */
    private String serverUrl = "";
    private StringItem agreementItem = new StringItem(" ", "By clicking 'Sign up' you agree to ");
    private StringItem termsItem = new StringItem(" ", " Terms & Conditions ", Item.HYPERLINK);
    private Command termsCommand = new Command("Terms & Conditions", Command.ITEM, 1);
    private Command submitCommand = new Command("Submit", Command.ITEM, 1);
    private StringItem submitLink = new StringItem(null, "Submit", Item.BUTTON);
    private StringItem backItem = new StringItem(null, "Back", Item.BUTTON);
    private StringItem signupItem = new StringItem(null, "Signup", Item.BUTTON);
    private Command signupCommand = new Command("Signup", Command.ITEM,
            1);
    private Command backCommand = new Command("Back", Command.BACK, 1);
    private StringItem yesItem = new StringItem(null, "Yes", Item.BUTTON);
    private Command yesCommand = new Command("Yes", Command.ITEM,
            1);
    private StringItem noItem = new StringItem(null, "No", Item.BUTTON);
    private Command noCommand = new Command("No", Command.BACK,
            1);

    private NewsDetail matchInfo;
    private PredictionData prediction;
    /**
     * Compared with "yes" in mode 3 to decide whether the No button is offered, so it must be
     * non-null there.
     */
    private String loggedIn = "no";
    /**
     * When non-empty, saved to settings after the Yes button opens serverUrl.
     */
    private String version;
    private GameNode navigation = null;
    /**
     * Shown while a request is pending or a result screen is being built; configure replaces it
     * with a fresh instance.
     */
    private SplashCanvas loadingScreen = new SplashCanvas();

    public PredictionForm(final String title) {
        super(title);
    }

    public PredictionForm(final String title, final NewsDetail matchInfo,
                          final PredictionData prediction, final GameNode navigation) {
        super(title);
        this.matchInfo = matchInfo;
        this.prediction = prediction;
        this.navigation = navigation;
    }

    /**
     * Only appends items and never removes existing ones, so a second call adds a second set.
     * verString is used only in mode 3.
     */
    public final void configure(final int mode, final String serverUrl, final String loggedIn,
                                final String version, final String verString) {
        this.loadingScreen = new SplashCanvas();
        PredictionForm.mode = mode;
        this.serverUrl = serverUrl;
        this.loggedIn = loggedIn;
        this.version = version;

        if(PredictionForm.mode == 0) {
            this.append("Register to predict & win prizes!");
            this.nameField = new TextField("Name  ", "", 20, TextField.EMAILADDR);
            this.append(this.nameField);
            this.emailField = new TextField("Email Id    ", "",
                    30, TextField.EMAILADDR);
            this.append(this.emailField);
            this.mobileField = new TextField("Mobile No ", "", 20,
                    TextField.NUMERIC);
            this.append(this.mobileField);
            // Replaces the initial StringItem, putting the agreement text in the label with empty
            // content.
            this.agreementItem = new StringItem("By clicking 'Sign up' you agree to ", "");
            this.append(this.agreementItem);
            // Each button gets a default command and this form as its ItemCommandListener, so
            // selecting it calls commandAction with that item.
            this.termsItem.setDefaultCommand(this.termsCommand);
            this.termsItem.setItemCommandListener(this);
            this.append(this.termsItem);
            this.signupItem.setDefaultCommand(this.signupCommand);
            this.signupItem.setLayout(Item.LAYOUT_CENTER);
            this.signupItem.setItemCommandListener(this);
            this.append(this.signupItem);
        } else if(PredictionForm.mode == 1) {
            this.append("Predict, win and brag!");
            this.emailField = new TextField("Enter email", "", 50,
                    TextField.EMAILADDR);
            this.append(this.emailField);
            this.passwordField = new TextField("Enter Password", "", 50,
                    TextField.PASSWORD);
            this.append(this.passwordField);
            // A MULTIPLE choice group with a single entry acts as a checkbox.
            this.rememberChoice = new ChoiceGroup("", Choice.MULTIPLE);
            this.rememberChoice.append("Remember me", null);
            this.append(this.rememberChoice);
            this.loginCommand = new Command("Login", Command.ITEM,
                    1);
            // Added to the form itself rather than to an item, so it is not delivered through
            // commandAction(Command, Item).
            this.addCommand(this.loginCommand);
        } else if(PredictionForm.mode == 2) {
            this.pointsField = new TextField("Enter Points", "", 10, TextField.NUMERIC);
            this.pointsField.setPreferredSize(-1, 20);
            this.append(this.pointsField);
            this.append("Min:10 Pts, Max:999 Pts");

            ButtonItem submitItem = new ButtonItem("Submit", this);
            submitItem.setLayout(Item.LAYOUT_CENTER);
            this.append(submitItem);

            ButtonItem backItem = new ButtonItem("Back", this);
            backItem.setLayout(Item.LAYOUT_CENTER);
            this.append(backItem);
        } else if(PredictionForm.mode == 3) {
            this.append(verString);
            this.yesItem.setDefaultCommand(this.yesCommand);
            this.yesItem.setLayout(Item.LAYOUT_CENTER);
            this.yesItem.setItemCommandListener(this);
            this.append(this.yesItem);

            // A logged-in user is not offered the No button.
            if(!loggedIn.equals("yes")) {
                this.noItem.setDefaultCommand(this.noCommand);
                this.noItem.setLayout(Item.LAYOUT_CENTER);
                this.noItem.setItemCommandListener(this);
                this.append(this.noItem);
            }
        }
    }

    public final void onImage(final Image image, final int index) {
    }

    public final void onImageNamed(final Image image, final String name) {
    }

    /**
     * The alert has no timeout, so the user must dismiss it; the display then returns to this
     * form.
     */
    public final void onError(final Exception error) {
        Alert errorAlert = new Alert("Exception", error.getMessage(), null, null);
        errorAlert.setTimeout(Alert.FOREVER);
        Predict2Win.display.setCurrent(errorAlert, this);
    }

    /**
     * Only modes 2 and 0 react. In other modes, or when data is null, nothing is shown. Any
     * exception not caught inside a branch is printed and ignored.
     */
    public final void onParsed(final String data) {
        try {
            if(data != null && PredictionForm.mode == 2) {
                String ack = "";
                try {
                    // Takes the text between <R> and </R>, skipping the three characters of the
                    // opening tag. For "<R>Success</R>" the start is 0 + 3 and the end is 10,
                    // giving "Success". A missing </R> makes substring throw, and ack then stays
                    // empty, so neither branch below runs.
                    ack = data.substring(data.indexOf("<R>") + 3,
                            data.indexOf("</R>"));

                } catch (Exception e) {
                    this.showError("Unexpected Response");
                }
                if(ack.equals("Success")) {
                    this.showError("Success");
                } else if(ack.equals("Failed")) {
                    try {
                        // The +5 skips the length of "<MSG>".
                        String message = data.substring(
                                data.indexOf("<MSG>") + 5, data.indexOf(
                                        "</MSG>"));
                        this.showError(message);
                    } catch (Exception e) {
                        this.showError("Unexpected Response");
                    }
                }
            } else if(PredictionForm.mode == 0 && data != null) {
                String uid = "";
                String authCode = "";
                // Success requires that "Invalid" is absent and a <uid> tag is present; otherwise
                // the server's <message> text is shown.
                if(data.indexOf("Invalid") == -1 && data.indexOf("<uid>") != -1) {
                    try {
                        // The +5 and +11 are the lengths of the opening uid and auth_code tags.
                        uid = data.substring(data.indexOf("<uid>") + 5,
                                data.indexOf("</uid>"));
                        authCode = data.substring(data.indexOf("<auth_code>") +
                                11, data.indexOf("</auth_code>"));
                    } catch (Exception e) {
                        this.showError("Unexpected Response");
                    }
                    // Both values must be non-empty. If either extraction failed, the error alert
                    // is the only visible result.
                    if(! uid.equals("") && ! authCode.equals("")) {
                        // Saved to settings and copied into the static UiStyles fields, which
                        // later point submissions send as userid and authcode.
                        SettingsStore store = new SettingsStore();
                        store.put("uid", uid);
                        store.put("authCode", authCode);
                        store.close();
                        UiStyles.userId = uid;
                        UiStyles.authCode = authCode;

                        MatchListCanvas list = new MatchListCanvas();
                        Predict2Win.display.setCurrent(list);
                        list.checkAnnouncement();
                    }
                } else {
                    try {
                        // The +9 is the length of "<message>". When the extraction throws, the
                        // connection message is shown instead, so a malformed reply looks like a
                        // network failure.
                        this.showError(data.substring(data.indexOf(
                                "<message>") + 9, data.indexOf("</message>")));
                    } catch (Exception e) {
                        this.showError(
                                "Unable to connect to the Internet. Please check your settings.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has three outcomes. Any text other than Success gives an error alert lasting 3000 ms.
     * Success in mode 2 gives an info alert followed by a new PredictionResultScreen. Success in
     * any other mode gives an error alert reading Success that stays until dismissed. Both error
     * alerts return to this form.
     */
    private void showError(final String data) {
        if(! data.equals("Success")) {
            Alert errorAlert = new Alert("Error", data, null, AlertType.ERROR);
            errorAlert.setTimeout(3000);
            Predict2Win.display.setCurrent(errorAlert, this);
        }    else if(data.equals("Success") && PredictionForm.mode == 2) {
            Alert infoAlert = new Alert("Info",
                    "Prediction successfully recorded", null, AlertType.INFO);
            final PredictionResultScreen predictionResult = new PredictionResultScreen(
                    this.prediction.getData(), this.navigation);
            // The result screen becomes current once the alert ends. The alert timeout and the
            // screen model are set on the same objects after they have been handed to the display.
            Predict2Win.display.setCurrent(infoAlert, predictionResult);
            infoAlert.setTimeout(3000);
            predictionResult.setModel(prediction);
        } else {
            Alert errorAlert = new Alert("Error", data, null, AlertType.ERROR);
            errorAlert.setTimeout(Alert.FOREVER);
            Predict2Win.display.setCurrent(errorAlert, this);
        }
    }

    /**
     * Needs prediction and navigation from the four-argument constructor. The loading screen is
     * set and then replaced within the same call.
     */
    public final void openResultScreen() {
        Predict2Win.display.setCurrent(this.loadingScreen);
        final PredictionResultScreen predictionResult = new PredictionResultScreen(
                this.prediction.getData(), this.navigation);
        Predict2Win.display.setCurrent(predictionResult);
        predictionResult.setModel(prediction);
    }

    /**
     * Accepts points from 10 to 999 inclusive: 5 or 1000 raise an alert, while 500 continues.
     * Integer.parseInt throws NumberFormatException on text it cannot parse, and this method does
     * not catch it. Without matchInfo nothing is sent.
     */
    public final void submitPoints() {
        final String points = this.pointsField.getString();
        if(points != null && points.length() > 0) {
            if(points != null && points.length() > 0) {
                int pointValue = Integer.parseInt(points);
                if(pointValue < 10 || pointValue > 999) {
                    this.showError("Points should be between "
                            + " 10 and "
                            + " 999");
                } else {
                    if(this.matchInfo != null) {
                        Predict2Win.display.setCurrent(this.loadingScreen);
                        this.serverUrl = "http://www.contest.example/prediction_add.php"
                                        +
                                        "?eid=" + this.matchInfo.getCategory() +
                                        "&pid=" +
                                        this.matchInfo.getTitle() + "&points=" +
                                        points +
                                        "&userid=" + UiStyles.userId;
                        // The signed string joins the authcode, eid, pid, points and userid pairs
                        // with no separators, followed by Encoder.encode of a fixed literal. sign
                        // receives it with a null second argument.
                        String data = "authcode=" +
                                UiStyles.authCode +
                                "eid=" +
                                this.matchInfo.getCategory() +
                                "pid=" + this.matchInfo.getTitle() +
                                "points=" + points +
                                "userid=" + UiStyles.userId +
                                Encoder.encode(
                                        "tfItaf0iqrYvL8KxszYsOavisburJqejjvYqLqf");
                        SignedRequest request = new SignedRequest();
                        // If sign throws UnsupportedEncodingException, the error is only printed
                        // and the request still goes out with whatever getKey returns.
                        try {
                            request.sign(data, null);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String key = request.getKey();
                        // The final URL carries the same values plus authcode and the key from the
                        // signed request, and it is fetched with this form as callback.
                        this.serverUrl = "http://www.contest.example/prediction_add.php?eid=" +
                                this.matchInfo.getCategory() +
                                "&pid=" + this.matchInfo.getTitle() +
                                "&points=" +
                                points + "&userid=" +
                                UiStyles.userId +
                                "&authcode=" +
                                UiStyles.authCode +
                                "&key=" +
                                key;
                        new ResourceFetcher(
                                this.serverUrl, this, true);
                    }
                }
            }
        } else {
            this.showError("Please insert points");
        }
    }

    /**
     * Checks run in this order: all three fields non-empty, then mobile at least 10 characters,
     * then the email rules of isValidEmail, which shows its own alert on failure. Only after all
     * of them pass is the loading screen shown and the sign-up URL fetched.
     */
    public final void submitSignup() {
        String name = this.nameField.getString();
        String email = this.emailField.getString();
        String mobile = this.mobileField.getString();
        if(name == null || email == null || mobile == null || name.length() <= 0 ||
                (email.length() <= 0) ||
                (mobile.length() <= 0)) {
            this.showError("Please enter details");
        } else if(mobile.length() < 10) {
            this.showError("Mobile no. has to be min. 10 digits");
        } else {
            if(email != null && this.isValidEmail(email)) {
                Predict2Win.display.setCurrent(this.loadingScreen);
                // The whole URL, including the field values, goes through UiStyles.urlEncode
                // before the fetch.
                this.serverUrl = UiStyles.urlEncode(
                        "http://auth.accounts.example/register.php?action=signup" +
                        "&name=" + name + "&email=" +
                        email + "&service=YOUR_SERVICE_ID" +
                        "&mobile=" + mobile);
                new ResourceFetcher(this.serverUrl, this,
                        true);
            }
        }
    }

    /**
     * Dispatches on which item was selected, compared by identity, and ignores the command. An
     * item that matches no branch, or a mode-specific item selected in another mode, does nothing.
     */
    public final void commandAction(final Command command, final Item item) {
        if(item == this.submitLink) {
            System.out.println("link clicked....");
            // The loading screen is shown before validation, and any validation alert returns the
            // display to this form.
            Predict2Win.display.setCurrent(this.loadingScreen);
            final String points = this.pointsField.getString();
            if(points == null || points.length() <= 0) {
                this.showError("Please insert points");
            } else {
                if(points != null && points.length() > 0) {
                    int pointValue = Integer.parseInt(points);
                    if(pointValue < 10 || pointValue > 999) {
                        this.showError(
                                "Points should be between "
                                        + " 10 and "
                                        + " 999");
                    } else if(this.matchInfo != null) {
                        // Follows the same request flow as submitPoints.
                        this.serverUrl = "http://www.contest.example/prediction_add.php?eid=" +
                                this.matchInfo.getCategory() + "&pid=" +
                                this.matchInfo.getTitle() +
                                "&points=" +
                                points + "&userid=" +
                                UiStyles.userId;
                        String data = "authcode=" + UiStyles.authCode +
                                "eid=" +
                                this.matchInfo.getCategory() +
                                "pid=" +
                                this.matchInfo.getTitle() +
                                "points=" +
                                points +
                                "userid=" +
                                UiStyles.userId +
                                Encoder.encode(
                                        "tfItaf0iqrYvL8KxszYsOavisburJqejjvYqLqf");
                        SignedRequest request = new SignedRequest();
                        try {
                            request.sign(data, null);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String key = request.getKey();
                        this.serverUrl = "http://www.contest.example/prediction_add.php?eid=" +
                                this.matchInfo.getCategory() +
                                "&pid=" + this.matchInfo.getTitle() +
                                "&points=" +
                                points + "&userid=" +
                                UiStyles.userId +
                                "&authcode=" +
                                UiStyles.authCode +
                                "&key=" +
                                key;
                        new ResourceFetcher(
                                this.serverUrl, this, true);
                    }
                }
            }
        } else if(item == this.signupItem) {
            // Runs the same checks as submitSignup, but shows the loading screen before them.
            Predict2Win.display.setCurrent(this.loadingScreen);
            String name = this.nameField.getString();
            String email = this.emailField.getString();
            String mobile = this.mobileField.getString();
            if(name == null || email == null || mobile == null || name.length() <= 0 ||
                    (email.length() <= 0) ||
                    (mobile.length() <= 0)) {
                this.showError("Please enter details");
            } else if(mobile.length() < 10) {
                this.showError("Mobile no. has to be min. 10 digits");
            } else {
                if(email != null && this.isValidEmail(email)) {
                    this.serverUrl = "http://auth.accounts.example/register.php?action=signup" +
                            "&name=" +
                            name + "&email=" + email + "&service=YOUR_SERVICE_ID" +
                            "&mobile=" +
                            mobile;
                    this.serverUrl = UiStyles.urlEncode(this.serverUrl);
                    new ResourceFetcher(this.serverUrl,
                            this, true);
                }
            }
        } else if(item == this.backItem && PredictionForm.mode == 2) {
            Predict2Win.display.setCurrent(this.loadingScreen);
            final PredictionResultScreen predictionResult = new PredictionResultScreen(
                    this.prediction.getData(), this.navigation);
            Predict2Win.display.setCurrent(predictionResult);
            predictionResult.setModel(prediction);
        } else if(item == this.noItem && PredictionForm.mode == 3) {
            Predict2Win.display.setCurrent(this.loadingScreen);
            // Choosing No leads to the home match list built by RequestFactory.
            final MatchListCanvas list = RequestFactory.createHomeList();
            Predict2Win.display.setCurrent(list);
        } else if(item == this.yesItem && PredictionForm.mode == 3) {
            try {
               // Opens the serverUrl given to configure. If the platform cannot handle it,
               // ConnectionNotFoundException skips the settings update below.
               Predict2Win.instance.platformRequest(this.serverUrl);
                SettingsStore store = new SettingsStore();
                // A non-empty version is saved together with the current time in milliseconds
                // under checktime.
                if(! this.version.equals("")) {
                    store.replace("version", this.version);
                    Date date = new Date();
                    store.replace("checktime", "" + date.getTime());
                }
                store.close();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else if(item == this.termsItem) {
            try {
                 Predict2Win.instance.platformRequest(
                         "http://www.contest.example/termsofuse.php?format=ht&size=S&orientation=P");
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private boolean isValidEmail(final String mail) {
        String findme = "@";
        String findme2 = ".";
        int atPosition = mail.indexOf(findme);
        int mailLength = mail.length();

        if(mail.indexOf(findme) == - 1) {
            this.showError("Invalid Email Id");
            return false;
        } else if(mail.indexOf(findme) != - 1 && mail.indexOf(findme) != 0 &&
                mail.indexOf(findme) != mailLength - 1) {
            if(mail.indexOf(findme2) != - 1 && mail.indexOf(findme2) != 0 &&
                    mail.indexOf(findme2) != mailLength) {
                // find ".", not before 1 char from '@' or immediate after '@'
                if(mail.indexOf(findme, atPosition + 1) != - 1) {
                    this.showError("Invalid Email Id");

                    return false;

                } else if(! mail.substring(atPosition - 1, atPosition)
                        .equals(findme2) &&
                        ! mail.substring(atPosition + 1, atPosition + 2)
                                .equals(findme2)) {
                    if(mail.indexOf(findme2, atPosition + 2) == - 1) {
                        this.showError("Invalid Email Id");

                        return false;

                    } else if(mail.indexOf(" ") != - 1) {
                        this.showError("Invalid Email Id");

                        return false;
                    }
                } else {
                    this.showError("Invalid Email Id");

                    return false;

                }

            } else {
                this.showError("Invalid Email Id");

                return false;

            }

        } else {
            this.showError("Invalid Email Id");

            return false;

        }
        return true;
    }
}
