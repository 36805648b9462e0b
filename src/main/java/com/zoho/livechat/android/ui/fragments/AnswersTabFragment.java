package com.zoho.livechat.android.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQArticle;
import com.zoho.livechat.android.models.CategoryRow;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.livechat.ui.MultiViewAdapter;
import articles.ArticlesRepository;
import articles.Category;
import connectivity.AppConfig;
import kotlinx.coroutines.Job;
import resourcelist.ResourceEntry;
import resourcelist.ResourceGroup;
import viewholders.ResourceRows;

/**
 * The answers tab: the knowledge base's articles viewed lately, its departments (unless they are
 * merged), its categories (when articles are categorized) and the articles that the screen's search
 * matches. A department or category tapped narrows the lists to it, and back widens them again; an
 * article tapped opens on the article screen.
 */
public class AnswersTabFragment extends Fragment {
    /** The articles of the department and category shown, and those the screen's last search matches. */
    public final List<SalesIQResource.Data> items = new ArrayList<>();
    public final List<SalesIQResource.Data> shown = new ArrayList<>();
    public final List<ResourceEntry> recent = new ArrayList<>();
    public final List<ResourceGroup> departments = new ArrayList<>();
    /** The categories, as "name (article count)" rows. */
    public final MultiViewAdapter categories = new MultiViewAdapter(3);
    /** The department and category shown (null for all), and those shown before them. */
    public String departmentId;
    public String categoryId;
    private final ArrayDeque<String[]> opened = new ArrayDeque<>();
    /** The running search. */
    public Job searchJob;
    RecyclerView.Adapter<?> adapter;
    private ConcatAdapter rows;
    private final OnBackPressedCallback back = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            String[] previous = opened.pop();
            show(previous[0], previous[1]);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        categories.source = this;
        adapter = new ResourceRows(21, shown, data -> open(((SalesIQResource.Data) data).getId()));
        rows = new ConcatAdapter(new ResourceRows(20, recent, entry -> open(((ResourceEntry) entry).getId())),
                new ResourceRows(19, departments, group -> openDepartment((ResourceGroup) group)), categories, adapter);
        list.setAdapter(rows);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
        return list;
    }

    /** Reads the lists again each time the tab shows: an article opened meanwhile is among those viewed lately. */
    @Override
    public void onResume() {
        super.onResume();
        back.setEnabled(!opened.isEmpty());
        load();
    }

    /** Back widens the lists only while the tab shows. */
    @Override
    public void onPause() {
        super.onPause();
        back.setEnabled(false);
    }

    public void openDepartment(ResourceGroup department) {
        opened.push(new String[]{departmentId, categoryId});
        show(department.getId(), null);
    }

    public void openCategory(CategoryRow category) {
        opened.push(new String[]{departmentId, categoryId});
        show(departmentId, category.id);
    }

    private void show(String department, String category) {
        departmentId = department;
        categoryId = category;
        back.setEnabled(!opened.isEmpty());
        load();
    }

    void open(String articleId) {
        startActivity(new Intent(requireContext(), ArticlesActivity.class).putExtra("article_id", articleId));
    }

    /** Reads the lists of the department and category shown off the main thread, then shows them. */
    void load() {
        View view = getView();
        SalesIQActivity screen = (SalesIQActivity) requireActivity();
        String department = departmentId;
        String category = categoryId;
        LiveChatUtil.submitTaskToExecutorServiceSafely(() -> {
            try {
                SharedPreferences preferences = AppConfig.getPreferences();
                List<ResourceEntry> viewed = new ArrayList<>();
                List<ResourceGroup> groups = new ArrayList<>();
                if (department == null && category == null) {
                    for (SalesIQArticle article : ArticlesRepository.INSTANCE.getRecentlyViewed()) viewed.add(new ResourceEntry(article.getId(), article.getTitle()));
                    List<Channel.Department> all = ArticlesRepository.getDepartments();
                    if (!preferences.getBoolean("articles_departments_visibility", false) && all.size() > 1) {
                        for (Channel.Department each : all) groups.add(new ResourceGroup(each.getId(), each.getName()));
                    }
                }
                ArrayList<CategoryRow> found = new ArrayList<>();
                if (preferences.getBoolean("articles_category_visibility", true)) {
                    for (Category each : ArticlesRepository.INSTANCE.getCategories(department, category)) {
                        if (!Objects.equals(each.getParentCategoryId(), category)) continue;
                        CategoryRow row = new CategoryRow();
                        row.name = each.getName();
                        row.articleCount = String.valueOf(each.getArticleCount());
                        row.id = each.getId();
                        found.add(row);
                    }
                }
                List<SalesIQResource.Data> articles = new ArrayList<>();
                for (SalesIQArticle article : ArticlesRepository.INSTANCE.getArticles(department, category, null, 0, 0)) {
                    articles.add(new SalesIQResource.Data(article.getId(), article.getTitle()));
                }
                view.post(() -> {
                    recent.clear();
                    recent.addAll(viewed);
                    departments.clear();
                    departments.addAll(groups);
                    categories.items = found;
                    items.clear();
                    items.addAll(articles);
                    for (RecyclerView.Adapter<?> each : rows.getAdapters()) each.notifyDataSetChanged();
                    new ArticleSearch(screen.searchText == null ? "" : screen.searchText, AnswersTabFragment.this, null).invoke(null, null);
                });
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        });
    }

    /** The view the tab searches in. */
    public AnswersTabFragment content() {
        return this;
    }
}
