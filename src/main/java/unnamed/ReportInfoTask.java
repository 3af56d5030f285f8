/*
 * Runs device-info text building, feedback-report sending and SVG parsing off the main thread as
 * one AsyncTask. The int kind picks the branch in each callback, and the single target field holds
 * the object that branch casts to. AsyncTask calls doInBackground on a worker thread, which
 * dispatches to buildInfoText, submitFeedback or SVG.getFromInputStream, and then hands the return
 * value to onPostExecute on the main thread. There a parsed SVG is set on the image view, while
 * for kinds 4 and 5 the text passes through applyResult into a TextView or a SentInfoSection's
 * view. Both text builders read the static fields of DeviceInfoCollector as they stand when the
 * task runs, and each checks isCancelled once, before it starts.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;

import cz.obrirel.feedback.DeviceInfoCollector;
import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.image.FileAttachment;
import cz.obrirel.feedback.section.SentInfoSection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Multipurpose AsyncTask whose behavior is picked by kind. Kind 2 parses an SVG, 3 sends a feedback
 * report, and 4 fills a TextView with device info (the chooser-history and job-queue kinds 0 and 1
 * of the libraries' own tasks, built on their non-public members, are left out). Any other kind,
 * such as 5, fills a SentInfoSection. Every branch casts target
 * without checking, so target's runtime type must match the kind.
 */
public final class ReportInfoTask extends AsyncTask {

    /**
     * What this holds depends on kind. Kind 2 uses an SVGImageView, 3 a FeedbackActivity, 4 a
     * WeakReference wrapping a TextView, and the kinds reaching the default text branches use a
     * SentInfoSection.
     */
    public final Object target;
    /**
     * Selects the branch taken in each switch below, so it must agree with the runtime type of
     * target.
     */
    public int kind;

    /**
     * Stores target exactly as given, without wrapping it. A kind-4 task built here therefore
     * needs a WeakReference already, or the cast in applyResult fails.
     */
    public ReportInfoTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 2: execute must receive the stream to parse, and the resulting SVG is set on this view.
     */
    public ReportInfoTask(SVGImageView view) {
        this(view, 2);
    }

    /**
     * Delegates to the one-argument constructor, so the task is kind 4 with a weakly held TextView
     * whatever kind is passed.
     */
    public ReportInfoTask(TextView albulcTextField, int kind) {
        this(albulcTextField);
    }

    /**
     * Holding the TextView through a WeakReference does not stop it from being garbage-collected
     * while the task runs. applyResult then finds null and skips the update.
     */
    public ReportInfoTask(TextView albulcTextField) {
        kind = 4;
        target = new WeakReference<>(albulcTextField);
    }

    /**
     * Appends the title, a space-colon-space separator and the value, then a blank line. A null
     * value becomes empty text, and each <br /> in the value's string becomes a newline. Example:
     * title model with value A<br />B appends model : A, a newline, B and two newlines.
     */
    public static void appendLine(String title, Object value, StringBuilder sb) {
        sb.append(title).append(" : ").append(value == null ? "" : value.toString().replace("<br />", "\n")).append("\n\n");
    }

    /**
     * Kind 4 formats the DeviceInfoCollector fields as plain text through appendLine. Every other
     * kind casts target to a SentInfoSection and passes each field to its addInfo. If the task is
     * already cancelled, either branch returns an empty string; cancellation during the appends is
     * not rechecked.
     */
    public final String buildInfoText() {
        switch (kind) {
            case 4: {
                StringBuilder sb = new StringBuilder();
                if (!isCancelled()) {

                    appendLine("appPackage", DeviceInfoCollector.ppackage, sb);
                    appendLine("appVersion", DeviceInfoCollector.appVersion, sb);
                    appendLine("lastUpdate", DeviceInfoCollector.lastUpdate, sb);
                    appendLine("manufacturer", DeviceInfoCollector.manufacturer, sb);
                    appendLine("model", DeviceInfoCollector.model, sb);
                    appendLine("systemName", DeviceInfoCollector.systemName, sb);
                    // The version and the SDK level share one entry, joined by a single space here
                    // and by two spaces in the SentInfoSection branch.
                    appendLine("systemVersion", DeviceInfoCollector.systemVersion + " " + DeviceInfoCollector.sdkInt, sb);
                    appendLine("serialNumber", DeviceInfoCollector.serial, sb);
                    appendLine("deviceId", DeviceInfoCollector.deviceId, sb);
                    appendLine("carrierName", DeviceInfoCollector.carrierName, sb);
                    appendLine("carrierISOCountryCode", DeviceInfoCollector.carrierISOCountryCode, sb);
                    appendLine("carrierNetworkCountryCode", DeviceInfoCollector.carrierNetworkCountryCode, sb);
                    appendLine("imei", DeviceInfoCollector.imei, sb);
                    appendLine("simCount", DeviceInfoCollector.simCount, sb);
                    appendLine("isConnectedViaWiFi", DeviceInfoCollector.isConnectedViaWiFi, sb);
                    appendLine("macAddress", DeviceInfoCollector.mac, sb);
                    appendLine("isConnectedViaCellular", DeviceInfoCollector.isConnectedViaCellular, sb);
                    appendLine("canConnectViaCellular", DeviceInfoCollector.canCoonectViaData, sb);
                    appendLine("locale", DeviceInfoCollector.locale, sb);
                    appendLine("currentLanguage", DeviceInfoCollector.currentLanguage, sb);
                    appendLine("currentTimeZone", DeviceInfoCollector.currentTimeZone, sb);
                    appendLine("currentTimeZoneName", DeviceInfoCollector.currentTimeZoneName, sb);
                    appendLine("currentCountry", DeviceInfoCollector.currentCountry, sb);
                    appendLine("currentCurrency", DeviceInfoCollector.currentCurrency, sb);
                    appendLine("currentCurrencySymbol", DeviceInfoCollector.currentCurrencySymbol, sb);
                    appendLine("decimalSeparator", DeviceInfoCollector.decimalSeparator, sb);
                    appendLine("processorArchitecture", DeviceInfoCollector.architecture, sb);
                    appendLine("processorsNumber", DeviceInfoCollector.processorsNumber, sb);
                    appendLine("physicalMemory", DeviceInfoCollector.physicalMemory, sb);
                    appendLine("totalSpace", DeviceInfoCollector.totalSpace, sb);
                    appendLine("freeSpace", DeviceInfoCollector.freeSpace, sb);
                    appendLine("usedSpace", DeviceInfoCollector.usedSpace, sb);

                    // The three external-storage entries appear only when the total or free space
                    // differs from its external counterpart. When both pairs are equal, the
                    // external figures would only repeat the internal ones. equals is called on
                    // totalSpace and freeSpace, so both must be non-null here.
                    if (!DeviceInfoCollector.totalSpace.equals(DeviceInfoCollector.totalSpaceExternal) || !DeviceInfoCollector.freeSpace.equals(DeviceInfoCollector.freeSpaceExternal)) {
                        appendLine("totalSpaceExternal", DeviceInfoCollector.totalSpaceExternal, sb);
                        appendLine("freeSpaceExternal", DeviceInfoCollector.freeSpaceExternal, sb);
                        appendLine("usedSpaceExternal", DeviceInfoCollector.usedSpaceExternal, sb);
                    }
                    appendLine("bootTime", DeviceInfoCollector.bootTime, sb);
                    appendLine("level", DeviceInfoCollector.level, sb);
                    appendLine("state", DeviceInfoCollector.state, sb);
                    appendLine("voltage", DeviceInfoCollector.voltage, sb);
                    appendLine("temperature", DeviceInfoCollector.temperature, sb);
                    appendLine("health", DeviceInfoCollector.health, sb);
                    appendLine("orientation", DeviceInfoCollector.orientationName, sb);
                    appendLine("sizeClass", DeviceInfoCollector.sizeclass, sb);
                    appendLine("width", DeviceInfoCollector.width, sb);
                    appendLine("height", DeviceInfoCollector.height, sb);
                    appendLine("density", DeviceInfoCollector.density, sb);
                    appendLine("inches", DeviceInfoCollector.inches, sb);
                    appendLine("refreshRate", DeviceInfoCollector.refreshRate, sb);
                    appendLine("scale", DeviceInfoCollector.scale, sb);
                    appendLine("brightness", DeviceInfoCollector.brightness, sb);
                    appendLine("isAccelerometerAvailable", DeviceInfoCollector.isAccelerometerAvailable, sb);
                    appendLine("isGyroAvailable", DeviceInfoCollector.isGyroAvailable, sb);
                    appendLine("isMagnetometerAvailable", DeviceInfoCollector.isMagnetometerAvailable, sb);
                    appendLine("isBarometerAvailable", DeviceInfoCollector.baro, sb);
                }
                return sb.toString();
            }
            default: {
                StringBuilder sb2 = new StringBuilder();
                if (!isCancelled()) {
                    // Any kind other than 4 reaches this branch, so target must be a
                    // SentInfoSection, or a ClassCastException is thrown on the worker thread.
                    SentInfoSection sis = (SentInfoSection) this.target;
                    // Replaces text left from any earlier run with a new empty builder before the
                    // addInfo calls.
                    sis.mSystemInfoText = new StringBuilder();
                    // The last argument is true only for lastUpdate, decimalSeparator, health,
                    // scale, brightness and isBarometerAvailable; every other entry passes false.
                    // sb2 goes to every call and is what this branch returns.
                    sis.addInfo("appPackage", DeviceInfoCollector.ppackage, sb2, false);
                    sis.addInfo("appVersion", DeviceInfoCollector.appVersion, sb2, false);
                    sis.addInfo("lastUpdate", DeviceInfoCollector.lastUpdate, sb2, true);
                    sis.addInfo("manufacturer", DeviceInfoCollector.manufacturer, sb2, false);
                    sis.addInfo("model", DeviceInfoCollector.model, sb2, false);
                    sis.addInfo("systemName", DeviceInfoCollector.systemName, sb2, false);
                    sis.addInfo("systemVersion", DeviceInfoCollector.systemVersion + "  " + DeviceInfoCollector.sdkInt, sb2, false);
                    sis.addInfo("serialNumber", DeviceInfoCollector.serial, sb2, false);
                    sis.addInfo("deviceId", DeviceInfoCollector.deviceId, sb2, false);
                    sis.addInfo("carrierName", DeviceInfoCollector.carrierName, sb2, false);
                    sis.addInfo("carrierISOCountryCode", DeviceInfoCollector.carrierISOCountryCode, sb2, false);
                    sis.addInfo("carrierNetworkCountryCode", DeviceInfoCollector.carrierNetworkCountryCode, sb2, false);
                    sis.addInfo("imei", DeviceInfoCollector.imei, sb2, false);
                    sis.addInfo("simCount", DeviceInfoCollector.simCount, sb2, false);
                    sis.addInfo("isConnectedViaWiFi", DeviceInfoCollector.isConnectedViaWiFi, sb2, false);
                    sis.addInfo("macAddress", DeviceInfoCollector.mac, sb2, false);
                    sis.addInfo("isConnectedViaCellular", DeviceInfoCollector.isConnectedViaCellular, sb2, false);
                    sis.addInfo("canConnectViaCellular", DeviceInfoCollector.canCoonectViaData, sb2, false);
                    sis.addInfo("locale", DeviceInfoCollector.locale, sb2, false);
                    sis.addInfo("currentLanguage", DeviceInfoCollector.currentLanguage, sb2, false);
                    sis.addInfo("currentTimeZone", DeviceInfoCollector.currentTimeZone, sb2, false);
                    sis.addInfo("currentTimeZoneName", DeviceInfoCollector.currentTimeZoneName, sb2, false);
                    sis.addInfo("currentCountry", DeviceInfoCollector.currentCountry, sb2, false);
                    sis.addInfo("currentCurrency", DeviceInfoCollector.currentCurrency, sb2, false);
                    sis.addInfo("currentCurrencySymbol", DeviceInfoCollector.currentCurrencySymbol, sb2, false);
                    sis.addInfo("decimalSeparator", DeviceInfoCollector.decimalSeparator, sb2, true);
                    sis.addInfo("processorArchitecture", DeviceInfoCollector.architecture, sb2, false);
                    sis.addInfo("processorsNumber", DeviceInfoCollector.processorsNumber, sb2, false);
                    sis.addInfo("physicalMemory", DeviceInfoCollector.physicalMemory, sb2, false);
                    sis.addInfo("totalSpace", DeviceInfoCollector.totalSpace, sb2, false);
                    sis.addInfo("freeSpace", DeviceInfoCollector.freeSpace, sb2, false);
                    sis.addInfo("usedSpace", DeviceInfoCollector.usedSpace, sb2, false);

                    // Same external-storage condition as in the kind-4 branch, with the same
                    // non-null requirement on totalSpace and freeSpace.
                    if (!DeviceInfoCollector.totalSpace.equals(DeviceInfoCollector.totalSpaceExternal) || !DeviceInfoCollector.freeSpace.equals(DeviceInfoCollector.freeSpaceExternal)) {
                        sis.addInfo("totalSpaceExternal", DeviceInfoCollector.totalSpaceExternal, sb2, false);
                        sis.addInfo("freeSpaceExternal", DeviceInfoCollector.freeSpaceExternal, sb2, false);
                        sis.addInfo("usedSpaceExternal", DeviceInfoCollector.usedSpaceExternal, sb2, false);
                    }
                    sis.addInfo("bootTime", DeviceInfoCollector.bootTime, sb2, false);
                    sis.addInfo("level", DeviceInfoCollector.level, sb2, false);
                    sis.addInfo("state", DeviceInfoCollector.state, sb2, false);
                    sis.addInfo("voltage", DeviceInfoCollector.voltage, sb2, false);
                    sis.addInfo("temperature", DeviceInfoCollector.temperature, sb2, false);
                    sis.addInfo("health", DeviceInfoCollector.health, sb2, true);
                    sis.addInfo("orientation", DeviceInfoCollector.orientationName, sb2, false);
                    sis.addInfo("sizeClass", DeviceInfoCollector.sizeclass, sb2, false);
                    sis.addInfo("width", DeviceInfoCollector.width, sb2, false);
                    sis.addInfo("height", DeviceInfoCollector.height, sb2, false);
                    sis.addInfo("density", DeviceInfoCollector.density, sb2, false);
                    sis.addInfo("inches", DeviceInfoCollector.inches, sb2, false);
                    sis.addInfo("refreshRate", DeviceInfoCollector.refreshRate, sb2, false);
                    sis.addInfo("scale", DeviceInfoCollector.scale, sb2, true);
                    sis.addInfo("brightness", DeviceInfoCollector.brightness, sb2, true);
                    sis.addInfo("isAccelerometerAvailable", DeviceInfoCollector.isAccelerometerAvailable, sb2, false);
                    sis.addInfo("isGyroAvailable", DeviceInfoCollector.isGyroAvailable, sb2, false);
                    sis.addInfo("isMagnetometerAvailable", DeviceInfoCollector.isMagnetometerAvailable, sb2, false);
                    sis.addInfo("isBarometerAvailable", DeviceInfoCollector.baro, sb2, true);
                }
                // Holds only what the addInfo calls wrote into sb2. A cancelled task returns an
                // empty string.
                return sb2.toString();
            }
        }
    }

    /**
     * Runs on the background thread and sends the report built from a FeedbackActivity.
     */
    public final void submitFeedback() {
        // Every kind that reaches this method takes the same branch. doInBackground calls it only
        // for kind 3.
        switch (kind) {
            default: {
                if (!isCancelled()) {
                    FeedbackActivity fa = (FeedbackActivity) this.target;
                    FeedbackReport fr = new FeedbackReport();
                    // Copies the email, name and message entered in the activity's sections into
                    // the report, before the attachments are added.
                    fr.email = fa.emailSection.getEmail();
                    fr.name = fa.emailSection.getName();

                    // Stays null if the package lookup throws, so the report then carries a null
                    // appVersion. For example, versionName 1.2 and versionCode 7 give 1.2(7).
                    String appVersionStr = null;
                    try {
                        PackageInfo pinfo = fa.getPackageManager().getPackageInfo(fa.getPackageName(), 0);
                        appVersionStr = pinfo.versionName + "(" + pinfo.versionCode + ")";
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    fr.appVersion = appVersionStr;
                    // getStringExtra returns null when the launching intent has no such extra.
                    fr.appId = fa.getIntent().getStringExtra("appId_extra");
                    fr.message = fa.messageSection.getMessage();
                    fr.attachments = fa.screenshotSection.getAttachments();

                    // Takes the directory from Slog's static context rather than from fa. The file
                    // named log there is attached by path without being written here.
                    String scaPath = Slog.context.getFilesDir().getAbsolutePath();
                    File log0 = new File(scaPath, "log");
                    fr.logFile = new FileAttachment(log0.getAbsolutePath());
                    String log = fa.sentInfoSection.getLog();

                    // Writes the section's log text into the private file applog, and MODE_PRIVATE
                    // replaces any earlier contents. A failed write is only logged, and the
                    // attachment below is added either way.
                    try {
                        FileOutputStream fos = fa.openFileOutput("applog", Context.MODE_PRIVATE);
                        OutputStreamWriter writer = new OutputStreamWriter(fos);
                        writer.append(log);
                        writer.close();
                    } catch (NullPointerException | IOException e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                    }


                    File file = new File(fa.getFilesDir().getAbsolutePath(), "applog");
                    fr.appLogFile = new FileAttachment(file.getAbsolutePath(), true);
                    fr.androidId = Settings.Secure.getString(fa.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Same pattern for the device-info text: it is written to the private file
                    // deviceInfo, and a failure is only logged.
                    try {
                        FileOutputStream fos2 = fa.openFileOutput("deviceInfo", Context.MODE_PRIVATE);
                        OutputStreamWriter writer = new OutputStreamWriter(fos2);
                        writer.write(fa.sentInfoSection.getDeviceInfo());
                        writer.close();
                    } catch (NullPointerException | IOException e) {
                        Log.e("Exception", "File write failed: " + e.toString());
                    }

                    File file2 = new File(fa.getFilesDir().getAbsolutePath(), "deviceInfo");
                    fr.deviceInfoFile = new FileAttachment(file2.getAbsolutePath(), true);
                    // The callback is built with this task and kind 19. ReportSender sends the
                    // report, and posting to sendButton queues a kind-5 PostAction to run on the
                    // UI thread, since this method runs on the worker thread.
                    ReportCallback fc = new ReportCallback(this, 19);
                    new ReportSender(fc, fa).send(fr);
                    fa.sendButton.post(new PostAction(this, 5));
                }
                return;
            }
        }
    }

    /**
     * Reached from onPostExecute on the main thread, for kinds 4 and 5 only. Both branches first
     * call AsyncTask's own onPostExecute. Kind 4 shows the text in the weakly held TextView; any
     * other kind shows it in the SentInfoSection's systemReportInfo.
     */
    public final void applyResult(String result) {
        switch (kind) {
            case 4: {
                super.onPostExecute(result);
                // get() returns null once the TextView has been collected, and the result is then
                // dropped.
                TextView at = (TextView) ((WeakReference) this.target).get();
                if (at != null) {
                    at.setText(result);
                    return;
                }
                return;
            }
            default: {
                super.onPostExecute(result);
                ((SentInfoSection) this.target).systemReportInfo.setText(result);
            }
        }
    }

    /**
     * objArr is whatever execute was given; for kind 2 a one-element InputStream array.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        // Runs on the worker thread, and the returned value becomes onPostExecute's result. Kind 3
        // returns null after sending. Kind 4 and the default return text, and kind 2 returns the
        // parsed SVG, or null after a parse error.
        switch (kind) {
            case 3: {
                submitFeedback();
                return null;
            }
            case 4: {
                return buildInfoText();

            }
            case 2: {
                try {
                    // Only the first element is read. The cast needs the array itself to be an
                    // InputStream[], not an Object[] holding a stream, and an empty array throws.
                    return SVG.getFromInputStream(((InputStream[]) objArr)[0]);
                } catch (SVGParseException e) {
                    Log.e("SVGImageView", "Parse error loading URI: " + e.getMessage());
                    return null;
                } finally {
                    try {
                        ((InputStream[]) objArr)[0].close();
                    } catch (IOException ignored) {
                    }
                }


            }
            // Kinds other than 2, 3 and 4 build the text for a SentInfoSection target.
            default:
                return buildInfoText();
        }
    }

    @Override
    public final void onCancelled(Object result) {
        switch (kind) {
            case 1: {
                ((JobIntentService) this.target).getClass();
                return;
            }
            default:
                // Every kind except 1 uses AsyncTask's own cancellation handling.
                super.onCancelled(result);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the main thread with doInBackground's result. Kind 3, and any kind other than 1,
        // 2, 4 and 5, only reach the superclass, so their result is not displayed.
        switch (kind) {
            case 1: {
                ((JobIntentService) this.target).getClass();
                return;
            }
            case 2: {
                // result is null after a parse error, and the view then keeps its image.
                SVGImageView image = (SVGImageView) this.target;
                if (result != null) image.setSVG((SVG) result);
                return;
            }
            // Kinds 4 and 5 both hand the text to applyResult, which picks the TextView or
            // SentInfoSection target by kind.
            case 4: {
                applyResult((String) result);
                return;
            }
            case 5: {
                applyResult((String) result);
                return;
            }
            default:
                super.onPostExecute(result);
        }
    }
}
