/*
 * Hosts the question-and-answer home screen: a tab pager plus search, ask and attend-game buttons.
 * The first page is a QaRecommendFragment, and each further page is a QaHomeTabItemFragment for
 * one attended game from GameAttentionManager. loadFragments builds the fragments, titles and
 * games lists together, and TabPagerAdapter shares them by reference. onResume, onHiddenChanged
 * and onGameListModified post ChannelRefreshTask, which rebuilds the lists when QaManager reports
 * a channel change and then has refreshPagers push them to the adapter and indicator. Saving an
 * answer triggers the ask-question guide, anchored on the ask button.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.QaAttendGameActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.custom.view.TabLikeViewPager;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListModifiedListener;
import com.sina.sinaraider.request.process.UserGuideManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QaHomeFragment extends BaseQaTabFragment
        implements OnClickListener, GameListModifiedListener, AnswerListener {
    private QuestionGuideFragment questionGuide;
    private TabLikeViewPager tabViewPager;
    private TabUnderlinePageIndicator tabIndicator;
    private TabPagerAdapter tabAdapter;
    private View leftIndicatorView;
    /**
     * Package-visible so that PageSelectedListener can show or hide it as the selected tab
     * changes.
     */
    View rightIndicatorView;
    private TextView searchHint;
    private ViewGroup searchBar;
    private View askButton;
    private View attendGameButton;
    /**
     * Keeps the attend-game button from launching the activity twice: it is cleared on click and
     * set again in onCreate and onResume.
     */
    private boolean canAttend;
    /**
     * When true, destroyItem nulls the slot of a destroyed page and getItem builds a replacement;
     * it stays false unless a subclass changes it.
     */
    protected boolean recycleFragments = false;
    /**
     * fragments and titles run in step, with index 0 being the recommend tab; games is offset by
     * one, so games[i] backs fragments[i + 1].
     */
    protected List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    protected List<String> titles = new ArrayList<String>();
    protected List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

    @Override
    protected int getLayoutId() {
        return R.layout.qa_home_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canAttend = true;
        loadFragments();
    }

    private void loadFragments() {
        // Builds only when the list is empty, so a repeated onCreate keeps the existing tabs;
        // ChannelRefreshTask clears all three lists first to force a rebuild.
        if (fragments.size() <= 0) {
            Set<String> gids = new HashSet<String>();
            Map<String, RaidersHomeGameModel> gameList;
            // The map's iteration order decides the tab order after the leading recommend tab.
            gameList = GameAttentionManager.getInstance().getSortedAttentionCollections();
            gids.addAll(gameList.keySet());
            games.addAll(gameList.values());
            // The set of attended game IDs is stored with QaManager each time the tabs are built.
            QaManager.getInstance().saveQaTabIds(gids);
            fragments.add(new QaRecommendFragment("game_type_all"));
            titles.add("推荐");
            for (RaidersHomeGameModel item : games) {
                fragments
                        .add(new QaHomeTabItemFragment(item.getAbsId()));
                titles.add(item.getAbstitle());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("QHTF", "onHiddenChanged:" + hidden);
        // Acts only when the fragment becomes visible; the task is posted, so it runs after the
        // current callback returns.
        if (!hidden) {
            new Handler().post(new ChannelRefreshTask());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canAttend = true;
        LogUtils.d("QHTF", "onResume");
        new Handler().post(new ChannelRefreshTask());
    }

    /**
     * Does nothing unless QaManager reports a channel change, so repeated posts cost only that
     * check.
     */
    class ChannelRefreshTask implements Runnable {
    	@Override
        public void run() {
            if (QaManager.getInstance().checkChannelChanged()) {
                games.clear();
                // Clearing in place keeps the lists the adapter already holds; loadFragments then
                // refills them because fragments is now empty.
                fragments.clear();
                titles.clear();
                loadFragments();
                refreshPagers();
            }
        }
    }

    public void refreshPagers() {
        // Both views exist only after initViews, so a refresh before the view is created only
        // updates the lists.
        if (tabAdapter != null) {
            tabAdapter.setData(fragments, titles);
            tabAdapter.notifyDataSetChanged();
        }
        if (tabIndicator != null) {
            tabIndicator.notifyDataSetChanged();
        }
    }

    /**
     * Pages come from the lists passed to setData, which are this fragment's own lists, so
     * clearing or refilling them changes what the adapter sees.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        FragmentManager fragmentManager;
        private List<BaseFragment> fragmentList;
        private List<String> titleList;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public void setData(List<BaseFragment> fragments, List<String> titles) {
            fragmentList = fragments;
            titleList = titles;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are rebuilt whenever the data changes
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentList.get(position);
            // A slot is null only after destroyItem recycled it. Position 0 rebuilds the recommend
            // tab; any other position uses games[position - 1] because of the leading recommend
            // tab, so position 3 uses games[2].
            if (fragment == null && position < fragmentList.size()) {
                if (position == 0) {
                    fragment = new QaRecommendFragment("game_type_all");
                } else {
                    fragment = new QaHomeTabItemFragment(games
                            .get(position - 1).getAbsId());
                }

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // A position past the end of the titles list gets an empty title rather than an
            // exception.
            if (titleList.size() > position) {
                title = titleList.get(position);
            }
            return title;
        }

        @Override
        public int getCount() {
            // Zero until setData has been called.
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the reference lets getItem build the page again the next time the pager
            // needs it.
            if (recycleFragments && position < fragmentList.size()) {
                fragmentList.set(position, null);
            }
        }
    }

    @Override
    protected void initViews(View rootView) {
        searchHint = (TextView) rootView.findViewById(R.id.tv_search_hint);
        if (QaManager.getInstance().isSearchRestricted()) {
            searchHint.setText(getActivity().getResources().getString(R.string.string_default_search));
        }

        View tabLayout = rootView.findViewById(R.id.ly_tab);
        // Tab strip visibility and pager swiping both follow QaManager flags, read once each time
        // the view is built.
        if (QaManager.getInstance().isQaHomeTabVisiable()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        askButton = rootView.findViewById(R.id.iv_questions);
        askButton.setOnClickListener(this);
        // Enlarges the ask button's touch area by 15 dp on every side.
        DensityUtils.expandTouchArea(askButton,
                DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 15.0F));
        searchBar = (ViewGroup) rootView.findViewById(R.id.search_input_bar);
        searchBar.setOnClickListener(this);

        tabViewPager = (TabLikeViewPager) rootView.findViewById(R.id.viewpager_qa_list);
        if (QaManager.getInstance().isQaViewPagerCanScroll()) {
            tabViewPager.setPagingEnabled(true);
            tabViewPager.setSwipeEnabled(true);
        } else {

            tabViewPager.setPagingEnabled(false);
            tabViewPager.setSwipeEnabled(false);
        }
        tabIndicator = (TabUnderlinePageIndicator) rootView.findViewById(R.id.indicator_qa_game);
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Receives the same lists that loadFragments filled in onCreate, so the pager has pages
        // before any refresh.
        tabAdapter.setData(fragments, titles);
        tabViewPager.setAdapter(tabAdapter);

        leftIndicatorView = rootView.findViewById(R.id.coli_left);
        // Must be set before PageSelectedListener is attached, because that listener reads
        // rightIndicatorView.
        rightIndicatorView = rootView.findViewById(R.id.coli_right);

        tabIndicator.setOnPageSelectedListener(new PageSelectedListener(this));
        tabIndicator.setViewPager(tabViewPager);

        attendGameButton = rootView.findViewById(R.id.iv_go_attend_game);
        attendGameButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_questions) {
            AskActivity.launch(getActivity(), null, null, null, null);
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_QA_ASK,
                    AnalyticsKeys.LABEL_QA_ASK, null);
        } else if (id == R.id.search_input_bar) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 2);
            intent.putExtra("need_search_game", true);
            startActivity(intent);
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SEARCH,
                    AnalyticsKeys.LABEL_QA_SEARCH, null);
        } else if (id == R.id.iv_go_attend_game) {
            if (canAttend) {
                canAttend = false;
                Intent intent = new Intent();
                intent.setClass(getActivity(), QaAttendGameActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onGameListModified() {
        LogUtils.d("QHTF", "onGameListModified");
        // Uses the main looper, so the rebuild runs on the UI thread whichever thread delivers the
        // callback.
        new Handler(Looper.getMainLooper()).post(new ChannelRefreshTask());
    }

    @Override
    public void onAnswerSaved(String questionId) {
        LogUtils.d("QHTF", "onQaTabRefreshed");
        showQuestionGuide();
    }

    private void showQuestionGuide() {
        // The guide shows until UserGuideManager records it as shown. One QuestionGuideFragment is reused
        // across calls.
        if (!UserGuideManager.getInstance().isAddQuestionGuideShown() ) {
            if (questionGuide == null) {
                questionGuide = new QuestionGuideFragment();
            }
             questionGuide.setTargetView(askButton);
             // The guide is offered only while the fragment has an activity that is not finishing.
             if(getActivity() != null && !getActivity().isFinishing()){
                 questionGuide.showDelayed(getFragmentManager(), this, "addQuestionGuide"
                                 , getActivity());
             }
        }
    }
}
