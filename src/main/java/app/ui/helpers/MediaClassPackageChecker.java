/*
 * Returns true only when the package name exactly equals the single entry of a list rebuilt on
 * each call; null returns false.
 */
package app.ui.helpers;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaClassPackageChecker {

    public static boolean isMediaClassPackage(final String packageName) {
        final List<String> packageWhiteList = new ArrayList<>();
        packageWhiteList.add("com.mediaclass.mobile");

        return packageWhiteList.contains(packageName);
    }
}
