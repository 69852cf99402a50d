/*
 * Parses one game in a subject list from JSON, adding its own id, name, size, rating, icon,
 * download address, version and package name on top of the base game type.
 */
package com.calvivio.shuowan.bean;

import org.json.JSONObject;

public class SubjectGameInfoBean extends BaseGameInfoBean {

    public String id;
    public String name;
    public String downloadCount;
    public long size;
    public int star;
    public String icon;
    public String url;
    public String gamePackageName;
    public int versionCode;

    public SubjectGameInfoBean(JSONObject obj) {
        if (obj != null) {
            id = obj.optString("id");
            name = obj.optString("name");
            downloadCount = obj.optString("downloadCount");
            size = obj.optLong("size");
            star = obj.optInt("star");
            icon = obj.optString("icon");
            url = obj.optString("url");
            versionCode = obj.optInt("versionCode");
            // The package name comes from the pkgName key.
            gamePackageName = obj.optString("pkgName");
        }
    }

}
