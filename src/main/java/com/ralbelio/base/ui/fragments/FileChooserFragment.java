/*
 * Lets the user browse external storage from its root directory and pick a file. The listing is
 * loaded once in initContent, with directories first and then files, each group in
 * case-insensitive name order. Tapping a directory relists through openFile, and back climbs to
 * the parent until it reaches the root. Tapping a file sends an ACTION_SELECT local broadcast
 * carrying the file's path, name and the caller's identification, then pops the page. The
 * identification comes from the arguments under EXTRA_KEY_ID, and the page closes at attach if it
 * is missing.
 */
package com.ralbelio.base.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.FileListAdapter;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.widget.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.common.util.DensityUtil;

/**
 * 说明：SD卡文件浏览
 */
public class FileChooserFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object. openFile refills it in place rather than replacing
     * it, so the adapter sees the change after notifyDataSetChanged.
     */
    private ArrayList<File> mFileList = new ArrayList<File>();
    /**
     * The storage root, where back stops climbing.
     */
    private File mSDFilePath;
    /**
     * Stays null when storage is not mounted.
     */
    private File currentPath;
    private TextView mTvEmpty;
    private TextView mTvIndex;
    private FileListAdapter mAdapter;
    public static final String ACTION_SELECT = "SELCE_FILE";
    public static final String EXTRA_KEY_ID = "extra_key_id";
    /**
     * Sent back under EXTRA_KEY_ID in the selection broadcast.
     */
    private String parantIdentification;//前一个页面跳转传递过来的标示

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be created with arguments, since getArguments() is dereferenced
        // directly. A missing or empty id closes the page at once.
        parantIdentification = getArguments().getString(EXTRA_KEY_ID);
        if (TextUtils.isEmpty(parantIdentification)) {
            closePage();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // Back climbs one directory until the storage root is reached, then lets the host handle
        // it. If storage was not mounted there is no path, and the host handles it at once.
        if (currentPath != null && !currentPath.equals(mSDFilePath)) {
            openFile(currentPath.getParentFile());
            handled = true;
        }
        return handled;
    }

    @Override
    public View getContentView() {
        // Inflated without a parent; BaseFragment adds it to the shared container.
        return LayoutInflater.from(mContext).inflate(R.layout.activity_file_chooser, null);
    }

    @Override
    public void findViews() {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mTvEmpty = (TextView) contentView.findViewById(R.id.tv_empty);
        mTvIndex = (TextView) contentView.findViewById(R.id.tv_index);
        // Draws a 0.5dp divider, converted to pixels, between rows.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(0.5f), ContextCompat.getColor(mContext, R.color.common_divider_color));
        mRecyclerView.addItemDecoration(recycleViewDivider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initHeader() {
        header.setTitle(getResources().getString(R.string.file_chooser));
    }

    @Override
    public void initContent() {
        //获得相应数据
        getFileData();
        //设置显示路径
        mTvIndex.setText(currentPath == null ? "" : currentPath.toString());
        mAdapter = new FileListAdapter(mContext, mFileList);
        mAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // The position indexes mFileList directly, because the adapter shows that list in
                // the same order.
                File file = mFileList.get(position);
                if (file.isDirectory()) {
                    openFile(file);
                } else {
                    Intent intent = new Intent(ACTION_SELECT);
                    String path = file.getAbsolutePath();
                    String name = file.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("name", name);
                    // The receiver reads a Bundle stored under "file", with the keys "path" and
                    // "name".
                    intent.putExtra("file", bundle);
                    intent.putExtra(EXTRA_KEY_ID, parantIdentification);
                    // sendBroadcastSync runs the matching receivers before returning, so they
                    // handle the selection before closePage pops this page.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
                    closePage();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

    }

    /**
     * When storage is not mounted, only a toast is shown. The list stays empty, currentPath stays
     * null and the empty label is not shown.
     */
    private void getFileData() {
        // 得到SD卡的路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Browsing starts at the root, so the first back press from the root is left to the
            // host.
            mSDFilePath = Environment.getExternalStorageDirectory();
            currentPath = mSDFilePath;
            File[] file = mSDFilePath.listFiles();
            // 无法读取目录时按空目录处理
            if (file == null) {
                file = new File[0];
            }
            Collections.addAll(mFileList, sortFile(file));
        } else
            ToastShow.toastShow(getResources().getString(R.string.sdcard_error), Toast.LENGTH_SHORT);
    }

    /**
     * 对文件进行排序，目录在前文件在后的效果
     *
     * @param file 所要排序的文件数组
     * @return 返回排好序后的数组
     */
    private File[] sortFile(File[] file) {
        ArrayList<File> fileList = new ArrayList<File>();
        // Copied into a list because Collections.sort needs a List.
        Collections.addAll(fileList, file);

        // For example, the directories "Music" and "docs" and the files "b.txt" and "A.jpg" sort
        // as docs, Music, A.jpg, b.txt. Entries that are neither directory nor file fall to the
        // name comparison.
        Collections.sort(fileList, new Comparator<File>() {

            @Override
            public int compare(File file1, File file2) {
                // 按照一定的规则进行排序
                if (file1.isDirectory() && file2.isDirectory()) {
                    // 如果都是目录的话，按名字升序排序
                    return file1.getName().compareToIgnoreCase(file2.getName());

                } else if (file1.isDirectory() && file2.isFile()) {
                    // 如果一个是目录，一个是文件的话，目录放在前面
                    return -1;

                } else if (file1.isFile() && file2.isDirectory()) {
                    // 如果一个是目录，一个是文件的话，目录放在前面
                    return 1;

                } else
                    // 都是文件的话，按名字升序排序
                    return file1.getName().compareToIgnoreCase(file2.getName());

            }

        });
        return fileList.toArray(new File[fileList.size()]);
    }

    /**
     * 根据选择的路径打开相应的目录
     *
     * @param file
     */
    private void openFile(File file) {
        // Set first, so the next back press climbs from this directory.
        currentPath = file;
        File[] files = file.listFiles();
        // 无法读取目录时按空目录处理
        if (files == null) {
            files = new File[0];
        }
        // Cleared and refilled in place, keeping the list shared with the adapter.
        mFileList.clear();
        mTvIndex.setText(currentPath.toString());
        Collections.addAll(mFileList, sortFile(files));
        mAdapter.notifyDataSetChanged();
        // Only directory changes toggle the empty label; the initial load does not set it.
        if (files.length == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }
    }
}
