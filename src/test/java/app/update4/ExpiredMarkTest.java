package app.update4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.raldarex.businesslib.bean.UpdateNetDataBean;
import com.raldarex.db.bean.UpgradeInfo;
import com.raldarex.updatemodule.UpdateHelper;
import com.raldarex.webservice.model.UpdateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Software the serial number is not subscribed to is marked "Expired", from the server list and from the stored list. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredMarkTest {

    private static UpdateNetDataBean net(long id, String type, boolean subscribed) {
        UpdateNetDataBean bean = new UpdateNetDataBean();
        bean.setId(id);
        bean.setSoft_id("BENZ");
        bean.setSoft_name("Benz");
        bean.setLang_code("en ");
        bean.setVersion("V1.0" + id);
        bean.setSoft_type("CAR");
        bean.setPackage_type(type);
        bean.setIs_subscrip(subscribed);
        return bean;
    }

    @Test
    public void unsubscribedSoftwareIsMarkedExpired() {
        UpdateNetDataBean main = net(1, "MAIN", false);
        main.setPatch_version(Collections.singletonList(net(2, "PATCH", true)));
        List<UpdateBean> list = new ArrayList<>();
        UpdateManager.INSTANCE.collectUpdates(main, list);
        assertEquals("Expired", list.get(0).getStatus());
        assertNotEquals("Expired", list.get(1).getStatus());

        UpgradeInfo stored = new UpgradeInfo();
        stored.setSoftId("BENZ");
        stored.setLatestVersion("V1.01");
        stored.setIsSubscribe(false);
        assertEquals("Expired", new UpdateHelper().toUpdateBean(stored).getStatus());
        stored.setIsSubscribe(true);
        assertNotEquals("Expired", new UpdateHelper().toUpdateBean(stored).getStatus());
    }
}
