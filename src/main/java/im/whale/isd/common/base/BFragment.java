/*
 * Builds a fragment from its generic view-binding type and registers it with PageManager like
 * BActivity. It inherits the host activity's OpenInfo for result callbacks. Data loads lazily:
 * prepareFetchData runs initData then initView once, when the view exists and
 * setUserVisibleHint(true) has been received. Visibility callbacks come from the visible hint,
 * hidden changes, resume and pause. Each of these also feeds the render tracker.
 */
package im.whale.isd.common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.tellalor.flutter.whale_page_router.page.IWhalePage;
import com.tellalor.flutter.whale_page_router.router.OpenInfo;
import com.tellalor.flutter.whale_page_router.router.PageManager;

import im.whale.isd.common.track.page.PageRenderTrack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.UUID;

public abstract class BFragment<T extends ViewBinding> extends Fragment implements IWhalePage {
    public String path;
    public long startTime, renderTime;
    public T binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageManager.addPage(this);
        // 取父activity的openInfo
        if (getActivity() instanceof BActivity) {
            // The host's OpenInfo is copied once at creation. A later setOpenInfo on the activity
            // does not reach this fragment.
            this.setOpenInfo(((BActivity) getActivity()).getOpenInfo());
        }
    }

    @Override
    public void onDestroy() {
        PageManager.removePage(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The supplied inflater and container are not used. The binding is inflated by
        // initViewBinding through the fragment's own layout inflater, and its root is returned.
        this.getRenderTrack().onPageStart();
        initViewBinding(0);
        View root = binding.getRoot();
        // Posting delays onPageCreated until the root's queued message runs after this view is
        // returned.
        root.post(new Runnable() {
            @Override
            public void run() {
                getRenderTrack().onPageCreated(BFragment.this);
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void doOnVisibleInternal() {
        this.getRenderTrack().onPageVisible();
        onVisible();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view as ready and retries loading, because a visible hint that arrived before
        // the view existed was skipped then.
        isViewInitiated = true;
        prepareFetchData();
    }

    protected long startVisibleTime=0;
    /**
     * setUserVisibleHint()可能在onCreateView之前调用，所以在onActivityCreated()后
     * 还需要再判断一下是否需要执行prepareFetchData()方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change has to be detected before super.setUserVisibleHint stores the new value.
        boolean visibleChange = false;
        if (isVisibleToUser != this.getUserVisibleHint()) {
            visibleChange = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            prepareFetchData();
        }
        /**
         * 由于ViewPager产生的fragment默认Hint为true,而且先于onCreateView的调用，所以在这里可以做一些数据统计的操作。
         * 但是如果是FragmentManager里面add的fragment，就依赖于onHiddenChanged里面
         */
        if (isResumed() && visibleChange) {
            if(getUserVisibleHint()) {
                doOnVisibleInternal();
            }else{
                onInvisible();
            }
        }
    }


    protected boolean isVisibleToUser;

    public void prepareFetchData() {
        prepareFetchData(false);
    }

    protected boolean isViewInitiated;
    protected boolean isDataInitiated;

    public void prepareFetchData(boolean forceUpdate) {
        // All three conditions must hold. isVisibleToUser is only set by setUserVisibleHint, so a
        // fragment that never receives a true hint never loads here. forceUpdate reloads even
        // after the first load.
        if (isVisibleToUser && isViewInitiated&& (!isDataInitiated || forceUpdate)) {
            initData();
            initView();
            isDataInitiated = true;
        }
    }

    public abstract void initData();

    public abstract void initView();

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A show or hide through FragmentManager maps straight to the visible and invisible
        // callbacks.
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            doOnVisibleInternal();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility on resume requires both a true hint and not hidden, so ViewPager pages that
        // are offscreen stay silent.
        if (getUserVisibleHint() && !isHidden()) {
            doOnVisibleInternal();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each visible callback from a resume is paired with an invisible one
        // on pause.
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
    }

    protected int attachLayoutRes() {
        return 0;
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    /**
     * Same reflective inflation as BActivity: the direct superclass must be BFragment<SomeBinding>
     * with a concrete binding class. On failure, binding stays null.
     */
    protected void initViewBinding(int position) {
        //Java用ParameterizedType获取实现类上的泛型对象数组。泛型可能有多个，所以返回值是一个数组
        Type type = getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) type;
        Class<?> modelClass = (Class<?>) parameterizedType.getActualTypeArguments()[position];
        try {
            Method inflate = modelClass.getDeclaredMethod("inflate", LayoutInflater.class);
            binding = (T) inflate.invoke(null, getLayoutInflater());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private PageRenderTrack.FragmentRenderTracker renderTracker;

    /**
     * Created lazily; onCreateView calls it first, so tracking starts there.
     */
    public PageRenderTrack.FragmentRenderTracker getRenderTrack() {
        if (renderTracker == null) {
            renderTracker = PageRenderTrack.newFragmentTracker();
        }

        return renderTracker;
    }

    //子类可以使用getRenderTrack().onDataLoaded之类的方式调用或者也可以调用下面这两个方法
    protected void trackDataRendered() {
        this.getRenderTrack().onDataRendered(this);
    }

    protected void trackDataLoaded() {
        this.getRenderTrack().onDataLoaded(this);
    }

    // ---------- 跳转 / 回调 相关 Start ----------

    private String mUniqueId;
    private OpenInfo mOpenInfo;

    /**
     * Same lookup as BActivity: fromPageId resolves the opener through PageManager, which then
     * gets onResult. Each missing link is logged and the result is dropped.
     */
    public synchronized void sendOpenCallback(String name, Map info) {
        OpenInfo openInfo = getOpenInfo();
        if (openInfo == null) {
            Log.e("Router", "sendOpenCallback: openInfo is null");
            return;
        }
        String fromId = openInfo.fromPageId;
        if (fromId == null) {
            Log.e("Router", "sendOpenCallback: fromPageId is null");
            return;
        }
        IWhalePage fromPage = PageManager.page(fromId);
        if (fromPage == null) {
            Log.e("Router", "sendOpenCallback: fromPage is null");
            return;
        }
        fromPage.onResult(openInfo, name, info);
    }

    @Override
    public synchronized String getUniqueId() {
        if (mUniqueId == null) {
            mUniqueId = UUID.randomUUID().toString();
        }
        return mUniqueId;
    }

    public synchronized void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    @Override
    public synchronized OpenInfo getOpenInfo() {
        return mOpenInfo;
    }

    public synchronized void setOpenInfo(OpenInfo openInfo) {
        mOpenInfo = openInfo;
    }

    @Override
    public void onResult(@Nullable OpenInfo fromInfo, String name, @Nullable Map info) {
        // 子类实现具体接收回调的地方
        Log.d("Router", "onResult: name=" + name + ", info=" + info);
    }

    @Override
    public void close(boolean params) {
        // Closing a fragment page finishes its whole host activity; the flag is ignored.
        getActivity().finish();
    }

    // ---------- 跳转 / 回调 相关 End ----------

}
