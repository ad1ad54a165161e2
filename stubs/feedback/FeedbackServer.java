/*
 * Stand-in for the feedback server behind R.string.feedback_url (https://127.0.0.1:8443/feedback;
 * the real one is not reachable here): a small HTTPS server on 127.0.0.1 that records the body of
 * each request it receives and answers 200. Its RSA key and self-signed certificate (for
 * 127.0.0.1 and localhost) are made at start-up with the JDK alone, so a client must be told to
 * trust it: a test installs clientSslContext() (HttpsURLConnection.setDefaultSSLSocketFactory).
 * Start by hand: java stubs/feedback/FeedbackServer.java [port]   (port 8443 by default)
 */
package feedback;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class FeedbackServer {
    public static final int DEFAULT_PORT = 8443;

    private final List<String> received = new ArrayList<>();
    private final X509Certificate certificate;
    private final HttpsServer server;

    private FeedbackServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        certificate = selfSigned(keys);

        char[] password = "feedback".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", keys.getPrivate(), password, new Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (received) {
                received.add(body);
                received.notifyAll();
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1:port. */
    public static FeedbackServer start(int port) throws Exception {
        return new FeedbackServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies received so far, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits until at least count bodies have arrived or timeoutMillis passed; true if they did. */
    public boolean awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (received.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                received.wait(left);
            }
            return true;
        }
    }

    public X509Certificate certificate() {
        return certificate;
    }

    /** A client TLS context that trusts this server's certificate (and nothing else). */
    public SSLContext clientSslContext() throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("feedback", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        FeedbackServer server = start(port);
        System.out.println("Feedback stand-in listening on https://127.0.0.1:" + port + "/feedback");
        System.out.println("Its certificate (for curl --cacert):");
        System.out.println("-----BEGIN CERTIFICATE-----");
        System.out.println(Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(server.certificate.getEncoded()));
        System.out.println("-----END CERTIFICATE-----");
    }

    /* ------------- a self-signed X.509 v3 certificate, DER-encoded by hand ------------- */

    private static final byte[] OID_SHA256_WITH_RSA = {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B};
    private static final byte[] OID_COMMON_NAME = {0x55, 0x04, 0x03};
    private static final byte[] OID_SUBJECT_ALT_NAME = {0x55, 0x1D, 0x11};

    private static X509Certificate selfSigned(KeyPair keys) throws Exception {
        byte[] algorithm = der(0x30, der(0x06, OID_SHA256_WITH_RSA), der(0x05));
        byte[] name = der(0x30, der(0x31, der(0x30, der(0x06, OID_COMMON_NAME),
                der(0x0C, "127.0.0.1".getBytes(StandardCharsets.UTF_8)))));
        Instant now = Instant.now();
        byte[] validity = der(0x30, utcTime(now.minus(Duration.ofDays(1))), utcTime(now.plus(Duration.ofDays(3650))));
        byte[] altNames = der(0x30, der(0x82, "localhost".getBytes(StandardCharsets.US_ASCII)),
                der(0x87, new byte[]{127, 0, 0, 1}));
        byte[] extensions = der(0xA3, der(0x30, der(0x30, der(0x06, OID_SUBJECT_ALT_NAME), der(0x04, altNames))));
        byte[] tbs = der(0x30,
                der(0xA0, der(0x02, new byte[]{2})),                                  // version 3
                der(0x02, BigInteger.valueOf(now.toEpochMilli()).toByteArray()),    // serial
                algorithm, name, validity, name,
                keys.getPublic().getEncoded(),                                      // SubjectPublicKeyInfo
                extensions);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];                               // 0 unused bits
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] encoded = der(0x30, tbs, algorithm, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    private static byte[] utcTime(Instant instant) {
        String text = DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'").withZone(ZoneOffset.UTC).format(instant);
        return der(0x17, text.getBytes(StandardCharsets.US_ASCII));
    }

    /** One DER element: tag, length, then the parts as its content. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) content.writeBytes(part);
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length < 0x100 ? 1 : length < 0x10000 ? 2 : 3;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) out.write(length >> (8 * i));
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }
}
