/*
 * Holds one page's object, position, scrolling flag, offset and width.
 */
package ui.pager;

public final class ItemInfo {
    public Object object;
    public int position;
    public boolean scrolling;
    public float offset;
    public float widthFactor;
}
