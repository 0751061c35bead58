/*
 * Shows the categories as a left-hand list beside a right-hand detail fragment and keeps the two
 * in step. After the category request succeeds, the left adapter is built from the category names.
 * The right fragment is then created with the full model list and this fragment as its check
 * listener. Left taps scroll the right side to the matching header, and right-side reports move
 * the left highlight. Both then scroll the left list so the chosen row sits near the middle.
 */
package com.nortatec.module.classify.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.adapter.ClassifyLeftAdapter;
import com.nortatec.module.classify.http.ClassifyService;
import com.nortatec.module.classify.http.model.ClassifyResponseModel;
import com.nortatec.module.classify.listener.CheckListener;
import com.nortatec.module.classify.widget.ItemHeaderDecoration;
import com.nortatec.module.classify.widget.RecycleViewDivider;
import com.lib.base.base.BaseFragment;
import com.xuexiang.xui.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListFragment extends BaseFragment implements CheckListener {
    private RecyclerView recyclerView;
    private List<ClassifyResponseModel> models;
    private ClassifyRightFragment rightFragment;
    private ClassifyLeftAdapter leftAdapter;
    private int selectedIndex;
    private boolean ignoreNextSelection;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecyclerView();
        requestClassifyList();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reloads the categories. When hosted by ClassifyFragment, it also reloads the
        // lexicon if its last download did not succeed.
        requestClassifyList();

        if (getParentFragment() instanceof ClassifyFragment) {
            ((ClassifyFragment) getParentFragment()).requestLexiconIfNeeded();
        }
    }

    @Override
    public void onItemChecked(int position, boolean isRightCheck) {
        selectCategory(position, isRightCheck);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are separated with a divider drawn in white.
        RecycleViewDivider line = new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.a(1f), getResources().getColor(R.color.white));
        recyclerView.addItemDecoration(line);
    }

    private void requestClassifyList() {
        HttpManager.getInstance().createRetrofit().create(ClassifyService.class).getCategories().observe(this, new ResponseObserver<List<ClassifyResponseModel>>() {
            @Override
            public void onSuccess(String msg, List<ClassifyResponseModel> response) {
                super.onSuccess(msg, response);
                // A null body shows the empty state. A non-null list, even an empty one, is shown
                // as content.
                if (response == null) {
                    showEmptyStatus();
                } else {
                    models = response;
                    showContent();
                    buildLeftAdapter();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
               showErrorOrNoNetwork();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
               showErrorOrNoNetwork();
            }

        });
    }

    private void buildLeftAdapter() {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            strings.add(models.get(i).getName());
        }
        // Left taps are ignored until the right fragment exists. Otherwise the tap is recorded in
        // selectedIndex and flagged, so the next report from the right side does not move the
        // highlight.
        leftAdapter = new ClassifyLeftAdapter(context, strings, (view, position) -> {
            if (rightFragment != null) {
                ignoreNextSelection = true;
                selectedIndex = position;
                selectCategory(position, true);
            }
        });
        recyclerView.setAdapter(leftAdapter);
        attachRightFragment();
    }

    private void attachRightFragment() {
        rightFragment = new ClassifyRightFragment();
        Bundle bundle = new Bundle();
        // The cast requires the response list to be an ArrayList of Parcelable models.
        bundle.putParcelableArrayList("right", (ArrayList<? extends Parcelable>) models);
        rightFragment.setArguments(bundle);
        rightFragment.setCheckListener(this);
        addChildFragment(R.id.lin_fragment_classify, rightFragment, ClassifyRightFragment.class.getSimpleName());
    }

    private void selectCategory(int position, boolean isRightCheck) {
        // Positions past the end of the left list are dropped.
        if (position >= leftAdapter.getItemCount()) {
            return;
        }

        if (isRightCheck) {
            // 左侧选中
            leftAdapter.setSelectedPosition(position);
            // 如果点击了左侧列表，需要右侧滑动到相应位置
            int beforeNum = 0;
            // The right list's index counts each earlier category's children plus one header per
            // category. With 3 and 2 children before it, position 2 maps to 3 + 2 + 2 = 7.
            for (int i = 0; i < position; i++) {
                beforeNum += models.get(i).getChild().size();
            }
            rightFragment.scrollToCategory(beforeNum + position);
            // The header tag uses selectedIndex, the last left tap, rather than position.
            ItemHeaderDecoration.setCurrentTag(selectedIndex + "");
        } else {
            // The first right-side report after a left tap only clears the flag, leaving the
            // tapped row highlighted.
            if (ignoreNextSelection) {
                ignoreNextSelection = false;
            } else {
                leftAdapter.setSelectedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(position + "");

        }
        scrollToCategory(position);
    }

    private void scrollToCategory(int position) {
        // getChildAt indexes only attached rows, so the position is offset by the first visible
        // one. A row that is not laid out gives null and no scroll.
        View itemView = recyclerView.getChildAt(position - layoutManager.findFirstVisibleItemPosition());
        if (itemView != null) {
            // Scrolling by the row's top minus half the list height brings its top to the middle.
            // For example, top 900 in a 1200-high list scrolls by 300.
            int top = itemView.getTop() - recyclerView.getHeight() / 2;
            recyclerView.smoothScrollBy(0, top);
        }
    }

    protected void bindViews(View view) {
        if (view == null) {
            return;
        }
        recyclerView = view.findViewById(R.id.rv_classify_home);
    }
}
