package im.whale.isd.company.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * The ViewModel store one shareViewModels scope shares among its hosts (activities, fragments).
 * When the last registered host is destroyed the store is cleared and the scope forgotten.
 */
public class VMStore implements ViewModelStoreOwner {
    private final ViewModelStore store = new ViewModelStore();
    private final List<LifecycleOwner> hosts = new ArrayList<>();

    public void register(LifecycleOwner host) {
        if (hosts.contains(host)) return;
        hosts.add(host);
        host.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event != Lifecycle.Event.ON_DESTROY) return;
            hosts.remove(source);
            if (hosts.isEmpty()) {
                store.clear();
                ShareViewModelExtKt.getVmStores().values().remove(this);
            }
        });
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return store;
    }
}
