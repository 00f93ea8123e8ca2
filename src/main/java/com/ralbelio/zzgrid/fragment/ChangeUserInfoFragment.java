/*
 * A reusable editor for one text value. The caller passes "old_info", "key_word", "max_length" and
 * "min_length" in the arguments, and the header's right image confirms the edit. rightMenuClick
 * rejects empty or too-short input with a toast. Otherwise it hands the text back through
 * mCustomFragmentBackListener with mRequestCode and RESULT_OK, then leaves through the activity's
 * back handling.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.zzgrid.R;

public class ChangeUserInfoFragment extends BaseFragment {

    EditText mEditUserName;
    String mOldInfo;
    String mChangeKeyWord;
    TextView mTipView;
    int mMaxLength;
    int mMinLength;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext)
                .inflate(R.layout.fg_change_userinfo, null);
    }

    @Override
    public void findViews() {
        mTipView = (TextView) contentView.findViewById(R.id.tv_tip);
        mEditUserName = (EditText) contentView.findViewById(R.id.et_info);
    }

    @Override
    public void initHeader() {
        header.mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuClick();
            }
        });
        header.mRightImage.setVisibility(View.VISIBLE);
        header.mRightImage.setImageResource(R.drawable.action_ok);
    }

    @Override
    public void initContent() {
        mOldInfo = getArguments().getString("old_info");
        mChangeKeyWord = getArguments().getString("key_word");
        header.setTitle("编辑" + mChangeKeyWord);
        mTipView.setText(String.format(getString(R.string.please_input),
                mChangeKeyWord));
        mEditUserName.setText(mOldInfo);
        // getInt yields 0 for a missing key, and 0 turns off the matching limit both below and in
        // rightMenuClick.
        mMaxLength = getArguments().getInt("max_length");
        mMinLength = getArguments().getInt("min_length");
        if (mMaxLength > 0) {
            // LengthFilter stops input at mMaxLength characters, so only the minimum needs
            // checking on confirm.
            InputFilter[] filters = { new InputFilter.LengthFilter(mMaxLength) };
            mEditUserName.setFilters(filters);
        }
    }

    @Override
    public void setListener() {

    }

    private void rightMenuClick() {
        if (mEditUserName.getText().toString() == null
                || mEditUserName.getText().toString().isEmpty()) {
            ToastShow.toastShort(mChangeKeyWord + "不能为空");
        } else {
            // Example: with min_length 2, entering "a" shows the tip followed by "2", while "ab"
            // is accepted.
            if (mMinLength > 0
                    && mEditUserName.getText().toString().length() < mMinLength) {
                ToastShow.toastShort(getString(R.string.info_length_tip)
                        + String.valueOf(mMinLength));
            } else {
                // The result is delivered before onBackPressed, so the listener receives it before
                // this fragment is left.
                mCustomFragmentBackListener.OnFragmentBackDataEvent(mRequestCode,
                        Activity.RESULT_OK, mEditUserName.getText().toString());
                getActivity().onBackPressed();
            }

        }
    }
}
