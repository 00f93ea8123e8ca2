/*
 * Lists the device's external-storage images in a four-column grid and lets the user pick one
 * image, or up to maxCount images, with an optional camera tile in the first cell. openGallery
 * packs the options into arguments and initHeader reads them back. onResume starts a CursorLoader
 * over MediaStore, newest first. onLoadFinished groups the rows into Album objects behind a
 * leading all-images album, then showImageList binds one album. Taps toggle Image entries in
 * selectedList; the confirm button sends that list as parcelables in a synchronous local broadcast
 * and pops the back stack, and a captured photo goes through the same confirm path.
 */
package com.ralbelio.base.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbelio.base.BaseRecyclerViewAdapter;
import com.ralbelio.base.BaseViewHolder;
import com.ralbelio.base.R;
import com.ralbelio.base.utils.ImgUtils;
import com.ralbelio.base.utils.PermissonUtil;
import com.ralbelio.base.utils.ToastShow;
import com.ralbelio.base.widget.RecycleViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 资源加载器,查询出本地图片
 */
public class GalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Name of the synthetic album that onLoadFinished puts at index 0 with every loaded image; it
     * is matched by name, the same way as real buckets.
     */
    private static final String DEFAULT_ALBUM = "所有照片";


    /**
     * Argument keys read by initHeader; openGallery writes only the camera, count and multi-select
     * keys.
     */
    public static final String EXTRA_PARAM_TAKE_PHOTO="camera";
    public static final String EXTRA_PARAM_COUNT="img-count";
    public static final String EXTRA_PARAM_MULTI_SELECT="multiSelect";
    public static final String EXTRA_PARAM_SELECT_VIDEO="needVideo";
    public static final String EXTRA_PARAM_COMPRESS="compress";

    /**
     * Upper bound that openGallery clamps maxCount to: 0, a negative number or anything above 6
     * becomes 6, so 9 gives 6 and 3 stays 3.
     */
    public static final int DEFAULT_MAX_COUNT=6;

    /**
     * Action of the local broadcast sent on confirm; receivers find the ArrayList<Image> under the
     * ACTION_SELECT_RESULT extra.
     */
    public static final String ACTION_SELECT_IMG="select-action";
    public static final String ACTION_SELECT_RESULT="select-result";

    /**
     * These defaults hold until initHeader overwrites them; with no arguments the picker is
     * single-select, shows no camera tile and allows 6 images.
     */
    private boolean needCamera = false;
    private boolean multiSelect = false;
    private int maxCount = 6;

    private PhotoSingleAdapter photoSingleAdapter;
    /**
     * Images picked so far, in tap order; this is the list the confirm button broadcasts. contains
     * and remove go through Image.equals, so membership is by MediaStore id.
     */
    private ArrayList<Image> selectedList;

    private View albumContainerView;
    private RecyclerView mAlbumRecyclerView;
    private RecyclerView recyclerView;
    private TextView mSelectAlbumTextView;
    private TextView mNumTextview;

    /**
     * Rebuilt by onLoadFinished, with index 0 holding the all-images album after a non-empty load.
     * The album adapter is given this same list object.
     */
    private List<Album> bucketList = new CopyOnWriteArrayList<>();
    /**
     * Album shown in the grid; showImageList resolves it by name and falls back to index 0 when it
     * is null or its name is gone.
     */
    private Album currnetShowAlbum = null;

    /**
     * Creates the fragment, stores the options as arguments and hands it to the host's
     * replaceChildContainer with true as the second argument.
     */
    public static void openGallery(BaseFragment hostFragment, boolean multi, int maxCount, boolean needCamera) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_PARAM_MULTI_SELECT, multi);
        bundle.putBoolean(EXTRA_PARAM_TAKE_PHOTO, needCamera);
        bundle.putInt(EXTRA_PARAM_COUNT, maxCount > 0 && maxCount <= DEFAULT_MAX_COUNT ? maxCount : DEFAULT_MAX_COUNT);
        fragment.setArguments(bundle);
        hostFragment.replaceChildContainer(fragment,true);
    }



    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_img_gallery, null);
    }


    @Override
    public void findViews() {
        recyclerView=(RecyclerView)contentView.findViewById(R.id.list_view);
        mNumTextview = (TextView) contentView.findViewById(R.id.tv_img_num);
        mSelectAlbumTextView = (TextView) contentView.findViewById(R.id.select_album);
        albumContainerView = contentView.findViewById(R.id.ll_album_container);
        mAlbumRecyclerView = (RecyclerView) contentView.findViewById(R.id.album_list);

        //给选择相册文字设置左侧的相册图标
        Drawable dropDown = ContextCompat.getDrawable(mContext, R.drawable.album);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the album icon gets
        // an explicit 20dp square before it is attached on the left.
        int size=DensityUtil.dip2px(20);
        dropDown.setBounds(0, 0, size, size);
        Drawable dropUp=ContextCompat.getDrawable(mContext,R.drawable.more);
        dropUp.setBounds(0,0,size,size);
        mSelectAlbumTextView.setCompoundDrawables(dropDown,null,null,null);
    }

    @Override
    public void initHeader() {
        // The options and the visible confirm image are set only when arguments exist; the confirm
        // click itself is installed in setListener.
        header.setTitle("请选择图片");
        Bundle bundle = getArguments();
        if (bundle != null) {
            multiSelect = bundle.getBoolean(EXTRA_PARAM_MULTI_SELECT, false);
            needCamera = bundle.getBoolean(EXTRA_PARAM_TAKE_PHOTO, false);
            maxCount = bundle.getInt(EXTRA_PARAM_COUNT, DEFAULT_MAX_COUNT);

            header.mRightImage.setVisibility(View.VISIBLE);
            header.mRightImage.setImageResource(R.drawable.action_ok);
        }
    }

    @Override
    public void initContent() {
        // Click handling and hasSeletedImage use this list, so initContent has to run before any
        // cell or the confirm button can be tapped.
        selectedList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses loader 0 once it exists, so a later resume does not start a second
        // query. CursorLoader also reloads on its own when the MediaStore content changes.
        load();
    }

    @Override
    public void setListener() {
        header.mRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one image is needed. sendBroadcastSync runs every receiver before the
                // back stack is popped, so receivers see this fragment still in place. The cast
                // assumes mContext is a FragmentActivity.
                if (selectedList.size() >= 1) {

                    Intent intent = new Intent(ACTION_SELECT_IMG);
                    intent.putParcelableArrayListExtra(ACTION_SELECT_RESULT,selectedList);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
                    ((FragmentActivity)mContext).getSupportFragmentManager().popBackStackImmediate();
                } else {
                    ToastShow.toastShort("请至少选择一张照片");
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mSelectAlbumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示与隐藏相册
                int visibility=albumContainerView.getVisibility();
                // Each tap of the album label toggles the album panel between shown and gone.
                albumContainerView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);

                RecycleViewDivider viewDivider=new RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL, DensityUtil.dip2px(0.5f)
                ,ContextCompat.getColor(mContext,android.R.color.darker_gray));

                // Only one divider is added, because otherwise each tap would stack another
                // decoration. The layout manager and a fresh AlbumAdapter over bucketList are
                // still set on every tap.
                if (mAlbumRecyclerView.getItemDecorationCount() == 0) {
                    mAlbumRecyclerView.addItemDecoration(viewDivider);
                }
                mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                AlbumAdapter adapter=new AlbumAdapter(mContext,bucketList);
                adapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        albumContainerView.setVisibility(View.GONE);
                        // Position indexes bucketList directly, so position 0 is the all-images
                        // album; showImageList then builds a new grid adapter for the chosen
                        // album.
                        currnetShowAlbum=bucketList.get(position);
                        showImageList();
                    }
                });
                mAlbumRecyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void load() {
        LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(0, null, this);
    }




    /**
     * onLoadFinished reads these columns by array index, so reordering this array changes which
     * value lands in each Image field; index 2, DATE_ADDED, is also the sort key.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DATA,//这个字段路径地址
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // No selection or arguments, so every external image row is returned, sorted newest first
        // by DATE_ADDED.
        return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, STORE_IMAGES[2] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        //读取本地相册图片

        int count = data.getCount();
        // The count is shown before grouping. With zero rows, bucketList is left empty and the
        // grid is not rebuilt.
        mNumTextview.setText("共" + count + "张照片");

        bucketList.clear();
        // Collects every row in cursor order so the all-images album can be filled after the loop.
        List<Image> allImages = new CopyOnWriteArrayList<>();

        if (count > 0) {
            // The do-while needs the cursor on a row before the first read, which moveToFirst
            // gives when count > 0.
            data.moveToFirst();

            do {
                //获取当前图片的信息
                String path = data.getString(data.getColumnIndexOrThrow(STORE_IMAGES[0]));
                String name = data.getString(data.getColumnIndexOrThrow(STORE_IMAGES[1]));
                long dateTime = data.getLong(data.getColumnIndexOrThrow(STORE_IMAGES[2]));
                int id = data.getInt(data.getColumnIndexOrThrow(STORE_IMAGES[3]));
                String thumbPath = data.getString(data.getColumnIndexOrThrow(STORE_IMAGES[4]));
                String albumName = data.getString(data.getColumnIndexOrThrow(STORE_IMAGES[5]));

                Image image = new Image();
                image.setPath(path);
                image.setName(name);
                image.setDate(dateTime);
                image.setId(id);
                image.setThumbPath(thumbPath);
                image.setFolderName(albumName);


                // Rows are grouped by BUCKET_DISPLAY_NAME with a linear scan; rows from Camera,
                // Screenshots and Camera give two albums holding 2 and 1 images, each in
                // newest-first order. A row whose bucket name is null matches no album and starts
                // a new one.
                boolean albumExist = false;
                for (Album item : bucketList) {
                    if (item.getName().equals(albumName)) {
                        item.addImage(image);
                        albumExist = true;


                    }
                }

                if (!albumExist) {
                    Album album = new Album();
                    album.setName(albumName);
                    album.addImage(image);
                    bucketList.add(album);
                }
                allImages.add(image);
            } while (data.moveToNext());

            // The all-images album shares the same Image objects as the buckets. Placing it at
            // index 0 makes it the fallback album in showImageList.
            Album defaultAlbum = new Album();

            defaultAlbum.setName(DEFAULT_ALBUM);
            for (Image item : allImages) {

                defaultAlbum.addImage(item);
            }
            bucketList.add(0, defaultAlbum);
            showImageList();
        }


    }

    /**
     * Both callers reach this with a non-empty bucketList: onLoadFinished only after count > 0,
     * and an album click only on an existing row.
     */
    private void showImageList() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        boolean albumExist = false;
        // Only the name is compared. If no album in the current list has that name, or nothing was
        // chosen yet, the grid shows index 0.
        if (currnetShowAlbum != null) {
            for (Album album : bucketList) {

                if (album.getName().equals(currnetShowAlbum.getName())) {
                    albumExist = true;
                    break;

                }
            }
        }

        if (!albumExist) {
            currnetShowAlbum = bucketList.get(0);
        }

        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built each time, over the album's live image list and the current
        // multi-select and camera flags.
        photoSingleAdapter = new PhotoSingleAdapter(mContext, currnetShowAlbum.getImages(), multiSelect, needCamera);
        photoSingleAdapter.setItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // With the camera tile, adapter position 0 is the camera and image n sits at
                // position n + 1. Position 3, for example, maps to data index 2.
                if (needCamera) {
                    if (position == 0) {
                        boolean havePermission = false;
                        // On M and later the runtime CAMERA grant decides. From KitKat up to M,
                        // PermissonUtil.checkOPCompact is asked with the value 26. Older versions
                        // are treated as granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                havePermission = true;
                            } else {

                                havePermission = false;
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            havePermission = PermissonUtil.checkOPCompact(mContext, 26);

                        } else {

                            havePermission = true;
                        }

                        if (havePermission) {
                            // takePic keeps the path that ImgUtils.takePic returns; the request
                            // code 119 is the one onActivityResult matches.
                            takePic = ImgUtils.takePic(GalleryFragment.this, 119);
                        } else {

                            ToastShow.toastShort("需要您打开本应用使用摄像头的权限");
                        }
                    } else {
                        Image image = photoSingleAdapter.getData().get(position - 1);
                        // Tapping a selected image removes it. Otherwise multi-select adds the
                        // image only below maxCount, so with maxCount 3 and three chosen a fourth
                        // tap shows a toast and changes nothing. Single-select replaces the
                        // selection.
                        if (selectedList.contains(image)) {
                            selectedList.remove(image);

                        } else {
                            if (multiSelect) {
                                if (selectedList.size() >= maxCount) {

                                    ToastShow.toastShort("选择图片的最大数量为：" + maxCount + "张");
                                } else {
                                    selectedList.add(image);
                                }
                            } else {
                                selectedList.clear();

                                selectedList.add(image);
                            }


                        }

                        // A full rebind lets every visible cell redraw its checkmark through
                        // hasSeletedImage, including the cell that was just deselected.
                        photoSingleAdapter.notifyDataSetChanged();

                    }

                } else {


                    // Without the camera tile, adapter positions map one to one onto the album's
                    // images.
                    Image image = photoSingleAdapter.getData().get(position);
                    if (selectedList.contains(image)) {
                        selectedList.remove(image);

                    } else {
                        if (multiSelect) {
                            if (selectedList.size() >= maxCount) {

                                ToastShow.toastShort("选择图片的最大数量为：" + maxCount + "张");
                            } else {
                                selectedList.add(image);
                            }
                        } else {
                            selectedList.clear();

                            selectedList.add(image);
                        }

                    }

                    photoSingleAdapter.notifyDataSetChanged();


                }
            }
        });

        recyclerView.setAdapter(photoSingleAdapter);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Matches by MediaStore id, the same rule as Image.equals; the view holder uses it to decide
     * whether to draw the checkmark.
     */
    private boolean hasSeletedImage(@NonNull Image targetImage) {
        for (Image image : selectedList) {
            if (image.getId() == targetImage.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Image 对象
     */

    public static final class Image implements Parcelable{
        /**
         * Fields mirror the projection columns, with path from DATA. An Image built from a camera
         * capture carries only a path, so its id stays 0.
         */
        private String path;
        private String name;
        private long dateTime;
        private int id;
        private String thumbPath;//ContentProvider提供的MINI_THUMB_MAGIC字段的值

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDateTime() {
            return dateTime;
        }

        /**
         * Receives the DATE_ADDED value, which MediaStore keeps in seconds since the epoch.
         */
        public void setDate(long date) {
            this.dateTime = date;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getThumbPath() {
            // Joins path and the stored MINI_THUMB_MAGIC value with the file separator, so path
            // /a/b.jpg and value 5 give /a/b.jpg/5.
            return path + File.separator + thumbPath;

        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public String getFolderName() {
            // Backed by the bucket field declared below, which holds BUCKET_DISPLAY_NAME.
            return bucket;
        }

        public void setFolderName(String folderName) {
            this.bucket = folderName;
        }

        private String bucket;


        @Override
        public String toString() {
            return "Image{" +
                    "path='" + path + '\'' +
                    ", name='" + name + '\'' +
                    ", dateTime=" + dateTime +
                    ", id=" + id +
                    ", thumbPath='" + thumbPath + '\'' +
                    ", bucket='" + bucket + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Image(Parcel): path, name, dateTime,
            // id, thumbPath, bucket. Changing one side alone shifts every later field.
            dest.writeString(this.path);
            dest.writeString(this.name);
            dest.writeLong(this.dateTime);
            dest.writeInt(this.id);
            dest.writeString(this.thumbPath);
            dest.writeString(this.bucket);
        }

        public Image() {
        }

        /**
         * Images are matched by MediaStore _ID, as hasSeletedImage does, so an Image loaded again
         * is the same image as the one selected before.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Image && ((Image) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returns id so that hashCode agrees with the id-based equals.
            return id;
        }

        protected Image(Parcel in) {
            this.path = in.readString();
            this.name = in.readString();
            this.dateTime = in.readLong();
            this.id = in.readInt();
            this.thumbPath = in.readString();
            this.bucket = in.readString();
        }

        /**
         * Receivers of putParcelableArrayListExtra need this creator to rebuild each Image from
         * the parcel.
         */
        public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * 相册对象
     */

    public static final class Album {
        private String album;
        /**
         * getImages and addImage recreate the list if it is null, so callers always get a list.
         * getImages returns the live list, which the grid adapter binds to directly.
         */
        private List<Image> images = new CopyOnWriteArrayList<>();

        public List<Image> getImages() {
            if (images == null) {
                images = new CopyOnWriteArrayList<>();
            }
            return images;
        }

        public void addImage(@NonNull Image image) {
            if (images == null) {
                images = new CopyOnWriteArrayList<>();
            }
            images.add(image);
        }

        public String getName() {
            return album;
        }

        public void setName(String name) {
            this.album = name;

        }

    }

    /**
     * Set when the camera is launched and read as the captured Image's path when result 119
     * arrives.
     */
    private String takePic;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 119:

                if (resultCode == Activity.RESULT_OK) {
                    //拍摄完照片,直接返回,
                    Image image = new Image();
                    image.setPath(takePic);

                    // A captured photo replaces the selection in single-select mode. In
                    // multi-select mode it is appended while the selection is below maxCount.
                    if (!multiSelect) {
                        selectedList.clear();
                    } else if (selectedList.size() >= maxCount) {
                        ToastShow.toastShort("选择图片的最大数量为：" + maxCount + "张");
                        break;
                    }
                    selectedList.add(image);
                    // performClick runs the confirm listener, which broadcasts the selection and
                    // pops this fragment; a non-OK result leaves the selection and the screen
                    // unchanged.
                    header.mRightImage.performClick();
                }

                break;
        }
    }

    /**
     * Non-static so that setData can call the fragment's hasSeletedImage.
     */
    private final class PhotoSingleViewHolder extends BaseViewHolder<Image> {
        private ImageView imageView;
        private ImageView checkBox;

        public PhotoSingleViewHolder(View itemView, BaseRecyclerViewAdapter.OnItemClickListener listener, BaseRecyclerViewAdapter.OnItemClickListener2 listener2) {
            super(itemView, listener, listener2);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();

            // Copies the cell size that getViewHolder set on itemView onto the image; this relies
            // on the image's parent being a RelativeLayout and on itemView already having layout
            // params.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(params.width, params.height);
            imageView.setLayoutParams(params2);
        }

        @Override
        public void setData(@Nullable Image data) {

            // onBindViewHolder passes null only for position 0 when the camera tile is on.
            if (data == null) {
                //第一个加载拍照图片
                Glide.with(itemView.getContext()).load(R.drawable.take_photo).into(imageView);
                checkBox.setVisibility(View.GONE);
            } else {
                // Loads the file path as a bitmap with Glide's automatic disk cache; the checkmark
                // is shown only while the image is in the fragment's selection.
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(itemView.getContext()).asBitmap().load(data.getPath()).apply(requestOptions).into(imageView);
                if (hasSeletedImage(data)) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setImageResource(R.drawable.box_checked);
                } else {

                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    private static final class AlbumViewHoler extends BaseViewHolder<Album> {
        private ImageView img_album;
        private TextView tv_photo_title;
        private TextView tv_photo_num;

        public AlbumViewHoler(View itemView, BaseRecyclerViewAdapter.OnItemClickListener listener, BaseRecyclerViewAdapter.OnItemClickListener2 listener2) {
            super(itemView, listener, listener2);

            img_album = (ImageView) itemView.findViewById(R.id.img_album);
            tv_photo_title = (TextView) itemView.findViewById(R.id.tv_photo_title);
            tv_photo_num = (TextView) itemView.findViewById(R.id.tv_photo_num);
        }

        @Override
        public void setData(Album data) {
            // Every album is created with one image and the all-images album is added only after
            // rows exist, so index 0 is present and serves as the cover.
            Image image = data.getImages().get(0);
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(itemView.getContext()).asBitmap().load(image.getPath()).apply(requestOptions).into(img_album);
            tv_photo_title.setText(data.getName());
            tv_photo_num.setText(data.getImages().size() + " 张");
        }
    }

    private static final class AlbumAdapter extends BaseRecyclerViewAdapter<Album, AlbumViewHoler> {

        public AlbumAdapter(Context context, @Nullable List<Album> dataList) {
            super(context, dataList);
        }

        @Override
        public AlbumViewHoler getViewHolder(ViewGroup parent, int viewType, OnItemClickListener itemClickListener, OnItemClickListener2 itemClickListener2) {
            // Inflated with a null parent, so the item root gets no layout params from the layout
            // file.
            View view = LayoutInflater.from(mContext).inflate(R.layout.fg_layout_gallery_item, null);
            return new AlbumViewHoler(view, itemClickListener, itemClickListener2);
        }
    }

    /**
     * needCamere adds one leading camera slot to the image list, shifting every image down one
     * position.
     */
    private final class PhotoSingleAdapter extends BaseRecyclerViewAdapter<Image,PhotoSingleViewHolder>{
        private int stdWidth;

        private boolean multiSelect = false;
        private boolean needCamere = false;
        private Image image;

        private ArrayList<Image> selectedList = new ArrayList<>();

        public PhotoSingleAdapter(Context context, @Nullable List<Image> dataList) {
            super(context, dataList);

            setHasStableIds(true);
        }


        public PhotoSingleAdapter(Context context, @Nullable List<Image> dataList, boolean multiSelect, boolean needCamere) {
            this(context, dataList);
            setHasStableIds(true);
            this.multiSelect = multiSelect;
            this.needCamere = needCamere;
        }

        @Override
        public PhotoSingleViewHolder getViewHolder(ViewGroup parent, int viewType, OnItemClickListener itemClickListener, OnItemClickListener2 itemClickListener2) {
            // Each cell is a stdWidth square, a value that onAttachedToRecyclerView computes.
            View view = LayoutInflater.from(mContext).inflate(R.layout.fg_layout_gallery_item2, parent, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(stdWidth, stdWidth);
            view.setLayoutParams(params);
            view.setWillNotCacheDrawing(true);
            return new PhotoSingleViewHolder(view,itemClickListener,itemClickListener2);
        }

        @Override
        public void onBindViewHolder(PhotoSingleViewHolder holder, int position) {
            // The camera flag decides the mapping: position 0 binds null for the camera tile and
            // the others read dataList at position - 1; without the flag, positions read dataList
            // directly.
            image = null;
            if(needCamere){
                if(position<=0){
                    image = null;
                }else{
                    image = dataList.get(position-1);
                }
            }else{
                image = dataList.get(position);
            }
            holder.setData(image);

        }

        @Override
        public void onViewRecycled(PhotoSingleViewHolder holder) {
            super.onViewRecycled(holder);

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            int totalWidth = recyclerView.getWidth();
            int paddingLeft = recyclerView.getPaddingLeft();
            int paddingRight=recyclerView.getPaddingRight();
            totalWidth = totalWidth - paddingLeft - paddingRight;
            // One quarter of the padded width, rounded to nearest to match the 4 columns; width
            // 1080 with 16px padding on each side gives 1048 / 4 = 262.
            stdWidth = (int) (((double) totalWidth / 4d) + 0.5d);


        }

        @Override
        public int getItemCount() {
            // Adds one slot for the camera tile, so 10 images give 11 items.
            int count=super.getItemCount();
            if(needCamere){
                return count+1;
            }
            return count;
        }

        /**
         * Returns the adapter's own selectedList field, a different list from the fragment's
         * selectedList that click handling updates.
         */
        public ArrayList<Image> getSelect() {

            return selectedList;
        }

        @Override
        public long getItemId(int position) {

            // Ids equal the adapter position, matching the stable ids requested in both
            // constructors.
            return position;
        }
    }
}
