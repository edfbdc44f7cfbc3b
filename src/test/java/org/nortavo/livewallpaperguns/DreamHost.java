package org.nortavo.livewallpaperguns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;

/**
 * Starts a dream as the system does on SDK 35: creates and binds the service, then attaches it;
 * the dream manager, which Robolectric leaves null, is a stand-in that opens the DreamActivity
 * hosting the dream's window.
 */
final class DreamHost {

	private DreamHost() {
	}

	/**
	 * Starts the dream and returns it once its window is attached.
	 */
	static <T extends DreamService> T start(Class<T> dreamClass) throws Exception {
		T dream = Robolectric.setupService(dreamClass);
		Field manager = DreamService.class.getDeclaredField("mDreamManager");
		manager.setAccessible(true);
		manager.set(dream, Proxy.newProxyInstance(IDreamManager.class.getClassLoader(),
				new Class<?>[] {IDreamManager.class}, (proxy, method, args) -> {
					if (method.getName().equals("startDreamActivity")) {
						Robolectric.buildActivity(DreamActivity.class, (Intent) args[0]).setup();
					}
					return null;
				}));
		IDreamService service = IDreamService.Stub.asInterface(dream.onBind(new Intent(dream, dreamClass)));
		service.attach(new Binder(), false, false, new IRemoteCallback.Stub() {
			@Override public void sendResult(Bundle data) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return dream;
	}

	/**
	 * The view the dream set as its content.
	 */
	static View content(DreamService dream) {
		return ((ViewGroup) dream.getWindow().findViewById(android.R.id.content)).getChildAt(0);
	}
}
