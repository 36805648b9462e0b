package sa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.listeners.FAQListener;
import com.zoho.livechat.android.models.SalesIQArticle;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;

/** The answers tab: the knowledge base's article titles, and those the screen's search shows. */
public class J_2 extends Fragment {
    public final List<String> items = new ArrayList<>();
    public final List<String> shown = new ArrayList<>();
    /** The running search. */
    public Job o1;
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, shown);
        list.setAdapter(adapter);
        return list;
    }

    /** Reads the articles, then shows those the screen's last search text matches. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SalesIQActivity screen = (SalesIQActivity) requireActivity();
        ZohoSalesIQ.FAQ.getArticles(new FAQListener() {
            @Override
            public void onSuccess(ArrayList<SalesIQArticle> articles) {
                view.post(() -> {
                    items.clear();
                    for (SalesIQArticle article : articles) items.add(article.getTitle());
                    new G_2(screen.Q == null ? "" : screen.Q, J_2.this, null).invoke(null, null);
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
    }

    /** The view the tab searches in. */
    public J_2 e0() {
        return this;
    }
}
