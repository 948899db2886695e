/*
 * Plugs MainActivity into the ActivityHostFragment base by returning it from getActivityClass, its
 * only override.
 */
package com.obvenor.news.fragments;

import android.app.Activity;

import com.obvenor.news.MainActivity;
import com.obvenor.news.utils.ActivityHostFragment;

public class MainFragment extends ActivityHostFragment {
    @Override
    protected Class<? extends Activity> getActivityClass() {
        return MainActivity.class;
    }
}
