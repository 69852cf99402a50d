package com.calvivio.shuowan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void newUserAgreesAndReachesTheHomeTabWithServedGames() {
        waitForText(main(), "剑侠问情");
    }
}
