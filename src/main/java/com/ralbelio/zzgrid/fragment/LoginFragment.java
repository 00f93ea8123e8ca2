/*
 * Runs the login screen. The fields are prefilled from saved LoginInfo. Tapping login with both
 * fields filled opens a server picker, and picking a server resets the base URL, saves the
 * credentials with that host and starts the login. The result arrives through a callback
 * registered statically on LoginCtrller in setListener. On success the main container is switched
 * to MainActivityFragment and AddressService is started. On failure the saved login result is
 * cleared. Forgot-password opens FindPwdFragment with the typed phone number.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.zzgrid.MainActivity;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.account.LoginCtrller;
import com.ralbelio.zzgrid.account.LoginInfo;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.account.LoginResultCallBack;
import com.ralbelio.zzgrid.holder.ServerHelper;
import com.ralbelio.zzgrid.utils.AddressService;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.widget.ListSelectDialogWrapper;

import java.util.ArrayList;
import java.util.List;

/*登录页面*/
public class LoginFragment extends BaseFragment {
    private EditText et_phone, et_password;
    private TextView btn_login, tv_forgetPwd;

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_login, null);
    }

    @Override
    public void findViews() {
        et_phone = (EditText) contentView.findViewById(R.id.et_phone);
        et_password = (EditText) contentView.findViewById(R.id.et_password);
        btn_login = (TextView) contentView.findViewById(R.id.btn_login);
        tv_forgetPwd = (TextView) contentView.findViewById(R.id.tv_forgetPwd);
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
        // Credentials saved by an earlier login are put back into the fields, so the user can log
        // in again with one tap.
        String username = LoginInfo.getInstance().getUsername();
        String pwd = LoginInfo.getInstance().getPassword();
        et_phone.setText(username);
        et_password.setText(pwd);
    }

    @Override
    public void setListener() {
        btn_login.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = et_phone.getText().toString().trim();
                        String password = et_password.getText().toString().trim();
                        // Both values are trimmed, so input made only of spaces counts as empty.
                        // The server list is loaded fresh from ServerHelper each time.
                        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone)) {
                            ToastShow.toastShort("请输入账号和密码");
                        } else {
                            showSelectServerDialog(false, ServerHelper.getServerList(mContext),phone, password);
                        }
                    }
                }
        );
        LoginCtrller.getInstance();
        // The callback is stored through a static setter, not on this fragment instance. It must
        // be registered before login is called, and here login can only start from a click, which
        // comes after setListener.
        LoginCtrller.setmCallBack(
                new LoginResultCallBack() {
                    @Override
                    public void LoginSuccess(String other_info) {
                        LoginInfo.getInstance().autoLogin(true);
                        hideWaitDialog();
                        // replace the current page with the main page
                        BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(MainActivityFragment.class);
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        // popBackStack(null, 0) pops only the top back-stack entry. Then whatever
                        // sits in main_container is removed and the main page is added in one
                        // transaction. commitAllowingStateLoss lets the commit go ahead even if
                        // the activity has already saved its state.
                        manager.popBackStack(null, 0);
                        Fragment loginFragment = manager.findFragmentById(R.id.main_container);
                        FragmentTransaction ft = manager.beginTransaction();
                        if (loginFragment != null) {
                            ft.remove(loginFragment);
                        }
                        // A fresh fragment instance is requested from FragmentFactory and placed
                        // in main_container.
                        ft.add(R.id.main_container, fg).commitAllowingStateLoss();

                        //after login start the address service
                        Intent intent = new Intent(mContext, AddressService.class);
                        // The service is looked up by class name, so it is started only if it is
                        // not already running.
                        if (!MainActivity.isServiceRunning(mContext, AddressService.class.getName())) {
                            mContext.startService(intent);
                        }
                    }

                    @Override
                    public void LoginFail(String re) {
                        // Auto-login is turned off and the shared login result is reset to no data
                        // and not logged in, so a failed attempt leaves no stale session.
                        LoginInfo.getInstance().autoLogin(false);
                        hideWaitDialog();
                        LoginResult.getInstance().setLoginData(null);
                        LoginResult.getInstance().setIsLoginOK(false);
                        ToastShow.toastShort(re);
                    }
                }
        );

        tv_forgetPwd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone is passed untrimmed, and FindPwdFragment fills its own phone
                        // field with it when it is not empty.
                        String phone = et_phone.getText().toString();
                        Fragment fragment = FragmentFactory.getInstance().createFragment(FindPwdFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        fragment.setArguments(bundle);
                        replaceChildContainer(fragment);
                    }
                }
        );
    }

    private void showSelectServerDialog(boolean isAutoLogin, List<ServerHelper.ServerBean> list,final String phone, final String pwd ) {
        final String currentHost = Comments.getHost();
        List<String> serverNameList = new ArrayList<>();
        // Stays -1 when no server matches the current host, so the dialog opens with nothing
        // selected.
        int selectIndex = -1;

        // When no list is passed, ServerHelper.getServerList is used instead. It is called again
        // on every loop pass.
        if (list == null) {
            for (int i = 0; i < ServerHelper.getServerList(mContext).size(); i++) {
                ServerHelper.ServerBean serverBean = ServerHelper.getServerList(mContext).get(i);
                serverNameList.add(serverBean.getServername());
                // The match goes both ways, so it holds when either host string contains the
                // other. For example, a current host made of a server's host plus a path suffix
                // selects that server. If several servers match, the last one wins.
                if (currentHost.contains(serverBean.getHost()) || serverBean.getHost().contains(currentHost)) {
                    selectIndex = i;
                }
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                ServerHelper.ServerBean serverBean = list.get(i);
                serverNameList.add(serverBean.getServername());
                if (currentHost.contains(serverBean.getHost()) || serverBean.getHost().contains(currentHost)) {
                    selectIndex = i;
                }
            }
        }

        ListSelectDialogWrapper.show(mContext, "请选择服务器", serverNameList, selectIndex, new ListSelectDialogWrapper.DataSelectorFinishListener() {
            @Override
            public void finish(int index, String item) {
                 // The chosen item is matched back to a server by its display name, not by index,
                 // and break stops at the first match. With two servers of the same name, the
                 // first one in the list is used. The URL is reset before the credentials and host
                 // are saved, so the host saved is the one just chosen.
                 for (ServerHelper.ServerBean serverBean : ServerHelper.getServerList(mContext)) {
                     if (serverBean.getServername().equals(item)) {
                         Comments.resetUrl(serverBean.getHost());
                         showWaitDialog();
                         LoginInfo.getInstance().saveUserInfo(phone, pwd,Comments.getHost());
                         LoginCtrller.getInstance().login(phone, pwd);
                         break;
                     }
                 }
            }
        }, isAutoLogin);
    }
}
