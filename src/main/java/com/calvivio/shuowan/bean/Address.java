package com.calvivio.shuowan.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 收货地址(User/getAddress)。Passed between screens as a Serializable extra.
 */
public class Address implements Serializable {
    public String id;
    public String realname;
    public String mobile;
    public String address;
    /**
     * "1" marks the default address.
     */
    public String _default;
    /**
     * True when this is the default address.
     */
    public boolean setted;

    public Address(JSONObject json) {
        if (json != null) {
            id = json.optString("id");
            realname = json.optString("realname");
            mobile = json.optString("mobile");
            address = json.optString("address");
            _default = json.optString("default");
            setted = "1".equals(_default);
        }
    }

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String get_default() {
        return _default;
    }
}
