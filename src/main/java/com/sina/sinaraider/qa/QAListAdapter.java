/*
 * Binds a list of question-and-answer items to list rows. getView fills a recycled row through a
 * view holder, starting with the game image and the question title. The title is normalized, cut
 * to about two lines, and gets an image icon when the question has images. It then shows the first
 * answer's text, author avatar and agree count, or a no-answer message. Each row's two tap areas
 * get the row position as a tag and a listener that opens the question or answer screens.
 * Subclasses change the image and title steps through the two protected methods.
 */
package com.sina.sinaraider.qa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.helper.DisplayUtils;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QAListAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Set through setItems and kept by reference; the click listeners read it at tap time, so it
	 * must still match what the list shows.
	 */
	List<QAModel> items;// 需要展示的问答列表
	private ImageLoadingListener imageLoadingListener = new FadeInLoadingListener();

	/**
	 * ViewHolder
	 */
	class QAViewHolder {
		SimpleDraweeView gameImage;
		TextView questionText;
		TextView answerText;
		View answerLayout;
		View questionLayout;
		TextView agreeCountText;
		ImageView answerIcon;
		SimpleDraweeView userHeader;
	}

	public QAListAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Stores the caller's list itself, not a copy, and does not notify the list of the change.
	 */
	public void setItems(List<QAModel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QAViewHolder holder;
		QAModel item = items.get(position);
		int layout = R.layout.qa_list_item;
		if (convertView == null) {
			holder = new QAViewHolder();

			convertView = inflater.inflate(layout, null);

			holder.gameImage = (SimpleDraweeView) convertView.findViewById(R.id.item_game_image);
			holder.questionText = (TextView) convertView.findViewById(R.id.item_question_tv);
			holder.userHeader = (SimpleDraweeView) convertView.findViewById(R.id.user_header);
			holder.answerText = (TextView) convertView.findViewById(R.id.item_answer_tv);
			holder.agreeCountText = (TextView) convertView.findViewById(R.id.tv_agree_num);
			holder.questionLayout = convertView.findViewById(R.id.lay_question);
			holder.answerLayout = convertView.findViewById(R.id.lay_answer);
			holder.answerIcon = (ImageView) convertView.findViewById(R.id.answer_icon);
			convertView.setTag(holder);
		} else {
			holder = (QAViewHolder) convertView.getTag();
		}

		// Tags are reset on every bind because convertView may have shown another position; the
		// click listeners cast them back to Integer.
		holder.answerLayout.setTag(Integer.valueOf(position));
		holder.questionLayout.setTag(Integer.valueOf(position));

		boolean isTitleExtraHaveText = false;// question标题前是否需要加上游戏标题

		RelativeLayout.LayoutParams questionParam = (RelativeLayout.LayoutParams) holder.questionText.getLayoutParams();
		RelativeLayout.LayoutParams answerParam = (RelativeLayout.LayoutParams) holder.answerText.getLayoutParams();

		// Game id "2031" hides the image, aligns the question text to the image's left edge and
		// enables the bracketed game-title prefix.
		if (item.getGameInfo() != null && "2031".equals(item.getGameInfo().getAbsId())) {
			holder.gameImage.setVisibility(View.INVISIBLE);
			questionParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_game_image);
			questionParam.setMargins(0, 0, 0, 0);
			isTitleExtraHaveText = true;
		} else {
			holder.gameImage.setVisibility(View.VISIBLE);

			// With no game info or image URL, the image is set to a null URI so a recycled row
			// does not keep the previous game's picture.
			if (item.getGameInfo() != null && !TextUtils.isEmpty(item.getGameInfo().getAbsImage())) {
				loadGameImage(holder, item);
			} else {
				holder.gameImage.setImageURI((Uri) null);
			}
			// An ALIGN_LEFT of 0 removes a rule that a "2031" row may have left; the 12dp margin
			// restores the gap beside the image.
			questionParam.addRule(RelativeLayout.ALIGN_LEFT, 0);
			questionParam.setMargins(DensityUtils.dpToPx(activity, 12.0F), 0, 0, 0);

		}

		holder.questionText.setLayoutParams(questionParam);
		// question title
		if (!TextUtils.isEmpty(item.getAbstitle())) {

			String title = item.getAbstitle();
			if (isTitleExtraHaveText && item.getGameInfo() != null
					&& !TextUtils.isEmpty(item.getGameInfo().getAbstitle())) {
				String extraStr = "［" + item.getGameInfo().getAbstitle() + "］";
				title = extraStr + title;
			}

			boolean hasImage = item.getImageCount() > 0;

			setTitleWithIcon(holder.questionText, title, hasImage);

		} else {
			holder.questionText.setText("");
		}
		// answer title

		if (item.getAnswerList() != null && item.getAnswerList().size() > 0) {
			// 有答案
			AnswerModel answer = item.getAnswerList().get(0);

			if (!TextUtils.isEmpty(answer.getAbstitle())) {
				holder.answerText.setText(answer.getAbstitle());
			} else {
				holder.answerText.setText("");
			}

			answerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			answerParam.addRule(RelativeLayout.RIGHT_OF, R.id.ly_icon);
			holder.answerText.setLayoutParams(answerParam);
			holder.answerText.setTextColor(activity.getResources().getColor(R.color.qa_answer_text_color));
			int agreecount = answer.getAgreeCount();
			// Hot items show the answer author's avatar and the agree count; other answered items
			// show only the answer icon and hide the count.
			if (item.ismIsHot()) {
				holder.userHeader.setVisibility(View.VISIBLE);
				holder.answerIcon.setVisibility(View.GONE);

				if (answer.getAuthor() != null && !TextUtils.isEmpty(answer.getAuthor().getHeadImg())) {
					Uri uri = Uri.parse(answer.getAuthor().getHeadImg());
					holder.userHeader.setImageURI(uri);
				} else {
					// A null URI clears the avatar so a recycled row does not show another
					// author's picture.
					holder.userHeader.setImageURI((Uri) null);
				}
				holder.agreeCountText.setVisibility(View.VISIBLE);

				if (answer.getAgreeCount() > 0) {
					holder.agreeCountText.setVisibility(View.VISIBLE);
					// Counts above 999 show the qa_home_agreecount_max string, 1 to 999 show the
					// number, and 0 or less hide the count.
					if (answer.getAgreeCount() > 999) {
						holder.agreeCountText.setText(activity.getResources().getString(
								R.string.qa_home_agreecount_max));
					} else {
						holder.agreeCountText.setText(String.valueOf(agreecount));
					}
				} else {
					holder.agreeCountText.setVisibility(View.GONE);
				}

			} else {
				holder.userHeader.setVisibility(View.GONE);
				holder.answerIcon.setVisibility(View.VISIBLE);
				holder.agreeCountText.setVisibility(View.GONE);
			}

		} else {
			holder.answerText.setText(activity.getResources().getString(R.string.qa_home_no_answer));
			holder.answerText.setTextColor(activity.getResources().getColor(R.color.qa_no_answer_text_color));
			// No answer: remove the right-of rule and center the placeholder, undoing what an
			// answered row set on the shared params.
			answerParam.addRule(RelativeLayout.RIGHT_OF, 0);
			answerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			holder.answerText.setLayoutParams(answerParam);
			holder.agreeCountText.setVisibility(View.GONE);
			holder.userHeader.setVisibility(View.GONE);
			holder.answerIcon.setVisibility(View.GONE);
		}

		holder.questionLayout.setOnClickListener(new QuestionClickListener(this));
		holder.answerLayout.setOnClickListener(new AnswerClickListener(this));

		return convertView;
	}

	/**
	 * Expects the item and its game info to be non-null, which getView checks before calling.
	 */
	protected void loadGameImage(QAViewHolder holder, QAModel item) {
		Uri uri = Uri.parse(item.getGameInfo().getAbsImage());
		holder.gameImage.setImageURI(uri);

	}

	protected void setTitleWithIcon(TextView titleView, String strTitle, boolean hasImages) {

		// Width budget: screen width minus 94dp, times two lines, minus 20dp. With a 1080px screen
		// where dpToPx gives 282 and 60, this is (1080 − 282) × 2 − 60 = 1536px.
		int maxWidth = DisplayUtils.getScreenSize(activity)[0] - DensityUtils.dpToPx(activity, 94.0F);
		int maxCount = 2;// 最多两行多内容
		int maxWidthPx = maxWidth * maxCount - DensityUtils.dpToPx(activity, 20.0F);
		Paint paint = titleView.getPaint();
		// Matches the measuring paint to the view's text size so the ellipsize width fits what is
		// drawn.
		paint.setTextSize(titleView.getTextSize());
		String title = strTitle;
		// Conversion and normalization run before ellipsize so the width is measured on the final
		// characters.
		title = normalizeTitle(toHalfWidth(title));// 对title进行规范化处理（全角转半角）
		// Text wider than maxWidthPx is cut at the end with an ellipsis; shorter text comes back
		// unchanged.
		title = (String) TextUtils.ellipsize(title, (TextPaint) paint, maxWidthPx, TextUtils.TruncateAt.END);

		if (hasImages) {// 需要在末尾处加上图片icon spannable
			// 设置图片icon
			Drawable drawable = activity.getResources().getDrawable(R.drawable.images_icon);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

			// The [smile] text is covered by the ImageSpan. For title "abc" the text is "abc
			// [smile] " and the span covers indices 5 to 12, after the two spaces; the final space
			// stays plain text.
			String textTail = "  [smile] ";// 间隔两个空格
			SpannableString sBuilder = new SpannableString(title.toString() + textTail);

			sBuilder.setSpan(span, title.length() + 2, title.length() + 2 + "[smile]".length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			titleView.setText(sBuilder);

		} else {
			titleView.setText(title);
		}

	}

	/**
	 * The full-width space 12288 becomes a normal space, and code points 65281 to 65374 move down
	 * by 65248, so '！' (65281) becomes '!' (33). All other characters stay unchanged.
	 */
	public static String toHalfWidth(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	// 对title进行规范处理，括号处理，举例 【】！：[]!: 以及双引号
	public static String normalizeTitle(String title) {
		// 【】 become [], ！ and ： become ! and :, then every 『 or 』 is removed and outer whitespace
		// trimmed, so "『A』【B】" gives "A[B]".
		String result = title.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		Pattern pat = Pattern.compile("[『』]");
		Matcher mat = pat.matcher(result);
		result = mat.replaceAll("").trim();
		return result;
	}

	/**
	 * Fades in an image the first time its url finishes loading.
	 */
	private static class FadeInLoadingListener extends SimpleImageLoadingListener {

		static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String url, View view, Bitmap loadedBitmap) {
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUrls.contains(url);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(url);
				}
			}
		}
	}
}
