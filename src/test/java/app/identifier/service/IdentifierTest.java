/*
 * Checks three things: that binding IdentifierService wakes a client thread waiting on the
 * client's lock and stores the binder; that observers fetch and keep ids through the service; and
 * that observers return null or log once the service or the client is gone.
 */
package app.identifier.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.identifier.observer.IdentifierObserver;

@RunWith(RobolectricTestRunner.class)
public class IdentifierTest {

	@Test
	public void connectedClientQueriesIdsOnChange() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IBinder binder = Robolectric.setupService(IdentifierService.class).onBind(null);
		ComponentName name = new ComponentName(app, IdentifierService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		IdentifierClient client = new IdentifierClient(app);
		IdentifierServiceConnection connection = new IdentifierServiceConnection(client);
		Object[] seen = new Object[1];
		Thread waiter = new Thread(() -> {
			synchronized (client.lock) {
				try {
					client.lock.wait(10000);
				} catch (InterruptedException e) {
				}
				seen[0] = client.service;
			}
		});
		waiter.start();
		// Spins until the waiter is inside lock.wait, so the connection's wake-up cannot arrive
		// before anyone is waiting.
		while (waiter.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(5);
		}
		app.bindService(new Intent(app, IdentifierService.class), connection, Context.BIND_AUTO_CREATE);
		// Idling the main looper delivers the bind result to the connection.
		shadowOf(Looper.getMainLooper()).idle();
		waiter.join(2000);
		// Finishing within two seconds, well short of the ten-second wait, shows that the waiter
		// was woken and did not time out.
		assertFalse(waiter.isAlive());
		assertSame(binder, seen[0]);

		IdentifierObserver observer = new IdentifierObserver(client, 2, "OAID");
		observer.onChange(false);
		String id = client.getId(2);
		assertNotNull(id);
		// onChange(true) leaves the id for 2 as it was, and that id matches what the service
		// returns for OAID.
		observer.onChange(true);
		assertEquals(id, client.getId(2));
		assertEquals(id, client.service.getId("OAID"));

		connection.onServiceDisconnected(name);
		assertNull(client.service);
		// With the service gone, an observer change stores nothing, so the id for 3 stays null.
		new IdentifierObserver(client, 3, "VAID").onChange(false);
		assertNull(client.getId(3));
		new IdentifierObserver(null, 4, "AAID").onChange(false);
		assertEquals("mIdentifierIdClient is null", ShadowLog.getLogsForTag("VMS_IDLG_SDK_Observer").get(0).msg);
	}
}
