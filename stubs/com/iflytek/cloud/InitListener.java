// Stand-in for the iFlytek speech SDK's InitListener: told whether a recogniser could be set up.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
