/*
 * Builds the event-report form: title, description, a level, a three-tier event type, a location,
 * photos, a voice clip of up to sixty seconds and one video. The level list and the top-tier types
 * load from the server at start. Choosing a type loads the tier below it by that type's id, and
 * every server reply comes back to doThingsByJsonOk, told apart by its request code. Submitting
 * checks the required fields, then uploads photos, audio and video in that order. Each success
 * callback stores the returned URLs and starts the next step, and commitEvent runs last; a failed
 * upload stops the chain.
 */
package com.ralbelio.zzgrid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.BaseViewHolder;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.utils.VTTimeUtil;
import com.ralbelio.base.utils.network.httplibslc.RequestVo;
import com.ralbelio.base.utils.network.jsonpaser.JsonLoader;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.EventTypeBean;
import com.ralbelio.zzgrid.bean.PullDownOptionBean;
import com.ralbelio.zzgrid.bean.UploadImageBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.CustomClickListener;
import com.ralbelio.zzgrid.utils.MediaUtil;
import com.ralbelio.zzgrid.utils.RecorderUtil;
import com.ralbelio.zzgrid.utils.StringUtils;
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

import me.iwf.photopicker.PhotoPicker;

import org.codehaus.jackson.type.TypeReference;
import org.xutils.x;

/**
 * 事件上报
 */

public class EventsReportedFragment extends BaseFragment {
    private RecyclerView rv_icon;
    private IconAdapter mAdapter;
    private TextView tv_address;
    private TextView tv_eventLevel;
    private TextView tv_bigType;
    private TextView tv_littleType;
    private TextView tv_eventCommit;
    private TextView tv_childType;
    /**
     * Selected photo paths, with the string "add" kept as the last entry to draw the add tile.
     * Because of that sentinel, a size above one means at least one photo is picked.
     */
    private ArrayList<String> mIcons = new ArrayList<>();
    /**
     * Request codes. The loader reports its replies with them, and onActivityResult and the
     * location callback use them to tell results apart.
     */
    private static final int REQUEST_ICON_CODE = 1000;
    private static final int EVENT_LEVEL_CODE = 1001;
    private static final int EVENT_BIG_TYPE_CODE = 1002;
    private static final int EVENT_LITTLE_TYPE_CODE = 1003;
    private static final int EVENT_CHILD_TYPE_CODE = 1004;
    public static final int BACK_CODE = 1005;
    public static final int EVENT_COMMIT_CODE = 1006;
    private JsonLoader mLoader;
    private ArrayList<PullDownOptionBean> mLevels;
    private EditText et_title;
    /**
     * Scratch list shared by all four picker dialogs. Each click clears and refills it, so a
     * dialog index equals the index in the list it was built from.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    private ImageView iv_video;
    /**
     * Result code for the video picker started in setListener.
     */
    private static final int MATISS_VIDEO_CODE = 20002;
    private String mVideoPath;
    /**
     * Starts as an empty string, so commitEvent sends "" for video when no upload ran.
     */
    private String mVideoPath_upload = "";
    private NiceVideoPlayer nice_video_player;
    private RecorderUtil mRecorder = new RecorderUtil();
    private String event_title;
    private String documentFilePath;
    private ImageView iv_recordIcon;
    private TextView tv_startRecord;
    private String event_type;
    private EditText et_des;
    private String event_describe;
    private String event_photo;
    private String lng;
    private String lat;
    private String location;
    private List<EventTypeBean.RowsBean> mBigTypes;
    private List<EventTypeBean.RowsBean> mLittleTypes;
    private List<EventTypeBean.RowsBean> mChildTypes;
    private String event_type_small;
    private String event_type_sub;
    private TextView tv_deleteRecord;
    private String eventLevel;
    /**
     * Starts as an empty string, so commitEvent sends "" for audio when no clip was uploaded.
     */
    private String mAudioPath_upload = "";
    private TextView tv_recordTime;
    /**
     * Seconds recorded so far. The ticker runnable adds one each second, and the delete button
     * resets it to zero.
     */
    private int mRecordTime = 0;
    /**
     * Drives the one-second recording ticker. Every stop path removes all of its callbacks so the
     * count halts.
     */
    private Handler mHandler = new Handler();
    /**
     * Recording state: 0 means no clip, 1 means recording, 2 means stopped with a clip kept. The
     * record icon, start, delete and the ticker move it between these values.
     */
    private int mCurrentRecordState = 0;

    @Override
    public boolean onBackPressed() {
        // Lets the video player manager handle back first and reports whether it did.
        return NiceVideoPlayerManager.instance().onBackPressd();
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_events_reported, null);
    }

    @Override
    public void findViews() {
        rv_icon = (RecyclerView) contentView.findViewById(R.id.rv_icon);
        tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        tv_eventLevel = (TextView) contentView.findViewById(R.id.tv_eventLevel);
        tv_bigType = (TextView) contentView.findViewById(R.id.tv_bigType);
        tv_littleType = (TextView) contentView.findViewById(R.id.tv_littleType);
        tv_childType = (TextView) contentView.findViewById(R.id.tv_childType);
        tv_eventCommit = (TextView) contentView.findViewById(R.id.tv_eventCommit);
        et_des = (EditText) contentView.findViewById(R.id.et_des);
        et_title = (EditText) contentView.findViewById(R.id.et_title);
        iv_video = (ImageView) contentView.findViewById(R.id.iv_video);
        nice_video_player = (NiceVideoPlayer) contentView.findViewById(R.id.nice_video_player);
        tv_startRecord = (TextView) contentView.findViewById(R.id.tv_startRecord);
        tv_deleteRecord = (TextView) contentView.findViewById(R.id.tv_deleteRecord);
        iv_recordIcon = (ImageView) contentView.findViewById(R.id.iv_recordIcon);
        tv_recordTime = (TextView) contentView.findViewById(R.id.tv_recordTime);
    }

    @Override
    public void initHeader() {
        header.setTitle("事件上报");
    }

    @Override
    public void initContent() {
        // The loader takes this fragment as its callback, so every request below replies through
        // doThingsByJsonOk or doThingsByJsonFail.
        mLoader = new JsonLoader(mContext, this);
        // Three-column grid of photo tiles.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_icon.setLayoutManager(gridLayoutManager);
        // Seeds the sentinel so the grid shows only the add tile before any photo is chosen.
        mIcons.add("add");
        mAdapter = new IconAdapter(mContext, mIcons);
        rv_icon.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                String path = mAdapter.getData().get(position);
                // Only the sentinel tile opens the picker; taps on a photo tile do nothing. With
                // setSelected(null) the picker starts empty, and its result replaces the whole
                // list in onActivityResult.
                if ("add".equals(path)) {
                    PhotoPicker.builder()
                            .setPhotoCount(5)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setGridColumnCount(4)
                            .setSelected(null)
                            .setPreviewEnabled(false)
                            .start(EventsReportedFragment.this.getActivity(), EventsReportedFragment.this,
                                    REQUEST_ICON_CODE);
                }
            }
        });

        // Both loads start at once. The top-tier types use parent id "0", and each reply is stored
        // by its own code.
        getEventLevel();
        getEventType("0", EVENT_BIG_TYPE_CODE);

    }

    @Override
    public void setListener() {
        iv_recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1: stop recording and the ticker, then show the stopped icon and the
                // delete button.
                if (mCurrentRecordState == 1) {
                    mRecorder.stopRecording();
                    mHandler.removeCallbacksAndMessages(null);
                    mCurrentRecordState = 2;
                    iv_recordIcon.setImageResource(R.drawable.luyintingzhi);
                    tv_deleteRecord.setVisibility(View.VISIBLE);
                } else if (mCurrentRecordState == 2) {
                    // State 2: plays the recorded file, but only when it exists as a regular file.
                    String filePath = mRecorder.getDocumentFilePath();
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        MediaUtil.getInstance().play(filePath);
                        iv_recordIcon.setImageResource(R.drawable.bofangluyin);
                    }
                } else if (mCurrentRecordState == 0) {
                    // State 0: tapping the icon acts the same as the start button.
                    tv_startRecord.performClick();
                }
            }
        });
        tv_startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a clip, passing today's date formatted as yyyy-MM-dd to the recorder.
                mRecorder.startRecording(VTTimeUtil.getNowDateString("yyyy-MM-dd"));
                mCurrentRecordState = 1;
                iv_recordIcon.setImageResource(R.drawable.dengdailuyin);
                tv_startRecord.setVisibility(View.GONE);
                // Shows the counter from its current value, 0 on a first recording or after
                // delete, with an apostrophe as the seconds mark. The first tick comes one second
                // later.
                tv_recordTime.setText(mRecordTime + "'");
                tv_recordTime.setVisibility(View.VISIBLE);
                mHandler.postDelayed(runnable, 1000);
            }
        });
        tv_deleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the clip file if present, then resets the counter and state to 0 and
                // brings back the start button, so the next tap records anew.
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
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location page opens only when location services are on.
                if (!StringUtils.isLocationEnabled(mContext)) {
                    ToastShow.toastShort("请先打开定位");
                } else {
                    // The four pickers stay disabled while the location page is shown. A result of
                    // -1 or refreashPage turns them back on.
                    tv_eventLevel.setClickable(false);
                    tv_bigType.setClickable(false);
                    tv_littleType.setClickable(false);
                    tv_childType.setClickable(false);
                    BaseFragment sendLocationFragment = (BaseFragment) FragmentFactory.getInstance().createFragment(SelectLocationFragment.class);
                    sendLocationFragment.setCustomFragmentBackListener(BACK_CODE, new ICustomFragmentBackListener() {
                        @Override
                        public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
                            switch (resultCode) {
                                case -1:
                                    tv_eventLevel.setClickable(true);
                                    tv_bigType.setClickable(true);
                                    tv_littleType.setClickable(true);
                                    tv_childType.setClickable(true);
                                    String addressInfo = (String) backData;
                                    if (!TextUtils.isEmpty(addressInfo)) {
                                        // Expects backData as "lng_lat_place" with at least three
                                        // parts. For example, "113.2_23.1_North Gate" gives lng
                                        // "113.2", lat "23.1" and location "North Gate". Only part
                                        // 2 becomes the place, so a place name containing "_"
                                        // keeps only the text before its first underscore.
                                        String[] split = addressInfo.split("_");
                                        lng = split[0];
                                        lat = split[1];
                                        location = split[2];
                                        tv_address.setText(location);
                                    }
                                    break;
                            }
                        }
                    });
                    // Shows the location page in the child container. Its result comes back
                    // through the listener registered above under BACK_CODE.
                    replaceChildContainer(sendLocationFragment);
                }
            }
        });
        tv_eventLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level list is null until getEventLevel's reply arrives, and it is empty if
                // the server sent none.
                if (mLevels == null || mLevels.size() == 0) {
                    ToastShow.toastShort("暂无数据");
                } else {
                    mNames.clear();
                    for (int i = 0; i < mLevels.size(); i++) {
                        mNames.add(mLevels.get(i).getBaseName());
                    }
                    ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {

                        @Override
                        public void finish(int index, String item) {
                            // The label takes the chosen item whatever the index, but the level
                            // code changes only for an index inside mLevels.
                            tv_eventLevel.setText(item);
                            if (index != -1) {
                                if (mLevels.size() > index) {
                                    eventLevel = mLevels.get(index).getBaseCode();
                                }
                            }
                        }
                    });
                }
            }
        });
        tv_bigType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top-tier types come from the request with parent id "0" sent in initContent.
                if (mBigTypes == null || mBigTypes.size() == 0) {
                    ToastShow.toastShort("暂无数据");
                } else {
                    mNames.clear();
                    for (int i = 0; i < mBigTypes.size(); i++) {
                        mNames.add(mBigTypes.get(i).getBase_name());
                    }
                    ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                        @Override
                        public void finish(int index, String item) {
                            tv_bigType.setText(item);
                            // Changing the big type clears the little and child lists, labels and
                            // ids, so no stale subtype from another parent can be picked or sent.
                            if (mLittleTypes != null) {
                                mLittleTypes.clear();
                                tv_littleType.setText("请选择事件小类");
                                event_type_small = null;
                            }
                            if (mChildTypes != null) {
                                mChildTypes.clear();
                                tv_childType.setText("请选择事件子类");
                                event_type_sub = null;
                            }
                            if (index != -1) {
                                if (mBigTypes.size() > index) {
                                    // The chosen base id is stored as event_type and used as the
                                    // parent id that loads the little types. Their reply replaces
                                    // mLittleTypes.
                                    event_type = mBigTypes.get(index).getBase_id();
                                    String parent_id = mBigTypes.get(index).getParent_id();
                                    getEventType(event_type, EVENT_LITTLE_TYPE_CODE);
                                }
                            }
                        }
                    });
                }
            }
        });
        tv_littleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A big type must be chosen first. If its little types have not arrived or are
                // empty, the dialog is skipped with a no-data toast.
                if (TextUtils.isEmpty(event_type)) {
                    ToastShow.toastShort("请先选择大类");
                } else {
                    if (mLittleTypes == null || mLittleTypes.size() == 0) {
                        ToastShow.toastShort("暂无数据");
                    } else {
                        mNames.clear();
                        for (int i = 0; i < mLittleTypes.size(); i++) {
                            mNames.add(mLittleTypes.get(i).getBase_name());
                        }
                        ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                            @Override
                            public void finish(int index, String item) {
                                tv_littleType.setText(item);
                                // Changing the little type clears the child list, label and id, then
                                // loads the child types of the new little type.
                                if (mChildTypes != null) {
                                    mChildTypes.clear();
                                    tv_childType.setText("请选择事件子类");
                                    event_type_sub = null;
                                }
                                if (index != -1) {
                                    if (mLittleTypes.size() > index) {
                                        // The little type's id becomes event_type_small and is
                                        // used as the parent id that loads the child types.
                                        event_type_small = mLittleTypes.get(index).getBase_id();
                                        String parent_id = mLittleTypes.get(index).getParent_id();
                                        getEventType(event_type_small, EVENT_CHILD_TYPE_CODE);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        tv_childType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Child types need both upper tiers chosen. The child type itself is optional at
                // submit.
                if (TextUtils.isEmpty(event_type) || TextUtils.isEmpty(event_type_small)) {
                    ToastShow.toastShort("请先选择大类和小类");
                } else {
                    if (mChildTypes == null || mChildTypes.size() == 0) {
                        ToastShow.toastShort("暂无数据");
                    } else {
                        mNames.clear();
                        for (int i = 0; i < mChildTypes.size(); i++) {
                            mNames.add(mChildTypes.get(i).getBase_name());
                        }
                        ListSelectDialogWrapper.show(mContext, mNames, 0, new ListSelectDialogWrapper.DataSelectorFinishListener() {
                            @Override
                            public void finish(int index, String item) {
                                tv_childType.setText(item);
                                if (index != -1) {
                                    if (mChildTypes.size() > index) {
                                        // Sent as event_type_sub. It stays null if no child type
                                        // is chosen.
                                        event_type_sub = mChildTypes.get(index).getBase_id();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        // Only onSingleClick does work. Rapid repeat taps go to onFastClick, which is empty, so
        // one tap cannot start the upload chain twice.
        tv_eventCommit.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                event_title = et_title.getText().toString().trim();
                event_describe = et_des.getText().toString().trim();
                // Title, level, big type, little type and description are required. Location,
                // child type and media are optional and may be sent as null or empty.
                if (!TextUtils.isEmpty(event_title) && !TextUtils.isEmpty(eventLevel) &&
                        !TextUtils.isEmpty(event_type) && !TextUtils.isEmpty(event_type_small)
                        && !TextUtils.isEmpty(event_describe)) {
                    // The wait dialog stays up through the whole chain. It is hidden by an upload
                    // failure or by the commit reply.
                    showWaitDialog();
                    // A recording under way is stopped first, as its icon stops it, so the whole
                    // clip is sent.
                    if (mCurrentRecordState == 1) {
                        iv_recordIcon.performClick();
                    }
                    documentFilePath = mRecorder.getDocumentFilePath();
                    // Starts the chain at the first step that has data. Photos lead to audio,
                    // audio to video, and video to commit, and each step is skipped when its input
                    // is absent.
                    if (mIcons.size() > 1) {
                        upLoadPhoto(mIcons);
                    } else if (documentFilePath != null && !documentFilePath.isEmpty()) {
                        upLoadAudio();
                    } else if (mVideoPath != null && !mVideoPath.isEmpty()) {
                        upLoadVideo();
                    } else {
                        commitEvent();
                    }
                } else {
                    ToastShow.toastShort("请填写完整信息");
                }
            }

            @Override
            protected void onFastClick() {
            }
        });
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the media picker for a single video with capture turned off. The chosen
                // path comes back in onActivityResult under MATISS_VIDEO_CODE.
                Matisse.from(EventsReportedFragment.this)
                        .choose(MimeType.ofVideo(), false)
                        .showSingleMediaType(true)
                        .theme(R.style.Matisse_Dracula)
                        .countable(false)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, "com.ralbelio.zzgrid.fileprovider", "vitozz"))
                        .addFilter(new GifSizeFilter(320, 320, 5242880))
                        .maxSelectable(1)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .thumbnailScale(0.85f)
                        .autoHideToolbarOnSingleTap(true)
                        .imageEngine(new Glide4Engine())
                        .forResult(MATISS_VIDEO_CODE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the page ends a recording under way and its ticker.
        mRecorder.stopRecording();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One-second ticker started by the start button. It reposts itself until the count is 59, then
     * stops the recorder and switches to state 2 without reposting. The count is raised after that
     * check, so recording ends with "60'" shown after sixty ticks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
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
     * 上传图片
     *
     * @param mIcons
     */
    private void upLoadPhoto(ArrayList<String> mIcons) {
        // Works on a copy, so removing the last entry drops the add sentinel without changing
        // mIcons or the grid.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(mIcons);
        list.remove(list.size() - 1);
        UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
            @Override
            public void uploadSuccess(ArrayList<UploadImageBean> data) {
                // Joins the returned file URLs with commas in upload order. For example, u1 and u2
                // give "u1,u2".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    if (i == 0) {
                        sb.append(data.get(i).getFileUrl());
                    } else {
                        sb.append("," + data.get(i).getFileUrl());
                    }
                }
                event_photo = sb.toString();
                // Moves on to the next step of the chain, which is audio, then video, then commit.
                if (documentFilePath != null && !documentFilePath.isEmpty()) {
                    upLoadAudio();
                } else if (mVideoPath != null && !mVideoPath.isEmpty()) {
                    upLoadVideo();
                } else {
                    commitEvent();
                }
            }

            @Override
            public void uploadFail(String errorInfo) {
                // A failed upload ends the chain with no commit. A later submit starts again from
                // the first step.
                hideWaitDialog();
                ToastShow.toastShort(errorInfo);
            }
        });
    }

    /**
     * 上传音频
     */
    private void upLoadAudio() {
        // Repeats the caller's check, so a direct call with no clip goes straight to commit.
        if (documentFilePath != null && !documentFilePath.isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            list.add(documentFilePath);
            UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
                @Override
                public void uploadSuccess(ArrayList<UploadImageBean> data) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            sb.append(data.get(i).getFileUrl());
                        } else {
                            sb.append("," + data.get(i).getFileUrl());
                        }
                    }
                    // Stored as the comma-joined URL list sent in the audio field.
                    mAudioPath_upload = sb.toString();
                    if (mVideoPath != null && !mVideoPath.isEmpty()) {
                        upLoadVideo();
                    } else {
                        commitEvent();
                    }
                }

                @Override
                public void uploadFail(String errorInfo) {
                    hideWaitDialog();
                    ToastShow.toastShort(errorInfo);
                }
            });
        } else {
            commitEvent();
        }
    }

    /**
     * 上传视频
     */
    private void upLoadVideo() {
        if (mVideoPath != null && !mVideoPath.isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            list.add(mVideoPath);
            UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
                @Override
                public void uploadSuccess(ArrayList<UploadImageBean> data) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            sb.append(data.get(i).getFileUrl());
                        } else {
                            sb.append("," + data.get(i).getFileUrl());
                        }
                    }
                    // Video is the last upload, so its success always goes on to commit.
                    mVideoPath_upload = sb.toString();
                    commitEvent();
                }

                @Override
                public void uploadFail(String errorInfo) {
                    hideWaitDialog();
                    ToastShow.toastShort(errorInfo);
                }
            });
        } else {
            commitEvent();
        }
    }

    private void getEventLevel() {
        // Requests the level options by the "checkeds" key and expects a list of option beans. The
        // reply is stored in mLevels under EVENT_LEVEL_CODE.
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GETTYPE;
        rv.requestDataMap = new HashMap<String, String>();
        rv.requestDataMap.put("checkeds", "SPM_eventReportLevel");

        mLoader.load(rv,
                null,
                new TypeReference<VitoJsonTemplateBean<ArrayList<PullDownOptionBean>>>() {
                }, JsonLoader.MethodType.MethodType_Post, EVENT_LEVEL_CODE);
    }

    /**
     * Fetches the types whose parent is parent_id, with "0" for the top tier. The code picks which
     * of the three type lists the reply fills.
     */
    private void getEventType(String parent_id, int code) {
        showWaitDialog();
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.GETBYPAGED;
        rv.requestDataMap = new HashMap<String, String>();
        rv.requestDataMap.put("base_type", "SPM_eventReportType");
        rv.requestDataMap.put("parent_id", parent_id);
        mLoader.load(rv,
                null,
                new TypeReference<VitoJsonTemplateBean<EventTypeBean>>() {
                }, JsonLoader.MethodType.MethodType_Post, code);
    }

    /**
     * Sends every form value plus the joined upload URLs. Fields the user left unset go as null,
     * and photos go as "" when none were uploaded. The reply arrives under EVENT_COMMIT_CODE.
     */
    private void commitEvent() {
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.SAVEEVENTREPORT;
        rv.requestDataMap = new HashMap<String, String>();
        rv.requestDataMap.put("event_title", event_title);
        rv.requestDataMap.put("eventLevel", eventLevel);
        rv.requestDataMap.put("event_type", event_type);
        rv.requestDataMap.put("event_type_small", event_type_small);
        rv.requestDataMap.put("event_type_sub", event_type_sub);
        rv.requestDataMap.put("event_describe", event_describe);
        if (event_photo != null && !event_photo.isEmpty()) {
            rv.requestDataMap.put("event_photo", event_photo);
        } else {
            rv.requestDataMap.put("event_photo", "");
        }
        rv.requestDataMap.put("location", location);
        rv.requestDataMap.put("lng", lng);
        rv.requestDataMap.put("lat", lat);
        rv.requestDataMap.put("video", mVideoPath_upload);
        rv.requestDataMap.put("audio", mAudioPath_upload);
        rv.requestDataMap.put("eventFrom", "3");

        mLoader.load(rv,
                null,
                new TypeReference<VitoJsonTemplateBean>() {
                }, JsonLoader.MethodType.MethodType_Post, EVENT_COMMIT_CODE);
    }

    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        hideWaitDialog();
        if (reqcode == EVENT_LEVEL_CODE) {
            VitoJsonTemplateBean<ArrayList<PullDownOptionBean>> bean = (VitoJsonTemplateBean<ArrayList<PullDownOptionBean>>) re_data;
            mLevels = bean.getData();
        } else if (reqcode == EVENT_BIG_TYPE_CODE) {
            VitoJsonTemplateBean<EventTypeBean> bean = (VitoJsonTemplateBean<EventTypeBean>) re_data;
            EventTypeBean data = bean.getData();
            // A reply without data leaves the old list in place, so a dialog can still show
            // options from before.
            if (data != null) {
                mBigTypes = data.getRows();
            }
        } else if (reqcode == EVENT_LITTLE_TYPE_CODE) {
            VitoJsonTemplateBean<EventTypeBean> bean = (VitoJsonTemplateBean<EventTypeBean>) re_data;
            EventTypeBean data = bean.getData();
            if (data != null) {
                mLittleTypes = data.getRows();
            }
        } else if (reqcode == EVENT_CHILD_TYPE_CODE) {
            VitoJsonTemplateBean<EventTypeBean> bean = (VitoJsonTemplateBean<EventTypeBean>) re_data;
            EventTypeBean data = bean.getData();
            if (data != null) {
                mChildTypes = data.getRows();
            }
        } else if (reqcode == EVENT_COMMIT_CODE) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
            int code = bean.getCode();
            // Only a code of 0 toasts success and closes the page. Any other code hides the dialog
            // and leaves the form as filled.
            if (code == 0) {
                ToastShow.toastShort("提交成功");
                closePage();
            }
        }
    }

    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        hideWaitDialog();
        ToastShow.toastShort(re_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing, because only RESULT_OK results are read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ICON_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    // The new selection replaces the old one. The sentinel is put back unless
                    // there are nine entries.
                    mIcons.clear();
                    mIcons.addAll(list);
                    if (mIcons.size() != 9) {
                        mIcons.add("add");
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case MATISS_VIDEO_CODE:
                    List<String> listVideo = Matisse.obtainPathResult(data);
                    if (listVideo != null) {
                        // Takes the first path. The old player is released before setup so that
                        // picking again swaps the video.
                        mVideoPath = listVideo.get(0);
                        nice_video_player.setVisibility(View.VISIBLE);
                        iv_video.setVisibility(View.GONE);
                        nice_video_player.release();
                        initVideo(nice_video_player, listVideo.get(0));
                    }
                    break;
            }
        }
    }

    private void initVideo(NiceVideoPlayer nice_video_player, String path) {
        // Sets up the native player for the local path, with a controller that has a blank title
        // and a white cover image.
        nice_video_player.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        nice_video_player.setUp(path, null); // 初始化视频播放地址
        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        controller.setTitle("");
        controller.setImage(R.color.white_01);
        nice_video_player.setController(controller);
    }

    @Override
    public void refreashPage() {
        super.refreashPage();
        tv_eventLevel.setClickable(true);
        tv_bigType.setClickable(true);
        tv_littleType.setClickable(true);
        tv_childType.setClickable(true);
    }

    /**
     * Grid adapter over mIcons. Item taps reach the listener set in initContent.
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

    private class IconViewHolder extends BaseViewHolder<String> {
        private final ImageView iv_icon;

        public IconViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener, BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        @Override
        public void setData(String data) {
            // The sentinel shows the add drawable, and any other entry is loaded as an image from
            // its path.
            if ("add".equals(data)) {
                iv_icon.setImageResource(R.drawable.add_icon);
            } else {
                x.image().bind(iv_icon, data);
            }
        }
    }
}
