/*
 * Runnable that fetches the owning ResourceFetcher's url, by HTTP when its mode is 0 and by socket
 * otherwise, then stores the text in owner.result and passes it to owner.listener.onParsed.
 */
package unnamed;

import java.io.IOException;

final class LoadTask implements Runnable
{

    // The resource fetcher parent instance
    private ResourceFetcher owner;

    LoadTask(ResourceFetcher instance)
    {
        owner = instance;
    }

    public final void run()
    {
        try
        {
            if (owner.mode == 0)
            {
                owner.result = ResourceFetcher.fetchHttpOn(owner, owner.url);
            }
            else
            {
                owner.result = ResourceFetcher.fetchSocketOn(owner, owner.url);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Also runs after an IOException, passing whatever owner.result held before the failed
        // fetch.
        owner.listener.onParsed(owner.result);
    }
}
