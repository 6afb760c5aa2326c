/*
 * Base for fragments that pairs a layout with a presenter. onCreateView inflates the layout and
 * creates the presenter, and onViewCreated binds the views with ButterKnife. onActivityCreated
 * stores the host activity, attaches the presenter and calls initData, and onDestroyView detaches
 * the presenter and unbinds. The loading helpers forward to the host BaseActivity's dialog.
 */
package cn.seldenor.ezcx.client.apublic.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment<V, T extends BasePresenter<V>, R extends BaseActivity> extends Fragment {
    protected T presenter;
    /**
     * Set in onActivityCreated; showLoading and hideLoading use it, so calling them earlier throws
     * a NullPointerException.
     */
    protected R activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        presenter = initPresenter();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (R) getActivity();
        if (null != presenter) {
            // The fragment itself must implement V; the presenter is attached only once the host
            // activity is known.
            presenter.attachView((V) this);
        }
        initData();
    }


    @Override
    public void onDestroyView() {
        // 关闭数据层
        if (null != presenter) {
            presenter.detachView();
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutResId();

    protected abstract T initPresenter();

    protected void initData() {
    }

    public void showLoading() {
        activity.showLoading("");
    }


    public void hideLoading() {
        activity.hideLoading();
    }

    public void onSucceed() {
        hideLoading();
    }

    /**
     * Unlike the activity's onError, this shows no toast.
     */
    public void onError() {
        hideLoading();
    }

}
