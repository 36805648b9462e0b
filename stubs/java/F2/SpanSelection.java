/* Stand-in for the link movement library's pressed-span record (not served): the span and its link text. */
package F2;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public final class SpanSelection {
    public final Object url;
    public final Object span;

    private SpanSelection(Object url, Object span) {
        this.url = url;
        this.span = span;
    }

    /** A URL span gives its URL; any other span the text it covers. */
    public static SpanSelection of(TextView view, ClickableSpan span) {
        if (span instanceof URLSpan) {
            return new SpanSelection(((URLSpan) span).getURL(), span);
        }
        Spanned text = (Spanned) view.getText();
        return new SpanSelection(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString(), span);
    }
}
