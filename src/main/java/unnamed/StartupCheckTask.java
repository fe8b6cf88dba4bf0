package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Date;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * Startup timer task. It checks connectivity, restores stored credentials, and then either checks
 * for an update or opens the request or registration flow.
 */
final class StartupCheckTask extends TimerTask {
	private SplashCanvas2 callback;
	
	StartupCheckTask(SplashCanvas2 callback) {
		this.callback = callback;
	}
	
	public final void run() {
		SettingsStore settings;
		boolean isNetReachable;
		if (isNetReachable = isNetReachable(settings = new SettingsStore())) {
			String lastUpdateTime = settings.get("checktime");
			final Date date = new Date();
			final String uName = settings.get("uid");
			final String pWord = settings.get("authCode");
			// The current time is saved before the week check, so the next run measures from this
			// run.
			settings.put("checktime", new StringBuffer().append(date.getTime()).toString());
			if (uName != null && !uName.equals("") && pWord != null && !pWord.equals("")) {
				UiStyles.userId = uName;
				UiStyles.authCode = pWord;
			}
			
			if (lastUpdateTime != null) {
				final long millisDiff;
				// one week in milliseconds
				if ((millisDiff = date.getTime() - Long.parseLong(lastUpdateTime)) >= 604800000L) {
					try {
						// settings is passed on without being closed here, and run returns at
						// once.
						this.callback.checkForUpdate(settings);
						return;
					} catch (IOException ioException1) {
						ioException1.printStackTrace();
						return;
					}
				}
				settings.put("checktime", new StringBuffer().append(date.getTime()).toString());
				// Stored credentials skip registration. Without them the Registration form is
				// shown.
				if (uName != null && !uName.equals("") && pWord != null && !pWord.equals("")) {
					RequestFactory.createHomeList();
				}else {
					PredictionForm form;
					(form = new PredictionForm("Registration")).configure(0, "", "no", "", "");
					Predict2Win.display.setCurrent(form);
				}
				settings.close();
				return;
			}
			// First run with no stored check time: save the time and take the same credential
			// branch.
			settings.put("checktime", new StringBuffer().append(date.getTime()).toString());
			settings.close();
			if (uName != null && !uName.equals("") && pWord != null && !pWord.equals("")) {
				RequestFactory.createHomeList();
			}else {
				PredictionForm form;
				(form = new PredictionForm("Registration")).configure(0, "", "no", "", "");
				Predict2Win.display.setCurrent(form);
			}
		}
	}
	
	private boolean isNetReachable(SettingsStore settings) {
		boolean isNetConnected = false;
		try {
			isNetConnected = ResourceFetcher.isUrlReachable("http://www.google.com");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no stored operator, the operator form is built and an alert is shown in front of
		// the splash canvas. false is returned, so run does nothing more.
		if (isNetConnected != true) {
			if (settings.get("operator") == null) {
				settings.close();
				final OperatorSelectForm form;
				(form = new OperatorSelectForm("Predict2Win")).buildForm();
				String message = "Unable to connect to the Internet. Please check your settings.";
				Alert alert;
				if (!message.equals("Unable to connect to the Internet. Please check your settings.")) {
					(alert = new Alert("Error", message, null, AlertType.ERROR)).setTimeout(Alert.FOREVER);
					Predict2Win.display.setCurrent(alert, this.callback);
				}else {
					(alert = new Alert("Error", message, null, AlertType.ERROR)).setTimeout(Alert.FOREVER);
					Predict2Win.display.setCurrent(alert, this.callback);
				}
				(alert = new Alert("Error", "", null, AlertType.ERROR)).setTimeout(Alert.FOREVER);
			}else {
				// A stored operator counts as connected and is copied into UiStyles.
				UiStyles.connectionMode = 1;
				UiStyles.proxyProperty = settings.get("operator");
				isNetConnected = true;
			}
		} 
		return isNetConnected;
	}
}
