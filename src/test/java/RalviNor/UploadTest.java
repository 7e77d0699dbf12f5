package RalviNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.text.Document;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import browser.AppletViewer;
import site.UploadServer;

/** The upload, as the page starts it, against a server on a free local port. */
public class UploadTest {

    @Test
    public void uploadSendsEachFileWithItsMd5AndTheFormThenEmptiesTheList() throws Exception {
        File store = Files.createTempDirectory("store").toFile();
        HttpServer server = UploadServer.start(0, store);
        Page page = new Page("RalviNor", url(server));
        try {
            byte[] a = bytes(700), b = bytes(300);
            UploadController2 c = add(page, page.file("a.txt", a), page.file("sub/b.bin", b));
            AppletViewer.callLine(page.uploader(), "jsRegisterUploadListener onUpload");
            AppletViewer.callLine(page.uploader(), "jsRegisterUploaded onUploaded");
            Page.printed();
            upload(page);
            awaitDone(c);
            assertArrayEquals(a, Files.readAllBytes(new File(store, "a.txt").toPath()));
            assertArrayEquals(b, Files.readAllBytes(new File(store, "sub/b.bin").toPath()));
            String answer = answer(c);
            for (String part : new String[] {"field comment = Holiday pictures",
                    "field notify = yes", "field album = summer", "field MD50 = " + md5(a),
                    "file a.txt, 700 bytes, MD5 " + md5(a), "field MD51 = " + md5(b),
                    "file sub/b.bin, 300 bytes, MD5 " + md5(b)}) {
                assertTrue(part, answer.contains(part));
            }
            assertFalse(answer.contains("private"));
            String printed = Page.printed();
            assertTrue(printed.contains("files=2"));
            int pressed = printed.indexOf("JavaScript: onUpload()");
            assertTrue(pressed >= 0 && pressed < printed.indexOf("JavaScript: onUploaded()"));
            assertFalse(c.statPanel.isVisible()); // no files left to count
        } finally {
            page.close();
            server.stop(0);
            Page.delete(store);
        }
    }

    @Test
    public void streamUploadSendsTheSameRequestAndListenersHearTheProgress() throws Exception {
        File store = Files.createTempDirectory("store").toFile();
        HttpServer server = UploadServer.start(0, store);
        Page page = new Page("RalviNor", url(server), "RalviNor.streamUpload=true");
        try {
            byte[] a = bytes(200000); // several chunks
            UploadController2 c = add(page, page.file("a.bin", a));
            Set<String> heard = Collections.synchronizedSet(new java.util.LinkedHashSet<>());
            c.getListeners().add(new ProgressListener() {
                public void valueChanged(TransferStats stats) { heard.add("value"); }
                public void onFinish() { heard.add("finish"); }
                public void onStart() { heard.add("start"); }
            });
            upload(page);
            awaitDone(c);
            assertArrayEquals(a, Files.readAllBytes(new File(store, "a.bin").toPath()));
            assertTrue(answer(c).contains("field MD50 = " + md5(a)));
            assertEquals("[start, value, finish]", heard.toString());
        } finally {
            page.close();
            server.stop(0);
            Page.delete(store);
        }
    }

    @Test
    public void uploadThread2SendsTheFilesToo() throws Exception {
        File store = Files.createTempDirectory("store").toFile();
        HttpServer server = UploadServer.start(0, store);
        Page page = new Page("RalviNor", url(server), "RalviNor.uploadThread2=true");
        try {
            byte[] a = bytes(100);
            UploadController2 c = add(page, page.file("a.txt", a));
            upload(page);
            awaitDone(c);
            assertArrayEquals(a, Files.readAllBytes(new File(store, "a.txt").toPath()));
        } finally {
            page.close();
            server.stop(0);
            Page.delete(store);
        }
    }

    @Test
    public void theBarsOfAnUploadTakeTheForegroundColor() throws Exception {
        HttpServer server = answering(200, new ArrayList<>());
        Page page = new Page("RalviNor", url(server), "RalviNor.foregroundColor=c00000");
        try {
            UploadController2 c = add(page, page.file("a.txt", bytes(10)));
            upload(page);
            awaitDone(c);
            int bars = 0;
            for (java.awt.Component bar : UploadProgressPanel.getInstance().getComponents()) {
                if (bar instanceof javax.swing.JProgressBar) {
                    assertEquals(new java.awt.Color(0xc00000), bar.getForeground());
                    bars++;
                }
            }
            assertEquals(3, bars);
        } finally {
            page.close();
            server.stop(0);
        }
    }

    @Test
    public void aProxyGetsTheWholeUrlAndUserInfoGoesAsBasicAuthorization() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        HttpServer proxy = answering(200, seen);
        Page page = new Page("RalviNor", "RalviNor.uploadURL=http://user:secret@upload.invalid:81/up",
            "RalviNor.proxyHost=localhost", "RalviNor.proxyPort=" + proxy.getAddress().getPort());
        try {
            UploadController2 c = add(page, page.file("a.txt", bytes(10)));
            upload(page);
            awaitDone(c);
            String auth = Base64.getEncoder().encodeToString("user:secret".getBytes("UTF-8"));
            assertEquals("[http://upload.invalid:81/up Basic " + auth + "]", seen.toString());
        } finally {
            page.close();
            proxy.stop(0);
        }
    }

    /** an https URL is sent through TLS, and a trusted certificate is taken only when it is issued
     * for the host connected to */
    @Test
    public void tlsTakesOnlyACertificateForTheHostItConnectsTo() throws Exception {
        for (String name : new String[] {"localhost", "other.invalid"}) {
            File dir = Files.createTempDirectory("tls").toFile();
            String keys = new File(dir, "keys.p12").getPath();
            char[] password = "secret".toCharArray();
            assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", keys, "-storepass", "secret", "-keyalg", "RSA",
                "-dname", "CN=" + name, "-ext", "san=dns:" + name).inheritIO().start().waitFor());
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keys)) {
                store.load(in, password);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(km.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            List<String> seen = Collections.synchronizedList(new ArrayList<>());
            answering(server, 200, seen);
            System.setProperty("javax.net.ssl.trustStore", keys);
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            Page page = new Page("RalviNor", "RalviNor.uploadURL=https://localhost:" + server.getAddress().getPort() + "/up");
            try {
                UploadController2 c = add(page, page.file("a.txt", bytes(10)));
                upload(page);
                if (name.equals("localhost")) {
                    awaitDone(c);
                } else {
                    assertTrue(Page.closeDialog().startsWith("The upload failed"));
                }
                assertEquals(name, name.equals("localhost") ? 1 : 0, seen.size());
            } finally {
                System.clearProperty("javax.net.ssl.trustStore");
                System.clearProperty("javax.net.ssl.trustStorePassword");
                page.close();
                server.stop(0);
                Page.delete(dir);
            }
        }
    }

    static HttpServer answering(int status, List<String> seen) throws Exception {
        return answering(HttpServer.create(new InetSocketAddress(0), 0), status, seen);
    }

    /** the server notes each request's URI and Authorization, and answers the status */
    static HttpServer answering(HttpServer server, int status, List<String> seen) {
        server.createContext("/", x -> {
            seen.add(x.getRequestURI() + " " + x.getRequestHeaders().getFirst("Authorization"));
            x.getRequestBody().readAllBytes();
            x.sendResponseHeaders(status, -1);
            x.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        return "RalviNor.uploadURL=http://localhost:" + server.getAddress().getPort() + "/upload";
    }

    /** adds files of the page's folder, with the folder as base, as the file chooser does */
    static UploadController2 add(Page page, File... files) {
        WalkerThread.getInstance().setCurrentFile(new HashedFile(page.dir));
        UploadController2 c = page.uploader().getUploader();
        c.sendFiles(UploadController2.toHashedFiles(files));
        return c;
    }

    static void upload(Page page) {
        AppletViewer.callLine(page.uploader(), "jsClickUpload");
    }

    static void awaitDone(UploadController2 c) throws Exception {
        Page.await(() -> c.uploadButton.isEnabled() && c.getFileCount() == 0);
    }

    /** the server's answer, as the panel shows it */
    static String answer(UploadController2 c) throws Exception {
        Document d = c.htmlPanel.editorPane.getDocument();
        return d.getText(0, d.getLength());
    }

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
