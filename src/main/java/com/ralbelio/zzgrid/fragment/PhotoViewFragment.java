/*
 * Shows a swipeable gallery of image paths passed in the arguments, opening at a given index with
 * a "current / total" counter. initHeader reads the "list" and "id" arguments before initContent
 * calls init, which needs both. Each page loads Comments.getHost() plus its path into a PhotoView.
 */
package com.ralbelio.zzgrid.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.ArrayList;

/**
 * 查看图片
 */
public class PhotoViewFragment extends BaseFragment {

    ViewPager mPager;
    TextView text_qian, text_hou;

    int id;

    ArrayList<String> mArrayList;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_view_pager, null);
    }

    @Override
    public void findViews() {
        mPager = (ViewPager) contentView.findViewById(R.id.pager);
        text_qian = (TextView) contentView.findViewById(R.id.text_qian);
        text_hou = (TextView) contentView.findViewById(R.id.text_hou);
    }

    @Override
    public void initHeader() {
        header.setTitle("查看图片");
        Bundle bundle = getArguments();
        // These reads must happen before init runs, because init sizes the pager and picks the
        // first page from mArrayList and id.
        mArrayList = (ArrayList<String>) bundle.getSerializable("list");
        id = bundle.getInt("id");
    }

    @Override
    public void initContent() {
        init();
    }

    @Override
    public void setListener() {

    }

    private int[] imgsId;

    public void init() {
        text_hou.setText(String.valueOf(mArrayList.size()));
        // id is zero-based and the counter is one-based; for example, id 2 with 5 images shows 3
        // of 5.
        text_qian.setText(String.valueOf(id + 1));
        // The 15 dp gap between pages is converted to pixels; a density of 2.0 gives 30 px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mArrayList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the PhotoView itself, so the match is a plain identity
                // check.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(mContext);
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(photoView);
                // The sq_loading drawable shows while the image loads and stays if loading fails.
                Glide.with(PhotoViewFragment.this).load(Comments.getHost() + mArrayList.get(position)).apply(new RequestOptions().
                        placeholder(R.drawable.sq_loading).error(R.drawable.sq_loading).centerCrop().fitCenter()).into(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, so removing it undoes that
                // method's addView.
                container.removeView((View) object);
            }
        });
        // The jump to id comes after setAdapter, so the page exists. The listener is added
        // afterwards, so this jump does not fire onPageSelected; the counter was already set
        // above.
        mPager.setCurrentItem(id);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the one-based counter in step with the page the user swipes to.
                text_qian.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
