/*
 * Wraps the system WifiManager to switch Wi-Fi and the hotspot, read connection details, and
 * build, add, enable and renumber saved networks. scan() copies the connection info, latest scan
 * results and saved configurations into fields. The getters, findConfiguredNetwork,
 * createConfiguration and the priority helpers read only that snapshot, so they see nothing before
 * scan() and can go stale afterwards. The hotspot methods go through reflection and report false
 * when the lookup or call fails.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.evmelio.android.wowifi.util.WifiSecurity.SecurityType;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiHelper {
    private WifiManager wifiManager;
    /**
     * The connection snapshot from the last scan(); it is null before the first scan, which the
     * getters below map to defaults.
     */
    private WifiInfo wifiInfo;
    private List<ScanResult> wifiList;
    /**
     * The saved networks as of the last scan(). They are used for lookup and priority numbering,
     * and resetPriorities sorts them in place.
     */
    private List<WifiConfiguration> wifiConfigurationList;

    public WifiHelper(final Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        // Checks the state first so the call and the log happen only on a real change.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            Log.i("WoWifi", "打开wifi");
        }
    }

    public void closeWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            Log.i("WoWifi", "关闭wifi");
        }
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }



    public boolean isWifiApEnabled() {
        boolean result = false;
        try {
            // isWifiApEnabled is looked up at run time; any failure, including a missing method,
            // is printed and reported as false.
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            result = (boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Toggles the hotspot through reflection with a fixed SSID and a WPA-PSK key drawn at random
     * for each call. Any lookup or invocation failure is swallowed and reported as false.
     */
    public boolean setWifiApEnabled(boolean enabled) {
        boolean result = false;
        try {
            WifiConfiguration apConfig = new WifiConfiguration();
            apConfig.SSID = "WO_WIFI_AP";
            // %016x zero-pads the random long to exactly 16 hex characters, inside the 8 to 63
            // character range for a WPA passphrase. The key is neither stored nor returned.
            apConfig.preSharedKey = String.format("%016x", new SecureRandom().nextLong());
            apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            //通过反射调用设置热点
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            result = (boolean) method.invoke(wifiManager, apConfig, enabled);
        } catch (Exception e) {
        }
        return result;
    }

    public void scan() {
        // startScan only requests a scan; getScanResults returns whatever the last completed scan
        // produced, which may predate this request.
        wifiManager.startScan();
        wifiInfo = wifiManager.getConnectionInfo();
        wifiList = new ArrayList<ScanResult>();
        wifiList = wifiManager.getScanResults();
        wifiConfigurationList = new ArrayList<WifiConfiguration>();
        // getConfiguredNetworks may return null, for example when Wi-Fi is off, which is why the
        // readers of this list check for null.
        wifiConfigurationList = wifiManager.getConfiguredNetworks();
    }

    public List<ScanResult> getScanResults() {
        return wifiList;
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return wifiConfigurationList;
    }

    /**
     * Until scan() stores connection info, these getters return fixed defaults: empty text, 1 for
     * RSSI, -1 for the network id and 0 for the IP address.
     */
    public String getConnectionInfoString() {
        return (wifiInfo == null) ? "" : wifiInfo.toString();
    }

    public WifiInfo getConnectionInfo() {
        return wifiInfo;
    }

    public int getConnectionInfoContents() {
        // Dereferences wifiInfo directly, so unlike the getters around it, this one needs scan()
        // to have run.
        return wifiInfo.describeContents();
    }

    public String getSsid() {
        return (wifiInfo == null) ? "" : wifiInfo.getSSID();
    }

    public int getRssi() {
        return (wifiInfo == null) ? 1 : wifiInfo.getRssi();
    }

    public int getNetworkId() {
        return (wifiInfo == null) ? -1 : wifiInfo.getNetworkId();
    }

    public String getBssid() {
        return (wifiInfo == null) ? "" : wifiInfo.getBSSID();
    }

    public int getIpAddress() {
        return (wifiInfo == null) ? 0 : wifiInfo.getIpAddress();
    }

    public String getMacAddress() {
        return (wifiInfo == null) ? "" : wifiInfo.getMacAddress();
    }

    /**
     * If a saved network with the same SSID and a non-null BSSID exists, this enables that saved
     * entry's networkId. Otherwise it adds the configuration as a new network.
     */
    public boolean connectNetwork(WifiConfiguration wifiConfiguration) {
        // Reads the live saved list rather than the scan() snapshot, so this works before any
        // scan.
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            configuredNetworks = new ArrayList<WifiConfiguration>();
        }
        for (WifiConfiguration config : configuredNetworks) {
            // Saved entries with a null BSSID are skipped, so a same-SSID entry without a BSSID
            // leads to adding a new entry.
            if (config.BSSID != null) {
                // The match is exact, so the caller's SSID must carry the same surrounding quotes
                // as the saved entry, which createConfiguration adds.
                if (config.SSID.equals(wifiConfiguration.SSID)) {
                    return wifiManager.enableNetwork(config.networkId, true);
                }
            }
        }

        return addAndEnableNetwork(wifiConfiguration);
    }

    public boolean addAndEnableNetwork(WifiConfiguration wifiConfiguration) {
        boolean result = false;

        if (wifiConfiguration == null) {
            result = false;
        } else {
            // addNetwork returns -1 on failure, and enableNetwork then returns false. Passing true
            // asks the system to connect and to disable the other networks. The configuration is
            // saved whether or not enabling succeeds.
            int networkId = wifiManager.addNetwork(wifiConfiguration);
            result = wifiManager.enableNetwork(networkId, true);

            wifiManager.saveConfiguration();
        }

        return result;
    }

    public void disconnectNetwork(int netId) {
        // Disabling first keeps the system from rejoining this network straight after the
        // disconnect.
        wifiManager.disableNetwork(netId);
        wifiManager.disconnect();
    }

    public void removeNetwork(int netId) {
        wifiManager.removeNetwork(netId);
    }

    public WifiConfiguration createConfiguration(String ssid, String password, SecurityType securityType) {
        WifiConfiguration result;

        // A saved match from the snapshot goes back through updateNetwork unchanged and is
        // returned, so password and securityType are ignored for it.
        WifiConfiguration config = findConfiguredNetwork(ssid);
        if (config != null) {
            result = updateNetwork(config);
        } else {
            result = new WifiConfiguration();

            // The BitSets are cleared so that only the flags set below for the chosen type apply.
            result.allowedAuthAlgorithms.clear();
            result.allowedGroupCiphers.clear();
            result.allowedKeyManagement.clear();
            result.allowedPairwiseCiphers.clear();
            result.allowedProtocols.clear();

            // The framework expects the SSID in double quotes, so MyNet becomes "MyNet";
            // findConfiguredNetwork compares against the same form.
            result.SSID = "\"" + ssid + "\"";
            result.status = WifiConfiguration.Status.ENABLED;
            result.priority = nextPriority();

            // A null or unlisted securityType matches no branch, which leaves only the SSID,
            // status and priority set. TYPE_WPA_PSK and TYPE_WPA2_PSK set identical fields.
            if (securityType == SecurityType.TYPE_NO_PASSWORD) {
                Log.w("WoWifi", "ssid=" + ssid + ", 无加密");
                result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                result.wepTxKeyIndex = 0;
            } else if (securityType == SecurityType.TYPE_WEP) {
                Log.w("WoWifi", "ssid=" + ssid + ", TYPE_WEP加密");
                // The WEP key and passphrases are stored in quotes, which marks them as ASCII text
                // rather than hex.
                result.wepKeys[0] = "\"" + password + "\"";
                result.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                result.wepTxKeyIndex = 0;
            } else if (securityType == SecurityType.TYPE_WPA_EAP) {
                Log.w("WoWifi", "ssid=" + ssid + ", TYPE_WPA_EAP加密");
                result.preSharedKey = "\"" + password + "\"";
                result.hiddenSSID = true;
                result.status = WifiConfiguration.Status.ENABLED;
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                result.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            } else if (securityType == SecurityType.TYPE_WPA_PSK) {
                Log.w("WoWifi", "ssid=" + ssid + ", TYPE_WPA_PSK加密");
                result.preSharedKey = "\"" + password + "\"";
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                result.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                result.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            } else if (securityType == SecurityType.TYPE_WPA2_PSK) {
                Log.w("WoWifi", "ssid=" + ssid + ", TYPE_WPA2_PSK加密");
                result.preSharedKey = "\"" + password + "\"";
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                result.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                result.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                result.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                result.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                result.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            }
        }

        return result;
    }

    public WifiConfiguration findConfiguredNetwork(String ssid) {
        if (wifiConfigurationList != null) {
            for (WifiConfiguration configuration : wifiConfigurationList) {
                // Compares against the quoted form and returns the first match, or null before
                // scan() or when nothing matches.
                if (configuration.SSID.equals("\"" + ssid + "\"")) {
                    return configuration;
                }
            }
        }

        return null;
    }

    public WifiConfiguration updateNetwork(WifiConfiguration wifiConfiguration) {
        // The manager's result is dropped, so callers get the same object back whether or not the
        // update was accepted.
        wifiManager.updateNetwork(wifiConfiguration);
        return wifiConfiguration;
    }

    private int nextPriority() {
        int maxPriority = maxPriority();

        // For example, a highest saved priority of 5 gives 6. Once the next value would pass
        // 99999, every saved priority is renumbered and the next value is their count.
        int next = maxPriority + 1;
        if (next > 99999) {
            next = resetPriorities();
        }
        return next;
    }

    private int maxPriority() {
        // Starting at 0 ignores negative priorities and makes an empty or missing list yield 0, so
        // the first new network gets priority 1.
        int priority = 0;

        // get the max priority from the configurations
        if (wifiConfigurationList != null) {
            for (WifiConfiguration config : wifiConfigurationList) {
                if (config.priority > priority) {
                    priority = config.priority;
                }
            }
        }

        return priority;
    }

    private int resetPriorities() {
        // This is reached only when some saved priority is at least 99999, so the list is non-null
        // here. Sorting in place and then numbering by index keeps the relative order: priorities
        // 3, 7 and 99999 become 0, 1 and 2, and 3 is returned for the new network.
        sortByPriority(wifiConfigurationList);

        int size = wifiConfigurationList.size();
        for (int i = 0; i < size; i++) {
            WifiConfiguration config = wifiConfigurationList.get(i);
            config.priority = i;
            wifiManager.updateNetwork(config);
        }

        // Persists all the renumbered entries with one save after the loop.
        wifiManager.saveConfiguration();

        return size;
    }

    private void sortByPriority(final List<WifiConfiguration> configurations) {
        Collections.sort(configurations, new PriorityComparator());
    }

    /**
     * A raw comparator that orders configurations by ascending priority for sortByPriority.
     */
    class PriorityComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByPriority((WifiConfiguration) o1, (WifiConfiguration) o2);
        }

        public int compareByPriority(WifiConfiguration config1, WifiConfiguration config2) {
            return config1.priority - config2.priority;
        }
    }
}
