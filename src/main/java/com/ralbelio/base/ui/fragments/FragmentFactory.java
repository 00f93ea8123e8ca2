package com.ralbelio.base.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * 每次调用创建新的Fragment实例，失败返回null
 */
public class FragmentFactory {
    private static final FragmentFactory INSTANCE = new FragmentFactory();

    private FragmentFactory() {}

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    public Fragment createFragment(Class clazz) {
        try {
            // The class needs a public no-argument constructor and must be a Fragment; otherwise
            // the result is null.
            return (Fragment) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
