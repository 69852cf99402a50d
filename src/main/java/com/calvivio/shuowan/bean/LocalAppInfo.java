/*
 * Plain holder for an app's version code and package name, set by callers.
 */
package com.calvivio.shuowan.bean;

public class LocalAppInfo {
    public int versionCode;
    public String packageName;

    public LocalAppInfo(){

    }
}
