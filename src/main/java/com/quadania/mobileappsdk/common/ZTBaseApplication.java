/*
 * Application subclass that starts crash reporting when the process starts. The annotation sets up
 * silent JSON POST reports with app version, Android version, package, report id, build and stack
 * trace. onCreate initializes reporting, then switches the report address to config.crash_uri when
 * the bundled config asset contains it.
 */
package com.quadania.mobileappsdk.common;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@ReportsCrashes(
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PACKAGE_NAME,
                ReportField.REPORT_ID,
                ReportField.BUILD,
                ReportField.STACK_TRACE},
        formKey = "",
        formUri = "http://203.0.113.10:3000/crasher",
        mode = ReportingInteractionMode.SILENT,
        reportType = HttpSender.Type.JSON,
        httpMethod = HttpSender.Method.POST
)

public class ZTBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        // The config's crash URI, where given, takes the place of formUri.
        try {
            Properties config = new Properties();
            // A missing asset is only printed, and reporting keeps the annotation's address.
            InputStream in = getAssets().open("ztsdk_config.properties");
            config.load(in);
            in.close();
            String crashUri = config.getProperty("config.crash_uri");
            if (crashUri != null) {
                ACRA.getConfig().setFormUri(crashUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
