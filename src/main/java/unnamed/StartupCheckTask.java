/*
 * Timer task that, when the network or a saved operator proxy is available, copies stored
 * credentials into UiStyles, records the time of this check and then picks the next screen. If the
 * previous check is a week or more old, SplashCanvas2 checks for updates; otherwise the home list
 * opens when uid and authCode are stored, or a registration form when they are not. Without
 * network or a saved operator, isNetReachable shows an error alert followed by the splash canvas,
 * and run does nothing more.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.IOException;
import java.util.Date;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

final class StartupCheckTask extends TimerTask {
	/**
	 * Splash canvas used for the update check and shown after the error alert.
	 */
	private SplashCanvas2 callback;
	
	StartupCheckTask(SplashCanvas2 callback) {
		this.callback = callback;
	}
	
	public final void run() {
		SettingsStore settings = new SettingsStore();
		if (isNetReachable(settings)) {
			// The previous check time is read before being overwritten, so its age is measured
			// against the earlier run.
			String lastUpdateTime = settings.get("checktime");
			final Date date = new Date();
			final String uid = settings.get("uid");
			final String authCode = settings.get("authCode");
			settings.put("checktime", new StringBuffer().append(date.getTime()).toString());
			// Credentials are used only when both are non-empty.
			if (uid != null && !uid.equals("") && authCode != null && !authCode.equals("")) {
				UiStyles.userId = uid;
				UiStyles.authCode = authCode;
			}
			
			if (lastUpdateTime != null) {
				// one week in milliseconds
				if (date.getTime() - Long.parseLong(lastUpdateTime) >= 604800000L) {
					try {
						this.callback.checkForUpdate(settings);
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				settings.put("checktime", new StringBuffer().append(date.getTime()).toString());
				if (uid != null && !uid.equals("") && authCode != null && !authCode.equals("")) {
					RequestFactory.createHomeList();
				}else {
					PredictionForm form;
					(form = new PredictionForm("Registration")).configure(0, "", "no", "", "");
					Predict2Win.display.setCurrent(form);
				}
				settings.close();
				return;
			}
			// First run, with no stored check time, goes straight to the home list or
			// registration.
			settings.put("checktime", new StringBuffer().append(date.getTime()).toString());
			settings.close();
			if (uid != null && !uid.equals("") && authCode != null && !authCode.equals("")) {
				RequestFactory.createHomeList();
			}else {
				PredictionForm form;
				(form = new PredictionForm("Registration")).configure(0, "", "no", "", "");
				Predict2Win.display.setCurrent(form);
			}
		}
	}
	
	/**
	 * A failed or throwing probe counts as unreachable; with a saved operator, connection mode 1
	 * is set with that operator as the proxy and the connection is reported as reachable.
	 */
	private boolean isNetReachable(SettingsStore settings) {
		boolean isNetConnected = false;
		try {
			isNetConnected = ResourceFetcher.isUrlReachable("http://www.google.com");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!isNetConnected) {
			if (settings.get("operator") == null) {
				settings.close();
				final OperatorSelectForm form;
				(form = new OperatorSelectForm("Predict2Win")).buildForm();
				Alert alert;
				(alert = new Alert("Error", "Unable to connect to the Internet. Please check your settings.", null, AlertType.ERROR)).setTimeout(Alert.FOREVER);
				Predict2Win.display.setCurrent(alert, this.callback);
			}else {
				UiStyles.connectionMode = 1;
				UiStyles.proxyProperty = settings.get("operator");
				isNetConnected = true;
			}
		} 
		return isNetConnected;
	}
}
