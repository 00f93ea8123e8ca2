/*
 * Builds a shared page shell for swipe-back fragments: a common header above a container that
 * holds the subclass's content view, wrapped for swipe-back before being returned as the
 * fragment's view. onCreateView asks for the content view only once per instance and runs the
 * setup hooks findViews, setListener and initContent in that order only then, so a recreated view
 * reuses the cached content view and its state. On start the fragment reports itself to a host
 * activity that implements BackHandledInterface. It also owns one reusable progress dialog and a
 * local broadcast receiver that forwards to handleReceiver and is unregistered in onDestroy. JSON
 * loader results reach doThingsByJsonOk or doThingsByJsonFail only while the fragment is added.
 */
package com.ralbelio.base.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.base.BaseLoginCtrller;
import com.ralbelio.base.ICommonAction;
import com.ralbelio.base.R;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.swipe.SwipeBackFragment;
import com.ralbelio.base.ui.swipe.SwipeBackLayout;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.JsonLoaderCallBack;
import com.ralbelio.base.widget.CustomeHeader;

public abstract class BaseFragment extends SwipeBackFragment implements ICommonAction, JsonLoaderCallBack {
    protected static final String TAG = BaseFragment.class.getName();
    private static final String LIFE_CIRCLE = "lifeCircle";

    protected BackHandledInterface mBackHandledInterface;
    // 当前根页面
    protected View rootView;
    // 公共header
    protected CustomeHeader header;
    // 功能内容
    protected View contentView;
    // 公共容器
    protected ViewGroup containerView;
    /**
     * 发起请求的页面做新建的时候携带的数据
     */
    protected Object mTag = null;
    /**
     * When true, the default, onStart registers this fragment as the host's selected fragment;
     * setAddToCurrentFragment(false) turns that off.
     */
    boolean isAddToCurrentFragment = true;
    /**
     * Set together with mCustomFragmentBackListener by setCustomFragmentBackListener.
     */
    protected int mRequestCode;
    protected ICustomFragmentBackListener mCustomFragmentBackListener;
    /**
     * Assigned in onAttach and not cleared in this class; getContext() returns it. Several helpers
     * cast it to Activity or FragmentActivity, so any other host would throw ClassCastException
     * there.
     */
    protected Context mContext;
    /**
     * Built lazily on the first showWaitDialog call and then reused by every overload.
     */
    private MaterialDialog mWaitDialog = null;

    /**
     * True only during the onCreateView call that first obtained contentView; it decides whether
     * the setup hooks run.
     */
    boolean isFirstAddContentView = false;

    /**
     * Taken from the runtime subclass name in onAttach, so lifecycle logs name the concrete page.
     */
    protected String logTag;

    public interface ICustomFragmentBackListener {
        /**
         * These values match Activity.RESULT_OK and Activity.RESULT_CANCELED.
         */
        int RESULT_OK = -1;
        int RESULT_CANCELED = 0;

        void OnFragmentBackDataEvent(int request_code, int result_code, Object obj);
    }

    public interface BackHandledInterface {
        public abstract void setSelectedFragment(BaseFragment selectedFragment);
    }

    @Override
    public void onAttach(Context context) {
        // Assigned before the first log line, because onAttach and every later lifecycle log use
        // it.
        logTag = this.getClass().getSimpleName();
        Log.i(LIFE_CIRCLE, logTag + "---onAttach");
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(LIFE_CIRCLE, logTag + "---onCreate");
        super.onCreate(savedInstanceState);

        // A host that does not implement the interface leaves the field null, and onStart then
        // skips registration.
        if (!(getActivity() instanceof BackHandledInterface)) {
            mBackHandledInterface = null;
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    /**
     * 初始化完全隐藏了实现的界面，初始化在initContent()中
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(LIFE_CIRCLE, logTag + "---onCreateView");

        // rootView survives view destruction, so it is inflated only once per instance.
        // attachToRoot is false because the fragment manager attaches the returned view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fg_base, container, false);
        }
        // A clickable root consumes touches, so taps do not fall through to pages stacked beneath
        // it. replaceChildContainer adds pages rather than replacing them.
        rootView.setClickable(true);

        // 显示公共部分header
        if (header == null) {
            header = (CustomeHeader) rootView.findViewById(R.id.common_header);
            header.setVisibility(View.VISIBLE);
            initHeader();
        }

        // 先将contentView放入进去
        if (containerView == null) {
            containerView = (ViewGroup) rootView.findViewById(R.id.common_container);
        }

        // 页面恢复到不可见的时候，contentView被保存，否则直接读取，contentView的获取只在初始化的时候调用一次
        if (contentView == null) {
            contentView = getContentView();
            isFirstAddContentView = true;
        } else {
            isFirstAddContentView = false;
            // On a recreated view the cached contentView still sits in the old container, and
            // addView throws IllegalStateException for a view that already has a parent. It is
            // therefore detached first.
            ViewParent viewParent = contentView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(contentView);
            }
        }
        // 添加到需要填充的控件上
        if (contentView != null) {
            containerView.addView(contentView);
        }

        // Later hooks use views found by findViews, so the order matters. Skipping the hooks on
        // recreation keeps listeners and content from being set twice.
        if (isFirstAddContentView) {
            // 查找获取子类控件
            findViews();
            // 内容部分事件设置
            setListener();
            // 初始化显示内容
            initContent();
        }
        // The swipe-back wrapper, not rootView, becomes getView(). That is why the background
        // helpers look for a SwipeBackLayout.
        View viewParent = attachToSwipeBack(rootView);
        Log.i(logTag, "viewParent:" + viewParent.getParent());
        return viewParent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(LIFE_CIRCLE, logTag + "---onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() already returns the swipe-back wrapper.
        setWindowBackgound();
    }

    @Override
    public void onStart() {
        Log.i(LIFE_CIRCLE, logTag + "---onStart");
        super.onStart();
        // Each start re-registers, so the host holds whichever fragment started most recently.
        if (isAddToCurrentFragment && mBackHandledInterface != null)
            mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public void onResume() {
        Log.i(LIFE_CIRCLE, logTag + "---onResume");
        super.onResume();
        // Reapplied on every resume: the window resizes for the keyboard and the keyboard starts
        // hidden.
        if (getActivity() != null && isAdded())
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onPause() {
        Log.i(LIFE_CIRCLE, logTag + "---onPause");
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        closeSoftInput();
    }

    @Override
    public void onStop() {
        Log.i(LIFE_CIRCLE, logTag + "---onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i(LIFE_CIRCLE, logTag + "---onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(LIFE_CIRCLE, logTag + "---onDestroy");
        // internalReceiver exists only if registerReceiver was called. It is unregistered through
        // the same mContext it was registered with.
        if (internalReceiver != null)
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(internalReceiver);
        super.onDestroy();
        hideWaitDialog();
    }

    /**
     * Takes effect at the next onStart.
     */
    public void setAddToCurrentFragment(boolean isAddToCurrentFragment) {
        this.isAddToCurrentFragment = isAddToCurrentFragment;
    }

    /**
     * 主要用于在Fragment中获取Activity之前判断Fragment是否已经结束
     *
     * @return null if fragment is detached and sure to do nothing further on
     * this, otherwise the right activity be returned
     */
    public FragmentActivity getActivityFromBaseFragmet() {
        // Returns null once the fragment is no longer added, so callers can stop instead of using
        // a stale activity.
        if (!isAdded()) {
            return null;
        } else {
            return super.getActivity();
        }
    }

    public void showWaitDialog() {
        // Because the dialog is reused, a cancelable value set by the boolean overload carries
        // over. For example, showWaitDialog(false) followed later by showWaitDialog() leaves the
        // dialog non-cancelable.
        if (mWaitDialog == null) {
            mWaitDialog = DialogUtil.buildProgressDialog(mContext);
        }
        mWaitDialog.show();
    }

    public void showWaitDialog(boolean cancelable) {
        if (mWaitDialog == null) {
            mWaitDialog = DialogUtil.buildProgressDialog(mContext);
        }
        mWaitDialog.setCancelable(cancelable);
        mWaitDialog.show();
    }

    @Deprecated
    public void showWaitDialog(String content) {
        // The content text is not used; the same progress dialog is shown.
        showWaitDialog();
    }

    @Deprecated
    public void showWaitDialog(String content, boolean cancelable) {
        showWaitDialog(cancelable);
    }

    public void hideWaitDialog() {
        // Does nothing if the dialog was never built or is already hidden, so onDestroy can call
        // it unconditionally.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * 当用户点击了actionbar的返回按钮或者系统点击了返回按钮统一回调的地方 默认处理为返回上一个界面，可以在各个fragment中修改该默认行为
     *
     * @param v
     */
    public void onClickActionbarLeftBtn(View v) {
        // Routes the header's back button through the activity's normal back handling, but only
        // while attached.
        boolean isAdded = isAdded();
        if (isAdded)
            getActivity().onBackPressed();
    }

    /**
     * Adds the fragment over R.id.common_child_container through the activity's fragment manager
     * and always puts the transaction on the back stack. commitAllowingStateLoss does not throw
     * after state is saved, but the transaction can be lost on restore.
     */
    public void replaceChildContainer(Fragment fragment, boolean... add_to_stack) {
        if (getActivity() != null) {
            FragmentTransaction transaction;
            closeSoftInput();
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The argument order is enter, exit, pop-enter and pop-exit.
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.pop_in, R.anim.pop_out);
            transaction.add(R.id.common_child_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    public void replaceChildContainer(Class clazz, boolean... add_to_stack) {
        if (getActivity() != null) {
            // If the factory returns null, nothing happens.
            Fragment fragment = FragmentFactory.getInstance().createFragment(clazz);
            if (fragment != null) {
                this.replaceChildContainer(fragment);
            }
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The pop is
     * asynchronous.
     */
    protected void clearBackStack() {
        ((FragmentActivity) mContext).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the top entry synchronously. An IllegalStateException, such as one thrown after state
     * is saved, is only printed, and the page stays open.
     */
    protected void closePage() {
        try {
            ((FragmentActivity) mContext).getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setCustomFragmentBackListener(int requestCode, ICustomFragmentBackListener listener) {
        mCustomFragmentBackListener = listener;
        mRequestCode = requestCode;
    }

    public void closeSoftInput() {
        // Acts only when a view has focus, because the hide request needs that view's window
        // token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(@NonNull View view) {
        // Call only while attached, because getActivity() is dereferenced directly.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public void setTag(Object objtag) {
        mTag = objtag;
    }

    public Object getObjTag() {
        return mTag;
    }

    /**
     * 监听返回操作
     *
     * @return :true the back operation is handled within the Fragment.
     * :false the back operation is not handled in the Fragment, i.e.
     * the Activity has to do it.
     */
    public abstract boolean onBackPressed();

    /**
     * 需要获取的广播传递过去，当广播传递过来的时候会自动的回调此方法
     *
     * @param context
     * @param intent
     */
    protected void handleReceiver(Context context, Intent intent) {
    }

    /**
     * 注册本地广播，收到列出的action时回调{@link #handleReceiver(Context, Intent)}
     *
     * @param actionArray
     */
    protected void registerReceiver(String[] actionArray) {
        // A null array registers nothing. Repeated calls reuse one receiver with a new filter each
        // time, so actions from all calls arrive at handleReceiver.
        if (actionArray != null) {
            IntentFilter intentfilter = new IntentFilter();
            for (String action : actionArray)
                intentfilter.addAction(action);
            if (internalReceiver == null) {
                internalReceiver = new InternalReceiver();
            }
            LocalBroadcastManager.getInstance(mContext).registerReceiver(internalReceiver, intentfilter);
        }
    }

    /**
     * 处理广播回调
     */
    public class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped before reaching subclasses.
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }

    /**
     * Created by the first registerReceiver call; onDestroy checks it for null.
     */
    private InternalReceiver internalReceiver;

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
        // Results of any other type, and results arriving after the fragment is detached, are
        // silently dropped.
        if (re_data instanceof VitoJsonTemplateBean) {
            if (this.isAdded())
                this.doThingsByJsonOk(re_data, reqcode);
        }
    }

    public void doThingsByJsonOk(Object re_data, int reqcode) {
    }

    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {

    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
        // 11: 需要重新登录
        if (re_code == 11) {
            // A relogin notice takes the place of the toast. In both cases the subclass hook still
            // runs when the fragment is attached.
            BaseLoginCtrller.notifyRelogin();
        } else if (!TextUtils.isEmpty(re_info))
            ToastShow.toastShort(re_info);

        if (this.isAdded())
            this.doThingsByJsonFail(re_code, re_info, reqcode);
    }

    public static final String EXTRA_TYPE = "TYPE";
    public static final String ACTION_RELOGIN = "action_relogin";

    @Override
    public Context getContext() {
        // Returns the context captured in onAttach instead of the framework's value.
        return mContext;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public String getLogTag() {
        return logTag;
    }

    /**
     * 设置当前页面背景颜色
     *
     * @param colorId
     */
    protected void setWindowBackgound(@ColorRes int colorId) {
        if (mContext != null) {
            // Resolves the color resource, then applies it through setWindowBackgound2.
            setWindowBackgound2(ContextCompat.getColor(mContext, colorId));
        }
    }

    /**
     * 设置当前页面背景颜色
     *
     * @param colorInt
     */
    protected void setWindowBackgound2(@ColorInt int colorInt) {
        // Paints both the wrapper's first child (the page shell) and the activity window. It has
        // no effect before onCreateView returns, because getView() is not yet a SwipeBackLayout.
        if (mContext != null) {
            View rootView = getView();
            if (rootView instanceof SwipeBackLayout) {
                SwipeBackLayout container = ((SwipeBackLayout) rootView);
                View contentChild = container.getChildAt(0);
                contentChild.setBackground(new ColorDrawable(colorInt));
                Activity activity = (Activity) mContext;
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(colorInt));
            }
        }
    }

    /**
     * 设置当前页面背景颜色为白色
     */
    protected void setWindowBackgound() {
        // The white default is applied from onActivityCreated. Unlike the other variants, it does
        // not check mContext.
        View rootView = getView();
        if (rootView instanceof SwipeBackLayout) {
            SwipeBackLayout container = ((SwipeBackLayout) rootView);
            View contentChild = container.getChildAt(0);
            contentChild.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
            Activity activity = (Activity) mContext;
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.white)));
        }
    }

    /**
     * @param fitsSystemWindows deprecated 设置当前activity的根布局是否占满整个空间，即是否fits system window
     */
    @Deprecated
    protected void setFitsSystemWindows(boolean fitsSystemWindows) {
        Activity activity = (Activity) mContext;
        Window window = activity.getWindow();
        ViewGroup content = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        // Applies to the first child of the window's content frame, which is the activity's own
        // root layout.
        content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
    }

    /**
     * 刷新当前页面，子类{@link Override}用于修改当前页面的数据
     */
    public void refreashPage() {
        // The default only logs; subclasses override it to reload their data.
        Log.i(LIFE_CIRCLE, logTag + "---refreashPage");
    }

    /**
     * 刷新第一层页面，子类{@link Override}用于修改当前第一层页面的数据
     */
    public void refreashMainPage() {
        Log.i(LIFE_CIRCLE, logTag + "---refreashMainPage");
    }
}
