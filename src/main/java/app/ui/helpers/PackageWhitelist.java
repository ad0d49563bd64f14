/*
 * Checks a package name against a fixed list of allowed application package names.
 */
package app.ui.helpers;

import java.util.ArrayList;
import java.util.List;

public abstract class PackageWhitelist {

    /**
     * Builds a new list on every call and scans it linearly with equals, so matching is exact and
     * case-sensitive. A null name returns false because no entry is null.
     */
    public static boolean isAllowedPackage(final String packageName) {
        final List<String> packageWhiteList = new ArrayList<>();
        // New allowed packages are added as further add calls before the contains check; their
        // order has no effect on the result.
        packageWhiteList.add("com.internetlocal.mobile");
        packageWhiteList.add("com.itcplay.mobile");
        packageWhiteList.add("com.iplatense.mobile");
        packageWhiteList.add("com.mediaclass.mobile");
        packageWhiteList.add("com.startv.mobile");
        packageWhiteList.add("com.interyatv.mobile");
        packageWhiteList.add("com.daneztv.mobile");
        packageWhiteList.add("com.quidu.mobile");
        packageWhiteList.add("com.latinanet.mobile");
        packageWhiteList.add("com.multifibraplay.mobile");
        packageWhiteList.add("com.grupobarone.mobile");
        packageWhiteList.add("com.abasto.mobile");
        packageWhiteList.add("com.fibertv.mobile");
        packageWhiteList.add("com.trynet.mobile");
        packageWhiteList.add("com.gow.mobile");
        packageWhiteList.add("com.coopcolon.mobile");
        packageWhiteList.add("com.netium.mobile");
        packageWhiteList.add("com.clearnet.mobile");
        packageWhiteList.add("com.cvi.mobile");
        packageWhiteList.add("com.iven.mobile");
        packageWhiteList.add("com.station.mobile");
        packageWhiteList.add("com.belgrantotv.mobile");
        packageWhiteList.add("com.urbanaplay.mobile");
        packageWhiteList.add("com.unir.mobile");
        packageWhiteList.add("com.intersat.mobile");
        packageWhiteList.add("com.digitalplay.mobile");
        packageWhiteList.add("com.interflash.mobile");
        packageWhiteList.add("com.netpatagonia.mobile");
        packageWhiteList.add("com.vhg.mobile");
        packageWhiteList.add("com.telenetworks.mobile");
        packageWhiteList.add("com.audibel.mobile");
        packageWhiteList.add("com.interredes.mobile");
        packageWhiteList.add("com.cooptelefonicatostado.mobile");
        packageWhiteList.add("com.glewnet.mobile");
        packageWhiteList.add("com.finternet.mobile");
        packageWhiteList.add("com.tecnocomp.mobile");
        packageWhiteList.add("com.tecnocomp.mobile");
        packageWhiteList.add("com.copetel.mobile");
        packageWhiteList.add("com.coopellasflores.mobile");
        packageWhiteList.add("com.tomepos.mobile");

        packageWhiteList.add("com.cosefa.mobile");
        packageWhiteList.add("com.supportv.mobile");
        packageWhiteList.add("com.iplustv.mobile");
        packageWhiteList.add("com.tvmax.mobile");

        // Returns true when any entry equals packageName; an entry listed more than once changes
        // nothing.
        return packageWhiteList.contains(packageName);
    }
}
