/*
 * Wraps a list of CountryBean in the field data. The list stays null until setData assigns it, and
 * toString prints each element through that element's own toString.
 */
package com.raldarex.businesslib.bean;

import java.io.Serializable;
import java.util.List;

public class CountryListBean implements Serializable {
    private List<CountryBean> data;

    public List<CountryBean> getData() {
        return data;
    }

    public void setData(List<CountryBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CountryListBean{" +
                "data=" + data +
                '}';
    }
}
