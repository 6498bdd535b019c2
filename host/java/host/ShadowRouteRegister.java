package host;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Host stand-in for ARouter's route registration. On a device the build's annotation processor
 * writes a route table for every {@code @Route} class and ARouter finds the tables in the APK's
 * dex files; the JVM host has no dex files and this build runs no annotation processor. So, in the
 * hook the arouter-register plugin fills ({@code LogisticsCenter.loadRouterMap}), the host
 * registers the library's own tables from the class path and reads the app's {@code @Route}
 * annotations (class-file retention) from its class files. Registered in robolectric.properties.
 */
@Implements(value = LogisticsCenter.class, isInAndroidSdk = false)
public class ShadowRouteRegister {
    private static final String TABLES = "com/alibaba/android/arouter/routes";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    @Implementation
    protected static void loadRouterMap() throws IOException, URISyntaxException {
        URL tables = LogisticsCenter.class.getClassLoader().getResource(TABLES);
        if (tables == null) {
            return;
        }
        Path tableDir = Path.of(tables.toURI());
        for (File table : tableDir.toFile().listFiles()) {
            String name = (TABLES + "/" + table.getName()).replace('/', '.').replace(".class", "");
            ReflectionHelpers.callStaticMethod(LogisticsCenter.class, "register", ClassParameter.from(String.class, name));
        }
        Map<String, RouteMeta> routes = ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(LogisticsCenter.class.getClassLoader(), "com.alibaba.android.arouter.core.Warehouse"), "routes");
        Path classes = tableDir.getParent().getParent().getParent().getParent().getParent();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            byte[] bytes = Files.readAllBytes(file);
            if (!new String(bytes, StandardCharsets.ISO_8859_1).contains(ROUTE)) {
                continue;
            }
            String[] path = new String[1];
            ClassReader reader = new ClassReader(bytes);
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!ROUTE.equals(descriptor)) {
                        return null;
                    }
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("path".equals(name)) {
                                path[0] = (String) value;
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
            if (path[0] == null) {
                continue;
            }
            Class<?> target = ReflectionHelpers.loadClass(LogisticsCenter.class.getClassLoader(), reader.getClassName().replace('/', '.'));
            RouteType type = android.app.Activity.class.isAssignableFrom(target) ? RouteType.ACTIVITY
                    : androidx.fragment.app.Fragment.class.isAssignableFrom(target) ? RouteType.FRAGMENT
                    : IProvider.class.isAssignableFrom(target) ? RouteType.PROVIDER : RouteType.UNKNOWN;
            String group = path[0].substring(1, path[0].indexOf('/', 1));
            routes.put(path[0], RouteMeta.build(type, target, path[0], group, null, -1, Integer.MIN_VALUE));
        }
    }
}
