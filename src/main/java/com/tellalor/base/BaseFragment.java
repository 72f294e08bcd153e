/*
 * Base fragment that inflates the subclass layout without attaching it to the container, binds its
 * views, then calls initData followed by initView with the root view. The binding is released in
 * onDestroyView, and onDestroy releases it again only when it is still set.
 */
package com.tellalor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Subclasses supply the layout. Views are bound on each onCreateView and unbound in
 * onDestroyView.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder bind;

    public abstract int attachLayoutRes();

    public abstract void initData();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(attachLayoutRes(), container, false);
        bind = ButterKnife.bind(this, rootView);
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }
}
