/*
 * Shows the logged-in user's name and grid area and links to the info, password and settings
 * pages, each of which replaces the child container. The name comes from the login data held by
 * LoginResult and the grid area from LoginInfo. refreashPage reads the same LoginResult data that
 * MyInfoFragment updates after a profile change, so it is where the name and avatar here pick up
 * those changes. Logout goes through a confirm dialog that calls LoginCtrller.logout.
 */
package com.ralbelio.zzgrid.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.account.LoginCtrller;
import com.ralbelio.zzgrid.account.LoginInfo;
import com.ralbelio.zzgrid.account.LoginInfoBean;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.utils.Comments;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心页面
 */

public class MyCenterFragment extends BaseFragment {

    private CircleImageView iv_head;
    private LinearLayout ll_myInfo;
    private LinearLayout ll_changePwd;
    private LinearLayout ll_setting;
    private LinearLayout ll_logout;
    private ImageView iv_back;

    private TextView tv_userName;
    private TextView tv_grid;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_my_center, null);
    }

    @Override
    public void findViews() {
        // Each view field is assigned here; initContent, setListener and refreashPage dereference
        // them, so this lookup has to happen before any of those run.
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        ll_setting = (LinearLayout) contentView.findViewById(R.id.ll_setting);
        ll_logout = (LinearLayout) contentView.findViewById(R.id.ll_logout);
        ll_myInfo = (LinearLayout) contentView.findViewById(R.id.ll_myInfo);
        ll_changePwd = (LinearLayout) contentView.findViewById(R.id.ll_changePwd);
        tv_userName = (TextView) contentView.findViewById(R.id.tv_userName);
        tv_grid = (TextView) contentView.findViewById(R.id.tv_grid);
        iv_head = (CircleImageView) contentView.findViewById(R.id.iv_head);

    }

    @Override
    public void initHeader() {
        // The page draws its own back button (iv_back), so the shared header is hidden rather than
        // titled.
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        // Unlike refreashPage, this does not check getLoginData() for null before reading the user
        // name.
        String userName = LoginResult.getInstance().getLoginData().getUserName();
        tv_userName.setText(userName);

        String gridArea = LoginInfo.getInstance().getGridArea();
        tv_grid.setText(gridArea);

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page, which is the only way back offered by the page's own layout.
                closePage();
            }
        });

        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = FragmentFactory.getInstance().createFragment(SettingFragment.class);
                replaceChildContainer(fragment);
            }
        });

        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are the question "are you sure you want to exit?" and the confirm and
                // cancel labels; only the confirm button gets a callback, and null is passed for
                // the other one.
                DialogUtil.buildSimpleDialog(mContext,  "确定要退出吗？",  "",  "确定",  "取消", true,
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                LoginCtrller.logout();
                            }
                        },  null).show();
            }
        });

        ll_myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = FragmentFactory.getInstance().createFragment(MyInfoFragment.class);
                replaceChildContainer(fragment);
            }
        });

        ll_changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = FragmentFactory.getInstance().createFragment(ChangePwdFragment.class);
                replaceChildContainer(fragment);
            }
        });
    }

    @Override
    public void refreashPage() {
        super.refreashPage();
        // Re-reads the shared login data on each refresh, so a name or avatar changed in
        // MyInfoFragment shows here without a new login.
        LoginInfoBean loginInfo = LoginResult.getInstance().getLoginData();
        if (loginInfo != null){
            tv_userName.setText(loginInfo.getUserName());

            // The avatar is only requested when a path is present, so an empty path leaves
            // whatever the view already shows.
            if (!TextUtils.isEmpty(loginInfo.getUserImg())) {
                // The stored image path is relative and is joined to Comments.getHost(), so host H
                // and path P load H followed by P. home_icon is shown while loading and also if
                // the load fails.
                Glide.with(iv_head).load(Comments.getHost() + loginInfo.getUserImg())
                        .apply(new RequestOptions().placeholder(R.drawable.home_icon).error(R.drawable.home_icon))
                        .into(iv_head);
            }
        }
    }
}
