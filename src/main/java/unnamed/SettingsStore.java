/*
 * Keeps string settings as "key|value" records in one named record store, created if absent, and
 * mirrors them in a hashtable loaded at construction. get answers only from the hashtable, put
 * adds a record only for a key not yet present, and replace rewrites a key's record and reloads
 * everything. Errors are printed to standard error instead of being thrown, and close ends use of
 * the store.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SettingsStore
{

    private RecordStore store;
    private Hashtable cache;

    public SettingsStore()
    {
        store = null;
        cache = new Hashtable();
        try
        {
            store = RecordStore.openRecordStore("JALVOVIK", true);
        }
        catch(Exception e)
        {
            logError(e.toString());
        }
        loadCache();
    }

    public final String get(String key)
    {
        return (String)cache.get(key);
    }

    public final void put(String key, String value)
    {
        // Records are stored as "key|value"
        byte record[] = (new StringBuffer(String.valueOf(key))).append("|").append(value).toString().getBytes();
        try
        {
            // Only a new key gets a record. For a key that is already cached, this changes memory
            // alone, so the stored value stays the same across a restart.
            if(cache.get(key) == null)
            {
                store.addRecord(record, 0, record.length);
            }
            cache.put(key, value);
        }
        catch(Exception e)
        {
            logError(e.toString());
        }
    }

    private void loadCache()
    {
        try
        {
            if(store.getNumRecords() > 0)
            {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                while(records.hasNextElement())
                {
                    String record = new String(records.nextRecord());
                    // The key ends at the first "|" and the value is the rest, so values may
                    // contain "|" but keys may not. A record with no "|" throws, which stops
                    // loading and keeps the entries read so far.
                    cache.put(record.substring(0, record.indexOf("|")), record.substring(record.indexOf("|") + 1));
                }

                records.destroy();
            }
        }
        catch(Exception e)
        {
            logError(e.toString());
        }
    }

    public final void replace(String key, String value)
    {
        try
        {
            // Nothing happens when the store is empty, so replace cannot create the first record.
            if(store.getNumRecords() > 0)
            {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                int foundId = 0;
                while(records.hasNextElement())
                {
                    int id = records.nextRecordId();
                    String record = new String(store.getRecord(id));
                    if(key.equals(record.substring(0, record.indexOf("|"))))
                    {
                        foundId = id;
                        break;
                    }
                }
                records.destroy();
                // Record ids start at 1, so 0 means the key was not found and nothing is deleted.
                if(foundId != 0)
                {
                    store.deleteRecord(foundId);
                }
                // Clearing the cache first makes put treat the key as new, so it adds a fresh
                // record.
                cache.clear();
                put(key, value);
                loadCache();
            }
        }
        catch(Exception e)
        {
            logError(e.toString());
        }
    }

    public final void close()
    {
        try
        {
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            logError(e.toString());
        }
    }

    private static void logError(String message)
    {
        System.err.println((new StringBuffer("Msg: ")).append(message).toString());
    }
}
