/* Stand-in for the link movement library's long-click listener slot (not served): with one set, a long press copies the link of the bound message. */
package Ab;

public class LinkActionHolder {
    public Object binder;

    public LinkActionHolder(Object binder) {
        this.binder = binder;
    }
}
