package eloo.edadoudou;

import java.lang.reflect.Method;

/** Calls Natives' private static entry points as the engine does through JNI. */
final class Engine {

	static Object call(String name, Object... args) {
		for (Method m : Natives.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					m.setAccessible(true);
					return m.invoke(null, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no Natives." + name);
	}
}
