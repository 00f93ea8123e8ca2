package com.ralbelio.zzgrid.bean;

/**
 * 管理人员
 */
public class ManageUserBean {
}
