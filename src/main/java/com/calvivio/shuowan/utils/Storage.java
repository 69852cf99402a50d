package com.calvivio.shuowan.utils;

import android.content.Context;

/**
 * 存储空间
 */
public class Storage {

    /**
     * 下载目录所在存储的可用字节数
     */
    public static long recordAvailableSpace(Context context) {
        return CommonHelper.getDownloadDir(context).getUsableSpace();
    }
}
