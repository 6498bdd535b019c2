package app.firmware;

import com.raldarex.webservice.model.UpdateBean;

import java.util.Comparator;

/** Twin of UpdateComparator (signatures only, until its part lands). */
public class UpdateComparator implements Comparator<UpdateBean> {
    @Override
    public int compare(UpdateBean o1, UpdateBean o2) { return 0; }
}
