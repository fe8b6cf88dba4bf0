/*
 * Walks from the teams list to one team's players, opens a player's stats table, goes back, then
 * opens the team's stats table; each step waits until the stub has served the URL for team T1 or
 * player P1.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TeamsJobTest {

    /** Job 10: teams -> a team's players -> player stats and team stats tables; back returns. */
    @Test
    public void teamPlayersAndBothStatsTables() throws Exception {
        AppHarness.startRegistered();
        AppHarness.openSection(1, 0);
        // Waiting on served URLs ties each screen to the team or player the app chose.
        AppHarness.waitFor("teams", () -> AppHarness.current() instanceof TeamsCanvas
                && AppHarness.served().contains("eventteams.php?action=getevent"));
        Thread.sleep(1000);
        // LEFT focuses the menu with no icon chosen: FIRE then opens nothing, and UP returns to the list.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        AppHarness.waitFor("players", () -> AppHarness.current() instanceof PlayersCanvas
                && AppHarness.served().contains("200 http://www.sports-app.example/team.php?action=getteamplayers&teamid=T1"));
        Thread.sleep(1000);
        // Key -5 on the players list must request player P1's details with the format, size and
        // orientation parameters shown in the wait below.
        AppHarness.key(-5);
        AppHarness.waitFor("player stats", () -> AppHarness.current() instanceof ScoreCanvas
                && AppHarness.served().contains("player.php?format=xml&size=S&orientation=L&action=getplayerdetails&playerid=P1"));
        Thread.sleep(1000);
        AppHarness.key(-8);
        AppHarness.waitFor("players again", () -> AppHarness.current() instanceof PlayersCanvas);
        Thread.sleep(1000);
        // The tap at (120, 60) is expected to open the stats for team T1 rather than for a player.
        AppHarness.tap(120, 60);
        AppHarness.waitFor("team stats", () -> AppHarness.current() instanceof ScoreCanvas
                && AppHarness.served().contains("team-stats.php?format=xml&size=S&orientation=L&action=getteamstats&teamid=T1"));
        assertTrue(AppHarness.current() instanceof ScoreCanvas);
    }
}
