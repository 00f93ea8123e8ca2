package com.ralbelio.zzgrid.utils;

import com.ralbelio.base.HostRef;

/**
 * 当前服务器地址及各接口地址；切换服务器时由{@link #resetUrl(String)}重建
 */
public class Comments {
    private static String host = "";

    public static String LOGIN;
    public static String UPLOAD;
    public static String LOCATIONREPORT;
    public static String QUERYMAININFO;
    public static String QUERYLOCATIONSTATUS;
    public static String UPDATELOCATIONSTATUS;
    public static String UPDATEMYINFO;
    public static String UPDPSD;
    public static String UPDPWDBYMOBILE;
    public static String SENDSMS;
    public static String GET_NOTICE;
    public static String QUERYWAITDONEEVENTBYPAGE;
    public static String QUERYDONEEVENTLIST;
    public static String QUERYWAITEVENTDETAIL;
    public static String QUERYDONEEVENTDETAIL;
    public static String GETTYPE;
    public static String GETBYPAGED;
    public static String GETBUTTONSFORTRANSITION;
    public static String CHECKNODECOMMIT;
    public static String ENDEVENTREPORT;
    public static String PASSEVENTREPORT;
    public static String EVENT_SUPERVIDION;
    public static String PASSEVENTTRANSFER;
    public static String SAVEEVENTREPORT;
    public static String EVENTREPORTBYMASSES;
    public static String QUERYASYNAREA;
    public static String QUERY_AREA_USER;
    public static String QUERYASYNCTREE;
    public static String SAVECOREPERSONREPORT;
    public static String QUERYUSERMANAGEBYROLE;
    public static String GET_PEOPLE_TYPE;
    public static String GET_PEOPLE_LIST;
    public static String GET_ATTENTION_DATA;
    public static String GET_PEOPLE_TRACK;

    static {
        resetUrl("");
    }

    /** 当前服务器地址，未选择时为"" */
    public static String getHost() {
        return host;
    }

    public static void resetUrl(String newHost) {
        host = newHost == null ? "" : newHost;
        HostRef.setHostUrl(host.isEmpty() || host.endsWith("/") ? host : host + "/");
        LOGIN = host + "/api/login";
        UPLOAD = host + "/api/upload";
        LOCATIONREPORT = host + "/api/location/report";
        QUERYMAININFO = host + "/api/home/mainInfo";
        QUERYLOCATIONSTATUS = host + "/api/location/status";
        UPDATELOCATIONSTATUS = host + "/api/location/updateStatus";
        UPDATEMYINFO = host + "/api/user/updateMyInfo";
        UPDPSD = host + "/api/user/updatePassword";
        UPDPWDBYMOBILE = host + "/api/user/updatePasswordByMobile";
        SENDSMS = host + "/api/user/sendSms";
        GET_NOTICE = host + "/api/notice/list";
        QUERYWAITDONEEVENTBYPAGE = host + "/api/event/waitList";
        QUERYDONEEVENTLIST = host + "/api/event/doneList";
        QUERYWAITEVENTDETAIL = host + "/api/event/waitDetail";
        QUERYDONEEVENTDETAIL = host + "/api/event/doneDetail";
        GETTYPE = host + "/api/code/type";
        GETBYPAGED = host + "/api/code/eventType";
        GETBUTTONSFORTRANSITION = host + "/api/event/buttons";
        CHECKNODECOMMIT = host + "/api/event/checkCommit";
        ENDEVENTREPORT = host + "/api/event/end";
        PASSEVENTREPORT = host + "/api/event/pass";
        EVENT_SUPERVIDION = host + "/api/event/supervision";
        PASSEVENTTRANSFER = host + "/api/event/transfer";
        SAVEEVENTREPORT = host + "/api/event/save";
        EVENTREPORTBYMASSES = host + "/api/event/saveByMasses";
        QUERYASYNAREA = host + "/api/area/tree";
        QUERY_AREA_USER = host + "/api/area/users";
        QUERYASYNCTREE = host + "/api/area/native";
        SAVECOREPERSONREPORT = host + "/api/person/save";
        QUERYUSERMANAGEBYROLE = host + "/api/person/query";
        GET_PEOPLE_TYPE = host + "/api/people/types";
        GET_PEOPLE_LIST = host + "/api/people/list";
        GET_ATTENTION_DATA = host + "/api/people/focus";
        GET_PEOPLE_TRACK = host + "/api/people/track";
    }
}
