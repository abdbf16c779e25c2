/*
 * Gives Gson an object allocator that creates instances by reflectively calling a stored static
 * method, after refusing types that cannot be instantiated.
 */
package unnamed;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodInvoker extends UnsafeAllocator {

    public final Method method;

    public MethodInvoker(Method method) {
        this.method = method;
    }

    @Override
    public <T> T newInstance(Class<T> clz) throws IllegalAccessException, InvocationTargetException {
        validate(clz);
        // Invoked with a null receiver, passing the class to create and Object.class; reflective
        // failures surface as the declared exceptions.
        return (T) method.invoke(null, clz, Object.class);
    }

    /**
     * Refuses interfaces and abstract classes, which no allocator can instantiate; Gson's own
     * check is package-private.
     */
    public static void validate(Class<?> clz) {
        int modifiers = clz.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + clz.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + clz.getName());
        }
    }
}
