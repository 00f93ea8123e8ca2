/*
 * Builds a citizen event report form with title, reporter name, phone, description, a picked map
 * location, up to five photos, a voice recording and one video. On submit the text fields are
 * checked, then photos, audio and video are uploaded one after another through chained callbacks.
 * Each step stores its URL string in a field and calls the next present step, and the chain ends
 * in commitEvent, which posts everything through mLoader. The reply comes back in doThingsByJsonOk
 * or doThingsByJsonFail. Recording is a three-state machine shared by the record icon, the start
 * and delete buttons and a one-second Handler ticker, while picked media return through
 * onActivityResult.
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
import com.ralbelio.zzgrid.bean.UploadImageBean;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.MediaUtil;
import com.ralbelio.zzgrid.utils.RecorderUtil;
import com.ralbelio.zzgrid.utils.UploadFileUtiles;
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
 * Click handlers and asynchronous upload callbacks share state through this fragment's fields. The
 * upload chain reads values that the submit handler wrote just before it started.
 */
public class MassReportedFragment extends BaseFragment {

    /**
     * Request code for the photo picker; onActivityResult uses it to tell photo results from video
     * results.
     */
    private static final int REQUEST_ICON_CODE = 1000;
    /**
     * Paths shown in the photo grid. The list normally ends with the literal "add" tile, so a size
     * above one means real photos were chosen.
     */
    private ArrayList<String> mIcons = new ArrayList<>();
    private IconAdapter mAdapter;
    private EditText et_name;
    private EditText et_phone;
    private RecyclerView rv_icon;
    private TextView tv_address;
    private TextView tv_eventCommit;
    private JsonLoader mLoader;
    /**
     * Request code handed to the location page's back listener.
     */
    public static final int BACK_CODE = 1005;
    /**
     * The event_ fields are read from the form on submit and kept as fields because commitEvent
     * runs later, from inside upload callbacks. event_photo stays null when no photo was uploaded.
     */
    private String event_name;
    private String event_phone;
    private String event_photo;
    private String event_describe;
    private String event_title;
    private String location;
    private EditText et_des,et_title;
    /**
     * mVideoPath is the local file picked in the video chooser, and mVideoPath_upload is the URL
     * string returned by its upload. Both upload results start as "", so commitEvent sends an
     * empty video or audio value when nothing was uploaded.
     */
    private String mVideoPath,mVideoPath_upload="";
    private String mAudioPath_upload="";
    /**
     * Request code passed to mLoader for the report POST and matched in doThingsByJsonOk.
     */
    public static final int EVENT_COMMIT_CODE =1006;
    /**
     * lng and lat come from the location page as strings and are sent unchanged; they stay null
     * until a location is picked.
     */
    private String lng;
    private String lat;
    private ImageView iv_video;
    private NiceVideoPlayer nice_video_player;
    private TextView tv_startRecord, tv_deleteRecord;
    private TextView tv_recordTime;
    private ImageView iv_recordIcon;
    private RecorderUtil mRecorder = new RecorderUtil();
    /**
     * Seconds counted by the ticker runnable for the current recording; only the delete button
     * sets it back to zero.
     */
    private int mRecordTime = 0;
    private int mCurrentRecordState = 0;// 0 准备，1正在录音，2，停止录音
    /**
     * Drives the one-second ticker; clearing its queue is how the ticker is stopped.
     */
    private Handler mHandler = new Handler();
    /**
     * Recorder file path captured at submit time and read by every upload step.
     */
    private String documentFilePath;
    /**
     * Request code for the video chooser result.
     */
    private static final int MATISS_VIDEO_CODE = 20002;

    @Override
    public boolean onBackPressed() {
        return NiceVideoPlayerManager.instance().onBackPressd();
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_mass_reported, null);
    }

    @Override
    public void findViews() {
        this.et_name = (EditText) contentView.findViewById(R.id.et_name);
        this.et_phone = (EditText) contentView.findViewById(R.id.et_phone);
        this.rv_icon = (RecyclerView) contentView.findViewById(R.id.rv_icon);
        this.tv_address = (TextView) contentView.findViewById(R.id.tv_address);
        this.tv_eventCommit = (TextView) contentView.findViewById(R.id.tv_eventCommit);
        this.et_des = (EditText) contentView.findViewById(R.id.et_des);
        this.et_title = (EditText) contentView.findViewById(R.id.et_title);
        this.iv_video = (ImageView) contentView.findViewById(R.id.iv_video);
        this.nice_video_player = (NiceVideoPlayer) contentView.findViewById(R.id.nice_video_player);
        this.tv_startRecord = (TextView) contentView.findViewById(R.id.tv_startRecord);
        this.tv_deleteRecord = (TextView) contentView.findViewById(R.id.tv_deleteRecord);
        this.iv_recordIcon = (ImageView) contentView.findViewById(R.id.iv_recordIcon);
        this.tv_recordTime = (TextView) contentView.findViewById(R.id.tv_recordTime);
    }

    /**
     * 初始化head
     */
    @Override
    public void initHeader() {
        this.header.setTitle("群众上报");
    }

    @Override
    public void initContent() {
        // The loader gets this fragment as its callback target, so the reply to commitEvent
        // arrives in doThingsByJsonOk or doThingsByJsonFail. commitEvent must not run before this
        // line.
        this.mLoader = new JsonLoader(this.mContext, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mContext, 3);
        this.rv_icon.setLayoutManager(gridLayoutManager);
        // Seeds the grid with the "add" tile so the user has something to tap before any photo is
        // chosen.
        this.mIcons.add("add");
        this.mAdapter = new IconAdapter(this.mContext, this.mIcons);
        this.rv_icon.setAdapter(this.mAdapter);
        this.mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                String path = MassReportedFragment.this.mAdapter.getData().get(position);
                // Only the "add" tile reacts, and taps on photos do nothing. The picker allows up
                // to five photos and starts with no preselection, so its result replaces the grid
                // rather than adding to it.
                if("add".equals(path)) {
                    PhotoPicker.builder()
                            .setPhotoCount(5)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setGridColumnCount(4)
                            .setSelected(null)
                            .setPreviewEnabled(false)
                            .start(MassReportedFragment.this.getActivity(),MassReportedFragment.this,MassReportedFragment.REQUEST_ICON_CODE);
                }
            }
        });
    }

    @Override
    public void setListener() {

        // The icon's action depends on mCurrentRecordState, as described at that field.
        this.iv_recordIcon.setOnClickListener(new View.OnClickListener() {// 设置录音按钮点击监听
            @Override
            public void onClick(View v) {
                if (MassReportedFragment.this.mCurrentRecordState == 1) {// 正在录音状态
                    MassReportedFragment.this.mRecorder.stopRecording();
                    // Removing the pending tick freezes the seconds counter at its current value.
                    MassReportedFragment.this.mHandler.removeCallbacksAndMessages(null);
                    MassReportedFragment.this.mCurrentRecordState = 2;
                    MassReportedFragment.this.iv_recordIcon.setImageResource(R.drawable.luyintingzhi);
                    // Delete appears only once a recording exists, and it is the only way back to
                    // the ready state.
                    MassReportedFragment.this.tv_deleteRecord.setVisibility(View.VISIBLE);
                } else if (MassReportedFragment.this.mCurrentRecordState == 2) {// 播放录音
                    String filePath = MassReportedFragment.this.mRecorder.getDocumentFilePath();
                    File file = new File(filePath);
                    // Playback is attempted only when the recorder's file is present on disk.
                    if (file.exists() && file.isFile()) {
                        MediaUtil.getInstance().play(filePath);
                        MassReportedFragment.this.iv_recordIcon.setImageResource(R.drawable.bofangluyin);
                    }
                } else if (MassReportedFragment.this.mCurrentRecordState == 0) {
                    // In the ready state a tap on the icon does the same as the start button.
                    MassReportedFragment.this.tv_startRecord.performClick();
                }
            }
        });

        this.tv_startRecord.setOnClickListener(new View.OnClickListener() {// 开始录音按钮监听器
            @Override
            public void onClick(View v) {
                // Start is reached only in the ready state, which holds at first load or after
                // delete, so mRecordTime is zero here. For example, the label shows 0' now and 1'
                // after the first tick.
                MassReportedFragment.this.mRecorder.startRecording(VTTimeUtil.getNowDateString("yyyy-MM-dd"));
                MassReportedFragment.this.mCurrentRecordState = 1;
                MassReportedFragment.this.iv_recordIcon.setImageResource(R.drawable.dengdailuyin);
                MassReportedFragment.this.tv_startRecord.setVisibility(View.GONE);
                MassReportedFragment.this.tv_recordTime.setText(MassReportedFragment.this.mRecordTime + "'");// 更新录音时间
                MassReportedFragment.this.tv_recordTime.setVisibility(View.VISIBLE);
                // The first tick is scheduled one second out, and each tick schedules the next.
                MassReportedFragment.this.mHandler.postDelayed(MassReportedFragment.this.runnable, 1000);
            }
        });

        this.tv_deleteRecord.setOnClickListener(new View.OnClickListener() {// 删除按钮监听器
            @Override
            public void onClick(View v) {
                String filePath = MassReportedFragment.this.mRecorder.getDocumentFilePath();// 得到文件地址
                File file = new File(filePath);
                // A missing file is not deleted, but the controls are reset to the ready state
                // either way.
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                MassReportedFragment.this.mRecordTime = 0;
                MassReportedFragment.this.mCurrentRecordState = 0;
                MassReportedFragment.this.iv_recordIcon.setImageResource(R.drawable.dengdailuyin);
                MassReportedFragment.this.tv_recordTime.setVisibility(View.GONE);
                MassReportedFragment.this.tv_deleteRecord.setVisibility(View.GONE);
                MassReportedFragment.this.tv_startRecord.setVisibility(View.VISIBLE);
            }
        });


        //选择位置
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location picker in this fragment's child container; its result comes
                // back through the listener below.
                BaseFragment sendLocationFragment = (BaseFragment) FragmentFactory.getInstance().createFragment(SelectLocationFragment.class);
                sendLocationFragment.setCustomFragmentBackListener(BACK_CODE, new BaseFragment.ICustomFragmentBackListener() {
                    @Override
                    public void OnFragmentBackDataEvent(int requestCode, int resultCode, Object backData) {
                        if (resultCode == Activity.RESULT_OK) {
                            String addressInfo = (String) backData;
                            if (!TextUtils.isEmpty(addressInfo)) {
                                // The picked location arrives as one string of longitude, latitude
                                // and place name joined by underscores. For example,
                                // "120.1_30.2_Town Hall" gives lng "120.1", lat "30.2" and
                                // location "Town Hall", which is also shown in the address field.
                                String[] split = addressInfo.split("_");
                                lng = split[0];
                                lat = split[1];
                                location = split[2];
                                tv_address.setText(location);
                            }

                        }
                    }
                });
                replaceChildContainer(sendLocationFragment);
            }
        });

        //事件上报
        tv_eventCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is trimmed, so a field holding only spaces counts as empty in the check
                // below.
                event_title = et_title.getText().toString().trim();
                event_name = et_name.getText().toString().trim();
                event_phone = et_phone.getText().toString().trim();
                event_describe = et_des.getText().toString().trim();

                if(TextUtils.isEmpty(event_title)||TextUtils.isEmpty(event_name)
                        ||TextUtils.isEmpty(event_phone)||TextUtils.isEmpty(event_describe)){
                    ToastShow.toastShort("请填写完整信息");
                }else{
                    // The wait dialog stays up across all upload steps. It is hidden only by an
                    // upload failure or by the loader's reply.
                    showWaitDialog();
                    // A recording under way is stopped first, as its icon stops it, so the whole
                    // clip is sent.
                    if (mCurrentRecordState == 1) {
                        iv_recordIcon.performClick();
                    }
                    // Read after the stop above so the path refers to the finished clip.
                    documentFilePath = mRecorder.getDocumentFilePath();
                    // Picks the first step of the chain: photos, else audio, else video, else the
                    // report itself. Each upload callback repeats the same fallback order, so any
                    // absent media is skipped.
                    if(mIcons.size()>1){
                        upLoadPhoto(mIcons);
                    }else {
                        if(documentFilePath!=null&&!documentFilePath.isEmpty()){
                            upLoadAudio();
                        }else {
                            if(mVideoPath!=null&&!mVideoPath.isEmpty()){
                                upLoadVideo();
                            }else {
                                commitEvent();
                            }
                        }
                    }
                }
            }
        });

        //选择视频
        iv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video chooser limited to a single video; its result returns through
                // onActivityResult under MATISS_VIDEO_CODE.
                Matisse.from(MassReportedFragment.this)
                        .choose(MimeType.ofVideo(), false)
                        .showSingleMediaType(true)//只显示视频或图片
                        .theme(R.style.Matisse_Dracula)//主题资源文件
                        .countable(false)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, "com.ralbelio.zzgrid.fileprovider","vitozz"))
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

    /**
     * First upload step. It works on a copy so the grid keeps its "add" tile.
     */
    private void upLoadPhoto(ArrayList<String> mIcons) {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(mIcons);
        // Drops the trailing "add" tile. For example, [p1, p2, "add"] becomes [p1, p2].
        list.remove(list.size() - 1);
        UploadFileUtiles.getInstance().upload(list, new UploadFileUtiles.InterfaceUpload() {
            @Override
            public void uploadSuccess(ArrayList<UploadImageBean> data) {
                // Joins the returned URLs with commas and no trailing separator. For example,
                // results u1 and u2 give "u1,u2", and an empty result gives "".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    if (i == 0) {
                        stringBuilder.append(data.get(i).getFileUrl());
                    } else {
                        stringBuilder.append("," + data.get(i).getFileUrl());
                    }
                }
                event_photo = stringBuilder.toString();
                // After photos the chain continues with audio, then video, then the report,
                // skipping any that are absent.
                if(documentFilePath!=null&&!documentFilePath.isEmpty()){
                    upLoadAudio();
                }else {
                    if(mVideoPath!=null&&!mVideoPath.isEmpty()){
                        upLoadVideo();
                    }else {
                        commitEvent();
                    }
                }
            }
            @Override
            public void uploadFail(String error) {
                // A failed upload ends the chain here. The dialog closes, the error is shown and
                // no report is sent, while the form keeps its content for another try.
                hideWaitDialog();
                ToastShow.toastShort(error);
            }
        });
    }

    /**
     * Second step, called from submit or after photos. It uploads the recording as a one-item list
     * and stores the joined URL in mAudioPath_upload before moving on.
     */
    private void upLoadAudio() {
        if(documentFilePath!=null&&!documentFilePath.isEmpty()){
            ArrayList<String> list = new ArrayList<>();
            list.add(documentFilePath);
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
                    mAudioPath_upload = stringBuilder.toString();
                    if(mVideoPath!=null&&!mVideoPath.isEmpty()){
                        upLoadVideo();
                    }else {
                        commitEvent();
                    }
                }
                @Override
                public void uploadFail(String error) {
                    hideWaitDialog();
                    ToastShow.toastShort(error);
                }
            });
        }else {
            commitEvent();
        }
    }

    /**
     * Last upload step. It stores the video URL in mVideoPath_upload and then sends the report.
     */
    private void upLoadVideo() {
        if(mVideoPath!=null&&!mVideoPath.isEmpty()){
            ArrayList<String> list = new ArrayList<>();
            list.add(mVideoPath);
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
                    mVideoPath_upload = stringBuilder.toString();
                    commitEvent();
                }
                @Override
                public void uploadFail(String error) {
                    hideWaitDialog();
                    ToastShow.toastShort(error);
                }
            });

        }else {
            commitEvent();
        }
    }

    /**
     * Builds the POST body from fields filled by the submit handler, the location listener and the
     * upload steps. The location values are null if no place was chosen.
     */
    private void commitEvent() {
        RequestVo rv = new RequestVo();
        rv.requestUrl = Comments.EVENTREPORTBYMASSES;
        rv.requestDataMap = new HashMap<>();
        rv.requestDataMap.put("event_title", event_title);
        rv.requestDataMap.put("report_user_name", event_name);
        rv.requestDataMap.put("report_user_code", event_phone);
        rv.requestDataMap.put("event_describe", event_describe);
        // event_photo is sent as "" when no photo was uploaded, so the key is always present in
        // the request.
        if(event_photo!=null&&!event_photo.isEmpty()){
            rv.requestDataMap.put("event_photo", event_photo);
        }else {
            rv.requestDataMap.put("event_photo", "");
        }
        rv.requestDataMap.put("location", location);
        rv.requestDataMap.put("lng", lng);
        rv.requestDataMap.put("lat", lat);
        rv.requestDataMap.put("video", mVideoPath_upload);
        rv.requestDataMap.put("audio", mAudioPath_upload);
        // The reply is parsed into VitoJsonTemplateBean and delivered to doThingsByJsonOk tagged
        // with EVENT_COMMIT_CODE.
        this.mLoader.load(rv, null, new TypeReference<VitoJsonTemplateBean>() {
        }, JsonLoader.MethodType.MethodType_Post, EVENT_COMMIT_CODE);
    }

    /**
     * 请求网络返回数据
     *
     * @param re_data
     * @param reqcode
     * @return void
     */
    @Override
    public void doThingsByJsonOk(Object re_data, int reqcode) {
        super.doThingsByJsonOk(re_data, reqcode);
        // The dialog is closed for every successful reply before the request code is checked.
        hideWaitDialog();
        if (reqcode == EVENT_COMMIT_CODE) {
            VitoJsonTemplateBean bean = (VitoJsonTemplateBean) re_data;
            int code = bean.getCode();
            // Only code 0 shows the success toast and calls closePage. Any other code leaves the
            // form open without a message.
            if (code == 0) {
                ToastShow.toastShort("提交成功");
                closePage();
            }
        }
    }

    /**
     * @param re_code
     * @param re_info
     * @return void
     * @param：json解析失败
     */
    @Override
    public void doThingsByJsonFail(int re_code, String re_info, int reqcode) {
        super.doThingsByJsonFail(re_code, re_info, reqcode);
        // On a request or parse failure the dialog closes and the loader's message is shown,
        // leaving the form as it was.
        hideWaitDialog();
        ToastShow.toastShort(re_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves photos and video unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MassReportedFragment.REQUEST_ICON_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The new selection replaces the old one, and the "add" tile is put back at
                    // the end, which upLoadPhoto relies on when it drops the last item. For
                    // example, picking three photos gives a list of four.
                    this.mIcons.clear();
                    this.mIcons.addAll(list);
                    if(this.mIcons.size()!=9) this.mIcons.add("add");
                    this.mAdapter.notifyDataSetChanged();
                    break;
                case MATISS_VIDEO_CODE:
                    // Only the first returned path is used, matching the chooser's limit of one.
                    List<String> listVideo = Matisse.obtainPathResult(data);
                    if (listVideo != null) {
                        mVideoPath = listVideo.get(0);
                        nice_video_player.setVisibility(View.VISIBLE);
                        iv_video.setVisibility(View.GONE);
                        // The player is released before being set up with the new path, so picking
                        // another video replaces the one shown.
                        nice_video_player.release();
                        initVideo(nice_video_player, listVideo.get(0));
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Prepares the player for a local file using the native player type. Its controller has an
     * empty title and a color resource as its cover image.
     */
    private void initVideo(NiceVideoPlayer nice_video_player, String videoPath) {
        nice_video_player.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        nice_video_player.setUp(videoPath, null);

        TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
        controller.setTitle("");
        controller.setImage(R.color.white_01);
        nice_video_player.setController(controller);
    }


    /**
     * Holder for one grid cell. It receives the click listeners from the adapter base, which is
     * how the item click set in initContent reaches each cell.
     */
    private class IconViewHolder extends BaseViewHolder<String> {
        private final ImageView iv_icon;

        public IconViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener itemClickListener, BaseRecyclerViewAdapter.OnItemClickListener2 itemClickListener2) {
            super(itemView,itemClickListener,itemClickListener2);
            this.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        @Override
        public void setData(String data) {
            // The "add" tile shows the add icon, and any other value is treated as an image path
            // that xUtils loads into the cell.
            if("add".equals(data)) {
                iv_icon.setImageResource(R.drawable.add_icon);
            }else {
                x.image().bind(iv_icon, data);
            }
        }
    }

    /**
     * Adapter over mIcons. onActivityResult edits that list and then calls notifyDataSetChanged,
     * and the item click reads entries back through getData().
     */
    private class IconAdapter extends BaseRecyclerViewAdapter<String,IconViewHolder> {
        public IconAdapter(Context context, @Nullable List<String> list) {
            super(context, list);
        }

        @Override
        public IconViewHolder getViewHolder(ViewGroup parent, int viewType, BaseRecyclerViewAdapter.OnItemClickListener listener, BaseRecyclerViewAdapter.OnItemClickListener2 clickListener2) {
            return new IconViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_icon_item,parent,false),listener,clickListener2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the page ends a recording under way and its ticker.
        mRecorder.stopRecording();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ticker that runs once a second while recording. It reposts itself until mRecordTime reaches
     * 59, and on that tick it stops the recorder, switches to the stopped state and shows delete,
     * which caps a clip at about sixty seconds.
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
            // The counter is advanced and shown on every tick, including the final one. For
            // example, the tick that finds 59 stops recording and shows 60'.
            mRecordTime++;
            tv_recordTime.setText(mRecordTime + "'");
        }
    };
}
