/*
 * Holds one count item built from either a URL or a parameter set; each constructor fills at most
 * one field, so the other stays null.
 */
package com.cyveto.houyi.count.entity;

import com.cyveto.houyi.count.net.HouyiCountParameters;

public class Add2DBItem {

    private HouyiCountParameters parameters;
    private String url;

    public Add2DBItem() {
    }

    public Add2DBItem(String url) {
        this.url = url;
    }

    public Add2DBItem(HouyiCountParameters parameters) {
        this.parameters = parameters;
    }

    public String getUrl() {
        return url;
    }

    public HouyiCountParameters getParameters() {
        return parameters;
    }
}
