/*
 * Fragment whose view comes from a ContentLayout annotation on its class. onCreateView reads the
 * layout and optional theme resource ids, inflates the layout and attaches a touch listener that
 * hides the soft keyboard. Without the annotation, or with resId -1, view creation falls back to
 * LazyFragment's behaviour. The fragment also keeps the attached Context and a Bundle handed over
 * through restoreState.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.navigation.StateRestorable;

import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.KeyboardUtils;

public class ContentLayoutFragment extends LazyFragment implements StateRestorable {

    public Context context;
    public Bundle bundle;
    public ContentLayout contentLayout;

    public ContentLayoutFragment(){}
    /**
     * Returns false so the touch is not consumed and the view still handles it.
     */
    private boolean onTouchHideKeyboard(View v,MotionEvent event){
        KeyboardUtils.hideKeyboard(getActivity());
        return false;
    }

    @Override
    public void restoreState(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle(){
        return this.bundle;
    }


    public ContentLayout getContentLayout(){
        // Read from the concrete subclass or the nearest superclass that has one; none yields null.
        ContentLayout key = getClass().getAnnotation(ContentLayout.class);
        new StringBuilder().append("getLayoutResID:key=").append(key);
        return key;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentLayout = getContentLayout();
        // The code treats -1 as "no layout" here and, for themeId below, as "no theme override".
        if(this.contentLayout==null|| contentLayout.resId()==-1){
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        if(contentLayout.themeId()!=-1){
            // Cloning with a ContextThemeWrapper applies the theme only to views inflated here,
            // not to the activity.
            inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), contentLayout.themeId()));
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(contentLayout.resId(),container,false);
        view.setOnTouchListener((v, event)-> onTouchHideKeyboard(v, event));
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
