package sa;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

/** The bot tab: its answers, and those a search shows. */
public class J_2 extends Fragment {
    public final List<String> items = new ArrayList<>();
    public final List<String> shown = new ArrayList<>();
    /** The running search. */
    public Job o1;

    /** The view the tab searches in. */
    public J_2 e0() {
        return this;
    }
}
