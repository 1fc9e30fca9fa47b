/*
 * Wraps one native wallet object (NZWallet) for an admin client. It loads, creates, downloads,
 * stores and deletes wallets, and exposes the certificates, certificate requests and trust points
 * of the wallet's first persona. Two index-aligned vectors hold a status code and a key-pair count
 * for each private-key slot; updateStatusKpcount rebuilds them after a load, an open or a request
 * creation. User-certificate lookups pair a certificate with a slot by comparing key-pair counts.
 * The walletOpen and saved flags track whether a wallet is held and whether it has unsaved
 * changes. Most accessors dereference nzWalletObj directly, so a wallet must be loaded or created
 * before they are called.
 */
package oracle.security.admin.wltmgr.owmo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.security.admin.util.AdminTRACE;
import oracle.security.wallet.NZCertChainException;
import oracle.security.wallet.NZCertReq;
import oracle.security.wallet.NZCertificate;
import oracle.security.wallet.NZException;
import oracle.security.wallet.NZNative;
import oracle.security.wallet.NZPersona;
import oracle.security.wallet.NZPersonaPvt;
import oracle.security.wallet.NZWallet;
import oracle.sysman.emSDK.adminObj.client.ClientObject;

public class OwmoClient extends ClientObject
{
  /**
   * False after changes in memory (installs, deletions, new requests, setPassword,
   * openDownloadedWallet). True after a successful store, load, close or fresh creation.
   */
  private boolean saved;
  /**
   * One Integer per private-key slot of persona 0, in slot order, holding the slot's getState
   * value. Index-aligned with keyPairCounts.
   */
  private Vector certStatuses = new Vector();
  /**
   * Copied into the wallet only when setSavedState(true) runs with a wallet held. Changing it
   * through setRioType does not touch the wallet until then.
   */
  protected int m_rioType = 21;
  public static final int STATUS_NONE = 0;
  /**
   * Raw wallet payload left by downloadWallet for openDownloadedWallet. Null when nothing is
   * pending.
   */
  private byte[] downloadedWalletBytes;
  public static final int STATUS_CERT_REQUEST = 1;
  /**
   * Key-pair count of each private-key slot. Its size is the slot count that bounds getCertStatus
   * and that getKpCount reports.
   */
  private Vector keyPairCounts = new Vector();
  private boolean walletOpen;
  protected NZWallet nzWalletObj;
  public static final int STATUS_CERTIFICATE = 2;
  /**
   * Every persona lookup in this class uses persona 0, which is why getPersonaCount reports 1
   * whenever a wallet is held.
   */
  private static final int DEFAULT_INDEX=0;
  /**
   * Reads the base64 private key of key slot keyIndex from persona 0, passing the password kept by
   * setPersonaTypes. Any exception, including no wallet being held, is traced and gives null.
   */
  public String getB64EncPrivateKey(int keyIndex)
  {
    NZPersona persona = null;
    try
    {
      persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      return persona.getB64PrivateKeyData(this.nzWalletObj.getPersonaTypes(),
              keyIndex);
    }
    catch (Exception e)
    {
      trace("Get Enc. private key failed");
    }
    return null;
  }

  /**
   * Installs nine fixed PEM certificates as trust points through installCert, which marks the
   * wallet unsaved after each success. Return codes are not checked, so the remaining installs
   * still run if one fails. The closing setSavedState(true) makes a freshly created wallet count
   * as saved and open.
   */
  private void installDefaultTrustPoints()
  {
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIICPDCCAaUCEDJQM89Q0VbzXIGtZVxPyCUwDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAxIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk2MDEyOTAwMDAwMFoXDTIwMDEwNzIzNTk1OVowXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAxIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDlGb9to1ZhLZlIcfZn3rmN67eehoAKkQ76OCWvRoiC5XOooJskXQ0fzGVuDLDQVoQYh5oGmxChc9+0WDlrbsH2FdWoqD+qEgaNMax/sDTXjzRniAnNFBHiTkVWaR94AoDa3EeRKbs2yWNcxeDXLYd7obcysHswuiovMaruo2fa2wIDAQABMA0GCSqGSIb3DQEBAgUAA4GBAEtEZmBoZOSYG/OwcuaViXzde7OVwB0u2NgZ0C00PcZQmhCGjKo/O6gE/DdSlcPZydvN8oYGxLEb8IKIMEKOF1AcZHq4PplJdJf8rAJD+5YMVgQlDHx8h50kp9jwMim1pN9dokzFFjKoQvZFprY2ueC/ZTaTwtLXa9zeWdaiNfhF\n-----END CERTIFICATE-----\n");
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIICPDCCAaUCEC0b/EoXjaOR6+f/9YtFvgswDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAyIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk2MDEyOTAwMDAwMFoXDTI4MDgwMTIzNTk1OVowXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAyIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2WoujDWojg4BrzzmH9CETMwZMJaLtVRKXxaeAufqDwSCg+i8VDXyhYGt+eSz6Bg86rvYbb7HS/y8oUl+DfUvEerf4Zh+AVPy3wo5ZShRXRtGak75BkQO7FYCTXOvnzAhsPz6zSvz/S2wj1VCCJkQZjiPDceoZJEcEnnW/yKYAHwIDAQABMA0GCSqGSIb3DQEBAgUAA4GBAIobK/o5wXTXXtgZZKJYSi034DNHD6zt96rbHuSLBlxgJ8pFUs4W7z8GZOeUaHxgMxURaa+dYo2jA1Rrpr7l7gUYYAS/QoD90KioHgE796Ncr6Pc5iaAIzy4RHT3Cq5Ji2F4zCS/iIqnDupzGUH9TQPwiNHleI2lKk/2lw0Xd8rY\n-----END CERTIFICATE-----\n");
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIICPDCCAaUCEHC65B0Q2Sk0tjjKewPMur8wDQYJKoZIhvcNAQECBQAwXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTk2MDEyOTAwMDAwMFoXDTI4MDgwMTIzNTk1OVowXzELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMTcwNQYDVQQLEy5DbGFzcyAzIFB1YmxpYyBQcmltYXJ5IENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJXFme8huKARS0EN8EQNvjV69qRUCPhAwL0TPZ2RHP7gJYHyX3KqhEBarsAx94f56TuZoAqiN91qyFomNFx3InzPRMxnVx0jnvT0Lwdd8KkMaOIG+YD/isI19wKTakyYbnsZogy1Olhec9vn2a/iRFM9x2Fe0PonFkTGUugWhFpwIDAQABMA0GCSqGSIb3DQEBAgUAA4GBALtMEivPLCYATxQT3ab7/AoRhIzzKBxnki98tsX63/Dolbwdj2wsqFHMc9ikwFPwTtYmwHYBV4GSXiHx0bH/59AhWM1pF+NEHJwZRDmJXNycAA9WjQKZ7aKQRUzkuxCkPfAyAw7xzvjoyVGM5mKf5p/AfbdynMk2OmufTqj/ZA1k\n-----END CERTIFICATE-----\n");
    // This trust point comes from a constant on NZWallet rather than an inline PEM string.
    installB64Cert("NZDST_CLEAR_PTP", NZWallet.rsaSecureStvAuth);
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIIB+jCCAWMCAgGjMA0GCSqGSIb3DQEBBAUAMEUxCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9HVEUgQ29ycG9yYXRpb24xHDAaBgNVBAMTE0dURSBDeWJlclRydXN0IFJvb3QwHhcNOTYwMjIzMjMwMTAwWhcNMDYwMjIzMjM1OTAwWjBFMQswCQYDVQQGEwJVUzEYMBYGA1UEChMPR1RFIENvcnBvcmF0aW9uMRwwGgYDVQQDExNHVEUgQ3liZXJUcnVzdCBSb290MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC45k+625h8cXyvRLfTD0bZZOWTwUKOx7pJjTUteueLveUFMVnGsS8KDPufpz+iCWaEVh43KRuH6X4MypqfpX/1FZSj1aJGgthoTNE3FQZor734sLPwKfWVWgkWYXcKIiXUT0Wqx73llt/51KiOQswkwB6RJ0q1bQaAYznEol44AwIDAQABMA0GCSqGSIb3DQEBBAUAA4GBABKzdcZfHeFhVYAA1IFLezEPI2PnPfMD+fQ2qLvZ46WXTeorKeDWanOB5sCJo9Px4KWlIjeaY8JIILTbcuPI9tl8vrGvU9oUtCG41tWW4/5ODFlitppK+ULdjG+BqXH/9ApybW1EDp3zdHSo1TRJ6V6e6bR64eVaH4QwnNOfpSXY\n-----END CERTIFICATE-----\n");
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIICWjCCAcMCAgGlMA0GCSqGSIb3DQEBBAUAMHUxCzAJBgNVBAYTAlVTMRgwFgYDVQQKEw9HVEUgQ29ycG9yYXRpb24xJzAlBgNVBAsTHkdURSBDeWJlclRydXN0IFNvbHV0aW9ucywgSW5jLjEjMCEGA1UEAxMaR1RFIEN5YmVyVHJ1c3QgR2xvYmFsIFJvb3QwHhcNOTgwODEzMDAyOTAwWhcNMTgwODEzMjM1OTAwWjB1MQswCQYDVQQGEwJVUzEYMBYGA1UEChMPR1RFIENvcnBvcmF0aW9uMScwJQYDVQQLEx5HVEUgQ3liZXJUcnVzdCBTb2x1dGlvbnMsIEluYy4xIzAhBgNVBAMTGkdURSBDeWJlclRydXN0IEdsb2JhbCBSb290MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVD6C28FCc6HrHiM3dFw4usJTQGz0O9pTAipTHBsiQl8i4ZBp6fmw8U+E3KHNgf7KXUwefU/ltWJTSr41tiGeA5u2ylc9yMcqlHHK6XALnZELn+aks1joNrI1CqiQBOeacPwGFVw1Yh0X404Wqk2kmhXBIgD8SFcd5tB8FLztimQIDAQABMA0GCSqGSIb3DQEBBAUAA4GBAG3rGwnpXtlR22ciYaQqPEh346B8pt5zohQDhT37qw4wxYMWM4ETCJ57NE7fQMh017l93PR2VX2bY1QY6fDq81yx2YtCHrnAlU66+tXifPVoYb+O7AWXX1uw16OFNMQkpw0PlZPvy5TYnh+dXIVtx6quTx8itc2VrbqnzPmrC3p/\n-----END CERTIFICATE-----\n");
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIIE2DCCBEGgAwIBAgIEN0rSQzANBgkqhkiG9w0BAQUFADCBwzELMAkGA1UEBhMCVVMxFDASBgNVBAoTC0VudHJ1c3QubmV0MTswOQYDVQQLEzJ3d3cuZW50cnVzdC5uZXQvQ1BTIGluY29ycC4gYnkgcmVmLiAobGltaXRzIGxpYWIuKTElMCMGA1UECxMcKGMpIDE5OTkgRW50cnVzdC5uZXQgTGltaXRlZDE6MDgGA1UEAxMxRW50cnVzdC5uZXQgU2VjdXJlIFNlcnZlciBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw05OTA1MjUxNjA5NDBaFw0xOTA1MjUxNjM5NDBaMIHDMQswCQYDVQQGEwJVUzEUMBIGA1UEChMLRW50cnVzdC5uZXQxOzA5BgNVBAsTMnd3dy5lbnRydXN0Lm5ldC9DUFMgaW5jb3JwLiBieSByZWYuIChsaW1pdHMgbGlhYi4pMSUwIwYDVQQLExwoYykgMTk5OSBFbnRydXN0Lm5ldCBMaW1pdGVkMTowOAYDVQQDEzFFbnRydXN0Lm5ldCBTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGdMA0GCSqGSIb3DQEBAQUAA4GLADCBhwKBgQDNKIM0VBuJ8w+vN5Ex/68xYMmo6LIQaO2f55M28Qpku0f1BBc/I0dNxScZgSYMVHINiC3ZH5oSn7yzcdOAGT9HZnuMNSjSuQrfJNqc1lB5gXpa0zf3wkrYKZImZNHkmGw6AIr1NJtl+O3jEP/9uElY3KDegjlrgbEWGWG5VLbmQwIBA6OCAdcwggHTMBEGCWCGSAGG+EIBAQQEAwIABzCCARkGA1UdHwSCARAwggEMMIHeoIHboIHYpIHVMIHSMQswCQYDVQQGEwJVUzEUMBIGA1UEChMLRW50cnVzdC5uZXQxOzA5BgNVBAsTMnd3dy5lbnRydXN0Lm5ldC9DUFMgaW5jb3JwLiBieSByZWYuIChsaW1pdHMgbGlhYi4pMSUwIwYDVQQLExwoYykgMTk5OSBFbnRydXN0Lm5ldCBMaW1pdGVkMTowOAYDVQQDEzFFbnRydXN0Lm5ldCBTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRDUkwxMCmgJ6AlhiNodHRwOi8vd3d3LmVudHJ1c3QubmV0L0NSTC9uZXQxLmNybDArBgNVHRAEJDAigA8xOTk5MDUyNTE2MDk0MFqBDzIwMTkwNTI1MTYwOTQwWjALBgNVHQ8EBAMCAQYwHwYDVR0jBBgwFoAU8BdiE1U9s/8KAGv7UISX8+1i0BowHQYDVR0OBBYEFPAXYhNVPbP/CgBr+1CEl/PtYtAaMAwGA1UdEwQFMAMBAf8wGQYJKoZIhvZ9B0EABAwwChsEVjQuMAMCBJAwDQYJKoZIhvcNAQEFBQADgYEAkNwwAvpkdMKnCqV8IY00F6j7Rw7/JXyNEwr75Ji174z4xRAN95K+8cPV1ZVqBLssziY2ZcgxxufuP+NXdYR6Ee9GTxj005i7qIcyunL2POI9n9cd2cNgQ4xYDiKWL2KjLB+6rQXvqzJ4h6BUcxm1XAX5Uj5tLUUL9wqT6u0G+bI=-----END CERTIFICATE-----\n");
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIIEXDCCA0SgAwIBAgIEOGO5ZjANBgkqhkiG9w0BAQUFADCBtDEUMBIGA1UEChMLRW50cnVzdC5uZXQxQDA+BgNVBAsUN3d3dy5lbnRydXN0Lm5ldC9DUFNfMjA0OCBpbmNvcnAuIGJ5IHJlZi4gKGxpbWl0cyBsaWFiLikxJTAjBgNVBAsTHChjKSAxOTk5IEVudHJ1c3QubmV0IExpbWl0ZWQxMzAxBgNVBAMTKkVudHJ1c3QubmV0IENlcnRpZmljYXRpb24gQXV0aG9yaXR5ICgyMDQ4KTAeFw05OTEyMjQxNzUwNTFaFw0xOTEyMjQxODIwNTFaMIG0MRQwEgYDVQQKEwtFbnRydXN0Lm5ldDFAMD4GA1UECxQ3d3d3LmVudHJ1c3QubmV0L0NQU18yMDQ4IGluY29ycC4gYnkgcmVmLiAobGltaXRzIGxpYWIuKTElMCMGA1UECxMcKGMpIDE5OTkgRW50cnVzdC5uZXQgTGltaXRlZDEzMDEGA1UEAxMqRW50cnVzdC5uZXQgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkgKDIwNDgpMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArU1LqRKGsuqjIAcVFmQqK0vRvwtKTY7tgHalZ7d4QMBzQshowNtTK91euHaYNZOLGp18EzoOH1u3Hs/lJBQesYGpjX24zGtLA/ECDNyrpUAkAH90lKGdCCmziAv1h3edVc3kw37XamSrhRSGlVuXMlBvPci6Zgzj/L24ScF2iUkZ/cCovYmjZy/Gn7xxGWC4LeksyZB2ZnuU4q941mVTXTzWnLLPKQP5L6RQstRIzgUyVYr9smRMDuSYB3Xbf9+5CFVghTAp+XtIpGmG4zU/HoZdenoVve8AjhUiVBcAkCaTvA5JaJG/+EfTnZVCwQ5N328mz8MYIWJmQ3DW1cAH4QIDAQABo3QwcjARBglghkgBhvhCAQEEBAMCAAcwHwYDVR0jBBgwFoAUVeSB0RGAvtiJuQijMfmhJAkWuXAwHQYDVR0OBBYEFFXkgdERgL7YibkIozH5oSQJFrlwMB0GCSqGSIb2fQdBAAQQMA4bCFY1LjA6NC4wAwIEkDANBgkqhkiG9w0BAQUFAAOCAQEAWUesIYSKF8mciVMeuoCFGsY8Tj6xnLZ8xpJdGGQC49MGCBFhfGPjK50xA3B20qMooPS7mmNz7W3lKtvtFKkrxjYR0CvrB4ul2p5cGZ1WEvVUKcgF7bISKo30Axv/55IQh7A6tcOdBTcSo8f0FbnVpDkWm1M6I5HxqIKiaohowXkCIryqptau37AUX7iH0N18f3v/rxzP5tsHrV7bhZ3QKw0z2wTR5klAEyt2+z7pnIkPFc4YsIV4IU9rTw76NmfNB/L/CNDi3tm/Kq+4h4YhPATKt5Rof8886ZjXOP/swNlQ8C5LWK5Gb9Auw2DaclVyvUxFnmG6v4SBkgPR0ml8xQ==-----END CERTIFICATE-----\n");
    installB64Cert("NZDST_CLEAR_PTP",
            "-----BEGIN CERTIFICATE-----\nMIIElTCCA/6gAwIBAgIEOJsRPDANBgkqhkiG9w0BAQQFADCBujEUMBIGA1UEChMLRW50cnVzdC5uZXQxPzA9BgNVBAsUNnd3dy5lbnRydXN0Lm5ldC9TU0xfQ1BTIGluY29ycC4gYnkgcmVmLiAobGltaXRzIGxpYWIuKTElMCMGA1UECxMcKGMpIDIwMDAgRW50cnVzdC5uZXQgTGltaXRlZDE6MDgGA1UEAxMxRW50cnVzdC5uZXQgU2VjdXJlIFNlcnZlciBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTAeFw0wMDAyMDQxNzIwMDBaFw0yMDAyMDQxNzUwMDBaMIG6MRQwEgYDVQQKEwtFbnRydXN0Lm5ldDE/MD0GA1UECxQ2d3d3LmVudHJ1c3QubmV0L1NTTF9DUFMgaW5jb3JwLiBieSByZWYuIChsaW1pdHMgbGlhYi4pMSUwIwYDVQQLExwoYykgMjAwMCBFbnRydXN0Lm5ldCBMaW1pdGVkMTowOAYDVQQDEzFFbnRydXN0Lm5ldCBTZWN1cmUgU2VydmVyIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHwV9OcfHO8GCGD9JYf9Mzly0XonUwtZZkJi9ow0SrqHXmAGc0V55lxyKbc+bT3QgON1WqJUaBbL3+qPZ1V1eMkGxKwz6LS0MKyRFWmponIpnPVZ5h2QLifLZ8OAfc439PmrkDQYC2dWcTC5/oVzbIXQA23mYU2m52H083jIITiQIDAQABo4IBpDCCAaAwEQYJYIZIAYb4QgEBBAQDAgAHMIHjBgNVHR8EgdswgdgwgdWggdKggc+kgcwwgckxFDASBgNVBAoTC0VudHJ1c3QubmV0MT8wPQYDVQQLFDZ3d3cuZW50cnVzdC5uZXQvU1NMX0NQUyBpbmNvcnAuIGJ5IHJlZi4gKGxpbWl0cyBsaWFiLikxJTAjBgNVBAsTHChjKSAyMDAwIEVudHJ1c3QubmV0IExpbWl0ZWQxOjA4BgNVBAMTMUVudHJ1c3QubmV0IFNlY3VyZSBTZXJ2ZXIgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxDTALBgNVBAMTBENSTDEwKwYDVR0QBCQwIoAPMjAwMDAyMDQxNzIwMDBagQ8yMDIwMDIwNDE3NTAwMFowCwYDVR0PBAQDAgEGMB8GA1UdIwQYMBaAFMtswGvjuz7L/CKc/vuLkpyw8m4iMB0GA1UdDgQWBBTLbMBr47s+y/winP77i5KcsPJuIjAMBgNVHRMEBTADAQH/MB0GCSqGSIb2fQdBAAQQMA4bCFY1LjA6NC4wAwIEkDANBgkqhkiG9w0BAQQFAAOBgQBi24GRzsiad0Iv7L0no1MPUBvqTpLwqa+poLpIYcvvyQbvH9X07t9WLebKahlzqlO+krNQAraFJnJj2HVQYnUUt7NQGj/KEQALhUVpbbalrlHhStyCP2yMNLJ3a9kC9n8O6mUE8c1UyrrJzOCE98g+EZfTYAkYvAX/bIkz8OwVDw==-----END CERTIFICATE-----\n");
    // Both creation methods assign nzWalletObj just before calling this, so the wallet is marked
    // open here.
    this.walletOpen = true;
    setSavedState(true);
  }

  // Reverses the order of the attribute=value pairs of a distinguished name.
  public static String reverseToken(String dn)
  {
    String result = "";
    Vector values = new Vector();
    Vector keys = new Vector();
    try
    {
      // Splitting on "=" makes each middle token hold a value, a comma and the next key. For
      // example, "CN=a, O=b, C=c" gives "CN", "a, O", "b, C" and "c".
      StringTokenizer tokenizer = new StringTokenizer(dn, "=");
      int count = tokenizer.countTokens();
      for (int m = 0; m < count; m++)
      {
        String token = tokenizer.nextToken();
        int comma = token.lastIndexOf(",");
        // The first token is a bare key, the last is a bare value, and each middle token is cut at
        // its last comma into a value and the following key.
        if (m == 0)
          keys.addElement(token);
        else
            if (m == count - 1)
          values.addElement(token);
        else
        {
          values.addElement(token.substring(0, comma).trim());
          keys.addElement(token.substring(comma + 1).trim());
        }
      }
      // Walks the pairs backwards. The example above becomes "C=c, O=b, CN=a". With no "=" in the
      // input there are no values, so the result is an empty string.
      for (int m = values.size() - 1; m >= 0; m--)
      {
        result = result + keys.elementAt(m) + "=" + values.elementAt(m);
        if (m > 0)
          result = result + ", ";
      }
      return result;
    }
    catch (Exception e)
    {
    }
    // Reached when parsing throws, for example a middle token with no comma or a null dn. The
    // input is returned unchanged.
    return dn;
  }

  public byte[] getCertFromFile(String directory, String fileName)
  {
    try
    {
      File file = new File(directory, fileName);
      FileInputStream inputStream = new FileInputStream(file);
      // The buffer is sized from the file length, and one read call fills it.
      byte[] data = new byte[(int)file.length()];
      try
      {
        inputStream.read(data);
      }
      finally
      {
        inputStream.close();
      }
      return data;
    }
    catch (Exception e)
    {
    }
    // A missing or unreadable file gives an empty array rather than null.
    return new byte[0];
  }

  public void updateStatusKpcount()
  {
    // Requires a wallet to be held; otherwise the lookup throws.
    NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    int keyCount = persona.getPvtKeyCount();
    // Both vectors are cleared first so slots of an earlier wallet do not remain. A persona with
    // no private keys leaves them empty.
    this.certStatuses.removeAllElements();
    this.keyPairCounts.removeAllElements();
    if (keyCount == 0)
      return;
    for (int j = 0; j < keyCount; j++)
    {
      NZPersonaPvt personaPvt = persona.getPersonaPvt(j);
      Integer state = new Integer(personaPvt.getState());
      trace("State: " + personaPvt.getState());
      Integer keyPairCount = new Integer(personaPvt.getKeyPairCount());
      trace("KpCount: " + personaPvt.getKeyPairCount());
      this.certStatuses.addElement(state);
      this.keyPairCounts.addElement(keyPairCount);
    }
  }

  public boolean setPKCS11Pwd(String password)
  {
    // Only applies while an open wallet carries PKCS#11 information; otherwise nothing is changed
    // and false is returned.
    if (!isPKCS11Wallet())
      return false;
    return this.nzWalletObj.setPKCS11Pwd(password);
  }

  public boolean testWallet()
          throws NZException
  {
    boolean result = true;
    // For a PKCS#11 wallet, a failed check surfaces as the NZException thrown by testPKCS11Wallet.
    // Other wallets are not tested.
    if (isPKCS11Wallet())
    {
      this.nzWalletObj.testPKCS11Wallet();
      result = true;
    }
    return result;
  }

  public int writeB64Identity(String identity, String directory, String fileName)
  {
    try
    {
      // A null fileName makes the File constructor throw NullPointerException, which the handler
      // below turns into -2.
      File file = new File(directory, fileName);
      FileOutputStream outputStream = new FileOutputStream(file);
      try
      {
        // Writes the text in the platform default charset. A null identity fails here, after the
        // file has been opened, and yields -1.
        outputStream.write(identity.getBytes());
        outputStream.flush();
      }
      finally
      {
        outputStream.close();
      }
      // Return codes are 0 for success, -2 for a null file name, and -1 for any other failure.
      return 0;
    }
    catch (NullPointerException e)
    {
      if (fileName == null)
        return -2;
      return -1;
    }
    catch (Exception e)
    {
      trace("Exception Caught: " + e.toString());
    }
    return -1;
  }

  public int getPersonaCount()
  {
    if (this.nzWalletObj != null)
      return 1;
    return 0;
  }

  public String getB64TrustedCert(int index)
  {
    NZCertificate certificate = null;
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      // Trusted indexes list user trust points first, then the other trust points. With 2 user
      // trust points, index 3 maps to trust point 1 of the second list.
      if (index < persona.getUTPCount())
        certificate = persona.getUTPCertificate(index);
      else
          certificate = persona.getPTPCertificate(index - persona.getUTPCount());
      if (certificate == null)
        return null;
      return formatB64String(certificate.toB64Format(), 0);
    }
    catch (Exception e)
    {
      trace(e.toString());
    }
    return null;
  }

  // Strips header and trailer, wraps the base64 body at 76 characters and puts header and trailer back.
  public static String formatB64String(String b64, int format)
  {
    int headerLength = 40;
    int trailerLength = 38;
    int lineLength = 76;
    switch (format)
    {
      // Format 0 matches the "-----BEGIN CERTIFICATE-----\n" and "-----END CERTIFICATE-----\n"
      // markers used in this file: 28 and 26 characters, newline included. Format 1 is the one
      // this class uses for certificate requests.
      case 0:
        headerLength = 28;
        trailerLength = 26;
        break;
      case 1:
        headerLength = 40;
        trailerLength = 38;
        break;
      case 2:
        headerLength = 38;
        trailerLength = 36;
        break;
      default:
        // Any other format code returns the input untouched.
        return b64;
    }
    int length = b64.length();
    // The input must be at least header plus trailer long, or substring throws
    // StringIndexOutOfBoundsException.
    String body = b64.substring(headerLength, length - trailerLength);
    int bodyLength = body.length();
    String lines = "";
    int line = 0;
    // Emits full 76-character lines, each followed by a newline. For a 200-character body, lines
    // cover 0–75 and 76–151, and the loop stops because 228 exceeds 200.
    while (line * lineLength + lineLength <= bodyLength)
    {
      String chunk = body.substring(line * lineLength, line * lineLength + lineLength);
      chunk = chunk + "\n";
      lines = lines + chunk;
      line++;
    }
    // The remainder is 152–199 here, 48 characters. When the body length is an exact multiple of
    // 76 the remainder is empty, and trim drops the newline of the last full line.
    String lastChunk = body.substring(line * lineLength, bodyLength);
    lastChunk = lines + lastChunk;
    // The header keeps its own newline. Exactly one newline is added before the trailer.
    String formatted = b64.substring(0, headerLength) + lastChunk.trim() + "\n" + b64.substring(length - trailerLength, length);
    return formatted;
  }

  public CertInfo getEntTrustedCert(int index)
  {
    // Enterprise trust points are read by their own index. Their subject and issuer names are
    // passed on as stored, without reverseToken.
    NZCertificate certificate = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX).getETPCertificate(index);
    CertInfo certInfo = new CertInfo(certificate.getSubName(), certificate.getIssuerName(), certificate.getVersion(), certificate.getSerialNumber(), certificate.getExpiryDate(), certificate.getKeySize(), certificate.getKeyType(), certificate.getKeyUsage(), certificate.getMD5Digest(), certificate.getSHA1Digest());
    return certInfo;
  }

  public int getCertCount()
  {
    return this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX).getCertificateCount();
  }

  public int installCert(String type, byte[] data)
  {
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      // Installs into persona 0. Success marks the wallet unsaved.
      this.nzWalletObj.installCerts(persona, type, data);
      setSavedState(false);
      return 0;
    }
    catch (NZCertChainException e)
    {
      trace(e.toString());
      return -1;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return -2;
  }

  public String getDefaultWRL()
  {
    try
    {
      return NZWallet.getDefaultWRL();
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return null;
  }

  public boolean loadWallet(String location, String password)
  {
    trace("Inside loadwallet");
    // Bare paths are turned into "file:" locations first.
    String wrl = getFullWRL(location);
    try
    {
      // Releases the native memory of the current wallet before loading. A failed load therefore
      // leaves no wallet held.
      if (this.nzWalletObj != null)
      {
        this.nzWalletObj.freeWalletCMem();
        this.nzWalletObj = null;
        this.walletOpen = false;
      }
      this.nzWalletObj = NZWallet.getPersonasWithTypeOld(wrl, password);
      if (this.nzWalletObj == null)
      {
        return false;
      }
      // Recording the location lets getWalletDirectory, deleteWallet and later stores find it.
      this.nzWalletObj.setWRL(wrl);
      // Keeps the password in the wallet object. isValidPassword, getB64EncPrivateKey,
      // createCertificateRequest and the transfer methods read it back from there.
      this.nzWalletObj.setPersonaTypes(password);
      trace("BEFORE...update KPCOUNT");
      // Must run after the new wallet is assigned, because it reads persona 0 of nzWalletObj.
      updateStatusKpcount();
      this.walletOpen = true;
      setSavedState(true);
      return true;
    }
    catch (NZException e)
    {
      trace("Loading exception: " + e.toString());
    }
    return false;
  }

  public boolean uploadWallet(String host, String port, String dn, String password, boolean sslAuth)
  {
    try
    {
      // Without SSL authentication an empty password falls back to the password kept in the held
      // wallet. The upload call itself requires a wallet to be held.
      if ((!sslAuth) && ((password == null) || (password.length() <= 0)))
        if (this.nzWalletObj != null)
          password = this.nzWalletObj.getPersonaTypes();
      boolean uploaded = this.nzWalletObj.uploadWallet(host, port, dn, password, sslAuth);
      return uploaded;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  public String getWalletDirFromWRL(String wrl)
  {
    String directory;
    // Drops the five-character "file:" prefix, so "file:/u01/w" becomes "/u01/w". Other values,
    // and null, pass through.
    if ((wrl != null) && (wrl.startsWith("file")))
      directory = wrl.substring(5);
    else
        directory = wrl;
    return directory;
  }

  public String getDefaultDirectory()
  {
    try
    {
      String defaultWrl = NZWallet.getDefaultWRL();
      // A default location without the file prefix is returned as it is.
      if (!defaultWrl.startsWith("file"))
        return defaultWrl;
      String directory = defaultWrl.substring(5);
      return directory;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return null;
  }

  public boolean setPKCS11Library(String library)
  {
    if (!isPKCS11Wallet())
      return false;
    return this.nzWalletObj.setPKCS11Library(library);
  }

  private static void traceException(Exception exception)
  {
    AdminTRACE.d("OwmoClient: " + exception.toString());
  }

  public CertInfo getTrustedCert(int index)
  {
    NZCertificate certificate = null;
    NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    // Uses the same combined index as getB64TrustedCert. No exception is caught, so an index out
    // of range or a missing wallet throws to the caller.
    if (index < persona.getUTPCount())
      certificate = persona.getUTPCertificate(index);
    else
        certificate = persona.getPTPCertificate(index - persona.getUTPCount());
    trace("Raw DN: " + certificate.getSubName());
    // Both names are reordered with reverseToken before being handed to CertInfo.
    CertInfo certInfo = new CertInfo(reverseToken(certificate.getSubName()), reverseToken(certificate.getIssuerName()), certificate.getVersion(), certificate.getSerialNumber(), certificate.getExpiryDate(), certificate.getKeySize(), certificate.getKeyType(), certificate.getKeyUsage(), certificate.getMD5Digest(), certificate.getSHA1Digest());
    return certInfo;
  }

  public int getCertStatus(int index)
  {
    int status = STATUS_NONE;
    // Gives STATUS_NONE when no wallet is held, when the wallet is not open, or when index is at
    // or past the slot count. A negative index still reaches elementAt and throws.
    if ((this.nzWalletObj != null) && (this.walletOpen) && (index < getKpCount()))
    {
      Integer statusValue = (Integer)this.certStatuses.elementAt(index);
      status = statusValue.intValue();
    }
    return status;
  }

  public boolean deleteWallet()
  {
    try
    {
      // Clears the slot vectors and deletes the wallet file. nzWalletObj and walletOpen are left
      // as they are. Any exception, such as no wallet being held, gives false.
      this.keyPairCounts.removeAllElements();
      this.certStatuses.removeAllElements();
      return deleteEncWallet(getWalletDirectory());
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public void setCertStatus(int status, int index)
  {
    Integer statusValue = new Integer(status);
    // The index must already exist in certStatuses, or setElementAt throws.
    this.certStatuses.setElementAt(statusValue, index);
  }

  public boolean storeSysWallet()
  {
    String previousWrl = null;
    try
    {
      // Saved so the held wallet can be pointed back at its own location if storing throws.
      previousWrl = this.nzWalletObj.getWRL();
      String defaultWrl = getDefaultWRL();
      defaultWrl = getFullWRL(defaultWrl);
      trace("Default WRL in storeSysWallet:" + defaultWrl);
      this.nzWalletObj.setWRL(defaultWrl);
      // On success the wallet stays pointed at the default location.
      boolean stored = this.nzWalletObj.storeWallet();
      if (stored)
        setSavedState(true);
      return stored;
    }
    catch (NZException e)
    {
      this.nzWalletObj.setWRL(previousWrl);
      trace(e.toString());
    }
    return false;
  }

  public void closeWallet()
  {
    this.keyPairCounts.removeAllElements();
    this.certStatuses.removeAllElements();
    // Frees native memory before the reference is dropped. Then both flags are reset, so a closed
    // client reports nothing unsaved.
    if (this.nzWalletObj != null)
      this.nzWalletObj.freeWalletCMem();
    this.nzWalletObj = null;
    this.walletOpen = false;
    setSavedState(true);
  }

  public boolean isValidPassword(String password)
  {
    // Compares with the password kept by setPersonaTypes. A null argument gives false, while no
    // wallet being held throws.
    return this.nzWalletObj.getPersonaTypes().equals(password);
  }

  public int getRioType()
  {
    return this.m_rioType;
  }

  public String getB64UserCert(int index)
  {
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      int certificateCount = persona.getCertificateCount();
      // Throws for an index outside the slot vectors. This is caught below and gives null.
      Integer keyPairCountValue = (Integer)this.keyPairCounts.elementAt(index);
      int keyPairCount = keyPairCountValue.intValue();
      for (int k = 0; k < certificateCount; k++)
      {
        NZCertificate certificate = persona.getCertificate(k);
        // Returns the first certificate of persona 0 whose key-pair count equals the slot's. Null
        // is returned when none match.
        if (certificate.getKeyPairCount() == keyPairCount)
        {
          String b64 = formatB64String(certificate.toB64Format(), 0);
          return b64;
        }
      }
    }
    catch (Exception e)
    {
      trace(e.toString());
      return null;
    }
    return null;
  }

  public boolean storeSSOWallet(String location)
  {
    try
    {
      String wrl = getFullWRL(location);
      // Points the wallet at the new location before storing. The saved flag is not changed here.
      this.nzWalletObj.setWRL(wrl);
      boolean stored = this.nzWalletObj.storeSSOWallet();
      return stored;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  public int installB64Cert(String type, String b64Cert)
  {
    // The PEM text is converted with the platform default charset.
    int result = installCert(type, b64Cert.getBytes());
    return result;
  }

  public Object getCertificate(int index)
  {
    Object certificate = null;
    this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    // Status 1 yields a CertRequestInfo and status 2 yields a CertInfo. Every other status,
    // including 3, 4 and STATUS_NONE, yields null, so callers must test the runtime type.
    switch (getCertStatus(index))
    {
      case STATUS_CERT_REQUEST:
        certificate = getUserCertReq(index);
        break;
      case STATUS_CERTIFICATE:
        certificate = getUserCert(index);
        break;
      case 4:
        certificate = null;
        break;
      case STATUS_NONE:
      case 3:
    }
    return certificate;
  }

  public void createNewPKCS11Wallet(String password, String pkcs11Library, String pkcs11Password)
          throws NZException
  {
    // Replaces nzWalletObj with a new PKCS#11-backed wallet. The trust-point install that follows
    // also marks it open and saved.
    this.nzWalletObj = new NZWallet(password, pkcs11Library, pkcs11Password);
    installDefaultTrustPoints();
  }

  // Upper-cases the attribute keys of a distinguished name and leaves the values as they are.
  public static String setTokenKeyUpperCase(String dn)
  {
    String trimmed;
    String result;
    int m;
    try
    {
      // A null dn throws here; the exception is traced and null is returned.
      trimmed = dn.trim();
      result = "";
      Vector keyStarts = new Vector();
      Vector equalsPositions = new Vector();
      if ((trimmed == null) || (trimmed.length() <= 0))
        return dn;
      int k = 0;
      // Records, for each "=" after position 0, its position and the last comma before it (0 if
      // none). For "cn=a,o=b" this gives key starts [0, 4] and equals positions [2, 6].
      while (k >= 0)
      {
        k = trimmed.indexOf("=", k + 1);
        if (k >= 0)
        {
          m = trimmed.lastIndexOf(",", k);
          if (m < 0)
            m = 0;
          keyStarts.addElement(new Integer(m));
          equalsPositions.addElement(new Integer(k));
        }
      }
      // The string length is added as the final key start so the last value runs to the end: [0,
      // 4, 8].
      keyStarts.addElement(new Integer(trimmed.length()));
      k = 0;
      int next = 0;
      int keyStart = 0;
      int equalsPosition = 0;
      // Each pass upper-cases the slice from a key start to its "=" (which includes the leading
      // comma) and copies the value up to the next key start. "cn=a,o=b" becomes "CN=a" and then
      // "CN=a,O=b". The loop stops when the whole trimmed text is rebuilt.
      while (result.length() != trimmed.length())
      {
        keyStart = ((Integer)keyStarts.elementAt(k)).intValue();
        equalsPosition = ((Integer)equalsPositions.elementAt(k)).intValue();
        k++;
        next = ((Integer)keyStarts.elementAt(k)).intValue();
        String key = trimmed.substring(keyStart, equalsPosition).toUpperCase();
        result = result + key + trimmed.substring(equalsPosition, next);
      }
      // On success the trimmed, rebuilt string is returned. Text with no "=" fails at elementAt
      // and comes back unchanged.
      dn = result;
    }
    catch (Exception e)
    {
      traceException(e);
    }
    return dn;
  }

  public String getPKCS11Library()
  {
    if (!isPKCS11Wallet())
      return null;
    return this.nzWalletObj.getPKCS11Library();
  }

  public Vector getSecretStoreAliasTableInfo()
  {
    Vector rows = new Vector();
    NZPersona persona = null;
    persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    AdminTRACE.d("OwmoClient: secret store length " + persona.getSecretStoreAliasA().length);
    // Builds one row per secret-store alias: the alias in column 0 and empty strings in the other
    // two.
    for (int i = 0; i < persona.getSecretStoreAliasA().length; i++)
    {
      AdminTRACE.d("OwmoClient: secret store entry " + i + " " + persona.getSecretStoreAliasA()[i]);
      String[] row = new String[3];
      row[0] = persona.getSecretStoreAliasA()[i];
      row[1] = "";
      row[2] = "";
      rows.addElement(row);
    }
    return rows;
  }

  public String getB64CertReq(int index)
  {
    try
    {
      final NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      final NZCertReq certReq = persona.getCertRequest(index);
      // Certificate requests use header format 1.
      return formatB64String(certReq.toB64Format(), 1);
    }
    catch (Exception e)
    {
      trace(e.toString());
      return null;
    }
  }

  public boolean deleteTrustPoint(int index)
  {
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      // The index here counts only the non-user trust points, unlike the combined index of
      // getTrustedCert.
      NZCertificate certificate = persona.getPTPCertificate(index);
      boolean deleted = this.nzWalletObj.deleteCertOrTP(persona, certificate);
      if (deleted)
        setSavedState(false);
      return deleted;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  public static String getValueFromKey(String text, String key, String delimiters)
  {
    if (text != null)
    {
      // Matches tokens by prefix, so the first token starting with key wins. It returns what
      // follows the key and one separator character, trimmed. For "CN=Test CA, O=Example" with key
      // "CN" and "," this gives "Test CA".
      StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
      while (tokenizer.hasMoreTokens())
      {
        String token = tokenizer.nextToken().trim();
        if (token.startsWith(key))
          return token.substring(key.length() + 1).trim();
      }
    }
    // Absence, or null text, is reported as the literal string "null", which callers compare
    // against.
    return "null";
  }

  public String[] getTrustedCertListInfo()
  {
    String name = "";
    int count = getTrustedCertCount();
    String[] names = new String[count];
    for (int j = 0; j < count; j++)
    {
      String dn = getTrustedCert(j).getSubjectDn();
      name = getValueFromKey(dn, "CN", ",").trim();
      // Falls back to the first attribute's value when no CN is found.
      if ((name == null) || (name.length() < 1) || (name.equals("null")))
        name = getLeftKeyValue(dn);
      names[j] = name;
    }
    return names;
  }

  public String getWalletDirectory()
  {
    String wrl = this.nzWalletObj.getWRL();
    if (wrl != null)
      wrl = wrl.trim();
    return getWalletDirFromWRL(wrl);
  }

  public boolean deleteCertificateReq(int index)
  {
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      NZCertReq certReq = persona.getCertRequest(index);
      boolean deleted = this.nzWalletObj.deleteCertRequest(persona, certReq);
      if (deleted)
        setSavedState(false);
      return deleted;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  public void createNewEmptyWallet(String password)
          throws NZException
  {
    this.nzWalletObj = new NZWallet(password);
    installDefaultTrustPoints();
  }

  public boolean convertToPKCS11(String tokenLabel, String libname)
          throws NZException
  {
    // Short-circuits, so a closed wallet returns false without calling into the wallet.
    return (this.walletOpen) && (this.nzWalletObj.convertToPKCS11(tokenLabel, libname));
  }

  public int getTrustedCertCount()
  {
    NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    // The combined count that sizes the trusted index space of getTrustedCert.
    return persona.getUTPCount() + persona.getPTPCount();
  }

  public boolean isWalletExists()
  {
    return this.walletOpen;
  }

  public CertInfo getUserCert(int index)
  {
    trace(" Requesting Certificate at index: " + index);
    // Checking the slot status first also keeps the keyPairCounts lookup below within the slot
    // range.
    if (getCertStatus(index) != STATUS_CERTIFICATE)
    {
      trace(" There is no Certificate at :" + index);
      return null;
    }
    NZCertificate certificate = null;
    NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    if (persona.getCertificateCount() <= 0)
    {
      trace("Certificate Count <= 0");
      return null;
    }
    int certificateCount = persona.getCertificateCount();
    int j = 0;
    Integer keyPairCountValue = (Integer)this.keyPairCounts.elementAt(index);
    int keyPairCount = keyPairCountValue.intValue();
    trace(" searchKpCount: " + keyPairCount);
    for (j = 0; j < certificateCount; j++)
    {
      certificate = persona.getCertificate(j);
      trace(" Certificate-keyPairCount: " + certificate.getKeyPairCount());
      // A certificate belongs to a slot when their key-pair counts are equal. The first match is
      // returned.
      if (certificate.getKeyPairCount() == keyPairCount)
      {
        CertInfo certInfo = new CertInfo(reverseToken(certificate.getSubName()), reverseToken(certificate.getIssuerName()), certificate.getVersion(), certificate.getSerialNumber(), certificate.getExpiryDate(), certificate.getKeySize(), certificate.getKeyType(), certificate.getKeyUsage(), certificate.getMD5Digest(), certificate.getSHA1Digest());
        return certInfo;
      }
    }
    trace(" Returning a NULL OwmoCertificate ");
    return null;
  }

  public boolean deleteEncWallet(String directory)
  {
    try
    {
      File p12File = new File(directory, "ewallet.p12");
      // Deletes ewallet.p12 when present; otherwise it tries ewallet.der. At most one file is
      // removed per call.
      if (p12File.exists())
        return p12File.delete();
      File derFile = new File(directory, "ewallet.der");
      return derFile.delete();
    }
    catch (Exception e)
    {
    }
    return false;
  }

  private static void trace(String message)
  {
    AdminTRACE.d("OwmoClient: " + message);
  }

  public boolean setPassword(String password)
  {
    if (this.nzWalletObj != null)
    {
      this.nzWalletObj.setPersonaTypes(password);
      // Marks unsaved through the field directly. setSavedState only has extra work when saving,
      // so the result is the same.
      this.saved = false;
      return true;
    }
    return false;
  }

  public Vector getTrustedCertTableInfo()
  {
    int count = getTrustedCertCount();
    String name = "";
    Vector rows = new Vector();
    for (int j = 0; j < count; j++)
    {
      String[] row = new String[3];
      String dn = null;
      CertInfo certInfo = getTrustedCert(j);
      dn = certInfo.getSubjectDn();
      // Each row holds the display name (CN, or else the first attribute value), the serial number
      // as text, and the expiry date.
      name = getValueFromKey(dn, "CN", ",").trim();
      if ((name == null) || (name.length() < 1) || (name.equals("null")))
        name = getLeftKeyValue(dn);
      row[0] = name;
      row[1] = String.valueOf(certInfo.getSerialNumber());
      row[2] = certInfo.getExpiryDate();
      rows.addElement(row);
    }
    return rows;
  }

  public static String getLeftKeyValue(String dn)
  {
    if (dn != null)
    {
      try
      {
        // Takes the text between the first and second "=", then cuts it at its last comma. For
        // "CN=\"Test CA\", O=Example" this gives "\"Test CA\"", and the quotes are then removed.
        int i = dn.indexOf("=");
        String firstValue = dn.substring(i + 1, dn.indexOf("=", i + 1));
        String value = firstValue.substring(0, firstValue.lastIndexOf(","));
        if (value.startsWith("\""))
        {
          value = value.substring(1, value.length() - 1);
          return value;
        }
        return value;
      }
      catch (Exception e)
      {
        // A name with a single "=" has no second one, so substring throws and the whole dn is
        // returned.
        return dn;
      }
    }
    return dn;
  }

  public CertificateTable getEntTrustedCertListInfo()
  {
    CertificateTable table = new CertificateTable("Name", "Issuer", 10437474, "August 12' 1998", "August 19' 1999", "F0:67:E4:A3:1C:8B:67:E4:A3:1C:8B:67:E4:A3:1C:8B");
    // Labels each enterprise trust point by position as ETC_0, ETC_1 and so on. The count is
    // re-read on every pass.
    for (int i = 0; i < getEntTrustedCertCount(); i++)
      table.addRow("ETC_" + i, "12th Aug 99");
    return table;
  }

  public static String reverseString(String text)
  {
    int i = text.length();
    char[] reversed = new char[i];
    char[] chars = text.toCharArray();
    // Reverses char by char, so "abc" becomes "cba". A null input throws.
    for (int j = 0; j < i; j++)
      reversed[j] = chars[(i - j - 1)];
    return new String(reversed);
  }

  public int getKpCount()
  {
    return this.keyPairCounts.size();
  }

  public boolean isPKCS11Wallet()
  {
    // Checks walletOpen first, so the wallet is not called while it is marked closed.
    return (this.walletOpen) && (this.nzWalletObj.containsPKCS11Info());
  }

  public int getEntTrustedCertCount()
  {
    return this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX).getETPCount();
  }

  public String getFullWRL(String location)
  {
    String wrl = location;
    // Prefixes bare paths, so "/tmp/w" becomes "file:/tmp/w". Already prefixed values and null are
    // unchanged.
    if ((wrl != null) && (!wrl.startsWith("file:")))
      wrl = "file:" + wrl;
    return wrl;
  }

  public String getPKCS11Token()
  {
    if (!isPKCS11Wallet())
      return null;
    return this.nzWalletObj.getPKCS11Token();
  }

  public String getFirstCertReqDN()
  {
    String dn = null;
    NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    NZCertReq certReq = persona.getCertRequest(0);
    // Reads request 0 of persona 0 and returns its subject with the attribute order reversed.
    dn = reverseToken(certReq.getSubName());
    return dn;
  }

  public boolean isDomesticVer()
  {
    return NZWallet.isSSLLibDomestic();
  }

  public boolean storeWallet(String location)
  {
    try
    {
      String wrl = getFullWRL(location);
      // The new location is set before storing and stays set even if the store fails or throws.
      this.nzWalletObj.setWRL(wrl);
      trace(" WRL Save:" + wrl);
      boolean stored = this.nzWalletObj.storeWallet();
      if (stored)
        setSavedState(true);
      return stored;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  public boolean downloadWallet(String host, String port, String dn, String password)
  {
    try
    {
      // An empty password falls back to the password kept in the held wallet, if there is one.
      if ((password == null) || (password.length() <= 0))
        if (this.nzWalletObj != null)
          password = this.nzWalletObj.getPersonaTypes();
      // Cleared first so a failed download cannot leave an older payload for openDownloadedWallet.
      this.downloadedWalletBytes = null;
      // A fresh NZWallet is used only to perform the transfer; the held wallet is not touched.
      NZWallet wallet = new NZWallet();
      this.downloadedWalletBytes = wallet.downloadWallet(host, port, dn, password);
      if (this.downloadedWalletBytes != null)
      {
        trace("OwmoClient:downloadWallet: successful");
        return true;
      }
      trace("OwmoClient:downloadWallet: failed");
    }
    catch (NZException e)
    {
      trace(e.toString());
      this.downloadedWalletBytes = null;
    }
    return false;
  }

  public boolean openDownloadedWallet(String password)
  {
    try
    {
      NZWallet wallet;
      if (this.downloadedWalletBytes == null)
      {
        trace("openDownloadedWallet: dloadByte=null");
        return false;
      }
      // The payload is parsed before the held wallet is released, so a wrong password or bad
      // payload leaves the current wallet in place.
      wallet = NZWallet.getPersonasWithType(this.downloadedWalletBytes, password);
      if (wallet == null)
      {
        trace("openDownloadedWallet: tempWalletObj=null");
        return false;
      }
      trace("openDownloadedWallet: successful");
      if (this.nzWalletObj != null)
      {
        this.nzWalletObj.freeWalletCMem();
        this.nzWalletObj = null;
      }
      this.nzWalletObj = wallet;
      this.nzWalletObj.setPersonaTypes(password);
      // The payload is dropped once opened, so it cannot be opened a second time.
      this.downloadedWalletBytes = null;
      updateStatusKpcount();
      this.walletOpen = true;
      // The opened wallet exists only in memory, so it starts as unsaved.
      setSavedState(false);
      return true;
    }
    catch (Exception e)
    {
    }
    trace("OwmoClient:openDownloadedWallet failed");
    return false;
  }

  public boolean isSaveable()
  {
    if (this.nzWalletObj == null)
      return false;
    // Saveable needs a held wallet with at least one key slot or one trusted certificate. A new
    // wallet with only its default trust points qualifies.
    if ((getKpCount() == 0) && (getTrustedCertCount() <= 0))
      return false;
    return true;
  }

  public int secretCount()
  {
    Vector rows = getSecretStoreAliasTableInfo();
    // Reports only whether any alias exists (1) or not (0), not how many.
    return rows.size() == 0 ? 0 : 1;
  }

  public OwmoClient()
  {
    trace("Creating Client Object...");
    // Creating an NZNative forces that class to load and initialise before any wallet call; the
    // instance itself is discarded.
    new NZNative();
    trace("Loaded NZNative class");
    this.nzWalletObj = null;
    this.walletOpen = false;
    this.saved = true;
  }

  public boolean storeAsWallet(String location)
  {
    try
    {
      String wrl = getFullWRL(location);
      this.nzWalletObj.setWRL(wrl);
      boolean stored = this.nzWalletObj.storeWallet();
      if (stored)
        setSavedState(true);
      return stored;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  private void setSavedState(boolean savedState)
  {
    this.saved = savedState;
    // Only a change to saved, with a wallet held, copies m_rioType into the wallet. Marking
    // unsaved changes just the flag.
    if ((savedState) && (this.nzWalletObj != null))
    {
      this.nzWalletObj.setRioType(this.m_rioType);
    }
  }

  public boolean isSaved()
  {
    return this.saved;
  }

  public boolean deleteUserCert(int index)
  {
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      int certificateCount = persona.getCertificateCount();
      int j = 0;
      // Only NZException is caught, so an index outside the slot vectors throws
      // ArrayIndexOutOfBoundsException to the caller.
      Integer keyPairCountValue = (Integer)this.keyPairCounts.elementAt(index);
      int keyPairCount = keyPairCountValue.intValue();
      trace(" searchKpCount: " + keyPairCount);
      for (j = 0; j < certificateCount; j++)
      {
        NZCertificate certificate = persona.getCertificate(j);
        trace(" Certificate-keyPairCount: " + certificate.getKeyPairCount());
        // Deletes the first certificate whose key-pair count matches the slot's and marks the
        // wallet unsaved on success.
        if (certificate.getKeyPairCount() == keyPairCount)
        {
          boolean deleted = this.nzWalletObj.deleteCertOrTP(persona, certificate);
          if (deleted)
            setSavedState(false);
          return deleted;
        }
      }
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }

  public CertRequestInfo getUserCertReq(int index)
  {
    trace(" Requesting Certificate Request at index: " + index);
    if (getCertStatus(index) != STATUS_CERT_REQUEST)
    {
      trace(" There is no Certificate Request at :" + index);
      return null;
    }
    NZCertReq certReq = null;
    NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
    try
    {
      // The slot index is passed straight to getCertRequest. The subject is reordered with
      // reverseToken and the body is formatted with header format 1.
      certReq = persona.getCertRequest(index);
      CertRequestInfo requestInfo = new CertRequestInfo(reverseToken(certReq.getSubName()), certReq.getKeySize(), certReq.getKeyType(), formatB64String(certReq.toB64Format(), 1));
      return requestInfo;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return null;
  }

  public boolean setRioType(int rioType)
  {
    // Stored only; the wallet picks it up the next time setSavedState(true) runs.
    this.m_rioType = rioType;
    return true;
  }

  public boolean createCertificateRequest(String dn, int keySize)
  {
    // Attribute keys are upper-cased before the request is built, so "cn=a" is sent as "CN=a".
    String upperCaseDn = setTokenKeyUpperCase(dn);
    try
    {
      NZPersona persona = this.nzWalletObj.getPersonabyIndex(DEFAULT_INDEX);
      // The new request creates a new private-key slot, so the slot vectors are rebuilt right
      // after. A missing wallet throws here, and that exception is not caught.
      persona.addCertRequest(upperCaseDn, keySize, this.nzWalletObj.getPersonaTypes());
      updateStatusKpcount();
      setSavedState(false);
      return true;
    }
    catch (NZException e)
    {
      trace(e.toString());
    }
    return false;
  }
}
