/*
 * Renders text with mobile numbers, landline numbers and web addresses made clickable. Each
 * setText or extractLink call runs the three patterns over the string in turn and marks every
 * match with a LinkClickSpan through setSpan. It then sets the spanned text and a link movement
 * method so that taps reach the spans.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solbelix.common.utils.Log;
import com.solbelix.common.utils.StringTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:有超链接的TextView
 */
public class TLinkTextView extends TextView {
	/**
	 * Optional 86 or +86 prefix, then an 11-digit number starting with 1, as in 13812345678.
	 */
	static final String REGX_MOBILE = "((\\+86)|(86))?1[0-9]{1}\\d{9}";// 手机号
	/**
	 * Matches 010-12345678 by the first branch: three digits, a dash, eight digits.
	 */
	static final String REGX_PHONE = "\\d{3,4}-\\d{8}|\\d{4}-\\d{7,8}";// 区号+号码、或者用 - 分割号码
	static final String REGX_URL = "(https?://(w{3}\\.)?)?\\w+\\.\\w+(\\.[a-zA-Z]+)*(:\\d{1,5})?(/\\w*)*(\\??(.+=.*)?(&.+=.*)?)?";// 匹配网址

	Context context;

	public TLinkTextView(Context context) {
		this(context, null);
		this.context = context;
	}

	public TLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * @Description:提取链接内容
	 * @param sps
	 * @return void
	 */
	void extractLink(SpannableString sps) {
		extractLink(sps, sps.toString());
	}

	/**
	 * @Description:提取链接内容
	 * @param sps
	 * @param text
	 * @return void
	 */
	void extractLink(SpannableString sps, String text) {
		// When StringTools.isNullOrEmpty accepts the text, the view keeps its current text and
		// nothing is set.
		if (StringTools.isNullOrEmpty(text)) {
			return;
		}
		Matcher matcher;
		matcher = Pattern.compile(REGX_MOBILE).matcher(text);
		while (matcher.find()) {
			setSpan(sps, text, matcher.group(), matcher.start());
		}
		matcher = Pattern.compile(REGX_PHONE).matcher(text);
		while (matcher.find()) {
			setSpan(sps, text, matcher.group(), matcher.start());
		}
		matcher = Pattern.compile(REGX_URL).matcher(text);
		while (matcher.find()) {
			setSpan(sps, text, matcher.group(), matcher.start());
		}
		// Calls TextView's own setText so this class's setText overloads, which route back into
		// extractLink, are not re-entered.
		super.setText(sps);
		// Without a link movement method the ClickableSpans are drawn but never receive clicks.
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * @Description:提取链接内容
	 * @param text
	 * @return void
	 */
	public void extractLink(String text) {
		extractLink(new SpannableString(text), text);
	}

	/**
	 * @Title: setSpan
	 * @param sps
	 * @param text
	 * @param s
	 * @param startIdx
	 * @return void
	 */
	void setSpan(SpannableString sps, String text, String s, int startIdx) {
		if (sps == null) {
			sps = new SpannableString(text);
		}
		// End index is exclusive: a match at 5 of length 11 spans 5 to 16.
		sps.setSpan(new LinkClickSpan(context), startIdx, startIdx + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Log.i("值:" + s + "; 下标:" + startIdx + "-" + (startIdx + s.length()));
	}

	public void setText(SpannableString sps) {
		extractLink(sps);
	}

	public void setText(String text) {
		extractLink(text);
	}

	/**
	 * @Description:点击超链接的响应事件
	 */
	static class LinkClickSpan extends ClickableSpan{

		Context context;

		public LinkClickSpan(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			TextView tw = (TextView) widget;
			// LinkMovementMethod selects the touched span's range before the click, so the
			// selection bounds give the clicked link text.
			String str = tw.getText().subSequence(tw.getSelectionStart(), tw.getSelectionEnd()).toString();
			Log.i(">>>点击的文字:" + str);

			boolean matches = false;

			matches = Pattern.compile(REGX_MOBILE).matcher(str).find();

			matches = Pattern.compile(REGX_PHONE).matcher(str).find();

			matches = Pattern.compile(REGX_URL).matcher(str).find();
			if (matches) {// 打开网页
				// FIXME 打开网页 未做
				Log.e("= = =未实现");
			} else {
				Log.e("点击的内容不无法匹配:" + str);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws links in a fixed opaque color with no underline.
			ds.setARGB(0xff, 0x48, 0x6F, 0xAF);
			ds.setUnderlineText(false);
		}
	}

}
