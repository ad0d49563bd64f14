/*
 * Carries public dashboards given to the constructor and dashboard elements added later through a
 * setter.
 */
package com.model.livedata;

import com.model.DashboardElement;
import com.model.PublicDashboard;

import java.util.List;

public class SplashScreenLoadingInfo {

    private List<PublicDashboard> publicDashboards;
    /**
     * Null until setDashboardElements is called, since the constructor sets only the dashboards.
     */
    private List<DashboardElement> dashboardElements;

    public SplashScreenLoadingInfo(List<PublicDashboard> publicDashboards) {
        this.publicDashboards = publicDashboards;
    }

    public List<DashboardElement> getDashboardElements() {
        return dashboardElements;
    }

    public List<PublicDashboard> getPublicDashboards() {
        return publicDashboards;
    }

    public void setDashboardElements(List<DashboardElement> dashboardElements) {
        this.dashboardElements = dashboardElements;
    }

    /**
     * Replaces the list that was passed to the constructor.
     */
    public void setPublicDashboards(List<PublicDashboard> publicDashboards) {
        this.publicDashboards = publicDashboards;
    }
}
