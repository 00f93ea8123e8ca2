/*
 * Compound view that shows a circular avatar image with an optional one-line title, either below
 * it or to its right. Construction inflates the layout, hides the title, defaults to vertical and
 * sizes both children from XML attributes or defaults. imgSize (pixels), txtSize (sp) and
 * orientation are shared: setSize reads orientation to pick the title width, and
 * setViewOrientation reads imgSize, so each must be set before the call that depends on it. Images
 * come from a URL, file, resource, drawable or bitmap, mostly loaded through Glide.
 */
package com.ralbelio.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.ImgUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.xutils.common.util.DensityUtil;

public class AvatarView extends RelativeLayout {

    @IntDef(value = {
            LinearLayout.HORIZONTAL,
            LinearLayout.VERTICAL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationType {

    }

    /**
     * Image side in pixels, converted from 60dp once when the class loads.
     */
    public static final float DEFAULT_IMG_SIZE = DensityUtil.dip2px(60);
    public static final float DEFAULT_TXT_SIZE = 12f;

    /**
     * Title text size is the image size in dp divided by this, so a 60dp image gets a 12sp title.
     */
    private static final int FACTOR = 5;

    private float imgSize = -1f;
    private float txtSize = -1f;
    private int orientation;
    private Context mContext;
    private CircleImageView mImageView;
    private TextView mTextView;

    public AvatarView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The title starts hidden; setTitle or shoudShowTitle(true) makes it visible.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_portrait, this, true);
        mImageView = view.findViewById(R.id.circle_img);
        mTextView = view.findViewById(R.id.title);
        mImageView.setBackground(null);
        mTextView.setVisibility(GONE);

        // 默认竖直
        orientation = LinearLayout.VERTICAL;
        parseAttrs(attrs);
    }

    private void parseAttrs(@Nullable AttributeSet attrs) {
        // Without attributes the defaults are used directly: 60dp in pixels and 12sp.
        if (attrs == null) {
            imgSize = DEFAULT_IMG_SIZE;
            txtSize = DEFAULT_TXT_SIZE;
        } else {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.AvatarView);
            imgSize = typedArray.getDimension(R.styleable.AvatarView_imgSize, DEFAULT_IMG_SIZE);
            txtSize = typedArray.getDimension(R.styleable.AvatarView_txtSize, -1f);
            if (txtSize == -1f) {
                // 如果没设置，就五分之一
                txtSize = DensityUtil.px2dip(imgSize) / FACTOR;
            } else {
                // The attribute is read in px; setSize takes the text size in sp.
                txtSize = txtSize / getResources().getDisplayMetrics().scaledDensity;
            }
            typedArray.recycle();
        }
        setSize(imgSize, txtSize);
    }

    /**
     * imgSize is in pixels and txtSize in sp, because setTextSize(float) reads sp. The image
     * becomes a square of the rounded size, creating layout params if none exist.
     */
    public void setSize(float imgSize, float txtSize) {
        ViewGroup.LayoutParams imgLayoutParams = mImageView.getLayoutParams();
        // Adding 0.5 before the cast rounds to the nearest pixel: 90.4 gives 90, 90.5 gives 91.
        int tempSize = (int) (imgSize + 0.5);
        if (imgLayoutParams == null) {
            imgLayoutParams = new LayoutParams(tempSize, tempSize);
        } else {
            imgLayoutParams.width = tempSize;
            imgLayoutParams.height = tempSize;
        }
        mImageView.setLayoutParams(imgLayoutParams);

        // When vertical, the title is as wide as the image so it sits under it. When horizontal,
        // it wraps its content.
        if (orientation == LinearLayout.VERTICAL) {
            ViewGroup.LayoutParams txtLayoutParams = mTextView.getLayoutParams();
            if (txtLayoutParams == null) {
                txtLayoutParams = new ViewGroup.LayoutParams(tempSize, LayoutParams.WRAP_CONTENT);
            } else {
                txtLayoutParams.width = tempSize;
                txtLayoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            mTextView.setLayoutParams(txtLayoutParams);
        } else {
            ViewGroup.LayoutParams txtLayoutParams = mTextView.getLayoutParams();
            if (txtLayoutParams == null) {
                txtLayoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                txtLayoutParams.width = LayoutParams.WRAP_CONTENT;
                txtLayoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            mTextView.setLayoutParams(txtLayoutParams);
        }
        mTextView.setTextSize(txtSize);
        // Keeps long titles on one line.
        mTextView.setSingleLine();
    }

    /**
     * Takes the image size in dp, unlike setSize. Example: 50 gives a 10sp title and dip2px(50)
     * pixels for the image.
     */
    public void setImgSize(float imgSize) {
        this.txtSize = imgSize / FACTOR;
        this.imgSize = DensityUtil.dip2px(imgSize);
        setSize(this.imgSize, txtSize);
    }

    public void setRemoteImgUrl(String remoteImgUrl, Drawable defaultDrawable, Drawable errorDrawable) {

        // The placeholder shows while loading and the error drawable if the load fails; HIGH
        // priority puts this request ahead of normal ones in Glide's queue.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(errorDrawable)
                .priority(Priority.HIGH);
        Glide.with(mContext)
                .asBitmap()
                .load(remoteImgUrl)
                .apply(requestOptions)
                .into(mImageView);
    }

    public void setLocalImg(@NonNull File localImge) {
        // No placeholder, and dontAnimate skips Glide's fade-in, so the file's image appears
        // directly.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(null).dontAnimate();


        Glide.with(mContext)
                .asBitmap()
                .load(localImge)
                .apply(requestOptions)
                .into(mImageView);
    }

    /**
     * Bypasses Glide and sets the drawable at once; clearing the background keeps only the
     * drawable visible.
     */
    public void setLocalImg(Drawable drawable) {
        mImageView.setBackground(null);
        mImageView.setImageDrawable(drawable);
    }

    public void setLocalImg(@DrawableRes int drawableId) {
        mImageView.setBackground(null);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(null).dontAnimate();
        Glide.with(mContext)
                .asBitmap()
                .load(drawableId)
                .apply(requestOptions)
                .into(mImageView);
    }

    /**
     * Converts through ImgUtils and then reuses the Drawable overload.
     */
    public void setLocalImg(Bitmap bitmap) {
        setLocalImg(ImgUtils.bitmap2Drawable(bitmap));
    }

    /**
     * 是否显示标题
     */
    public void shoudShowTitle(boolean should) {
        mTextView.setVisibility(should ? VISIBLE : GONE);
    }

    /**
     * Setting a title always makes it visible.
     */
    public void setTitle(String title) {
        mTextView.setText(title);
        shoudShowTitle(true);
    }

    public void setImgBorderWidth(int width) {
        mImageView.setBorderWidth(width);
    }

    /**
     * Takes sp and stores it in txtSize; unlike setSize, it leaves layout params unchanged.
     */
    public void setTitleTextSize(int titleTextSize) {
        this.txtSize = titleTextSize;
        mTextView.setTextSize(titleTextSize);
    }

    public void setTitleTxtColor(@ColorInt int txtColor) {
        mTextView.setTextColor(txtColor);
    }


    /**
     * Moves the title below the image (vertical) or to its right (horizontal), clearing the
     * opposite rule so both are never active. The vertical width uses the current imgSize, so set
     * the size first.
     */
    public void setViewOrientation(@OrientationType int orientation) {
        this.orientation = orientation;
        LayoutParams txtLayoutParams = (LayoutParams) mTextView.getLayoutParams();
        if (txtLayoutParams == null) {
            txtLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }


        switch (orientation) {
            case LinearLayout.VERTICAL:
                txtLayoutParams.addRule(RelativeLayout.BELOW, R.id.circle_img);

                // removeRule exists only from API 17; earlier, addRule with 0 clears the rule
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
                } else {
                    txtLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                }
                txtLayoutParams.width = (int) (imgSize + 0.5);
                // Vertical adds a 4dp gap above the title; horizontal adds an 8dp gap to its left.
                txtLayoutParams.setMargins(0, DensityUtil.dip2px(4), 0, 0);
                break;

            case LinearLayout.HORIZONTAL:
                txtLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.circle_img);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    txtLayoutParams.removeRule(RelativeLayout.BELOW);
                } else {
                    txtLayoutParams.addRule(RelativeLayout.BELOW, 0);
                }

                txtLayoutParams.width = LayoutParams.WRAP_CONTENT;
                txtLayoutParams.setMargins(DensityUtil.dip2px(8), 0, 0, 0);
                break;
        }
        // Any other orientation value changes no rule, but the params are still applied.
        mTextView.setLayoutParams(txtLayoutParams);
    }
}
