package com.calvivio.shuowan.earn;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.InviteFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InviteTest extends EarnTestCase {

    @Test
    public void theInvitePageShowsTheUsersCodeAndSharesItsLink() {
        newUser(PASSWORD);
        final InviteFriendActivity invite = open(earnTab(), R.id.fragment_earn_invite);
        waitFor("the invite code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(invite, R.id.invite_friend_tv_code).matches("[0-9A-Z]{4,}");
            }
        });
        String code = text(invite, R.id.invite_friend_tv_code);
        tap(invite.findViewById(R.id.invite_friend_iv_invite));
        Intent share = nextStarted(invite);
        assertTrue(share.getStringExtra("share_url").endsWith("code=" + code));
    }
}
