/*
 * Drives the main page: it shows the logged-in user's name, avatar and grid counters, and lets the
 * user switch location sign-in on or off. initContent creates the JSON loader and asks for home
 * data. refreashMainPage asks for it again and checks the server's sign-in status. Every server
 * reply comes back through doThingsByJsonOk and is routed by request code. Those replies fill in
 * the counters or flip isOpenedSign, which then starts or stops the address service and swaps the
 * sign icon. Taps on the tiles and the avatar open other fragments in the child container.
 */
package com.ralbelio.zzgrid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.ViewFindUtils;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.account.LoginInfo;
import com.ralbelio.zzgrid.account.LoginInfoBean;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.bean.HomeInfoBean;
import com.ralbelio.zzgrid.utils.AddressService;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.widget.PunchSuccessDialogWrapper;
import com.xdandroid.hellodaemon.DaemonEnv;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class MainActivityFragment extends BaseFragment {

    private TextView tv_grid,tv_waitTo,tv_todayReport,tv_todayDone,tv_hisDoneCount,tv_userName;
    private LinearLayout ll_eventsReported,ll_massReported,ll_myWaitTo,ll_personQuery,ll_notification,ll_workLog;

    private CircleImageView iv_head;

    /**
     * Request codes passed to mLoader.load and matched again in doThingsByJsonOk to tell replies
     * apart, so each must stay distinct from the others.
     */
    private static final int HOME_DATA_CODE = 1000;

    private static final int HOME_SIGN_CODE = 1001;

    private static final int QUERY_LOCATION_STATUS = 1003;

    private static final int UPDATE_LOCATION_STATUS = 1004;

    private JsonLoader mLoader;
    private TextView tv_isSign;

    /**
     * Local copy of whether location sign-in is on. It only flips when the server confirms a
     * change or reports a different status, never directly on a tap.
     */
    private boolean isOpenedSign = false;

    private TextView tv_notification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the swipe-back gesture provided by BaseFragment for this page.
        setSwipeBackEnable(false);
    }

    /* 不拦截返回键 */
    public boolean onBackPressed(){
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_main,null);
    }

    @Override
    public void findViews() {
        ll_eventsReported = (LinearLayout)contentView.findViewById(R.id.ll_eventsReported);
        ll_massReported = (LinearLayout)contentView.findViewById(R.id.ll_massReported);

        tv_grid = (TextView) contentView.findViewById(R.id.tv_grid);

        tv_waitTo = (TextView) contentView.findViewById(R.id.tv_waitTo);
        tv_todayReport = (TextView) contentView.findViewById(R.id.tv_todayReport);
        tv_todayDone = (TextView) contentView.findViewById(R.id.tv_todayDone);
        tv_hisDoneCount = (TextView) contentView.findViewById(R.id.tv_hisDoneCount);
        tv_userName = (TextView) contentView.findViewById(R.id.tv_userName);

        ll_myWaitTo = (LinearLayout)contentView.findViewById(R.id.ll_myWaitTo);
        ll_personQuery = (LinearLayout)contentView.findViewById(R.id.ll_personQuery);
        ll_notification = (LinearLayout)contentView.findViewById(R.id.ll_notification);
        ll_workLog = (LinearLayout)contentView.findViewById(R.id.ll_workLog);
        iv_head = (CircleImageView)contentView.findViewById(R.id.iv_head);
        tv_notification = (TextView) contentView.findViewById(R.id.tv_notification);
        // The notification text starts hidden, whatever the layout says.
        tv_notification.setVisibility(View.GONE);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        // Assumes login data already exists at this point; refreashMainPage checks it for null
        // before use.
        LoginInfoBean bean = LoginResult.getInstance().getLoginData();
        String grid = bean.getUserName();

        // The event-report tile is shown only for the exact string "1"; null or any other value
        // hides it. The null test comes first so equals is never called on null.
        if (bean.getIsShowEventReport() != null && bean.getIsShowEventReport().equals("1"))
            ll_eventsReported.setVisibility(View.VISIBLE);
        else
            ll_eventsReported.setVisibility(View.GONE);
        tv_userName.setText(grid);

        // The avatar URL is the host plus the stored relative path. The same icon serves as
        // placeholder and error image, so a missing or failing image falls back to it.
        Glide.with(iv_head).load(Comments.getHost()+bean.getUserImg()).apply(new RequestOptions().placeholder(R.drawable.home_icon).error(R.drawable.home_icon)).into(iv_head);

        // The loader must exist before any request is made, because getMainInfo,
        // queryLocationStatus and updateLocationStatus all use it. Results are delivered back to
        // this fragment's callbacks.
        mLoader = new JsonLoader(mContext, this);

        getMainInfo();

    }

    /**
     * 获取首页数据
     */
    private void getMainInfo() {
        // Each request shows the wait dialog, and both doThingsByJsonOk and doThingsByJsonFail
        // hide it.
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.QUERYMAININFO;
        // The TypeReference makes the parser build a VitoJsonTemplateBean wrapping a HomeInfoBean.
        // That object arrives in doThingsByJsonOk under HOME_DATA_CODE.
        mLoader.load(rv, null,
                new TypeReference<VitoJsonTemplateBean<HomeInfoBean>>(){},
                JsonLoader.MethodType.MethodType_Post, HOME_DATA_CODE);
    }


    @Override
    public void setListener() {
        // Each tile works the same way: the factory builds the target fragment, which then
        // replaces the child container.
        ll_eventsReported.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(EventsReportedFragment.class);
                replaceChildContainer(f);
            }
        });

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(MyCenterFragment.class);
                replaceChildContainer(f);
            }
        });

        ll_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(MyNotificationFragment.class);
                replaceChildContainer(f);
            }
        });

        ll_myWaitTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(MyWaitToFragment.class);
                replaceChildContainer(f);
            }
        });

        ll_personQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(PeopleTabFragment.class);
                replaceChildContainer(f);
            }
        });

        ll_workLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(WorkLogFragment.class);
                replaceChildContainer(f);
            }
        });

        ll_massReported.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = FragmentFactory.getInstance()
                        .createFragment(MassReportedFragment.class);
                replaceChildContainer(f);
            }
        });

        ViewFindUtils.find(contentView,R.id.iv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for the opposite of the current state. isOpenedSign itself
                // changes only when the reply has code 0.
                updateLocationStatus(!isOpenedSign);
                // Set after the request starts so the punch dialog appears only for user-initiated
                // changes, not for the status sync done on page refresh. Showing the dialog
                // resets it.
                isShowSignDialog = true;
            }
        });
    }

    /**
     * Shows the sign-out icon while signed in and the sign-in icon otherwise. The punch dialog
     * appears at most once per tap, because its flag is cleared before showing.
     */
    void updateLocationIcon(boolean isOpenedSign) {
        ((ImageView)ViewFindUtils.find(contentView,R.id.iv_sign)).setImageResource(isOpenedSign?R.drawable.location_signout:R.drawable.location_signin);
        if (isShowSignDialog) {
            isShowSignDialog = false;
            PunchSuccessDialogWrapper.show(getActivity(),isOpenedSign);
        }
    }

    /**
     * Switching on clears AddressService.sShouldStopService before starting the service through
     * DaemonEnv. Switching off calls AddressService.stopService.
     */
    void startOrStopAddressService(boolean isOpenedSign) {
        if (isOpenedSign) {
            AddressService.sShouldStopService = false;
            DaemonEnv.startServiceMayBind(AddressService.class);
        }
        else {
            AddressService.stopService();
        }
    }

    private void queryLocationStatus() {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.QUERYLOCATIONSTATUS;
        // The reply carries an Integer status that is handled in the QUERY_LOCATION_STATUS branch.
        mLoader.load(rv, null,
                new TypeReference<VitoJsonTemplateBean<Integer>>(){},
                JsonLoader.MethodType.MethodType_Post, QUERY_LOCATION_STATUS);
    }

    /**
     * Set by a tap on the sign icon and cleared in updateLocationIcon. A status sync on refresh
     * shows no dialog unless a tap is still pending.
     */
    private boolean isShowSignDialog = false;

    private void updateLocationStatus(boolean isOpenedSign) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.UPDATELOCATIONSTATUS;
        rv.requestDataMap = new HashMap<>();
        // The server uses "0" for signed in and "1" for signed out. Example: the user is signed
        // out and taps, so this is called with true and sends "0". When the reply has code 0,
        // isOpenedSign becomes true.
        rv.requestDataMap.put("status",isOpenedSign ? "0" : "1");
        mLoader.load(rv, null,
                new TypeReference<VitoJsonTemplateBean>(){},
                JsonLoader.MethodType.MethodType_Post, UPDATE_LOCATION_STATUS);
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        hideWaitDialog();
        if (reqcode == HOME_DATA_CODE) {
            // This cast matches the TypeReference given in getMainInfo.
            VitoJsonTemplateBean<HomeInfoBean> bean = (VitoJsonTemplateBean<HomeInfoBean> )re_data;
            HomeInfoBean data = bean.getData();
            // 匹配首页数据
            tv_grid.setText(data.getGridArea()+"");
            LoginInfo.getInstance().saveGridArea(data.getGridArea());
            tv_waitTo.setText(data.getWaitEventCount()+"");
            tv_todayReport.setText(data.getTodayReportCount()+"");
            tv_todayDone.setText(data.getTodayDoneCount() +"");
            tv_hisDoneCount.setText(data.getHisDoneCount() + "");
        } else if (reqcode == HOME_SIGN_CODE) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean)re_data;
            // A null reply is ignored without changing the view.
            if (bean == null) return;
            if (bean.getCode() == 0) {
                ToastShow.toastShort(bean.getMsg());
                tv_isSign.setText("已签到");
            }
        } else if (reqcode == QUERY_LOCATION_STATUS) {
            VitoJsonTemplateBean<Integer> bean = (VitoJsonTemplateBean<Integer>)re_data;
            // Here && binds tighter than ||, so this flips only when the server disagrees with the
            // local state. Example: the server says 0 while local is false, so local becomes true,
            // the service starts and the icon changes. When both agree nothing happens, so a
            // refresh does not restart the service.
            if (bean.getData() == 0 && !isOpenedSign || bean.getData() == 1 && isOpenedSign) {
                isOpenedSign = !isOpenedSign;
                startOrStopAddressService(isOpenedSign);
                updateLocationIcon(isOpenedSign);
            }
        } else if (reqcode == UPDATE_LOCATION_STATUS) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean)re_data;
            if (bean.getCode() == 0) {
                // Same as negating the flag: success means the server now holds the opposite of
                // the old state that updateLocationStatus asked for.
                isOpenedSign = isOpenedSign ? false : true;
                startOrStopAddressService(isOpenedSign);
                updateLocationIcon(isOpenedSign);
            }
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        // On failure only a toast is shown. isOpenedSign and the icon keep their previous values.
        ToastShow.toastShort(re_info);
    }

    @Override
    public void refreashMainPage() {
        super.refreashMainPage();
        // Home data is reloaded only when the login-ok flag is set.
        if(LoginResult.getInstance().isImIsLoginOK())
            getMainInfo();

        LoginInfoBean loginInfo = LoginResult.getInstance().getLoginData();
        if (loginInfo != null) {
            // The avatar and name are refreshed only when an image path exists. The status query
            // below still runs whenever login data is present.
            if (!TextUtils.isEmpty(loginInfo.getUserImg())) {
                Glide.with(iv_head).load(Comments.getHost()+loginInfo.getUserImg()).apply(new RequestOptions().placeholder(R.drawable.home_icon).error(R.drawable.home_icon)).into(iv_head);
                tv_userName.setText(loginInfo.getUserName());
            }
            queryLocationStatus();
        }
    }
}
