/*
 * Shows a popup list of PeopleTypeBean rows, each with a name and a check box. Entry 0 works as a
 * select-all toggle for the rest. The constructor inflates the content, attaches the adapter and
 * passes row clicks to the caller's listener. Check box taps write the new state straight into the
 * beans of the list passed in, which is held rather than copied. After each tap the adapter syncs
 * entry 0 with the others, redraws, and hands the whole list to the CheckOnClick callback given
 * through setIsClick.
 */
package com.ralbelio.zzgrid.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.PeopleTypeBean;

import java.util.List;

public class PeoplePopupWindow extends PopupWindow {

    Context mContext;

    /**
     * Each row's check state is read from and written to these beans, so the caller's list
     * reflects every tap.
     */
    List<PeopleTypeBean> mList;

    private ListView mListView;


    /**
     * Receives taps on the row itself, not on its check box.
     */
    private final AdapterView.OnItemClickListener mListener;

    public PeoplePopupWindow(Context mContext, List<PeopleTypeBean> mList, AdapterView.OnItemClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.mList = mList;
        this.mListener = listener;
        // Runs in the constructor, so the content view and adapter are ready before the popup is
        // shown.
        initView();

    }

    /**
     * Callback that every check box tap invokes with the updated list, supplied through
     * setIsClick.
     */
    CheckOnClick checkonClick;

    public void setIsClick(CheckOnClick checkonClick) {
        this.checkonClick = checkonClick;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.people_pop_window, null);


        setContentView(view);

        mListView = (ListView) view.findViewById(R.id.list_view_pop_window);

        mListView.setAdapter(new MyPopupAdapter());

        mListView.setOnItemClickListener(mListener);
    }

    public class MyPopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row inflates its views and caches them in a ViewHolder tag. A recycled row
            // reuses the cached views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_pop_window, null);

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.checkBox = convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Check state is reset from the bean on every bind, because a recycled view may still
            // show another row's state.
            if (mList.get(position).isCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.tvName.setText(mList.get(position).getBaseName());
            final ViewHolder clickHolder = holder;

            // A fresh listener replaces the recycled row's old one, so position always refers to
            // the row bound now.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick fires, the CheckBox has already toggled itself, so
                    // isChecked is the new state to store.
                    if (clickHolder.checkBox.isChecked()) {
                        mList.get(position).setCheck(true);

                    } else {
                        mList.get(position).setCheck(false);
                    }
                    // the first entry selects or clears all the others
                    if (position == 0) {
                        if (mList.get(0).isCheck()) {
                            for (int i = 1; i < mList.size(); i++) {
                                mList.get(i).setCheck(true);
                            }
                        } else {
                            for (int i = 1; i < mList.size(); i++) {
                                mList.get(i).setCheck(false);

                            }
                        }
                        MyPopupAdapter.this.notifyDataSetChanged();
                    } else {
                        // Entry 0 is checked only if entries 1 to the end are all checked. With
                        // four entries and 1, 2 and 3 checked, entry 0 becomes checked, and
                        // clearing entry 2 then unchecks it.
                        boolean allChecked = true;
                        for (int i = 1; i < mList.size(); i++) {
                            if (!mList.get(i).isCheck()) {
                                allChecked = false;
                                break;
                            }
                        }
                        mList.get(0).setCheck(allChecked);
                        MyPopupAdapter.this.notifyDataSetChanged();

                    }
                    // Called after all state changes above, so the callback sees the final state
                    // of every entry.
                    checkonClick.onClick(mList);

                }
            });
            return convertView;
        }


        class ViewHolder {
            TextView tvName;
            CheckBox checkBox;
        }
    }

    public interface CheckOnClick{
        void onClick(List<PeopleTypeBean> mlist);
    }
}
