// Part of the stand-in for the bank's server: its web front on loopback, plain (the app's environment) or TLS (the
// OAuth hosts: the app's security API opens https connections only; a self-signed certificate for the loopback address,
// made at start). It hands each request on to the bank server, with the characters a URI may not hold in the request
// target percent-encoded (an unfilled "${id}" of a template), as a web front takes them; the reply goes back with its
// header names in their canonical form (Set-Cookie), as the bank's web front writes them.
package bankserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class Front {

    /** The certificate a client must trust to reach a TLS front; null for a plain one. */
    public final X509Certificate certificate;
    private final ServerSocket socket;
    private final int bankPort;

    /** Starts a plain front on the loopback port (0: a free one) in front of the bank server listening on bankPort. */
    public Front(int bankPort, int port) throws IOException {
        this.bankPort = bankPort;
        certificate = null;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        start();
    }

    /** Starts a TLS front on a free loopback port in front of the bank server listening on bankPort. */
    public Front(int bankPort) throws IOException {
        this.bankPort = bankPort;
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair pair = generator.generateKeyPair();
            X509V3CertificateGenerator cert = new X509V3CertificateGenerator();
            cert.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
            cert.setSubjectDN(new X500Principal("CN=" + host));
            cert.setIssuerDN(new X500Principal("CN=" + host));
            cert.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
            cert.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000));
            cert.setPublicKey(pair.getPublic());
            cert.setSignatureAlgorithm("SHA256withECDSA");
            cert.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, host)));
            certificate = cert.generate(pair.getPrivate(), new SecureRandom());
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("bank", pair.getPrivate(), new char[0], new Certificate[]{certificate});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, new char[0]);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            socket = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        start();
    }

    private void start() {
        Thread accept = new Thread(this::accept, "bank-front");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String url() {
        return (certificate == null ? "http://" : "https://") + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> pass(client), "bank-front-request").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One request: to the bank server with "Connection: close", its whole reply back with canonical header names and "Connection: close". */
    private void pass(Socket client) {
        try (Socket c = client; Socket bank = new Socket(InetAddress.getLoopbackAddress(), bankPort)) {
            InputStream in = c.getInputStream();
            String head = target(head(in));
            Matcher length = Pattern.compile("(?i)\r\ncontent-length: *(\\d+)").matcher(head);
            byte[] body = in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
            bank.getOutputStream().write((head.replaceAll("(?i)\r\nconnection:[^\r]*", "") + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            bank.getOutputStream().write(body);
            InputStream reply = bank.getInputStream();
            StringBuilder canonical = new StringBuilder();
            // The front closes the client's connection after the reply, so the reply says so (no keep-alive reuse).
            Matcher name = Pattern.compile("\r\n([^:\r]+):").matcher(head(reply).replaceAll("(?i)\r\nconnection:[^\r]*", "")
                    + "\r\nConnection: close");
            while (name.find()) {
                name.appendReplacement(canonical, "\r\n" + canonical(name.group(1)) + ":");
            }
            name.appendTail(canonical);
            c.getOutputStream().write(canonical.append("\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().write(reply.readAllBytes());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** The request or status line and header lines, up to the empty line. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b, last = 0; last != 0x0D0A0D0A && (b = in.read()) >= 0; last = last << 8 | b) {
            head.write(b);
        }
        String text = head.toString(StandardCharsets.ISO_8859_1);
        return text.substring(0, Math.max(0, text.length() - 4));
    }

    /** The head with the characters a URI may not hold in the request line's target percent-encoded. */
    private static String target(String head) {
        int from = head.indexOf(' ') + 1;
        int to = head.indexOf(' ', from);
        if (from == 0 || to < 0) {
            return head;
        }
        StringBuilder encoded = new StringBuilder();
        for (char c : head.substring(from, to).toCharArray()) {
            encoded.append(c > ' ' && c < 0x7F && "\"<>\\^`{|}".indexOf(c) < 0 ? String.valueOf(c) : String.format("%%%02X", (int) c));
        }
        return head.substring(0, from) + encoded + head.substring(to);
    }

    /** e.g. Set-cookie to Set-Cookie. */
    private static String canonical(String name) {
        StringBuilder out = new StringBuilder();
        for (String word : name.split("-")) {
            out.append(out.length() > 0 ? "-" : "").append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
        }
        return out.toString();
    }
}
