/*
 * Decides whether the device looks rooted through a chain of heuristics that stops at the first
 * positive. The chain checks build tags containing test-keys, then listed superuser files on disk,
 * then whether any listed su path can be launched, and finally whether at least two listed root or
 * busybox packages appear among running processes. The static lists hold the markers each step
 * scans. isDeviceRooted is the only public entry, and its last step reads the Android context from
 * SecureContainerConfig.
 */
package com.dorvonor.mobile.securecontainer.utils.security;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.dorvonor.mobile.securecontainer.configuration.SecureContainerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RootUtils {

    private static final List<String> suPaths;
    private static final List<String> buildTagMarkers;
    private static final List<String> superuserFilePaths;
    private static final List<String> rootManagerPackages;


    static {
        suPaths = new ArrayList<String>();
        suPaths.add("/system/bin/su");
        suPaths.add("/system/xbin/su");
        suPaths.add("/sbin/su");
        suPaths.add("/system/su");
        suPaths.add("/system/bin/.ext/.su");
        suPaths.add("/system/usr/we-need-root/su-backup");
        suPaths.add("/system/xbin/mu");

        buildTagMarkers = new ArrayList<String>();
        buildTagMarkers.add("test-keys");

        superuserFilePaths = new ArrayList<String>();
        superuserFilePaths.add("/system/app/Superuser.apk");
        superuserFilePaths.add("/mnt/shell/emulated/0/!ReadyToFlash/Root_Files");

        rootManagerPackages = new ArrayList<String>();
        rootManagerPackages.add("com.noshufou.android.su");
        rootManagerPackages.add("com.amphoras.hidemyroot");
        rootManagerPackages.add("tstericson.busybox.donate");
        rootManagerPackages.add("com.jrummy.busybox.installer");
        rootManagerPackages.add("stericson.busybox");
        rootManagerPackages.add("com.jrummy.busybox.installer.pro");
    }

    /**
     * Counts a command as present when exec starts it without throwing; the process is not waited
     * on and its exit status is ignored, so any launchable path yields true.
     */
    private static boolean runCommand(String command) {
        boolean result = false;
        try {
            Runtime.getRuntime().exec(command);
            result = true;
        } catch (Exception ex) {}
        return result;
    }

    /**
     * Returns true at the first listed path that exists; an exception from the file check is
     * swallowed and that path treated as absent.
     */
    private static boolean hasSuperuserFiles() {
        boolean result = false;
        for(String path : superuserFilePaths) {
            try {
                if(new File(path).exists()) {
                    result = true;
                    break;
                }
            } catch (Exception e) { }
        }
        return result;
    }

    public static boolean isDeviceRooted() {
        boolean result = false;
        boolean poweredBySuperUser = false;

        final String buildTags = Build.TAGS;
        // A null or empty tag string skips the tag check instead of failing.
        if((buildTags != null) && (buildTags.length() > 0)) {
            for(String marker : buildTagMarkers) {
                if(buildTags.contains(marker)) {
                    poweredBySuperUser = true;
                    break;
                }
            }
        }

        if(!poweredBySuperUser) {
            if(!hasSuperuserFiles()) {
                for(String potentialPath : suPaths) {
                    if(runCommand(potentialPath)) {
                        poweredBySuperUser = true;
                        break;
                    }
                }

                if(!poweredBySuperUser) {
                    // Reached only when the tag, file and su checks all came back negative.
                    ActivityManager manager = (ActivityManager) SecureContainerConfig.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                    int managersFound = 0;

                    for(ActivityManager.RunningAppProcessInfo processInfo : processes) {
                        for(String xpackage : rootManagerPackages) {
                            if(processInfo.processName.equals(xpackage)) {
                                managersFound++;
                            }
                        }
                    }

                    // Two matches are required, so one known package running alone does not mark
                    // the device rooted; for example, a single busybox installer process leaves
                    // managersFound at 1 and result false.
                    if(managersFound > 1) {
                        result = true;
                    }
                } else result = true;
            } else result = true;
        } else result = true;
        // Each earlier positive sets result through its matching else branch.
        return result;
    }
}
