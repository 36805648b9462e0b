package holder;

/** Hands a fragment to a listener that outlives the call that made it. */
public final class FragmentRef {
    public final Object fragment;

    public FragmentRef(Object fragment) {
        this.fragment = fragment;
    }
}
