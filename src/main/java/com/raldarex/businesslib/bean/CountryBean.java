package com.raldarex.businesslib.bean;

import java.io.Serializable;

/**
 * One entry of the country list in {@link CountryListBean}.
 */
public class CountryBean implements Serializable {
}
