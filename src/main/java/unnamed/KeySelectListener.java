/*
 * Receives a new selected index and first visible index after cursor movement.
 */
package unnamed;

public interface KeySelectListener {

    public abstract void selectItem(int selectedIndex, int firstVisibleIndex);

}
