/*
 * Shows the user's followed games as a paged pull-to-refresh list and lets the user unfollow
 * selected games or all of them. The full list comes from GameAttentionManager into attentionList;
 * refreshList copies the first page into gameList and loadMore appends later pages, with pageIndex
 * naming the next page to take. checkedList holds one flag per gameList row and selectedList the
 * checked models, and both are rebuilt whenever the list is rebuilt. The adapter and the listener
 * classes read and change these lists directly. Unfollow callbacks and the GameListLoadedListener
 * event each rebuild the list from page one.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.CustomDialogs;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.RoundImageView;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListLoadedListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 关注游戏视图。
 */
public class GameAttentionFragment extends BaseFragment implements View.OnClickListener, GameListLoadedListener
{
    private static final int PAGE_SIZE = ApiConstants.PAGE_SIZE;

    private GameAttentionActivity activity;

    private FrameLayout failLayout;
    private PullToRefreshListView listView;
    /**
     * Package-private so the unfollow callbacks can call notifyDataSetChanged after rebuilding;
     * null until initViews runs.
     */
    GameAdapter adapter;

    private EmptyStateView loadFailView;

    private DisplayImageOptions displayOptions;
    private String guid;
    private String gtoken;
    private String deadLine;

    private ViewGroup resultLayout;
    private ViewGroup noResultLayout;
    private ViewGroup manageLayout;
    private TextView deleteAllView;
    /**
     * Package-private so CheckBoxClickListener and UnAttentionGameCallback can rewrite its count
     * label.
     */
    TextView deleteItemView;

    // Hold temp attention list in memory
    private List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();

    // Current game list, used for adapter display
    List<RaidersHomeGameModel> gameList = new ArrayList<RaidersHomeGameModel>();
    /**
     * One flag per gameList row, indexed by position; getView reads it by position, so its size
     * must keep pace with gameList whenever rows are added or cleared.
     */
    List<Boolean> checkedList = new ArrayList<Boolean>();
    /**
     * Checked models in the order they were checked; sent as they are when the selected games are
     * unfollowed.
     */
    List<RaidersHomeGameModel> selectedList = new ArrayList<RaidersHomeGameModel>();
    /**
     * While true, rows show check boxes and row taps do not open the detail screen.
     */
    boolean manageMode = false;

    private CustomDialogs.AlertDialogBuilder dialog;
    MessageDialog tipView;

    private PullEventListener<ListView> pullEventListener;

    /**
     * 1-based number of the next page to copy from attentionList; resetPaging and refreshList set
     * it back to 1.
     */
    private int pageIndex = 1;
    private String pageCursor = "";

    private int totalCount;
    /**
     * False once the last page has been copied into gameList; loadMore then only ends the refresh.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException unless getActivity() is a GameAttentionActivity. refreshList relies on
        // this field for getManagerView().
        this.activity = (GameAttentionActivity) getActivity();

        initData();

        // Removed again in onDestroy(). Keep the two calls paired so this fragment stops receiving list
        // updates once torn down.
        RunningEnvironment.getInstance().addUIListener(GameListLoadedListener.class,
                                                       this);
    }

    @Override
    public void onDestroy()
    {
        RunningEnvironment.getInstance().removeUIListener(GameListLoadedListener.class,
                                                          this);
        
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (needInflateRootView())
        {
            rootView = inflater.inflate(R.layout.game_attention_fragment, container,
                                  false);
            
            initViews();
        }

        return rootView;
    }
    
    private void initData()
    {
        initDisplayOptions();
        
        loadUserInfo();
        resetPaging();

        loadAttentionList();
    }
    
    private void initDisplayOptions()
    {
        // Image display options
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_170_170).showImageOnFail(R.drawable.default_170_170)
                .cacheInMemory(true).cacheOnDisc(false).build();
    }

    /**
     * 将最新的关注游戏列表载入内存中。
     */
    private void loadAttentionList()
    {
        attentionList.clear();
        // A null result from the manager is replaced below by a new empty list, so later size and
        // subList calls never meet null and totalCount is 0.
        attentionList = GameAttentionManager.getInstance().getSortedAttentionList();
        
        if (attentionList != null)
        {
            totalCount = attentionList.size();
        }
        else
        {
            attentionList = new ArrayList<RaidersHomeGameModel>();
            totalCount = 0;
        }
    }

    /**
     * 刷新当前显示的游戏列表。
     */
    final void refreshList()
    {
        // Starts over at page one: gameList is emptied and paging reset before the manager's list
        // is read again.
        gameList.clear();
        hasMore = true;
        pageIndex = 1;
        
        loadAttentionList();
        
        // 当前显示列表
        List<RaidersHomeGameModel> refreshSubSet = new ArrayList<RaidersHomeGameModel>();
        
        // 列表数据不够加载一页
        if (totalCount < PAGE_SIZE * pageIndex)
        {
            hasMore = false;
            
            refreshSubSet = attentionList;
            
            listView.setHideFooterView(true);
        }
        // 需要加载多页
        else
        {
            // 获得本页要显示的子集
            refreshSubSet = attentionList.subList(0, PAGE_SIZE);
            
            listView.setHideFooterView(false);
            
            // With the first page shown, the next page to load is page 2.
            pageIndex++;
        }
        
        gameList.addAll(refreshSubSet);
        
        // Rebuilds checkedList with one false flag per row now in gameList and drops every
        // selection, since old positions no longer match the rows.
        clearCheckedState();
        
        // 当前没有数据
        if (gameList.size() <= 0)
        {
            if (loadFailView != null)
            {
                loadFailView.setState(3);
            }
            
            // Nothing to manage, so the activity's manager view, reached through the field cast in
            // onCreate, is hidden; the other branch shows it again.
            activity.getManagerView().setVisibility(View.GONE);
        }
        // 当前有数据
        else
        {
            if (loadFailView != null)
            {
                loadFailView.setState(2);
                
                // pullEventListener is still null during the first call from initViews, so this
                // update only happens on later refreshes.
                if (pullEventListener != null)
                {
                    pullEventListener.updateRefreshTime();
                }
            }
            
            activity.getManagerView().setVisibility(View.VISIBLE);
        }

        // Called on both branches so the list never stays in its refreshing state.
        listView.onRefreshComplete();
    }
    
    /**
     * 加载一页更多数据到当前显示的游戏列表。
     */
    final void loadMore()
    {
        List<RaidersHomeGameModel> loadMoreSubSet;
        
        // For 25 games and a PAGE_SIZE of 10 with page 2 next: 25 is not below 20, so items 10 to
        // 19 are added and pageIndex becomes 3; on the next call 25 is below 30, so items 20 to 24
        // are added and hasMore turns false.
        if (hasMore)
        {
            // 当前显示列表
            loadMoreSubSet = new ArrayList<RaidersHomeGameModel>();
            
            // 列表数据不够加载一页
            if (totalCount < PAGE_SIZE * pageIndex)
            {
                hasMore = false;
                
                // 获得本页要显示的子集
                loadMoreSubSet = attentionList.subList((pageIndex - 1) * PAGE_SIZE
                                                       + 0, attentionList.size());
                gameList.addAll(loadMoreSubSet);
                
                listView.setHideFooterView(true);
            }
            // 需要加载多页
            else
            {
                // 获得本页要显示的子集
                loadMoreSubSet = attentionList.subList((pageIndex - 1) * PAGE_SIZE
                                                               + 0,
                                                       pageIndex * PAGE_SIZE);
                gameList.addAll(loadMoreSubSet);
                
                pageIndex++;
                
                listView.setHideFooterView(false);
            }
            
            // Adds one false flag per appended row so checkedList stays as long as gameList; an
            // empty final page adds nothing.
            if (loadMoreSubSet != null && loadMoreSubSet.size() > 0)
            {
                appendCheckedState(loadMoreSubSet);
            }
        }

        // Runs even when hasMore is false, so a pull at the end of the list still ends its refresh
        // state.
        listView.onRefreshComplete();
    }

    private void initViews()
    {
        failLayout = (FrameLayout) rootView.findViewById(R.id.fail_layout);
        loadFailView = new EmptyStateView(getActivity());
        // This fragment is passed as the empty-state view's listener; onClick's case for the
        // load-fail button does nothing.
        loadFailView.attach(failLayout, this);
        loadFailView.setState(0);
        loadFailView.setNoDataText(R.string.game_no_data);
        loadFailView.setFailImage(R.drawable.load_fail);
        
        resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
        noResultLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
        manageLayout = (ViewGroup) rootView.findViewById(R.id.manage_delete_layout);
        deleteAllView = (TextView) rootView.findViewById(R.id.delete_all);
        deleteItemView = (TextView) rootView.findViewById(R.id.delete_item);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        
        // refreshList needs listView and loadFailView, so it runs after they are found; the
        // adapter is created afterwards and its constructor rebuilds checkedList for the rows
        // already in gameList.
        refreshList();
        
        adapter = new GameAdapter();

        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new GameAttentionPullRefreshListener(this));

        pullEventListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullEventListener);
        
        deleteAllView.setOnClickListener(this);
        deleteItemView.setOnClickListener(this);

        tipView = new MessageDialog(getActivity());
        
        setResultVisible(true);
    }

    private void resetPaging()
    {
        pageIndex = 1;
        pageCursor = "";
    }

    private void loadUserInfo()
    {
        guid = UserManager.getInstance().getCurrentGuid();
        gtoken = UserManager.getInstance().getCurrentGtoken();
        deadLine = UserManager.getInstance().getCurrentDeadLine();
    }

    private void setResultVisible(boolean visible)
    {
        if (resultLayout != null && noResultLayout != null)
        {
            if (visible)
            {
                resultLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            }
            else
            {
                resultLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isManageMode()
    {
        return manageMode;
    }

    public void toggleManageMode()
    {
        // Leaving manage mode always works; entering it needs at least one row, so an empty list
        // stays in normal mode. Either way the delete label loses its count.
        if (manageMode)
        {
            exitManageMode();
        }
        else
        {
            if (gameList != null && gameList.size() > 0)
            {
                enterManageMode();
            }
        }

        deleteItemView.setText("删除");
    }

    private void enterManageMode()
    {
        manageMode = true;
        manageLayout.setVisibility(View.VISIBLE);
        // Redraws the rows so getView shows their check boxes.
        adapter.notifyDataSetChanged();
    }

    private void exitManageMode()
    {
        manageMode = false;
        manageLayout.setVisibility(View.GONE);
        
        // Drops every check and selection so a later entry into manage mode starts with nothing
        // selected.
        clearCheckedState();
        
        adapter.notifyDataSetChanged();
    }

    /**
     * type 1 unfollows the games in selectedList and type 2 unfollows all of them; any other value
     * sends nothing. On success the callbacks rebuild the list.
     */
    void unAttentionGames(int type)
    {
        // 删除已选游戏
        if (type == 1)
        {
            GameAttentionManager.getInstance().requestToUnAttentionGame(selectedList,
                                                                        new UnAttentionGameCallback(this));
        }

        if (type == 2)
        {
            GameAttentionManager.getInstance().requestToUnAttentionAllGame(new UnAttentionAllCallback(this));
        }
    }

    final void clearCheckedState()
    {
        checkedList.clear();
        // 勾选状态清空时，已选游戏也一并清空
        selectedList.clear();
        
        for (int i = 0; i < gameList.size(); i++)
        {
            checkedList.add(false);
        }
    }
    
    private void appendCheckedState(List<RaidersHomeGameModel> list)
    {
        if (checkedList != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                checkedList.add(false);
            }
        }
    }

    /**
     * Counts true flags by a full scan, so its cost grows with the number of rows loaded.
     */
    final int countChecked()
    {
        int count = 0;

        if (checkedList != null)
        {
            for (int i = 0; i < checkedList.size(); i++)
            {
                if (checkedList.get(i))
                {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.custom_load_fail_button:
                break;

            case R.id.delete_all:
            {
                // Confirmation goes through a dialog: ConfirmClickListener unfollows all games,
                // CancelClickListener only closes it.
                dialog = new CustomDialogs.AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？")
                                                                  .setPositiveButton("确定",
                                                                     new ConfirmClickListener(this))
                                                                  .setNegativeButton("取消",
                                                                     new CancelClickListener(this));
                dialog.create().show();
            }
            break;

            case R.id.delete_item:
            {
                // With nothing selected no request is sent, and a tip asks the user to pick a
                // game.
                if (selectedList != null && selectedList.size() > 0)
                {
                    unAttentionGames(1);
                }
                else
                {
                    tipView.setMessage("请选择要取消关注的游戏").show();
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onGameListLoaded(List<RaidersHomeGameModel> games)
    {
        // The games passed in are not used; the list is rebuilt from the manager starting at page
        // one, and the adapter is notified so the rows redraw.
        refreshList();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class GameItemViewHolder
    {
        TextView titleView;
        RoundImageView logoView;
        CheckBox checkBox;
    }

    class GameAdapter extends BaseAdapter
    {
        /**
         * Rebuilds checkedList to match gameList's current size, so getView can read a flag for
         * every row.
         */
        public GameAdapter()
        {
            clearCheckedState();
        }

        // Owning fragment, used by the item click listeners
        GameAttentionFragment getFragment()
        {
            // Lets the top-level listener classes reach the fragment's shared lists and views.
            return GameAttentionFragment.this;
        }

        @Override
        public int getCount()
        {
            return gameList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return gameList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids change when rows shift.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            GameItemViewHolder holder;
            
            if (convertView == null)
            {
                holder = new GameItemViewHolder();
                
                convertView = LayoutInflater.from(getActivity().getApplicationContext())
                                            .inflate(R.layout.game_attention_list_adapter,
                                                     null);

                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.logoView = (RoundImageView) convertView.findViewById(R.id.img_game);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (GameItemViewHolder) convertView.getTag();
            }
            
            holder.titleView.setText(gameList.get(position).getAbstitle());
            // Placeholder first, so a recycled row does not show the previous row's logo while the
            // new image loads.
            holder.logoView.setImageResource(R.drawable.default_170_170);
            
            ImageLoader.getInstance().displayImage(gameList.get(position).getAbsImage(),
                                                   holder.logoView,
                                                   displayOptions,
                                                   new GameImageLoadListener());
            
            holder.checkBox.setChecked(checkedList.get(position));
            // Each bind installs new listeners holding this position, so a recycled row acts on
            // the game it currently shows.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this,
                                                                         position));

            if (manageMode)
            {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.checkBox.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new ItemClickListener(this, position));

            return convertView;
        }
    }

    /**
     * Fades in a loaded logo only the first time its URL completes. loadedUrls is static and
     * synchronized, so every listener and every fragment instance in the process shares it, and
     * later loads of the same URL appear at once.
     */
    private static class GameImageLoadListener extends SimpleImageLoadingListener
    {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }
}
