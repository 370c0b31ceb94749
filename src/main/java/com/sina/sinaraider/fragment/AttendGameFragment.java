/*
 * Shows two game lists: a horizontal header strip of games already followed, and a pinned-section
 * list of games not yet followed with a letter index beside it. On each resume, and whenever
 * GameAttentionManager reports a loaded list, loadGameLists refills the two shared ArrayLists and
 * refreshContent pushes them into both adapters, the empty views and the letter index. Tapping a
 * not-followed row goes through GameItemClickListener, NetworkChecker and LoginAttendRunnable to
 * either attendGame or straight to handleAttendResult. That method moves the game between the
 * lists and sends message 10020, so AttendGameHandler calls refreshContent. The views must exist
 * from onCreateView before onResume refreshes them.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinaraider.R;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.custom.horizontalvariablelistview.HListView;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.LetterFilterListView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.request.process.GameListLoadedListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.NetworkChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AttendGameFragment extends BaseFragment implements View.OnClickListener,LetterFilterListView.OnLetterSelectedListener,GameListLoadedListener{
	private PullToRefreshPinnedSectionListView refreshListView;
	private PinnedSectionListView listView;
	private HListView attendedListView;
	private LetterFilterListView letterFilterView;
	private SectionListAdapter sectionAdapter;
	private NotAttendedGameAdapter notAttendAdapter;
	private AttendedGameAdapter attendedAdapter;
	/**未收藏过的游戏列表**/
	private ArrayList<RaidersHomeGameModel> notAttendedGames = new ArrayList<RaidersHomeGameModel>();
	/**已选择出来的列表**/
	private ArrayList<RaidersHomeGameModel> attendedGames = new ArrayList<RaidersHomeGameModel>();
	private DisplayImageOptions imageOptions;
	private ViewGroup loadContentView;
	private View emptyAttendView;
	private ViewGroup headerView;
	private EmptyStateView emptyStateView;
	private List<Character> letters = null;
	/**
	 * Message 10020 sent here makes AttendGameHandler call refreshContent on the Looper of the
	 * thread that constructs the fragment.
	 */
	private Handler handler = new AttendGameHandler(this);
	/**
	 * Left package-visible because HideHintRunnable reads it to hide the letter hint.
	 */
	View selectLetterView;
	private TextView selectLetterText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is initialized once, before any sorted list is asked for in onResume.
		if(!GameAttentionManager.getInstance().isInitialized()){
			GameAttentionManager.getInstance().initialize();
		}
		// The same options serve both adapters: a placeholder for a missing URI or a failed load,
		// with caching in memory and on disc.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_76_76)  
		.showImageOnFail(R.drawable.default_76_76)   
		.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews runs only when a new root view is inflated, so a reused rootView keeps its
		// existing adapters and listeners.
		if(needInflateRootView()){
			rootView =  inflater.inflate(R.layout.qa_attendgame_fragment, container,false);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered here and removed in onPause, so the registration spans only
		// the resumed period.
		RunningEnvironment.getInstance().addUIListener(GameListLoadedListener.class, this);
		// Loading comes before refreshing because refreshContent only reads the two lists that
		// loadGameLists fills.
		loadGameLists();
		refreshContent();
	}

	@Override
	public void onPause() {
		RunningEnvironment.getInstance().removeUIListener(GameListLoadedListener.class, this);
		super.onPause();
	}
	/**
	 * 加载所有的收藏
	 */
	private void loadGameLists(){
		attendedGames.clear();
		notAttendedGames.clear();
		// A null or empty result leaves attendedGames empty, which refreshContent shows as the
		// no-followed-games hint.
		List<RaidersHomeGameModel> gameList =  GameAttentionManager.getInstance().getSortedAttentionList();
		if(gameList!=null&&gameList.size()>0){
			attendedGames.clear();
			attendedGames.addAll(gameList);
		}
		// A null result leaves notAttendedGames empty, which makes refreshContent show
		// loadContentView and a blank letter index.
		List<RaidersHomeGameModel> sortedList =  GameAttentionManager.getInstance().getSortedUnAttentionList();
		if(sortedList!=null){
			notAttendedGames.addAll(sortedList);
		}
	}

	private void initViews(){
		selectLetterView = rootView.findViewById(R.id.select_letter_view);
		selectLetterText = (TextView)rootView.findViewById(R.id.tv_select_letter);
		refreshListView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.qa_attendgame_list);
		listView = refreshListView.getRefreshableView();
		letterFilterView = (LetterFilterListView) rootView.findViewById(R.id.qa_letterFilterView);
		// This must come before emptyStateView.attach because it assigns loadContentView. It also
		// adds the header before the adapter is set.
		initHeaderView();
		notAttendAdapter = new NotAttendedGameAdapter(getActivity());
		// The section adapter wraps notAttendAdapter, and the letter filter is given the same
		// instance so letters map onto its sections.
		sectionAdapter = new AttendGameSectionAdapter(this, getActivity().getLayoutInflater(), notAttendAdapter);
		notAttendAdapter.setGames(notAttendedGames);
		listView.setAdapter(sectionAdapter);
		listView.setShadowVisible(false);
		letterFilterView.setSectionAdapter(sectionAdapter);
		letterFilterView.setOnLetterSelectedListener(this);
		emptyStateView = new EmptyStateView(getActivity());
		emptyStateView.attach(loadContentView, this);
		emptyStateView.setNoDataText(R.string.gift_nodata_hint);
		emptyStateView.setFailImage(R.drawable.load_fail);
		emptyStateView.setState(3);
		loadContentView.setVisibility(View.GONE);
	}

	final void refreshContent() {
		// Exactly one of the followed strip and its empty hint is visible at a time.
		if(attendedGames.size()>0){
			emptyAttendView.setVisibility(View.GONE);
			attendedListView.setVisibility(View.VISIBLE);
		}else{
			emptyAttendView.setVisibility(View.VISIBLE);
			attendedListView.setVisibility(View.GONE);
		}
		// The index is rebuilt in both branches. With no games it holds only the blank
		// placeholder, and loadContentView is shown in place of the list.
		if(notAttendedGames.size()>0){
			letters = buildLetterIndex();
			loadContentView.setVisibility(View.GONE);
		}else{
			letters = buildLetterIndex();
			loadContentView.setVisibility(View.VISIBLE);
		}
		// Child 1 of the letter filter must be its LetterIndexView, or this cast fails.
		LetterFilterListView.LetterIndexView indexView = (LetterFilterListView.LetterIndexView) letterFilterView
				.getChildAt(1);
		indexView.setLetters(letters);
		// setGames is called again with the same list objects, and notifyDataSetChanged makes each
		// list redraw from their current contents.
		attendedAdapter.setGames(attendedGames);
		attendedAdapter.notifyDataSetChanged();
		notAttendAdapter.setGames(notAttendedGames);
		notAttendAdapter.notifyDataSetChanged();
	}

	private void initHeaderView(){
		headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.qa_attendgame_header, null);
		attendedAdapter = new AttendedGameAdapter(getActivity());
		attendedAdapter.setGames(attendedGames);
		attendedListView = (HListView) headerView.findViewById(R.id.list_attended_game);
		emptyAttendView = headerView.findViewById(R.id.tv_no_attend);
		attendedListView.setAdapter(attendedAdapter);
		listView.removeHeaderView(headerView);
		listView.addHeaderView(headerView);
		loadContentView = (ViewGroup) headerView.findViewById(R.id.ly_load_content);
	}

	/**
	 * Builds a marker followed by each first letter, adding a letter only when it differs from the
	 * previous entry. For first letters A, A, B, D the result is ☆, A, B, D. An empty list gives
	 * just the blank entry, which onLetterSelected ignores.
	 */
	private List<Character> buildLetterIndex() {
		List<Character> letters = new ArrayList<Character>();
		if(notAttendedGames.size()>0){
			letters.add(Character.valueOf("☆".charAt(0)));
		}else{
			letters.add(Character.valueOf(" ".charAt(0)));
		}
		for (int i = 0; i < notAttendedGames.size(); i++) {
			// Every game needs a non-empty first letter, or charAt(0) throws.
			char c = notAttendedGames.get(i).getFirstLetter().charAt(0);
			if (i > 0) {
				// Only the last entry is compared, so getting one entry per letter depends on the
				// list being grouped by first letter.
				if (c != letters.get(letters.size() - 1)) {
					letters.add(Character.valueOf(c));
				}
			} else {
				letters.add(Character.valueOf(c));

			}
		}
		return letters;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 图片动画监听器
	 * 
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * The list is static, so it is shared by every listener in both adapters. A URI fades in
		 * only on its first completed load in the process.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, a URI loaded for the first time animates over 500 ms and is
				// recorded; a later load of the same URI shows without the fade.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}


	class AttendedGameAdapter extends BaseAdapter {
		Context context;
		List<RaidersHomeGameModel> games;
		private ImageLoadingListener imageListener = new AttendGameFragment.FadeInImageListener();
		public AttendedGameAdapter(Context context){
			this.context = context;
		}

		public void setGames(List<RaidersHomeGameModel> games){
			this.games = games;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows rather than an exception.
			return games!=null?games.size():0;
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RaidersHomeGameModel game = games.get(position);
			ItemViewHolder viewHolder;
			int layoutId = R.layout.qa_attended_list_item;
			if(convertView==null){
				viewHolder = new ItemViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_image);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			// The icon is reset to the placeholder first, so a recycled row does not keep the
			// previous game's image until the new one loads.
			viewHolder.icon.setImageResource(R.drawable.default_76_76);
			if(game.getAbsImage()!=null){
				ImageLoader.getInstance().displayImage(game.getAbsImage(), viewHolder.icon, imageOptions, imageListener);
			}
			return convertView;
		}

	}

	class NotAttendedGameAdapter extends BaseAdapter{
		final AttendGameFragment owner = AttendGameFragment.this;
		Context context;
		List<RaidersHomeGameModel> games;
		private ImageLoadingListener imageListener = new AttendGameFragment.FadeInImageListener();
		public NotAttendedGameAdapter(Context context){
			this.context = context;
		}

		public void setGames(List<RaidersHomeGameModel> games){
			this.games = games;
		}

		@Override
		public int getCount() {
			return games!=null?games.size():0;
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RaidersHomeGameModel game = games.get(position);
			ItemViewHolder viewHolder;
			int layoutId = R.layout.qa_notattend_list_item;
			if(convertView==null){
				viewHolder = new ItemViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(layoutId, null);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_game_title_tv);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_image);
				viewHolder.attendButton = convertView.findViewById(R.id.iv_btn_attend);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			viewHolder.icon.setImageResource(R.drawable.default_76_76);
			if(game.getAbsImage()!=null){
				
				ImageLoader.getInstance().displayImage(game.getAbsImage(), viewHolder.icon, imageOptions, imageListener);
			}else{
				// Cancelling releases any load still pending for this recycled ImageView, so an
				// old image cannot replace the placeholder.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
			}
			if(game.getAbstitle()!=null){
				viewHolder.titleView.setText(game.getAbstitle());
			}else{
				// The text is cleared explicitly so a recycled row never keeps a previous title.
				viewHolder.titleView.setText("");
			}
			// A new listener is built on each bind so the reused row always carries the game now
			// at this position.
			View.OnClickListener l = new GameItemClickListener(this,game);
		    convertView.setOnClickListener(l);
			return convertView;
		}

		class GameItemClickListener implements View.OnClickListener{
			final AttendGameFragment.NotAttendedGameAdapter adapter;
			final RaidersHomeGameModel model;

			GameItemClickListener(AttendGameFragment.NotAttendedGameAdapter adpt, RaidersHomeGameModel m) {
				adapter = adpt;
				model = m;
			}

			@Override
			public void onClick(View v) {
				// Following happens in LoginAttendRunnable.run; this only hands it to
				// NetworkChecker.
				new NetworkChecker(adapter.owner.getActivity(),new LoginAttendRunnable(this));
			}

		};
	}

	/**
	 * On success the game moves from notAttendedGames to attendedGames, and the redraw is queued
	 * through the handler. Either way, a dialog reports the outcome.
	 */
	void handleAttendResult(boolean success,RaidersHomeGameModel targetGame){
		MessageDialog dialog = new MessageDialog(AttendGameFragment.this.getActivity());
		if(success){
			notAttendedGames.remove(targetGame);
			attendedGames.add(targetGame);
			dialog.setMessage(R.string.mashup_attend_game_success);
			// refresh the lists on the handler
			handler.sendEmptyMessage(10020);
			// The analytics event records the followed game's title.
			Map<String,String> map = new HashMap<String,String>();
			map.put(AnalyticsKeys.PARAM_GAME_NAME, targetGame.getAbstitle());
			AnalyticsAgent.onEvent(AttendGameFragment.this.getActivity(), AnalyticsKeys.CATEGORY_GAME_ATTENTION, AnalyticsKeys.ACTION_ATTEND_GAME, map);
		}else{
			dialog.setMessage(R.string.mashup_attend_game_fail);
		}
		dialog.show();
		

	}

	public void attendGame(final RaidersHomeGameModel targetGame){
		// Null games and games already marked as followed are ignored.
		if(targetGame!=null&&!targetGame.getAttentioned()){
			if(UserManager.getInstance().isLogin()){
				// On failure null is passed as the game, which the false branch of
				// handleAttendResult never reads.
				GameAttentionManager.getInstance().requestToAttentionGame(targetGame, new GameListCallback(){
					@Override
					public void onSuccess(List<RaidersHomeGameModel> games) {
						handleAttendResult(true, targetGame);
					}

					@Override
					public void onFailure() {
						handleAttendResult(false,null);
					}

				});
			}else{
				// When not logged in, only the login flow starts; no follow request is sent by
				// this call.
				UserManager.getInstance().doLogin(getActivity());
			}
		}
	}

	class ItemViewHolder{
		TextView titleView;
		ImageView icon;
		View attendButton;
	}

	/**
	 * 游戏收藏列表刷新回调
	 */
	@Override
	public void onGameListLoaded(List<RaidersHomeGameModel> games) {
		// This performs the same reload and redraw as onResume whenever the manager reports a
		// freshly loaded list.
		loadGameLists();
		refreshContent();
	}

	@Override
	public void onLetterSelected(String s) {
		// Blank strings, such as the placeholder entry from buildLetterIndex, show no hint.
		if(s!=null&&s.trim().length()!=0){
			selectLetterView.setVisibility(View.VISIBLE);
			selectLetterText.setText(s);
			// The hint is hidden by HideHintRunnable after 1000 ms.
			selectLetterView.postDelayed(new HideHintRunnable(this), 1000);
		}
	}

	
}
