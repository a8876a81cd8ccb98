/*
 * Exposes location and Wi-Fi queries to a WebView's JavaScript through @JavascriptInterface
 * methods, backed by the AMap location client. The first call to myLocation creates the client and
 * starts continuous updates. The listener then keeps writing the latest result into a shared
 * LocationInfo, and each later myLocation call serialises that snapshot as a JSON string. The
 * Wi-Fi methods fetch the WifiManager on first use. release destroys the client and drops the
 * manager, so the next call starts over.
 */
package com.meltatec.enterprise.location;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meltatec.framework.models.AppConstants;
import com.qunyi.utils.Logger;

import org.json.JSONObject;

public class LocationHelper {

    /**
     * This is a cached snapshot of the connection, refreshed each time androidGetConnectedWifi
     * runs.
     */
    private WifiInfo wifiInfo;
    private WifiManager wifiManager;

    /**
     * These are the JSON keys under which androidGetConnectedWifi reports the network name and
     * access point id.
     */
    private final String ssidKey = "SSID";
    private final String bssidKey = "BSSID";
    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * The listener creates and updates this object, and myLocation reads it. It stays null until
     * the first callback and is set back to null whenever a callback delivers no location.
     */
    LocationInfo locationInfo = null;
    /**
     * This string is returned whenever no location has been recorded yet.
     */
    private String failResult = "{\"success\":false}";

    public LocationHelper(Context context) {
        this.context = context;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    @JavascriptInterface
    public String myAndroid() {
        // Always returns "true", which lets page script detect that it is running inside the app.
        return Boolean.TRUE.toString();
    }

    @JavascriptInterface
    public String myLocation() {
        try {
            // A null client means it was never created or has been released, so calling this after
            // release starts updates again.
            if (locationClient == null) {
                initLocation();
                startLocation();
            }
            StringBuffer sb = new StringBuffer();
            if (locationInfo != null) {
                sb.append("{");
                sb.append("\"success\":" + locationInfo.isSuccess());
                // Coordinates appear only once a successful fix has set them. A later failure
                // keeps the old coordinates but reports success false.
                if (locationInfo.getLongitude() != null) {
                    sb.append(",\"longitude\":" + locationInfo.getLongitude());
                    sb.append(",\"latitude\":" + locationInfo.getLatitude());
                }
                // Country and address are added only when both are non-blank. The message is added
                // only when an address exists without a country, and when there is no address
                // neither is added.
                if (org.apache.commons.lang.StringUtils.isNotBlank(locationInfo.getCountry()) && org.apache.commons.lang.StringUtils.isNotBlank(locationInfo.getAddress())) {
                    sb.append(",\"country\":\"" + locationInfo.getCountry() + "\"");
                    sb.append(",\"address\":\"" + locationInfo.getAddress() + "\"");
                } else if (org.apache.commons.lang.StringUtils.isNotBlank(locationInfo.getAddress())) {
                    sb.append(",\"message\":\"" + locationInfo.getMessage() + "\"");
                }
                sb.append("}");
                return sb.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On an exception the page gets success false, with the exception message placed in
            // the address field.
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"success\":false");
            sb.append(",\"address\":\"" + ex.getMessage() + "\"");
            sb.append("}");
            return sb.toString();
        }
        return failResult;
    }

    @JavascriptInterface
    public void back(String res, int code, String message) {
        // Only codes 1 and 0 show a toast; any other code does nothing.
        switch (code) {
            case 1:
                Toast.makeText(context, "请求成功", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(context, "请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 信息回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A non-null result creates the snapshot on first use and then updates it in place.
            if (null != loc) {
                if (locationInfo == null) {
                    locationInfo = new LocationInfo();
                }
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    // On success the coordinates are always replaced, while address and country
                    // are replaced only together and only when both are non-blank. A fix without
                    // an address therefore keeps the previous address.
                    locationInfo.setSuccess(true);
                    locationInfo.setLatitude(loc.getLatitude());
                    locationInfo.setLongitude(loc.getLongitude());
                    if (org.apache.commons.lang.StringUtils.isNotBlank(loc.getAddress()) && org.apache.commons.lang.StringUtils.isNotBlank(loc.getCountry())) {
                        locationInfo.setAddress(loc.getAddress());
                        locationInfo.setCountry(loc.getCountry());
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                    // The stored message is in the form "code,info,detail", joined with commas.
                    locationInfo.setSuccess(false);
                    locationInfo.setMessage(loc.getErrorCode() + "," + loc.getErrorInfo() + "," + loc.getLocationDetail());
                }
                // The quality report is built for every non-null result and only printed to
                // standard output; it never changes locationInfo.
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS状态：").append(getGpsStatusMessage(loc.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");
                System.out.println(sb.toString());
            } else {
                // Dropping the snapshot makes myLocation return failResult until the next result
                // arrives.
                locationInfo = null;
                System.out.println("定位失败，loc is null");
            }
        }
    };

    /**
     * 初始化定位
     */
    public void initLocation() {
        //设置定位key
        AMapLocationClient.setApiKey(AppConstants.locationKey);
        //初始化定位
        locationClient = new AMapLocationClient(getContext());
        //获取定位参数
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // Requests high accuracy with GPS first, a 30000 ms network timeout and a 4000 ms
        // interval. Single-shot mode is off, so the listener keeps firing until the client is
        // stopped or destroyed.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //在Wi-Fi开关状态下，GPS开关开启的状态时，设置setGpsFirst(true)首次定位将使用GPS定位结果。
        option.setGpsFirst(true);
        //设置网络请求超时时间
        option.setHttpTimeOut(30000);
        //多次定位时的单次定位间隔
        option.setInterval(4000);
        //设置是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        option.setOnceLocation(false);
        // With this off, the client does not wait to deliver only its most recent fix.
        option.setOnceLocationLatest(false);
        option.setSensorEnable(true);
        //设置是否强制刷新WIFI
        option.setWifiScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        option.setMockEnable(false);
        //设置定位缓存模式
        option.setLocationCacheEnable(true);
        //设置语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * 获取GPS状态的描述
     */
    private String getGpsStatusMessage(int status) {
        // Any code outside 0 to 4 yields an empty description.
        String result = "";
        switch (status) {
            case 0:
                result = "GPS状态正常";
                break;
            case 1:
                result = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                result = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                result = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                result = "没有GPS定位权限，建议开启gps定位权限";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        //重新设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void release() {
        // The client and its options are cleared so that myLocation recreates both on its next
        // call.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        if (null != wifiManager) {
            // The next Wi-Fi call fetches the manager again.
            wifiManager = null;
        }
    }

    /**
     * 初始化WIFI管理器
     */
    public void initWifiManager() {
        // Only the first call fetches the manager, and the wifiInfo captured here is just an
        // initial snapshot.
        if (wifiManager == null) {
            wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
        }
    }

    /**
     * 获取WIFI状态
     */
    @JavascriptInterface
    public int androidNetworkStatus() {
        initWifiManager();
        // Returns one of the WifiManager WIFI_STATE_* constants, such as WIFI_STATE_ENABLED.
        return wifiManager.getWifiState();
    }

    /**
     * 获取当前连接的WIFI信息
     */
    @JavascriptInterface
    public String androidGetConnectedWifi() {
        // The result stays null when Wi-Fi is not enabled, when there is no connection info, or
        // when building the JSON fails.
        String wifiName = null;
        initWifiManager();
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            try {
                JSONObject wifiObj = new JSONObject();
                // Android reports a UTF-8 SSID wrapped in double quotes, so "\"Office\"" becomes
                // Office.
                wifiObj.put(ssidKey, wifiInfo.getSSID().replace("\"", ""));
                wifiObj.put(bssidKey, wifiInfo.getBSSID());
                wifiName = wifiObj.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.log(ex.getMessage());
            }
        }
        return wifiName;
    }

    @JavascriptInterface
    public void androidGotoSetting() {
        // Opens the system Wi-Fi settings screen, started from the helper's own context.
        Intent intent=new Intent(Settings.ACTION_WIFI_SETTINGS);
        getContext().startActivity(intent);
    }
}
