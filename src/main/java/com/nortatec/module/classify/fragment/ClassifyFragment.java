/*
 * Home category screen: it hosts the category list as a child fragment, shows a message-count
 * badge from the message service and routes search and notification taps. It also downloads a word
 * lexicon and stores it locally with pinyin and initials when the server version is newer. Work
 * starts in onViewCreated, where views are bound before the badge observer because that observer
 * needs the notification icon. The lexiconLoaded flag records whether the last download succeeded,
 * so the child list can ask for another try through requestLexiconIfNeeded. It also supplies the
 * share payload for this page.
 */
package com.nortatec.module.classify.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.github.promeg.pinyinhelper.Pinyin;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.database.DaoUtilsStore;
import com.nortatec.module.classify.entity.LexiconEntity;
import com.nortatec.module.classify.http.ClassifyService;
import com.nortatec.module.classify.http.model.ClassifyLexiconModel;
import com.nortatec.module.classify.manager.ClassifyStatisticsManager;
import com.nortatec.module.classify.preferences.ClassifyManagerPreference;
import com.lib.base.base.BaseFragment;
import com.lib.base.callback.CommonCallbackImp;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.livedatabus.Event;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.MessageService;
import com.lib.base.share.ShareData;
import com.xiaojinzi.component.anno.FragmentAnno;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.widget.imageview.BadgeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类器
 *
 */
public class ClassifyFragment extends BaseFragment implements DebounceOnClickListener {
    @Nullable
    private BadgeImageView notificationIcon;
    private boolean lexiconLoaded;

    @FragmentAnno("JDClassifyFragment")
    public static ClassifyFragment newInstance(@NonNull Bundle arguments) {
        // Arguments are copied into a fresh Bundle, so the fragment does not hold the caller's
        // Bundle instance.
        Bundle args = new Bundle();
        args.putAll(arguments);
        final ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean needsStatusBarPadding() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_layout;
    }

    @Override
    public ShareData getShareData() {
        // Builds a share payload for the category home page, carrying statistics that record a
        // share click on this page.
        ShareData shareData = new ShareData();
        shareData.setScene(4);
        shareData.setSmallRoutineUsername("YOUR_MINI_PROGRAM_ID");
        shareData.setSmallRoutinePath("pages/category/home/index");
        shareData.setSmallRoutineScene("#");
        shareData.setStatisticsData(createStatisticsData());
        return shareData;
    }

    private ShareData.StatisticsData createStatisticsData() {
        ShareData.StatisticsData statisticsData = new ShareData.StatisticsData();
        statisticsData.setPopup(true);
        statisticsData.setMn("category");
        statisticsData.setPn("categoryPage");
        statisticsData.setPp("");
        statisticsData.setEt("click");
        statisticsData.setEn("clickShare");
        statisticsData.setEp("");
        return statisticsData;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setShareViewVisible(true);
        StatusBarUtil.b(getHostActivity(), new boolean[0]);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews must run before observeMessages, which skips registering while
        // notificationIcon is still null.
        bindViews(view);
        addListFragment();
        requestLexicon();
        observeMessages();
        registerEvents();
        ClassifyStatisticsManager.trackEvent("categoryPage", "", "loadCategory", "");
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        notificationIcon = view.findViewById(R.id.civ_classify_notification);
        notificationIcon.setOnClickListener(this);
        view.findViewById(R.id.tv_classify_home_search).setOnClickListener(this);
    }

    private void addListFragment() {
        ClassifyListFragment listFragment = new ClassifyListFragment();
        addChildFragment(R.id.fl_classify_home, listFragment, ClassifyListFragment.class.getSimpleName());
    }

    private void requestLexicon() {
        HttpManager.getInstance().createRetrofit().create(ClassifyService.class).downloadWords().observe(this, new ResponseObserver<ClassifyLexiconModel>() {
            @Override
            public void onSuccess(String msg, ClassifyLexiconModel response) {
                super.onSuccess(msg, response);
                // The flag is set on any successful response, even one without a usable version,
                // so requestLexiconIfNeeded will not download again after that.
                lexiconLoaded = true;
                if (response == null || response.getVersion() == null || !(response.getVersion() instanceof Integer)) {
                    return;
                }
                // Words are stored only when the new version is higher and the list is non-empty.
                // For example, a stored 3 and a received 5 with words replaces the table. Past the
                // type check, the received version is saved in every case, so an empty list or a
                // lower number still overwrites the stored version.
                final int lastVersion = ClassifyManagerPreference.getInstance().getLexiconVersion();
                final int newVersion = (int) response.getVersion();
                if (newVersion > lastVersion && response.getWords().size() > 0) {
                    storeLexicon(response.getWords());
                }
                ClassifyManagerPreference.getInstance().setLexiconVersion(newVersion);
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                // Error and failure clear the flag, so a later retry from the list fragment
                // downloads again.
                lexiconLoaded = false;
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                lexiconLoaded = false;
            }
        });
    }

    /**
     * Called by the list fragment when it retries. It downloads only when the last attempt did not
     * succeed.
     */
    public void requestLexiconIfNeeded() {
        if (!lexiconLoaded) {
            requestLexicon();
        }
    }

    @Override
    public void hideShareDialog() {
        super.hideShareDialog();
        // Message observation is registered again after the share dialog closes.
        observeMessages();
    }

    private void observeMessages() {
        final MessageService messageService = ServiceManager.get(MessageService.class);
        // Registration needs the message service, a lifecycle-owning host activity and a bound
        // notification icon. If any is missing, no badge updates happen.
        if (messageService != null && getHostActivity() instanceof LifecycleOwner && notificationIcon != null) {
            messageService.observeMessages((LifecycleOwner) getHostActivity(), new CommonCallbackImp() {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    // Only a positive Integer count is passed along with its number. Zero,
                    // negative or non-Integer payloads take the other branch.
                    if (obj instanceof Integer) {
                        final Integer count = (Integer) obj;
                        if (count > 0) {
                            notificationIcon.a(count, true);
                        } else {
                            notificationIcon.a();
                        }
                    } else {
                        notificationIcon.a();
                    }
                }
            });
        }
    }

    @Override
    public void doClick(View v) {
        int id = v.getId();
        // Search and notification taps each open their route and then record a click event for
        // this page.
        if (id == R.id.tv_classify_home_search) {
            RouterUtils.builder().navigate(getHostActivity(), RouterConfig.Classify.classifySearchUrl);
            //埋点
            ClassifyStatisticsManager.trackClick("categoryPage", "clickSearch", "");
        } else if (id == R.id.civ_classify_notification) {
            RouterUtils.builder().navigate(getHostActivity(), RouterConfig.Message.messageRoot);
            //埋点
            ClassifyStatisticsManager.trackClick("categoryPage", "clickMsg", "");
        }
    }

    /**
     * 本地化字典
     */
    private void storeLexicon(List<String> words) {
        //清空已有缓存
        DaoUtilsStore.getInstance().getLexiconUtils().deleteAll();

        // The existing table was cleared just before, so words from earlier versions do not remain
        // next to this list.
        List<LexiconEntity> lexiconEntities = new ArrayList<>();
        int size = words.size();
        for (int i = 0; i < size; i++) {
            LexiconEntity lexiconEntity = new LexiconEntity();
            final String word = words.get(i);
            // An empty or null word still adds an entity, with no name, pinyin or initial set.
            if (!TextUtils.isEmpty(word)) {
                lexiconEntity.setName(word);

                StringBuilder pinyin = new StringBuilder();
                StringBuilder initial = new StringBuilder();

                // Each character's pinyin is lowercased and appended, and its first letter goes
                // into the initials. For example, 北京 gives beijing and bj.
                for (char hanzi : word.toCharArray()) {
                    String temp = Pinyin.toPinyin(hanzi).toLowerCase();
                    pinyin.append(temp);
                    initial.append(temp.charAt(0));
                }
                lexiconEntity.setPinyin(pinyin.toString());
                lexiconEntity.setInitial(initial.toString());
            }

            lexiconEntities.add(lexiconEntity);
        }
        DaoUtilsStore.getInstance().getLexiconUtils().insertAll(lexiconEntities);

    }

}
