/*
 * Holds the allow-list of pinned key digests and answers whether a given digest is among them;
 * PubKeyManager computes that digest from the server's RSA modulus.
 */
package com.dorvonor.mobile.securecontainer.webFramework;

public class KeyManager {
    // SHA-512 hashes of the hex RSA moduli of pinned server certificates
    private static String[] trustedKeyHashes = new String[] {
            "FAC5FE842D6620A446EFD590191FFC227B2A6AF159192DB2C38B9888DC6617909FA2AE343AFFE566D53E2FDCFEBF8026A4DBC313B780A52E15CF50356DFE6B16",
            "2B43EC94C4EF3649F391A3EF7BA306D619F2758AA8CA367401566BF538E0DA8CA1568A1ECBBE20F1F556F0283D643C7964797B36D9E73356E7506F5D93B80D00",
            "1C5AE60AD9F6BCDF03CC9BE87C5AF50A21585B61A70E50FCAE67CA48644E1A9829F648D276E7B4E0948529354B8B1C13233B43F59EEDE9E8CE40E40699A2007A",
            "FAC5FE842D6620A446EFD590191FFC227B2A6AF159192DB2C38B9888DC6617909FA2AE343AFFE566D53E2FDCFEBF8026A4DBC313B780A52E15CF50356DFE6B16",
            "73D1375F35FDD6EC6E4DEBD19BED6992CBD2647F900BD8A9CB3D45F51B3BF50167A4DD17AEBE3E60CD9805B22DE29807C396C28B91FF4C831D2C33D502F565D3"
    };


    /**
     * Private constructor, since only the static check is used.
     */
    private KeyManager(){}
    /**
     * Matching is exact and case-sensitive, so the digest must be uppercase hex as sha512Hex
     * produces; a null key throws NullPointerException.
     */
    static boolean isTrustedKey(String key) {
        boolean trusted = false;

        for (String trustedKey : trustedKeyHashes)
            if (key.equals(trustedKey)) {
                trusted = true;
                break;
            }

        return trusted;
    }
}
