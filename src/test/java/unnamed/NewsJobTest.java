package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewsJobTest {

    /** Job 9: the news list pages on (start=2), an article's "Continue" goes to the phone, back returns. */
    @Test
    public void listPagesOpensArticleContinuesAndGoesBack() throws Exception {
        AppHarness.startRegistered();
        // x=27 on the bar opens news.
        AppHarness.tap(27, 290);
        AppHarness.waitFor("news", () -> AppHarness.current() instanceof NewsCanvas
                && AppHarness.served().contains("200 http://www.matchpicks.example/GetNews.php"));
        Thread.sleep(1000);
        // Eleven DOWNs move far enough down the list that the next page, start=2, is requested
        // from another host.
        for (int i = 0; i < 11; i++) {
            AppHarness.key(-2);
        }
        AppHarness.waitFor("next page", () -> AppHarness.served().contains(
                "200 http://www.sample.example/GetNews.php?start=2"));
        Thread.sleep(1000);
        AppHarness.key(-5);
        AppHarness.waitFor("article", () -> AppHarness.current() instanceof NewsCanvas2);
        Thread.sleep(500);
        // LEFT focuses the menu with no icon chosen: FIRE then opens nothing, and UP returns to the list.
        AppHarness.key(-3);
        AppHarness.key(-5);
        AppHarness.key(-1);
        AppHarness.key(-5);
        // "Continue" opens no screen. The story URL is handed to the platform and recorded in
        // platformRequests.
        AppHarness.waitFor("continue", () -> !AppHarness.platformRequests.isEmpty());
        assertTrue(AppHarness.platformRequests.get(0).matches("http://www\\.newsfeed\\.example/story\\d+\\.html"));
        AppHarness.key(-8);
        AppHarness.waitFor("list", () -> AppHarness.current() instanceof NewsCanvas);
        // a tap near the right edge of the bar's third icon opens "my point"
        Thread.sleep(1000);
        // Both x=154 here and x=108 in other tests land on the bar's third icon.
        AppHarness.tap(154, 290);
        AppHarness.waitFor("my points", () -> AppHarness.current() instanceof PredictionCanvas);
    }
}
