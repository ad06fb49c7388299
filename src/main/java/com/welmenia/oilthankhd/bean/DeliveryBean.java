package com.welmenia.oilthankhd.bean;

/** A province row of the local area database: id and name. */
public class DeliveryBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
