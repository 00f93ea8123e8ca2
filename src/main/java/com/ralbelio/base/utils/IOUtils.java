/*
 * Saves an object to a file path and reads it back, using Java serialization or Android Parcel
 * marshalling depending on the object's type or the requested class. data2File calls
 * FileUtils.delete on any existing path and then picks a writer; file2Object picks the matching
 * reader, so a file must be read through the same path that wrote it. The Parcel path stores the
 * marshalled bytes as Base64 text and rebuilds the object through the class's static CREATOR
 * field. Failures come back as return codes or null, not exceptions, and streams are released
 * through close.
 */
package com.ralbelio.base.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class IOUtils {
    public static final String TAG = "IOUtils";

    /**
     * Private so the class serves only as a holder of static helpers.
     */
    private IOUtils() {

    }

    /**
     * 关闭IO, 异常时只打印日志
     * 
     * @param io
     * @return 始终返回 true
     */
    public static boolean close(Closeable io) {
        // Null is accepted so the finally blocks can pass a stream that was never opened; a
        // failing close is only logged.
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return true;
    }

    /**
     * 序列化对象到文件
     * 
     * @param data
     * @param uniqueStr 文件路径
     * @return 0 成功 -1 不支持的类型 -2 IO异常
     */
    public static final int data2File(Object data, String uniqueStr) {
        int flag = -1;

        // FileUtils.delete runs on an existing path before any writer is chosen, so an unsupported
        // type returns -1 without writing new content.
        if (FileUtils.isExist(uniqueStr)) {
            FileUtils.delete(uniqueStr);
        }

        // Serializable is tested first, so an object that is both Serializable and Parcelable goes
        // through Java serialization; null matches neither test and yields -1.
        if (data instanceof Serializable) {
            flag = data2FileForSerializable(data, uniqueStr);
        } else if (data instanceof Parcelable) {
            flag = data2FileForParcelable(data, uniqueStr);
        }
        return flag;
    }

    private static final int data2FileForSerializable(Object data, String uniqueStr) {

        BufferedOutputStream bufferedOut = null;
        File file = new File(uniqueStr);

        int result = 0;

        try {
            if (!file.exists()) {
                FileUtils.createFile(uniqueStr);
            } else {
                FileUtils.createFile(true, uniqueStr);
            }
            bufferedOut = new BufferedOutputStream(new FileOutputStream(file));
            ObjectOutputStream objectOut = new ObjectOutputStream(bufferedOut);
            objectOut.writeObject(data);
            // objectOut itself is never closed, so this flush is needed to move its buffered block
            // data into bufferedOut before that stream is closed in the finally block.
            objectOut.flush();
            // Only 0 or -2 come out of this method; -1 comes solely from data2File.
            result = 0;
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
            result = -2;
        } catch (IOException ioException) {
            ioException.printStackTrace();
            result = -2;
        } finally {
            close(bufferedOut);
            // A failed write leaves no partial file behind.
            if (-2 == result) {
                // 删除文件
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        return result;
    }

    private static final class PParcelableProxy {
        private String data;

        private void write() {

        }

        private String read() {
            return "";
        }

    }

    /**
     * Stores the Parcel bytes Base64-encoded as text: 0, or -2 when the file could not be
     * written.
     */
    private static final int data2FileForParcelable(Object data, String uniqueStr) {
        // The raw Parcel bytes are turned into Base64 text so that FileUtils.write can store them
        // as a string.
        byte[] bytes = ParcelableUtil.marshall((Parcelable) data);
        String dataStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        return FileUtils.write(dataStr, uniqueStr) ? 0 : -2;
    }

    /**
     * 从文件读取对象
     * 
     * @param uniqueStr 文件路径
     * @return 读取到的对象, 失败返回 null
     */
    public static Object file2Object(Class clazz, Object creator, String uniqueStr) {
        Object data = null;
        // As in data2File, Serializable wins when the class implements both, and a class
        // implementing neither gives null without touching the file. The creator argument reaches
        // only the Parcel reader.
        if (Serializable.class.isAssignableFrom(clazz)) {
            data = file2ObjForSerializable(clazz, null, uniqueStr);
        } else if (Parcelable.class.isAssignableFrom(clazz)) {
            data = file2ObjForParcelable(clazz, creator, uniqueStr);
        }
        return data;
    }

    private static Object file2ObjForSerializable(Class clazz, Object creator, String uniqueStr) {

        Object data = null;
        BufferedInputStream bufferedIn = null;
        ObjectInputStream objectIn = null;
        File file = new File(uniqueStr);

        try {
            // A missing path is handed to FileUtils.createFile before opening. An empty file then
            // returns null at the available() check, before the ObjectInputStream constructor,
            // which would fail trying to read a stream header from zero bytes; finally still runs
            // on that return.
            if (!file.exists()) {
                FileUtils.createFile(uniqueStr);
            }
            bufferedIn = new BufferedInputStream(new FileInputStream(file));
            if (bufferedIn.available() == 0) {
                return data;
            }
            objectIn = new ObjectInputStream(bufferedIn);

            data = objectIn.readObject();
        } catch (InvalidClassException invalidException) {
            invalidException.printStackTrace();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (ClassCastException classCast) {
            // Only this case deletes the stored file; other read failures keep it.
            classCast.printStackTrace();
            data = null;
            // 删除掉已保存的文件
            file.delete();
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            // ObjectInputStream is closed before the buffer under it; close ignores the null left
            // by an early failure.
            close(objectIn);
            close(bufferedIn);
        }

        return data;
    }

    @Keep
    private static Object file2ObjForParcelable(Class clazz, Object creator, String uniqueStr) {

        Object result = null;
        String data = FileUtils.readAllContent(uniqueStr);

        // Empty content or a null class gives null before any decoding is attempted.
        if (TextUtils.isEmpty(data) || null == clazz) {
            result = null;
        } else {
            byte[] byteData = null;
            Parcel parcelableData = null;
            try {
                // The file holds the Parcel bytes as Base64 text, as data2File wrote them.
                byteData = Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
                parcelableData = ParcelableUtil.unmarshall(byteData);

                // The Parcelable class is rebuilt through the value of its static CREATOR field,
                // on which createFromParcel is called. If the field is missing, the result is
                // null.
                Field field = clazz.getDeclaredField("CREATOR");
                // The field is read with a null receiver, which works because CREATOR is static; a
                // CREATOR not accessible from here raises IllegalAccessException and the result is
                // null.
                Object CREATOR = field.get(null);
                Method createFromParcel = Parcelable.Creator.class.getMethod("createFromParcel", Parcel.class);
                // createFromParcel is looked up on the Parcelable.Creator interface, so the call
                // dispatches to the concrete CREATOR; an exception thrown inside it surfaces as
                // InvocationTargetException.
                result = createFromParcel.invoke(CREATOR, parcelableData);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = null;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                result = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = null;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                result = null;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                result = null;
            } finally {
                // The Parcel from unmarshall belongs to this method and is recycled on every path,
                // including failures after it was created.
                if (parcelableData != null) {
                    parcelableData.recycle();
                }
            }

        }
        return result;
    }

    public static final class ParcelableUtil {
        public static byte[] marshall(Parcelable parceable) {
            Parcel parcel = Parcel.obtain();
            parcel.setDataPosition(0);
            parceable.writeToParcel(parcel, 0);

            // The byte array is taken before the Parcel goes back to the pool, so it stays valid
            // after recycle.
            byte[] bytes = parcel.marshall();
            Log.d("ParcelableTest", "bytes = " + bytes + "parcel" + parcel.toString());
            parcel.recycle();

            return bytes;
        }

        public static Parcel unmarshall(byte[] bytes) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // After unmarshall the read position sits at the end of the data; rewinding to 0 lets
            // createFromParcel read from the start. The caller must recycle the returned Parcel.
            parcel.setDataPosition(0);
            return parcel;
        }
    }
}
