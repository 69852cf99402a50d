package com.calvivio.shuowan.utils;

import com.calvivio.shuowan.bean.Cityinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省市县三级选择的数据：每级的名称列表交给滚轮，同一下标的编码列表用来取下一级
 */
public class CitycodeUtil {

    private static CitycodeUtil singleton;

    private ArrayList<String> province_list_code = new ArrayList<String>();
    private ArrayList<String> city_list_code = new ArrayList<String>();
    private ArrayList<String> couny_list_code = new ArrayList<String>();

    private CitycodeUtil() {
    }

    public static synchronized CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }

    public ArrayList<String> getProvince_list_code() {
        return province_list_code;
    }

    public ArrayList<String> getCity_list_code() {
        return city_list_code;
    }

    public ArrayList<String> getCouny_list_code() {
        return couny_list_code;
    }

    /**
     * 省份名称；编码按同样的顺序放进province_list_code
     */
    public ArrayList<String> getProvince(List<Cityinfo> provinces) {
        return fill(provinces, province_list_code);
    }

    /**
     * 某省的城市名称；编码放进city_list_code
     */
    public ArrayList<String> getCity(HashMap<String, List<Cityinfo>> cityMap, String provinceCode) {
        return fill(cityMap.get(provinceCode), city_list_code);
    }

    /**
     * 某市的区县名称；编码放进couny_list_code
     */
    public ArrayList<String> getCouny(HashMap<String, List<Cityinfo>> counyMap, String cityCode) {
        return fill(counyMap.get(cityCode), couny_list_code);
    }

    private static ArrayList<String> fill(List<Cityinfo> infos, ArrayList<String> codes) {
        ArrayList<String> names = new ArrayList<String>();
        codes.clear();
        if (infos != null) {
            for (Cityinfo info : infos) {
                names.add(info.getCity_name());
                codes.add(info.getId());
            }
        }
        return names;
    }
}
