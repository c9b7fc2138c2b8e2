/*
 * Locates the stored update package and checks it. isApkExist streams the file through an MD5 hash
 * and can delete a package that does not match. shouldUpdate checks the version before the hash.
 * isUrlValid probes the download address with a blocking HEAD request.
 */
package com.tv.market.operator.util;

import com.tv.market.operator.MyApp;
import com.tv.market.operator.entity.UpdateInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.HashingSink;
import okio.Okio;

/**
 * Checks the update package that DownloadApkService keeps in app storage.
 */
public class PackageVerifier {

    public static File apkFile() {
        // Always the same path under the app's files directory, so a newer download replaces the
        // older one.
        return new File(MyApp.getInstance().getFilesDir(), "update.apk");
    }

    /** Whether the package's address answers; asks it, so it runs off the main thread. */
    public static boolean isUrlValid(String url) {
        // execute() blocks until the server answers, and try-with-resources closes the response;
        // any 2xx status counts as valid.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).head().build()).execute()) {
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            return false;
        }
    }

    /** Whether the stored package has this MD5; a package that has not is deleted if asked. */
    public static boolean isApkExist(String md5, boolean deleteOther) {
        File apk = apkFile();
        boolean same = false;
        if (apk.isFile()) {
            // The file is hashed as it streams into a blackhole sink, so it is never held in
            // memory as a whole.
            try (BufferedSource source = Okio.buffer(Okio.source(apk))) {
                HashingSink hash = HashingSink.md5(Okio.blackhole());
                source.readAll(hash);
                // The comparison ignores case, so the upper-case and lower-case hex forms of the
                // same MD5 both match; a null md5 never matches.
                same = hash.hash().hex().equalsIgnoreCase(md5);
            } catch (IOException ignored) {
            }
        }
        // Also runs when the file is missing or could not be read, because same stays false in
        // those cases.
        if (!same && deleteOther) {
            apk.delete();
        }
        return same;
    }

    /** A newer version than this app's is downloaded with this MD5, ready to install. */
    public static boolean shouldUpdate(String md5, boolean deleteOther) {
        UpdateInfo info = MyApp.getInstance().getUpdateInfo();
        // Short-circuits, so the file is hashed, and possibly deleted, only when a newer version
        // code than the installed app is known.
        return info != null && info.getVersionCode() > com.blankj.utilcode.util.AppUtils.getAppVersionCode() && isApkExist(md5, deleteOther);
    }
}
