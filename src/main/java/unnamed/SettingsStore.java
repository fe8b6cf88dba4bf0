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
        catch(Exception exception)
        {
            logError(exception.toString());
        }
        loadCache();
    }

    public final String get(String s)
    {
        return (String)cache.get(s);
    }

    public final void put(String s, String s1)
    {
        // Records are stored as "key|value"
        String s2 = (new StringBuffer(String.valueOf(s))).append("|").append(s1).toString();
        byte abyte0[] = s2.getBytes();
        try
        {
            if(cache.get(s) == null)
            {
                store.addRecord(abyte0, 0, abyte0.length);
            }
            cache.put(s, s1);
        }
        catch(Exception exception)
        {
            logError(exception.toString());
        }
    }

    private void loadCache()
    {
        try
        {
            if(store.getNumRecords() > 0)
            {
                RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);
                while(recordenumeration.hasNextElement())
                {
                    String s3 = new String(recordenumeration.nextRecord());
                    String s1 = s3.substring(0, s3.indexOf("|"));
                    String s2 = s3.substring(s3.indexOf("|") + 1);
                    cache.put(s1, s2);
                }

                recordenumeration.destroy();
            }
        }
        catch(Exception exception)
        {
            logError(exception.toString());
        }
    }

    public final void replace(String s, String s1)
    {
        try
        {
            if(store.getNumRecords() > 0)
            {
                RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);
                int i = 0;
                while(recordenumeration.hasNextElement())
                {
                    int j = recordenumeration.nextRecordId();
                    String s2 = new String(store.getRecord(j));
                    String s3 = s2.substring(0, s2.indexOf("|"));
                    if(s.equals(s3))
                    {
                        i = j;
                        break;
                    }
                }
                recordenumeration.destroy();
                if(i != 0)
                {
                    store.deleteRecord(i);
                }
                cache.clear();
                put(s, s1);
                loadCache();
            }
        }
        catch(Exception exception)
        {
            logError(exception.toString());
        }
    }

    public final void close()
    {
        try
        {
            store.closeRecordStore();
        }
        catch(Exception exception)
        {
            logError(exception.toString());
        }
    }

    private static void logError(String s)
    {
        System.err.println((new StringBuffer("Msg: ")).append(s).toString());
    }
}
