/*
 * Binds person records into list rows, each with a name, type text, circular avatar, a
 * focus-status icon and a map button. Tapping the focus icon computes the opposite status and
 * sends it with the person's bid to CallBackItemClickListener. Tapping the map button sends only
 * the bid. The bean is not changed here, so the icon reflects a new status only after the data is
 * updated and rebound. setOnItemClickListener must be called before either icon is tapped.
 */
package com.ralbelio.zzgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.ui.adapter.VitoRecycleAdapter;
import com.ralbelio.base.ui.viewholder.VitoViewHolder;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.PeopleBean;
import com.ralbelio.zzgrid.utils.Comments;

import java.util.ArrayList;

public class PeoplelistAdapter extends VitoRecycleAdapter<PeopleBean, PeoplelistAdapter.ViewHolder> {
    /**
     * The click listener is handed to the base adapter and is separate from the
     * CallBackItemClickListener used for the row icons.
     */
    public PeoplelistAdapter(ArrayList<PeopleBean> data, Context mContext, View.OnClickListener onKeywordItemClickListener) {
        super(data, mContext, onKeywordItemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_people, parent, false));
    }



    public class ViewHolder extends VitoViewHolder<PeopleBean> {
        ImageView iv_map;
        TextView tvName,tvType;
        ImageView iv_collent;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvType = itemView.findViewById(R.id.tv_type);
            iv_collent = itemView.findViewById(R.id.iv_collent);
            imageView = itemView.findViewById(R.id.image_view);
            iv_map = itemView.findViewById(R.id.iv_map);
        }

        @Override
        public void bindView(final PeopleBean peopleBean) {
            tvName.setText(peopleBean.getPersonName());
            tvType.setText(peopleBean.getPersonTypeText());
            // Only the exact string "1" counts as followed; null or any other value shows the
            // unfollowed icon.
            if(peopleBean.getFocusStatus()!=null&&peopleBean.getFocusStatus().equals("1")) {
                iv_collent.setBackgroundResource(R.drawable.list_icon_important);
            }else{
                iv_collent.setBackgroundResource(R.drawable.list_icon_unfollow);
            }  //人员ID，0取消1加入重点人员
            iv_collent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new status is the opposite of the bean's current one, e.g. "1" sends
                    // "0", while null or "0" sends "1".
                    String focusStatus;
                    if("1".equals(peopleBean.getFocusStatus())){
                        focusStatus = "0";
                    }else{
                        focusStatus = "1";
                    }
                    callBack.setData(peopleBean.getBid(),focusStatus);
                }
            });

            iv_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack is read at tap time, so a tap before setOnItemClickListener throws
                    // a NullPointerException.
                    callBack.goPeopleTrack(peopleBean.getBid());
                }
            });
            // Options are rebuilt on each bind. With disk and memory caching both off, every bind
            // fetches the photo again, and home_icon is shown if loading fails.
            RequestOptions mRequestOptions = RequestOptions.circleCropTransform()//设置圆形图片
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                    .skipMemoryCache(true)//不使用内存缓存
                    .error(R.drawable.home_icon);
            // Only null counts as no photo; an empty string still builds a URL from the host alone
            // and relies on the error image.
            if (peopleBean.getPhoto() != null) {
                Glide.with(mContext)
                        .load(Comments.getHost() + peopleBean.getPhoto())
                        .apply(mRequestOptions)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(imageView);
            }else {
                Glide.with(mContext)
                        .load(R.drawable.home_icon)
                        .apply(mRequestOptions)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(imageView);
            }
        }
    }
    /**
     * Set through setOnItemClickListener and read by both icon click handlers in bindView.
     */
    CallBackItemClickListener callBack;
    public void setOnItemClickListener(CallBackItemClickListener callback){
        this.callBack = callback;
    }
    /**
     * setData receives a person's bid and the requested focus status ("1" to add, "0" to remove);
     * goPeopleTrack receives the bid for the map view.
     */
    public interface CallBackItemClickListener {
        void setData(String bid,String focusStatus);
        void goPeopleTrack(String bid);
    }
}
