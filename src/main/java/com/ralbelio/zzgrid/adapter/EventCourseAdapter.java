/*
 * Binds process-step records into RecyclerView rows, each showing the handler, opinion, deal time,
 * an elapsed-time label and a late marker. The elapsed-time label turns red and the late marker
 * shows when the elapsed time exceeds the adapter-wide dueTime. A row can also show a three-column
 * grid of photo thumbnails that opens a full-screen photo fragment, a video player, an audio clip
 * with its duration, and a supervise link that hands the step's user ID to EventCallBack. dueTime
 * and isDone are fixed at construction and read on every bind, and setEventCallBack must be called
 * before any supervise link is tapped. The private helpers build a local save path, download a
 * file with xUtils, and drive the mediaPlayer field through a SurfaceView; initVideo and play only
 * use that field and never create it.
 */
package com.ralbelio.zzgrid.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.BaseViewHolder;
import com.ralbelio.base.utils.VTTimeUtil;
import com.ralbelio.zzgrid.R;
import com.ralbelio.zzgrid.bean.ProcessDetailBean;
import com.ralbelio.zzgrid.fragment.PhotoViewFragment;
import com.ralbelio.zzgrid.utils.Comments;
import com.ralbelio.zzgrid.utils.MediaUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EventCourseAdapter extends BaseRecyclerViewAdapter<ProcessDetailBean,EventCourseAdapter.CourseViewHolder>{
    /**
     * Shared by initVideo and play; it must be assigned before either runs, because neither method
     * creates a player.
     */
    MediaPlayer mediaPlayer;
    /**
     * Parsed with Integer.parseInt on every bind, so it must be a decimal integer string, or a
     * NumberFormatException escapes the ParseException handler in setData. It is compared directly
     * with elapsed time, so it must use the same unit as that time.
     */
    String dueTime;
    /**
     * When true, the supervise link is hidden on every row, whatever the row's status.
     */
    boolean isDone;
    public EventCourseAdapter(Context context, @Nullable List<ProcessDetailBean> list,String dueTime,boolean isDone) {
        super(context, list);
        this.dueTime = dueTime;
        this.isDone = isDone;
    }

    /**
     * The listener arguments are ignored and nulls are passed, so whole rows get no item-click
     * handling; all interaction goes through the row's inner views.
     */
    @Override
    public CourseViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemClickListener2 itemClickListener2) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.event_recycle_item, parent, false);
        return new CourseViewHolder(v, null, null);
    }

    /**
     * Views are looked up once per inflated row and reused when RecyclerView recycles it, so
     * setData must reset every view it may have changed for an earlier record.
     */
    public class CourseViewHolder extends BaseViewHolder<ProcessDetailBean> {
        TextView tv_type, tv_title, tv_name, tv_time_consuming, tv_grate_time, tv_content;
        TextView tv_late_time,tv_superVision;
        LinearLayout ll_time_consuming;
        RecyclerView recycler_view_icon;
        public NiceVideoPlayer surface_view;
        ImageView iv_play;
        TextView tv_medio_time;
        ProgressBar progress_bar;
        public CourseViewHolder(View itemView, OnItemClickListener itemClickListener, OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time_consuming = (TextView) itemView.findViewById(R.id.tv_time_consuming);
            tv_grate_time = (TextView) itemView.findViewById(R.id.tv_grate_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_time_consuming = (LinearLayout) itemView.findViewById(R.id.ll_time_consuming);
            recycler_view_icon = (RecyclerView) itemView.findViewById(R.id.recycler_view_icon);
            surface_view = (NiceVideoPlayer) itemView.findViewById(R.id.surface_view);
            tv_late_time = (TextView) itemView.findViewById(R.id.tv_late_time);
            tv_superVision = (TextView) itemView.findViewById(R.id.tv_superVision);
            progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_medio_time = (TextView) itemView.findViewById(R.id.tv_medio_time);
        }

        @Override
        public void setData(final ProcessDetailBean data) {
            tv_name.setText(data.getUSER_NAME());
            tv_content.setText(data.getOPINION());
            tv_superVision.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // eventCallBack is read at tap time; if setEventCallBack was never called,
                    // this throws a NullPointerException.
                    eventCallBack.callSuperVision(data.getUSER_ID());
                }
            });
            tv_grate_time.setText(data.getDEAL_TIME());
            // Both stamps must be present; otherwise the consumed-time text is cleared (an open
            // step sets it below).
            if(data.getDEAL_TIME_STAMP()!=null&&data.getCREATE_TIME_STAMP()!=null){
                tv_time_consuming.setText(VTTimeUtil.getTimeString(data.getDEAL_TIME_STAMP(),data.getCREATE_TIME_STAMP()));
            }else{
                tv_time_consuming.setText("");
            }

            // Mark the step as late when the elapsed time exceeds the due time
            try {
                // A non-null DEAL_TIME marks a finished step, whose elapsed time runs from
                // creation to dealing. A null DEAL_TIME marks an open step, which is measured up
                // to now.
                if(data.getDEAL_TIME()!=null){
                    // Both strings are parsed with the given pattern. A ParseException skips the
                    // colour and late-marker updates, so a recycled row keeps its previous colour.
                    long time = VTTimeUtil.getTimeMaxString(data.getDEAL_TIME(),data.getCREATE_TIME(),"yyyy-MM-dd HH:mm");
                    Log.e("zk", "time:" + time);
                    if((time-Integer.parseInt(dueTime))>0){
                        tv_time_consuming.setTextColor(mContext.getResources().getColor(R.color.cpb_red));
                        tv_late_time.setVisibility(View.VISIBLE);
                    }else{
                        tv_time_consuming.setTextColor(mContext.getResources().getColor(R.color.cpb_blue));
                        tv_late_time.setVisibility(View.GONE);
                    }

                }else{
                    // Open step: now in epoch seconds minus the creation stamp, e.g. now 1000100
                    // and stamp 1000000 give 100; with dueTime "60", 100 - 60 = 40 > 0, so the row
                    // turns red. CREATE_TIME_STAMP must be a numeric string here, and Math.abs
                    // makes a future stamp count as elapsed.
                    long ongIntervalTime = Math.abs(System.currentTimeMillis() / 1000 - Long.valueOf(data.getCREATE_TIME_STAMP()));
                    String time = VTTimeUtil.getTimeString(String.valueOf(System.currentTimeMillis() / 1000),data.getCREATE_TIME_STAMP());
                    tv_time_consuming.setText(time);
                    // The comparison is strict, so an elapsed time exactly equal to dueTime is not
                    // late.
                    if(ongIntervalTime-Integer.parseInt(dueTime)>0){
                        tv_time_consuming.setTextColor(mContext.getResources().getColor(R.color.cpb_red));
                        tv_late_time.setVisibility(View.VISIBLE);
                    }else{
                        tv_time_consuming.setTextColor(mContext.getResources().getColor(R.color.cpb_blue));
                        tv_late_time.setVisibility(View.GONE);
                    }
                }

            } catch (ParseException e) {
                e. printStackTrace() ;
            }

            final String picture = data.getPICTURE();
            if (picture != null && !picture.isEmpty()) {
                recycler_view_icon.setVisibility(View.VISIBLE);
                // PICTURE is a comma-separated list of relative paths, e.g. "a.jpg,b.jpg" gives
                // two thumbnails.
                String []arr = picture.split(",");
                List<String> mIcons = Arrays.asList(arr);

                // A java.util.ArrayList copy is what goes into the bundle, so the photo fragment
                // receives that concrete Serializable type.
                final ArrayList<String> arrayList = new ArrayList<>();
                for(String s : mIcons){
                    arrayList.add(s);
                }
                // A new layout manager and adapter are set on every bind, replacing whatever the
                // recycled row held.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                recycler_view_icon.setLayoutManager(gridLayoutManager);
                IconAdapter mAdapter = new IconAdapter(mContext, mIcons);
                mAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        PhotoViewFragment photoViewActivity = new PhotoViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list",arrayList);
                        bundle.putInt("id",position);
                        photoViewActivity.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out,R.anim.pop_in,R.anim.pop_out);
                        // Adding to the back stack lets Back remove the viewer.
                        // commitAllowingStateLoss still commits after the activity saved its
                        // state, at the risk of the transaction being lost on restore.
                        fragmentTransaction.add(R.id.common_child_container,photoViewActivity).addToBackStack(null).commitAllowingStateLoss();
                    }
                });
                recycler_view_icon.setAdapter(mAdapter);
            } else {
                recycler_view_icon.setVisibility(View.GONE);
            }

            final String video = data.getVIDEO();
            if (video != null && !video.isEmpty()) {
                surface_view.setVisibility(View.VISIBLE);
                surface_view.setPlayerType(NiceVideoPlayer.TYPE_NATIVE); // IjkPlayer or MediaPlayer
                // VIDEO holds a path relative to the host, so the playable URL is the host
                // followed by that path.
                surface_view.setUp(Comments.getHost()+video, null);
                TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                controller.setTitle("");
                controller.setImage(R.color.white_01);
                surface_view.setController(controller);
            }else {
                surface_view.setVisibility(View.GONE);
            }
            final String audio = data.getAUDIO();
            if (audio != null && !audio.isEmpty()) {
                // MediaUtil reports the duration in milliseconds. Integer division truncates to
                // whole seconds, e.g. 65999 ms shows as "65'".
                long player = MediaUtil.getInstance().getDuration(Comments.getHost()+audio);
                Log.e("player========", ""+player/1000);
                iv_play.setVisibility(View.VISIBLE);
                tv_medio_time.setVisibility(View.VISIBLE);
                tv_medio_time.setText(String.valueOf(player / 1000)+"'");
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is rebuilt at tap time from the captured final audio path, so
                        // each row plays its own clip.
                        MediaUtil.getInstance().play(Comments.getHost()+audio);
                    }
                });
            } else {
                // A recycled row keeps no play button from an earlier audio row.
                iv_play.setVisibility(View.GONE);
                tv_medio_time.setVisibility(View.GONE);
            }
            // The null check comes first, so a null ACTION falls to the status branch. Transfer
            // rows show TRANSFER_TYPE instead of a status and never offer supervision.
            if(data.getACTION()!=null&&data.getACTION().equals("转交")){
                tv_type.setText(data.getTRANSFER_TYPE());
                tv_superVision.setVisibility(View.GONE);
            }else{
                // DEAL_STATUS must not be null on non-transfer rows. Status "0" means the step is
                // still being handled and can be supervised; any other value shows no status.
                if(data.getDEAL_STATUS().equals("0")) {
                    tv_type.setText("正在处理中");
                    tv_superVision.setVisibility(View.VISIBLE);
                }
                else {
                    tv_type.setText("");
                    tv_superVision.setVisibility(View.GONE);
                }
            }
            if(isDone){
                tv_superVision.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Unlike the outer adapter, it passes the click listener through to each holder, which is how
     * thumbnail taps reach the listener set in setData.
     */
    private class IconAdapter extends BaseRecyclerViewAdapter<String,IconViewHolder>{
        public IconAdapter(Context context, @Nullable List<String> list) {
            super(context, list);
        }

        @Override
        public IconViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener listener, OnItemClickListener2 itemClickListener2) {
            return new IconViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_icon_item,parent,false),listener,itemClickListener2);
        }
    }

    private class IconViewHolder extends BaseViewHolder<String>{
        private final ImageView iv_icon;

        public IconViewHolder(View itemView, OnItemClickListener itemClickListener, OnItemClickListener2 itemClickListener2) {
            super(itemView, itemClickListener, itemClickListener2);
            iv_icon = itemView.findViewById(R.id.iv_icon);

        }

        @Override
        public void setData(String data) {
            // Each thumbnail path is relative, so it is prefixed with the host before xUtils loads
            // it into the ImageView.
            x.image().bind(iv_icon, Comments.getHost()+data);
        }
    }

    /**
     * The name is taken from the last '/' inclusive, e.g. "x/y/c.mp4" gives "/c.mp4", placed under
     * the app's external files "video" directory, which is created on demand. A path with no '/'
     * makes lastIndexOf return -1 and substring throw.
     */
    private File greatFile(String video) {
        String fileVideoName = video.substring(video.lastIndexOf("/"), video.length());
        File fileDir = new File(mContext.getExternalFilesDir(null) + "/video");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return new File(fileDir.getAbsolutePath() + "/" + fileVideoName);
    }

    /**
     * Saves downUrl to filePath with an xUtils GET. On success, a video reveals the player view;
     * an audio file has its duration read from the local file, then the play button and seconds
     * label are shown. The progress bar is hidden only on success; the other callbacks just log.
     */
    private void DownLoad(String downUrl, String filePath, final NiceVideoPlayer surface_view,
                          final ProgressBar progressBar, final ImageView imageView,
                          final boolean isVideo,final File fileAudioName,final TextView textView) {
        RequestParams requestParams = new RequestParams(downUrl);
        requestParams.setSaveFilePath(filePath);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Log.i("zk", "下载成功");
                if (isVideo) {
                    surface_view.setVisibility(View.VISIBLE);
                } else {
                    long player = MediaUtil.getInstance().getDuration(fileAudioName.getPath());
                    Log.e("player========", "" + player / 1000);
                        textView.setText(String.valueOf(player / 1000)+"'");
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);

                }
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("zk", "下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("zk", "取消下载");
            }

            @Override
            public void onFinished() {
                Log.i("zk", "结束下载");
            }

            @Override
            public void onWaiting() {
                Log.i("zk", "等待下载");
            }

            @Override
            public void onStarted() {
                Log.i("zk", "开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Log.i("zk", "正在下载中......:");
            }
        });
    }

    /**
     * The surface callback attaches the display and starts loading only once the surface exists.
     * When the surface is destroyed, the player is stopped and released, but the field still holds
     * the released player. play's prepareAsync later triggers onPrepared, which starts playback.
     */
    private void initVideo(SurfaceView surfaceView,final  String video) {

        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                mediaPlayer.setDisplay(holder);
                play(video);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (mediaPlayer != null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
        });

        // Tapping the surface toggles between pause and play
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:

                        if (mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }else {
                            mediaPlayer.start();
                        }
                        break;
                }

                // Returning true consumes every touch on the surface, so only ACTION_DOWN toggles
                // and nothing else receives the gesture.
                return true;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
    }

    /**
     * setDataSource needs the player in its idle state. Only IOException is caught, so a player
     * that already has a source throws IllegalStateException to the caller.
     */
    public void play(String video) {
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(Comments.getHost()+video));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the user ID of the step whose supervise link was tapped; it must be set before any
     * such tap.
     */
    EventCallBack eventCallBack;
    public interface EventCallBack{
        void callSuperVision(String userId);
    }
    public void setEventCallBack(EventCallBack eventCallBack){
        this.eventCallBack = eventCallBack;
    }


}
