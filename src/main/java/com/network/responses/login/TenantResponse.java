/*
 * Serializable tenant reply pairing a partner name with a numeric tenant id, with plain getters
 * and setters; tenantId stays 0 unless it is set.
 */
package com.network.responses.login;

import java.io.Serializable;

public class TenantResponse implements Serializable {

    private String partnerName;

    private int tenantId;

    public String getPartnerName() {
        return partnerName;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }
}
