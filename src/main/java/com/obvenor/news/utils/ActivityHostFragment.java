/*
 * Creates a LocalActivityManager bound to the host activity in onCreate, and in onCreateView
 * starts the subclass's activity under its class name and returns that activity's decor view as
 * the fragment's view. Each later lifecycle callback is passed on, so the hosted activity resumes,
 * pauses, stops and is destroyed along with the fragment. Subclasses only name the class.
 */
package com.obvenor.news.utils;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs the Activity that getActivityClass() names inside this fragment: its window becomes the
 * fragment's view, and the fragment's lifecycle is handed on to it.
 */
public abstract class ActivityHostFragment extends Fragment {

    private LocalActivityManager localActivityManager;

    protected abstract Class<? extends Activity> getActivityClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true flag is single mode, so at most one hosted activity is resumed at a time.
        localActivityManager = new LocalActivityManager(getActivity(), true);
        localActivityManager.dispatchCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = new Intent(getActivity(), getActivityClass());
        // The class name serves as the activity's id in the manager.
        View hosted = localActivityManager.startActivity(getActivityClass().getName(), intent).getDecorView();
        // a window that was shown before still has its old parent
        if (hosted.getParent() != null)
            ((ViewGroup) hosted.getParent()).removeView(hosted);
        return hosted;
    }

    @Override
    public void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes on whether the host activity is finishing, so the hosted activity can finish with
        // it.
        localActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same flag as in onPause, for the final teardown.
        localActivityManager.dispatchDestroy(getActivity().isFinishing());
    }
}
