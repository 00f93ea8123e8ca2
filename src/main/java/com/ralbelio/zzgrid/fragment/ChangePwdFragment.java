/*
 * Lets the logged-in user change their password. initContent fills the phone field from the login
 * data and locks it. A click on the next button runs onCommitClick, which checks the inputs in a
 * fixed order and stops at the first failure with a toast. Only when every check passes does
 * saveChange post the hashed old and new passwords, the user id and the phone through JsonLoader,
 * tagged with UPDATE_INFO_CODE. The loader's callbacks then hide the wait dialog and, on a zero
 * result code, send a local "LoginOut" broadcast.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.StringUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.encrypt.MD5;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class ChangePwdFragment extends BaseFragment {

    private TextView btn_next;
    private EditText et_phone;
    private EditText mOld_Pwd;
    private EditText mNewPwd;
    private EditText mConfirmPwd;
    /**
     * This request code is echoed back in doThingsByJsonOk so this fragment can pick out its own
     * response.
     */
    private final static int UPDATE_INFO_CODE = 1000;

    private JsonLoader mJsonLoader;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext)
                .inflate(R.layout.fg_change_pwd, null);
    }

    @Override
    public void findViews() {
        btn_next = (TextView) contentView.findViewById(R.id.btn_next);
        et_phone = (EditText) contentView.findViewById(R.id.et_phone);
        mNewPwd = (EditText) contentView.findViewById(R.id.et_new_pwd);
        mOld_Pwd = (EditText) contentView.findViewById(R.id.et_old_pwd);
        mConfirmPwd = (EditText) contentView.findViewById(R.id.et_confirm_pwd);
    }

    @Override
    public void initHeader() {
        header.setTitle("修改密码");
    }

    @Override
    public void initContent() {
        mJsonLoader = new JsonLoader(mContext, this);
        if (LoginResult.getInstance().getLoginData() != null)
            et_phone.setText(LoginResult.getInstance().getLoginData().getMobile());
        // Not focusable, so the user cannot edit the number, but it is still checked with
        // isMobileNO before sending.
        et_phone.setFocusable(false);
    }

    @Override
    public void setListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommitClick();
            }
        });
    }

    private void onCommitClick() {
        // Order matters, because each branch assumes the ones before it passed. Example: with old
        // "abc123" and new and confirm both "abc123", the inputs pass both length checks and the
        // match check, then fail at the old-equals-new branch. Comparing confirm against old there
        // is the same as comparing new, since confirm already equals new.
        if (mOld_Pwd.getText().toString().length() < 6) {
            ToastShow.toastShow(R.string.sign_up_old_pwd_rule,
                    Toast.LENGTH_SHORT);
        } else if (mNewPwd.getText().toString().length() < 6) {
            ToastShow.toastShow(R.string.sign_up_new_pwd_rule,
                    Toast.LENGTH_SHORT);
        } else if (!mConfirmPwd.getText().toString()
                .equals(mNewPwd.getText().toString())) {
            ToastShow.toastShow(R.string.sign_up_new_pwd_confirm,
                    Toast.LENGTH_SHORT);
        } else if (mConfirmPwd.getText().toString()
                .equals(mOld_Pwd.getText().toString())) {
            ToastShow.toastShort("新密码与旧密码不能相同");
        } else if (!StringUtil.isMobileNO(et_phone.getText().toString())) {
            ToastShow.toastShow(R.string.mobile_exception, Toast.LENGTH_SHORT);
        } else {
            saveChange(mOld_Pwd.getText().toString(), mNewPwd.getText()
                    .toString(), et_phone.getText().toString());
        }
    }

    private void saveChange(String oldPwd, String newPwd, String phone) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.UPDPSD;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("userCode", LoginResult.getInstance()
                .getLoginData().getUserId());
        rv.requestDataMap.put("phone", phone);
        // Both passwords go through MD5.getMD5 before being put in the request map.
        rv.requestDataMap.put("oldPassword", MD5.getMD5(oldPwd));
        rv.requestDataMap.put("password", MD5.getMD5(newPwd));
        mJsonLoader.load(rv, null,
                new TypeReference<VitoJsonTemplateBean>() {
                }, JsonLoader.MethodType.MethodType_Post, UPDATE_INFO_CODE);

    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        hideWaitDialog();
        if (reqcode == UPDATE_INFO_CODE) {
            // A code of 0 means success; any other code only shows the failure message.
            if (((VitoJsonTemplateBean) re_data).getCode() == 0) {
                ToastShow.toastShort(R.string.changepwd_ok);
                Intent intent = new Intent(
                        "LoginOut");
                // sendBroadcastSync runs every registered "LoginOut" receiver before returning, so
                // their work happens while this callback is still on the stack.
                LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
            } else {
                ToastShow.toastShort(R.string.changepwd_fail);
            }
        }

    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        // Shows the loader's message for any failed request, whatever reqcode it carries.
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        ToastShow.toastShort(re_info);
    }

}
