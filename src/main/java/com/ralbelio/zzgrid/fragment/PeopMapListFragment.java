/*
 * Shows one person's track over a date range. It reads the person's bid from the arguments and
 * asks the track service for that bid between a start and an end date. Each returned point is
 * listed with its time and sensor name, and the point's coordinates are kept for the map screen.
 * initContent sends the first query for the range from one month before today up to today. Picking
 * either date, or tapping search, sends the query again with the current date strings. Each reply
 * whose data is not null replaces the stored coordinates and the list adapter, so the map button
 * hands over the points of that latest reply.
 */
package com.ralbelio.zzgrid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.adapter.VitoRecycleAdapter;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.viewholder.VitoViewHolder;
import com.ralbelio.base.utils.StringUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.VTTimeUtil;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.PeopleMapBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.widget.DateSelectDialogWrapper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.joda.time.DateTime;

public class PeopMapListFragment extends BaseFragment{
    /**
     * Coordinates of the last loaded track, kept in the order the server sent them, and handed to
     * the map fragment by the header's right button. The list is empty until the first reply
     * arrives, so opening the map before then shows no points.
     */
    List<LatLng>latLngList=new ArrayList<>();
    TextView mStartTimeView, mEndTimeView, mSearchView;
    JsonLoader mJsonLoader;
    /**
     * Person id read from the argument key "bid"; it is sent with every track query.
     */
    String mBid;
    /**
     * Request code that routes the JsonLoader reply into the PEOPLE_TRACK branch of
     * onJsonDataGetSuccess.
     */
    private final static int PEOPLE_TRACK=10001;
    /**
     * Set only when a date is picked in a dialog. The default one-month range from initContent
     * leaves both null, so the order check compares only against a date the user has picked.
     */
    private DateTime startDate, endDate;
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_people_map,null);
    }

    @Override
    public void findViews() {
        mStartTimeView = (TextView) contentView.findViewById(R.id.tv_start_time);
        mEndTimeView = (TextView) contentView.findViewById(R.id.tv_end_time);
        mSearchView = (TextView) contentView.findViewById(R.id.tv_search);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);

    }
    RecyclerView mRecyclerView;

    @Override
    public void initHeader() {
        header.setTitle("轨迹列表");
         // Read here, so the argument must be present before any query is sent; PeopleListFragment
         // passes it under this key.
         mBid= getArguments().getString("bid");
         header.setRightText("地图").setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 PeopleTrackMapFragment tackMapFragment = new PeopleTrackMapFragment();
                 Bundle bundle =new Bundle();
                 // The field is an ArrayList, so the cast holds. The map fragment gets the list as
                 // it stands at click time.
                 bundle.putSerializable("list", (Serializable) latLngList);
                 tackMapFragment.setArguments(bundle);
                 replaceChildContainer(tackMapFragment);
             }
         });
    }
    /**
     * Query strings use the yyyy-MM-dd form while the views show the 年/月/日 form, so both must
     * change together whenever a date is picked.
     */
    String endDateString;
    String startDateString=null;
    @Override
    public void initContent() {
        mJsonLoader=new JsonLoader(getActivity(),this);
        // Parsed back into a Date below, so the month-ago start is derived from the same day as
        // this end string.
        endDateString = VTTimeUtil.getNowDateString("yyyy-MM-dd");
        mEndTimeView.setText(VTTimeUtil.getNowDateString("yyyy年-MM月-dd日"));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date nowDate = null;
        try {
            nowDate = df.parse(endDateString);
             // If parsing fails, startDateString stays null and the first query is sent with a null
             // startTime.
             startDateString = VTTimeUtil.getMonthAgo(nowDate);
            mStartTimeView.setText(VTTimeUtil.getMonthAgoString(nowDate));
            Log.e("track",endDateString+"-----"+startDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first query runs at once with the default range, with no tap needed.
        getPeopleTarck(startDateString, endDateString);
    }

    @Override
    public void setListener() {
        mStartTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartTime();
            }
        });
        mEndTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndTime();
            }
        });
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the query with the stored strings; nothing is read back from the text
                // views.
                getPeopleTarck(startDateString, endDateString);
            }
        });
    }

    private void selectStartTime() {
        DateSelectDialogWrapper.show(mContext, new DateSelectDialogWrapper.DateSelectorFinishListener() {
            @Override
            public void finish(int year, int month, int day) {
                // Midnight of the picked day. The dialog's month goes unchanged into both the
                // DateTime and the query string.
                DateTime newDateTime = new DateTime(year, month, day, 0, 0);
                // isAfter is strict, so a start on the same day as the end passes. A later start
                // only shows the toast and keeps the old range.
                if (endDate != null && newDateTime.isAfter(endDate)) {
                    // 说明用户选择起始时间比终止时间晚了，提示错误

                    ToastShow.toastShort(getResources().getString(R.string.toast_new_calendar_start));

                } else {
                    // Field, string, label and query are updated only after the check passes, so a
                    // refused pick changes nothing.
                    startDate = newDateTime;
                    startDateString=year+"-"+StringUtil.intTotwo(month)+"-"+StringUtil.intTotwo(day);
                    mStartTimeView.setText(year+"年-"+StringUtil.intTotwo(month)+"月-"+StringUtil.intTotwo(day)+"日");
                    getPeopleTarck(startDateString, endDateString);
                }
            }
        });

    }
    /**
     * 选择终止时间
     */
    private void selectEndTime() {
        DateSelectDialogWrapper.show(mContext, new DateSelectDialogWrapper.DateSelectorFinishListener() {
            @Override
            public void finish(int year, int month, int day) {
                DateTime newDateTime = new DateTime(year, month, day, 0, 0);
                // Mirror of the start check. isBefore is strict, so start and end may be the same
                // day.
                if (startDate != null && newDateTime.isBefore(startDate)) {
                    // 终止时间比起始时间还早，提示错误
                    ToastShow.toastShow(getResources().getString(R.string.toast_new_calendar_end), Toast.LENGTH_SHORT);

                } else {
                    endDate = newDateTime;
                    endDateString =year+"-"+ StringUtil.intTotwo(month)+"-"+StringUtil.intTotwo(day);
                    mEndTimeView.setText(year+"年-"+StringUtil.intTotwo(month)+"月-"+StringUtil.intTotwo(day)+"日");
                    getPeopleTarck(startDateString, endDateString);
                }


            }
        });

    }

    /**
     * Sends bid, startTime and endTime to the track URL. The reply is parsed as a template bean
     * wrapping a list of PeopleMapBean and returns through onJsonDataGetSuccess with PEOPLE_TRACK.
     */
    private void getPeopleTarck(String startTime, String endTime) {
        RequestVo rv = new RequestVo();
        rv.requestUrl= Comments.GET_PEOPLE_TRACK;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("bid",mBid);
        rv.requestDataMap.put("startTime",startTime);
        rv.requestDataMap.put("endTime",endTime);
        mJsonLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<PeopleMapBean>>>() {
            },
                null, PEOPLE_TRACK);
    }

    @Override
    public void onJsonDataGetSuccess(Object re_data, int reqcode) {
        super.onJsonDataGetSuccess(re_data, reqcode);
        switch (reqcode){
            case PEOPLE_TRACK:
                VitoJsonTemplateBean peopleTrack =(VitoJsonTemplateBean)re_data;
                // When the data list is null, the points and the list from the previous reply stay
                // on screen.
                ArrayList<PeopleMapBean>peopleMapBeans=(ArrayList<PeopleMapBean>)peopleTrack.getData();
                if(peopleMapBeans!=null){
                    // 地图只显示本次查询的轨迹点
                    latLngList.clear();
                    for (int i = 0; i <peopleMapBeans.size(); i++) {
                        // Each point's sensor supplies latitude first and longitude second, the
                        // argument order LatLng expects.
                        LatLng latLng=new LatLng(peopleMapBeans.get(i).getSensor().getSensorLat(),peopleMapBeans.get(i).getSensor().getSensorLng());
                        latLngList.add(latLng);
                    }
                    // A new adapter and layout manager on every reply fully replace the earlier
                    // list. The null listener means rows here take no taps.
                    PeopleAdapter adapter=new PeopleAdapter(peopleMapBeans, mContext, null);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    mRecyclerView.setAdapter(adapter);
                    }
                break;
        }
    }

    @Override
    public void onJsonDataGetFailed(int re_code, String re_info, int reqcode) {
        super.onJsonDataGetFailed(re_code, re_info, reqcode);
    }

    /**
     * Adds only view creation; list storage and binding come from the base adapter.
     */
    private class PeopleAdapter extends VitoRecycleAdapter<PeopleMapBean,PeoplpHolder>{

        public PeopleAdapter(ArrayList<PeopleMapBean> list, Context context, View.OnClickListener onClickListener) {
            super(list, context, onClickListener);
        }

        @Override
        public PeoplpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recycle_item_people_map, parent,false);
            return new PeoplpHolder(view);
        }
    }
    private class PeoplpHolder extends VitoViewHolder<PeopleMapBean>{
        TextView tv_time,tv_title;
        public PeoplpHolder(View itemView) {
            super(itemView);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindView(PeopleMapBean peopleMapBean) {
            // Time and sensor name are shown as the server sent them, with no formatting.
            tv_time.setText(peopleMapBean.getLocusDate());
            tv_title.setText(peopleMapBean.getSensorName());
        }
    }
}
