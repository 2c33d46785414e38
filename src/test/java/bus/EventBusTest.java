/*
 * Checks EventBus delivery. Events reach @Subscribe methods whose parameter type accepts them,
 * subclasses included; registering twice delivers once, and unregister stops delivery. A post from
 * a worker thread is queued to the main looper, so the test idles that looper to deliver it. An
 * unregister before the idle drops the queued event. tearDown unregisters the shared subscriber so
 * the singleton bus keeps no reference between tests.
 */
package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Base {
    }

    static class Derived extends Base {
    }

    static class Other {
    }

    public static class Subscriber {
        final List<Object> bases = new ArrayList<>();
        final List<Object> others = new ArrayList<>();
        final List<Looper> loopers = new ArrayList<>();

        @Subscribe
        public void onBase(Base event) {
            bases.add(event);
            // Records the looper each call runs on, so the worker test can confirm delivery on the
            // main one.
            loopers.add(Looper.myLooper());
        }

        @Subscribe
        public void onOther(Other event) {
            others.add(event);
        }

        /**
         * Has a matching parameter but no annotation; if the bus ever called it, the error would
         * fail the test.
         */
        public void notAnnotated(Base event) {
            throw new AssertionError("not a subscriber method");
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(subscriber);
    }

    @Test
    public void deliversToMethodsWhoseParameterAcceptsTheEvent() {
        EventBus.getInstance().register(subscriber);
        Derived derived = new Derived();
        // Posted through getDefault while registration used getInstance. The delivery shows both
        // reach the same subscriber.
        EventBus.getDefault().post(derived);
        // A String matches no parameter type, so neither list records it.
        EventBus.getDefault().post("no subscriber takes a String");

        assertEquals(1, subscriber.bases.size());
        assertSame(derived, subscriber.bases.get(0));
        assertTrue(subscriber.others.isEmpty());
    }

    @Test
    public void registeringTwiceDeliversOnce() {
        EventBus.getInstance().register(subscriber);
        EventBus.getInstance().register(subscriber);
        EventBus.getInstance().post(new Other());

        assertEquals(1, subscriber.others.size());
    }

    @Test
    public void nothingArrivesAfterUnregister() {
        EventBus.getInstance().register(subscriber);
        EventBus.getInstance().unregister(subscriber);
        EventBus.getInstance().post(new Base());

        assertTrue(subscriber.bases.isEmpty());
    }

    @Test
    public void postFromWorkerThreadArrivesOnMainThread() throws InterruptedException {
        EventBus.getInstance().register(subscriber);
        Thread worker = new Thread(() -> EventBus.getInstance().post(new Base()));
        worker.start();
        worker.join();
        assertTrue("delivery waits for the main looper", subscriber.bases.isEmpty());

        // Idling the main looper runs the delivery queued by the worker's post.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscriber.bases.size());
        assertSame(Looper.getMainLooper(), subscriber.loopers.get(0));
    }

    @Test
    public void unregisterBeforeTheMainThreadRunsDropsAPendingEvent() throws InterruptedException {
        EventBus.getInstance().register(subscriber);
        Thread worker = new Thread(() -> EventBus.getInstance().post(new Base()));
        worker.start();
        worker.join();
        // Unregistering between the post and the idle leaves the queued event with no subscriber.
        EventBus.getInstance().unregister(subscriber);

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(subscriber.bases.isEmpty());
    }
}
