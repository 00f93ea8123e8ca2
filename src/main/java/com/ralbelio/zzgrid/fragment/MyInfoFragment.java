/*
 * Shows the user's profile from the login data held by LoginResult and lets the user edit the
 * avatar, birthday, sex, name and address. Every edit ends in changeInfo, which posts that one
 * field together with the userId as JSON through mLoader. mLoader is created in initContent, so no
 * edit can be sent before that runs. On success, doThingsByJsonOk copies the non-empty fields of
 * the reply into the shared login data and redraws the views, and MyCenterFragment later reads
 * that same data. The avatar is picked with PhotoPicker and returned through onActivityResult,
 * then uploaded before the update is posted; the name and address are edited in a child
 * ChangeUserInfoFragment and come back through OnFragmentBackDataEvent.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.base.utils.network.jsonpaser.JsonUtils;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.account.LoginInfoBean;
import com.ralbelio.zzgrid.account.LoginResult;
import com.ralbelio.zzgrid.bean.UploadImageBean;
import com.ralbelio.zzgrid.bean.UserInfoUpdateBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.UploadFileUtiles;
import com.ralbelio.zzgrid.widget.DateSelectDialogWrapper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import org.codehaus.jackson.type.TypeReference;
import org.joda.time.DateTime;

/**
 * 用户详细信息修改页面
 */

public class MyInfoFragment extends BaseFragment implements BaseFragment.ICustomFragmentBackListener{

    /**
     * Marks the profile update request, so that doThingsByJsonOk can tell its reply apart from
     * other loads.
     */
    private static final int CHANGE_INFO_CODE = 1001;
    /**
     * REQUEST_NAME and REQUEST_ADDRESS mark which child edit page is reporting back to
     * OnFragmentBackDataEvent.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_ADDRESS = 2;

    private JsonLoader mLoader;

    /**
     * Request code given to the photo picker, matched in onActivityResult.
     */
    private static final int REQUEST_ICON_CODE = 1000;

    protected LinearLayout ll_avatar;
    protected TextView tv_name;
    protected TextView tv_mobile;
    protected TextView tv_sex;
    protected TextView tv_birthdate;
    protected CircleImageView iv_head;
    protected TextView tv_address;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_my_info, null);
    }

    @Override
    public void findViews() {
        ll_avatar = (LinearLayout) contentView.findViewById(R.id.ll_avatar);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_mobile = (TextView) contentView.findViewById(R.id.tv_mobile);
        tv_sex = (TextView) contentView.findViewById(R.id.tv_sex);
        tv_birthdate = (TextView) contentView.findViewById(R.id.tv_birthdate);
        iv_head = (CircleImageView) contentView.findViewById(R.id.iv_head);
        tv_address = (TextView) contentView.findViewById(R.id.tv_address);
    }

    @Override
    public void initHeader() {
        header.setTitle("个人信息");
    }

    @Override
    public void initContent() {
        mLoader = new JsonLoader(mContext, this);
        updateViews();
    }

    /**
     * Fills every field from the shared login data; it is called at start and again after each
     * successful update. Nothing changes when there is no login data.
     */
    private void updateViews(){
        LoginInfoBean loginInfo = LoginResult.getInstance().getLoginData();
        if (loginInfo != null){
            Glide.with(iv_head).load(Comments.getHost() + loginInfo.getUserImg())
                    .apply(new RequestOptions().placeholder(R.drawable.home_icon).error(R.drawable.home_icon))
                    .into(iv_head);

            tv_name.setText(loginInfo.getUserName());

            tv_mobile.setText(loginInfo.getMobile());

            // Maps the stored code to a label: null gives sex_null, "MAN" gives sex_man, "WOMAN"
            // gives sex_woman, and any other value also falls back to sex_man.
            tv_sex.setText(loginInfo.getSex() == null ? R.string.sex_null : loginInfo.getSex().equals("MAN") ? R.string.sex_man : loginInfo.getSex().equals("WOMAN") ? R.string.sex_woman : R.string.sex_man);

            tv_birthdate.setText(loginInfo.getBirthday());

            tv_address.setText(loginInfo.getAddress());

        }
    }

    @Override
    public void setListener() {
        ll_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker allows only one photo, which is why the upload result later uses only
                // its first entry.
                PhotoPicker.builder().setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setGridColumnCount(4)
                        .setSelected(null)
                        .setPreviewEnabled(false)
                        .start(getActivity(), MyInfoFragment.this, REQUEST_ICON_CODE);
            }
        });

        tv_birthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birthday = LoginResult.getInstance().getLoginData().getBirthday();
                int year = 0;
                int month = 0;
                int day = 0;
                // The stored birthday is expected as year-month-day. For example, "1990-05-12"
                // splits into 1990, 5 and 12. A part that is not a number makes Integer.parseInt
                // throw NumberFormatException.
                if (!TextUtils.isEmpty(birthday) && birthday.split("-").length == 3){
                    String[] split = birthday.split("-");
                    year = Integer.parseInt(split[0]);
                    month = Integer.parseInt(split[1]);
                    day = Integer.parseInt(split[2]);
                }else {
                    // With no usable stored birthday, the dialog opens on today's date; Joda's
                    // month of year runs from 1 to 12.
                    DateTime dateTime = new DateTime();
                    year = dateTime.getYear();
                    month = dateTime.getMonthOfYear();
                    day = dateTime.getDayOfMonth();
                }
                DateSelectDialogWrapper.showBirthiday(mContext, year, month, day, new DateSelectDialogWrapper.DateSelectorFinishListener() {
                    @Override
                    public void finish(int year, int month, int day) {
                        // The date is sent without zero padding, so 1990, 5, 12 is posted as
                        // "1990-5-12".
                        String birthday = year + "-" + month +"-" + day;
                        changeInfo("birthday", birthday);
                    }
                });
            }
        });

        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String[] strarr = {"男","女"};
                builder.setItems(strarr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Item 0 ("男", male) sends "MAN", and any other index sends "WOMAN",
                        // matching the codes that updateViews reads.
                        String sex = (arg1 == 0) ? "MAN" : "WOMAN";
                        changeInfo("sex", sex);
                    }
                });
                builder.show();
            }
        });

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(ChangeUserInfoFragment.class);
                Bundle bun = new Bundle();
                // The child page receives the current value, a label and the allowed length range:
                // 2 to 10 characters for the name here, and 1 to 64 for the address below.
                bun.putString("old_info", LoginResult.getInstance().getLoginData().getUserName());
                bun.putString("key_word", getString(R.string.sign_up_nickname));
                bun.putInt("max_length", 10);
                bun.putInt("min_length", 2);
                fg.setArguments(bun);
                // Registers this fragment to receive the edited value under REQUEST_NAME once the
                // child page returns.
                fg.setCustomFragmentBackListener(REQUEST_NAME, MyInfoFragment.this);
                replaceChildContainer(fg, true);
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(ChangeUserInfoFragment.class);
                Bundle bun = new Bundle();
                bun.putString("old_info", LoginResult.getInstance().getLoginData().getAddress());
                bun.putString("key_word", getString(R.string.person_address));
                bun.putInt("max_length", 64);
                bun.putInt("min_length", 1);
                fg.setArguments(bun);
                fg.setCustomFragmentBackListener(REQUEST_ADDRESS, MyInfoFragment.this);
                replaceChildContainer(fg, true);
            }
        });
    }

    /**
     * Posts one changed field plus the userId. For example, changeInfo("sex", "WOMAN") sends the
     * map {sex: WOMAN, userId: current id} as a JSON body. The wait dialog is shown before the
     * login data is checked, and when there is no login data, no request is made.
     */
    private void changeInfo(String key, String value){
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.UPDATEMYINFO;
        rv.isAsJsonContent = true;

        LoginInfoBean loginData = LoginResult.getInstance().getLoginData();
        if(loginData != null){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(key, value);
            hashMap.put("userId", loginData.getUserId());
            rv.jsonParam = JsonUtils.writeValueAsString(hashMap);
            // The reply is parsed into VitoJsonTemplateBean<UserInfoUpdateBean> and tagged with
            // CHANGE_INFO_CODE for doThingsByJsonOk.
            mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<UserInfoUpdateBean>>(){},
                    JsonLoader.MethodType.MethodType_Post, CHANGE_INFO_CODE);
        }
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        // The wait dialog is hidden for every reply, whatever its request code.
        hideWaitDialog();
        if (reqcode == CHANGE_INFO_CODE){
            VitoJsonTemplateBean<UserInfoUpdateBean> bean = (VitoJsonTemplateBean<UserInfoUpdateBean>) re_data;
            UserInfoUpdateBean data = bean.getData();

            // Only non-empty fields of the reply overwrite the shared login data, so a field the
            // server leaves null or empty keeps its old value. updateViews then redraws from that
            // data.
            if (data != null) {
                LoginInfoBean logindata = LoginResult.getInstance().getLoginData();
                if (data.getUserImg() != null && !data.getUserImg().isEmpty()){
                    logindata.setUserImg(data.getUserImg());
                }
                if (data.getBirthday() != null && !data.getBirthday().isEmpty()){
                    logindata.setBirthday(data.getBirthday());
                }
                if (data.getUserName() != null && !data.getUserName().isEmpty()){
                    logindata.setUserName(data.getUserName());
                }
                if (data.getSex() != null && !data.getSex().isEmpty()){
                    logindata.setSex(data.getSex());
                }
                if (data.getAddress() != null && !data.getAddress().isEmpty()){
                    logindata.setAddress(data.getAddress());
                }
                updateViews();
            }
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        // Hides the wait dialog and shows the failure text from the loader as a short toast.
        hideWaitDialog();
        ToastShow.toastShort(re_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_ICON_CODE:
                    // The picked file paths are read from the "SELECTED_PHOTOS" extra; a null or
                    // empty list starts no upload.
                    ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (list != null && list.size() != 0){
                        showWaitDialog();
                        UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
                            @Override
                            public void uploadSuccess(ArrayList<UploadImageBean> data) {
                                // The upload's wait dialog is hidden before changeInfo shows its
                                // own for the profile update. The first uploaded file's URL
                                // becomes the new userImg.
                                hideWaitDialog();
                                changeInfo("userImg", data.get(0).getFileUrl());
                            }

                            @Override
                            public void uploadFail(String errorInfo) {
                                hideWaitDialog();
                                // A failed upload shows its error text as a toast and posts no
                                // update.
                                ToastShow.toastShort(errorInfo);
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
        // The child edit page passes back its text as backData, which is cast to String and sent
        // under the field name that matches the request code.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_NAME){
                String newName = (String)backData;
                changeInfo("userName", newName);
            }else if (requestCode == REQUEST_ADDRESS){
                String newAddress = (String)backData;
                changeInfo("address", newAddress);
            }
        }
    }
}
