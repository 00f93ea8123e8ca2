/*
 * Keeps a login session cookie in step across four places: the static JSESSIONID on HttpRequest,
 * the xUtils cookie database, the WebView CookieManager, and a text file of host/cookie pairs.
 * init must run first, because most methods rely on the stored context and file path. updateCookie
 * can save the pair to the file, then clears CookieManager and writes the session cookie again
 * once the clear completes. Below API 21, removal and sync run at once through CookieSyncManager.
 * From API 21 up, removal of all cookies is posted to the UI thread, and flushing runs on the
 * AsyncTask thread pool.
 */
package com.ralbelio.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.ralbelio.base.BaseApplicaiton;
import com.ralbelio.base.utils.network.httplibslc.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xutils.http.cookie.DbCookieStore;

/**
 * 提供网页客户端类cookie的相关操作，请首先调用{@link #init(Context,String)}进行初始化。
 */
public class CookieHelper {

    /**
     * The file holds alternating lines, "host=<host>" then "cookie=<value>", with one pair per
     * host.
     */
    private static final String PERSIST_FILE_NAME = "loginCookie.data";
    private static final String TAG_HOST = "host=";
    private static final String TAG_VALUE = "cookie=";
    private static final String TAG = CookieHelper.class.getSimpleName();

    /**
     * This stays null until init, and building a File from it before then throws.
     */
    private static String COOKIE_FILE_PATH;
    /**
     * Only the first init stores the context and path; each later call still attaches the host and
     * clears all cookies.
     */
    private static boolean isInit = false;
    private static Context mContext;

    private CookieHelper() {
    }

    /**
     * 初始化，并移除所有已缓存的cookie
     *
     * @param host 业务主机的host
     */
    public static void init(Context context, String host) {
        if (!isInit) {
            COOKIE_FILE_PATH = context.getFilesDir() + File.separator + PERSIST_FILE_NAME;
            mContext = context;
            isInit = true;
        }
        HttpRequest.getInstance().attachHost(host);
        // Each init call empties JSESSIONID and every cached cookie, so it belongs before a new
        // login.
        removeAllCookieInfoForRelogin();
    }

    /**
     * 从文件中读取host对应的cookie并存入内存。该方法会读取文件，不要在主线程中调用。
     *
     * @param host 主机地址
     * @deprecated
     */
    @Deprecated
    public static final synchronized void initSIDMemory(@NonNull String host) {
        // Takes the first stored pair that matches the host, or sets an empty string when none
        // does; the file is read on the calling thread.
        if (host != null) {
            List<CookieBean> list = getLoginFlag(host);
            if (list.size() > 0) {
                HttpRequest.JSESSIONID = list.get(0).getCookie();
            } else {
                HttpRequest.JSESSIONID = "";
            }
        }
    }

    /**
     * Needs init to have set mContext; it builds the same path as COOKIE_FILE_PATH.
     */
    public final static String getFlagPath() {
        return mContext.getFilesDir() + File.separator + PERSIST_FILE_NAME;
    }

    /**
     * Reads every stored pair, replaces the cookie of each pair whose host contains, or is
     * contained in, the given host, and appends a new pair if none matched. The whole file is then
     * rewritten. For example, "example.com" and "api.example.com" match each other.
     */
    private static final synchronized void saveLoginFlag(@NonNull String host, @NonNull String cookie) {
        boolean hasFile;
        boolean hasChanged = false;
        List<CookieBean> cookieBeanList = new ArrayList<>();
        File file = new File(COOKIE_FILE_PATH);
        if (!file.exists()) {
            try {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A newly created file is empty, so reading it is skipped.
            hasFile = false;
        } else {
            hasFile = true;
        }
        if (hasFile) {
            cookieBeanList = getLoginFlag(null);
        }
        // Every matching entry is updated, not just the first one.
        for (CookieBean bean : cookieBeanList) {
            if (host.contains(bean.getHost()) || bean.getHost().contains(host)) {
                bean.setCookie(cookie);
                hasChanged = true;
            }
        }
        if (!hasChanged) {
            cookieBeanList.add(new CookieBean(host, cookie));
        }
        //保存到文件
        FileWriter fileWriter;
        BufferedWriter writer;
        try {
            // FileWriter truncates the file, so the list written below replaces the whole file.
            fileWriter = new FileWriter(file);
            writer = new BufferedWriter(fileWriter);
            for (int i = 0; i < cookieBeanList.size(); i++) {
                // A separator goes only between pairs, so the file ends without a trailing
                // newline.
                if (i != 0) {
                    writer.newLine();
                }
                CookieBean cookieBean = cookieBeanList.get(i);
                String info = TAG_HOST + cookieBean.getHost();//host
                writer.write(info, 0, info.length());
                writer.newLine();
                info = TAG_VALUE + cookieBean.getCookie();//cookie
                writer.write(info, 0, info.length());
            }
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据host获取文件中保存的cookie值
     *
     * @param host 用户配置的ip地址，为null时返回全部
     * @return 与该ip 对应的 cookie值
     */
    @NonNull
    private static final List<CookieBean> getLoginFlag(@Nullable String host) {
        // Returns an empty list when the file is missing. A filtered lookup stops at the first
        // match, while a null host collects every pair.
        List<CookieBean> list = new ArrayList<>();
        File file = new File(COOKIE_FILE_PATH);
        if (!file.exists()) {
            return list;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String lineResult;
            while ((lineResult = reader.readLine()) != null) {//逐行读取
                if (lineResult.contains(TAG_HOST)) {//如果包含了host
                    // The tag is found with contains, but the value is cut from the tag's length,
                    // which assumes the tag starts the line.
                    String tempHost = lineResult.substring(TAG_HOST.length());
                    // The next line is consumed even when it is not a cookie line, so a host line
                    // without its cookie line also swallows the line after it.
                    lineResult = reader.readLine();
                    if ((lineResult != null) && (lineResult.contains(TAG_VALUE))) {//如果下一行包含了cookie
                        CookieBean cookieBean = new CookieBean(tempHost, lineResult.substring(TAG_VALUE.length()));
                        // With a host filter, only the first match is returned, at once.
                        if ((host == null) || (host.contains(tempHost) || tempHost.contains(host))) {
                            list.add(cookieBean);
                            if (host != null) {
                                return list;
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            // Errors other than a missing file are ignored, and the pairs parsed so far are
            // returned.
            IOUtils.close(reader);
        }
        return list;
    }

    /**
     * 只在重新登录前调用，注销时不要调用本方法。
     * <br/>清空内存中的JSESSIONID，并移除xUtils及网页客户端中缓存的所有cookie。
     */
    public static void removeAllCookieInfoForRelogin() {
        // init must have stored a context first.
        if (mContext == null) {
            throw new UnsupportedOperationException("未初始化CookieHelper!");
        }
        // Clears the in-memory id, then the xUtils store, then the WebView cookies.
        HttpRequest.JSESSIONID = "";
        clearHttpCookie();//清除xUtils持久化内存中的cookie
        removeAllCookiesCompact();//清除类网页客户端方式的cookie
    }

    /**
     * 在兼容多版本下删除所有cookie，结果由默认回调记录。
     */
    public static void removeAllCookiesCompact() {
        removeAllCookiesCompact(null);
    }

    @UiThread
    public static void removeAllCookiesCompact(@Nullable ValueCallback<Boolean> callback) {
        // With no callback, the result is only logged.
        if (callback == null) {
            callback = getDefaultIgnoreCallback();
        }
        // CookieSyncManager must exist before syncing on older APIs, so each entry point creates
        // it first.
        CookieSyncManager.createInstance(mContext);
        // Below API 21, removal is synchronous, and the callback reports whether no cookies
        // remain.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
            toSyncCookies();
            callback.onReceiveValue(!CookieManager.getInstance().hasCookies());
        } else {
            // From API 21 up, removal is posted to the UI thread with no delay, and CookieManager
            // calls the callback when it finishes.
            final ValueCallback<Boolean> temp_callback = callback;//供匿名内部类引用。
            ((BaseApplicaiton) mContext.getApplicationContext()).runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    CookieManager.getInstance().removeAllCookies(temp_callback);
                    toSyncCookies();
                }
            }, 0L);
        }
    }

    /**
     * 移除所有会话期的cookie。
     */
    public static void removeSessionCookiesCompact() {
        removeSessionCookiesCompact(null);
    }

    public static void removeSessionCookiesCompact(ValueCallback<Boolean> callback) {
        if (callback == null) {
            callback = getDefaultIgnoreCallback();
        }
        // With no CookieManager, the callback gets false and nothing else happens.
        if (CookieManager.getInstance() == null) {
            callback.onReceiveValue(false);
            return;
        }
        CookieSyncManager.createInstance(mContext);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookie();
            toSyncCookies();
            // The old API gives no result, so success is always reported.
            callback.onReceiveValue(true);
        } else {
            // Unlike removeAllCookiesCompact, this runs on the caller's thread instead of being
            // posted.
            CookieManager.getInstance().removeSessionCookies(callback);
            toSyncCookies();
        }
    }

    /**
     * 删除所有过期cookie
     */
    public static void removeExpiredCookies() {
        CookieSyncManager.createInstance(mContext);
        CookieManager mCookieManager = CookieManager.getInstance();
        if (mCookieManager != null) {
            mCookieManager.removeExpiredCookie();
            toSyncCookies();
        }
    }

    /**
     * 清除xUtils本地库中缓存的cookie
     * WARNING：请谨慎调用删除数据库的方法，避免造成数据丢失。
     */
    public static void clearHttpCookie() {
        // Below Android O, the store is cleared through DbCookieStore. From O up, the database
        // file and its SQLite -shm and -wal side files are deleted, and the results of delete are
        // ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DbCookieStore.INSTANCE.removeAll();
        } else {
            //当为安卓O以上时，直接删除持久化cookie的数据库文件
            ContextRefUtil.getAppContext().getDatabasePath("xUtils_http_cookie.db").delete();//删除文件
            String xUtilShmFile = ContextRefUtil.getAppContext().getDataDir().getAbsolutePath() + File.separator + "databases" + File.separator + "xUtils_http_cookie.db-shm";
            new File(xUtilShmFile).delete();//删除文件
            String xUtilWalFile = ContextRefUtil.getAppContext().getDataDir().getAbsolutePath() + File.separator + "databases" + File.separator + "xUtils_http_cookie.db-wal";
            new File(xUtilWalFile).delete();//删除文件
        }
    }

    /**
     * 更新host对应的会话cookie：先清除所有cookie，再将会话id写入CookieManager。
     *
     * @param host      主机地址
     * @param sessionId 会话id
     * @param persist   是否同时保存到文件
     */
    public static void updateCookie(String host, String sessionId, boolean persist) {
        if (persist) {
            saveLoginFlag(host, sessionId);
        }
        // Cookies are written as "name=value" strings, keyed by host.
        String sessionCookieInfo = HttpRequest.SESSIONID_name + "=" + sessionId;
        String speCookieInfo = HttpRequest.JSESSIONID_NAME + "=" + sessionId;
        Map<String, String> cookieInfoList = new HashMap<>();
        cookieInfoList.put(host, sessionCookieInfo);
        cookieInfoList.put(host, speCookieInfo);
        updateCookieManager(host, cookieInfoList);//session单独更新
    }

    /**
     * The new cookies are set inside the clear callback; setting them before the asynchronous
     * removal finished would let that removal wipe them.
     */
    private static void updateCookieManager(@NonNull final String host, @Nullable final Map<String, String> cookieMap) {
        removeAllCookiesCompact(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                Log.i(TAG, "---Cookie清除操作完成完成---");
                CookieSyncManager.createInstance(mContext);
                CookieManager mCookieManager = CookieManager.getInstance();
                if (mCookieManager == null) {
                    Log.i(TAG, "--- CookieManager为null！");
                    return;
                }
                Log.i(TAG, "是否被移除：" + value);
                syncCookieInfo(cookieMap);//removeAll之后,需要手动重新设置
            }
        });
    }

    /**
     * 将指定url的Cookie值同步到CookieManager中
     *
     * @param url     cookie所属的url
     * @param cookies cookie字符串
     */
    public static void syncCookie(String url, String cookies) {
        // Silently does nothing if there is no CookieManager.
        CookieSyncManager.createInstance(mContext);
        CookieManager mCookieManager = CookieManager.getInstance();
        if (mCookieManager != null) {
            mCookieManager.setCookie(url, cookies);
            toSyncCookies();
        }
    }

    /**
     * 将Cookie值同步到CookieManager中，key为url，value为cookie字符串
     */
    private static void syncCookieInfo(Map<String, String> cookieList) {
        // A null or empty map is a no-op, so the manager is not touched.
        if (cookieList == null || cookieList.size() <= 0) {
            return;
        }
        CookieSyncManager.createInstance(mContext);
        CookieManager mCookieManager = CookieManager.getInstance();
        if (mCookieManager != null) {
            for (Map.Entry<String, String> entry : cookieList.entrySet()) {
                mCookieManager.setCookie(entry.getKey(), entry.getValue());
            }
            toSyncCookies();
        }
    }

    private static void toSyncCookies() {
        CookieSyncManager.createInstance(mContext);
        // Below API 21, CookieSyncManager writes to storage. From 21 up, flush runs on a pool
        // thread so the caller does not wait for disk.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            //异步操作cookieManager
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    CookieManager.getInstance().flush();
                }
            });
        }
    }

    /**
     * 直接通过CookieManager获取指定url的cookie，多个以;区分
     */
    public static String getCookiesByUrl(String url) {
        CookieSyncManager.createInstance(mContext);
        CookieManager manager = CookieManager.getInstance();
        // Returns null when there is no CookieManager; otherwise it returns the manager's "a=1;
        // b=2" style string.
        return manager == null ? null : manager.getCookie(url);
    }

    /**
     * 删除指定域名下的所有cookie
     */
    private static void deleteCookiesForDomain(Context context, String domain) {
        // Expires every cookie visible for the domain by setting it again with an empty value and
        // a past expiry date. This is done for each domain variant, and the changes are then
        // written out.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            //3.0以下做处理
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && domain.startsWith(".")) {
                // Before Honeycomb, the leading dot is dropped before lookup.
                domain = domain.substring(1);
            }
            String cookieGlob = cookieManager.getCookie(domain);
            if (cookieGlob != null) {
                String[] cookies = cookieGlob.split(";");
                for (String s : cookies) {
                    // Only the part before the first "=" is used as the cookie name.
                    String[] cookieParts = s.split("=");
                    HashSet<String> domainSet = getDomainSet(domain);
                    for (String dm : domainSet) {
                        cookieManager.setCookie(dm, cookieParts[0] + "=; Expires=Wed, 31 Dec 2015 23:59:59 GMT");
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    cookieSyncManager.sync();
                }
            }
        }
    }

    private static HashSet<String> getDomainSet(String domain) {
        HashSet<String> domainSet = new HashSet<String>();
        String host = Uri.parse(domain).getHost();
        domainSet.add(host);
        domainSet.add("." + host);
        // The parent domain is added only when there are at least two dots: "example.com" yields
        // just the host and its dotted form.
        if (host.indexOf(".") != host.lastIndexOf(".")) {
            domainSet.add(host.substring(host.indexOf('.')));
        }
        return domainSet;
    }

    /**
     * Only logs the result, for callers that pass no callback.
     */
    private static ValueCallback<Boolean> getDefaultIgnoreCallback() {
        return new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean ignore) {
                Log.i(TAG, "---Cookie清除操作完成完成---default_callback");
                Log.i(TAG, "removeCookies:" + ignore);
            }
        };
    }

    /**
     * Writes the session cookie again, without saving it to the file, when the URL has no cookies
     * or none containing the current JSESSIONID value. When JSESSIONID is "", contains always
     * matches, so only an empty cookie string triggers the rewrite.
     */
    public static void test(String host) {
        String cookie = getCookiesByUrl(host);
        if (TextUtils.isEmpty(cookie) || (!cookie.contains(HttpRequest.JSESSIONID))) {
            updateCookie(host, HttpRequest.JSESSIONID, false);
        }
    }

    /**
     * Holds one host/cookie pair read from or written to the text file.
     */
    private final static class CookieBean implements Serializable {
        private String host;
        private String cookie;

        public CookieBean() {
        }

        public CookieBean(String host, String cookie) {
            this.host = host;
            this.cookie = cookie;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getCookie() {
            return cookie;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }
    }

}
