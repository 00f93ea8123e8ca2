/*
 * Gives each contact an avatar on an AvatarView: a remote image when a URL is given, or a locally
 * drawn text avatar when it is not. The text avatar is a coloured oval with the last two
 * characters of the user name in white. It is saved once as a PNG under the app's private files
 * directory and reused on later calls. The folder depends on the static HOST set through
 * attachHost, so attachHost must run before avatars are generated if they should land under that
 * host's folder. getImgUrl separately joins a host and a path with exactly one slash between them.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralbelio.base.R;
import com.ralbelio.base.widget.AvatarView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.MD5;

public class ContactAvatarUtil {

    /**
     * An empty host puts avatars directly under files/defAvatar. Any other value puts them under
     * files/<MD5 of host>/defAvatar, so each host keeps its own cache.
     */
    private static String HOST = "host";
    private static String HEADER_PATH = "defAvatar";//这个路径带在私有目录的context://data/data//files/defAvatar/

    /**
     * Files already generated under an earlier host's folder stay there; only later calls use the
     * new folder.
     */
    public static void attachHost(String host) {
        HOST = host;
    }

    /**
     * 设置头像
     *
     * @param userId      userID
     * @param username    用户名称
     * @param imgUrl      图片网络路径
     * @param avatarView  imageview
     * @param defDrawable 默认头像
     */
    public static void setAvatar(@NonNull AvatarView avatarView, String userId, String username, String imgUrl, Drawable defDrawable) {
        // A null or empty URL means no remote load at all, only the local text avatar.
        if (TextUtils.isEmpty(imgUrl)){
            setAvatarBackground(avatarView.getContext(),avatarView,userId,username);
        }else{
            //获取文本头像
            File defFile = getShapeDrawable(avatarView.getContext(), userId, username);
            // The text avatar is made or reused first and decoded, so it becomes the error image
            // shown if the remote load fails.
            avatarView.setRemoteImgUrl(imgUrl, defDrawable, getDrawable(defFile));
        }
    }

    /**
     * 采用远程头像
     *
     * @param avatarView  imageview
     * @param imgUrl      图片网络路径
     * @param defDrawable 默认图片
     * @param errDrawable 加载失败时的图片
     */
    public static void setAvatar(@NonNull AvatarView avatarView, String imgUrl, Drawable defDrawable, Drawable errDrawable) {
        // Passes the caller's images straight through, with no text-avatar fallback.
        avatarView.setRemoteImgUrl(imgUrl, defDrawable, errDrawable);
    }

    /**
     * 根据userId获取对应的文本头像，并且设置给AvatarView
     *
     * @param context    context
     * @param avatarView 要设置的AvatarView
     * @param username   用户名称
     */
    private static void setAvatarBackground(Context context, AvatarView avatarView, String userId, String username) {
        File avatarFile = getShapeDrawable(context, userId, username);
        avatarView.setLocalImg(avatarFile);
    }

    /**
     * 根据 userid 获取背景色
     */
    private static int getAvatarBg(Context context, String userId) {
        Integer bg;
        // matches() needs the whole id to be digits: "123" matches, but "u123" and "" do not. A
        // null userId throws here.
        Pattern p = Pattern.compile("[0-9]+");
        Matcher m = p.matcher(userId);
        if (!m.matches()) {//如果不是纯数字
            bg = context.getResources().getIntArray(R.array.avatar_bg)[2];
        } else {
            // BigInteger keeps ids longer than the long range working; for example "1234567" mod 4
            // is 3, which picks entry 3. The avatar_bg array therefore needs at least four
            // entries.
            BigInteger bigInteger = new BigInteger(userId);
            BigInteger bg_count = BigInteger.valueOf(4);
            BigInteger mod = bigInteger.mod(bg_count);
            bg = context.getResources().getIntArray(R.array.avatar_bg)[mod.intValue()];
        }
        return bg;
    }

    /**
     * 创建文本头像，并返回对应的File
     *
     * @param context  context
     * @param userId   userId
     * @param username 用户名称，用于计算截取文本
     */
    @NonNull
    public static File getShapeDrawable(Context context, String userId, String username) {
        String mfilesDir;
        if(TextUtils.isEmpty(HOST)){
            mfilesDir = context.getFilesDir() + File.separator + HEADER_PATH;
        }else{
            mfilesDir =  context.getFilesDir() + File.separator + MD5.md5(HOST) + File.separator + HEADER_PATH;
        }
        File file = new File(mfilesDir);
        // The file name comes only from the MD5 of userId, so an existing file is reused even if
        // the user name has since changed.
        String imgName = MD5.md5(userId) + ".png";
        File imgFile = new File(mfilesDir, imgName);
        // Drawing and writing happen only on a cache miss; a hit returns at once.
        if (!imgFile.exists()) {
            // A 60dp square, converted to pixels for the current screen density.
            final int STD_LEN = DensityUtil.dip2px(60f);
            ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
            drawable.getPaint().setColor(getAvatarBg(context, userId));
            drawable.setBounds(0, 0, STD_LEN, STD_LEN);
            if (TextUtils.isEmpty(username)) {
                username = "";
            }
            Bitmap bitmap = Bitmap.createBitmap(STD_LEN, STD_LEN, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect drawableBounds = new Rect(0, 0, STD_LEN, STD_LEN);

            drawable.draw(canvas);
            String s;
            // Only the last two characters are drawn: "abcde" gives "de", while a name of two
            // characters or fewer is drawn whole.
            if (username.length() > 2) {
                s = username.substring(username.length() - 2);
            } else {
                s = username;
            }
            paint.setStrokeWidth(5);
            int textSize = DensityUtil.dip2px(18);
            paint.setTextSize(textSize);
            paint.setColor(Color.WHITE);
            // 获取文字在绘制的位置
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // fm.top is negative, so this centres the glyph box vertically. With bounds 0..180,
            // top -50 and bottom 13, the baseline is (180+0-13+50)/2 = 108, which puts the text
            // between 58 and 121, centred near 90.
            int baseline = (drawableBounds.bottom + drawableBounds.top - fm.bottom - fm.top) / 2;
            // CENTER alignment makes the x passed to drawText the middle of the text.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(s, drawableBounds.centerX(), baseline, paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // The directory must exist before FileOutputStream opens the file; the result of
            // mkdirs is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                FileOutputStream out = new FileOutputStream(imgFile);
                // PNG is lossless, so the quality value 50 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
                IOUtils.close(out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The same path is returned even when writing failed, so the file may not exist.
        return imgFile;
    }

    private static Drawable getDrawable(@NonNull File file) {
        Bitmap avatarBmp = BitmapFactory.decodeFile(file.getAbsolutePath());
        return ImgUtils.bitmap2Drawable(avatarBmp);
    }

    public static String getImgUrl(@NonNull String host, @NonNull String path) {
        String target;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            return null;
        }
        if (host.endsWith("/") && path.startsWith("/")) {//如果都多一个“/”
            target = host + path.substring(1);
        } else if (!host.endsWith("/") && !path.startsWith("/")) {//如果都没有“/”
            target = host + "/" + path;
        } else {//一对一，说明只有其中一个带“/”,直接相加
            target = host + path;
        }
        return target;
    }

}
