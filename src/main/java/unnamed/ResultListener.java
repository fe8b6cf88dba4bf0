package unnamed;

import java.util.Vector;

/**
 * Receives the items a reader collected, or the rows of a table.
 */
public interface ResultListener {

    public void onResult(Vector items);

    /**
     * Table rows as strings, one inner array for each row.
     */
    public void onRowsLoaded(String[][] rows);
}
