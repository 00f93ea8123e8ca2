package com.ralbelio.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Environment;
import android.text.format.Formatter;

import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.utils.ContactAvatarUtil;
import com.ralbelio.base.utils.IOUtils;
import com.ralbelio.base.utils.network.httplibslc.UploadFiles;
import com.ralbelio.base.utils.network.jsonpaser.JsonUtils;
import com.ralbelio.base.widget.AvatarView;
import com.ralbelio.zzgrid.AppDriver;
import com.ralbelio.zzgrid.bean.UploadImageBean;
import com.ralbelio.zzgrid.utils.Comments;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void fileChooserBrowsesAndHandsBackThePickedFile() throws Exception {
        // The files are written before the app opens, so the chooser's first listing of the
        // storage root already holds docs.
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "docs");
        docs.mkdirs();
        // The expected size label comes from Formatter.formatFileSize on the same context, so it
        // follows the device's units rather than a fixed string.
        Files.write(new File(docs, "a.txt").toPath(), new byte[1500]);
        Files.write(new File(docs, "b.png").toPath(), new byte[10]);
        AppDriver app = BaseLibraryExample.open();
        app.tap("选择文件");
        assertEquals(root.toString(), app.text("tv_index"));
        // docs holds two files, a.txt and b.png, so the label in its row starts with a count of 2.
        assertTrue(app.text("tv_about@docs").startsWith("2项 | "));
        app.tap("docs");
        assertEquals(docs.toString(), app.text("tv_index"));
        assertEquals(Formatter.formatFileSize(AppDriver.app(), 1500), app.text("tv_about@a.txt"));
        // While the chooser is open, back goes up one folder; it does not close the chooser.
        app.back();
        assertEquals(root.toString(), app.text("tv_index"));
        app.tap("docs");
        app.tap("a.txt");
        assertEquals("文件: a.txt " + new File(docs, "a.txt").getAbsolutePath(), app.text("文件*"));
        // Picking a file closes the chooser, so its path label is no longer on screen.
        assertNull(app.findOrNull("tv_index"));

        // With storage unmounted the chooser still opens, shows a toast and an empty path, and
        // back closes it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.tap("选择文件");
        assertEquals("存储卡不可用", AppDriver.toast());
        assertEquals("", app.text("tv_index"));
        app.back();
        assertNull(app.findOrNull("tv_index"));
    }

    @Test
    public void galleryPicksImagesByAlbumUpToTheCount() throws Exception {
        AppDriver.putPicture(new File("stubs/server/files/photo1.png"));
        AppDriver.putPicture(new File("stubs/server/files/photo2.png"));
        AppDriver.putPicture(new File("stubs/server/files/person1.png"));
        AppDriver app = BaseLibraryExample.open();
        app.tap("选择图片");
        // Confirming with nothing picked only raises a toast; the grid still shows all three
        // images.
        app.tap("iv_right_1");
        assertEquals("请至少选择一张照片", AppDriver.toast());
        assertEquals(3, app.all("img").size());
        app.tap("select_album");
        // All three copies are in the same pictures folder, so that album counts 3.
        assertEquals("3 张", app.text("tv_photo_num@" + Environment.DIRECTORY_PICTURES));
        app.tap(Environment.DIRECTORY_PICTURES);
        app.tap(app.all("img").get(0));
        app.tap(app.all("img").get(1));
        app.tap(app.all("img").get(2));
        // The third pick goes over the limit of two and raises this toast.
        assertEquals("选择图片的最大数量为：2张", AppDriver.toast());
        // Leaving and coming back loads the images again: a checked one still unchecks.
        app.activities.get(app.activities.size() - 1).pause().stop().restart().start().resume();
        app.tap("select_album");
        app.tap(Environment.DIRECTORY_PICTURES);
        // Unchecking one image frees a slot, so the next pick is taken rather than refused.
        app.tap(app.all("img").get(0));
        app.tap(app.all("img").get(2));
        app.tap("iv_right_1");
        assertEquals("图片: photo1.png photo2.png", app.text("图片*"));
    }

    @Test
    public void avatarWithoutAPictureIsDrawnFromTheNameAndCachedPerUser() throws Exception {
        AppDriver app = BaseLibraryExample.open();
        File drawn = ContactAvatarUtil.getShapeDrawable(AppDriver.app(), "1001", "王小明");
        assertTrue(drawn.isFile());
        assertNotNull(((android.widget.ImageView) app.find("circle_img")).getDrawable());
        long made = drawn.lastModified();
        byte[] bytes = Files.readAllBytes(drawn.toPath());
        // The same user id with another name gives back the file already drawn, unchanged, so the
        // cache is keyed by id and not by name.
        assertEquals(made, ContactAvatarUtil.getShapeDrawable(AppDriver.app(), "1001", "王大明").lastModified());
        File other = ContactAvatarUtil.getShapeDrawable(AppDriver.app(), "1002", "李四");
        // A different id gets its own file with different content.
        assertTrue(other.isFile() && !Arrays.equals(bytes, Files.readAllBytes(other.toPath())));
        // A title size given in the layout is that size on a denser screen too.
        android.content.res.Configuration config = new android.content.res.Configuration(AppDriver.app().getResources().getConfiguration());
        // 320 dpi is twice the 160 dpi baseline, so 14sp at font scale 1 is 28 px; the 0.5
        // tolerance allows for rounding.
        config.densityDpi = 320;
        AvatarView sized = new AvatarView(AppDriver.app().createConfigurationContext(config),
                org.robolectric.Robolectric.buildAttributeSet().addAttribute(R.attr.txtSize, "14sp").build());
        assertEquals(28f, ((android.widget.TextView) sized.findViewById(R.id.title)).getTextSize(), 0.5f);
    }

    @Test
    public void ioUtilsReadsBackWhatItSaved() throws Exception {
        // The folder ends in a slash because file names are appended to it directly.
        String dir = AppDriver.app().getFilesDir() + "/io/";
        ArrayList<String> list = new ArrayList<>(Arrays.asList("网格", "事件"));
        assertEquals(0, IOUtils.data2File(list, dir + "list.data"));
        // The ArrayList is read back with no creator; Point is a Parcelable and is passed its
        // CREATOR.
        assertEquals(list, IOUtils.file2Object(ArrayList.class, null, dir + "list.data"));
        Point point = new Point(3, 7);
        assertEquals(0, IOUtils.data2File(point, dir + "point.data"));
        assertEquals(point, IOUtils.file2Object(Point.class, Point.CREATOR, dir + "point.data"));
    }

    @Test
    public void anUploadedFileComesBackFromTheServer() throws Exception {
        BaseLibraryExample.open();
        File file = new File(AppDriver.app().getFilesDir(), "note.txt");
        Files.write(file.toPath(), "上传测试".getBytes("UTF-8"));
        String body = UploadFiles.UploadFileSync(file, Comments.UPLOAD, null);
        VitoJsonTemplateBean<ArrayList<UploadImageBean>> reply = JsonUtils.MAPPER.readValue(body,
                new TypeReference<VitoJsonTemplateBean<ArrayList<UploadImageBean>>>() {});
        // The reply gives the file's URL relative to the host, so it is joined to getHost() before
        // the download.
        try (InputStream in = new URL(Comments.getHost() + reply.getData().get(0).getFileUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), readAll(in));
        }
    }

    @Test
    public void clearingHttpCookiesRemovesXutilsCookieStore() throws Exception {
        // xUtils keeps its cookies in the database its cookie config names, in the app's databases.
        File store = AppDriver.app().getDatabasePath(org.xutils.config.DbConfigs.COOKIE.getConfig().getDbName());
        store.getParentFile().mkdirs();
        // An empty database is created first so there is a file to delete; without it the final
        // check would pass with nothing removed.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(store, null).close();
        com.ralbelio.base.utils.CookieHelper.clearHttpCookie();
        assertTrue(!store.exists());
    }

    @Test
    public void aSavedSessionIsReadBackForItsOwnHost() throws Exception {
        // A new driver resets the server and the app's statics, JSESSIONID included.
        new AppDriver();
        // A session for another host is stored as well; only the one for getHost() may end up in
        // JSESSIONID.
        com.ralbelio.base.utils.CookieHelper.updateCookie("http://other.example/", "other", true);
        com.ralbelio.base.utils.CookieHelper.updateCookie(Comments.getHost(), "mine", true);
        com.ralbelio.base.utils.CookieHelper.initSIDMemory(Comments.getHost());
        assertEquals("mine", com.ralbelio.base.utils.network.httplibslc.HttpRequest.JSESSIONID);
    }

    @Test
    public void retrofitCallsTheCurrentHostWithTheSession() throws Exception {
        BaseLibraryExample.open();
        // execute() runs the call on this thread, so the body is complete when it returns.
        String body = RetrofitCenter.getInstance().create(BaseLibraryExample.HomeApi.class).mainInfo().execute().body().string();
        assertEquals(0, JsonUtils.MAPPER.readValue(body, VitoJsonTemplateBean.class).getCode());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
