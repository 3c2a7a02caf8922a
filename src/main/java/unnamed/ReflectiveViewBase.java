package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a view from another package's layout and calls that view's methods by name.
 */
abstract class ReflectiveViewBase {
    /** The package the layout and the view's classes come from. */
    String packageName;

    private final Map<String, Method> methods = new HashMap<String, Method>();

    /** Inflates the package's layout of that name with the package's own context and class loader. */
    View loadWidgetView(Context context, String layoutName) throws Exception {
        Context skinContext = context.createPackageContext(packageName,
                Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        int layoutId = skinContext.getResources().getIdentifier(layoutName, "layout", packageName);
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(skinContext).inflate(layoutId, null);
    }

    void registerMethod(Class viewClass, String name, Class[] parameterTypes) throws NoSuchMethodException {
        methods.put(name, viewClass.getMethod(name, parameterTypes));
    }

    /** Calls a registered method; a method not registered or one that throws returns null. */
    Object invokeMethod(View view, String name, Object... args) {
        Method method = methods.get(name);
        if (method == null || view == null) {
            return null;
        }
        try {
            return method.invoke(view, args);
        } catch (Exception e) {
            android.util.Log.e("Launcher.ClockWeatherWidget", "invoke " + name, e);
            return null;
        }
    }
}
