package com.ralbelio.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbelio.base.ui.VitoBaseActivity;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FileChooserFragment;
import com.ralbelio.base.ui.fragments.GalleryFragment;
import com.ralbelio.base.utils.ContactAvatarUtil;
import com.ralbelio.base.utils.IOUtils;
import com.ralbelio.base.utils.network.httplibslc.UploadFiles;
import com.ralbelio.base.widget.AvatarView;
import com.ralbelio.zzgrid.AppDriver;
import com.ralbelio.zzgrid.Start;
import com.ralbelio.zzgrid.account.LoginCtrller;
import com.ralbelio.zzgrid.utils.Comments;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.POST;

/**
 * An example of the base library as a caller uses it (not a test): a page that opens the file
 * chooser and the gallery and receives their broadcasts, shows an AvatarView through
 * ContactAvatarUtil, saves and reads back an object with IOUtils, uploads a file with UploadFiles
 * and calls the back end through RetrofitCenter. Runs under Robolectric like the start command,
 * with the same commands (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryExample {
    public static void main(String[] args) {
        JUnitCore.runClasses(BaseLibraryExample.class).getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Start.loop(open());
    }

    /** The example page, signed in to the back-end stand-in. */
    public static AppDriver open() throws Exception {
        AppDriver app = new AppDriver();
        LoginCtrller.getInstance().login("13800000001", "123456");
        app.settle();
        app.activities.add(Robolectric.buildActivity(ExampleActivity.class).setup());
        app.settle();
        return app;
    }

    /** A call on the back end, as a caller declares it for Retrofit. */
    public interface HomeApi {
        @POST("api/home/mainInfo")
        Call<ResponseBody> mainInfo();
    }

    public static class ExampleActivity extends VitoBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_container, new ExamplePage()).commit();
            }
        }

        /** The page on top handles back first (the file chooser climbs a folder). */
        @Override
        public void onBackPressed() {
            android.support.v4.app.Fragment top = getSupportFragmentManager().findFragmentById(R.id.common_child_container);
            if (!(top instanceof BaseFragment) || !((BaseFragment) top).onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    public static class ExamplePage extends BaseFragment {
        private LinearLayout mContent;
        private TextView mResult;
        private AvatarView mAvatar;

        @Override
        public View getContentView() {
            mContent = new LinearLayout(mContext);
            mContent.setOrientation(LinearLayout.VERTICAL);
            mAvatar = new AvatarView(mContext);
            mContent.addView(mAvatar);
            mResult = new TextView(mContext);
            return mContent;
        }

        private void action(String text, View.OnClickListener listener) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setPadding(30, 30, 30, 30);
            button.setOnClickListener(listener);
            mContent.addView(button);
        }

        private void show(final String text) {
            mResult.post(() -> mResult.setText(text));
        }

        @Override
        public void findViews() {
            action("选择文件", v -> {
                FileChooserFragment chooser = new FileChooserFragment();
                Bundle args = new Bundle();
                args.putString(FileChooserFragment.EXTRA_KEY_ID, "example");
                chooser.setArguments(args);
                replaceChildContainer(chooser);
            });
            action("选择图片", v -> GalleryFragment.openGallery(this, true, 2, false));
            action("保存对象", v -> {
                String path = mContext.getFilesDir() + "/example/list.data";
                IOUtils.data2File(new ArrayList<>(Arrays.asList("网格", "事件")), path);
                show("读回: " + IOUtils.file2Object(ArrayList.class, null, path));
            });
            action("上传文件", v -> new Thread(() -> {
                File file = new File(mContext.getFilesDir(), "example.txt");
                IOUtils.data2File("示例文件", file.getAbsolutePath());
                show("上传: " + UploadFiles.UploadFileSync(file, Comments.UPLOAD, null));
            }).start());
            action("调用接口", v -> new Thread(() -> {
                try {
                    show("接口: " + RetrofitCenter.getInstance().create(HomeApi.class).mainInfo().execute().body().string());
                } catch (Exception e) {
                    show("接口失败: " + e);
                }
            }).start());
            mContent.addView(mResult);
        }

        @Override
        public void initHeader() {
            header.setTitle("基础库示例");
            header.hideBackView();
        }

        @Override
        public void setListener() {
            registerReceiver(new String[]{FileChooserFragment.ACTION_SELECT, GalleryFragment.ACTION_SELECT_IMG});
        }

        @Override
        public void initContent() {
            ContactAvatarUtil.setAvatar(mAvatar, "1001", "王小明", null, null);
        }

        @Override
        protected void handleReceiver(Context context, Intent intent) {
            if (FileChooserFragment.ACTION_SELECT.equals(intent.getAction())) {
                Bundle file = intent.getBundleExtra("file");
                mResult.setText("文件: " + file.getString("name") + " " + file.getString("path"));
            } else {
                ArrayList<GalleryFragment.Image> images = intent.getParcelableArrayListExtra(GalleryFragment.ACTION_SELECT_RESULT);
                StringBuilder sb = new StringBuilder("图片:");
                for (GalleryFragment.Image image : images) sb.append(' ').append(new File(image.getPath()).getName());
                mResult.setText(sb);
            }
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }
}
