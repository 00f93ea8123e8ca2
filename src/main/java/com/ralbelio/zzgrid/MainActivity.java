/*
 * Hosts the app's single-activity shell: it shows a splash, waits until the application reports it
 * is resumed, requests six runtime permissions, and only from the granted callback initialises
 * plugins and puts the first fragment into the main container. That first fragment is a guide on
 * first boot, the main page after a successful stored auto-login, or the login page otherwise.
 * Child pages live in a second container on the back stack; a back-stack listener tracks the
 * current child fragment and refreshes it or the main fragment, and back presses are routed
 * through that state. While resumed, a local broadcast receiver sends the user back to the login
 * page on logout or forced re-login.
 */
package com.ralbelio.zzgrid;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.message.PushAgent;
import com.ralbelio.base.ui.VitoBaseActivity;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.Const;
import com.ralbelio.base.utils.CookieHelper;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.TransluteStatuBarUtil;
import com.ralbelio.base.utils.network.httplibslc.JsonLoaderCallBack;
import com.ralbelio.zzgrid.account.LoginCtrller;
import com.ralbelio.zzgrid.account.LoginInfo;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.account.LoginResultCallBack;
import com.ralbelio.zzgrid.fragment.GuideFragment;
import com.ralbelio.zzgrid.fragment.LoginFragment;
import com.ralbelio.zzgrid.fragment.MainActivityFragment;
import com.ralbelio.zzgrid.utils.Comments;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends VitoBaseActivity implements BaseFragment.BackHandledInterface,
        GestureDetector.OnGestureListener,
        JsonLoaderCallBack {

    private final static String TAG = MainActivity.class.getName();
    /**
     * Set just before the system settings page is opened; onResume clears it and checks
     * permissions again, and while it is set the denied callback does not retry the request on its
     * own.
     */
    private boolean isGoSettingsBack = false;

     /**检测的权限**/
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    /**动态权限 end**/


    private FragmentTransaction transaction;
    /**
     * newFragment, isAdd and transaction are shared between initFragment, the auto-login callback
     * and replaceContentView, so the callback can commit the transaction that initFragment opened.
     */
    private Fragment newFragment;
    private boolean isAdd;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;
    GestureDetector detector;
    /**
     * Set once a first fragment has been committed; until then onBackPressed ignores the back key
     * entirely.
     */
    boolean mFragmentInited = false;
    boolean mIsLogin = false;
    private boolean mIsActivityDestroyed = false;

    private MaterialDialog mWaitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved support-fragment state before super.onCreate stops the framework from
        // re-creating old fragments; initFragment builds the fragment tree from scratch instead.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        super.onCreate(savedInstanceState);

        detector = new GestureDetector(this, this);

        addListener();

        showSplashInfo(R.drawable.start_page, Color.parseColor("#F6F6F6"));

        OApplication application = (OApplication) getApplication();
        application.setActivity(this);


        // Polls once a second: if the application is not yet resumed the same Runnable is queued
        // again with a 1000 ms delay, so the permission request only starts when the app is in the
        // foreground.
        OApplication.getAppContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (OApplication.isResume()) {
                    checkPermission(); //校验权限，再进行之后的操作
                } else {
                    OApplication.getAppContext().runOnUIThread(this, 1000);
                }
            }
        }, 1000);

        TransluteStatuBarUtil.transparentStatusBar(this, true);
        //友盟使用
        PushAgent.getInstance(this).onAppStart();
    }



    private void addListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment in the child container that is already the current child, with an empty back
        // stack, means the last child was popped; in that case the current child is cleared and
        // the main fragment is refreshed, otherwise the fragment becomes the current child and is
        // itself refreshed.
        mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.common_child_container);
                if (fragment != null) {
                    //是否弹出了子Fragment
                    boolean isPopChildOver = false;
                    //当前currentFragment为子Fragment并且弹出了所说管理的栈等于0时候
                    if (mCurrentFChildFragment != null
                            && fragment == mCurrentFChildFragment
                            && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        isPopChildOver = true;
                    }
                    // Every fragment placed in the child container must extend BaseFragment;
                    // anything else fails here with an exception rather than at the cast below.
                    if (!(fragment instanceof BaseFragment)) {
                        throw new UnsupportedOperationException("fragment必须继承自BaseFragment");
                    }
                    if (isPopChildOver) {
                        mCurrentFChildFragment = null;
                        Log.i(TAG, "currentFragment: 显示的为主占位Fragment");
                    } else {
                        mCurrentFChildFragment = (BaseFragment) fragment;
                        Log.i(TAG, "currentFragment:" + mCurrentFChildFragment.getClass().getSimpleName());
                    }
                    if (isPopChildOver) {
                        //弹出了所有的子Fragment
                        BaseFragment mainFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
                        if (mainFragment != null) {
                            mainFragment.refreashMainPage();
                        }
                    } else {
                        ((BaseFragment) fragment).refreashPage();
                    }
                }
            }
        };
        fragmentManager.addOnBackStackChangedListener(mOnBackStackChangedListener);
    }


    /**
     * 初始化插件并启动初始的Fragment
     */
    private void prepareNextFragment() {
        // Only called from the granted-permission callback, so plugins and the first fragment are
        // never set up without the permissions.
        PluginManager.initRuntimePlugin(OApplication.getAppContext());
        initFragment();  //启动新的fragment
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Chooses the first fragment in three cases: first boot gives GuideFragment, a stored
     * auto-login starts a network login and decides in its callback, and everything else gives
     * LoginFragment.
     */
    private void initFragment() {


        findViewById(R.id.fl_main_wrappper).setVisibility(View.GONE);
        findViewById(R.id.common_child_container).setVisibility(View.GONE);

        //清除数据
        clearAllFragment();

        findViewById(R.id.fl_main_wrappper).setVisibility(View.VISIBLE);
        findViewById(R.id.common_child_container).setVisibility(View.VISIBLE);
        // A FragmentTransaction can be committed only once, so each initFragment call allows
        // exactly one commit through replaceContentView.
        transaction = getSupportFragmentManager().beginTransaction();  //启动新的事物

        newFragment = null;
        isAdd = false;


        SharedPreferences guide = getSharedPreferences(Const.PREFER_NAME_GUIDE, MODE_PRIVATE);
        if (guide.getBoolean(Const.KEY_FIRSTBOOT, true)) {
            // The first-boot flag is written false at once, so the guide appears on a single
            // launch only.
            guide.edit().putBoolean(Const.KEY_FIRSTBOOT, false).apply();
            newFragment = FragmentFactory.getInstance().createFragment(GuideFragment.class);
        } else if (LoginInfo.getInstance().isAutoLogin()) {
            //用户上次选择的是自动登录。 进入到主页（所有的应用模块均在主页显示，不需要再login）
            //进行登录网络请求
            Comments.resetUrl(LoginInfo.getInstance().getHost());
            // The host is reset before logging in with the stored credentials; until a callback
            // arrives newFragment stays null, so the check near the end of this method commits
            // nothing.
            LoginCtrller.getInstance().login(LoginInfo.getInstance().getUsername(), LoginInfo.getInstance().getPassword());

            LoginCtrller.getInstance().setmCallBack(new LoginResultCallBack() {
                @Override
                public void LoginSuccess(String other_info) {
                    LoginInfo.getInstance().autoLogin(true);  //设置为自动登录
                    // Success uses add mode: with isAdd true and a MainActivityFragment,
                    // replaceContentView adds it to the main container instead of replacing.
                    newFragment = FragmentFactory.getInstance().createFragment(MainActivityFragment.class);
                    isAdd = true;
                    replaceContentView(isAdd);  //使用add方式显示MainActivityFragment
                    mFragmentInited = true;
                }

                @Override
                public void LoginFail(String re) {
                    ToastShow.toastShort(re);
                    // Failure turns off auto-login, so the next launch goes straight to the login
                    // page.
                    LoginInfo.getInstance().autoLogin(false); //不再自动登录
                    newFragment = FragmentFactory.getInstance().createFragment(LoginFragment.class);  //默认进入login页面
                    isAdd = false;
                    replaceContentView(isAdd);
                    mFragmentInited = true;
                }
            });
        } else {
            //用户选择不自动登录，则直接进入到登录页面
            newFragment = FragmentFactory.getInstance().createFragment(LoginFragment.class);  //默认进入login页面
            isAdd = false;
        }

        // In the direct branches the dialog is hidden again immediately by replaceContentView; on
        // the auto-login path it stays up until the login callback commits.
        showWaitDialog();

        //非自动登录时直接显示登录页，自动登录时在登录回调中显示
        if (newFragment != null) {
            replaceContentView(isAdd);
            mFragmentInited = true;
        }

    }

    /**
     * 外层容器的显示
     */
    private void replaceContentView(boolean isAdd) {
        //启动新的主要fragment，即可在新的fragment中动态的add/replace各个模块
        hideWaitDialog();
        // The wait dialog is hidden before this guard, so even a call with nothing to commit
        // dismisses it.
        if (transaction == null || newFragment == null) {
            return;
        }
        if (isAdd && newFragment instanceof MainActivityFragment) {  //显示对象为MainActivityFragment且需要add
            transaction.add(R.id.main_container, newFragment);
        } else {
            //默认就是replace模式
            transaction.replace(R.id.main_container, newFragment);
        }
        // commitAllowingStateLoss lets the commit go through when the login callback arrives after
        // the activity's state has been saved.
        transaction.commitAllowingStateLoss();
        hideSplash(); //隐藏与Splash页面
    }


    /**
     * 校验服务是否在运行
     *
     * @param context
     * @param serviceName
     * @return true代表服务正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // Both an empty and a null name return false before the system is queried.
        if (("").equals(serviceName) || serviceName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("unchecked")
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName()
                    .equals(serviceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 注册广播接收器
     */
    private void registerBroadcastReceiver() {
        // Called from every onResume; onPause unregisters the receiver, so these broadcasts are
        // only handled while the activity is in the foreground.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("showLoginPage")) {  //需要登录
                    // If the current child is already a LoginFragment nothing happens; otherwise
                    // all child pages are popped and the main container is replaced by a fresh
                    // LoginFragment.
                    if (!LoginFragment.class.isInstance(mCurrentFChildFragment)) {
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        Fragment loginFragment = FragmentFactory.getInstance().createFragment(LoginFragment.class);
                        if (loginFragment != null) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, loginFragment).commitAllowingStateLoss();
                        }
                    }
                } else if (intent.getAction().endsWith("ReLogin") || intent.getAction().endsWith("LoginOut")) {
                    //如果是登出登陆

                    //清除cookie
                    CookieHelper.removeAllCookieInfoForRelogin();
                    if (intent.getAction().endsWith("ReLogin")) {

                        ToastShow.toastShow(R.string.stamp_error, Toast.LENGTH_SHORT);
                    }

                    //主动移除所有通知
                    NotificationManagerCompat.from(MainActivity.this).cancelAll();

                    // Clearing the login result and auto-login flag means the next start also
                    // lands on the login page.
                    LoginResult.getInstance().setLoginData(null);
                    LoginResult.getInstance().setIsLoginOK(false);
                    LoginInfo.getInstance().autoLogin(false);

                    clearAllFragment();
                    //切换到登录页面
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            Fragment fg = FragmentFactory.getInstance().createFragment(LoginFragment.class);
                            transaction.replace(R.id.main_container, fg);
                            transaction.commitAllowingStateLoss();
                        }
                    }, 0);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("showLoginPage");
        intentFilter.addAction("ReLogin");
        intentFilter.addAction("LoginOut");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 返回键
     */
    //保存调用返回键的次数，默认为0
    private int mBackKeyPressedTimes = 0;

    @Override
    public void onBackPressed() {

        // Order of checks: an extra view is removed first, then the root screen uses
        // press-twice-to-exit, and otherwise the current child may consume the key before the back
        // stack is popped.
        if (mFragmentInited) {
            //如果展现了更多页面则直接移除更多页面
            if (isShowExternelView()) {
                removeMoreView();
                return;
            }
            //不存在子Fragment时候
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                // First press shows the exit hint and starts a thread that sleeps 2000 ms and then
                // resets the count to 0; a second press within that window reaches the exit
                // branch.
                if (mBackKeyPressedTimes == 0) {
                    mBackKeyPressedTimes = 1;
                    ToastShow.toastShow(R.string.login_exit, Toast.LENGTH_SHORT);
                    new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                mBackKeyPressedTimes = 0;
                            }
                        }
                    }.start();
                } else if (mBackKeyPressedTimes == 1) {
                    //退出，则先取出加载的MainActivityFragment,在去释放MainActivity
                    Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                    // MainActivityFragment is removed explicitly before the activity finishes.
                    if (mainFragment != null && mainFragment instanceof MainActivityFragment) {
                        getSupportFragmentManager().beginTransaction().remove(mainFragment).commitAllowingStateLoss();
                    }
                    //移除当前FragmetManager 所有管理的Fragment
                    super.onBackPressed();
                    finish();
                } else {
                    super.onBackPressed();
                }
            } else {
                // The stack is popped when there is no current child or when the child's own
                // onBackPressed returns false, meaning it did not handle the key.
                if (mCurrentFChildFragment == null || !(mCurrentFChildFragment.onBackPressed()) || isShowExternelView()) {
                    Log.i(TAG, "CHILD_FRAGMENT_COUNT:" + getSupportFragmentManager().getBackStackEntryCount());
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        }
    }

    private BaseFragment mCurrentFChildFragment = null;


    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Child fragments report themselves here through BackHandledInterface; mIsLogin is only
        // ever reset to false in this method, never set to true.
        this.mCurrentFChildFragment = selectedFragment;
        if (!(this.mCurrentFChildFragment instanceof LoginFragment)) {
            mIsLogin = false;
        }
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFChildFragment;
    }


    /**
     * 调动动态权限
     */
    private void checkPermission() {
        //检测权限
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                            // The rationale dialog receives the executor, so the user can resume
                            // the request or cancel it and go to settings.
                            showPermissionTipsDialog(executor);
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //适用于当前版本获取到权限
                            prepareNextFragment();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            //适用于当前版本未获取到权限
                            ToastShow.toastShort("没有获取到相应的权限");
                            // The settings prompt is shown for permissions the user denied
                            // permanently; otherwise they are asked for again, unless the user
                            // went to the settings page instead (onResume asks on the way back).
                            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, permissions)) {
                                showPermissionTipsDialog(null);
                            } else {
                                // The retry is posted to the main thread; by the time it runs,
                                // isGoSettingsBack tells whether the user chose the settings page,
                                // in which case onResume performs the check instead.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isGoSettingsBack) {
                                            checkPermission();
                                        }
                                    }
                                });
                            }
                        }
                    })
                    .start();
    }

    /**
     * 权限申请提示框
     *
     * @param executor 权限请求执行器，为null时引导到设置页面
     */
    private void showPermissionTipsDialog(RequestExecutor executor) {
        // With an executor this is the rationale case: the confirm button continues the pending
        // request, the other button cancels it and opens settings. Without one, confirm only opens
        // settings and the cancel button has no callback.
        if (executor!=null){
            DialogUtil.buildSimpleDialog(this, "请授予必要的权限以保证App正常运行",
                    "确定", "在设置中查看", false,
                    // 确定对话框按钮操作
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            executor.execute();
                        }
                    }
                    ,new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            executor.cancel();
                            goToSettingPermission();
                        }
                    }).show();
        }else {
            DialogUtil.buildSimpleDialog(this, "请授予必要的权限以保证App正常运行\n(读写，相机，麦克风，定位，联系人)",
                    "确定", "取消", false,
                    // 确定对话框按钮操作
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            goToSettingPermission();
                        }
                    }
                    ,null).show();
        }

    }

    /**
     * 设置页面，重新检测权限
     */
    private void goToSettingPermission() {
        // The flag must be set before settings open, because the empty onComeback below does
        // nothing and the recheck relies on onResume seeing the flag.
        isGoSettingsBack = true;
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                    }
                })
                .start();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag before calling checkPermission lets a new denial retry normally again.
        if (isGoSettingsBack){
            isGoSettingsBack = false;
            checkPermission();
        }

        Log.i("Main", "............................onResume()");
        if (!mFragmentInited) {
            // mIsActivityDestroyed is only reset here, before any fragment has been set up.
            mIsActivityDestroyed = false;
        }
        registerBroadcastReceiver();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            // Nulling the receiver makes a second onPause skip unregistering; onResume then
            // registers a new one.
            broadcastReceiver = null;
        }
    }

    /**
     * 清除所有的事物
     */
    private void clearAllFragment() {
        //清除所有
        FragmentManager fm = getSupportFragmentManager();
        //弹出回退栈中的所有子Fragment
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        //移除主容器中的Fragment
        Fragment mainFragment = fm.findFragmentById(R.id.main_container);
        if (mainFragment != null) {
            fm.beginTransaction().remove(mainFragment).commitAllowingStateLoss();
        }
    }

    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener added in addListener is removed here so the fragment manager no longer
        // calls back into this destroyed activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
        OApplication.getAppContext().clearWorkQueue();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
        // onStateNotSaved clears the fragment manager's saved-state mark right after saving, so
        // later fragment transactions are not rejected as happening after onSaveInstanceState.
        onStateNotSaved();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState");
        // Removing the saved fragment state before super restores anything keeps
        // onRestoreInstanceState consistent with onCreate, which also discards it.
        if (savedInstanceState != null) {
            //不恢复已保存的Fragment状态
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /*
     * @参数 MotionEvent 只要手指按在屏幕上就会触发这个回调函数
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Passes the down event to the gesture detector that onCreate created with this activity
        // as its listener.
        return detector.onTouchEvent(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i(TAG, "e:" + e.toString());
    }


    @Override
    /*
    @参数 MotionEvent 只要手指在屏幕上弹起就会触发这个回调函数
     */
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false here, in onScroll and in onFling marks those gestures as not consumed.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        Log.i(TAG, "e1:\ne2:" + e2.toString() + "\ndistanceX:" + distanceX
                + "\ndistanceY:" + distanceY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        Log.i(TAG, "e1:" + e1.toString() + "\ne2：" + e2.toString()
                + "\nvelocityX:" + velocityX + "\nvelocityY:" + velocityY);

        return false;
    }

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {

    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {

    }


    public void showWaitDialog() {
        // The progress dialog is built on first use and reused for later calls.
        if (mWaitDialog == null) {
            mWaitDialog = DialogUtil.buildProgressDialog(this);
        }
        mWaitDialog.show();
    }

    public void hideWaitDialog() {
        // Dismisses only a dialog that exists and is showing, so calling this before
        // showWaitDialog does nothing.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
