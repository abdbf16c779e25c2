/*
 * Gson ObjectConstructor that creates instances of rawType through Gson's UnsafeAllocator, which
 * allocates objects without running any constructor. Any failure is rethrown as a RuntimeException
 * that names the target type.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Type;

public class NoArgsInstanceCreator implements ObjectConstructor {

    public final ConstructorConstructor gson;
    public final Class rawType;
    public final Type type;
    public final UnsafeAllocator constructorConstructor;

    public NoArgsInstanceCreator(ConstructorConstructor gson, Class rawType, Type type) {
        this.gson = gson;
        this.rawType = rawType;
        this.type = type;
        // The allocator is picked once, when this creator is built, and reused for every construct
        // call.
        constructorConstructor = UnsafeAllocator.create();
    }

    @Override
    public Object construct() {
        try {
            return constructorConstructor.newInstance(rawType);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + type
                    + ". " +
                    "Registering an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }
}
