package com.calvivio.shuowan.utils;

import com.calvivio.shuowan.application.ShuoWanApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存上次创建的桌面快捷方式信息（id|名称|跳转地址）
 */
public class ReadAndWrite {

    private static final String FILE_NAME = "shortcut_msg.txt";

    private static File getFile() {
        return new File(ShuoWanApplication.getAppContext().getFilesDir(), FILE_NAME);
    }

    /**
     * 读取保存的信息，从未保存过时为null
     */
    public static String readMsg() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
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
     * 覆盖保存信息
     */
    public static void writeMsg(String msg) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile());
            out.write(msg.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
