package app.update4;

import static org.junit.Assert.assertEquals;

import com.raldarex.businesslib.utils.UpdateItemSort;
import com.raldarex.updatemodule.bean.UpdateSectionItemBean;
import com.raldarex.webservice.model.UpdateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.storage.KvStore;

/** The update list sorts by the order its comparator was made with. */
@RunWith(RobolectricTestRunner.class)
public class UpdateItemComparatorTest {

    private static UpdateSectionItemBean item(String key, UpdateBean.STATE state) {
        UpdateBean bean = new UpdateBean();
        bean.setKey(key);
        bean.setState(state);
        return new UpdateSectionItemBean(false, bean);
    }

    @Test
    public void sortsByTheOrderItWasMadeWith() {
        KvStore.getKv().putInt("SP_UPDATE_SORT_TYPE", UpdateItemSort.LETTER.getSort());
        List<UpdateSectionItemBean> list = new ArrayList<>();
        list.add(item("A", UpdateBean.STATE.DOWNLOADED));
        list.add(item("B", UpdateBean.STATE.NOT_DOWNLOAD));
        Collections.sort(list, new UpdateItemComparator(UpdateItemSort.State.getSort()));
        assertEquals("B", ((UpdateBean) list.get(0).getAny()).getKey());
    }
}
