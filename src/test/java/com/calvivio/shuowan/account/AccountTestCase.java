package com.calvivio.shuowan.account;

import com.calvivio.shuowan.AppTestCase;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.activities.MainActivity;
import com.calvivio.shuowan.activities.my.MyActivity;

/** Opens the member centre as a user does: the main screen's user icon. */
abstract class AccountTestCase extends AppTestCase {

    protected static MyActivity myCentre() {
        grantPermissions();
        return open(start(MainActivity.class), R.id.layout_earn_fragment_header_user);
    }
}
