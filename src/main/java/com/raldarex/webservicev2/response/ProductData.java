/*
 * One page of product results: the ProductBean list plus page_index and page_nums as sent. Nothing
 * checks that the index lies within the count or that the list is non-null.
 */
package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {
    /**
     * Returned by getLists as the same object, so edits to it change this page.
     */
    private List<ProductBean> lists;
    private int page_index;
    private int page_nums;

    public List<ProductBean> getLists() {
        return lists;
    }

    public int getPage_index() {
        return page_index;
    }

    public int getPage_nums() {
        return page_nums;
    }

    public void setLists(List<ProductBean> lists) {
        this.lists = lists;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setPage_nums(int page_nums) {
        this.page_nums = page_nums;
    }

    @Override
    public String toString() {
        return "ProductData{" +
                "lists=" + lists +
                ", page_index=" + page_index +
                ", page_nums=" + page_nums +
                '}';
    }
}
