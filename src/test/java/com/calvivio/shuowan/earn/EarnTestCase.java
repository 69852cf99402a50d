package com.calvivio.shuowan.earn;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.manager.UserManager;
import com.calvivio.shuowan.protocol.ProtocolGetInviteCode;

import java.util.concurrent.Callable;

/** Starts the earn jobs where the program puts them: the main screen's earn tab. */
abstract class EarnTestCase extends AppTestCase {

    static final String PASSWORD = "123456";

    /** A new user, logged in, who has invited the given number of friends (200 gold each, as the backend pays). */
    static String userWithFriends(int friends) {
        String phone = newUser(PASSWORD);
        final ProtocolGetInviteCode invite = new ProtocolGetInviteCode(app(), null);
        invite.postRequest();
        waitFor("the invite code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invite.mInviteCode != null && !invite.mInviteCode.isEmpty();
            }
        });
        for (int n = 0; n < friends; n++) {
            newUser(PASSWORD, invite.mInviteCode);
        }
        UserManager.getInst().logout(app());
        login(phone, PASSWORD);
        return phone;
    }

    /** The main screen, switched to its earn tab once the tab shows the served task games. */
    static MainActivity earnTab() {
        grantPermissions();
        MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.activity_main_earn_tab));
        waitForText(main, "火线突击");
        return main;
    }
}
