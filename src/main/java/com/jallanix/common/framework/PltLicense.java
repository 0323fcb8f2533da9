/*
 * Decides whether the hosting applet's page may use the component, and shows an error dialog when
 * it may not. Pages with no document base, pages loaded from file:, and pages served from this
 * machine pass at once. Otherwise the page's domain is worked out from the host name, by reverse
 * lookup, or from the domains parameter. A DSA signature in the hex license parameter is then
 * checked over the domains and versions strings. Trace text builds up in a static buffer and is
 * printed to standard error only when the check fails.
 */
package com.jallanix.common.framework;

import java.applet.Applet;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URL;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.DSAPublicKeySpec;

import javax.swing.JOptionPane;

public class PltLicense {
/**
 * The buffer is static and only ever appended to, so one failure prints the trace of every earlier
 * check as well.
 */
private static String message = "";

private static final void debug(String text) {
    message += text;
    message += '\n';
}

private static final void fail() {
    System.err.println(message);

    String text =
        "The equation editor has detected content on this page that is not licensed to use the equation editor." +
        "\n\n" +
        "Please direct the content author to www.equation-editor.example to purchase a site license.";
    JOptionPane.showMessageDialog(null, text,
        "Example Equation Software", JOptionPane.ERROR_MESSAGE);
}

protected static final boolean check(Applet applet) {
    URL base = applet.getDocumentBase();
    String domains = applet.getParameter("domains");
    String versions = applet.getParameter("versions");
    String license = applet.getParameter("license");

    // With no document base there is no host to check, so the page is allowed.
    if (base == null) {
        debug("base == null");
        return true;
    }
    if (base.getProtocol().equals("file")) {
        debug("base == file:");
        return true;
    }

    String host = base.getHost();
    InetAddress addr = null;

    try {
        addr = InetAddress.getByName(host);
        debug("addr == " + addr);
    }
    catch (Exception e) {
    }
    if (addr == null) {
        debug("addr == null");
    }

    // A host that resolves to the loopback address or to this machine's own address passes without
    // a license.
    try {
        if (addr != null && addr.equals(InetAddress.getByName("localhost")) || 
            addr.equals(InetAddress.getLocalHost()))
        {
            debug("host == localhost");
            return true;
        }
    }
    catch (Exception e) {
    }

    int dots = host.indexOf('.');
    boolean intranet = (dots == -1);

    debug("intranet == " + intranet);

    // For a bare host, a reverse lookup may return a longer name. If host "wiki" resolves to
    // "wiki.corp.local", dots becomes 4 and the domain becomes "corp.local".
    if (intranet && addr != null) {
        try {
            addr = InetAddress.getByName(addr.getHostAddress());
            String name = addr.getHostName();

            if (name.startsWith(host) && !name.equals(host)) {
                dots = host.length();
                host = name;
                debug("host == " + host);
            }
        }
        catch (Exception e) {
        }
    }

    String domain = null;

    if (dots != -1) {
        domain = host.substring(dots + 1);
        debug("domain == " + domain);
    }
    else if (domains != null && domains.length() != 0) {
        int length = domains.length();
        String token;

        // Splits domains on single spaces and stops at the first token t for which host + "." + t
        // resolves to the same address. For "a.org b.net" it tries host.a.org, then host.b.net.
        for (int i = 0, j; i < length && domain == null; i = j + 1) {
            j = domains.indexOf(' ', i);
            if (j == -1) {
                j = length;
            }
            token = domains.substring(i, j);
            String candidate = host + '.' + token;
            try {
                debug("trying " + candidate);
                if (addr != null && addr.equals(InetAddress.getByName(candidate))) {
                    domain = token;
                    debug("domain == " + domain);
                }
            }
            catch (Exception e) {
            }
        }
    }

    // If no domain can be found, the page fails before any signature is checked.
    if (domain == null || domain.length() == 0) {
        debug("domain == null");
        fail();
        return false;
    }

    // An empty domains parameter is replaced by the found domain, so the signed text is that
    // domain alone. If the domain is not a substring of the list given, the license is dropped and
    // verification fails.
    if (domains == null || domains.length() == 0) {
        domains = domain;
    }
    else if (domains.indexOf(domain) == -1) {
        license = null;
    }
    else {
        debug("verifying domains " + domains);
    }

    String version = "1.1.8";
    String version2 = "1.1.0";

    // The versions parameter must contain one of the two version strings above; an empty parameter
    // means the first one is signed.
    if (versions == null || versions.length() == 0) {
        debug("verifying version " + version);
        versions = version;
    }
    else if (versions.indexOf(version) == -1 && versions.indexOf(version2) == -1) {
        debug("invalid version " + version);
        license = null;
    }
    else {
        debug("verifying versions " + versions);
    }

    if (license == null || license.length() == 0) {
        ;
    }
    else {
        try {
            BigInteger p = new BigInteger(
                "17158944339063491412013270112321638544301560851649155250299359269215373278205029157914839022050164369499035419747468658078955060811267266366811265862936915069951142336075997245051138170584958705604808255719981780523847586208593871657493096177255519282789691239053548975030412219674423538088833984553165093801");
            BigInteger q = new BigInteger(
                "178011905478542266528237562450159990145232156369120674273274450314442865788737020770612695252123463079567156784778466449970650770920727857050009668388144034129745221171818506047231150039301079959358067395348717066319802262019714966524135060945913707594956514672855690606794135837542707371727429551343320695239");
            BigInteger g = new BigInteger(
                "864205495604807476120572616017955259175325408501");
            BigInteger y = new BigInteger(
                "174068207532402095185811980123523436538604490794561350978495831040599953488455823147851597408940950725307797094915759492368300574252438761037084473467180148876118103083043754985190983472601550494691329488083395492313850000361646482644608492304078721818959999056496097769368017749273708962006689187956744210730");
            KeyFactory factory = KeyFactory.getInstance("DSA");
            DSAPublicKeySpec spec = new DSAPublicKeySpec(p, q, g, y);
            // The license is read as hex pairs, one byte per two characters, so "a1ff" gives 0xA1,
            // 0xFF. An odd last character is ignored, and a non-hex pair throws, which ends in
            // failure.
            int length = license.length() / 2;
            byte[] key = new byte[length];
            int j = 0;

            for (int i = 0; i < length; i++) {
                key[i] = (byte)Integer.parseInt(license.substring(j, j + 2), 16);
                j += 2;
            }

            // The signed message is the bytes of domains followed by the bytes of versions,
            // checked against the fixed public key built above.
            Signature signer = Signature.getInstance("SHA1withDSA");

            signer.initVerify(factory.generatePublic(spec));
            signer.update(domains.getBytes());
            signer.update(versions.getBytes());
            if (signer.verify(key)) {
                debug("verify == true");
                return true;
            }
            // verify resets the signer, so the same data is fed again with "intranet" appended.
            // This second form is tried only for hosts that had no dot.
            if (intranet) {
                signer.update(domains.getBytes());
                signer.update(versions.getBytes());
                signer.update("intranet".getBytes());
                if (signer.verify(key)) {
                    debug("verify == true");
                    return true;
                }
            }
        }
        catch (Exception e) {
        }
    }

    // Reached on a missing license, a wrong domain or version, a failed signature, or any
    // exception during verification.
    debug("verify == false");
    fail();
    return false;
}
}
