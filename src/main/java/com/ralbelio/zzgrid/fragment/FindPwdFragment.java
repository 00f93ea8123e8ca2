/*
 * Runs the forgot-password screen: the user enters a phone number, asks for an SMS verification
 * code, types a new password and submits all three to reset it. Both server calls go through one
 * JsonLoader, and each is tagged with its own request code. The shared callbacks use that code to
 * tell the replies apart. A 60-second countdown replaces the get-code link after each request. A
 * successful reset closes the page, and any failed request shows the server's error text in a
 * toast.
 */
package com.ralbelio.zzgrid.fragment;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.StringUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.encrypt.MD5;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

public class FindPwdFragment extends BaseFragment {
    /**
     * Created in initContent with this fragment as its listener, so the replies to both requests
     * come back through doThingsByJsonOk and doThingsByJsonFail.
     */
    private JsonLoader mJsonLoader;

    /**
     * Request codes passed to mJsonLoader.load and handed back in the callbacks. They are the only
     * way the callbacks can tell the verification-code reply from the password-reset reply.
     */
    private static final int GET_VERIFY_CODE = 1000;
    private static final int UPDATE_PWD_CODE = 1001;

    private EditText et_phone, et_Verify, et_newPwd;
    private TextView tv_getVerify;
    private CountdownView cv_down;
    private ImageView iv_showPwd;
    private Button bt_finish;

    private String phone;
    private boolean isShowPwd = false;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_find_pwd, null);
    }

    @Override
    public void findViews() {
        et_phone = (EditText) contentView.findViewById(R.id.et_phone);
        tv_getVerify = (TextView) contentView.findViewById(R.id.tv_getVerify);
        cv_down = (CountdownView) contentView.findViewById(R.id.cv_down);
        et_Verify = (EditText) contentView.findViewById(R.id.et_Verify);
        et_newPwd = (EditText) contentView.findViewById(R.id.et_newPwd);
        iv_showPwd = (ImageView) contentView.findViewById(R.id.iv_showPwd);
        bt_finish = (Button) contentView.findViewById(R.id.bt_finish);
    }

    @Override
    public void initHeader() {
        header.setTitle("找回密码");
    }

    @Override
    public void initContent() {
        mJsonLoader = new JsonLoader(mContext, this);
        // When the fragment was created with no arguments, getArguments() returns null and the
        // call throws. The catch block then falls back to an empty phone, so the phone field is
        // simply left blank.
        try {
            phone = getArguments().getString("phone");
        } catch (Exception e) {
            e.printStackTrace();
            phone = "";
        }
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
    }

    @Override
    public void setListener() {
        tv_getVerify.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tel = et_phone.getText().toString().trim();
                        if (!StringUtil.isMobileNO(tel)) {
                            ToastShow.toastShort("请输入正确的手机号");
                        } else {
                            // The get-code link is hidden and the countdown is shown for 60000 ms,
                            // which is 60 seconds. The user cannot request another code until
                            // onEnd brings the link back. The countdown starts before the request
                            // is sent, so it runs even if the request fails.
                            cv_down.setVisibility(View.VISIBLE);
                            tv_getVerify.setVisibility(View.GONE);
                            cv_down.start(60000);
                            toGetVerify(tel);
                        }
                    }
                }
        );
        cv_down.setOnCountdownEndListener(
                new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cv_down.setVisibility(View.GONE);
                        tv_getVerify.setVisibility(View.VISIBLE);
                    }
                }
        );
        iv_showPwd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag records which mode the field is in. Each tap flips the password
                        // field between visible text and masked input and swaps the eye icon to
                        // match.
                        if (!isShowPwd) {
                            et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            iv_showPwd.setImageResource(R.drawable.password_show);
                            isShowPwd = true;
                        } else {
                            et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            iv_showPwd.setImageResource(R.drawable.password_hide);
                            isShowPwd = false;
                        }
                    }
                }
        );
        bt_finish.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tel = et_phone.getText().toString().trim();
                        String verify = et_Verify.getText().toString().trim();
                        String pwd = et_newPwd.getText().toString().trim();
                        // Nothing is sent unless every validation step passes. Each failing check
                        // shows its own toast.
                        if (isEverythingOK()) {
                            toResetPwd(pwd, tel, verify);
                        }
                    }
                }
        );
    }

    private void toResetPwd(String password, String telNum, String verifyCode) {
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.UPDPWDBYMOBILE;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("mobile", telNum);
        rv.requestDataMap.put("smsCode", verifyCode);
        // Only the MD5 hash of the trimmed new password is sent. The mobile number and SMS code
        // are sent as typed, minus surrounding spaces.
        rv.requestDataMap.put("password", MD5.getMD5(password));
        mJsonLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean>() {}, JsonLoader.MethodType.MethodType_Post, UPDATE_PWD_CODE);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: an empty field first,
     * then the password length, then the phone format. For example, with all fields filled and the
     * password "abc12", the length check fails and the password-rule toast is shown.
     */
    private boolean isEverythingOK() {
        boolean result = false;
        if (!TextUtils.isEmpty(getEmptyEt())) {
            ToastShow.toastShow(getEmptyEt() + getString(R.string.sign_up_empty), 0);
        } else if (!isPasswordCorrect()) {
            ToastShow.toastShow(R.string.sign_up_pwd_rule, 0);
        } else if (!StringUtil.isMobileNO(et_phone.getText().toString().trim())) {
            ToastShow.toastShow(R.string.mobile_exception, 0);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns the label of the first empty field, checked in the order phone, new password,
     * verification code, or null when all three have text. It tests the raw text, so a field
     * holding only spaces counts as filled here.
     */
    private String getEmptyEt() {
        return TextUtils.isEmpty(et_phone.getText().toString()) ? getString(R.string.sign_up_telnum) :
                (TextUtils.isEmpty(et_newPwd.getText().toString()) ? getString(R.string.sign_up_password) :
                        (TextUtils.isEmpty(et_Verify.getText().toString()) ? getString(R.string.sign_up_sms_verify) : null));
    }

    private boolean isPasswordCorrect() {
        String password = et_newPwd.getText().toString().trim();
        // The length is measured after trimming and must be 6 to 16 characters inclusive. So
        // "12345" fails and a 16-character password passes.
        return password.length() >= 6 && password.length() <= 16;
    }

    private void toGetVerify(String tel) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        // The mobile number goes in the URL query string rather than in requestDataMap. The wait
        // dialog shown above is hidden by whichever callback answers.
        rv.requestUrl = Comments.SENDSMS + "?mobile=" + tel;
        mJsonLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean>() {}, JsonLoader.MethodType.MethodType_Post, GET_VERIFY_CODE);
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        hideWaitDialog();
        // re_data is cast to VitoJsonTemplateBean because both requests asked for that type. A
        // reply code of 0 is treated as success. A successful reset also closes the page, while a
        // successful code request only shows the server message.
        if (reqcode == GET_VERIFY_CODE) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
            if (bean.getCode() == 0)
                ToastShow.toastShort(bean.getMsg());
        } else if (reqcode == UPDATE_PWD_CODE) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
            if (bean.getCode() == 0) {
                ToastShow.toastShort(bean.getMsg());
                closePage();
            }
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        // re_info is the failure text passed in by the loader, and it is shown unchanged for
        // either request.
        ToastShow.toastShort(re_info);
    }
}
