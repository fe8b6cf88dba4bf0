/*
 * Runs each XML reader directly on a saved server response and checks what it hands to a Collected
 * listener. The response is read from stubs/server/data under a name built from the fetched URL.
 * Later tests feed short inline documents to show how readers stop at an unknown element and how
 * the row reader answers empty or failed input. HtmlParser's origin and token helpers are checked
 * last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/** Each reader of fetched XML, on the stand-in's documents of two items, through its own onParsed. */
public class ReadersTest {

    /**
     * Keeps whatever a reader hands back; rowsAnswered tells a call with null rows apart from no
     * call at all.
     */
    static final class Collected implements ResultListener {
        Vector items;
        String[][] rows;
        boolean rowsAnswered;

        public void onResult(Vector items) {
            this.items = items;
        }

        public void onRowsLoaded(String[][] rows) {
            this.rows = rows;
            rowsAnswered = true;
        }
    }

    /**
     * Reads a whole saved response as UTF-8, with the path taken relative to the working
     * directory.
     */
    static String doc(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/server/data/" + name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void navigatorReadsGroupsWithTheirOutcomes() throws Exception {
        Collected got = new Collected();
        // Two groups come back, each a PredictionData whose outcomes are NewsDetail items; the
        // second outcome's title is a number, 12 in the first group and 14 in the second.
        new Navigator("", got).onParsed(doc("www.forecast-game.example/pgroup2.php@eid=1"));
        assertEquals(2, got.items.size());
        PredictionData first = (PredictionData) got.items.elementAt(0);
        assertEquals("Series Winner", first.getName());
        assertEquals(2, first.getOutcomes().size());
        assertEquals("12", ((NewsDetail) first.getOutcomes().elementAt(1)).getTitle());
        assertEquals("14", ((NewsDetail) ((PredictionData) got.items.elementAt(1)).getOutcomes().elementAt(1)).getTitle());
    }

    @Test
    public void matchListReadsSeriesHallOfFameAndMatchWithItsGames() throws Exception {
        Collected got = new Collected();
        new MatchListParser("", got).onParsed(doc("www.scores.example/home.php"));
        // Four entries in order: a series, a hall of fame, a match with two child games (the
        // second named 102), and a fourth entry whose series key is 2.
        assertEquals(4, got.items.size());
        assertEquals("Series", ((GameNode) got.items.elementAt(0)).getType());
        assertEquals("HF", ((GameNode) got.items.elementAt(1)).getType());
        GameNode match = (GameNode) got.items.elementAt(2);
        assertEquals("Match", match.getType());
        assertEquals(2, match.getChildren().size());
        assertEquals("102", ((GameNode) match.getChildren().elementAt(1)).getName());
        assertEquals("2", ((GameNode) got.items.elementAt(3)).getSeries().getKey());
        Collected two = new Collected();
        // A C element without N still makes an entry, with a null series label instead of a
        // failure.
        new MatchListParser("", two).onParsed("<ML><C><EID>1</EID><N>First</N></C><C><EID>2</EID></C></ML>");
        assertEquals("First", ((GameNode) two.items.elementAt(0)).getSeries().getLabel());
        assertNull(((GameNode) two.items.elementAt(1)).getSeries().getLabel());
    }

    @Test
    public void feedParserReadsHallOfFameEntries() throws Exception {
        Collected got = new Collected();
        new FeedParser("", got).onParsed(doc("www.sportsgame.example/GetHallFame.php"));
        assertEquals(2, got.items.size());
        // The entry's link to its own list is read through getDate; GetHallFame.php?level=2 is the
        // list the hall-of-fame screen fetches for the second card.
        assertEquals("GetHallFame.php?level=2", ((HallOfFameEntry) got.items.elementAt(1)).getDate());
    }

    @Test
    public void newsLoaderReadsArticles() throws Exception {
        Collected got = new Collected();
        new NewsLoader("", got).onParsed(doc("www.sample.example/GetNews.php@start=2"));
        // The second news page holds four articles, and an article's description is the story URL
        // that Continue hands to the phone.
        assertEquals(4, got.items.size());
        assertEquals("http://www.newsfeed.example/story14.html", ((BookInfo) got.items.elementAt(3)).getDescription());
    }

    @Test
    public void eventLoaderReadsTheEventsTeams() throws Exception {
        Collected got = new Collected();
        new EventLoader("", got).onParsed(doc("www.matchpicks.example/eventteams.php@action=getevent"));
        assertEquals(1, got.items.size());
        // One event, whose choices are its two teams; the second is named T2.
        Vector teams = ((Fixture) got.items.elementAt(0)).getChoices();
        assertEquals(2, teams.size());
        assertEquals("T2", ((Choice) teams.elementAt(1)).getName());
    }

    @Test
    public void teamParserReadsTheTeamAndItsPlayers() throws Exception {
        Collected got = new Collected();
        new TeamParser("", got).onParsed(doc("www.sports-app.example/team.php@action=getteamplayers@teamid=T1"));
        // One team, whose summary is India and whose players list holds two, the second with id
        // P2.
        TeamInfo team = (TeamInfo) got.items.elementAt(0);
        assertEquals("India", team.getSummary());
        assertEquals(2, team.getPlayers().size());
        assertEquals("P2", ((PlayerInfo) team.getPlayers().elementAt(1)).getId());
    }

    @Test
    public void statsParsersReadTheirBlocks() throws Exception {
        Collected team = new Collected();
        new TeamStatsParser("", team).onParsed(doc("www.cricketscores.example/team-stats.php@action=getteamstats@teamid=T1"));
        assertEquals(1, team.items.size());
        // The team block comes back as one Section2 titled India with three entries, and the
        // player block as one ListNode with the player's name and two items.
        assertEquals("India", ((Section2) team.items.elementAt(0)).getSubtitle());
        assertEquals(3, ((Section2) team.items.elementAt(0)).getEntries().size());
        Collected player = new Collected();
        new PlayerStatsParser("", player).onParsed(doc("www.cricketscores.example/player.php@action=getplayerdetails@playerid=P1"));
        assertEquals("Virat Kohli", ((ListNode) player.items.elementAt(0)).getTitle());
        assertEquals(1, player.items.size());
        assertEquals(2, ((ListNode) player.items.elementAt(0)).getItems().size());
    }

    @Test
    public void profileAndPredictionReadersReadTheUsersPoints() throws Exception {
        Collected profile = new Collected();
        new MyProfileParser("", profile).onParsed(doc("www.matchpicks.example/mypage.php"));
        // The profile is read as a single item.
        assertEquals(1, profile.items.size());
        Collected won = new Collected();
        new PredictionFetcher("", won).onParsed(doc("www.scores.example/mypage_action.php@action=WON@page_no=2"));
        // The won list is one Section that holds the predictions as CopyableItems.
        Vector predictions = ((Section) won.items.elementAt(0)).getItems();
        assertEquals(2, predictions.size());
        assertEquals("World Cup Won 12", ((CopyableItem) predictions.elementAt(1)).getTitle());
        Collected none = new Collected();
        // A plain "No results found" body gives an empty list, not null, because size() is called
        // on it.
        new PredictionFetcher("", none).onParsed("No results found");
        assertEquals(0, none.items.size());
    }

    @Test
    public void prizeAndRowReadersReadPrizesAndTables() throws Exception {
        Collected prizes = new Collected();
        new PrizeListLoader("", prizes).onParsed(doc("www.prizeapp.example/prize.php@action=getprizelist"));
        assertEquals(2, prizes.items.size());
        assertEquals("P2", ((PrizeBuilder) prizes.items.elementAt(1)).getKey());
        Collected table = new Collected();
        new RowParser("", table).onParsed(doc("www.matchpicks.example/standings.php@action=getstandings"));
        // Three rows come back; cells keep their raw markup, so this link cell starts with the A
        // tag.
        assertEquals(3, table.rows.length);
        assertEquals("<A href=match-status.php?action=getmatchstatusinnings&matchid=M1>India", table.rows[1][0]);
    }

    /** A reader stops at an element it does not know and hands on what it had read. */
    @Test
    public void anUnknownElementStopsAReaderWithWhatItHad() throws Exception {
        Collected got = new Collected();
        // The second PR carries a COLOUR element that no reader knows, so reading stops there and
        // only the first prize is handed on.
        new PrizeListLoader("", got).onParsed("<PRIZE><PR><PID>1</PID><PN>Bat</PN></PR>"
                + "<PR><PID>2</PID><COLOUR>red</COLOUR><PN>Ball</PN></PR></PRIZE>");
        assertEquals(1, got.items.size());
        Collected rows = new Collected();
        // Here the unknown EXTRA comes after the single row, so the row read before it is still
        // delivered.
        new RowParser("", rows).onParsed("<XML><ROWCT>1</ROWCT><COLCT>1</COLCT><ROW><C>x</C></ROW><EXTRA/></XML>");
        assertEquals("x", rows.rows[0][0]);
        Collected none = new Collected();
        // Without ROWCT and COLCT no table is built, and rows stay null.
        new RowParser("", none).onParsed("<XML><ROW><C>x</C></ROW></XML>");
        assertNull(none.rows);
    }

    /** An empty table and a failed fetch are both answered, so the score screen stops waiting. */
    @Test
    public void rowReaderAnswersAnEmptyTableAndAFailedFetch() throws Exception {
        Collected empty = new Collected();
        // A 0 by 0 table still reaches onRowsLoaded.
        new RowParser("", empty).onParsed("<XML><ROWCT>0</ROWCT><COLCT>0</COLCT></XML>");
        assertTrue(empty.rowsAnswered);
        Collected failed = new Collected();
        // A fetch error also reaches onRowsLoaded, through onError.
        new RowParser("", failed).onError(new Exception("offline"));
        assertTrue(failed.rowsAnswered);
    }

    /** Page links: an https page's origin is its scheme and host; a page ending in "</" still reads. */
    @Test
    public void htmlReaderTakesHttpsOriginsAndAnUnclosedEndTag() throws Exception {
        // The origin is the scheme and host with the path dropped, for https as for http.
        assertEquals("https://secure.example", HtmlParser.getOrigin("https://secure.example/help/page.php"));
        assertEquals("http://www.matchpicks.example", HtmlParser.getOrigin("http://www.matchpicks.example/help.php"));
        HtmlParser token = new HtmlParser();
        // From the '<' at index 1, the token runs to the end of the three-character text, so 3 is
        // returned and the tag is marked as closing.
        assertEquals(3, token.parseToken("a</", 1));
        assertTrue(token.isClosing());
    }
}
