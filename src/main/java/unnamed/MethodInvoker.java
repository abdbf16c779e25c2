package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker extends BaseMethodInvoker {

    public final Method method;

    public MethodInvoker(Method method) {
        this.method = method;
    }

    @Override
    public <T> T newInstance(Class<T> clz) throws IllegalAccessException, InvocationTargetException {
        validate(clz);
        // Invokes a static method with a null receiver, passing the target class and Object.class.
        return (T) method.invoke(null, clz, Object.class);
    }
}
