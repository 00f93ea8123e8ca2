/*
 * Shows the guide screen: a full-screen banner of three guide images that scrolls by itself, with
 * the header hidden. Either the skip action or the end of the banner's countdown sends a local
 * "showLoginPage" broadcast. That trigger also sets a flag, so every later onResume sends the
 * broadcast again.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.transform.DepthTransformer;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.widget.banner.SimpleGuideBanner;
import com.ralbelio.zzgrid.R;

import java.util.ArrayList;

/*引导页*/
public class GuideFragment extends BaseFragment {
    SimpleGuideBanner sgb;
    boolean shouldChanged = false;

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_guide, null);
    }

    @Override
    public void findViews() {
        sgb = (SimpleGuideBanner) contentView.findViewById(R.id.sgb);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void initContent() {
        sgb.setIndicatorWidth(6).setIndicatorHeight(6)
                .setIndicatorGap(12)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(ZoomInEnter.class)
                .setTransformerClass(DepthTransformer.class)
                .barPadding(0f, 10f, 0f, 10f)
                .setSource(getUserGuides())
                .startScroll();
        sgb.setOnJumpClickL(new SimpleGuideBanner.OnJumpClickL() {
            @Override
            public void onJumpClick() {
                startMainActivity();
            }

            @Override
            public void onCountDownEnd() {
                startMainActivity();
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * Returns a new list each call, with the three guide drawables in display order.
     */
    public static ArrayList<Integer> getUserGuides() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.yindaoye1);
        list.add(R.drawable.yindaoye2);
        list.add(R.drawable.yindaoye3);
        return list;
    }


    /**
     * Both the skip click and the countdown end call this method, and it is synchronized on the
     * fragment. Once shouldChanged is true, onResume repeats the broadcast each time the fragment
     * resumes.
     */
    private synchronized void startMainActivity() {
        Intent intent=new Intent();
        intent.setAction("showLoginPage");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        shouldChanged = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The broadcast is only repeated here once the jump click or the countdown end has already
        // fired at least once.
        if (shouldChanged)
            startMainActivity();
    }
}
