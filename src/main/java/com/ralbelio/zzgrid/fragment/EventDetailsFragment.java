/*
 * Shows the details of one reported event, lets the handler attach pictures, a voice clip and a
 * video with an opinion, and sends the chosen workflow action to the server. initContent reads
 * eventId and isDone from the arguments and asks for the details; JsonLoader replies come back to
 * doThingsByJsonOk tagged with the request code given to load. The detail reply fills the views,
 * stores the workflow ids and, for pending events, asks for the action buttons, whose reply builds
 * one clickable cell per entry. A button press runs the upload chain uploadPhotoPlay,
 * uploadMedioPlay, uploadVideoPlay, each saving uploaded URLs in fields, and ends in eventOperate
 * or eventTransfer. At the CHECK_NODE node the level, type and area labels turn into pickers whose
 * ids are stored in fields and sent with the commit.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.BaseViewHolder;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.VTTimeUtil;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.base.utils.network.jsonpaser.JsonUtils;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.adapter.EventCourseAdapter;
import com.ralbelio.zzgrid.bean.DeptAndUserBean;
import com.ralbelio.zzgrid.bean.DoneEventDetailsBean;
import com.ralbelio.zzgrid.bean.EventAreaBean;
import com.ralbelio.zzgrid.bean.EventButtonBean;
import com.ralbelio.zzgrid.bean.EventDetailsBean;
import com.ralbelio.zzgrid.bean.EventTypeBean;
import com.ralbelio.zzgrid.bean.ProcessDetailBean;
import com.ralbelio.zzgrid.bean.PullDownOptionBean;
import com.ralbelio.zzgrid.bean.UploadImageBean;
import com.ralbelio.zzgrid.bean.WaitEventDetailBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.MediaUtil;
import com.ralbelio.zzgrid.utils.RecorderUtil;
import com.ralbelio.zzgrid.utils.UploadFileUtiles;
import com.ralbelio.zzgrid.widget.ListSelectDialogWrapper;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GifSizeFilter;
import com.zhihu.matisse.engine.impl.Glide4Engine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.xutils.x;

/**
 * Fragment holding all state for one event screen. Many fields are written by reply handlers and
 * picker callbacks and read later by the action requests, so the order matters: the detail reply
 * must arrive before any button exists, and picker or upload results must be stored before
 * eventOperate or eventTransfer builds its request.
 */
public class EventDetailsFragment extends BaseFragment {

    /**
     * Request codes passed to mLoader.load and matched in doThingsByJsonOk to pick the handler and
     * cast the reply; each code must stay distinct, or a reply would be parsed as the wrong bean
     * type.
     */
    private static final int EVENT_DETAILS_CODE = 1000;
    private static final int EVENT_BUTTON_CODE = 1001;
    private static final int EVENT_OPERATE_CODE = 1002;
    private static final int EVENT_SUPERVIDION_CODE = 1003;
    private static final int EVENT_LEVEL_CODE = 1004;
    private static final int EVENT_BIG_TYPE_CODE = 1005;
    private static final int EVENT_LITTLE_TYPE_CODE = 1006;
    private static final int EVENT_CHILD_TYPE_CODE = 1007;
    private static final int EVENT_AREA_CODE = 1008;
    /**
     * Grid of the event's existing server pictures, fed from mIcons through mAdapter.
     */
    private RecyclerView rv_icon;
    private JsonLoader mLoader;
    /**
     * Display names for the level and type pickers; shared by all four picker replies and cleared
     * before each refill, so only the latest list is shown.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    /**
     * Id of the person picked as transfer target, either from tv_choose_passed or from the
     * transfer button's picker; sent as TRANSFER_USER by eventTransfer.
     */
    String deptUserId = "";
    private RecyclerView recycler_view_course;

    /**
     * Back is offered first to the video player manager, and its answer is returned as is, so the
     * host's handling of back depends on whether the player took it.
     */
    @Override
    public boolean onBackPressed() {
        return NiceVideoPlayerManager.instance().onBackPressd();
    }

    @Override
    public View getContentView() {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container here.
        return LayoutInflater.from(mContext).inflate(R.layout.fg_event_details, null);
    }

    /**
     * Binds every view field used later; initContent, setListener and the reply handlers all
     * dereference these, so they stay null until this runs.
     */
    @Override
    public void findViews() {
        rv_icon = (RecyclerView) contentView.findViewById(R.id.rv_icon);
        iv_recordIcon = (ImageView) contentView.findViewById(R.id.iv_recordIcon);
        iv_photo = (ImageView) contentView.findViewById(R.id.iv_photo);
        iv_video = (ImageView) contentView.findViewById(R.id.iv_video);
        rv_icon_end = (RecyclerView) contentView.findViewById(R.id.rv_icon_end);
        tv_eventCode = (TextView) contentView.findViewById(R.id.tv_eventCode);
        tv_createName = (TextView) contentView.findViewById(R.id.tv_createName);
        tv_eventLevel = (TextView) contentView.findViewById(R.id.tv_eventLevel);
        tv_bigType = (TextView) contentView.findViewById(R.id.tv_bigType);
        tv_littleType = (TextView) contentView.findViewById(R.id.tv_littleType);
        tv_childType = (TextView) contentView.findViewById(R.id.tv_childType);
        tv_eventTitle = (TextView) contentView.findViewById(R.id.tv_eventTitle);
        tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        tv_medio_time = (TextView) contentView.findViewById(R.id.tv_medio_time);
        tv_des = (TextView) contentView.findViewById(R.id.tv_des);
        tv_startRecord = (TextView) contentView.findViewById(R.id.tv_startRecord);
        tv_recordTime = (TextView) contentView.findViewById(R.id.tv_recordTime);
        tv_deleteRecord = (TextView) contentView.findViewById(R.id.tv_deleteRecord);
        tv_area = (TextView) contentView.findViewById(R.id.tv_area);
        ll_addButton = (LinearLayout) contentView.findViewById(R.id.ll_addButton);
        tv_choose_passed = (TextView) contentView.findViewById(R.id.tv_choose_passed);
        editTextOopinion = (EditText) contentView.findViewById(R.id.et_opinion);
        recycler_view_course = (RecyclerView) contentView.findViewById(R.id.recycler_view_course);
        ll_is_done = (LinearLayout) contentView.findViewById(R.id.ll_is_done);
        nice_video_player = (NiceVideoPlayer) contentView.findViewById(R.id.nice_video_player);
        iv_play = (ImageView) contentView.findViewById(R.id.iv_play);
        nice_video_player_upload = (NiceVideoPlayer) contentView.findViewById(R.id.nice_video_player_upload);
    }

    @Override
    public void initHeader() {
        // Title text for the header, shown as the page title.
        header.setTitle("事件详情");
    }

    /**
     * Opinion text typed by the handler; it must be non-empty before any action button does
     * anything, and its text is sent as OPINION.
     */
    private EditText editTextOopinion;
    private TextView tv_address;
    private TextView tv_deleteRecord;
    private TextView tv_recordTime;
    private TextView tv_startRecord;
    private TextView tv_des;
    private TextView tv_medio_time;
    private TextView tv_eventTitle;
    private TextView tv_childType;
    private TextView tv_littleType;
    private TextView tv_bigType;
    private TextView tv_eventLevel;
    private TextView tv_createName;
    private TextView tv_eventCode;
    private RecyclerView rv_icon_end;
    private ImageView iv_recordIcon;
    private ImageView iv_photo;
    private ImageView iv_video;
    private IconEndAdapter mAdapterEnd;
    /**
     * Local paths of newly picked pictures shown in rv_icon_end; replaced on each photo pick and
     * uploaded first in the action chain.
     */
    private ArrayList<String> mIcons_end = new ArrayList<>();
    /**
     * Location data copied from the detail reply and handed to AddressFragment; they are null if
     * the address is tapped before the reply has arrived.
     */
    private String lat;
    private String lng;
    private String address;
    private ImageView iv_play;
    private NiceVideoPlayer nice_video_player;
    private NiceVideoPlayer nice_video_player_upload;
    /**
     * Set from the arguments; chooses the detail endpoint and bean type, hides the action area and
     * skips loading buttons.
     */
    private boolean isDone;
    private LinearLayout ll_is_done;
    private LinearLayout ll_addButton;
    private TextView tv_choose_passed;
    private TextView tv_area;
    /**
     * Comma-joined URLs returned by the picture upload; sent as PICTURE. It stays null when no
     * pictures were picked.
     */
    String event_photo;
    /**
     * Comma-joined URLs from the video and voice-clip uploads, sent as VIDEO and AUDIO; null until
     * the matching upload succeeds.
     */
    String upload_videoPath;
    String upload_filePath;
    /**
     * Transfer type sent as TRANSFER_TYPE; set to the picked index plus one in the transfer
     * dialog, so the single entry gives "1".
     */
    String deptAndUserType;
    MediaPlayer mediaPlayer;
    /**
     * Reading both arguments inside try means a missing argument bundle throws, is caught, and the
     * page closes before any view is set up or request sent.
     */
    @Override
    public void initContent() {
        try {
            eventId = getArguments().getString("eventId");
            isDone = getArguments().getBoolean("isDone");
        } catch (Exception e) {
            e.printStackTrace();
            closePage();
            return;
        }

        // Events reached from the handled list are read-only, so the whole action area (opinion,
        // pickers, buttons) is hidden.
        if (isDone) {//是已处理页面跳转过来的，不在显示按钮
            ll_is_done.setVisibility(View.GONE);
        } else {
            ll_is_done.setVisibility(View.VISIBLE);
        }

        // The loader must exist before getEventDetails below, which sends through it; passing this
        // makes replies come back to this fragment's callbacks.
        mLoader = new JsonLoader(mContext, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_icon.setLayoutManager(gridLayoutManager);
        // mAdapter must be in place before the detail reply, which appends to mIcons and notifies
        // it.
        mAdapter = new IconAdapter(mContext, mIcons);
        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                PhotoViewFragment photoViewActivity = new PhotoViewFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", mIcons);
                bundle.putInt("id", position);
                photoViewActivity.setArguments(bundle);
                replaceChildContainer(photoViewActivity);
            }
        });
        rv_icon.setAdapter(mAdapter);

        getEventDetails();

        // Separate three-column grid for pictures the handler picks to attach to the action.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 3);
        rv_icon_end.setLayoutManager(gridLayoutManager1);
        mAdapterEnd = new IconEndAdapter(mContext, mIcons_end);
        rv_icon_end.setAdapter(mAdapterEnd);
    }

    @Override
    public void setListener() {
        // Starts a recording named from today's date, marks state 1, and schedules the first timer
        // tick one second later.
        tv_startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecorder.startRecording(VTTimeUtil.getNowDateString("yyyy-MM-dd"));
                mCurrentRecordState = 1;
                iv_recordIcon.setImageResource(R.drawable.dengdailuyin);
                tv_startRecord.setVisibility(View.GONE);
                // Shows the current count, normally 0 at this point, followed by a prime mark as
                // the seconds unit.
                tv_recordTime.setText(mRecordTime + "'");
                tv_recordTime.setVisibility(View.VISIBLE);
                mHandler.postDelayed(runnable, 1000);
            }
        });

        // Deletes the recorded file if it exists and resets timer and state to 0 so the start
        // button shows again; the next action press still reads the recorder's path into filePath.
        tv_deleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = mRecorder.getDocumentFilePath();
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                mRecordTime = 0;
                mCurrentRecordState = 0;
                iv_recordIcon.setImageResource(R.drawable.dengdailuyin);
                tv_recordTime.setVisibility(View.GONE);
                tv_deleteRecord.setVisibility(View.GONE);
                tv_startRecord.setVisibility(View.VISIBLE);
            }
        });

        // Image picker for attachments: up to five images, camera capture allowed through the
        // app's file provider, GIFs limited by a 320 by 320 pixel, 5 MB filter. The result returns
        // in onActivityResult with MATISS_PHOTP_CODE.
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matisse.from(EventDetailsFragment.this)
                        .choose(MimeType.ofImage(), false)
                        .showSingleMediaType(true)
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .capture(true)
                        .captureStrategy(
                                new CaptureStrategy(true, "com.ralbelio.zzgrid.fileprovider", "vitozz"))
                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .maxSelectable(5)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .thumbnailScale(0.85f)
                        .autoHideToolbarOnSingleTap(true)
                        .imageEngine(new Glide4Engine())
                        .forResult(MATISS_PHOTP_CODE);
            }
        });

        // Video picker: one video from storage, no capture; the result returns with
        // MATISS_VIDEO_CODE and fills videoPath.
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matisse.from(EventDetailsFragment.this)
                        .choose(MimeType.ofVideo(), false)
                        .showSingleMediaType(true)
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, "com.ralbelio.zzgrid.fileprovider", "vitozz"))
                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .thumbnailScale(0.85f)
                        .autoHideToolbarOnSingleTap(true)
                        .imageEngine(new Glide4Engine())
                        .forResult(MATISS_VIDEO_CODE);
            }
        });

        // The record icon acts by state: while recording (1) it stops and cancels the ticker; with
        // a clip (2) it plays the file if it still exists; when idle (0) it behaves like the start
        // button.
        iv_recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentRecordState == 1) {
                    mRecorder.stopRecording();
                    // Removing all pending messages stops the once-a-second ticker, so mRecordTime
                    // freezes at the seconds shown.
                    mHandler.removeCallbacksAndMessages(null);
                    mCurrentRecordState = 2;
                    iv_recordIcon.setImageResource(R.drawable.luyintingzhi);
                    tv_deleteRecord.setVisibility(View.VISIBLE);
                } else if (mCurrentRecordState == 2) {
                    filePath = mRecorder.getDocumentFilePath();
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        MediaUtil.getInstance().play(filePath);
                        iv_recordIcon.setImageResource(R.drawable.bofangluyin);
                    }
                } else if (mCurrentRecordState == 0) {
                    tv_startRecord.performClick();
                }
            }
        });

        // Single-choice contact picker of type "2"; on RESULT_OK the picked id goes to deptUserId
        // and the label shows the chosen name. A cancelled pick leaves the previous choice in
        // place.
        tv_choose_passed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(
                        SelectContactOaFragment.class);
                Bundle bun = new Bundle();
                bun.putString("selectEnabled", "true");
                bun.putInt("selectNum", 1);
                bun.putString("type", "2");
                bun.putString("title", "选择转交人");
                fg.setArguments(bun);
                fg.setCustomFragmentBackListener(0,
                        new BaseFragment.ICustomFragmentBackListener() {
                            @Override
                            public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
                                if (resultCode == Activity.RESULT_OK) {
                                    DeptAndUserBean deptAndUserBean = (DeptAndUserBean) backData;
                                    String deptUserName = deptAndUserBean.getName();
                                    deptUserId = deptAndUserBean.getId();
                                    tv_choose_passed.setText("当前转交人为:" + deptUserName + "（点击可重新选择转交人）");
                                }
                            }
                        });
                replaceChildContainer(fg, false);
            }
        });

        // Opens the map page with the stored coordinates and address from the detail reply.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(
                        AddressFragment.class);
                Bundle bun = new Bundle();
                bun.putString("lat", lat);
                bun.putString("lng", lng);
                bun.putString("address", address);
                fg.setArguments(bun);
                replaceChildContainer(fg, false);
            }
        });
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled pick keeps the previous pictures or
     * video.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MATISS_PHOTP_CODE:
                    // A new photo pick replaces the earlier selection rather than adding to it:
                    // picking two images, then three, leaves three.
                    List<String> list = Matisse.obtainPathResult(data);
                    mIcons_end.clear();
                    mIcons_end.addAll(list);
                    if (mIcons_end.size() != 9) {
                    }
                    mAdapterEnd.notifyDataSetChanged();
                    break;
                case MATISS_VIDEO_CODE:
                    // Only the first returned path is used, matching the picker's limit of one;
                    // the player is released before being set up again with the new file.
                    List<String> listVideo = Matisse.obtainPathResult(data);
                    if (listVideo != null) {
                        videoPath = listVideo.get(0);
                        nice_video_player.setVisibility(View.VISIBLE);
                        nice_video_player.release();
                        initVideo(nice_video_player, listVideo.get(0));
                    }
                    break;
            }
        }
    }

    /**
     * Sets up a player for a local path or full URL with the native engine and a controller that
     * has an empty title and a colour resource as its cover.
     */
    private void initVideo(NiceVideoPlayer videoPlayer, String video) {
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        videoPlayer.setUp(video, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        controller.setTitle("");
        controller.setImage(R.color.white_01);
        videoPlayer.setController(controller);
    }


    /**
     * Adapter for the handler's newly picked local files in rv_icon_end; clicks are not wired
     * here.
     */
    private class IconEndAdapter extends BaseRecyclerViewAdapter<String, IconEndViewHolder> {

        public IconEndAdapter(Context context, @Nullable List<String> list) {
            super(context, list);
        }

        @Override
        public IconEndViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemClickListener2 clickListener2) {
            return new IconEndViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_icon_item, parent, false), listener, clickListener2);
        }
    }

    private class IconEndViewHolder extends BaseViewHolder<String> {

        private final ImageView iv_icon;

        public IconEndViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener, BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        /**
         * An "add" entry shows the add icon; paths ending in .mp4 load through Glide with the
         * decoded resource cached on disk; any other path goes to the third binder.
         */
        @Override
        public void setData(String data) {
            if ("add".equals(data)) {
                iv_icon.setImageResource(R.drawable.add_icon);
            } else if (data.endsWith(".mp4")) {
                Glide.with(mContext)
                        .applyDefaultRequestOptions(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .load(data)
                        .into(iv_icon);
            } else {
                x.image().bind(iv_icon, data);
            }
        }
    }

    /**
     * Id of the event shown, from the arguments; sent with the detail, supervision and action
     * requests.
     */
    private String eventId;


    /**
     * Picks the done or pending endpoint and the matching reply bean type; both use
     * EVENT_DETAILS_CODE, and doThingsByJsonOk casts by isDone again, so isDone must not change
     * while the request is out.
     */
    private void getEventDetails() {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        if (isDone) {
            rv.requestUrl = Comments.QUERYDONEEVENTDETAIL;
            rv.requestDataMap = new HashMap<>();
            rv.requestDataMap.put("eventId", eventId);
            mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<DoneEventDetailsBean>>() {
            }, JsonLoader.MethodType.MethodType_Post, EVENT_DETAILS_CODE);
        } else {
            rv.requestUrl = Comments.QUERYWAITEVENTDETAIL;
            rv.requestDataMap = new HashMap<>();
            rv.requestDataMap.put("eventId", eventId);
            mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<EventDetailsBean>>() {
            }, JsonLoader.MethodType.MethodType_Post, EVENT_DETAILS_CODE);
        }
    }

    /**
     * Asks for the option list of event levels; the reply opens the level picker in
     * doThingsByJsonOk.
     */
    private void getEventLevel() {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GETTYPE;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("checkeds", "SPM_eventReportLevel");
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<PullDownOptionBean>>>() {
        }, JsonLoader.MethodType.MethodType_Post, EVENT_LEVEL_CODE);
    }

    /**
     * Loads child types under parent_id: "0" for big types, the chosen big type id for little
     * types, the chosen little type id for child types. The code tells the reply handler which
     * label and field to fill.
     */
    private void getEventType(String parent_id, int code) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GETBYPAGED;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("base_type", "SPM_eventReportType");
        rv.requestDataMap.put("parent_id", parent_id);
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<EventTypeBean>>() {
        }, JsonLoader.MethodType.MethodType_Post, code);
    }

    /**
     * Releases whichever player the manager holds so playback does not go on while the page is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Holder for the event's existing pictures; the stored paths are server-relative, so the host
     * is prefixed before loading.
     */
    private class IconViewHolder extends BaseViewHolder<String> {

        private final ImageView iv_icon;

        public IconViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener, BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        @Override
        public void setData(String data) {
            x.image().bind(iv_icon, Comments.getHost() + data);

        }
    }

    /**
     * Adapter for the server pictures in rv_icon; its item click opens the picture viewer set up
     * in initContent.
     */
    private class IconAdapter extends BaseRecyclerViewAdapter<String, IconViewHolder> {

        public IconAdapter(Context context, @Nullable List<String> list) {
            super(context, list);
        }

        @Override
        public IconViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemClickListener2 clickListener2) {
            return new IconViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_icon_item, parent, false), listener, clickListener2);
        }
    }

    /**
     * Request codes for the media picker results, handled in onActivityResult, apart from the
     * JsonLoader codes above.
     */
    private static final int MATISS_PHOTP_CODE = 20001;
    private static final int MATISS_VIDEO_CODE = 20002;
    /**
     * Owns the voice recording and its file path; set to null in onDestroyView, after which it
     * must not be used.
     */
    private RecorderUtil mRecorder = new RecorderUtil();
    /**
     * Seconds recorded so far, shown with a prime mark; reset to 0 only by the delete button.
     */
    private int mRecordTime = 0;
    /**
     * Recording state: 0 idle, 1 recording, 2 stopped with a clip. The start, delete and
     * record-icon listeners, the ticker and the action buttons all read or set it.
     */
    private int mCurrentRecordState = 0;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the ticker updates views from it.
     */
    private Handler mHandler = new Handler();

    // Ticks the recording timer every second and stops recording after 60 seconds
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The check runs before the increment: the tick that sees 59 stops recording and does
            // not reschedule, then the count becomes 60 and the label reads 60'. Earlier ticks
            // reschedule themselves, so from 0 the stop lands on the 60th tick.
            if (mRecordTime == 59) {
                mRecorder.stopRecording();
                mCurrentRecordState = 2;
                iv_recordIcon.setImageResource(R.drawable.luyintingzhi);
                tv_deleteRecord.setVisibility(View.VISIBLE);
            } else {
                mHandler.postDelayed(runnable, 1000);
            }
            mRecordTime++;
            tv_recordTime.setText(mRecordTime + "'");
        }
    };
    /**
     * Workflow ids copied from the detail reply; getButtons needs them, and every operate and
     * transfer request sends them back.
     */
    private String processKey;
    private String nodeKey;
    private String processInstanceId;
    private String task_id;
    /**
     * Server-relative picture paths from the detail reply's comma list, shown in rv_icon.
     */
    private ArrayList<String> mIcons = new ArrayList<>();
    private IconAdapter mAdapter;

    /**
     * Asks which actions are open at the current workflow node; only called after the detail reply
     * has set processKey, nodeKey and processInstanceId.
     */
    private void getButtons() {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GETBUTTONSFORTRANSITION;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("processKey", processKey);
        rv.requestDataMap.put("nodeKey", nodeKey);
        rv.requestDataMap.put("processInstanceId", processInstanceId);
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<EventButtonBean>>>() {
        }, JsonLoader.MethodType.MethodType_Post, EVENT_BUTTON_CODE);
    }

    /**
     * Builds the action request in one of two shapes. At CHECK_NODE it posts a JSON body to the
     * check-commit endpoint with the picker ids nested under updateForm, and isOk is not sent.
     * Otherwise it posts form fields to the end or pass endpoint chosen by isEnd. Any non-empty
     * isUpGrade, "0" included, needs a reporter id: when mUperId is null a contact picker opens
     * and the method returns, and the picker calls it again with the same arguments.
     */
    private void eventOperate(String action, String isOk, String isUpGrade, boolean isEnd) {
        RequestVo rv = new RequestVo();
        if ("CHECK_NODE".equals(process_node_id)) {
            rv.requestUrl = Comments.CHECKNODECOMMIT;
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("ACTION", action);
            hashMap.put("EVENT_ID", eventId);
            hashMap.put("PROCESS_KEY", processKey);
            hashMap.put("PROCESS_NODE_ID", nodeKey);
            hashMap.put("INSTANCE_ID", processInstanceId);
            hashMap.put("TASK_ID", task_id);
            hashMap.put("VIDEO", upload_videoPath);
            hashMap.put("AUDIO", upload_filePath);
            hashMap.put("PICTURE", event_photo);
            hashMap.put("OPINION", editTextOopinion.getText().toString());
            hashMap.put("ISUPGRADE", isUpGrade);
            HashMap<String, String> map = new HashMap<>();
            // Picker results from the CHECK_NODE labels; checkCommit only gets here once all five
            // are set.
            map.put("level", eventLevel);
            map.put("type", event_type);
            map.put("typeSmall", event_type_small);
            map.put("typeSub", event_type_sub);
            map.put("area", areaId);
            hashMap.put("updateForm", map);
            // Marks the request to send jsonParam as the body instead of form fields.
            rv.isAsJsonContent = true;
            rv.jsonParam = JsonUtils.writeValueAsString(hashMap);
        } else {
            if (isEnd) {
                rv.requestUrl = Comments.ENDEVENTREPORT;
            } else {
                rv.requestUrl = Comments.PASSEVENTREPORT;
            }
            rv.requestDataMap = new HashMap<>();
            rv.requestDataMap.put("ACTION", action);
            rv.requestDataMap.put("EVENT_ID", eventId);
            rv.requestDataMap.put("PROCESS_KEY", processKey);
            rv.requestDataMap.put("PROCESS_NODE_ID", nodeKey);
            rv.requestDataMap.put("INSTANCE_ID", processInstanceId);
            rv.requestDataMap.put("TASK_ID", task_id);
            rv.requestDataMap.put("VIDEO", upload_videoPath);
            rv.requestDataMap.put("AUDIO", upload_filePath);
            rv.requestDataMap.put("PICTURE", event_photo);
            rv.requestDataMap.put("OPINION", editTextOopinion.getText().toString());
            // ISOK is sent only when given: "1" for notPass, "0" for pass, "2" for up.
            if (!TextUtils.isEmpty(isOk)) {
                rv.requestDataMap.put("ISOK", isOk);
            }
            if (!TextUtils.isEmpty(isUpGrade)) {
                if (mUperId == null) {
                    BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(
                            SelectContactOaFragment.class);
                    Bundle bun = new Bundle();
                    bun.putString("selectEnabled", "true");
                    bun.putInt("selectNum", 1);
                    bun.putString("type", "2");
                    bun.putString("title", "选择上报人");
                    fg.setArguments(bun);
                    fg.setCustomFragmentBackListener(0,
                            new BaseFragment.ICustomFragmentBackListener() {
                                @Override
                                public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        DeptAndUserBean deptAndUserBean = (DeptAndUserBean) backData;
                                        // On the second run mUperId is set, so the else branch
                                        // adds UP_USER and the request is sent. A cancelled picker
                                        // leaves the action unsent.
                                        deptAndUserBean.getName();
                                        mUperId = deptAndUserBean.getId();
                                        eventOperate(action, isOk, isUpGrade, isEnd);
                                    }
                                }
                            });
                    replaceChildContainer(fg, false);
                    return;
                } else {
                    rv.requestDataMap.put("UP_USER", mUperId);
                }
            }
        }
        // Reached only when the request is complete; the early return above skips this, so no wait
        // dialog shows while the reporter picker is open.
        showWaitDialog();
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<EventButtonBean>>>() {
        }, JsonLoader.MethodType.MethodType_Post, EVENT_OPERATE_CODE);
    }

    /**
     * Reporter id for actions that carry isUpGrade; the up button clears it before each run so a
     * new reporter is always asked for.
     */
    String mUperId = null;

    /**
     * Sent when a course row asks for supervision; the reply only shows a success message and the
     * page stays open.
     */
    private void eventSuperVidion(String supervidionUser) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.EVENT_SUPERVIDION;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("supervidionUser", supervidionUser);
        rv.requestDataMap.put("eventId", eventId);
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean>() {
        }, JsonLoader.MethodType.MethodType_Post, EVENT_SUPERVIDION_CODE);
    }

    /**
     * Always posts to the transfer endpoint, with the same workflow fields as the pass request
     * plus the picked target and transfer type; the reply shares EVENT_OPERATE_CODE, so success
     * closes the page.
     */
    private void eventTransfer(String action, String isOk, String isUpGrade, boolean isEnd) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.PASSEVENTTRANSFER;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("ACTION", action);
        rv.requestDataMap.put("EVENT_ID", eventId);
        rv.requestDataMap.put("PROCESS_KEY", processKey);
        rv.requestDataMap.put("PROCESS_NODE_ID", nodeKey);
        rv.requestDataMap.put("INSTANCE_ID", processInstanceId);
        rv.requestDataMap.put("TASK_ID", task_id);
        rv.requestDataMap.put("VIDEO", upload_videoPath);
        rv.requestDataMap.put("AUDIO", upload_filePath);
        String PICTURE = "";
        for (int i = 0; i < mIcons_end.size(); i++) {
            PICTURE = PICTURE + mIcons_end.get(i) + ",";
        }
        // PICTURE carries the URLs saved by the picture upload stage, or null when no pictures
        // were picked.
        rv.requestDataMap.put("PICTURE", event_photo);
        rv.requestDataMap.put("OPINION", editTextOopinion.getText().toString());
        rv.requestDataMap.put("TRANSFER_USER", deptUserId);
        rv.requestDataMap.put("TRANSFER_TYPE", deptAndUserType);
        mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean<ArrayList<EventButtonBean>>>() {
        }, JsonLoader.MethodType.MethodType_Post, EVENT_OPERATE_CODE);
    }

    /**
     * Every reply first hides the wait dialog, then is cast by request code; each branch relies on
     * the bean type given to the matching load call.
     */
    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        hideWaitDialog();
        if (reqcode == EVENT_DETAILS_CODE) {
            WaitEventDetailBean waitEventDetail;
            List<ProcessDetailBean> processDetail;
            // The reply type follows the same isDone choice as getEventDetails, and both bean
            // types are reduced to the same detail and process list.
            if (isDone) {
                VitoJsonTemplateBean<DoneEventDetailsBean> bean = (VitoJsonTemplateBean<DoneEventDetailsBean>) re_data;
                DoneEventDetailsBean data = bean.getData();
                waitEventDetail = data.getDoneEventDetail();
                processDetail = data.getProcessDetail();
            } else {
                VitoJsonTemplateBean<EventDetailsBean> bean = (VitoJsonTemplateBean<EventDetailsBean>) re_data;
                EventDetailsBean data = bean.getData();
                waitEventDetail = data.getWaitEventDetail();
                processDetail = data.getProcessDetail();
            }
            lat = waitEventDetail.getLAT();
            lng = waitEventDetail.getLNG();
            address = waitEventDetail.getLocation();
            // Process steps whose TASK_ID is "00000000" are left out of the course list; the rest
            // keep their order.
            if (processDetail != null && processDetail.size() > 0) {
                int courseFlag = 0;
                List<ProcessDetailBean> processDetailBeans = new ArrayList<>();
                for (int i = 0; i < processDetail.size(); i++) {
                    if (!processDetail.get(i).getTASK_ID().equals("00000000")) {
                        processDetailBeans.add(processDetail.get(i));
                    }
                }

                if (courseFlag == 0) {
                    // The course list gets the due time and the done flag along with the filtered
                    // steps.
                    EventCourseAdapter adapter = new EventCourseAdapter(mContext, processDetailBeans, waitEventDetail.getDUE_TIME(), isDone);
                    recycler_view_course.setLayoutManager(new LinearLayoutManager(mContext));
                    recycler_view_course.setAdapter(adapter);
                    // When a course row scrolls off and is recycled, its player is released if it
                    // is the one the manager holds, so playback does not go on from a row that is
                    // off screen.
                    recycler_view_course.setRecyclerListener(new RecyclerView.RecyclerListener() {
                        @Override
                        public void onViewRecycled(RecyclerView.ViewHolder holder) {
                            EventCourseAdapter.CourseViewHolder viewHolder = (EventCourseAdapter.CourseViewHolder) holder;
                            NiceVideoPlayer niceVideoPlayer = viewHolder.surface_view;
                            if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                                NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                            }
                        }
                    });
                    adapter.setEventCallBack(new EventCourseAdapter.EventCallBack() {
                        @Override
                        public void callSuperVision(String supervidionUser) {
                            eventSuperVidion(supervidionUser);
                        }
                    });
                }
            }

            if (waitEventDetail != null) {
                // These ids feed getButtons right below and every later action request.
                processKey = waitEventDetail.getProcess_key();
                nodeKey = waitEventDetail.getProcess_node_id();
                processInstanceId = waitEventDetail.getInstance_id();
                task_id = waitEventDetail.getTask_id();
                // Only pending events get buttons, matching the hidden action area for handled
                // ones.
                if (!isDone) {
                    getButtons();
                }

                tv_eventCode.setText(waitEventDetail.getEvent_id());
                tv_createName.setText(waitEventDetail.getUser_name());
                tv_area.setText(waitEventDetail.getEvent_area_id_text());
                tv_eventLevel.setText(waitEventDetail.getEventlevel_text());
                tv_bigType.setText(waitEventDetail.getEvent_type_text());
                tv_littleType.setText(waitEventDetail.getEvent_type_small_text());
                tv_childType.setText(waitEventDetail.getEvent_type_sub_text());

                tv_eventTitle.setText(waitEventDetail.getEvent_title());
                tv_address.setText(waitEventDetail.getLocation());
                tv_des.setText(waitEventDetail.getEvent_describe());
                // The uploaded video path is server-relative, so the host is prefixed before the
                // player is set up.
                if (waitEventDetail.getVIDEO() != null && !waitEventDetail.getVIDEO().isEmpty()) {
                    nice_video_player_upload.setVisibility(View.VISIBLE);
                    nice_video_player_upload.release();
                    initVideo(nice_video_player_upload, Comments.getHost() + waitEventDetail.getVIDEO());
                }
                if (waitEventDetail.getAUDIO() != null && !waitEventDetail.getAUDIO().isEmpty()) {
                    // The duration is divided by 1000 with integer division for display: 12500
                    // gives 12'. The play button streams the same full URL.
                    long player = MediaUtil.getInstance().getDuration(Comments.getHost() + waitEventDetail.getAUDIO());
                    iv_play.setVisibility(View.VISIBLE);
                    tv_medio_time.setVisibility(View.VISIBLE);
                    tv_medio_time.setText(String.valueOf(player / 1000) + "'");
                    iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MediaUtil.getInstance().play(Comments.getHost() + waitEventDetail.getAUDIO());
                        }
                    });
                }
                // The comma list is split into mIcons: "a.jpg,b.jpg" gives two pictures. An empty
                // or null value adds nothing.
                String event_photo = waitEventDetail.getEvent_photo();
                if (!TextUtils.isEmpty(event_photo)) {
                    String[] split = event_photo.split(",");
                    for (int i = 0; i < split.length; i++) {
                        mIcons.add(split[i]);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                //中转审核
                process_node_id = waitEventDetail.getProcess_node_id();
                // At CHECK_NODE the detail's level, type and area text are replaced with grey
                // prompts and the labels become pickers; the id fields start unset, so checkCommit
                // refuses until all five are chosen.
                if ("CHECK_NODE".equals(process_node_id)) {
                    tv_eventLevel.setText("请选择事件等级");
                    tv_bigType.setText("请选择事件大类");
                    tv_littleType.setText("请选择事件小类");
                    tv_childType.setText("请选择事件子类");
                    tv_area.setText("请选择事件区域");

                    tv_eventLevel.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                    tv_bigType.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                    tv_littleType.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                    tv_childType.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                    tv_area.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));

                    tv_eventLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getEventLevel();
                        }
                    });

                    tv_bigType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Big types are loaded from parent id "0".
                            getEventType("0", EVENT_BIG_TYPE_CODE);
                        }
                    });

                    tv_littleType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Little types need a big type id first; picking a big type clears
                            // event_type_small and event_type_sub, so the child picker refuses
                            // again until a little type is chosen.
                            if (TextUtils.isEmpty(event_type)) {
                                ToastShow.toastShort("请先选择事件大类");
                            } else {
                                getEventType(event_type, EVENT_LITTLE_TYPE_CODE);
                            }
                        }
                    });

                    tv_childType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(event_type_small)) {
                                ToastShow.toastShort("请先选择事件小类");
                            } else {
                                getEventType(event_type_small, EVENT_CHILD_TYPE_CODE);
                            }
                        }
                    });

                    tv_area.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Single-choice area picker; on RESULT_OK the id goes to areaId and
                            // the label shows the name in the theme colour.
                            BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(
                                    SelectAreaFragment.class);
                            Bundle bun = new Bundle();
                            bun.putString("selectEnabled", "true");
                            bun.putInt("selectNum", 1);
                            fg.setArguments(bun);
                            fg.setCustomFragmentBackListener(0,
                                    new BaseFragment.ICustomFragmentBackListener() {
                                        @Override
                                        public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
                                            if (resultCode == Activity.RESULT_OK) {
                                                EventAreaBean deptAndUserBean = (EventAreaBean) backData;
                                                String deptUserName = deptAndUserBean.getName();
                                                areaId = deptAndUserBean.getId();
                                                tv_area.setText(deptUserName);
                                                tv_area.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));

                                            }
                                        }
                                    });
                            replaceChildContainer(fg, false);
                        }
                    });
                }

            }
        } else if (reqcode == EVENT_BUTTON_CODE) {
            // Each action entry becomes an equal-width cell (width 0, weight 1) appended to
            // ll_addButton; the divider is hidden on the last cell, so three buttons show two
            // dividers.
            VitoJsonTemplateBean<ArrayList<EventButtonBean>> bean = (VitoJsonTemplateBean<ArrayList<EventButtonBean>>) re_data;
            ArrayList<EventButtonBean> data = bean.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.layout_txt_but, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    TextView textView = (TextView) linearLayout.findViewById(R.id.tv_name);
                    View view = linearLayout.findViewById(R.id.view);
                    if (i == data.size() - 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                    EventButtonBean eventButtonBean = data.get(i);
                    String name = eventButtonBean.getName();
                    textView.setText(name);
                    // The server id picks the behaviour below; the server name is what every
                    // request sends as ACTION.
                    String id = eventButtonBean.getId();
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // filePath is refreshed from the recorder before every action, so the
                            // upload chain sees the current recording path. A recording under way
                            // is stopped first, as its icon stops it, so the whole clip is sent.
                            if (mCurrentRecordState == 1) {
                                iv_recordIcon.performClick();
                            }
                            filePath = mRecorder.getDocumentFilePath();
                            // An empty opinion blocks every action, with a prompt to fill it in.
                            if (editTextOopinion.getText().toString().equals("")) {
                                hideWaitDialog();
                                ToastShow.toastShort("请填写处理意见");
                            } else {
                                // Ids map to (isOk, isUpGrade, isEnd): checkCommit, submit and
                                // notUpGrade send ("", "0", false); notPass ("1", "", false); pass
                                // ("0", "", false); endProcess ("", "", true); up ("2", "1",
                                // false). Ids not listed do nothing.
                                switch (id) {
                                    case "checkCommit":
                                        // checkCommit needs all five CHECK_NODE picker values
                                        // before the upload chain starts.
                                        if (TextUtils.isEmpty(event_type) || TextUtils.isEmpty(eventLevel) || TextUtils.isEmpty(event_type_small)
                                                || TextUtils.isEmpty(event_type_sub) || TextUtils.isEmpty(areaId)) {
                                            ToastShow.toastShort("请填写完整信息");
                                        } else {
                                            uploadPhotoPlay(name, "", "0", false, false);
                                        }
                                        break;
                                    case "submit":
                                        uploadPhotoPlay(name, "", "0", false, false);
                                        break;
                                    case "notPass"://不通过
                                        uploadPhotoPlay(name, "1", "", false, false);
                                        break;
                                    case "pass":
                                        uploadPhotoPlay(name, "0", "", false, false);
                                        break;
                                    case "endProcess":
                                        uploadPhotoPlay(name, "", "", true, false);
                                        break;
                                    case "up":
                                        // Clearing mUperId makes eventOperate open the reporter
                                        // picker on every up action.
                                        mUperId = null;
                                        uploadPhotoPlay(name, "2", "1", false, false);
                                        break;
                                    case "notUpGrade":
                                        uploadPhotoPlay(name, "", "0", false, false);
                                        break;
                                    case "transfer":
                                        // Transfer first picks a contact of type "1", then a
                                        // one-item type list; the chosen index plus one becomes
                                        // TRANSFER_TYPE, and the upload chain runs with isTransfer
                                        // set.
                                        hideWaitDialog();
                                        BaseFragment fg = (BaseFragment) FragmentFactory.getInstance().createFragment(
                                                SelectContactOaFragment.class);
                                        Bundle bun = new Bundle();
                                        bun.putString("selectEnabled", "true");
                                        bun.putInt("selectNum", 1);
                                        bun.putString("type", "1");
                                        bun.putString("title", "选择转交人");
                                        fg.setArguments(bun);
                                        fg.setCustomFragmentBackListener(0,
                                                new BaseFragment.ICustomFragmentBackListener() {
                                                    @Override
                                                    public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
                                                        if (resultCode == Activity.RESULT_OK) {
                                                            DeptAndUserBean deptAndUserBean = (DeptAndUserBean) backData;
                                                            deptUserId = deptAndUserBean.getId();
                                                            List<String> listType = new ArrayList<>();
                                                            listType.add("转派");
                                                            ListSelectDialogWrapper.show(mContext, listType, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                                                                @Override
                                                                public void finish(int index, String item) {
                                                                    deptAndUserType = String.valueOf(index + 1);
                                                                    showWaitDialog();
                                                                    uploadPhotoPlay(name, "", "0", false, true);
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                        replaceChildContainer(fg, false);
                                        break;
                                }
                            }
                        }
                    });
                    ll_addButton.addView(linearLayout, layoutParams);
                }
            }
        } else if (reqcode == EVENT_OPERATE_CODE) {
            // Only code 0 shows success and closes the page; any other code in the reply leaves
            // the page open with no message from this branch.
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
            int code = bean.getCode();
            if (code == 0) {
                ToastShow.toastShort("操作成功");
                closePage();
            }
        } else if (reqcode == EVENT_SUPERVIDION_CODE) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
            int code = bean.getCode();
            if (code == 0) {
                ToastShow.toastShort("操作成功");
            }
        } else if (reqcode == EVENT_LEVEL_CODE) {
            // The level picker lists base names; the check on index keeps a -1 or out-of-range
            // pick from setting eventLevel, though the label text is still set.
            VitoJsonTemplateBean<ArrayList<PullDownOptionBean>> bean = (VitoJsonTemplateBean<ArrayList<PullDownOptionBean>>) re_data;
            ArrayList<PullDownOptionBean> mLevels = bean.getData();
            if (mLevels != null && mLevels.size() != 0) {
                mNames.clear();
                for (int i = 0; i < mLevels.size(); i++) {
                    mNames.add(mLevels.get(i).getBaseName());
                }
                ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                    @Override
                    public void finish(int index, String item) {
                        tv_eventLevel.setText(item);
                        tv_eventLevel.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                        if (index != -1 && mLevels.size() > index) {
                            eventLevel = mLevels.get(index).getBaseCode();
                        }
                    }
                });
            } else {
                ToastShow.toastShort("暂无数据");
            }
        } else if (reqcode == EVENT_BIG_TYPE_CODE) {
            VitoJsonTemplateBean<EventTypeBean> bean = (VitoJsonTemplateBean<EventTypeBean>) re_data;
            EventTypeBean data = bean.getData();
            if (data != null) {
                List<EventTypeBean.RowsBean> mBigTypes = data.getRows();
                if (mBigTypes != null && mBigTypes.size() != 0) {
                    mNames.clear();
                    for (int i = 0; i < mBigTypes.size(); i++) {
                        mNames.add(mBigTypes.get(i).getBase_name());
                    }
                    ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                        @Override
                        public void finish(int index, String item) {
                            tv_bigType.setText(item);
                            tv_bigType.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                            // Picking a new big type resets the little and child labels to
                            // prompts, and their stored ids with them.
                            tv_littleType.setText("请选择事件小类");
                            tv_childType.setText("请选择事件子类");
                            event_type_small = null;
                            event_type_sub = null;
                            tv_littleType.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                            tv_childType.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                            if (index != -1 && mBigTypes.size() > index) {
                                event_type = mBigTypes.get(index).getBase_id();
                            }
                        }
                    });
                } else {
                    ToastShow.toastShort("暂无数据");
                }
            }
        } else if (reqcode == EVENT_LITTLE_TYPE_CODE) {
            // Picking a little type resets only the child label and id, since child types hang
            // under the little type.
            VitoJsonTemplateBean<EventTypeBean> bean = (VitoJsonTemplateBean<EventTypeBean>) re_data;
            EventTypeBean data = bean.getData();
            if (data != null) {
                List<EventTypeBean.RowsBean> mLittleTypes = data.getRows();
                if (mLittleTypes != null && mLittleTypes.size() != 0) {
                    mNames.clear();
                    for (int i = 0; i < mLittleTypes.size(); i++) {
                        mNames.add(mLittleTypes.get(i).getBase_name());
                    }
                    ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                        @Override
                        public void finish(int index, String item) {
                            tv_littleType.setText(item);
                            tv_littleType.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                            tv_childType.setText("请选择事件子类");
                            event_type_sub = null;
                            tv_childType.setTextColor(ContextCompat.getColor(mContext, R.color.txt_color2));
                            if (index != -1 && mLittleTypes.size() > index) {
                                event_type_small = mLittleTypes.get(index).getBase_id();
                            }
                        }
                    });
                } else {
                    ToastShow.toastShort("暂无数据");
                }
            }
        } else if (reqcode == EVENT_CHILD_TYPE_CODE) {
            VitoJsonTemplateBean<EventTypeBean> bean = (VitoJsonTemplateBean<EventTypeBean>) re_data;
            EventTypeBean data = bean.getData();
            if (data != null) {
                List<EventTypeBean.RowsBean> mChildTypes = data.getRows();
                if (mChildTypes != null && mChildTypes.size() != 0) {
                    mNames.clear();
                    for (int i = 0; i < mChildTypes.size(); i++) {
                        mNames.add(mChildTypes.get(i).getBase_name());
                    }
                    ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                        @Override
                        public void finish(int index, String item) {
                            tv_childType.setText(item);
                            tv_childType.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                            // Child type is the last level, so nothing below it is reset.
                            if (index != -1 && mChildTypes.size() > index) {
                                event_type_sub = mChildTypes.get(index).getBase_id();
                            }
                        }
                    });
                } else {
                    ToastShow.toastShort("暂无数据");
                }
            }
        }
    }

    /**
     * Both start empty, and an empty value means nothing to upload; uploadMedioPlay and
     * uploadVideoPlay call isEmpty on videoPath directly, so it must stay non-null.
     */
    String filePath = "";
    String videoPath = "";
    /**
     * Ids chosen in the CHECK_NODE pickers; null until chosen, and the lower levels are reset to
     * null when a level above them changes.
     */
    private String event_type;
    private String event_type_small;
    private String event_type_sub;
    private String areaId;
    private String eventLevel;
    /**
     * Node id from the detail reply; "CHECK_NODE" turns on the pickers and switches eventOperate
     * to the JSON commit.
     */
    private String process_node_id;

    // Uploads the picked pictures first, then chains to audio, video and finally the submit request
    private void uploadPhotoPlay(String name, String isOk, String isUpGrade, boolean isEnd, boolean isTransfer) {
        // Each stage jumps ahead to the next one that has something to upload: with no pictures
        // and no recording but a picked video, this goes straight to uploadVideoPlay. A failure at
        // any stage hides the dialog, shows the error and stops the chain, so nothing is
        // submitted.
        if (mIcons_end.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(mIcons_end);
            UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
                @Override
                public void uploadSuccess(ArrayList<UploadImageBean> data) {
                    // Returned file URLs are joined with commas in order: u1 and u2 give "u1,u2".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            stringBuilder.append(data.get(i).getFileUrl());
                        } else {
                            stringBuilder.append("," + data.get(i).getFileUrl());
                        }
                    }
                    event_photo = stringBuilder.toString();
                    uploadMedioPlay(name, isOk, isUpGrade, isEnd, isTransfer);
                }

                @Override
                public void uploadFail(String errorInfo) {
                    hideWaitDialog();
                    ToastShow.toastShort(errorInfo);
                }
            });
        } else if (filePath != null && !filePath.isEmpty()) {
            uploadMedioPlay(name, isOk, isUpGrade, isEnd, isTransfer);
        } else if (videoPath != null && !videoPath.isEmpty()) {
            uploadVideoPlay(name, isOk, isUpGrade, isEnd, isTransfer);
        } else if (isTransfer) {
            eventTransfer(name, isOk, isUpGrade, isEnd);
        } else {
            eventOperate(name, isOk, isUpGrade, isEnd);
        }
    }

    /**
     * Uploads the voice clip at filePath and saves its URL as upload_filePath, then moves on to
     * the video stage; with no clip it skips to the video or the final request.
     */
    private void uploadMedioPlay(String name, String isOk, String isUpGrade, boolean isEnd, boolean isTransfer) {
        List<String> list = new ArrayList<>();
        if (filePath != null && !filePath.isEmpty()) {
            list.add(filePath);
        }
        if (list.size() > 0) {
            UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
                @Override
                public void uploadSuccess(ArrayList<UploadImageBean> data) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            stringBuilder.append(data.get(i).getFileUrl());
                        } else {
                            stringBuilder.append("," + data.get(i).getFileUrl());
                        }
                    }
                    upload_filePath = stringBuilder.toString();
                    uploadVideoPlay(name, isOk, isUpGrade, isEnd, isTransfer);
                }

                @Override
                public void uploadFail(String errorInfo) {
                    hideWaitDialog();
                    ToastShow.toastShort(errorInfo);
                }
            });
        } else if (!videoPath.isEmpty()) {
            uploadVideoPlay(name, isOk, isUpGrade, isEnd, isTransfer);
        } else if (isTransfer) {
            eventTransfer(name, isOk, isUpGrade, isEnd);
        } else {
            eventOperate(name, isOk, isUpGrade, isEnd);
        }
    }

    /**
     * Last upload stage: uploads the picked video, saves its URL as upload_videoPath, then sends
     * the transfer or operate request chosen by isTransfer.
     */
    private void uploadVideoPlay(String name, String isOk, String isUpGrade, boolean isEnd, boolean isTransfer) {
        List<String> list = new ArrayList<>();
        if (!videoPath.isEmpty()) {
            list.add(videoPath);
        }
        if (list.size() > 0) {
            UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
                @Override
                public void uploadSuccess(ArrayList<UploadImageBean> data) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            stringBuilder.append(data.get(i).getFileUrl());
                        } else {
                            stringBuilder.append("," + data.get(i).getFileUrl());
                        }
                    }
                    upload_videoPath = stringBuilder.toString();
                    if (isTransfer) {
                        eventTransfer(name, isOk, isUpGrade, isEnd);
                    } else {
                        eventOperate(name, isOk, isUpGrade, isEnd);
                    }
                }

                @Override
                public void uploadFail(String errorInfo) {
                    hideWaitDialog();
                    ToastShow.toastShort(errorInfo);
                }
            });
        } else if (isTransfer) {
            eventTransfer(name, isOk, isUpGrade, isEnd);
        } else {
            eventOperate(name, isOk, isUpGrade, isEnd);
        }
    }


    /**
     * Any failed request, whatever its code, hides the wait dialog and shows the message from the
     * loader.
     */
    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        ToastShow.toastShort(re_info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing callbacks keeps the recording ticker from touching views after they are
        // destroyed, and a recording under way ends. Nulling the handler and the recorder means
        // they must not be used after this.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mRecorder != null) {
            mRecorder.stopRecording();
            mRecorder = null;
        }
        // Releases MediaUtil's player, which the record icon and the uploaded-audio button share.
        MediaUtil.getInstance().relese();
    }
}
