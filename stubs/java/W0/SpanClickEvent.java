/* Stand-in for the link movement library's long-press timer state (not served): the method, the view and the pressed span. */
package W0;

public final class SpanClickEvent {
    public final Object linkFactory;
    public final Object view;
    public final Object span;

    public SpanClickEvent(Object linkFactory, Object view, Object span) {
        this.linkFactory = linkFactory;
        this.view = view;
        this.span = span;
    }
}
