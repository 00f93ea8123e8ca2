package com.ralbelio.base.utils;

import android.support.annotation.DrawableRes;

import com.ralbelio.base.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {
    /**
     * Fixed so reads and writes agree on encoding regardless of the device default.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void delete(String path) {
        File file = new File(path);
        // Children go first because File.delete() removes a directory only when it is empty;
        // failures are ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) delete(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    public static File createFile(String path) throws IOException {
        return createFile(false, path);
    }

    /** @param replace 已存在时是否删除后重建 */
    public static File createFile(boolean replace, String path) throws IOException {
        File file = new File(path);
        if (replace && file.exists()) {
            file.delete();
        }
        File parent = file.getParentFile();
        // Missing parent folders are created first, because createNewFile fails without them.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static boolean write(String content, String path) {
        OutputStream out = null;
        try {
            // An existing file is kept by createFile, and this stream truncates it, so the old
            // content is replaced.
            out = new FileOutputStream(createFile(path));
            out.write(content.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.close(out);
        }
    }

    /** 读取全部内容，读不到时为null */
    public static String readAllContent(String path) {
        InputStream in = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop repeats because one read may
            // return fewer bytes. A file that shrinks yields only what was read.
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return new String(data, 0, off, UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.close(in);
        }
    }

    /** 文件图标；null为文件夹 */
    @DrawableRes
    public static int getFileIconRid(String fileName) {
        if (fileName == null) return R.drawable.file_folder;
        // Matched on the lowercased name, so "A.JPG" counts as an image.
        String name = fileName.toLowerCase();
        if (name.matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)")) return R.drawable.file_image;
        if (name.matches(".*\\.(mp3|amr|wav|aac|m4a)")) return R.drawable.file_audio;
        if (name.matches(".*\\.(mp4|3gp|avi|mkv|mov)")) return R.drawable.file_video;
        return R.drawable.file_other;
    }
}
