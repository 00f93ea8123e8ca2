/*
 * Title bar for an Activity screen: a back image, an optional "取消" text button, a centre title,
 * three right icons and a menus row that text buttons can be added to. All constructors reach the
 * three-argument one, which inflates the layout, finds the child views, sets a white background
 * and makes the back image call onBackPressed. A status bar spacer at the top is sized to the
 * status bar height on KitKat and later, and to zero before that. The other public methods only
 * change these child views' text, visibility, size and margins.
 */
package com.ralbelio.base.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbelio.base.R;
import com.ralbelio.base.utils.AppUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xutils.common.util.DensityUtil;

public final class CustomeHeader extends RelativeLayout{
	
	private static final String TAG = CustomeHeader.class.getSimpleName();

	/**
	 * The back image and the right icons are public so callers can set images and listeners on
	 * them directly.
	 */
	public ImageView mLeftImage;
	private TextSpaceView mTitle;
	private RelativeLayout rl_title_layout;
	public TextView mTvBack;
	public TextView mBagTextView;
	public ImageView mRightImage;
	public ImageView mRightImage2;
	public ImageView mRightImage3;
	private LinearLayout mMenusLayout;
	private View contentView;
	private View statusBarHolder;

	public CustomeHeader(Context context) {
		this(context, null);
	}
	

	public CustomeHeader(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomeHeader(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates into this view, so the lookups below search the inflated children.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.actionbar_layout_base, this);
		findViews();
		initContent();
		addlistener();
	}

	private void findViews() {
		mTitle = (TextSpaceView) findViewById(R.id.title);
		mBagTextView = ((TextView) findViewById(R.id.tv_bag));
		mLeftImage = (ImageView) findViewById(R.id.img_left_back);
		mTvBack = (TextView) findViewById(R.id.tv_left_back);
		mRightImage = (ImageView) findViewById(R.id.iv_right_1);
		mRightImage2 = (ImageView) findViewById(R.id.iv_right_2);
		mRightImage3 = (ImageView) findViewById(R.id.iv_right_3);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);

		mMenusLayout = (LinearLayout) findViewById(R.id.ll_menus);

		mRightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mRightImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mRightImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		statusBarHolder = findViewById(R.id.statu_bar_holder);
		ViewGroup.LayoutParams layoutParams = statusBarHolder.getLayoutParams();
		int height = 0;
		// Below KitKat the spacer keeps zero height. From KitKat it takes the status bar height,
		// rounded to whole pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			height = (int) (AppUtil.getStatusBarHeight(getContext()) + 0.5);
		}

		// If the spacer has no layout params, new ones are made at full width with that height.
		// Otherwise only the height is changed.
		if (layoutParams == null) {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			statusBarHolder.setLayoutParams(layoutParams);
		} else {
			layoutParams.height = height;
		}
	}

	private void initContent() {
		setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
		mLeftImage.setVisibility(View.VISIBLE);
	}

	private void addlistener() {
		addLeftClickListener();
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * Returns the title text trimmed of leading and trailing spaces.
	 */
	public String getTilteStr() {
		return mTitle.getText().toString().trim();
	}

	/**
	 * 设置标题文字的大小 如果bold为true,就加粗
	 */
	public void setTitleSize(int textSp, boolean bold) {
		// textSp is in sp; fake bold thickens the glyphs through the paint instead of using a bold
		// font.
		mTitle.setTextSize(textSp);
		mTitle.getPaint().setFakeBoldText(bold);
	}

	/**
	 * 设置标题文字的间距
	 */
	public void setTitleTexSpace(float spacing) {
		this.mTitle.setSpacing(spacing);
	}

	public void setTitlePadding(int left, int top, int right, int bottom) {
		this.mTitle.setPadding(left, top, right, bottom);
	}

	/**
	 * 只显示图片标题
	 */
	public void showTitleImg(@DrawableRes int drawableId) {
		// Reuses the back image slot for the title image; its click still calls onBackPressed.
		mLeftImage.setImageResource(drawableId);
		mTitle.setVisibility(GONE);
		mRightImage.setVisibility(GONE);
		mRightImage2.setVisibility(GONE);
		mRightImage3.setVisibility(GONE);

		// 修改内容的跟随布局的宽度
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) mLeftImage
				.getLayoutParams();
		// Wraps the image width and fills the bar height, with 10dp of left padding.
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		mLeftImage.setPadding(DensityUtil.dip2px(10f), 0, 0, 0);
	}

	public void setTitle(String title, int color) {
		mTitle.setText(title);
		mTitle.setTextColor(color);
	}

	public void setTitle(@StringRes int strId) {
		mTitle.setText(getContext().getText(strId));
	}
	

	@IntDef(value = {Gravity.LEFT, Gravity.CENTER})
	@Retention(RetentionPolicy.SOURCE)
	public @interface HorizontalType {

	}

	/**
	 * 只显示标题
	 */
	public void onlyShowTitle(@HorizontalType int horizontalType) {
		// Keeps 23dp of space on both sides of the title container; hideAllMenu also hides the
		// back image and the menus row.
		int margin = DensityUtil.dip2px(23);

		RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTitle
				.getLayoutParams();
		// LEFT pins the title to the left; CENTER leaves it centred as the layout places it.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, horizontalType == Gravity.LEFT ? RelativeLayout.TRUE : 0);
		RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) rl_title_layout
				.getLayoutParams();
		layoutParams2.setMargins(margin, 0, margin, 0);
		hideAllMenu();
	}

	/**
	 * 设置右边的文字
	 */
	public TextView setRightText(String content) {
		// Each call adds another TextView to the end of the menus row, so repeated calls stack
		// them. The returned view is where callers attach a click listener.
		TextView textView = new TextView(getContext());
		textView.setText(content);
		textView.setTextSize(16f);
		// Text is 16sp in the app_bg colour, centred vertically, with 15dp on its right.
		textView.setTextColor(getResources().getColor(R.color.app_bg));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.rightMargin = DensityUtil.dip2px(15f);
		mMenusLayout.addView(textView, layoutParams);
		return textView;
	}

	/**
	 * Reserves 50dp on both sides of the title container, and applies it with setLayoutParams.
	 */
	public void setTitleMargin() {
		RelativeLayout.LayoutParams layoutParams2 = (LayoutParams) rl_title_layout
				.getLayoutParams();
		int left = DensityUtil.dip2px(50f);
		int right = DensityUtil.dip2px(50f);
		layoutParams2.setMargins(left, 0, right, 0);
		rl_title_layout.setLayoutParams(layoutParams2);
	}

	private void addLeftClickListener() {
		mLeftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).onBackPressed();
			}
		});
	}

	/**
	 * 隐藏后退view
	 */
	public void hideBackView() {
		mLeftImage.setVisibility(GONE);
		// Disabling the image as well means no click reaches the back listener.
		mLeftImage.setEnabled(false);
	}

	/**
	 * 显示左上角文字象显示
	 */
	public void showTextBackView() {
		// Only shows the text; it does nothing on click until addLeftTextClickListener is called.
		mTvBack.setVisibility(View.VISIBLE);
		mTvBack.setText("取消");
	}

	/**
	 * Takes a colour resource id, which is looked up here, not a colour value.
	 */
	public void setTextBackColor(int colorId) {
		mTvBack.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * 添加文字到左上角的点击事件
	 */
	public void addLeftTextClickListener() {
		// Same back action as the back image, with the same Activity context requirement.
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) getContext()).onBackPressed();
			}
		});

	}

	/**
	 * 隐藏所有的菜单
	 */
	public void hideAllMenu() {
		// Only the back image and the menus row are hidden; the title stays visible.
		mLeftImage.setVisibility(GONE);
		mMenusLayout.setVisibility(GONE);
	}
}
