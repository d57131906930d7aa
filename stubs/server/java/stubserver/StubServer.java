/*
 * Stand-in server for the university's services. The app calls https servers of the university
 * (mobil.university.example/api, mobiladmin/mail/mobil/www.torrilio.edu.tr, app.campus.example,
 * ...) and a radio stream, none of which can be reached here. stubs/server/hosts points every
 * one of those names at 127.0.0.1 (-Djdk.net.hosts.file) and this server answers them, computing
 * each reply from the request and the data set in stubs/server/data (see Data).
 *
 * StubServer: starts the JDK's com.sun.net.httpserver on 127.0.0.1, ports 443 (HTTPS), 80 (HTTP)
 * and 44445 (HTTP, the radio stream), and routes every request by Host header and path to the
 * handlers the areas (classes implementing Area) add. start() is idempotent: one server per JVM,
 * in-process, on daemon threads; main() runs it alone until killed.
 *  - Keystore: -Dstubserver.keystore (default target/stub-server.jks under the project root,
 *    made by build/prepare.sh), password -Dstubserver.keystore.password (default changeit).
 *  - -Dstubserver.verbose=true logs every request to stderr; unrouted requests and handler
 *    failures are always logged.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    public static final int STREAM_PORT = 44445;

    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;
    private static Routes routes;

    private StubServer() {
    }

    /** Runs the server alone (a run command): start, then wait until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("stub server: listening on " + HOST + " ports " + HTTPS_PORT + ", " + HTTP_PORT + ", " + STREAM_PORT);
        Thread.currentThread().join();
    }

    /** Starts the server unless it runs in this JVM already. */
    public static synchronized void start() {
        Class<?> home = home(StubServer.class);
        if (home != null) {
            call(home, "start");
            return;
        }
        if (!servers.isEmpty()) {
            return;
        }
        Routes table = new Routes();
        for (Area area : areas()) {
            table.area(area.getClass().getSimpleName());
            area.routes(table);
        }
        routes = table;
        SSLContext ssl = sslContext();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        // HttpServer's dispatcher threads take the daemon flag of the thread that starts them.
        final RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(() -> {
            try {
                HttpsServer https = HttpsServer.create();
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                listen(https, HTTPS_PORT);
                listen(HttpServer.create(), HTTP_PORT);
                listen(HttpServer.create(), STREAM_PORT);
            } catch (IOException | RuntimeException e) {
                failure[0] = new IllegalStateException("stub server: cannot start: " + e, e);
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            stop();
            throw failure[0];
        }
    }

    /** Stops the server (it can be started again). */
    public static synchronized void stop() {
        Class<?> home = home(StubServer.class);
        if (home != null) {
            call(home, "stop");
            return;
        }
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private static void listen(HttpServer server, int port) throws IOException {
        try {
            server.bind(new InetSocketAddress(HOST, port), 50);
        } catch (BindException e) {
            throw new BindException("port " + port + " of " + HOST + ": " + e.getMessage() + " (another stub server running?)");
        }
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(executor);
        server.start();
        servers.add(server);
    }

    private static void dispatch(HttpExchange exchange) {
        String host = Call.hostOf(exchange);
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String what = method + " " + (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                + host + exchange.getRequestURI();
        if (Boolean.getBoolean("stubserver.verbose")) {
            System.err.println("stub server: " + what);
        }
        Routes.Match match = routes.find(host, method, path);
        Call call = new Call(exchange, match.params == null ? Collections.<String, String>emptyMap() : match.params);
        try {
            if (match.route == null) {
                System.err.println("stub server: no route for " + what);
                throw new Call.Fail(match.otherMethod ? 405 : 404, "the stub server has no route for " + what);
            }
            match.route.handler.handle(call);
            if (!call.replied()) {
                throw new IllegalStateException("handler of " + match.route.where + " sent no reply");
            }
        } catch (Call.Fail fail) {
            if (!call.replied()) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("error", fail.getMessage());
                call.json(fail.status, error);
            }
        } catch (Exception | Error e) {
            System.err.println("stub server: " + what + " failed: " + e);
            e.printStackTrace();
            if (!call.replied()) {
                try {
                    Map<String, Object> error = new LinkedHashMap<>();
                    error.put("error", String.valueOf(e));
                    call.json(500, error);
                } catch (RuntimeException ignored) {
                    // the client is gone
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static SSLContext sslContext() {
        String path = System.getProperty("stubserver.keystore", "target/stub-server.jks");
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(System.getProperty("user.dir"), path);
        }
        char[] password = System.getProperty("stubserver.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(file)) {
            KeyStore keyStore = KeyStore.getInstance("JKS"); // reads PKCS12 too (keystore.type.compat)
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            // The first provider: Conscrypt when Robolectric has installed it (JSSE, initialised
            // after that, fails on Conscrypt's EC parameters), else the JDK's JSSE, initialised
            // now by the first engine so that a Conscrypt installed later cannot break it.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot load the TLS key from " + file
                    + " (made by build/prepare.sh; -Dstubserver.keystore=...): " + e, e);
        }
    }

    /** The areas: the public Area classes of this package (and below), by class name. */
    private static List<Area> areas() {
        String prefix = StubServer.class.getPackage().getName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            URL location = StubServer.class.getProtectionDomain().getCodeSource().getLocation();
            File root = new File(location.toURI());
            if (root.isDirectory()) {
                collect(new File(root, prefix), prefix, names);
            } else {
                try (JarFile jar = new JarFile(root)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(prefix) && name.endsWith(".class")) {
                            names.add(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot list the areas: " + e, e);
        }
        Collections.sort(names);
        List<Area> areas = new ArrayList<>();
        for (String name : names) {
            if (name.contains("$")) {
                continue;
            }
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> c = Class.forName(className, false, StubServer.class.getClassLoader());
                int mod = c.getModifiers();
                if (Area.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(mod) && Modifier.isPublic(mod)) {
                    areas.add((Area) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stub server: cannot make area " + className + ": " + e, e);
            }
        }
        return areas;
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", names);
            } else if (f.getName().endsWith(".class")) {
                names.add(prefix + f.getName());
            }
        }
    }

    /**
     * The same class as loaded by the system class loader, when c was loaded by another one (e.g.
     * Robolectric's sandbox), else null. The server and the store live in the system copy, so
     * that there is one per JVM whichever class loader a test uses.
     */
    static Class<?> home(Class<?> c) {
        try {
            Class<?> home = Class.forName(c.getName(), true, ClassLoader.getSystemClassLoader());
            return home == c ? null : home;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    private static void call(Class<?> home, String method) {
        try {
            home.getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
