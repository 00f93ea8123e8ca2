package com.ralbelio.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.base.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseRecyclerViewAdapter<File, FileListAdapter.FileChooserViewHolder> {

    public FileListAdapter(Context context, @Nullable List<File> dataList) {
        super(context, dataList);
    }

    @Override public FileChooserViewHolder getViewHolder(ViewGroup parent, int
            viewType, OnItemClickListener onItemClickListener, OnItemClickListener2 onItemClickListener2) {
        return new FileChooserViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .listitem_file_chooser_activity, parent, false), onItemClickListener,
                onItemClickListener2);
    }

    static class FileChooserViewHolder extends BaseViewHolder<File> {
        private ImageView ivIcon, ivRight;
        private TextView  tvName, tvAbout;

        public FileChooserViewHolder(View itemView, OnItemClickListener onItemClickListener, OnItemClickListener2
                onItemClickListener2) {
            super(itemView, onItemClickListener, onItemClickListener2);
            tvName = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvAbout = (TextView) itemView.findViewById(R.id.tv_about);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right_arrow);
        }

        @Override public void setData(File data) {
            tvName.setText(data.getName());
            if (data.isDirectory()) {
                // The directory summary shows the entry count and the last-modified time. A file
                // shows only its formatted size.
                File[] files = data.listFiles();
                // listFiles() 在目录不可读时返回 null
                int count = files == null ? 0 : files.length;
                tvAbout.setText(count + "项" + " | " + SimpleDateFormat.getDateTimeInstance().format(new Date(data
                        .lastModified())));
                // Passing null selects the folder icon. Files get an icon chosen from their name.
                ivIcon.setImageResource(FileUtils.getFileIconRid(null));
                ivRight.setVisibility(View.VISIBLE);
            }
            else {
                tvAbout.setText(Formatter.formatFileSize(itemView.getContext(), data.length()));
                ivIcon.setImageResource(FileUtils.getFileIconRid(data.getName()));
                ivRight.setVisibility(View.GONE);
            }
        }
    }
}
