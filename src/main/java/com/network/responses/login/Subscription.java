/*
 * Serializable, read-only product name of a subscription.
 */
package com.network.responses.login;

import java.io.Serializable;

public class Subscription implements Serializable {

    private String productName;

    public String getProductName() {
        return productName;
    }
}
