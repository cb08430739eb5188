// Stand-in for Forge's event bus: static @SubscribeEvent handlers get each event their parameter type fits.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> handlers = new ArrayList<>();

    public void register(Class<?> subscriber) {
        for (Method m : subscriber.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                handlers.add(m);
            }
        }
    }

    /**
     * Handlers run in registration order; unlike Forge, there are no priorities, and post returns
     * nothing rather than whether the event was cancelled.
     */
    public void post(Event event) {
        for (Method m : handlers) {
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) throw r;
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
