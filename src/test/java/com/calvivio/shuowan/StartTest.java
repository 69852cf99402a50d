package com.calvivio.shuowan;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void newUserAgreesAndReachesTheHomeTabWithServedGames() {
        grantPermissions();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.dialog_layout_xieyi_agree).performClick();

        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(next);
        waitForText(main, "剑侠问情");
    }
}
