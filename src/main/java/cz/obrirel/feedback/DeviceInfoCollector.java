/*
 * Gathers device, app, network, locale, storage, battery, display and sensor facts into public
 * static fields in one pass of collect. Those fields hold nothing until collect runs, and they
 * keep their values until the next call overwrites them, so a caller must run collect before
 * reading them. Where a system service, the package info or the battery broadcast is missing, the
 * field gets UNKNOWN, -1, 0 or false and no exception is thrown. Text values are Strings, while
 * numbers and flags are boxed into Object fields.
 */
package cz.obrirel.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device, app, network, storage, battery, display and sensor facts for a feedback report. collect
 * fills the static fields, which the report text (ReportInfoTask) then reads. Identifiers that
 * Android no longer gives to apps (serial, IMEI, MAC) read "unknown".
 */
public final class DeviceInfoCollector {
    /**
     * Written where a value cannot be read, and always for serial, imei and mac.
     */
    static final String UNKNOWN = "unknown";

    public static String ppackage, appVersion, lastUpdate, manufacturer, model, systemName, systemVersion, serial, deviceId,
            carrierName, carrierISOCountryCode, carrierNetworkCountryCode, imei, mac, locale, currentLanguage, currentTimeZone,
            currentTimeZoneName, currentCountry, currentCurrency, currentCurrencySymbol, decimalSeparator, architecture,
            physicalMemory, totalSpace, freeSpace, usedSpace, totalSpaceExternal, freeSpaceExternal, usedSpaceExternal, bootTime,
            state, health, orientationName, sizeclass, brightness;
    /**
     * Boxed values: sdkInt, level and density hold Integers, temperature, scale and refreshRate
     * Floats, inches a Double, and the connection and sensor flags Booleans.
     */
    public static Object sdkInt, simCount, isConnectedViaWiFi, isConnectedViaCellular, canCoonectViaData, processorsNumber,
            level, voltage, temperature, height, density, inches, refreshRate, scale, isAccelerometerAvailable,
            isGyroAvailable, isMagnetometerAvailable, baro;
    /** Display width in px, also the fallback width of article embeds. */
    public static int width;

    public static void collect(Context context) {
        ppackage = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ppackage, 0);
            // Version name with the version code in brackets, e.g. "2.1(45)".
            appVersion = info.versionName + "(" + info.versionCode + ")";
            lastUpdate = DateFormat.getDateTimeInstance().format(new Date(info.lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, both app fields read UNKNOWN.
            appVersion = lastUpdate = UNKNOWN;
        }
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        systemName = "Android";
        systemVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        serial = imei = mac = UNKNOWN;
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        carrierName = tm != null ? tm.getNetworkOperatorName() : UNKNOWN;
        carrierISOCountryCode = tm != null ? tm.getSimCountryIso() : UNKNOWN;
        carrierNetworkCountryCode = tm != null ? tm.getNetworkCountryIso() : UNKNOWN;
        // 0 when there is no telephony service.
        simCount = tm != null ? tm.getPhoneCount() : 0;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
        // Without an active network or its capabilities, both transport flags are false.
        isConnectedViaWiFi = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        isConnectedViaCellular = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Tells whether the device has telephony at all, not whether a data connection is up.
        canCoonectViaData = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        Locale l = Locale.getDefault();
        locale = l.toString();
        currentLanguage = l.getLanguage();
        currentCountry = l.getCountry();
        TimeZone tz = TimeZone.getDefault();
        currentTimeZone = tz.getID();
        currentTimeZoneName = tz.getDisplayName();
        Currency currency = null;
        try {
            currency = Currency.getInstance(l);
        } catch (IllegalArgumentException ignored) {
            // a locale without a country has no currency
        }
        // With no currency for the locale, code and symbol both read UNKNOWN.
        currentCurrency = currency != null ? currency.getCurrencyCode() : UNKNOWN;
        currentCurrencySymbol = currency != null ? currency.getSymbol(l) : UNKNOWN;
        decimalSeparator = String.valueOf(DecimalFormatSymbols.getInstance(l).getDecimalSeparator());

        // The first supported ABI is the device's preferred one.
        architecture = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : UNKNOWN;
        processorsNumber = Runtime.getRuntime().availableProcessors();
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) am.getMemoryInfo(memory);
        // Without an ActivityManager, memory keeps its defaults and this reads "0".
        physicalMemory = String.valueOf(memory.totalMem);

        StatFs internal = new StatFs(Environment.getDataDirectory().getPath());
        totalSpace = String.valueOf(internal.getTotalBytes());
        freeSpace = String.valueOf(internal.getAvailableBytes());
        // Used space is total minus available bytes, e.g. 64 GB total with 20 GB available gives
        // 44 GB.
        usedSpace = String.valueOf(internal.getTotalBytes() - internal.getAvailableBytes());
        File external = context.getExternalFilesDir(null);
        // When there is no external files dir, the external figures repeat the internal ones.
        StatFs ext = external != null ? new StatFs(external.getPath()) : internal;
        totalSpaceExternal = String.valueOf(ext.getTotalBytes());
        freeSpaceExternal = String.valueOf(ext.getAvailableBytes());
        usedSpaceExternal = String.valueOf(ext.getTotalBytes() - ext.getAvailableBytes());
        // Boot time is now minus the time elapsed since boot, e.g. 12:00 minus 3 h gives 09:00.
        bootTime = DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()));

        // A null receiver returns the last sticky battery intent without subscribing to later
        // ones.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int scaleMax = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100) : 100;
        // Scaled to percent: level 45 on scale 50 gives 90; Math.max keeps a zero scale from
        // dividing by zero.
        level = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / Math.max(scaleMax, 1) : -1;
        int status = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        // Not charging counts as unplugged; any other status, or no battery intent, reads UNKNOWN.
        state = status == BatteryManager.BATTERY_STATUS_CHARGING ? "charging"
                : status == BatteryManager.BATTERY_STATUS_FULL ? "full"
                : status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? "unplugged" : UNKNOWN;
        voltage = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) : -1;
        // The extra is in tenths of a degree: 312 becomes 31.2. With no intent it is -1; a missing
        // extra gives -0.1.
        temperature = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f : -1;
        int h = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) : -1;
        // Only good, overheat and dead are named; other health codes read UNKNOWN.
        health = h == BatteryManager.BATTERY_HEALTH_GOOD ? "good"
                : h == BatteryManager.BATTERY_HEALTH_OVERHEAT ? "overheat"
                : h == BatteryManager.BATTERY_HEALTH_DEAD ? "dead" : UNKNOWN;

        Configuration config = context.getResources().getConfiguration();
        // Any orientation but landscape, undefined included, reads portrait.
        orientationName = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // LARGE and XLARGE give "large", NORMAL gives "normal", and SMALL or undefined gives
        // "small".
        sizeclass = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "large" : size == Configuration.SCREENLAYOUT_SIZE_NORMAL ? "normal" : "small";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.densityDpi;
        scale = dm.density;
        // Diagonal in inches, rounded to one decimal: 1080 px at 400 dpi is 2.7 and 2340 px at 400
        // dpi is 5.85, so hypot is about 6.44, stored as 6.4.
        inches = Math.round(Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi) * 10) / 10.0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        // 0 when no window manager or display is found.
        refreshRate = display != null ? display.getRefreshRate() : 0f;
        // Raw system brightness setting, "-1" when the setting is absent.
        brightness = String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Each sensor flag is true only when a default sensor of that type exists.
        isAccelerometerAvailable = sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        isGyroAvailable = sm != null && sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        isMagnetometerAvailable = sm != null && sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
        baro = sm != null && sm.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
    }
}
