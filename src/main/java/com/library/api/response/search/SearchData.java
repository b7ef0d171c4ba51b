/*
 * Pairs a type label with an untyped list of items so that differing results can share one
 * container. Callers must know what the type string means in order to cast the items back.
 */
package com.library.api.response.search;

import java.util.List;

public class SearchData {

    /**
     * These fields are package-private and carry no Gson annotations. They are set through the
     * constructor or setters, and the list reference is kept rather than copied.
     */
    List<Object> itemList;
    String type;

    public SearchData(String type, List<Object> itemList) {
        this.itemList = itemList;
        this.type = type;
    }

    public List<Object> getItemList() {
        return itemList;
    }

    public String getType() {
        return type;
    }

    public void setItemList(List<Object> itemList) {
        this.itemList = itemList;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SearchData{" +
                "itemList=" + itemList +
                ", type='" + type + '\'' +
                '}';
    }
}
