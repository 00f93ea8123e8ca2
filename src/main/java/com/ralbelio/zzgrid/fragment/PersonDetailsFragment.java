/*
 * Shows one person's record as a photo plus a column of label and value rows. initContent takes
 * the PeopleBean passed under "personDetails", loads the photo with Glide from the server host
 * plus the bean's photo path, and collects the labelled fields into an insertion-ordered map. Each
 * map entry is then inflated into a layout_person_details_item row appended to ll_addItem, and the
 * wait dialog opened before loading is closed once the last row is added.
 */
package com.ralbelio.zzgrid.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.PeopleBean;
import com.ralbelio.zzgrid.utils.Comments;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 人口详情
 */
public class PersonDetailsFragment extends BaseFragment {
    private PeopleBean mPersonDetails;
    private LinearLayout ll_addItem;
    private CircleImageView iv_head;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_person_details, null);
    }

    @Override
    public void findViews() {
        iv_head = contentView.findViewById(R.id.iv_head);
        ll_addItem = contentView.findViewById(R.id.ll_addItem);
    }

    @Override
    public void initHeader() {
        header.setTitle("人口详情");
    }

    @Override
    public void initContent() {
        // If reading the argument throws, the method returns before the wait dialog is shown,
        // leaving the screen with no photo and no rows.
        try {
            mPersonDetails = (PeopleBean) getArguments().getSerializable("personDetails");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        showWaitDialog();
        // The placeholder shows while the image loads, and the same drawable is shown if the load
        // fails.
        Glide.with(iv_head)
                .load(Comments.getHost() + mPersonDetails.getPhoto())
                .apply(new RequestOptions().placeholder(R.drawable.home_icon).error(R.drawable.home_icon))
                .into(iv_head);
        // LinkedHashMap keeps rows in the order of the put calls; every label is distinct, so no
        // entry overwrites another.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("人员属性", mPersonDetails.getPersonTypeText());
        hashMap.put("姓名", mPersonDetails.getPersonName());
        hashMap.put("曾用名", mPersonDetails.getBeforeName());
        hashMap.put("年龄", mPersonDetails.getPersonAge());
        hashMap.put("性别", mPersonDetails.getSexCodeText());
        hashMap.put("出生日期", mPersonDetails.getBirthday());
        hashMap.put("证件类型", mPersonDetails.getCardTypeCodeText());
        hashMap.put("身份证号码", mPersonDetails.getCardNo());
        hashMap.put("手机号", mPersonDetails.getPhone());
        hashMap.put("暂住证号", mPersonDetails.getTemCode());
        hashMap.put("民族", mPersonDetails.getNationCodeText());
        hashMap.put("电话", mPersonDetails.getTel());
        hashMap.put("籍贯", mPersonDetails.getNativeCodeText());
        hashMap.put("出生地址", mPersonDetails.getBirthAdress());
        hashMap.put("婚姻状况", mPersonDetails.getMaritalStatusCodeText());
        hashMap.put("政治面貌", mPersonDetails.getPolCodeText());
        hashMap.put("学历", mPersonDetails.getEducationCodeText());
        hashMap.put("宗教信仰", mPersonDetails.getFaithCodeText());
        hashMap.put("职业类别", mPersonDetails.getOccupationCodeText());
        hashMap.put("职业", mPersonDetails.getOccupation());
        hashMap.put("现住省", mPersonDetails.getPresentProText());
        hashMap.put("现住市", mPersonDetails.getPresentCityText());
        hashMap.put("现住县", mPersonDetails.getPresentCountyText());
        hashMap.put("现住详细地址", mPersonDetails.getPresentAddress());
        hashMap.put("服务处所", mPersonDetails.getUnitAddress());
        hashMap.put("采集人", mPersonDetails.getCollector());
        hashMap.put("采集人电话", mPersonDetails.getCollectorTel());
        hashMap.put("是否居住本地", mPersonDetails.getIsLocalText());
        hashMap.put("是否死亡", mPersonDetails.getIsDeathText());
        hashMap.put("人户一致标识", mPersonDetails.getHouseHoldAgreeText());

        hashMap.put("创建日期", mPersonDetails.getCreateTime());
        hashMap.put("创建人", mPersonDetails.getCreateUser());
        hashMap.put("更新时间", mPersonDetails.getUpdateTime());
        hashMap.put("更新人", mPersonDetails.getUpdateUser());

        // An explicit iterator is used so the loop can detect the last entry with hasNext.
        for (Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> next = iterator.next();
            View view = View.inflate(mContext, R.layout.layout_person_details_item, null);
            TextView tv_key = view.findViewById(R.id.tv_key);
            TextView tv_value = view.findViewById(R.id.tv_value);
            tv_key.setText(next.getKey());
            tv_value.setText(next.getValue());
            ll_addItem.addView(view);
            // Rows are added synchronously, so the dialog closes within this same call, right
            // after the final row is appended.
            if (!iterator.hasNext()) {
                hideWaitDialog();
            }
        }
    }

    @Override
    public void setListener() {

    }
}
