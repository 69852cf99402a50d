package com.calvivio.shuowan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.ActivityDetailsActivity;
import com.calvivio.shuowan.activities.DownloadManagerActivity;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.WelcomeActivity;
import com.calvivio.shuowan.activities.game.NormalGameDetailActivity;
import com.calvivio.shuowan.activities.gift.GiftDetailActivity;
import com.calvivio.shuowan.config.Config;
import com.calvivio.shuowan.service.ConnectService;
import com.calvivio.shuowan.utils.PreferenceWrapper;
import com.calvivio.shuowan.utils.WelcomeAdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends HomeTestCase {

    @Test
    public void theNextStartShowsTheServedAdWhoseTapOpensItsGame() {
        startMain();
        assertEquals(ConnectService.class.getName(), component(shadowOf(app()).getNextStartedService()));
        assertFalse(new PreferenceWrapper().getStringValue("key_imei", "").isEmpty());
        waitFor("the welcome ad", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WelcomeAdUtils.getWelcomeAd() != null;
            }
        });

        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitForText(welcome, "跳过 3s");
        MainActivity main = open(welcome, welcome.findViewById(R.id.activity_welcome_ad_image));
        Intent game = nextStarted(main);
        assertEquals(NormalGameDetailActivity.class.getName(), component(game));
        waitForText(launch(game), "剑侠问情");
    }

    @Test
    public void refusingTheAgreementClosesTheAppAndItIsAskedAgainOnTheNextStart() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        tapInDialog("拒绝");
        assertTrue(welcome.isFinishing());
        assertTrue(new PreferenceWrapper().getBooleanValue("first_open", true));

        start(WelcomeActivity.class);
        dialog("同意");
    }

    @Test
    public void deepLinksHandTheirTargetToTheMainScreen() {
        grantPermissions();
        String[][] links = {
                {"shuowan://start?from=4&id=301&name=x", ActivityDetailsActivity.class.getName(), "activityId", "301"},
                {"shuowan://start?from=5&gift_id=401&is_tao_hao=0", GiftDetailActivity.class.getName(), "gift_id", "401"},
                {"shuowan://start?from=2&id=105&pkg=p&url=u", DownloadManagerActivity.class.getName(), "game_id", "105"},
                {"http://www.example.com/game/103", DownloadManagerActivity.class.getName(), "url", "http://www.example.com/game/103"}};
        for (String[] link : links) {
            WelcomeActivity welcome = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]), app(), WelcomeActivity.class));
            if (link == links[0]) {
                tapInDialog("同意");
            }
            Intent main = shadowOf(welcome).getNextStartedActivity();
            assertTrue(welcome.isFinishing());
            Intent target = nextStarted(launch(main));
            assertEquals(link[1], component(target));
            assertEquals(link[3], target.getStringExtra(link[2]));
        }
    }

    @Test
    public void missingPermissionsAreExplainedAndRequestedAndADenialOpensTheSettings() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        tapInDialog("同意");
        dialog("确定");
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_permission_dialog_confirm).performClick();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        shadowOf(welcome).getNextStartedActivity();
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.READ_PHONE_STATE));

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(1024, asked, denied);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(welcome).getNextStartedActivity().getAction());

        grantPermissions();
        welcome.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        assertEquals(MainActivity.class.getName(), component(nextStarted(welcome)));
    }

    @Test
    public void aFailedConnectionCheckSwitchesToTheStandbyServer() {
        final String served = Config.BASE_URL;
        Config.BASE_URL = "http://127.0.0.1:9";
        try {
            grantPermissions();
            start(WelcomeActivity.class);
            tapInDialog("同意");
            waitFor("the standby server", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Config.BASE_URL.equals(Config.BASE_URL_STANDBY);
                }
            });
        } finally {
            Config.BASE_URL = served;
        }
    }
}
