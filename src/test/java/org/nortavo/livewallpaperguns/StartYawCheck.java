package org.nortavo.livewallpaperguns;
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class StartYawCheck {
	static Object f(Class<?> c, Object o, String n) throws Exception { java.lang.reflect.Field x = c.getDeclaredField(n); x.setAccessible(true); return x.get(o); }
	@org.junit.Test public void yaw() throws Exception {
		Wallpaper.GunsEngine e = EngineHost.start(1080, 1920);
		GunsRenderer r = EngineHost.renderer(e);
		EngineHost.awaitFrames(r, 1, 60000);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			System.out.println("YAW " + f(org.nortavo.livewallpapertulips.common.BaseRenderer.class, r, "angleYaw") + " imp " + f(GunsRenderer.class, r, "rotationImpulse") + " auto " + f(GunsRenderer.class, r, "bAutoRotate") + " rot " + f(GunsRenderer.class, r, "bRotation") + " frames " + f(org.nortavo.livewallpapertulips.common.BaseRenderer.class, r, "framesCount"));
		}
	}
}
