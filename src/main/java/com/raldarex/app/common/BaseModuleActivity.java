/*
 * Activity that hosts module fragments in fragment_container_child below a shared title bar.
 * onCreate finds the window content and status views, builds a TitleBarLayout whose back button
 * pops the fragment back stack or falls back to onBackPressed, binds it to the content view,
 * attaches it and registers for settings changes; onDestroy detaches the title bar and
 * unregisters. The ModuleWindowAgent gets key presses first and gives fragments the title bar,
 * this activity and the support fragment manager. onResume shows the title bar's tag layout.
 */
package com.raldarex.app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.navigation.TitleBarController;
import app.window.ModuleWindowAgent;
import app.window.TitleBarLayout;
import com.raldarex.app.setting.SettingsChangeListener;
import com.raldarex.app.setting.SettingsListenerManager;
import com.raldarex.businesslib.activity.BaseActivity;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.foxscan.phone.R;

@ContentLayout(resId = R.layout.activity_module_common)
@SuppressLint({"NonConstantResourceId"})
public class BaseModuleActivity extends BaseActivity implements SettingsChangeListener {
    // getTitleBar returns moduleController, which stays null until onCreate has built it.
    public final ModuleWindowAgent fragmentContainerBinder = new ModuleWindowAgent(R.id.fragment_container_child) {
        @Override
        public TitleBarController getTitleBar() {
            return BaseModuleActivity.this.moduleController;
        }

        @Override
        public Activity getActivity() {
            return BaseModuleActivity.this;
        }

        @Override
        public FragmentManager getFragmentManager() {
            return BaseModuleActivity.this.getSupportFragmentManager();
        }
    };
    public TitleBarLayout moduleController;
    public View statusBarView;
    public View windowContentView;

    private void onNavigateBack(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // With at least one entry, for example one pushed fragment, only that entry is popped;
        // with zero entries the activity's own back handling runs.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            onBackPressed();
        }
    }

    // Only valid after onCreate has looked up windowContentView; before that the field is null and
    // this call throws NullPointerException.
    public void setWindowBackground(int resId) {
        this.windowContentView.setBackgroundResource(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before the title bar is created, because bindViews below needs this view.
        this.windowContentView = findViewById(R.id.layout_window_content);
        this.statusBarView = findViewById(R.id.status_view);
        TitleBarLayout titleBarLayout = new TitleBarLayout();
        this.moduleController = titleBarLayout;
        titleBarLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseModuleActivity.this.onNavigateBack(view);
            }
        });
        this.moduleController.bindViews(this.windowContentView);
        this.moduleController.onAttach(this);
        // Paired with removeListener in onDestroy, so the settings manager no longer holds this
        // activity once it is destroyed.
        SettingsListenerManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TitleBarLayout titleBarLayout = this.moduleController;
        // moduleController is set only in onCreate, so it is null-checked before detaching.
        if (titleBarLayout != null) {
            titleBarLayout.onDetach(this);
        }
        SettingsListenerManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment agent gets the first chance at each key; a true result consumes the key and
        // the default handling is skipped.
        if (this.fragmentContainerBinder.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Settings callback that does nothing here; subclasses can override it to react to font size
    // changes.
    public void onFontSetting(float fontSize) {
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleBarLayout titleBarLayout = this.moduleController;
        // Same null guard as in onDestroy, since the title bar exists only after onCreate.
        if (titleBarLayout != null) {
            titleBarLayout.showTagLayout();
        }
    }
}
