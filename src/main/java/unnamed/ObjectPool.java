/*
 * Recycles ObjectPool instances through a static singly linked free list threaded through next.
 * obtain takes the head of the list or creates a new instance, then resets y, empties or creates
 * items and sets height. add and get work on items, and recycle pushes an instance back for reuse.
 */
package unnamed;

import java.util.Vector;

public final class ObjectPool
{

    private static ObjectPool pool = null;


    /**
     * Reuses a pooled instance when one is free, clearing its items and place.
     */
    public static ObjectPool obtain(int height)
    {
        ObjectPool returnObj = takeFromPool();
        returnObj.height = 0;
        returnObj.y = 0;

        if (returnObj.items == null)
        {
            returnObj.items = new Vector();
        }
        else
        {
            returnObj.items.removeAllElements();
        }

        returnObj.height = height;

        return returnObj;
    }

    /**
     * Synchronized so two threads calling obtain never pop the same head.
     */
    private static synchronized ObjectPool takeFromPool()
    {

        ObjectPool returnObject = null;

        if (pool != null)
        {
            returnObject = pool;
            pool = pool.next;
        }
        else
        {
            returnObject = new ObjectPool();
        }

        return returnObject;

    }

    /**
     * Pushes without checking membership, so an instance must be recycled once per obtain;
     * recycling the current head again makes its next point to itself.
     */
    public static synchronized void recycle(ObjectPool obj)
    {
        obj.next = pool;
        pool = obj;
    }
    /**
     * Link to the next free instance; meaningful only while this instance sits in the pool.
     */
    private ObjectPool next;

    public int height = 0;
    public Vector items;
    public int y = 0;

    public final void add(DisplayItem item)
    {
        items.addElement(item);
    }

    public final Object get(int index)
    {
        return items.elementAt(index);
    }
}
