/*
 * Holds the nested web value, so in JSON it sits as a web key inside web. getWebLink returns it.
 */
package com.model;

import java.io.Serializable;

public class LinksWeb implements Serializable  {

    private String web;

    public String getWebLink() {
        return web;
    }

}
