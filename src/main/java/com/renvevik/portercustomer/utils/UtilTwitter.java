package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Twitter sharing helpers.
 */
public class UtilTwitter {

    // Whether the package with this name is installed.
    public static boolean isPackageExisted(Context context, String targetPackage) {
        try {
            context.getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
