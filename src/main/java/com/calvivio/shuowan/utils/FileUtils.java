package com.calvivio.shuowan.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 读取assets下的文本文件(UTF-8)，读不到时为空串
     */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * url的文件名：最后一个"/"之后、"?"之前的部分
     */
    public static String getUrlFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 高速下载：从某个游戏页下载的盒子安装包，在zip注释里带着该游戏的id。
     * Returns the id written in the comment of this app's own apk, or "" when there is none.
     */
    public static String getDownloadGameId(Context context) {
        ZipFile apk = null;
        try {
            apk = new ZipFile(context.getPackageCodePath());
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? "" : comment.trim();
        } catch (IOException e) {
            return "";
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
