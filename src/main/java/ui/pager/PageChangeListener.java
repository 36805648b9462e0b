/*
 * Callbacks for pager scroll progress, scroll-state changes and page selection.
 */
package ui.pager;

public interface PageChangeListener {
    void onPageScrolled(float offset, int position);

    void onPageScrollStateChanged(int state);

    void onPageSelected(int position);
}
