package com.calvivio.shuowan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calvivio.shuowan.service.ConnectService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

@RunWith(RobolectricTestRunner.class)
public class ConnectServiceTest extends GameTestCase {

    static final Charset GBK = Charset.forName("GBK");

    /** Sends a command and returns what the service writes back within the time the reply takes. */
    static String ask(Socket socket, String command, String until) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(command.getBytes("UTF-8"));
        out.flush();
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        StringBuilder reply = new StringBuilder();
        byte[] buf = new byte[4096];
        long end = System.currentTimeMillis() + 10000;
        while (!reply.toString().contains(until) && System.currentTimeMillis() < end) {
            int n = in.read(buf);
            if (n < 0) {
                break;
            }
            reply.append(new String(buf, 0, n, GBK));
        }
        return reply.toString();
    }

    /** 启动时开的本地端口 10087：连上后扫描本机应用，再逐个取出用户应用的信息；不认识的指令照实回复。 */
    @Test
    public void theLocalPortScansAndHandsOutTheInstalledApps() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.pixel";
        game.versionCode = 7;
        game.versionName = "0.7";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = new File(app().getFilesDir(), "pixel.apk").getPath();
        shadowOf(app().getPackageManager()).installPackage(game);
        openMain();
        ServiceController<ConnectService> service = startServices(ConnectService.class);
        Thread.sleep(300);
        Socket socket = new Socket("127.0.0.1", 10087);
        try {
            String scan = ask(socket, "scanApp", "userAppCount=");
            assertTrue(scan, scan.startsWith("start-scan-"));
            int users = Integer.parseInt(scan.replaceAll("(?s).*-userAppCount=(\\d+).*", "$1"));
            assertTrue(users >= 1);

            String found = null;
            for (int i = 0; i < users; i++) {
                JSONObject app = new JSONObject(ask(socket, "getUserAppInfo", i == users - 1 ? "end_取完" : "}").replace("end_取完", ""));
                if (app.getString("packageName").equals("com.example.pixel")) {
                    found = app.getString("versionName") + "/" + app.getInt("versionCode") + "/" + app.getInt("type");
                }
            }
            assertEquals("0.7/7/1", found);
            assertEquals("数据已被取完", ask(socket, "getUserAppInfo", "完"));
            assertEquals("不明白的指令：hello", ask(socket, "hello", "hello"));

            // A second client connects: the first still gets its own replies.
            Socket second = new Socket("127.0.0.1", 10087);
            try {
                assertEquals("不明白的指令：hi", ask(second, "hi", "hi"));
                assertEquals("数据已被取完", ask(socket, "getUserAppInfo", "完"));
            } finally {
                second.close();
            }
        } finally {
            socket.close();
            service.destroy();
        }
    }
}
