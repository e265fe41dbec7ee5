/*
 * Reports the device brand through substring tests on Build.BRAND, which is lowercased once when
 * the class loads. Each check is therefore case-insensitive and matches its token anywhere in the
 * brand string.
 */
package cn.dranevio.sensorlib.pedometer.utils;

import android.os.Build;

public class BrandUtils {

    private static final String BRAND_STRING = Build.BRAND.toLowerCase();


    public static boolean isSamsung(){
        return BRAND_STRING.contains("samsung");
    }


    public static boolean isXiaomi(){
        return BRAND_STRING.contains("xiaomi");
    }

    public static boolean isHuawei(){
        return BRAND_STRING.contains("huawei");
    }

    public static boolean isVivo(){
        return BRAND_STRING.contains("vivo");
    }

    public static boolean isOppo(){
        return BRAND_STRING.contains("oppo");
    }

}
