// Scaffold twin of another part's class (P11, ShopHistoryFragment): signatures only, until the real class lands.
package app.shop.history;

import androidx.fragment.app.Fragment;

public class ShopHistoryFragment extends Fragment {
}
