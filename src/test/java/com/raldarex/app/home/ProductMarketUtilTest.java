package com.raldarex.app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.KvStore;
import product.config.ProductConfig2;

/** Market gate of the home screen: in build mode 3 (the shipped product_flavors.properties) the stored market decides, a missing one counts as online. */
@RunWith(RobolectricTestRunner.class)
public class ProductMarketUtilTest {
    @Test
    public void storedMarketDecidesAndDefaultsToOnline() {
        ProductConfig2.initialize(RuntimeEnvironment.getApplication(), "");
        KvStore.getKv().clear();
        assertTrue(ProductMarketUtil.isOnline());
        KvStore.getKv().putString("KEY_PRODUCT_MARKET", "online");
        assertTrue(ProductMarketUtil.isOnline());
        KvStore.getKv().putString("KEY_PRODUCT_MARKET", "OffLine");
        assertFalse(ProductMarketUtil.isOnline());
    }
}
