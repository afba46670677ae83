/*
 * Abstract list screen that inflates a layout chosen by the subclass and observes its own request:
 * subclasses feed onNext and onError and call showList once data or a failure arrives, which swaps
 * the loading view for the list. findListView and showList read getView(), so they only work
 * between onCreateView and onDestroyView.
 */
package com.garrorix.app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dfsjkalfjds.gjiewooogjdksl.R;
import com.garrorix.app.utils.ViewHelper;

import rx.Observer;

/**
 * A fragment showing a list from its layout (android.R.id.list), with a loading view (pb_loading)
 * until showList. It observes its own request.
 */
public abstract class GarrorixListFragment extends GarrorixFragment implements Observer<Object> {
    /**
     * Zero until setLayoutId runs; it must be set before onCreateView, as subclasses do in
     * onCreate.
     */
    private int layoutId;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    public ListView findListView() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void showList() {
        ViewHelper.hide(getView().findViewById(R.id.pb_loading));
        ViewHelper.show(findListView());
    }

    protected abstract void reload();

    @Override
    public void onCompleted() {
    }
}
