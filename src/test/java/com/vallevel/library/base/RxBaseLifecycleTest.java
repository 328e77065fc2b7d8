package com.vallevel.library.base;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.vallevel.library.base.activity.RxBaseActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screens bind their requests to their lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class RxBaseLifecycleTest {

    public static class HostActivity extends RxBaseActivity {
    }

    @Test
    public void requestsBoundWhileResumedEndOnPauseAndUntilEventEndsThere() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        PublishSubject<Integer> source = PublishSubject.create();
        TestObserver<Integer> untilDestroy = source.compose(controller.get().<Integer>bindUntilEvent(ActivityEvent.DESTROY)).test();
        TestObserver<Integer> bound = source.compose(controller.get().<Integer>bindToLifecycle()).test();

        source.onNext(1);
        controller.pause();
        source.onNext(2);
        bound.assertValues(1).assertComplete();
        untilDestroy.assertValues(1, 2).assertNotComplete();
        controller.stop().destroy();
        untilDestroy.assertComplete();
    }
}
