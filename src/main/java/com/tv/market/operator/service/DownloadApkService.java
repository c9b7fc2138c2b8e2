/*
 * Runs on IntentService's worker thread, so the blocking OkHttp download is allowed here and
 * requests are handled one at a time. It reads the pending UpdateInfo from MyApp, downloads to
 * PackageVerifier.apkFile() only when no file with the expected MD5 is present, and stops unless
 * the file then matches. Update type 1 then opens the installer through install().
 */
package com.tv.market.operator.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.tv.market.operator.MyApp;
import com.tv.market.operator.entity.UpdateInfo;
import com.tv.market.operator.util.PackageVerifier;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the update package to app storage and keeps it only if its MD5 matches; a forced
 * update is installed as soon as it is there.
 */
public class DownloadApkService extends IntentService {

    public DownloadApkService() {
        super("DownloadApkService");
    }

    public static void start(Context context) {
        context.startService(new Intent(context, DownloadApkService.class));
    }

    /** Opens the installer on the downloaded package. */
    public static void install(Context context) {
        // The FileProvider authority is the package name plus ".files" and has to match the
        // provider's declaration; NEW_TASK lets a service context start the activity, and the read
        // grant lets the installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files",
                        PackageVerifier.apkFile()), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UpdateInfo info = MyApp.getInstance().getUpdateInfo();
        if (info == null) {
            return;
        }
        if (!PackageVerifier.isApkExist(info.getPkgMD5(), true)) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(info.getPkgUrl()).build()).execute();
                 BufferedSink sink = Okio.buffer(Okio.sink(PackageVerifier.apkFile()))) {
                sink.writeAll(response.body().source());
            } catch (IOException e) {
                LogUtils.e("--download apk failed--", e.getMessage());
            }
            // A failed or partial download fails this MD5 check, so nothing is installed.
            if (!PackageVerifier.isApkExist(info.getPkgMD5(), true)) {
                return;
            }
        }
        if (info.getPkgUpdateType() == 1) {
            install(this);
        }
    }
}
