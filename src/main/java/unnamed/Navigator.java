/*
 * Opens the app's screens and parses one XML reply format. As a Callback built with a heading and
 * a ResultListener, onParsed reads a PG document in which each TABLE element becomes one group,
 * built from two reused builders. It collects the groups in items and hands that vector to the
 * listener, even after a parse error. Each static open method creates a screen, makes it current
 * on the shared display and starts its loading. openItem dispatches on a node's type, and
 * openMenuCommand dispatches on the command strings that HomeGridCanvas stores for its cells, plus
 * a few others.
 */
package unnamed;

import com.jalvovik.mobile.j2me.main.Predict2Win;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * <H1>Navigator</H1>
 * <p>
 * <br> <b>Description:</b> class containes the logic to call the appropriate
 * screen
 */

public class Navigator implements Callback {

	/**
	 * Heading given to the two-argument constructor.
	 */
	public String title = "";

	// vector of newspages
	private Vector items = null;
	
	/**
	 * Builders reused across the whole document: predictionBuilder holds one outcome at a time and
	 * is copied into groupBuilder, which is turned into one group per TABLE.
	 */
	private NewsDetail predictionBuilder= new NewsDetail();
	private PredictionData groupBuilder = new PredictionData();

	// to hold the call back listener
	private ResultListener listener = null;

	public Navigator() {
	}

	
	// constructor
	public Navigator(String heading, ResultListener listener) {
		this.title = heading;
		items = new Vector();
		this.listener = listener;
	}

	/**
	 * Image callbacks are ignored here.
	 */
	public final void onImage(Image image, int index) {
	}

	public final void onImageNamed(Image image, String name) {
	}

	public final void onParsed(String result) {

		try {
			KXmlParser scanner = new KXmlParser();
			// getBytes uses the platform default encoding to turn the reply back into bytes for
			// the parser.
			scanner.setInput(new InputStreamReader(new ByteArrayInputStream(result.getBytes())));
			String token = null;
			scanner.nextTag();

			// The root must be PG; any other root throws, and the listener then gets a vector with
			// no groups.
			scanner.require(XmlPullParser.START_TAG, null, "PG");

			// Each loop runs until its enclosing element closes. Every child tag must be matched by
			// require(END_TAG, ..., token).
			while (scanner.nextTag() != XmlPullParser.END_TAG) {

				scanner.require(XmlPullParser.START_TAG, null, null);
				token = scanner.getName().trim();
				// The children of TABLE either set group fields or, for P, hold the outcome
				// blocks.
				if (token.equals("TABLE")) {
					
					// inside news
					while ((scanner.nextTag() != XmlPullParser.END_TAG)) {
						scanner.require(XmlPullParser.START_TAG, null, null);
						token = scanner.getName().trim();
						
						if (token.equals("P")) {
							// pick
							while ((scanner.nextTag() != XmlPullParser.END_TAG)) {
								// Each child of P is one outcome block, and its own children are
								// the outcome fields read below.
								scanner.require(XmlPullParser.START_TAG, null, null);
								
								while ((scanner.nextTag() != XmlPullParser.END_TAG)) {
									scanner.require(XmlPullParser.START_TAG, null, null);
									
									token = scanner.getName().trim();
									// Fields are matched by exact tag name, and TID and GID values
									// are read and dropped. A tag not listed leaves the parser on
									// its start tag, so the require below throws and parsing ends.
									if (token.equals("PID"))// outcome
																
										predictionBuilder.setTitle(scanner.nextText());
										
										else if (token.equals("EID"))
										predictionBuilder.setCategory(scanner.nextText());
										
									else if (token.equals("TID"))
										
										scanner.nextText();
									else if (token.equals("GID"))
										scanner.nextText();
									
									else if (token.equals("ODS"))
										predictionBuilder.setValue(scanner.nextText());
									else if (token.equals("ICON"))
										predictionBuilder.setSource(scanner.nextText());
									else if (token.equals("DESC"))
										predictionBuilder.setSummary(scanner.nextText());
									else if (token.equals("STATUS"))
										predictionBuilder.setUnit(scanner.nextText());
										
									else if (token.equals("R"))
										predictionBuilder.setCurrency(scanner.nextText());
									else if (token.equals("RSTR"))
										predictionBuilder.setNote(scanner.nextText());
									
									scanner.require(XmlPullParser.END_TAG, null, token);
								}
								// Each outcome block must close with OUTCOME, or require throws and
								// the rest of the document is skipped.
								scanner.require(XmlPullParser.END_TAG, null, "OUTCOME");
								// A copy is stored, so the next outcome can overwrite
								// predictionBuilder's fields.
								groupBuilder.addOutcome(predictionBuilder.copy());

							}
							// token was overwritten by the inner field names, so it is set back
							// for the require below to check that P closes.
							token = "P";
							
						}
						
						else if (token.equals("GID"))
							groupBuilder.setGroupId(scanner.nextText());
						else if (token.equals("TID"))
							groupBuilder.setTeamId(scanner.nextText());
						else if (token.equals("EID"))
							groupBuilder.setEventId(scanner.nextText());
						else if (token.equals("GN"))
							groupBuilder.setGroupName(scanner.nextText());
						
						else if (token.equals("IMG"))
							groupBuilder.setImage(scanner.nextText());
						else if (token.equals("STATUS"))
							groupBuilder.setStatus(scanner.nextText());
						
						else if (token.equals("R"))
							groupBuilder.setResult(scanner.nextText());
						else if (token.equals("RSTR"))
							groupBuilder.setResultText(scanner.nextText());
						
						scanner.require(XmlPullParser.END_TAG, null, token);
					}
					scanner.require(XmlPullParser.END_TAG, null, "TABLE");
					// The outcome list is emptied after build, so the outcomes of one table are
					// not added again to the next.
					items.addElement(groupBuilder.build());
					groupBuilder.getOutcomes().removeAllElements();
					
				}
				
				else {
					// Any other child of PG makes this require throw, since the parser still
					// stands on that child's start tag.
					scanner.require(XmlPullParser.END_TAG, null, token);
				}

			}
			scanner.require(XmlPullParser.END_TAG, null, "PG");

		}

		catch (Exception e) {

			e.printStackTrace();
		}
		// Runs after the catch, so the listener always gets items, holding whatever groups were
		// finished before an error.
		listener.onResult(items);

	}

	/**
	 * Errors are ignored; nothing is delivered to the listener through this path.
	 */
	public final void onError(Exception e) {

	}

	/**
	 * Dispatches on the node type. Series and Game open a PredictionCanvas2 keyed by the series
	 * key or by the node name, HF opens the hall of fame, and Match shows the node's children
	 * without loading. Any other type, or null, does nothing.
	 */
	public static void openItem(GameNode item) {
		if ("Series".equals(item.getType())) {
			PredictionCanvas2 currentScreen = new PredictionCanvas2(item);
			DataRecord data = item.getSeries();
			currentScreen.setEventAndPageType(data.getKey(), item.getType());
			// The screen is made current before openGroupPage starts loading.
			Predict2Win.display.setCurrent(currentScreen);
			currentScreen.openGroupPage();
			return;
		}
		if ("Game".equals(item.getType())) {
			PredictionCanvas2 currentScreen = new PredictionCanvas2(item);
			currentScreen.setEventAndPageType(item.getName(), item.getType());
			Predict2Win.display.setCurrent(currentScreen);
			currentScreen.openGroupPage();
			return;
		}
		if ("HF".equals(item.getType())) {
			HallOfFameCanvas currentScreen = new HallOfFameCanvas(item);
			Predict2Win.display.setCurrent(currentScreen);
			currentScreen.loadHallOfFame();
			return;
		}
		if ("Match".equals(item.getType())) {
			Vector children = item.getChildren();
			MatchesCanvas currentScreen = new MatchesCanvas();
			Predict2Win.display.setCurrent(currentScreen);
			currentScreen.onResult(children);
		}
	}

	public static void openGroup(PredictionData group, GameNode item) {
		PredictionResultScreen currentScreen = new PredictionResultScreen(group.getName(), item);
		Predict2Win.display.setCurrent(currentScreen);
		currentScreen.setModel(group);
	}

	public static void openPrediction(NewsDetail outcome, PredictionData group, String eventTitle, GameNode item) {
		// Shows a form for one outcome of a group; configure runs before the form is shown.
		PredictionForm form = new PredictionForm("Make prediction", outcome, group, item);
		form.configure(2, "", "", "no", "");
		Predict2Win.display.setCurrent(form);
	}

	public static void openSubMenu(int mainMenuIndex, Vector menuitems, Image image) {
		// -1 shows a NewsCanvas and feeds it the given items directly; any other index builds a
		// NewsCanvas2 from the index, items and image.
		if (mainMenuIndex == -1) {
			NewsCanvas canvas = new NewsCanvas();
			Predict2Win.display.setCurrent(canvas);
			canvas.onResult(menuitems);
			return;
		}
		NewsCanvas2 canvas = new NewsCanvas2(mainMenuIndex, menuitems, image);
		Predict2Win.display.setCurrent(canvas);
	}

	public static void openChoice(Choice choice, Image imageview) {
		PlayersCanvas canvas = new PlayersCanvas(choice, imageview);
		Predict2Win.display.setCurrent(canvas);
		canvas.loadPlayers();
	}

	// launch the scorescreen
	public static void openPlayerStats(String url, PlayerInfo playerInfo) {
		// Titles the stats screen with the player's name; the data load starts before the screen
		// is made current.
		String title = playerInfo.getName();
		 ScoreCanvas canvas = new  ScoreCanvas("player stats", url, title);
		canvas.loadData();
		
	   Predict2Win.display.setCurrent(canvas);
		
	}

	public static void openAction(final String category, final String target, String matchId) {
		// category must not be null. "sms" builds a ScoreShareCanvas and does not change the
		// display here; anything else opens a PredictionScreen for target and fetches its page.
		if (category.equals("sms")) {
			new ScoreShareCanvas(target, matchId);
			return;
		}
		// Open post prediction screen
		
		PredictionScreen canvas = new PredictionScreen(target);
		Predict2Win.display.setCurrent(canvas);
		canvas.fetchPage();
	}

	public static void openPrize(String subUrl,PrizeBuilder prizeBuilder) {
		// subUrl is appended as the prize id of the prize list request, and the back target is set
		// before the screen loads.
		String prizeListURL = "http://www.matchpicks.example/prize.php?" +
				"format=ht" +
				"&size=S" +
				"&orientation=P" +
				"&action=getprizelist" +
				"&prizeid=" + subUrl;
		
		MainScreen canvas = new MainScreen(Predict2Win.instance, prizeListURL, prizeBuilder.getTitle());
		canvas.setBackTarget("Prize");
		canvas.load();
		Predict2Win.display.setCurrent(canvas);
	}

	
	public static void openFixture(HallOfFameEntry fixture, GameNode item) {
		// Opens the second hall of fame screen, keyed by the entry's date.
		HallOfFameCanvas2 canvas = new HallOfFameCanvas2(fixture.getDate(), item);
		Predict2Win.display.setCurrent(canvas);
		canvas.loadItems();
	}
	
	public static void openTeamStats(String url, String teamName) {
		// For example, "Lions" gives the title "Lions Stats".
		String title = teamName + " Stats";
		 ScoreCanvas canvas = new  ScoreCanvas("team stats", url, title);
		canvas.loadData();
	   
		Predict2Win.display.setCurrent(canvas);
	}

	public static void openMenuCommand(final String command) {

		// command must not be null. Each branch matches one exact string, and an unknown string
		// opens nothing; the nine grid strings come from HomeGridCanvas.menuID.
		if(command.equals("news")) {
			NewsCanvas canvas = new NewsCanvas();
			Predict2Win.display.setCurrent(canvas);
			new NewsLoader("http://www.matchpicks.example/GetNews.php", canvas).fetch();
			return;
		}
		
		// open up homes, makes the top level display
		if (command.equals("homes")) {

			// RequestFactory returns the home list canvas ready to use, so it only needs to be
			// shown.
			MatchListCanvas canvas = RequestFactory.createHomeList();
			Predict2Win.display.setCurrent( canvas);
			return;
		}

		// open up teams
		else if (command.equals("teams")) {

			
			TeamsCanvas canvas = new TeamsCanvas();
			Predict2Win.display.setCurrent(canvas);
			EventLoader loader = new EventLoader("http://www.matchpicks.example/eventteams.php?action=getevent", canvas);
			// The loader's url is handed to a ResourceFetcher.
			new ResourceFetcher(loader.url, loader, true);
			
			return;
		}
		

		else if (command.equals("prizes")) {
			
			PrizeCanvas canvas = new PrizeCanvas();
			Predict2Win.display.setCurrent(canvas);
			canvas.loadPrizes();
			return;
			

		}

		else if (command.equals("score")) {
			
			// Scores and schedule send the same request with a different action, both for the
			// event in UiStyles.currentEventId, and both set "ToMore" as the back target.
			String url = "http://www.matchpicks.example/eventschedule.php?" +
					"format=ht" +
					"&size=S" +
					"&orientation=P" +
					"&action=getscores" +
					"&eventid=" + UiStyles.currentEventId;
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Scores");

			canvas.setBackTarget("ToMore");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
		}

		else if (command.equals("schedule")) {
			String url = "http://www.matchpicks.example/eventschedule.php?" +
			"format=ht" +
			"&size=S" +
			"&orientation=P" +
			"&action=getschedule" +
			"&eventid=" + UiStyles.currentEventId;
			
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Schedule");
			canvas.setBackTarget("ToMore");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;

		}

		else if (command.equals("stands")) {
			String url = "http://www.matchpicks.example/standings.php?" +
				"format=xml" +
				"&size=S" +
				"&orientation=P" +
				"&action=getstandings";
			// Standings ask for the xml format, not ht, and ScoreCanvas loads them.
			ScoreCanvas canvas = new ScoreCanvas("standings", "Standings", url, "Standings");
			canvas.loadData();
			Predict2Win.display.setCurrent(canvas);
			return;
		}

		else if (command.equals("my point")) {
			PredictionCanvas canvas = new PredictionCanvas();
			Predict2Win.display.setCurrent(canvas);
			// The profile request carries UiStyles.userId as uid.
			MyProfileParser parser = new MyProfileParser("http://www.matchpicks.example/mypage.php?uid=" + UiStyles.userId, canvas);
			new ResourceFetcher(parser.name, parser, true);
			return;
		}

		else if (command.equals("more")) {
			
			// reset clears the wait flag and the highlight, so the returning grid paints its image
			// instead of the wait indicator.
			Predict2Win.homeGrid.reset();
			Predict2Win.display.setCurrent(Predict2Win.homeGrid);

			return;
		}

		else if (command.equals("gamers")) {
			// Shows the level selection screen without loading anything here.
			LevelSelectCanvas  canvas = new LevelSelectCanvas();	
     Predict2Win.display.setCurrent(canvas);

			return;
		}
		
		else if(command.equals("help")){
			
			String url = "http://www.matchpicks.example/help.php?" +
				"format=ht" +
				"&size=S" +
				"&orientation=P";
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Help");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
			
		}
		else if(command.equals("level_1")){
			// Each level command requests the same gamers list with its own level number and
			// title.
			String url = "http://www.matchpicks.example/gamers-levels.php?" +
			"format=ht" +
			"&size=S" +
			"&orientation=P" +
			"&action=getgamersdetails&level=1";
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Rookies");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
		}
		
		else if(command.equals("level_2")){
			String url = "http://www.matchpicks.example/gamers-levels.php?" +
			"format=ht" +
			"&size=S" +
			"&orientation=P" +
			"&action=getgamersdetails&level=2";
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Warriors");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
		}
		else if(command.equals("level_3")){
			String url = "http://www.matchpicks.example/gamers-levels.php?" +
			"format=ht" +
			"&size=S" +
			"&orientation=P" +
			"&action=getgamersdetails&level=3";
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Knights");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
		}
		
		else if(command.equals("level_4")){
			String url = "http://www.matchpicks.example/gamers-levels.php?" +
			"format=ht" +
			"&size=S" +
			"&orientation=P" +
			"&action=getgamersdetails&level=4";
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Kings");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
		}
		
		else if(command.equals("level_5")){
			String url = "http://www.matchpicks.example/gamers-levels.php?" +
			"format=ht" +
			"&size=S" +
			"&orientation=P" +
			"&action=getgamersdetails&level=5";
			MainScreen canvas = new MainScreen(Predict2Win.instance, url, "Gurus");
			canvas.load();
			Predict2Win.display.setCurrent(canvas);
			return;
		}
	}

}
