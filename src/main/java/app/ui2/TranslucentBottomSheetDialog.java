/*
 * Bottom sheet dialog fragment that supplies the StyleResourceIds.TranslucentBottomSheetFragment
 * style as its theme.
 */
package app.ui2;

import com.raldarex.businesslib.StyleResourceIds;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TranslucentBottomSheetDialog extends BottomSheetDialogFragment {

    @Override
    public int getTheme() {
        return StyleResourceIds.TranslucentBottomSheetFragment;
    }

}
