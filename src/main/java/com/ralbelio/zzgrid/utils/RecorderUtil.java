package com.ralbelio.zzgrid.utils;

import android.media.MediaRecorder;

import com.ralbelio.base.utils.ContextRefUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音：录到应用目录下以给定名称命名的amr文件
 */
public class RecorderUtil {
    private MediaRecorder mRecorder;
    private String mFilePath;

    public void startRecording(String fileName) {
        stopRecording();
        File dir = ContextRefUtil.getAppContext().getExternalFilesDir("record");
        if (dir == null) dir = new File(ContextRefUtil.getAppContext().getFilesDir(), "record");
        dir.mkdirs();
        mFilePath = new File(dir, fileName + ".amr").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stopRecording() {
        if (mRecorder == null) return;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
    }

    /** 录音文件路径；没有录音或文件已不存在时为"" */
    public String getDocumentFilePath() {
        return mFilePath != null && new File(mFilePath).isFile() ? mFilePath : "";
    }
}
