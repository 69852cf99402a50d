/*
 * Shows three linked wheels for province, city and county, filled from the area.json asset. The
 * constructors parse that asset into a province list and two maps keyed by parent code, then
 * register for activity-exit cleanup. onFinishInflate builds the wheels, starts each at index 1
 * and attaches select listeners. When a wheel settles on a new index, the wheels below it are
 * refilled through CitycodeUtil and reset to index 1, city_code_string is updated, and a
 * REFRESH_VIEW message tells OnSelectingListener.
 */
package com.calvivio.shuowan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvivio.shuowan.R;
import com.calvivio.shuowan.bean.Cityinfo;
import com.calvivio.shuowan.observer.ExitActivityObserver;
import com.calvivio.shuowan.utils.CitycodeUtil;
import com.calvivio.shuowan.utils.FileUtils;
import com.calvivio.shuowan.view.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CityPicker extends LinearLayout implements ExitActivityObserver.ExitActivityObserverAction{
    private ScrollerNumberPicker provincePicker;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker counyPicker;
    /**
     * Last index each wheel settled on; the -1 start makes the first endSelect with a non-negative
     * id count as a change, which refills the wheels below.
     */
    private int tempProvinceIndex = -1;
    private int temCityIndex = -1;
    private int tempCounyIndex = -1;
    private static final int REFRESH_VIEW = 0x001;
    private String city_string;
    /**
     * County code of the current choice, read from citycodeUtil's county code list at the selected
     * index.
     */
    private String city_code_string;
    /**
     * These three start empty but are replaced in the constructor: province_list from area0,
     * city_map from area1 and couny_map from area2, with both maps keyed by the parent's code.
     */
    private List<Cityinfo> province_list = new ArrayList<Cityinfo>();
    private HashMap<String, List<Cityinfo>> city_map = new HashMap<String, List<Cityinfo>>();
    private HashMap<String, List<Cityinfo>> couny_map = new HashMap<String, List<Cityinfo>>();
    private CitycodeUtil citycodeUtil;
    private OnSelectingListener onSelectingListener;
    private Context context;
    /**
     * 刷新界面
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Only REFRESH_VIEW is handled, calling selected(true) if a listener is set; sending
        // through the handler queues the callback rather than running it inside endSelect.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    if (null != onSelectingListener) {
                        onSelectingListener.selected(true);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public CityPicker(Context context) {
        super(context);
        this.context = context;
        getaddressinfo();
        // Registering lets ExitActivityObserver call onActivityDestory for this view's context.
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getaddressinfo();
        ExitActivityObserver.getInst().addExitActivityObserverAction(context, this);
    }

    /**
     * Reads the asset text once and parses it separately for each member; a missing member makes
     * getAsJsonObject return null, so entrySet then throws a NullPointerException.
     */
    private void getaddressinfo() {
        JSONParser parser = new JSONParser();
        String json_string = FileUtils.readAssets(context, "area.json");
        province_list = parser.getJSONParserResult(json_string, "area0");
        city_map = parser.getJSONParserResultArray(json_string, "area1");
        couny_map = parser.getJSONParserResultArray(json_string, "area2");
    }

    public String getCity_code_string() {
        return city_code_string;
    }

    public String getCity_string() {
        // Joins the three selected texts with no separator, e.g. wheels on A, B and C give ABC; it
        // needs the wheels, so it only works between onFinishInflate and onActivityDestory.
        city_string = provincePicker.getSelectedText() + cityPicker.getSelectedText() + counyPicker.getSelectedText();
        return city_string;
    }


    /**
     * Besides their return values, both methods append codes to province_list_code or
     * city_list_code, which keep growing across calls on the same instance.
     */
    public static class JSONParser {
        public ArrayList<String> province_list_code = new ArrayList<>();
        public ArrayList<String> city_list_code = new ArrayList<>();

        //	省份
        public List<Cityinfo> getJSONParserResult(String JSONString, String member) {
            // Expects member to name an object mapping codes to name strings; e.g.
            // {"area0":{"k":"N"}} yields one Cityinfo with id k and name N.
            List<Cityinfo> province_list = new ArrayList<>();
            JsonParser parser = new JsonParser();  //创建JSON解析器
            JsonElement element = parser.parse(JSONString);  //创建JsonElement
            JsonObject result_object = element.getAsJsonObject();
            JsonObject data_object = result_object.getAsJsonObject(member);
            // Gson's JsonObject keeps insertion order, so the list, and the province wheel, follow
            // the order in the file.
            Set<Map.Entry<String, JsonElement>> entrySet = data_object.entrySet();//会返回一个包含所有键值对的Set集合
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                Cityinfo city_info = new Cityinfo();
                city_info.setCity_name(entry.getValue().getAsString());
                city_info.setId(entry.getKey());
                province_list_code.add(entry.getKey());
                province_list.add(city_info);
            }
            System.out.println(province_list_code.size());
            return province_list;

        }

        //	市、县
        public HashMap<String, List<Cityinfo>> getJSONParserResultArray(String JSONString, String member) {
            // Expects member to map each parent code to an array of [name, code] pairs; e.g.
            // "k":[["N","c"]] puts a one-item list with name N and id c under key k, and any
            // further elements of a pair are ignored.
            HashMap<String, List<Cityinfo>> province_city = new HashMap<String, List<Cityinfo>>();
            JsonParser parser = new JsonParser();  //创建JSON解析器
            JsonElement element = parser.parse(JSONString);  //创建JsonElement
            JsonObject result_object = element.getAsJsonObject();
            JsonObject data_object = result_object.getAsJsonObject(member);
            Set<Map.Entry<String, JsonElement>> entrySet = data_object.entrySet();//会返回一个包含所有键值对的Set集合
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                List<Cityinfo> city_list = new ArrayList<Cityinfo>();
                JsonArray city_array = entry.getValue().getAsJsonArray();
                for (int i = 0; i < city_array.size(); i++) {

                    Cityinfo city_info = new Cityinfo();
                    city_info.setCity_name(city_array.get(i).getAsJsonArray().get(0).getAsString());
                    city_info.setId(city_array.get(i).getAsJsonArray().get(1).getAsString());
                    city_list_code.add(city_array.get(i).getAsJsonArray().get(1).getAsString());
                    city_list.add(city_info);

                }
                province_city.put(entry.getKey(), city_list);
            }

            return province_city;

        }

    }

    /**
     * Drops the wheels and clears, then nulls, the data; getCity_string and the select listeners
     * read these fields, so nothing should use them afterwards.
     */
    @Override
    public void onActivityDestory() {
        provincePicker = null;
        cityPicker = null;
        counyPicker = null;
        if (province_list != null) {
            this.province_list.clear();
            this.province_list = null;
        }
        if (city_map != null) {
            this.city_map.clear();
            this.city_map = null;
        }
        if (couny_map != null) {
            this.couny_map.clear();
            this.couny_map = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating with this view as parent attaches the city_picker layout, so the findViewById
        // calls below can find the wheels.
        LayoutInflater.from(getContext()).inflate(R.layout.city_picker,this);
        citycodeUtil = CitycodeUtil.getSingleton();
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        counyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
        // Each wheel starts at index 1, and the code that fills the next wheel is read at index 1
        // of citycodeUtil's code lists to match; those lists need at least two entries or get(1)
        // throws.
        provincePicker.setData(citycodeUtil.getProvince(province_list));
        provincePicker.setDefault(1);
        cityPicker.setData(citycodeUtil.getCity(city_map, citycodeUtil.getProvince_list_code().get(1)));
        cityPicker.setDefault(1);
        counyPicker.setData(citycodeUtil.getCouny(couny_map, citycodeUtil.getCity_list_code().get(1)));
        counyPicker.setDefault(1);
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                System.out.println("id-->" + id + "text----->" + text);
                // A null or empty text is ignored without recording the index or notifying the
                // listener.
                if (text == null || text.equals(""))
                    return;
                // Settling again on the same province skips the refill but still records the index
                // and notifies.
                if (tempProvinceIndex != id) {
                    System.out.println("endselect");
                    // If either lower wheel shows no text the change is dropped without storing
                    // the index or sending a message, so the next endSelect with this id counts as
                    // a change again.
                    String temCityText = cityPicker.getSelectedText();
                    if (null == temCityText || "".equals(temCityText))
                        return;
                    String temCounyText = counyPicker.getSelectedText();
                    if (null == temCounyText || "".equals(temCounyText))
                        return;
                    // Refills city from the province code at id, then county from the city code at
                    // index 1, and takes the county code at index 1, matching the default index 1
                    // on both.
                    cityPicker.setData(citycodeUtil.getCity(city_map, citycodeUtil.getProvince_list_code().get(id)));
                    cityPicker.setDefault(1);
                    counyPicker.setData(citycodeUtil.getCouny(couny_map, citycodeUtil.getCity_list_code().get(1)));
                    counyPicker.setDefault(1);
                    city_code_string = citycodeUtil.getCouny_list_code().get(1);
                    // Keeps the county wheel's next endSelect at index 1 from counting as a new
                    // choice.
                    tempCounyIndex = 1;
                    int lastIndex = provincePicker.getListSize();
                    
                    // Clamps an out-of-range id to the last entry, e.g. id 40 on a 34-item list
                    // selects index 33.
                    if (id > lastIndex) {
                        provincePicker.setDefault(lastIndex - 1);
                    }

                }
                tempProvinceIndex = id;
                // The message is sent on every settled selection, changed or not.
                Message temp = new Message();
                temp.what = REFRESH_VIEW;
                handler.sendMessage(temp);
            }
        });

        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                if (text == null || text.equals(""))
                    return;
                // Same checks as the province wheel, one level down: a new city refills only the
                // county wheel, from the city code at id.
                if (temCityIndex != id) {
                    String temProvinceText = provincePicker.getSelectedText();
                    if (null == temProvinceText || "".equals(temProvinceText))
                        return;
                    String temCounyText = counyPicker.getSelectedText();
                    if (null == temCounyText || "".equals(temCounyText))
                        return;

                    counyPicker.setData(citycodeUtil.getCouny(couny_map, citycodeUtil.getCity_list_code().get(id)));
                    counyPicker.setDefault(1);
                    city_code_string = citycodeUtil.getCouny_list_code().get(1);
                    tempCounyIndex = 1;
                    int lastIndex = cityPicker.getListSize();
                    if (id > lastIndex) {
                        cityPicker.setDefault(lastIndex - 1);
                    }

                }
                temCityIndex = id;
                Message temp = new Message();
                temp.what = REFRESH_VIEW;

                handler.sendMessage(temp);

            }
        });

        counyPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                if (text == null || text.equals(""))
                    return;
                // The county wheel has nothing below it, so a change, once both upper wheels show
                // text, only updates city_code_string.
                if (tempCounyIndex != id) {
                    String temProvinceText = provincePicker.getSelectedText();
                    if (null == temProvinceText || "".equals(temProvinceText))
                        return;
                    String temCityText = cityPicker.getSelectedText();
                    if (null == temCityText || "".equals(temCityText))
                        return;
                    // city_code_string is set here and when a higher wheel refills this one, so
                    // getCity_code_string returns null until a wheel first changes.
                    city_code_string = citycodeUtil.getCouny_list_code().get(id);
                    int lastIndex = counyPicker.getListSize();
                    if (id > lastIndex) {
                        counyPicker.setDefault(lastIndex - 1);
                    }

                }
                tempCounyIndex = id;
                Message temp = new Message();
                temp.what = REFRESH_VIEW;

                handler.sendMessage(temp);

            }
        });
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public interface OnSelectingListener {
        void selected(boolean selected);
    }
}
