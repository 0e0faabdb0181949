// Stand-in for Forge 47.4: calls @SubscribeEvent methods for events of their parameter type, highest priority first; addListener consumers take every event posted.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> call) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        Class<?> owner = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : owner.getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) != target instanceof Class) continue;
            listeners.add(new Listener(s.priority(), m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(target instanceof Class ? null : target, e);
                } catch (ReflectiveOperationException x) {
                    // Listener exceptions come out wrapped in IllegalStateException; Forge
                    // rethrows the listener's own exception.
                    throw new IllegalStateException(m + " failed", x.getCause() == null ? x : x.getCause());
                }
            }));
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener(EventPriority.NORMAL, Event.class, (Consumer<Event>) consumer));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            // Delivery stops at the first cancel; Forge still calls listeners marked
            // receiveCanceled.
            if (event.isCanceled()) break;
            if (l.type().isInstance(event)) l.call().accept(event);
        }
        return event.isCanceled();
    }
}
