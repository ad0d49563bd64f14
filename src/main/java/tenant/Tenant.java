/*
 * Pairs a numeric tenant id with a display name, both set once in the constructor; toString
 * returns the name, which may be null.
 */
package tenant;

public class Tenant {

    private int tenantId;
    private String tenantName;

    public Tenant(int tenantId, String tenantName) {

        this.tenantId = tenantId;
        this.tenantName = tenantName;
    }

    public int getTenantId() {

        return this.tenantId;
    }

    @Override
    public String toString() {

        return this.tenantName;
    }
}
