package com.vallevel.platform.module.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.DeleteSkuEvent;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Presenters hear the RxBus events of the types they registered, until they unregister. */
@RunWith(RobolectricTestRunner.class)
public class BaseRxBusPresenterTest {

    @Test
    public void registeredConsumerGetsOnlyItsEventTypeUntilUnregistered() {
        BaseRxBusPresenter<Object> presenter = new BaseRxBusPresenter<>(new Object());
        List<String> received = new ArrayList<>();
        presenter.registerRxBus(DeleteSkuEvent.class, event -> received.add(event.getSkus()));

        RxBus.getIntanceBus().post(new DeleteSkuEvent("1,2"));
        RxBus.getIntanceBus().post(new UpdateCartCountEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("1,2", received.get(0));

        presenter.unregisterRxBus();
        RxBus.getIntanceBus().post(new DeleteSkuEvent("3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void detachViewStopsTheSubscriptions() {
        BaseRxBusPresenter<Object> presenter = new BaseRxBusPresenter<>(new Object());
        List<Object> received = new ArrayList<>();
        presenter.registerRxBus(UpdateCartCountEvent.class, received::add);
        presenter.detachView();

        RxBus.getIntanceBus().post(new UpdateCartCountEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, received.size());
        assertEquals(null, presenter.getView());
    }
}
