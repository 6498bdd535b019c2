/*
 * Runs lazyInit once per view, on the first resume while the fragment is not hidden; destroying
 * the view clears the flag so a recreated view initialises again.
 */
package app.ui2;

import app.log.Logger;

import skin.fragment.SkinBaseFragment;

public class LazyFragment extends SkinBaseFragment {

    public boolean lazyInitialized = false;

    public void lazyInit(){}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyInitialized = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden at resume waits for a later resume.
        if(!lazyInitialized && !this.isHidden()){
            lazyInit();
            Logger.debug("LazyFragment",this.getClass().getName()+"------>lazyInit:!!!!!!!");
            lazyInitialized = true;
        }
    }
}
