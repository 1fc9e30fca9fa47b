/*
 * Wraps a native wallet held as a byte array, and mirrors part of its state in Java fields: the
 * LDAP DN, the two policies and the persona list. Constructors and the static factories get the
 * buffer from NZNative and hand it to loadWallet, which copies the cached settings and rebuilds
 * the persona list. Calls that change certificates run loadWallet again, so the Java view is
 * re-read from the same buffer. Setters call NZNative first and change their field only when that
 * call returns true. storeWallet needs setWRL to have succeeded, and freeWalletCMem releases the
 * buffer, after which the null-guarded methods return false or an empty string.
 */
package oracle.security.wallet;

import com.phaos.cert.PKCS7;
import com.phaos.cert.X509;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import oracle.security.admin.util.AdminTRACE;
import oracle.security.pki.internal.OraclePKIX509CertHelper;
import oracle.sysman.vd.euser.directory.Wallet;
import oracle.sysman.vd.euser.net.NNFLAdministrator;
import oracle.sysman.vd.euser.net.NNFLLogin;

public class NZWallet
{
   /**
    * PEM certificate text, with BEGIN/END markers and escaped newlines, exposed as a public
    * constant so callers can get a trust point as a string; the other constants below follow the
    * same form.
    */
   public final static String Verisign_class3 =
   "-----BEGIN CERTIFICATE-----\nMIICPDCCAaUCEHC65B0Q2Sk0tjjKewPMur8wDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk2MDEyOTAwMDAwMFoXDTI4MDgwMTIzNTk1OVowXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJXFme8huKARS0EN8EQNvjV69qRUCPhAwL0TPZ2RHP7gJYHyX3KqhEBarsAx94f56TuZoAqiN91qyFomNFx3InzPRMxnVx0jnvT0Lwdd8KkMaOIG+YD/isI19wKTakyYbnsZogy1Olhec9vn2a/iRFM9x2Fe0PonFkTGUugWhFpwIDAQABMA0GCSqGSIb3DQEBAgUAA4GBALtMEivPLCYATxQT3ab7/AoRhIzzKBxnki98tsX63/Dolbwdj2wsqFHMc9ikwFPwTtYmwHYBV4GSXiHx0bH/59AhWM1pF+NEHJwZRDmJXNycAA9WjQKZ7aKQRUzkuxCkPfAyAw7xzvjoyVGM5mKf5p/AfbdynMk2OmufTqj/ZA1k\n-----END CERTIFICATE-----\n";

   public final static String Verisign_class2 =
   "-----BEGIN CERTIFICATE-----\nMIICPDCCAaUCEC0b/EoXjaOR6+f/9YtFvgswDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAyIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk2MDEyOTAwMDAwMFoXDTI4MDgwMTIzNTk1OVowXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAyIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2WoujDWojg4BrzzmH9CETMwZMJaLtVRKXxaeAufqDwSCg+i8VDXyhYGt+eSz6Bg86rvYbb7HS/y8oUl+DfUvEerf4Zh+AVPy3wo5ZShRXRtGak75BkQO7FYCTXOvnzAhsPz6zSvz/S2wj1VCCJkQZjiPDceoZJEcEnnW/yKYAHwIDAQABMA0GCSqGSIb3DQEBAgUAA4GBAIobK/o5wXTXXtgZZKJYSi034DNHD6zt96rbHuSLBlxgJ8pFUs4W7z8GZOeUaHxgMxURaa+dYo2jA1Rrpr7l7gUYYAS/QoD90KioHgE796Ncr6Pc5iaAIzy4RHT3Cq5Ji2F4zCS/iIqnDupzGUH9TQPwiNHleI2lKk/2lw0Xd8rY\n-----END CERTIFICATE-----\n";

   public final static String Verisign_class1 =
   "-----BEGIN CERTIFICATE-----\nMIICPDCCAaUCEDJQM89Q0VbzXIGtZVxPyCUwDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAxIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk2MDEyOTAwMDAwMFoXDTIwMDEwNzIzNTk1OVowXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAxIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDlGb9to1ZhLZlIcfZn3rmN67eehoAKkQ76OCWvRoiC5XOooJskXQ0fzGVuDLDQVoQYh5oGmxChc9+0WDlrbsH2FdWoqD+qEgaNMax/sDTXjzRniAnNFBHiTkVWaR94AoDa3EeRKbs2yWNcxeDXLYd7obcysHswuiovMaruo2fa2wIDAQABMA0GCSqGSIb3DQEBAgUAA4GBAEtEZmBoZOSYG/OwcuaViXzde7OVwB0u2NgZ0C00PcZQmhCGjKo/O6gE/DdSlcPZydvN8oYGxLEb8IKIMEKOF1AcZHq4PplJdJf8rAJD+5YMVgQlDHx8h50kp9jwMim1pN9dokzFFjKoQvZFprY2ueC/ZTaTwtLXa9zeWdaiNfhF\n-----END CERTIFICATE-----\n";

   public final static String GTECyberTrustRoot =
   "-----BEGIN CERTIFICATE-----\nMIIB+jCCAWMCAgGjMA0GCSqGSIb3DQEBBAUAMEUxCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9HVEUgQ29ycG9yYXRpb24xHDAaBgNVBAMTE0dURSBDeWJlclRydXN0IFJvb3QwHhcNOTYwMjIzMjMwMTAwWhcNMDYwMjIzMjM1OTAwWjBFMQswCQYDVQQGEwJVUzEYMBYGA1UEChMPR1RFIENvcnBvcmF0aW9uMRwwGgYDVQQDExNHVEUgQ3liZXJUcnVzdCBSb290MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC45k+625h8cXyvRLfTD0bZZOWTwUKOx7pJjTUteueLveUFMVnGsS8KDPufpz+iCWaEVh43KRuH6X4MypqfpX/1FZSj1aJGgthoTNE3FQZor734sLPwKfWVWgkWYXcKIiXUT0Wqx73llt/51KiOQswkwB6RJ0q1bQaAYznEol44AwIDAQABMA0GCSqGSIb3DQEBBAUAA4GBABKzdcZfHeFhVYAA1IFLezEPI2PnPfMD+fQ2qLvZ46WXTeorKeDWanOB5sCJo9Px4KWlIjeaY8JIILTbcuPI9tl8vrGvU9oUtCG41tWW4/5ODFlitppK+ULdjG+BqXH/9ApybW1EDp3zdHSo1TRJ6V6e6bR64eVaH4QwnNOfpSXY\n-----END CERTIFICATE-----\n";

   public final static String GTECyberTrustGlobalRoot =
   "-----BEGIN CERTIFICATE-----\nMIICWjCCAcMCAgGlMA0GCSqGSIb3DQEBBAUAMHUxCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9HVEUgQ29ycG9yYXRpb24xJzAlBgNVBAsTHkdURSBDeWJlclRydXN0IFNvbHV0aW9ucywgSW5jLjEjMCEGA1UEAxMaR1RFIEN5YmVyVHJ1c3QgR2xvYmFsIFJvb3QwHhcNOTgwODEzMDAyOTAwWhcNMTgwODEzMjM1OTAwWjB1MQswCQYDVQQGEwJVUzEYMBYGA1UEChMPR1RFIENvcnBvcmF0aW9uMScwJQYDVQQLEx5HVEUgQ3liZXJUcnVzdCBTb2x1dGlvbnMsIEluYy4xIzAhBgNVBAMTGkdURSBDeWJlclRydXN0IEdsb2JhbCBSb290MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVD6C28FCc6HrHiM3dFw4usJTQGz0O9pTAipTHBsiQl8i4ZBp6fmw8U+E3KHNgf7KXUwefU/ltWJTSr41tiGeA5u2ylc9yMcqlHHK6XALnZELn+aks1joNrI1CqiQBOeacPwGFVw1Yh0X404Wqk2kmhXBIgD8SFcd5tB8FLztimQIDAQABMA0GCSqGSIb3DQEBBAUAA4GBAG3rGwnpXtlR22ciYaQqPEh346B8pt5zohQDhT37qw4wxYMWM4ETCJ57NE7fQMh017l93PR2VX2bY1QY6fDq81yx2YtCHrnAlU66+tXifPVoYb+O7AWXX1uw16OFNMQkpw0PlZPvy5TYnh+dXIVtx6quTx8itc2VrbqnzPmrC3p/\n-----END CERTIFICATE-----\n";

   public final static String EntrustGlobalCA =
   "-----BEGIN CERTIFICATE-----\nMIIElTCCA/6gAwIBAgIEOJsRPDANBgkqhkiG9w0BAQQFADCBujEUMBIGA1UEChMLRW50cnVzdC5uZXQxPzA9BgNVBAsUNnd3dy5lbnRydXN0Lm5ldC9TU0xfQ1BTIGluY29ycC4gYnkgcmVmLiAobGltaXRzIGxpYWIuKTElMCMGA1UECxMcKGMpIDIwMDAgRW50cnVzdC5uZXQgTGltaXRlZDE6MDgGA1UEAxMxRW50cnVzdC5uZXQgU2VjdXJlIFNlcnZlciBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw0wMDAyMDQxNzIwMDBaFw0yMDAyMDQxNzUwMDBaMIG6MRQwEgYDVQQKEwtFbnRydXN0Lm5ldDE/MD0GA1UECxQ2d3d3LmVudHJ1c3QubmV0L1NTTF9DUFMgaW5jb3JwLiBieSByZWYuIChsaW1pdHMgbGlhYi4pMSUwIwYDVQQLExwoYykgMjAwMCBFbnRydXN0Lm5ldCBMaW1pdGVkMTowOAYDVQQDEzFFbnRydXN0Lm5ldCBTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHwV9OcfHO8GCGD9JYf9Mzly0XonUwtZZkJi9ow0SrqHXmAGc0V55lxyKbc+bT3QgON1WqJUaBbL3+qPZ1V1eMkGxKwz6LS0MKyRFWmponIpnPVZ5h2QLifLZ8OAfc439PmrkDQYC2dWcTC5/oVzbIXQA23mYU2m52H083jIITiQIDAQABo4IBpDCCAaAwEQYJYIZIAYb4QgEBBAQDAgAHMIHjBgNVHR8EgdswgdgwgdWggdKggc+kgcwwgckxFDASBgNVBAoTC0VudHJ1c3QubmV0MT8wPQYDVQQLFDZ3d3cuZW50cnVzdC5uZXQvU1NMX0NQUyBpbmNvcnAuIGJ5IHJlZi4gKGxpbWl0cyBsaWFiLikxJTAjBgNVBAsTHChjKSAyMDAwIEVudHJ1c3QubmV0IExpbWl0ZWQxOjA4BgNVBAMTMUVudHJ1c3QubmV0IFNlY3VyZSBTZXJ2ZXIgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxDTALBgNVBAMTBENSTDEwKwYDVR0QBCQwIoAPMjAwMDAyMDQxNzIwMDBagQ8yMDIwMDIwNDE3NTAwMFowCwYDVR0PBAQDAgEGMB8GA1UdIwQYMBaAFMtswGvjuz7L/CKc/vuLkpyw8m4iMB0GA1UdDgQWBBTLbMBr47s+y/winP77i5KcsPJuIjAMBgNVHRMEBTADAQH/MB0GCSqGSIb2fQdBAAQQMA4bCFY1LjA6NC4wAwIEkDANBgkqhkiG9w0BAQQFAAOBgQBi24GRzsiad0Iv7L0no1MPUBvqTpLwqa+poLpIYcvvyQbvH9X07t9WLebKahlzqlO+krNQAraFJnJj2HVQYnUUt7NQGj/KEQALhUVpbbalrlHhStyCP2yMNLJ3a9kC9n8O6mUE8c1UyrrJzOCE98g+EZfTYAkYvAX/bIkz8OwVDw==-----END CERTIFICATE-----\n";

   public final static String EntrustPremiumCA =
   "-----BEGIN CERTIFICATE-----\nMIIEXDCCA0SgAwIBAgIEOGO5ZjANBgkqhkiG9w0BAQUFADCBtDEUMBIGA1UEChMLRW50cnVzdC5uZXQxQDA+BgNVBAsUN3d3dy5lbnRydXN0Lm5ldC9DUFNfMjA0OCBpbmNvcnAuIGJ5IHJlZi4gKGxpbWl0cyBsaWFiLikxJTAjBgNVBAsTHChjKSAxOTk5IEVudHJ1c3QubmV0IExpbWl0ZWQxMzAxBgNVBAMTKkVudHJ1c3QubmV0IENlcnRpZmljYXRpb24gQXV0aG9yaXR5ICgyMDQ4KTAeFw05OTEyMjQxNzUwNTFaFw0xOTEyMjQxODIwNTFaMIG0MRQwEgYDVQQKEwtFbnRydXN0Lm5ldDFAMD4GA1UECxQ3d3d3LmVudHJ1c3QubmV0L0NQU18yMDQ4IGluY29ycC4gYnkgcmVmLiAobGltaXRzIGxpYWIuKTElMCMGA1UECxMcKGMpIDE5OTkgRW50cnVzdC5uZXQgTGltaXRlZDEzMDEGA1UEAxMqRW50cnVzdC5uZXQgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkgKDIwNDgpMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArU1LqRKGsuqjIAcVFmQqK0vRvwtKTY7tgHalZ7d4QMBzQshowNtTK91euHaYNZOLGp18EzoOH1u3Hs/lJBQesYGpjX24zGtLA/ECDNyrpUAkAH90lKGdCCmziAv1h3edVc3kw37XamSrhRSGlVuXMlBvPci6Zgzj/L24ScF2iUkZ/cCovYmjZy/Gn7xxGWC4LeksyZB2ZnuU4q941mVTXTzWnLLPKQP5L6RQstRIzgUyVYr9smRMDuSYB3Xbf9+5CFVghTAp+XtIpGmG4zU/HoZdenoVve8AjhUiVBcAkCaTvA5JaJG/+EfTnZVCwQ5N328mz8MYIWJmQ3DW1cAH4QIDAQABo3QwcjARBglghkgBhvhCAQEEBAMCAAcwHwYDVR0jBBgwFoAUVeSB0RGAvtiJuQijMfmhJAkWuXAwHQYDVR0OBBYEFFXkgdERgL7YibkIozH5oSQJFrlwMB0GCSqGSIb2fQdBAAQQMA4bCFY1LjA6NC4wAwIEkDANBgkqhkiG9w0BAQUFAAOCAQEAWUesIYSKF8mciVMeuoCFGsY8Tj6xnLZ8xpJdGGQC49MGCBFhfGPjK50xA3B20qMooPS7mmNz7W3lKtvtFKkrxjYR0CvrB4ul2p5cGZ1WEvVUKcgF7bISKo30Axv/55IQh7A6tcOdBTcSo8f0FbnVpDkWm1M6I5HxqIKiaohowXkCIryqptau37AUX7iH0N18f3v/rxzP5tsHrV7bhZ3QKw0z2wTR5klAEyt2+z7pnIkPFc4YsIV4IU9rTw76NmfNB/L/CNDi3tm/Kq+4h4YhPATKt5Rof8886ZjXOP/swNlQ8C5LWK5Gb9Auw2DaclVyvUxFnmG6v4SBkgPR0ml8xQ==-----END CERTIFICATE-----\n";

   public final static String EntrustMainCA =
   "-----BEGIN CERTIFICATE-----\nMIIE2DCCBEGgAwIBAgIEN0rSQzANBgkqhkiG9w0BAQUFADCBwzELMAkGA1UEBhMCVVMxFDASBgNVBAoTC0VudHJ1c3QubmV0MTswOQYDVQQLEzJ3d3cuZW50cnVzdC5uZXQvQ1BTIGluY29ycC4gYnkgcmVmLiAobGltaXRzIGxpYWIuKTElMCMGA1UECxMcKGMpIDE5OTkgRW50cnVzdC5uZXQgTGltaXRlZDE6MDgGA1UEAxMxRW50cnVzdC5uZXQgU2VjdXJlIFNlcnZlciBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw05OTA1MjUxNjA5NDBaFw0xOTA1MjUxNjM5NDBaMIHDMQswCQYDVQQGEwJVUzEUMBIGA1UEChMLRW50cnVzdC5uZXQxOzA5BgNVBAsTMnd3dy5lbnRydXN0Lm5ldC9DUFMgaW5jb3JwLiBieSByZWYuIChsaW1pdHMgbGlhYi4pMSUwIwYDVQQLExwoYykgMTk5OSBFbnRydXN0Lm5ldCBMaW1pdGVkMTowOAYDVQQDEzFFbnRydXN0Lm5ldCBTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGdMA0GCSqGSIb3DQEBAQUAA4GLADCBhwKBgQDNKIM0VBuJ8w+vN5Ex/68xYMmo6LIQaO2f55M28Qpku0f1BBc/I0dNxScZgSYMVHINiC3ZH5oSn7yzcdOAGT9HZnuMNSjSuQrfJNqc1lB5gXpa0zf3wkrYKZImZNHkmGw6AIr1NJtl+O3jEP/9uElY3KDegjlrgbEWGWG5VLbmQwIBA6OCAdcwggHTMBEGCWCGSAGG+EIBAQQEAwIABzCCARkGA1UdHwSCARAwggEMMIHeoIHboIHYpIHVMIHSMQswCQYDVQQGEwJVUzEUMBIGA1UEChMLRW50cnVzdC5uZXQxOzA5BgNVBAsTMnd3dy5lbnRydXN0Lm5ldC9DUFMgaW5jb3JwLiBieSByZWYuIChsaW1pdHMgbGlhYi4pMSUwIwYDVQQLExwoYykgMTk5OSBFbnRydXN0Lm5ldCBMaW1pdGVkMTowOAYDVQQDEzFFbnRydXN0Lm5ldCBTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRDUkwxMCmgJ6AlhiNodHRwOi8vd3d3LmVudHJ1c3QubmV0L0NSTC9uZXQxLmNybDArBgNVHRAEJDAigA8xOTk5MDUyNTE2MDk0MFqBDzIwMTkwNTI1MTYwOTQwWjALBgNVHQ8EBAMCAQYwHwYDVR0jBBgwFoAU8BdiE1U9s/8KAGv7UISX8+1i0BowHQYDVR0OBBYEFPAXYhNVPbP/CgBr+1CEl/PtYtAaMAwGA1UdEwQFMAMBAf8wGQYJKoZIhvZ9B0EABAwwChsEVjQuMAMCBJAwDQYJKoZIhvcNAQEFBQADgYEAkNwwAvpkdMKnCqV8IY00F6j7Rw7/JXyNEwr75Ji174z4xRAN95K+8cPV1ZVqBLssziY2ZcgxxufuP+NXdYR6Ee9GTxj005i7qIcyunL2POI9n9cd2cNgQ4xYDiKWL2KjLB+6rQXvqzJ4h6BUcxm1XAX5Uj5tLUUL9wqT6u0G+bI=-----END CERTIFICATE-----\n";

   public final static String tempOurCA =
   "-----BEGIN CERTIFICATE-----\nMIICjjCCAfegAwIBAgIBATANBgkqhkiG9w0BAQQFADBrMQswCQYDVQQGEwJVUzEPMA0GA1UEChMGT3JhY2xlMSgwJgYDVQQLEx9FbnRlcnByaXNlIEFwcGxpY2F0aW9uIFNlcnZpY2VzMSEwHwYDVQQDExhFQVNRQSBDZXJ0aWZpY2F0ZSBTZXJ2ZXIwHhcNOTgwNDE1MDA0NTQ1WhcNMDAwNDE0MDA0NTQ1WjBrMQswCQYDVQQGEwJVUzEPMA0GA1UEChMGT3JhY2xlMSgwJgYDVQQLEx9FbnRlcnByaXNlIEFwcGxpY2F0aW9uIFNlcnZpY2VzMSEwHwYDVQQDExhFQVNRQSBDZXJ0aWZpY2F0ZSBTZXJ2ZXIwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBANi0bMVLgXMLZZKPg89YhtZ23vtbq2DV7ofReEqvki4Xz9Vvua24YAi3qduCwfLWpznjSca/kNC9inU417vSq2ckpmtrfYgBI+4BbOM9/Moc8491hOmJXyQLJ+Gbhhijp/i/AZ6S/UEApwSJdNV40EIat1zSiuiGPtIa7sscekBTAgMBAAGjQjBAMB0GA1UdDgQWBBQMIfAS4l8gVcNru25g07xs7DURjDAfBgNVHSMEGDAWgBQMIfAS4l8gVcNru25g07xs7DURjDANBgkqhkiG9w0BAQQFAAOBgQDJL7u3HvNdtbeeA/MoMNoFet3Rat89/Im1lukJRZ5MMm+a45c9LdwXAfbPr2PgNvwEUH6g4eVRVBwi2Nel+yp8bmui8MC50g/5uVB72g/5wGbzvt8VxSeQ84muzi91dhZlwVEt6WV8Qkc7m7+R5Y2h56gcL87gxJx6cwoUBjjqQg==-----END CERTIFICATE-----\n";

   /**
    * Unlike the constants above it, this field is not final, so any class can reassign it.
    */
   public static String rsaSecureStvAuth =
   "-----BEGIN CERTIFICATE-----\nMIICNDCCAaECEAKtZn5ORf5eV288mBle3cAwDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxIDAeBgNVBAoTF1JTQSBEYXRhIFNlY3VyaXR5LCBJbmMuMS4wLAYDVQQLEyVTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk0MTEwOTAwMDAwMFoXDTEwMDEwNzIzNTk1OVowXzELMAkGA1UEBhMCVVMxIDAeBgNVBAoTF1JTQSBEYXRhIFNlY3VyaXR5LCBJbmMuMS4wLAYDVQQLEyVTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGbMA0GCSqGSIb3DQEBAQUAA4GJADCBhQJ+AJLOesGugz5aqomDV6wlAXYMra6OLDfO6zV4ZFQD5YRAUcm/jwjiioII0haGN1XpsSECrXZogZoFokvJSyVmIlZsiAeP94FZbYQHZXATcXY+m3dM41CJVphIuR2nKRoTLkoRWZweFdVJVCxzOmmCsZc5nG1wZ0jl3S3WyB57AgMBAAEwDQYJKoZIhvcNAQECBQADfgBl3X7hsuyw4jrg7HFGmhkRuNPHoLQDQCYCPgmc4RKz0Vr2N6W3YQO2WxZpO8ZECAyIUwxrl0nHPjXcbLm7qt9cuzovk2C2qUtN8iD3zV9/ZHuO3ABc1/p3yjkWWW8O6tO1g39NTUJWdrTJXwT4OPjr0l91X817/OWOgHz8UA==\n-----END CERTIFICATE-----\n";

   // For now We directly use the diraccess APIs
   private Wallet directoryWallet;
   /**
    * Set only while uploadWallet or downloadWallet runs, and reset to null at the end of either
    * method, whether it succeeds or fails.
    */
   private NNFLAdministrator directoryAdministrator;
   /**
    * Connection settings for the directory; rebuilt from scratch on each upload or download call,
    * so no login state carries over between calls.
    */
   private NNFLLogin directoryLogin;

   /**
    * Null until setWRL succeeds; both store methods throw while it is null, and the SSL branch of
    * uploadWallet derives the wallet file path from it.
    */
   private String myWrl= null;
   /**
    * Kept only on the Java side: loadWallet does not refresh it, so it changes only when
    * setRioType's native call accepts a new value.
    */
   private int rioType = 21;
   /**
    * Overwritten from the WalletCache on every loadWallet, and also by a successful setLdapDN.
    */
   private String myLdapDN = null;
   /**
    * Both policy fields come only from the WalletCache read in loadWallet; no setter changes them.
    */
   private int mySecurePolicy = 0;
   private int myOpenPolicy = 0;

   /**
    * Stored as given by loadWallet or setPersonaTypes, and reused for storing, exporting,
    * reloading and as the SSL wallet password in uploadWallet.
    */
   private String password;

   /**
    * Replaced wholesale on each loadWallet and emptied by freeWalletCMem, so references taken from
    * it earlier may no longer be in the list.
    */
   private Vector personas = new Vector ();
   /**
    * A null value means no native wallet is held; the default constructor and freeWalletCMem both
    * leave it null, and several methods check it before any native call.
    */
   private byte[] walletPtr=null;

   /***************************************************************************
   * Constructs a wallet opened with the given wallet and PKCS11 passwords.
   * @throws
   *    NZException if the function fails to load the wallet.
   ***************************************************************************/
   public NZWallet (String password, String pkcs11Library, String pkcs11Password)
      throws NZException
   {
      // Both PKCS11 arguments go into the native call that produces the buffer; loadWallet then
      // fills the cached fields and the persona list from that buffer.
      walletPtr=NZNative.v (pkcs11Library, pkcs11Password );
      loadWallet (walletPtr, password);
   }

   /***************************************************************************
   * Wraps an already loaded native wallet buffer.
   * @throws
   *    NZException if the wallet buffer is null.
   ***************************************************************************/
   private NZWallet (byte[] walletPtr , String password)
      throws NZException
   {
      // Needed because the static factories pass native results straight in; a null buffer is
      // rejected here before loadWallet can use it.
      if (null==walletPtr)
         throw new NZException ("Wallet Ptr is NULL.");
      loadWallet (walletPtr, password);
   }

   /**
    * Leaves walletPtr null and the persona list empty, so guarded getters return false or an empty
    * string, and both store methods throw.
    */
   public NZWallet ( )
      throws NZException
   {
      AdminTRACE.d ("in default NZWallet() cons");
   }

   public NZWallet (String password)
      throws NZException
   {
      // Gets the buffer without the password; the password is only kept by loadWallet for later
      // store, export and reload calls.
      walletPtr = NZNative.g ();
      loadWallet (walletPtr, password);
   }

   /***************************************************************************
   * Switches the current RIO type for this wallet to the passed in parameter.
   * @param
   *   type - Type of the RIO.
   ***************************************************************************/
   public boolean setRioType (int type)
   {
      // rioType is updated only after the native side accepts the type, so getRioType reports the
      // last accepted value, or 21 if none was accepted.
      if ( NZNative.P (walletPtr, type) )
      {
         rioType = type;
         return true;
      }
      return false;
   }

   /**
    *  Returns the RIO Type of this wallet.
    */
   public int getRioType ()
   {
      return (rioType);
   }

   /***************************************************************************
   * Sets the LDAP DN of this wallet.
   **************************************************************************/
   public boolean setLdapDN (String dn)
   {
      // Same pattern as setRioType: the field changes only on a true native result, so a rejected
      // DN leaves the previous value in place.
      if ( NZNative.m (walletPtr, dn) )
      {
         myLdapDN = dn;
         return true;
      }
      return false;
   }

   /***************************************************************************
   * Sets the wrl using which the wallet would be stored when storeWallet is
   * called.
   **************************************************************************/
   public boolean setWRL (String wrl)
   {
      // A successful call here is the only way myWrl becomes non-null, which storeWallet and
      // storeSSOWallet require.
      if ( NZNative.S (walletPtr, wrl) )
      {
         myWrl = wrl;
         return true;
      }
      return false;
   }

   /**
    * Return the WRL the wallet is stored to.
    */
   public String getWRL ()
   {
      // Null until setWRL has succeeded at least once.
      return (myWrl);
   }

   /**
    * Return the ldap DN of the wallet
    */
   public String getLdapDN ()
   {
      return (myLdapDN);
   }

   /**
    * Return the security policy of the current wallet
    */
   public int getSecPolicy ()
   {
      // Reflects the value read by the most recent loadWallet; it is 0 before any load.
      return (mySecurePolicy);
   }

   /**
    * Return the open policy of the current wallet
    */
   public int getOpenPolicy ()
   {
      return (myOpenPolicy);
   }

   /**
    * Return the i'th persona. Index runs from zero to N-1.
    */
   public NZPersona getPersonabyIndex (int index)
   {
      // Valid indexes run from 0 to size-1; any other index makes elementAt throw
      // ArrayIndexOutOfBoundsException, and after freeWalletCMem every index does.
      return ((NZPersona) personas.elementAt (index));
   }

   /**
   * Gets the persona that is associated with the name passed in.
   * @param
   *   name - Name of the persona
   ***************************************************************************/
   public NZPersona getPersonabyName (String name)
   {
      // Scans in list order and returns the first persona whose name equals the argument, so among
      // duplicate names the earliest one wins.
      NZPersona p = null;

      for (int i = 0; i < personas.size (); i++)
      {
         p = (NZPersona) personas.elementAt (i);
         // If we have a match return the persona.
         if (name.equals (p.getName ()))
         {
            return (p);
         }
      }
      AdminTRACE.d ("No persona of this name => " + name);
      // Null is returned when nothing matches, including when the list is empty.
      return (null);
   }

   /***************************************************************************
   *  Set the PKCS11 password passed in.
   ***************************************************************************/
   public boolean setPKCS11Pwd (String pwd)
   {
      if ( walletPtr != null )
      {
         // Without a buffer no native call is made and false is returned.
         return (NZNative.J (walletPtr, pwd));
      }
      return false;
   }

   /***************************************************************************
   * Tests whether the PKCS11 library and password supplied can actually log
   * on into a device.
   ***************************************************************************/
   public boolean testPKCS11Wallet ()
      throws NZException
   {
      boolean retVal = false;
      if (walletPtr != null)
      {
         // With no buffer the method returns false without touching native code, even though the
         // signature allows NZException.
         retVal = NZNative.d (walletPtr);
      }
      return (retVal);
   }

   /***************************************************************************
   * API to set the pkcs11 library that this wallet is to use.
   ***************************************************************************/
   public boolean setPKCS11Library (String libname)
   {
      boolean retVal = false;
      // Both branches set retVal, so the false initial value is only a default.
      if (walletPtr == null)
         retVal = false;
      else
         retVal = NZNative.L (walletPtr, libname);
      return (retVal);
   }

   /***************************************************************************
   * API to get library name that this pkcs11 wallet is to use.
   * Returns an empty string if no wallet is loaded.
   ***************************************************************************/
   public String getPKCS11Library ()
   {
      // With no buffer an empty string comes back; otherwise the native result is returned as is.
      String pkcs11lib ="";

      if (walletPtr == null)
         pkcs11lib = new String ();
      else
         pkcs11lib = NZNative.c (walletPtr);

      return (pkcs11lib);
   }

   /***************************************************************************
   * Determines if the wallet passed in has all PKCS11 info in it.
   * Return true if the wallet contains all the info.
   ***************************************************************************/
   public boolean containsPKCS11Info ()
   {
      boolean foundStatus = false;
      // False when no buffer is held; otherwise the answer comes wholly from the native call.
      if (walletPtr != null)
         foundStatus = NZNative.t (walletPtr);
      return (foundStatus);
   }

   /***************************************************************************
   * Returns the number of personas in the wallet; the type is ignored.
   ***************************************************************************/
   public int getPersonaCount (int type)
   {
      // The type argument is ignored; the result is the size of the current persona list for any
      // value.
      return personas.size ();
   }

   /***************************************************************************
   * Loads the wallet cache and the personas from the native wallet buffer.
   **************************************************************************/
   private boolean loadWallet (byte[] buffer, String password)
      throws NZException
   {
      // The password is saved first so that later reloads, stores and exports reuse it.
      this.password = password;
      // Only the DN and the two policies are copied from the cache; rioType and myWrl are not, so
      // they keep their values across reloads.
      WalletCache wcache = NZNative.T (buffer);
      this.myLdapDN = wcache.myLdapDN;
      this.mySecurePolicy = wcache.mySecurePolicy;
      this.myOpenPolicy = wcache.myOpenPolicy;
      // walletPtr must be assigned before loadPersonas, because the persona list is read from that
      // buffer.
      walletPtr = buffer;
      // A new Vector replaces the old one. For example, after deleteCertOrTP the list holds fresh
      // NZPersona objects, and objects handed out earlier are no longer in it.
      personas = loadPersonas (walletPtr);
      return (true);
   }

   /**
    * This function gets the personas of the given types from the wallet
    * buffer.
    */
   static public NZWallet getPersonasWithType (byte[] buffer, String password)
      throws NZException
   {
      // A null result from the native call reaches the private constructor, which turns it into an
      // NZException.
      byte[] ptr = NZNative.B (buffer, password);
      return (new NZWallet (ptr,password));
   }

   /**
    * This function gets the personas of the given types from the wallet at
    * the given WRL.
    */
   static public NZWallet getPersonasWithTypeOld (String wrl, String password)
      throws NZException
   {
      // Same as getPersonasWithType, but the source is a WRL string; main opens its wallet this
      // way.
      byte[] ptr = NZNative.H (wrl, password);
      return (new NZWallet (ptr,password));
   }

   /**
    * This function gives a listing of all personas in the Wallet.
    */
   private Vector loadPersonas (byte[] ptr)
      throws NZException
   {
      // Each enumerated element must be a byte array; each one is wrapped in its own NZPersona,
      // and enumeration order is kept.
      Vector persona = new Vector ();
      Enumeration v = NZNative.b (ptr);
      while (v.hasMoreElements ())
      {
         NZPersona perso = new NZPersona ((byte[]) v.nextElement ());
         persona.addElement (perso);
      }
      return persona;
   }

   /***************************************************************************
   * Removing a persona is not supported.
   **************************************************************************/
   public boolean removePersona (String personaName)
      throws NZException
   {
      // Always throws, so callers cannot remove personas through this class.
      throw new NZException ("Unsupported method");
   }

   /**
    * Adding a persona is not supported.
    */
   public boolean addPersona (byte[] ptr)
      throws NZException
   {
      // Always throws, whatever the argument.
      throw new NZException ("Unsupported method");
   }

   /********************************************************************
   * This function deletes the given certificate/trusted point
   * from the wallet.
   **************************************************************************/
   public boolean deleteCertOrTP (NZPersona persona, NZCertificate cert)
      throws NZException
   {
      boolean ret= false;
      // The identity type must be one of four fixed strings; any other value throws before any
      // native call and before the reload.
      String certOrTP = cert.getIdentityType ();
      if ( ( certOrTP .equals ("NZDST_CERTIFICATE") ) ||
          ( certOrTP.equals ("NZDST_CLEAR_ETP") ) ||
          ( certOrTP .equals ("NZDST_CLEAR_UTP") ) ||
          ( certOrTP .equals ("NZDST_CLEAR_PTP") ) )
         ret = NZNative.w (walletPtr, persona.b(),  cert.b());
      else
         throw new NZException ("Unknown Certificate Identity Type.");
      // The reload runs after the native call whether it returned true or false, so the persona
      // list always reflects the buffer's current contents.
      loadWallet (walletPtr, password);
      return ret;
   }

   /********************************************************************
   * This function deletes the given certreq from the wallet.
   **************************************************************************/
   public boolean deleteCertRequest (NZPersona persona, NZCertReq req)
      throws NZException
   {
      // No identity-type check is made here; the request is passed on, and the wallet is reloaded
      // whatever the result.
      boolean ret= NZNative.G (walletPtr, persona.b(),  req.b());
      loadWallet (walletPtr, password);
      return ret;
   }

   public void addPkcs11Info (String tlabel, String slabel, String libname, String pin)
   	  throws NZException
   {
      // No null check on walletPtr and no reload afterwards, so the persona list is not refreshed
      // by this call.
      NZNative.F(walletPtr, tlabel, slabel, libname, pin);
   }

   public boolean storeSSOWallet()
   	  throws NZException
   {
      // The WRL is checked before the buffer, so a fresh default-constructed wallet reports the
      // missing WRL first.
      if (null==myWrl)
         throw new NZException ("Store Location (WRL) not set !");
      if (null==walletPtr)
         throw new NZException ("Wallet ptr is NULL !");
      else
         return NZNative.k(walletPtr, myWrl, password);
   }

   /***************************************************************************
   * Store the Wallet in the location set by setWRL.
   * @returns
   *   Exception - If no location is set or no wallet is loaded.
   ***************************************************************************/
   public boolean storeWallet()
   	  throws NZException
   {
      // Same checks, in the same order, as storeSSOWallet; only the native call that follows
      // differs.
      if (null==myWrl)
         throw new NZException ("Store Location (WRL) not set !");
      if (null==walletPtr)
         throw new NZException ("Wallet ptr is NULL !");
      else
         return NZNative.p(walletPtr, myWrl, password);
   }

   /**
    *  Retrieves the PKCS11 info for this Wallet ie
    *  the token name or token id.
    */
   public String getPKCS11Token()
   {
   	  // Returns an empty string when no buffer is held; otherwise whatever the native call
   	  // returns.
   	  return ( walletPtr == null ? "" :
   	  			NZNative.f(walletPtr) ); 

   }

   /**
    * Install certificate in various formats. It tries all certificates even
    * if some fail.
    */
   public void installCerts(NZPersona persona, String identityType, byte[] cert)
      throws NZException
   {
      // May be replaced wholesale by either PKCS7 branch below, so the list that gets installed is
      // whatever the successful decoder produced.
      Vector         v = new Vector(1);
      int            i;
      // ret records the user-certificate attempt: 0 means installed, -1 means a chain error to
      // retry later, -2 means failed. clearCertOK becomes -2 if any remaining certificate fails.
      int            ret = 0, clearCertOK = 0;
      String         type = identityType;
      X509           xcu = null;
      StringReader   sr;

      // Type validation happens before decoding, so an unknown type fails without parsing the
      // bytes.
      if ( !identityType.equals ("NZDST_CERTIFICATE") &&
           !identityType.equals ("NZDST_CLEAR_ETP") &&
           !identityType.equals ("NZDST_CLEAR_UTP") &&
           !identityType.equals ("NZDST_CLEAR_PTP") )
         throw new NZException ("Unknown Certificate Identity Type.");

      /*
       * Try adding byte array as an ASN.1 or PKCS7 wallet, if that
       * doesn't work then try as a b64 cert.
       */
      try
      {
         // Four decoders are tried in order: DER X509, DER PKCS7, base64 X509, base64 PKCS7. Only
         // an IOException moves on to the next one; any other exception leaves the method.
         AdminTRACE.d ("Trying DER Cert");
         v.addElement ( new X509 (cert) );
      }
      catch (IOException e1)
      {
         try
         {
            AdminTRACE.d ("Trying DER PKCS7");
            PKCS7   p7 = new PKCS7 (new ByteArrayInputStream(cert));
            // The vector is replaced by the PKCS7's certificate list, which can be empty and then
            // trips the size check below.
            v = p7.getCertificates ();
         }
         catch (IOException e2)
         {
            // new String(cert) decodes the bytes with the platform default charset before the
            // base64 readers see them.
            sr = new StringReader (new String(cert));
            try
            {
               AdminTRACE.d ("Trying B64 Cert");
               v.addElement ( OraclePKIX509CertHelper.readB64X509CertFrom (sr) );
            }
            catch (IOException e3)
            {
               try
               {
                  // StringReader.reset returns to the start, because no mark was set, so the PKCS7
                  // reader starts from the first character and not where the X509 attempt stopped.
                  sr.reset ();
                  AdminTRACE.d ("Trying B64 PKCS7");
                  v = OraclePKIX509CertHelper.readB64X509PKCS7From (sr);
               }
               catch (IOException e4)
               {
                  /* finally we've given up */
               }
            }
         }
      }

      /* nothing here?  Then nothing to do */
      if (v.size () < 1)
         throw new NZException ("Could not decode certificate");

      /*
       * dance around if a user certificate is specified in the
       * Vector, we'll need to make sure it goes in correctly
       */

      type = identityType;
      // Looks for the certificate the wallet accepts as a user certificate. For example, with v =
      // [root, intermediate, user], indexes 0 and 1 throw NZException and continue, index 2
      // succeeds with ret 0, and the user certificate is removed while the other two are installed
      // as trust points.
      if (identityType.equals("NZDST_CERTIFICATE"))
      {
         for (i=0; i < v.size (); i++)
         {
            try
            {
               // On success the loop falls through with ret 0 to the bookkeeping below.
               NZNative.E(walletPtr, persona.b(),  "NZDST_CERTIFICATE", ((X509)v.elementAt (i)).getEncoded ());
               ret = 0;
            }
            catch (NZCertChainException e)  /* retried once the chain is installed */
            {
               // This catch comes before the general NZException catch, so a chain error is told
               // apart from a plain failure. The certificate is still treated as the user one and
               // installed again after the trust points.
               ret = -1;
            }
            catch (NZException e)  /* failed, try next cert */
            {
               ret = -2;
               // continue applies only when another certificate remains; if the last one fails
               // too, control reaches the ret == -2 check, so failing every certificate throws "No
               // user certificate found".
               if (i+1 < v.size ())
               continue;
            }

            if (ret == -2)
               throw new NZException ("No user certificate found");

            // The chosen certificate is removed from v so the next loop does not install it a
            // second time as a trust point, and the remaining certificates are typed
            // NZDST_CLEAR_PTP.
            xcu = (X509)v.elementAt (i);
            type = "NZDST_CLEAR_PTP";
            v.removeElementAt (i);
            break;
         }
      }

      /*
       * then go through the Vector and remember whether any certificate
       * could not be added.
       */

      for (i=0; i < v.size (); i++)
      {
         try
         {
            // Every remaining certificate is tried, with the requested type or NZDST_CLEAR_PTP
            // after the user path. A failure does not stop the loop; it only sets clearCertOK.
            NZNative.E(walletPtr,  persona.b(), type, ((X509)v.elementAt (i)).getEncoded ());
         }
         catch (NZException e)
         {
            // Recorded, not thrown, so the certificates after it are still attempted.
            clearCertOK = -2;
         }
      }

      /* if a user certificate, add back in user certificate */

      if (ret == -1)
         NZNative.E(walletPtr,  persona.b(), "NZDST_CERTIFICATE", xcu.getEncoded ());

      // The reload runs before the deferred error below, so the persona list includes whatever did
      // install even when the method then throws.
      loadWallet (walletPtr, password);

      /* If a cert couldn't be added, throw error */
      if (clearCertOK == -2)
      {
         // Thrown only after every certificate has been tried and the wallet reloaded.
         throw new NZException ("Couldn't install certificate");
      }

   }

   /**
    * Install a certificate given as a string in the same formats as
    * installCerts.
    */
   public boolean installB64Cert(NZPersona persona, String identityType, String cert)
      throws NZException
   {
      // The string goes through getBytes with the default charset. true is always returned; a
      // failure surfaces only as an exception from installCerts.
      installCerts(persona, identityType, cert.getBytes());
      return (true);
   }

   /**
    * Exports the wallet as a PKCS#12 blob.
    */
   public byte[] exportWalletToPKCS12()
   	  throws NZException
   {
      // The stored password is passed with the buffer; no null check is made on walletPtr here.
      return( NZNative.D(walletPtr, password) );
   }

   public static String getDefaultWRL() throws NZException
   {
      // Static, so no wallet instance or buffer is needed.
      return( NZNative.R() );
   }

   public static String getDefaultWindowsRegistryWRL () throws NZException
   {
     // Static like getDefaultWRL, and independent of any loaded buffer.
     return( NZNative.C());
   }

   /**
    * Set PKCS11 library and tokenLabel.
    * Returns true if PKCS11 added else returns false.
    */
   public boolean convertToPKCS11(String tokenLabel, String libname)
   	  throws NZException
   {
      // Returns false without a native call when no buffer is held.
      return (walletPtr == null ? false :
      				NZNative.j (walletPtr, tokenLabel, libname));
   }

   public static boolean isSSLLibDomestic()
   {
   	  // Static; the result comes wholly from the native side.
   	  return( NZNative.i() );
   }

   public void verifyPkcs11Credentials()
   	  throws NZException
   {
   	  // No null check on walletPtr; the result is reported only through NZException.
   	  NZNative.y(walletPtr);
   }

   public String getPersonaTypes()
   {
      // Returns the stored password field, the same value loadWallet saved and setPersonaTypes may
      // replace.
      return password;
   }

   public boolean setPersonaTypes (String password)
   {
      // The stored password is replaced only when the native call returns true, so later stores
      // and reloads keep the old value after a rejection.
      if ( NZNative.x (walletPtr, password) )
      {
         this.password = password;
         return true;
      }
      return false;
   }

   public String toString()
   {
      // Lists the location, RIO type, DN and both policies; the stored password is not included.
      String desc = "myWrl:" + myWrl + "\nmyRioType:" + rioType
            + "\nmyLdapDN:" + myLdapDN + "\nmySecurePolicy:" + mySecurePolicy
            + "\nmyOpenPolicy:" + myOpenPolicy;
      String result = desc + "\t Printing Personas..\n";
      Enumeration en = personas.elements ();
      while (en.hasMoreElements ())
      {
         // Each persona's own toString is appended in list order, so the output grows with the
         // persona count.
         result = result + ((NZPersona) en.nextElement ()).toString ();
      }
      return result;
   }

   public boolean uploadWallet (String host, String port, String dn,
   								String passwd, boolean authType)
   		throws NZException
   {
   		boolean        ret = false;
		String         walFname = null;

		try
		{
			// The wallet is exported first; if export fails, the NZException is caught below like
			// any other exception, and the method returns false rather than throwing.
			byte[] ucse = exportWalletToPKCS12();

			directoryAdministrator = new NNFLAdministrator ();
			directoryLogin = new NNFLLogin ();
	//	    Password or SSL Authentication,Passing in a TRUE implies SSl
			if (authType == true)
	        {
		    	/* read wallet location and password to authenticate to ldap server */
				if (myWrl.startsWith("file:"))
					walFname = myWrl.substring(5);
				else
					walFname = myWrl;

		// this time we use the location of the wallet to do the auth.
		        directoryLogin.setSSLAuthenticationLevel (3);
		        // A "file:" prefix is stripped. For example, "file:/wallets/a" becomes
		        // "/wallets/a". A null myWrl would throw NullPointerException at the startsWith
		        // check, which the catch turns into false.
		        directoryLogin.setSSLWalletLocation (walFname);
		        // The same stored password that opened the native wallet is used to unlock the SSL
		        // wallet on the directory side.
		        directoryLogin.setSSLWalletPassword (password);
		        directoryLogin.setSSLEnabled (true);
		        AdminTRACE.d ("Trying with SSL");
		        AdminTRACE.d ("WRL: " + walFname);
	        }
	        else
	        {
			// passwd authentication
			        directoryLogin.setSSLAuthenticationLevel (0);
			        // In password mode the given dn and passwd are the credentials, with SSL off
			        // and authentication level 0.
			        directoryLogin.setSSLEnabled (false);
			        directoryLogin.setUserDN (dn);
			        directoryLogin.setPassword (passwd);
			        AdminTRACE.d ("Trying with Passwd Auth");
	        }

//			Set directory host and port
			directoryLogin.setHost (host);
			directoryLogin.setPort (port);
			// Called only after host and port are set, because the connection is opened from the
			// login object's settings.
			directoryAdministrator.initializeDirectory (directoryLogin);

			AdminTRACE.d ("Connected to LDAP");

//			Create wallet object.
			directoryWallet = new Wallet ();

//			Set PKCS12 wallet in to the directoryWallet object.
			directoryWallet.setPKCS12Wallet (ucse);

			// The PKCS12 blob is stored under the same dn argument that password mode logs in
			// with.
			directoryAdministrator.setEnterpriseUserEncryptedWallet (dn,
					directoryWallet);

			AdminTRACE.d ("Wallet UPloaded");

			// The disconnect happens only on the success path; the catch below only drops the
			// references.
			directoryAdministrator.disconnect ();

			AdminTRACE.d ("DISConnected from LDAP");

			// Clearing all three fields leaves no directory objects held between calls.
			directoryAdministrator = null;
			directoryLogin = null;
			directoryWallet = null;
			ret = true;
		}
		catch (Exception e)
		{
			// Every exception ends here, including NZException, so callers see only false and lose
			// the cause.
			AdminTRACE.d (" Upload Failed...");
			directoryAdministrator = null;
			directoryLogin = null;
			directoryWallet = null;
			ret = false;
		}
		return(ret);   		
   }

   public byte[] downloadWallet (String host, String port, String dn, String passwd)
		throws NZException
	{
		byte[]         ret = null;
		try
		{
			// Reset before creating new objects, so nothing from an earlier call carries over.
			directoryAdministrator = null;
			directoryLogin = null;
			directoryAdministrator = new NNFLAdministrator ();
			directoryLogin = new NNFLLogin ();

//		Plain password authentication without SSL.
			directoryLogin.setSSLEnabled (false);
			// Download always uses password authentication; unlike uploadWallet, there is no SSL
			// option.
			directoryLogin.setSSLAuthenticationLevel (0);
			directoryLogin.setUserDN (dn);
			directoryLogin.setPassword (passwd);
			directoryLogin.setHost (host);
			directoryLogin.setPort (port);

			// The connection is opened only after all login settings above have been applied.
			directoryAdministrator.initializeDirectory (directoryLogin);

			AdminTRACE.d ("Connected to LDAP");

			directoryWallet = directoryAdministrator
				.getEnterpriseUserEncryptedWallet (dn);

			// The returned blob is handed back to the caller unparsed; it is not loaded into this
			// wallet.
			ret = directoryWallet.getPKCS12Wallet ();

			AdminTRACE.d ("Wallet DOWNloaded");

			// Reached only if the fetch succeeded; on any exception the catch returns null without
			// disconnecting.
			directoryAdministrator.disconnect ();

			AdminTRACE.d ("DISConnected from LDAP");

			directoryWallet = null;
			directoryLogin = null;
			directoryAdministrator = null;
		}
		catch (Exception e)
		{
			AdminTRACE.d (" Download Failed...");
			directoryAdministrator = null;
			directoryLogin = null;
			directoryWallet = null;
			// Null tells the caller the download failed; the exception itself is not passed on.
			ret = null;
		}
		return( ret );
	}

	  public void freeWalletCMem()
	  {
		  AdminTRACE.d("In Wallet.freeWalletCMem()...");
	      // The null guard makes repeated calls harmless: only the first call passes the buffer to
	      // native code.
	      if (null != walletPtr) {
	      	NZNative.o(walletPtr);
	      	walletPtr = null;
	      	// Emptied along with the buffer, so getPersonabyIndex and getPersonabyName find
	      	// nothing afterwards.
	      	this.personas.removeAllElements();
	      }
	  }      
	  
	  protected void finalize()
	  {
		  AdminTRACE.d("In Wallet.finalize()...");
		  // The garbage collector calls this. Because freeWalletCMem nulls walletPtr, an earlier
		  // explicit free means nothing is passed to native code here a second time.
		  freeWalletCMem();
	  }   

   public static void main(String[] args) throws Exception
   {
	  NZWallet w, obj;
	  NZPersona p;
	  byte[] buf;
	  
	  // Needs at least four arguments: password, WRL, certificate file and identity type.
	  if ( args.length < 4 ) {
	  	System.out.println("java oracle.security.wallet.NZWallet <wltp> file:<walletfilename> <cert filename> NZDST_CERTIFICATE | NZDST_CLEAR_PTP");
	  	return;
	  }
	  // args[1] is passed as the WRL and args[0] as the password, in that order.
	  w = getPersonasWithTypeOld( args[1], args[0]);
	  // The same WRL the wallet was read from becomes the store location used at the end.
	  w.setWRL( args[1] );
	  
	  // Uses the first persona; a wallet with no personas throws here.
	  p = w.getPersonabyIndex( 0 );
	  FileInputStream fp = new FileInputStream( args[ 2 ] );
	  // The buffer is sized from available(), and a single read fills it.
	  buf = new byte[ fp.available() ];
	  fp.read( buf );
	  fp.close();
	  	  
      try
      {
      	// Install errors are printed and the run goes on, so the wallet is still stored even if
      	// some certificates failed.
      	w.installCerts( p, args[3], buf );
      }
      catch (Exception e)
      {
      	e.printStackTrace();
      }
      
      // The exported blob is discarded; the call only runs the export.
      w.exportWalletToPKCS12();
      obj = w;
      
      // Writes the wallet back to args[1], the WRL set earlier.
      obj.storeWallet ();
      System.out.println("Done");
   }
}
